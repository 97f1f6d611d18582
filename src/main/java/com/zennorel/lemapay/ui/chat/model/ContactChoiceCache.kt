/*
 * Tracks chosen contacts as an ordered list of wrappers, each recording whether the choice may be
 * cancelled, alongside a list of account strings, and carries both through a Parcel.
 * transferChoice seeds a cache with fixed, non-cancelable entries. addOrRemoveOneChoice later adds
 * cancelable ones or removes matches.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.view.IChoice

class ContactChoiceCache() : Parcelable {

    private var filterAccounts: MutableList<String> = ArrayList()
    private var choices: MutableList<ContactChoice> = ArrayList()

    private fun addChoice(choice: IChoice, cancelable: Boolean = true): ContactChoice {
        val key = choice.choiceId
        val value = ContactChoice(key, choice, cancelable = cancelable)
        // There is no duplicate check, so adding the same choice twice keeps two entries.
        choices.add(value)
        return value
    }

    private fun removeChoice(choice: IChoice) {
        val key = choice.choiceId
        val value = ContactChoice(key, choice)
        // Removes the first entry equal to a freshly built wrapper, so matching relies on
        // ContactChoice equality.
        choices.remove(value)
    }


    fun addOrRemoveOneChoice(isAddOne: Boolean, choice: IChoice) {
        if (isAddOne) {
            addChoice(choice)
        } else {
            removeChoice(choice)
        }
    }

    fun copy(cache: ContactChoiceCache?) {
        cache?.let {
            // Appends without clearing, so existing entries stay and repeats are possible.
            choices.addAll(it.choices)
            filterAccounts.addAll(it.filterAccounts)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ContactChoiceCache> = object : Parcelable.Creator<ContactChoiceCache> {
            override fun createFromParcel(source: Parcel) = ContactChoiceCache(source)

            override fun newArray(size: Int) = arrayOfNulls<ContactChoiceCache?>(size)
        }

        fun transferChoice(choices: List<IChoice>?): ContactChoiceCache {
            val tmp = ContactChoiceCache()
            choices?.let {
                val selfId = AccountUtils.getUserId()
                for (choice in choices) {
                    // The current user is never added as a choice.
                    if (selfId == choice.choiceId) continue
                    tmp.addChoice(choice, false)
                }
            }
            return tmp
        }
    }

    constructor(source: Parcel) : this() {
        // Reads in the same order that writeToParcel writes: choices, then accounts.
        choices = source.createTypedArrayList(ContactChoice.CREATOR)
        filterAccounts = source.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getCancelableChoice(): List<IChoice> {
        val tmp = mutableListOf<IChoice>()
        for (choice in choices) {
            // Entries seeded by transferChoice are non-cancelable and are left out here.
            if (choice.cancelable) tmp.add(choice.actualChoice)
        }
        return tmp
    }

    val choice: List<IChoice>
        get() {
            val tmp = mutableListOf<IChoice>()
            for (choice in choices) {
                tmp.add(choice.actualChoice)
            }
            return tmp
        }

    fun size() = choices.size

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(choices)
        dest.writeStringList(filterAccounts)
    }
}
