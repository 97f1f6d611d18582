/*
 * Shows the result of a finished recharge from the RechargeFinishModel passed through start().
 * onCreate fills the amount, remark and pay type rows from that model. It also turns off the home
 * button, the up arrow and the swipe-back gesture, and it sends every item of its inflated menu to
 * MainActivity.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.member.model.RechargeFinishModel
import com.zennorel.lemapay.view.OrderItemView

class RechargeFinishActivity : BaseUnMvpActivity() {

    private lateinit var mModel: RechargeFinishModel

    companion object {

        /**
         * The model is stored under the key model, which initData reads with !!, so a launch
         * without it fails in onCreate.
         */
        fun start(context: Context, model: RechargeFinishModel) {
            val intent: Intent = Intent(context,RechargeFinishActivity::class.java)
            intent.run {
                putExtra("model",model)
            }
            context.startActivity(intent)
        }
    }

    private val moneyView: TextView by bind(R.id.tv_money)
    private val orderMessageView: TextView by bind(R.id.oiv_order_message)
    private val payTypeView: OrderItemView by bind(R.id.oiv_pay_type)

    override fun getLayoutResource(): Int {
        return R.layout.activity_recharge_finish
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        initData()
    }

    private fun initView(){
        supportActionBar?.setHomeButtonEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // With swipe-back and up navigation both off, this screen can't be dismissed by gesture or
        // by the action bar's up arrow.
        setSwipeBackEnable(false)
    }
    
    private fun initData(){
        mModel = intent.getParcelableExtra<RechargeFinishModel>("model")!!
        moneyView.text = mModel.amount_text
        orderMessageView.text = mModel.remark
        payTypeView.setInfoText(mModel.pay_type_text)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_complate, menu)
        // Returning true makes the inflated menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No item id is checked, so every selected item opens MainActivity before the default
        // handling runs.
        goToMain()
        return super.onOptionsItemSelected(item)
    }

    private fun goToMain(){
        MainActivity.launch(this)
    }
}
