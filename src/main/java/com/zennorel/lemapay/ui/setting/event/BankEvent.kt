/*
 * Carries a bank card change as a code, a list position and the card itself, with value equality
 * over all three fields so that events with the same contents compare and hash alike.
 */
package com.zennorel.lemapay.ui.setting.event

import com.zennorel.lemapay.ui.setting.model.BankCardBean

class BankEvent(
    var code: Int,
    var position: Int,
    var data: BankCardBean
) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is BankEvent) {
                if (code == other.code && position == other.position && data == other.data) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Folds the three fields with the multiplier 31 in the order that equals compares them.
        var result = code.hashCode()
        result = 31 * result + position.hashCode()
        return 31 * result + data.hashCode()
    }

    override fun toString(): String {
        return "BankEvent(code=$code, position=$position, data=$data)"
    }

    companion object
}
