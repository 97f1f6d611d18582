/*
 * Turns local file paths into RxJava upload streams. awesomeUpload picks a route by type: voice
 * goes straight to chunked upload, and images are compressed with Luban first unless they are GIFs
 * or meant for IM. Other types go through fastUpload, which checks the file's MD5 with the server
 * before falling back to chunking. A separate Observable path sends compressed images in one
 * request, and List.upload zips several of them into comma-joined filenames.
 */
package com.zennorel.lemapay.ext

import android.text.TextUtils
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getFileName
import com.zennorel.core.ext.stripDots
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.UploadBean
import com.zennorel.lemapay.common.UploadFileBean
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.util.FileUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import top.zibin.luban.Luban

/**
 * Compresses an existing file with Luban, then chunk-uploads the result as type 1; a missing path
 * emits nothing.
 */
fun String.awesomeUploadImage():Flowable<ResultBean<UploadFileBean>>{
    return Flowable.just(this)
        .map{it -> File(it)}
        .filter { it.exists() }
        .map{it ->
            Luban.get(UIUtil.getContext())
                .load(it)
                .get(it.path)
        }
        .flatMap {
            it.absolutePath.awesomeUploadMultiple(1)
        }
}

/**
 * Posts the file as 1 MB pieces in parallel, each request carrying the shared guid, the chunk
 * count and the piece index; only responses with a url are emitted.
 */
fun String.awesomeUploadMultiple(type:Int): Flowable<ResultBean<UploadFileBean>>{
    //获取文件信息
    //默认一块大小为1MB
    var chunk_size = 1048576L
    //以块的方式上传，首先初始化一个块数，默认为1块
    var chunks = 1
    // 获取数据源
    val file = toFile()
    val length = file.length()
    //如果文件大小小于块的大小，那么，直接读取这个块的完整大小
    if (length < chunk_size) {
        // E.g. a 500000-byte file gives chunk_size 500000 and chunks 1, so it goes as a single
        // piece.
        chunk_size = length
    } else {
        // E.g. 2621440 bytes gives result 2 and remainder 524288, so chunks is 3 with a 512 KB
        // last piece; 2097152 bytes gives exactly 2.
        val remainder = length % chunk_size//结尾块数大小
        val result = length / chunk_size
        //如果余数不为零，说明还有一块
        if (remainder != 0L) {//如果余数不为零，
            chunks = result.toInt() + 1
        } else {
            chunks = result.toInt()
        }
    }
    // One guid per call, shared by every chunk request of this file.
    val guid = UserManager.instance.userId + System.currentTimeMillis().toString()
    //按块序号发出事件，各块并行上传
    return Flowable.intervalRange(0,chunks.toLong(),20, 0, TimeUnit.MILLISECONDS)
        .onBackpressureBuffer()
        //以及cpu核数来设置
        .parallel(Runtime.getRuntime().availableProcessors()-1)
        .runOn(Schedulers.io())
        .flatMap { it ->
            //读取当前块的数据
            val bytes = FileUtils.readFileBytes(it * chunk_size, file, chunk_size.toInt())
            val create = RequestBody.create(MediaType.parse("multipart/form-data"), bytes)
            val account = LemaPayApplication.getInstance().getAccount()
            //一系列参数
            val param = JSONObject()
                .apply {
                    put("token", account?.token ?: "")
                    put("os", "android")
                    put("upload_type",type)
                    put("_dt","im")
                    put("_ac","upload_chunked")
                    put("guid",guid)
                    put("chunks",chunks)
                    // Zero-based index from intervalRange, running from 0 to chunks-1.
                    putOpt("chunk", it)
                }
                .toString()

            // Voice (type 2) keeps the file name plus .amr; other types send the MD5 hex of the
            // file name, a dot, and the result of stripDots().
            val name = if(type==2)getFileName()+".amr"
            else EncryptUtils.encryptMD5ToString(getFileName()) + "." + stripDots()
            ApiManager.imPostService
                .uploadChunked(
                    param.toRequestBody(),
                    MultipartBody.Part.createFormData("file", name, create)
                )
        }
        .sequential()
        .filter {
            // After sequential merges the rails, responses whose data has an empty url are logged
            // and then dropped.
            LogUtils.d("jdoe","uploadsuccess = ${it.data}")
            !TextUtils.isEmpty(it.data.url)
        }
}

// type：2为语音，1为图片
fun String.awesomeUpload(type:Int=3,uploadIm: Boolean=false):Flowable<ResultBean<UploadFileBean>>{
    // Type 3 and any type other than 1 or 2 use fastUpload; a type 1 PNG without uploadIm is
    // compressed and then chunked.
    return if(type==2){
        awesomeUploadMultiple(type)
    }else if(type==1){
        val extension = toFile().extension.toLowerCase()
        if(extension == "gif" || uploadIm){
            //gif文件直接上传
            fastUpload(type)
        }else{
            awesomeUploadImage()
        }
    }else{
        fastUpload(type)
    }
}

fun String.toUploadObservable(uploadName:String,uploadIm: Boolean = false): Observable<ResultBean<UploadBean>> {
    return Observable.just(this)
        .map { p -> File(p) }
        .filter { t -> t.exists() }
        .map { file ->
            Luban.get(UIUtil.getContext())
                .load(file)
                .get(file.path)
        }
        .flatMap {
            LogUtils.d("jdoe", "上传图片路径" + it.absoluteFile)
            val ac: Account? = LemaPayApplication.getInstance().getAccount()
            val param = JSONObject()
            param.put("token", ac?.token ?: "")
            param.put("os", "android")
            param.put("device_id", ac?.deviceID ?: "")
            // Logs a copy with the token masked as ***, so param keeps the real token for the
            // request.
            LogUtils.d("jdoe", "toString = ${JSONObject(param.toString()).put("token", "***").toString().trim()}")
            // The IM route adds _ct and _ac and posts to imPostService; otherwise
            // lemapPayService.upload also gets a timestamp.
            if (!uploadIm) {
                ApiManager.lemapPayService.upload(
                    param.toString().toRequestBody(),
                    System.currentTimeMillis().toString(),
                    0, 1,
                    it.toMultipartPart(uploadName)
                )
            } else {
                param.put("_ct", "api")
                param.put("_ac", "upload")
                ApiManager.imPostService.uploadImage(
                    param.toString().toRequestBody(),
                    it.toMultipartPart(uploadName)
                )
            }
        }
}

fun String.uploadFile(upload_im: Boolean = false): Observable<ResultBean<UploadBean>> {
    return Observable.just(this)
        .flatMap {
            it.toUploadObservable("file", upload_im)
        }
}



/**
 * Uploads every path and emits one string once all of them finish, e.g. returned filenames a and b
 * give a,b.
 */
fun List<String>.upload(): Observable<String> {
    return Observable.just(this)
        .map{
            arrayListOf<Observable<ResultBean<UploadBean>>>().apply{
                for (path in it) {
                    add(path.toUploadObservable("file"))
                }
            }
        }
        .flatMap {
            Observable.zip(it) {
                val sb = StringBuffer()
                it.forEach { it ->
                    if(it is ResultBean<*>){
                        val uploadBean = it.data as UploadBean
                        sb.append(uploadBean.filename).append(",")
                    }
                }
                sb.removeTrailing(",")
            }
        }
}

/**
 * If char appears anywhere in the buffer, the last character is cut; otherwise the text is
 * returned whole. The shown caller passes a comma it has just appended.
 */
fun StringBuffer.removeTrailing(char : String):String{
    if (this.toString().contains(char.toLowerCase())) {
        return substring(0, this.length - 1)
    }
    return toString()
}

/**
 * 构造上传文件的MultipartBody.Part
 */
fun File.toMultipartPart(uploadName:String): MultipartBody.Part {
    //创建请求体
    val requestBody =
        RequestBody.create(MediaType.parse("multipart/form-data"),this)
    return MultipartBody.Part.createFormData(uploadName, this.name, requestBody)
}

/**
 * Sends the file's MD5 and name to checkFile; a reply that already has a url is emitted as is,
 * otherwise the file is chunk-uploaded.
 */
fun String.fastUpload(type: Int):Flowable<ResultBean<UploadFileBean>> {
    return Flowable.just(this)
        .map{toFile()}
        .flatMap{
            val md5 = com.blankj.utilcode.util.FileUtils.getFileMD5ToString(it)
            ApiManager.leServices.checkFile(md5,it.name)
        }
        .flatMap{
            val url = it.data.url
            if(url.isNotEmpty()){
                Flowable.just(it)
            }else{
                awesomeUploadMultiple(type)
            }
        }
}

fun String.toRequestBody(): RequestBody {
    return RequestBody.create(MediaType.parse("multipart/form-data"), this)
}

fun String.toFile()=File(this)
