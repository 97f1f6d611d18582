/*
 * Carries three chosen question ids, their texts and the three answers between screens as a
 * Parcelable data class. The values travel as three ints followed by six strings, and the Parcel
 * constructor reads them back in the same order. The answers are var, so they can be filled in
 * after the questions are chosen.
 */
package com.zennorel.lemapay.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 选定的三个密保问题及答案
 */
data class SettingProblemModel(
    val problem1: Int,
    val problem2: Int,
    val problem3: Int,
    val problem_one: String,
    val problem_two: String,
    val problem_three: String,
    var answer_one: String = "",
    var answer_two: String = "",
    var answer_three: String = ""
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly; a new field needs the same position in
     * both, or every later value shifts. A null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(problem1)
        parcel.writeInt(problem2)
        parcel.writeInt(problem3)
        parcel.writeString(problem_one)
        parcel.writeString(problem_two)
        parcel.writeString(problem_three)
        parcel.writeString(answer_one)
        parcel.writeString(answer_two)
        parcel.writeString(answer_three)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SettingProblemModel> {
        override fun createFromParcel(parcel: Parcel): SettingProblemModel = SettingProblemModel(parcel)

        override fun newArray(size: Int): Array<SettingProblemModel?> = arrayOfNulls(size)
    }
}
