/*
 * Holds two lazily created string LiveData values for wealth currency codes, one per currency;
 * callers observe them through the getters and push new codes through the setters.
 */
package com.zennorel.lemapay.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * @des：我的财富的货币的LiveData
 */
class WealthViewModel : ViewModel() {

    private val currencyLeBeiCodeData by lazy { MutableLiveData<String>() }

    private val currencyWalletCodeData by lazy { MutableLiveData<String>() }

    //乐贝
    fun getCurrencyLeBeiCode(): MutableLiveData<String> = currencyLeBeiCodeData

    fun setCurrencyLeBeiCode(state: String) {
        // Uses setValue, which LiveData requires on the main thread, so observers get the new code
        // at once.
        currencyLeBeiCodeData.value = state
    }

    //乐包
    fun getCurrencyWalletCode(): MutableLiveData<String> = currencyWalletCodeData

    fun setCurrencyWalletCode(state: String) {
        currencyWalletCodeData.value = state
    }
}
