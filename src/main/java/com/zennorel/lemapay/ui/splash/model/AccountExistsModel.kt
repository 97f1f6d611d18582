/*
 * Carries the account being entered across the login and recovery screens, and passes it between
 * them as a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together. loginAccount builds area code plus account,
 * loginAccountShow builds a display form, and setBindAccount overwrites the account from an
 * AccountBindModel.
 */
package com.zennorel.lemapay.ui.splash.model

import android.os.Parcel
import android.os.Parcelable
import com.zennorel.lemapay.ui.setting.model.ProblemListBean

/**
 * 账户查询
 */
data class AccountExistsModel(
    var account: String = "",  //账号输入框的值
    val area_code: MutableList<String> = mutableListOf(),
    var login_type: Int = 1, // 1.手机，2.邮箱
    var inputAreaCode: String = "", // 用于输入的区号
    var tempLemaCode: String = "", // 展示(修改登录手机)
    var tempSMSCode: String = "",  // 手机验证码(修改登录手机)
    var uid: String = "", // 忘记安全码
    var questions: List<ProblemListBean>? = mutableListOf(), // 忘记安全码问题
) : Parcelable {

    /**
     * Null strings become empty strings and null lists become empty ArrayLists, so questions is
     * never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: ArrayList(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(ProblemListBean.CREATOR) ?: ArrayList()
    )

    /**
     * 区号 + 账号
     */
    val loginAccount: String get() {
        // For phone login the typed area code wins over the first listed one: inputAreaCode "44"
        // with account "7000" gives "447000". Non-phone login returns the account alone.
        return when (isPhoneLoginType()) {
            true -> {
                when {
                    inputAreaCode.isNotEmpty() -> {
                        "$inputAreaCode$account"
                    }
                    area_code.isNotEmpty() -> {
                        "${area_code[0]}$account"
                    }
                    else -> account
                }
            }
            else -> account
        }
    }

    /**
     * 展示用
     */
    val loginAccountShow: String get() {
        val result = when {
            // A non-empty tempLemaCode overrides everything. Otherwise the phone form adds a plus
            // sign and a space, for example "+44 7000".
            tempLemaCode.isNotEmpty() -> {
                tempLemaCode
            }
            isPhoneLoginType() -> {
                when {
                    inputAreaCode.isNotEmpty() -> {
                        "+${inputAreaCode} ${account}"
                    }
                    area_code.isNotEmpty() -> {
                        "+${area_code[0]} ${account}"
                    }
                    else -> account
                }
            }
            else -> account
        }
        return result
    }

    /**
     * 是否是手机登录方式
     */
    fun isPhoneLoginType(): Boolean {
        // Any value other than 1, including 2 for email, counts as non-phone.
        return login_type == 1
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeStringList(area_code)
        parcel.writeInt(login_type)
        parcel.writeString(inputAreaCode)
        parcel.writeString(tempLemaCode)
        parcel.writeString(tempSMSCode)
        parcel.writeString(uid)
        parcel.writeTypedList(questions)
    }

    /**
     * 获取默认的区号
     */
    val areaCodeFirst: String get() {
        // Returns an empty string when no codes are listed, instead of indexing an empty list.
        return when (area_code.isNotEmpty()) {
            true -> {
                area_code[0]
            }
            else -> ""
        }
    }

    /**
     * 绑定账号
     */
    fun setBindAccount(model: AccountBindModel) {
        val accountExistsModel = this
        accountExistsModel.login_type = model.login_type
        accountExistsModel.account = model.account
        // Clearing first leaves area_code with at most the bound code. An empty phone_area_code
        // leaves the list empty.
        accountExistsModel.area_code.clear()
        if (model.phone_area_code.isNotEmpty()) {
            accountExistsModel.area_code.add(model.phone_area_code)
        }
    }

    /**
     * Named CREATOR so Android's Parcelable mechanism finds it as the creator.
     */
    companion object CREATOR : Parcelable.Creator<AccountExistsModel> {
        override fun createFromParcel(parcel: Parcel): AccountExistsModel {
            return AccountExistsModel(parcel)
        }

        override fun newArray(size: Int): Array<AccountExistsModel?> {
            return arrayOfNulls(size)
        }
    }
}
