package com.zennorel.lemapay.ui.home.contract.impl

import com.blankj.utilcode.util.SPUtils

/**
 * 指纹相关的自定义sp文件
 */
val FingerprintSpUtils: () -> SPUtils = {
    SPUtils.getInstance("fingerprint")
}
