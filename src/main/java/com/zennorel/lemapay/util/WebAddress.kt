package com.zennorel.lemapay.util

import android.util.Patterns

/**
 * A web address split into scheme, host, port and path; the path keeps the query, e.g.
 * "https://a.com/?ct=pay&ac=qr" has host "a.com" and path "/?ct=pay&ac=qr". Text that is no
 * address throws IllegalArgumentException.
 */
class WebAddress(address: String) {
    var scheme = "http"
    var host = ""
    var port = -1
    var path = "/"

    init {
        val m = Regex("^(?:([a-zA-Z][a-zA-Z0-9+.-]*)://)?([^/:?#\\s]+)(?::(\\d+))?(.*)$").find(address.trim())
            ?: throw IllegalArgumentException("Bad address: $address")
        if (m.groupValues[1].isNotEmpty()) scheme = m.groupValues[1].toLowerCase()
        host = m.groupValues[2]
        if (m.groupValues[3].isNotEmpty()) port = m.groupValues[3].toInt()
        val rest = m.groupValues[4]
        if (rest.isNotEmpty()) path = if (rest.startsWith("/")) rest else "/$rest"
    }

    fun isValid(url: String): Boolean = Patterns.WEB_URL.matcher(url).matches()
}
