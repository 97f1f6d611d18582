/*
 * Handles uncaught exceptions after the base handler has run. It shows a toast on its own looper
 * thread and gathers the app version plus every readable static field of Build into a shared map.
 * It then writes a report with timestamps, those fields and the cause chain to a dated folder on
 * external storage. Finally it waits two seconds and kills the process. The map is filled by
 * collectDeviceInfo before saveCrashInfo reads it, and that order is what puts device data into
 * the report.
 */
package com.zennorel.core.crash

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.widget.Toast

import com.zennorel.core.Config
import com.blankj.utilcode.util.LogUtils

import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.HashMap

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类本身来接管程序,
 * 并记录错误报告.
 */
internal class CrashHandler(val context: Context): BaseUncaughtExceptionHandler()
{
    //系统默认异常处理器
    private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    //用来存储设备信息和异常信息
    private val infos = HashMap<String, String>()
    private var tag = this::class.java.simpleName

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable)
    {
        super.uncaughtException(thread, ex)
        // Because ex is a non-null parameter, handleException returns true here, so the
        // sleep-and-kill branch runs on every call.
        if(handleException(ex) || defaultHandler == null) {
            //Sleep来让看吐司
            try {
                // Gives the toast thread about two seconds to show before the process ends.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
            }
            //退出程序
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
    }

    /**
     * 自定义错误处理,收集错误信息
     * 保存错误报告等操作均在此完成.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        ex ?: return false;
        // Toast.makeText needs a Looper on the calling thread, so this new thread prepares one and
        // loops until the process is killed.
        object : Thread() {
            override fun run()
            {
                Looper.prepare()
                Toast.makeText(context.applicationContext, "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show()
                Looper.loop()
            }
        }.start()

        //收集设备参数信息
        collectDeviceInfo(context)
        //保存日志文件
        saveCrashInfo(ex)

        return true
    }

    /**
     * 收集设备参数信息
     * @param context
     */
    fun collectDeviceInfo(context: Context)
    {
        //存储版本号
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            pi?.let {
                // A null versionName is stored as the text null, so the map never holds a null
                // value.
                val versionName = if (it.versionName == null) "null" else it.versionName
                val versionCode = it.versionCode
                infos.put("versionName", versionName)
                infos.put("versionCode", versionCode.toString() + "")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.d(tag, "an error occured when collect package info",e)
        }
        //使用反射来收集设备信息.在Build类中包含各种设备信息,
        //例如:系统版本号,设备生产商 等帮助调试程序的有用信息
        val fields = Build::class.java.declaredFields
        for (field in fields)
        {
            try {
                // Making the field accessible lets non-public Build fields be read, and get(null)
                // reads static fields. Any failure, such as toString on a null value, is logged
                // and that field is skipped.
                field.isAccessible = true;
                infos.put(field.name, field.get(null).toString())
            } catch (e: Exception) {
                LogUtils.d(tag,"an error occured when collect crash info",e)
            }

        }
    }

    /**
     * 保存错误信息到文件中
     * @param ex
     * @return 返回错误信息, 出错时返回null
     */
    private fun saveCrashInfo(ex: Throwable): String? {
        val sb = StringBuffer()
        val time = System.currentTimeMillis()
        // The report starts with both a formatted date and the raw epoch milliseconds of the same
        // instant.
        sb.append("CREATION_DATE=" + SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + "\n")
        sb.append("CREATION_TIME=" + time + "\n")
        for ((key, value) in infos)
        {
            sb.append("$key=$value\n")
        }
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        // Walks the cause chain, printing each link's stack trace into the same writer.
        var cause: Throwable? = ex
        while (cause != null)
        {
            cause.printStackTrace(printWriter)
            cause = cause!!.cause
        }
        printWriter.close()
        val result = writer.toString()
        sb.append(result)
        try {
            val date = SimpleDateFormat("yyyy-MM-dd").format(time)
            val hourDate = SimpleDateFormat("HH:mm:ss").format(time)
            // The file is named by time of day in HH:mm:ss form plus the configured suffix, inside
            // a folder named by the yyyy-MM-dd date.
            val fileName = hourDate + Config.fileSuffix
            // The report is written only when external storage is mounted; otherwise the text is
            // still returned but not saved.
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            {
                val sdRoot = Environment.getExternalStorageDirectory()
                val dirPath = sdRoot.absolutePath + "/" + Config.getCrashDir()
                val path = "$dirPath/$date/"
                val dir = File(path)
                if (!dir.exists())
                {
                    dir.mkdirs()
                }
                FileOutputStream(path + fileName).use { fos ->
                    fos.write(sb.toString().toByteArray())
                }
            }
            // Returns the report text whether or not a file was written; null comes back only if
            // building the path or writing throws.
            return sb.toString()
        } catch (e: Exception) {
            LogUtils.d(tag,e)
        }

        return null
    }
}
