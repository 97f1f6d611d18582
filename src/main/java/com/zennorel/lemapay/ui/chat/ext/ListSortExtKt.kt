/*
 * Returns a new ArrayList of the elements in ascending natural order. Equal elements keep their
 * order because sorted is stable.
 */
package com.zennorel.lemapay.ui.chat.ext

/**
 * Collection 转 sortList扩展函数
 */
fun <T: Comparable<T>> Iterable<T>.toSortedList():List<T>{
    val result: MutableList<T> = ArrayList<T>()
    val list = sorted()
    val iterator = list.iterator()

    while (iterator.hasNext()) {
        val bean = iterator.next()
        result.add(bean)
    }
    return result
}
