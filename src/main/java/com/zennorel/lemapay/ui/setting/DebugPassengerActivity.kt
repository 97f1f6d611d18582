/*
 * Debug form that collects a start, an optional stop and a destination, then opens a trip through
 * LMPassengerClient. Each of the three slots pairs an EditText holding the address with a TextView
 * holding "lat,lng". A choose button records its slot in addressIndex and launches
 * LocationActivity, and onActivityResult writes the returned LocationBean into that slot. Clear
 * buttons empty a slot, and the open button parses the coordinate text back into doubles.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.plugin.passenger.LMPassengerClient
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.clearText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.LocationBean
import com.zennorel.lemapay.ui.leservice.LocationActivity
import com.blankj.utilcode.util.ToastUtils

class DebugPassengerActivity : BaseUnMvpActivity() {
    companion object

    val mEdittext1: EditText by bind(R.id.et_address_1)
    val mEdittext2: EditText by bind(R.id.et_address_2)
    val mEdittext3: EditText by bind(R.id.et_address_3)
    val mTvAddress1: TextView by bind(R.id.tv_address_1)
    val mTvAddress2: TextView by bind(R.id.tv_address_2)
    val mTvAddress3: TextView by bind(R.id.tv_address_3)

    /**
     * This is the slot, 0 to 2, that the next location result fills. Only the choose buttons set
     * it, so a result goes to the slot chosen last, or to the first slot by default.
     */
    var addressIndex = 0

    override fun getLayoutResource(): Int {
        return R.layout.activity_passenger
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only RESULT_OK with this request code is handled. The bean under
                // "extra_location" is applied, and a missing intent or bean leaves every slot as
                // it was.
                243 -> {
                    data?.let {
                        val locationBean = it.getParcelableExtra<LocationBean>("extra_location")
                        locationBean?.let { bean ->
                            (when (addressIndex) {
                                0 -> {
                                    mEdittext1.setText(bean.address)
                                    mTvAddress1
                                }
                                1 -> {
                                    mEdittext2.setText(bean.address)
                                    mTvAddress2
                                }
                                2 -> {
                                    mEdittext3.setText(bean.address)
                                    mTvAddress3
                                }
                                else -> {
                                    null
                                }
                            })?.setText("${bean.lat},${bean.lng}")
                        }
                    }
                }
                else -> {}
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.btn_address_1).setOnClickListener {
            LocationActivity.launch(this)
            addressIndex = 0
        }
        findViewById<View>(R.id.btn_address_2).setOnClickListener {
            LocationActivity.launch(this)
            addressIndex = 1
        }
        findViewById<View>(R.id.btn_address_3).setOnClickListener {
            LocationActivity.launch(this)
            addressIndex = 2
        }
        // Clearing the TextView is what empties the slot, since the open button checks the
        // coordinate text, not the address.
        findViewById<View>(R.id.btn_clear_1).setOnClickListener {
            mEdittext1.clearText()
            mTvAddress1.text = ""
        }
        findViewById<View>(R.id.btn_clear_2).setOnClickListener {
            mEdittext2.clearText()
            mTvAddress2.text = ""
        }
        findViewById<View>(R.id.btn_clear_3).setOnClickListener {
            mEdittext3.clearText()
            mTvAddress3.text = ""
        }
        // Start and destination coordinates are required. The stop is optional, and whether its
        // coordinate text is present decides between openTrip and openTripWithStop.
        findViewById<View>(R.id.btn_open).setOnClickListener {
            if (TextUtils.isEmpty(mTvAddress1.text.toString())) {
                ToastUtils.showShort("请选择上车地点")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mTvAddress3.text.toString())) {
                ToastUtils.showShort("请选择目的地")
                return@setOnClickListener
            }
            // "lema" is passed as origin_type in both calls.
            val extra = "lema"
            val departure1 = mEdittext1.text.toString()
            val lat1 = mTvAddress1.text.toString().split(",").get(0).toDouble()
            val lng1 = mTvAddress1.text.toString().split(",").get(1).toDouble()
            val departure3 = mEdittext3.text.toString()
            val lat3 = mTvAddress3.text.toString().split(",").get(0).toDouble()
            val lng3 = mTvAddress3.text.toString().split(",").get(1).toDouble()

            if (TextUtils.isEmpty(mTvAddress2.text.toString())) {
                LMPassengerClient.openTrip(
                    context = this,
                    origin_type = extra,
                    start_address = departure1,
                    startLongitude = lng1,
                    startLatitude = lat1,
                    end_address = departure3,
                    endLongitude = lng3,
                    endLatitude = lat3
                )
            } else {
                val departure2 = mEdittext2.text.toString()
                val lat2 = mTvAddress2.text.toString().split(",").get(0).toDouble()
                val lng2 = mTvAddress2.text.toString().split(",").get(1).toDouble()
                LMPassengerClient.openTripWithStop(
                    context = this,
                    origin_type = extra,
                    start_address = departure1,
                    startLongitude = lng1,
                    startLatitude = lat1,

                    stop_address = departure2,
                    stopLongitude = lng2,
                    stopLatitude = lat2,

                    end_address = departure3,
                    endLongitude = lng3,
                    endLatitude = lat3
                )
            }
        }

    }
}
