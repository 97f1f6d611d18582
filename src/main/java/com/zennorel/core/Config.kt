/*
 * Process-wide settings: screen density, text size, and storage subdirectory paths that are all
 * built from one root directory name.
 */
package com.zennorel.core

object Config {
    val TYPE_NONE = 0
    val TYPE_FIRST = 1
    val TYPE_SECOND = 2
    /**
     * 文件后缀名
     */
    val fileSuffix = ".txt"

    private var rootDir = "lemapay"


    /**
     * Changes only through setRootDir, which keeps it in step with the root.
     */
    var requestLogDir = "$rootDir/requestlogs"
        private set

    /**
     * 日志
     */
    private var logFileDir = "$rootDir/imsdklogs"
    /**
     * 存储目录
     */
    var savedImageDir = "$rootDir/savedimage/$rootDir"
        private set
    private var crashDir = "$rootDir/crash"

    /**
     * 下载目录
     */
    private var downloadDir = "$rootDir/download"

    private var cacheDir = "$rootDir/httpcache"

    /**
     * 屏幕密度
     */
    var density = 1f

    /**
     * 屏幕字体大小
     */
    var textSize = 12


    fun getCrashDir(): String {
        return crashDir
    }

    /**
     * Rebuilds every derived path from the new root. For the root "abc", savedImageDir becomes
     * "abc/savedimage/abc" and crashDir becomes "abc/crash".
     */
    fun setRootDir(root: String) {
        rootDir = root
        logFileDir = "$rootDir/imsdklogs"
        requestLogDir = "$rootDir/requestlogs"
        savedImageDir = "$rootDir/savedimage/$rootDir"
        crashDir = "$rootDir/crash"
        downloadDir = "$rootDir/download"
        cacheDir = "$rootDir/httpcache"
    }
}
