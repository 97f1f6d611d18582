/*
 * Wraps the list of third-party auth entries, each a ThirdDetailModel.
 */
package com.zennorel.lemapay.ui.splash.model

data class ThirdStateModel(val list:List<ThirdDetailModel>)
