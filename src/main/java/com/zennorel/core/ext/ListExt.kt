/*
 * Joins strings with commas between items and none at the end, e.g. ["1","2"] gives "1,2", and an
 * empty list gives "".
 */
package com.zennorel.core.ext

//按逗号分隔
fun List<String>.joinWithComma(): String = StringBuilder().apply {
    if (this@joinWithComma.isNotEmpty()) {
        this@joinWithComma.forEachIndexed { index, id ->
            this.append(this@joinWithComma.get(index))
            if (index < this@joinWithComma.size - 1) {
                this.append(",")
            }
        }
    }
}.toString()
