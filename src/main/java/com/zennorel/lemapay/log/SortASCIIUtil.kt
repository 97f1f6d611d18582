/*
 * Builds a query string from a JSON object by sorting its top-level keys and joining them as
 * key=value pairs with ampersands, so {"b":1,"a":"x"} gives a=x&b=1. Input that is not valid JSON
 * yields an empty string.
 */
package com.zennorel.lemapay.log

import org.json.JSONException
import org.json.JSONObject

class SortASCIIUtil {
    companion object {
        fun sortedQueryFromJson(json: String): String {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(json)
                val keys: MutableIterator<*> = jsonObject!!.keys()
                val mapKeys: MutableList<String> = ArrayList<String>()
                while (keys.hasNext()) {
                    mapKeys.add(keys.next().toString())
                }
                // Natural String order compares character codes, so an uppercase key such as Z
                // sorts before a lowercase a.
                mapKeys.sort()
                val query = StringBuffer()
                for (i in mapKeys.indices) {
                    val key = mapKeys[i]
                    val value = jsonObject.getString(key)
                    if (i != 0) {
                        query.append("&")
                    }
                    query.append(String.format("%s=%s", key, value))
                }

                return query.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return ""
        }
    }
}
