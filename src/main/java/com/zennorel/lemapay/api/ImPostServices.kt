/*
 * Declares multipart uploads for images and large files; each sends a post_data text part together
 * with one file part.
 */
package com.zennorel.lemapay.api

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.UploadBean
import com.zennorel.lemapay.common.UploadFileBean
import io.reactivex.Flowable
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ImPostServices {


    /**
     * This path has no leading slash, so it resolves against the base URL's path. The "/?..." path
     * of uploadChunked resolves against the host root instead.
     */
    @Multipart
    @POST("?ct=im&ac=upload_image")
    fun uploadImage(@Part("post_data") data: RequestBody, @Part file: MultipartBody.Part):
            Observable<ResultBean<UploadBean>>

    /**
     * 大文件上传
     */
    @Multipart
    @POST("/?ct=im&ac=upload_chunked")
    fun uploadChunked(@Part("post_data") data: RequestBody, @Part file: MultipartBody.Part):
            Flowable<ResultBean<UploadFileBean>>

}
