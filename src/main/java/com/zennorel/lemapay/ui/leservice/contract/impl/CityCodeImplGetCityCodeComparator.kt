/*
 * Orders city rows by index string alone; both strings must be non-null, which the mapper always
 * ensures.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.ui.leservice.model.CityCodeBean

object CityCodeImplGetCityCodeComparator : Comparator<CityCodeBean> {
    override fun compare(first: CityCodeBean, second: CityCodeBean) = first.indexString!!.compareTo(second.indexString!!)
}
