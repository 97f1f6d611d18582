/*
 * Runs a phone top-up screen. It loads top-up amounts from the presenter and lets the user type or
 * pick a number. It asks the presenter to check that number with a fixed 855 prefix, and it
 * creates an order once the number has passed the check and an amount is selected. Presenter
 * answers arrive through the view callbacks, and those callbacks, text edits and keyboard
 * show/hide events all go through switchRight, which picks which right-side indicator is visible.
 * Every edit resets mPhone and isCheckPhoneSuccess, and paying stays disabled until a matching
 * success arrives; numbers are cached in SharedPreferences as JSON and offered as suggestions.
 */
package com.zennorel.lemapay.ui.home

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.clearText
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.adapter.RechargePriceAdapter
import com.zennorel.lemapay.ui.home.contract.PhoneRechargeContract
import com.zennorel.lemapay.ui.home.contract.impl.PhoneRechargePresenterImpl
import com.zennorel.lemapay.ui.home.model.RechargeOrderModel
import com.zennorel.lemapay.ui.home.model.RechargeParModel
import com.zennorel.lemapay.ui.leservice.weight.keyboard.KeyBoardObserver
import com.zennorel.lemapay.ui.leservice.weight.keyboard.MeasureLinearLayout
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

@LayoutRes(layout = R.layout.activity_phone_recharge)
@Presenter(className = PhoneRechargePresenterImpl::class)
class PhoneRechargeActivity :
        LemaPayBaseMvpActivity<PhoneRechargeContract.View, PhoneRechargeContract.Presenter>(),
        PhoneRechargeContract.View, KeyBoardObserver {
    private val TAG = "PhoneRechargeActivity"
    private val mMeasureLinearLayout by bind<MeasureLinearLayout>(this, R.id.mll_measure)
    private val et_num_input by bind<EditText>(this, R.id.et_num_input)
    private val fl_right by bind<View>(this, R.id.fl_right)
    private val tv_error_hint by bind<TextView>(this, R.id.tv_error_hint)
    private val iv_num_success by bind<ImageView>(this, R.id.iv_num_success)
    private val iv_clean_input by bind<ImageView>(this, R.id.iv_clean_input)
    private val tv_code by bind<TextView>(this, R.id.tv_code)
    private val mRv by bind<androidx.recyclerview.widget.RecyclerView>(this, R.id.rv_list)
    private val btn_pay by bind<PayAnimButton>(this, R.id.btn_pay)//充值
    private val rv_cache_number by bind<androidx.recyclerview.widget.RecyclerView>(this, R.id.rv_cache_number)//缓存的号码

    private var mPhone: String = ""
    private var isCheckPhoneSuccess = false
    private var mMenuItem: MenuItem? = null

    /**
     * Selecting an amount marks it in the adapter and enables paying only if the current number
     * has already passed its check. The lazy delegate can refer to itself here because the
     * callback runs only later, after initialization.
     */
    private val mRPAdapter: RechargePriceAdapter by lazy {
        RechargePriceAdapter {
            mRPAdapter.setSelPrice(it)
            btn_pay.isEnabled = isCheckPhoneSuccess
        }
    }
    /**
     * Tapping a cached number fills the input with the cursor at the end and hides the keyboard.
     * The setText call fires the text listener, which starts a fresh check for that number.
     */
    private val mCachePhoneAdapter: CachePhoneAdapter by lazy {
        CachePhoneAdapter {
            et_num_input.setText(it)
            et_num_input.setSelection(it.length)
            KeyboardUtils.hideSoftInput(this)
        }
    }

    companion object {
        fun launch(context: android.content.Context) {
            context.startActivity(android.content.Intent(context, PhoneRechargeActivity::class.java))
        }
    }

    /**
     * dealStatusBar is assigned before super.onCreate runs. initListener comes before initData, so
     * the text listener is already registered when parValueSuccess auto-fills the input.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        //设置显示的内容
        menu?.run {
            clear()
            // Item id 0x111 is the id that onOptionsItemSelected matches to open the recharge
            // record list.
            mMenuItem = add(0, 0x111, 0, R.string.recharge_record)
            mMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            mMenuItem!!.setVisible(true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    //菜单项被点击
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            0x111 -> {
                BillListTypeActivity.start(this, 0x1a, true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        this.toolbar?.setBackgroundColor(getColor(R.color.colorPrimary))
        colorFilterNavigationIcon(R.color.white)
        this.toolbar_title?.setTextColor(getColor(R.color.white))
        btn_pay.isEnabled = false
        switchRight(R.id.fl_right)
        initRV()
    }

    private fun initRV() {
        // Shows the amounts in a three-column grid.
        mRv.layoutManager = GridLayoutManager(this, 3)
        mRv.adapter = mRPAdapter

        rv_cache_number.layoutManager = LinearLayoutManager(this)
        //创建并增加footview
        val footView = android.view.LayoutInflater.from(this).inflate(R.layout.foot_clean, null)
        val tv_clean = footView.findViewById<TextView>(R.id.tv_clean)
        tv_clean.setOnClickListener {
            cleanNumberFromSP()
            showCacheNumber()
        }
        mCachePhoneAdapter.addFooterView(footView)
        rv_cache_number.adapter = mCachePhoneAdapter
    }

    private fun initListener() {
        mMeasureLinearLayout.keyBoardObservable.register(this)
        // Each edit disables paying and clears the check flag before the new number is checked
        // again, so a stale success can never keep the button enabled.
        et_num_input.addOnTextChangedListener {
            btn_pay.isEnabled = false
            isCheckPhoneSuccess = false
            mPhone = it
            switchRight(R.id.iv_clean_input)
            //展示本地缓存的手机号
            showCacheNumber()
            checkInputPhoneHint()
        }
        iv_clean_input.setOnClickListener {
            et_num_input.clearText()
        }
        btn_pay.setOnClickListener {
            rv_cache_number.setVisible(false)
            // An order is created only when an amount is selected and the number is non-empty,
            // with the same 855 prefix as the check.
            mRPAdapter.getSelPrice()?.let {
                if (!TextUtils.isEmpty(mPhone)) {
                    //开始交易 创建订单
                    mPresenter.createOrder(it.bill_id, "855$mPhone")
                }
            }
        }
        // The suggestion list starts hidden until the text changes or the keyboard appears.
        rv_cache_number.setVisible(false)
    }

    private fun initData() {
        mPresenter.parValue()
    }

    /**
     * 弹出输入法
     */
    private fun showSoftInputFromWindow(editText: EditText) {
        // Makes the field focusable and focuses it, then asks the window to keep the soft keyboard
        // visible.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onRetryClick() {
        initData()
    }

    /**
     * When the keyboard hides, the typed text is taken and checked. When it shows, suggestions and
     * the clear button come back.
     */
    override fun update(keyBoardVisibile: Boolean, keyBoardHeight: Int) {
        if (!keyBoardVisibile) {
            //键盘隐藏
            mPhone = et_num_input.text.toString()
            checkInputPhoneHint()
        } else {
            showCacheNumber()
            switchRight(R.id.iv_clean_input)
        }
    }

    override fun checkPhoneFail(msg: String) {
        // Try again repeats the check on the current mPhone. Cancel leaves the number unchecked
        // and hides the keyboard.
        showCheckFailDialog(R.string.phone_check_fail_retry, this)
    }

    override fun checkPhoneSuccess(phone: String, state: Int) {
        // An answer for a number no longer in the input is dropped; that input's own check answers
        // for it.
        if (phone != "855${et_num_input.text}") return
        // State -1 shows the error hint and state 1 shows the success mark. Any other state, or an
        // empty input, falls through to the end.
        when (state) {
            -1 -> {
                // The answer is for the text now in the input, which mPhone takes.
                mPhone = et_num_input.text.toString()
                if (!TextUtils.isEmpty(mPhone)) {
                    switchRight(R.id.tv_error_hint)
                    return
                }
            }
            1 -> {
                mPhone = et_num_input.text.toString()
                if (!TextUtils.isEmpty(mPhone)) {
                    switchRight(R.id.iv_num_success)
                    // If no amount is picked yet, paying stays off here; the amount callback
                    // enables it later, because isCheckPhoneSuccess is now true.
                    btn_pay.isEnabled = mRPAdapter.getSelPrice() != null
                    isCheckPhoneSuccess = true
                    return
                }
            }
        }
        // Restores the default right-side view and reopens the keyboard so the user can correct
        // the number.
        switchRight(R.id.fl_right)
        showSoftInputFromWindow(et_num_input)
    }

    override fun parValueSuccess(model: RechargeParModel) {
        // Sets the currency label and the amount list, then checks the account's mobile. A null
        // mobile becomes an empty string.
        tv_code.text = getFormattedString(R.string.recharge_num, model.currency_code)
        mRPAdapter.setNewData(model.list)

        val account = UserManager.instance.currentAccount
        val mobile = account?.mobile ?: ""
        //自动检查账户手机号 自动填充
        mPresenter.checkPhone("855$mobile") {
            if (it) {
                // Filling the input fires the text listener, which issues its own check for this
                // number.
                et_num_input.setText(mobile)
                et_num_input.setSelection(mobile.length)
            }
        }
    }

    private fun checkInputPhoneHint() {
        LogUtils.i(TAG, "检测输入号码:$mPhone")
        if (!TextUtils.isEmpty(mPhone)) {
            //自动检查是否存在此账户手机
            mPresenter.checkPhone("855$mPhone")
        }
    }

    /**
     * 创建订单成功
     */
    override fun createOrderSuccess(model: RechargeOrderModel) {
        PayConfirmActivity.startForRecharge(this, model, entryType = 1)
    }

    /**
     * For fl_right only fl_right is shown and the other indicators keep their state. Any other id
     * first hides all four indicators, then shows just the one asked for. The clear button stays
     * hidden while the input is empty, and an unknown id leaves everything hidden.
     */
    private fun switchRight(id: Int) {
        if (id == R.id.fl_right) {
            fl_right.show()
        } else {
            fl_right.setInvisible()
            tv_error_hint.setInvisible()
            iv_clean_input.setInvisible()
            iv_num_success.setInvisible()
            when (id) {
                R.id.tv_error_hint -> {
                    tv_error_hint.show()
                }
                R.id.iv_clean_input -> {
                    if (TextUtils.isEmpty(et_num_input.text)) {
                        return
                    }
                    iv_clean_input.show()
                }
                R.id.iv_num_success -> {
                    iv_num_success.show()
                }
                else -> {

                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 0x378 caches the current number and closes the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x378) {
            //缓存手机号
            saveNumberToSP(mPhone)
            finish()
        }
    }

    /**
     * 缓存手机号
     */
    private fun saveNumberToSP(number: String) {
        // Keeps at most five numbers, oldest first. Saving an existing number moves it to the end;
        // a new number on a full list drops index 0. Example: [a,b,c,d,e] plus f gives
        // [b,c,d,e,f], and [a,b,c,d,e] plus c gives [a,b,d,e,c].
        val pairs = getNumberFromSP(null)
        if (pairs.contains(number)) {
            pairs.remove(number)
        } else if (pairs.size == 5) {
            pairs.remove(pairs[0])
        }
        pairs.add(number)
        SPUtils.getInstance().put("cache_number", GsonUtil.toJson(pairs))
    }

    /**
     * 获取缓存号码  开启模糊匹配
     * @param number 输入模糊匹配
     */
    private fun getNumberFromSP(number: String?): MutableList<String> {
        val numberJson = SPUtils.getInstance().getString("cache_number")
        // A missing or cleared preference yields an empty list. A parse that throws
        // IllegalStateException also leaves the list empty.
        return if (TextUtils.isEmpty(numberJson)) {
            mutableListOf()
        } else {
            var pairs: MutableList<String> = mutableListOf()
            try {
                pairs = GsonUtil.parseList(numberJson, String::class.java)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            // With no filter text, the whole list comes back. Otherwise entries containing the
            // text are kept, except an exact match. Example: the cache ["12345","99123"] with
            // "123" returns both, but with "12345" it returns none.
            return if (TextUtils.isEmpty(number) || pairs.isEmpty()) {
                pairs
            } else {
                //模糊匹配
                pairs.filter {
                    it.contains(number!!) && it != number
                }.toMutableList()
            }
        }
    }

    override fun dispatchTouchEvent(ev: android.view.MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            // The flag is set only when a press lands outside the focused view, the clear button,
            // the toolbar, the suggestions and the amount grid. Any other action resets it.
            if (isShouldHideInput(v, ev) &&
                    isShouldHideInput(iv_clean_input, ev) &&
                    isShouldHideInput(toolbar, ev) &&
                    isShouldHideInput(rv_cache_number, ev) &&
                    isShouldHideInput(mRv, ev)) {
                autoHideKeyBoard = true
            }
        } else {
            autoHideKeyBoard = false
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent?): Boolean {
        if (v != null && event != null) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            //输入框设置硬键盘隐藏，点击的时候取消硬键盘隐藏
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // Returns true when the touch is outside the view's window bounds; the comparisons are
            // strict, so a touch exactly on an edge counts as outside. Example: for a view with
            // left 40 and width 100, x = 40 or x = 140 is outside. A null view or event gives
            // false, which blocks the flag.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun showCacheNumber() {
        // Filters the cache by the current input text and shows the list only when a match
        // remains.
        val listN: MutableList<String> = getNumberFromSP(et_num_input.text.toString())
        rv_cache_number.setVisible(listN.isNotEmpty())
        mCachePhoneAdapter.setNewData(listN)
    }
    /**
     * 清空缓存
     */
    private fun cleanNumberFromSP() {
        SPUtils.getInstance().put("cache_number", "")
    }

    private fun showCheckFailDialog(@StringRes failTitle: Int, activity: Activity) {
        alertDialog {
            setTitle(failTitle)
            positiveButton(R.string.try_again) {
                checkInputPhoneHint()
                it.dismiss()
            }
            negativeButton(R.string.cancel) {
                isCheckPhoneSuccess = false
                KeyboardUtils.hideSoftInput(activity)
            }
            show()
        }
    }

    private fun hideSoftInputFromWindow() {
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
