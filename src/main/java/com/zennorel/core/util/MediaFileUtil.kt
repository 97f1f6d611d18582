package com.zennorel.core.util

import android.webkit.MimeTypeMap

/**
 * File kinds are told by the file name's extension, compared without case.
 */
object MediaFileUtil {

    private val imageExtensions = arrayOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val audioExtensions = arrayOf("mp3", "amr", "aac", "wav", "m4a", "ogg")

    private fun extensionOf(path: String): String = path.substringAfterLast('.', "").toLowerCase()

    @JvmStatic
    fun isImageFile(path: String?): Boolean = path != null && extensionOf(path) in imageExtensions

    @JvmStatic
    fun isAudioFile(path: String?): Boolean = path != null && extensionOf(path) in audioExtensions

    /**
     * Unknown extensions give the any-type mime, so a viewer for any type can be offered.
     */
    @JvmStatic
    fun getMimeType(path: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(path)) ?: "*/*"
}
