/*
 * Converts a content Uri into a file-system path through Matisse's PathUtils, returning null when
 * no path can be resolved.
 */
package com.zennorel.core.ext

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import com.zhihu.matisse.internal.utils.PathUtils

@TargetApi(Build.VERSION_CODES.KITKAT)
fun Uri.getPathFromUri(context: Context): String? {
    return PathUtils.getPath(context, this)
}

@JvmName("getPathFromUriOf")
fun getPathFromUri(uri: Uri, context: Context): String? = uri.getPathFromUri(context)
