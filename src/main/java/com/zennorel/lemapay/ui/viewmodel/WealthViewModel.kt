package com.zennorel.lemapay.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * @des：我的财富的货币的LiveData
 */
class WealthViewModel : ViewModel() {

    /**
     * Created lazily on first access, so the getter and setter always share one instance.
     */
    private val currencyLeBeiCode by lazy { MutableLiveData<String>() }

    private val currencyWalletCode by lazy { MutableLiveData<String>() }

    //乐贝
    fun getCurrencyLeBeiCode2(): MutableLiveData<String> = currencyLeBeiCode

    fun setCurrencyLeBeiCode(state: String) {
        // Assigning value must happen on the main thread; observers then get the new string.
        currencyLeBeiCode.value = state
    }

    //乐包
    fun getCurrencyWalletCode2(): MutableLiveData<String> = currencyWalletCode

    fun setCurrencyWalletCode(state: String) {
        currencyWalletCode.value = state
    }
}
