/*
 * Persists the switch state under "sp_key_encrypt" in the "lemapay_sp" preferences and passes the
 * same value to HostStrategy.setEncrypt on every toggle.
 */
package com.zennorel.lemapay.ui.setting

import android.widget.CompoundButton
import com.zennorel.lemapay.common.socket.HostStrategy
import com.blankj.utilcode.util.SPUtils

internal object EncryptSwitchListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SPUtils.getInstance("lemapay_sp").put("sp_key_encrypt", isChecked)
        HostStrategy.setEncrypt(isChecked)
    }
}
