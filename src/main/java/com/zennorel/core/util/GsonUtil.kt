package com.zennorel.core.util

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * One shared Gson for the whole app. Lists are read element by element with the given class,
 * because a generic List<T> loses T at runtime.
 */
object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> parseList(json: String?, cls: Class<T>): MutableList<T> {
        val list = ArrayList<T>()
        // An empty or null string gives an empty list.
        if (json.isNullOrEmpty()) {
            return list
        }
        for (element in JsonParser.parseString(json).asJsonArray) {
            list.add(gson.fromJson(element, cls))
        }
        return list
    }
}
