/*
 * Shows a hotel passed in under the "model" extra and turns it into the first message of a new
 * request chat. The button starts ChargeAccountActivity without opening the journey. When that
 * returns RESULT_OK under request code 134, the returned queue id is combined with the hotel into
 * a product message and stored in the shared MessageCache, then JourneyActivity is opened for that
 * queue and this screen closes.
 */
package com.zennorel.lemapay.ui.leservice

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.leservice.cache.MessageCache
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.model.toProductMessage

class ChooseDemandActivity : BaseUnMvpActivity() {

    companion object {
        fun start(context: Context, model: HotelItemDetailBean) {
            val intent = Intent(context, ChooseDemandActivity::class.java)
            intent.putExtra("model", model)
            context.startActivity(intent)
        }
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_choose_demand
    }

    /**
     * The same "model" key carries a QueueInfoModel in the result data and a HotelItemDetailBean
     * in this activity's own intent; if any of them is missing, the method returns without doing
     * anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of ChargeAccountActivity
                134 -> {
                    if (data == null) {
                        return
                    }
                    if (data.hasExtra("model")) {
                        val model = data.getParcelableExtra<QueueInfoModel>("model")
                        if (model != null) {
                            if (intent.hasExtra("model")) {
                                // The !! relies on the hasExtra check just above.
                                val detailBean = intent.getParcelableExtra<HotelItemDetailBean>("model")!!
                                val messageBean = detailBean.toProductMessage(model.queue_id, 1)
                                MessageCache.sharedInstance().setMessage(messageBean)
                                // The message is cached before JourneyActivity starts with the
                                // same queue_id.
                                JourneyActivity.start(this, messageBean.queue_id)
                                finish()
                            }
                        }

                    }
                }

            }
        }


    }

    // The layout's button: the request chat is made in ChargeAccountActivity, which comes back here (134) without
    // opening it, so the hotel goes into it as its first message.
    fun onMakeRequest(view: View) {
        ChargeAccountActivity.start(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


}
