/*
 * Shows a bill list held by a BillTypeListFragment, with two checkbox toggles above it that open a
 * filter panel and a classification panel as fragments. The two checkboxes exclude each other:
 * checking one unchecks the other, and each box's checked state decides whether its panel is shown
 * or removed. A pick in either panel updates the checkbox label, passes the chosen type or sort id
 * to the list fragment, then blocks both tap areas for 1200 ms. When the list reports a month
 * click, a date dialog opens, and its result sends either a day range or one month back to the
 * list. At creation the presenter fetches the bill menu, and its filtrate and catalog lists are
 * saved as JSON through SPUtils.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.contract.BillListTypeContract
import com.zennorel.lemapay.ui.me.contract.impl.BillListTypeImpl
import com.zennorel.lemapay.ui.me.fragment.BillListSortFragment
import com.zennorel.lemapay.ui.me.fragment.BillTypeListFragment
import com.zennorel.lemapay.ui.me.fragment.BillViewSortFragment
import com.zennorel.lemapay.ui.me.model.BillSortModel
import com.zennorel.lemapay.ui.me.model.BillTypeModel
import com.zennorel.lemapay.ui.me.model.CountMonth
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.me.weight.SelectTimeDialog
import com.blankj.utilcode.util.SPUtils
import java.util.Calendar

@LayoutRes(layout = R.layout.activity_my_bill_flow)
@Presenter(className = BillListTypeImpl::class)
class BillListTypeActivity : LemaPayBaseMvpActivity<BillListTypeContract.View, BillListTypeContract.Presenter>(), BillListTypeContract.View {

    companion object {
        // listfragement 标识
        const val BILL_TYPE_LIST_FRAGMENT = "bill_type_list_fragment"

        const val ENTRANCE_TYPE = "entrancetype"

        /**
         * initView reads both extras only on a fresh launch; "bill_type" is also the key
         * onSaveInstanceState writes, so type survives recreation under the same name.
         */
        fun start(context: Context, type: Int = 0, entranceType: Boolean = false) {
            val intent = Intent(context, BillListTypeActivity::class.java)
            intent.putExtra("bill_type", type)
            intent.putExtra(ENTRANCE_TYPE, entranceType)
            context.startActivity(intent)
        }
    }

    private val mFltFilter: FrameLayout by bind(R.id.flt_filter)
    private val mFltClass: FrameLayout by bind(R.id.flt_class)//分类分区点击框
    val mCbFilter: CheckBox by bind(R.id.cb_filter)//筛选按钮
    val mCbClassification: CheckBox by bind(R.id.cb_classification)//分类按钮

    /**
     * Built on the first month click; the callback bundle's isDay flag picks a day range
     * (startYMD/endYMD) or a single month (startYM) for the list fragment.
     */
    private val mDlg by lazy { SelectTimeDialog(this) {
        if (it.getBoolean("isDay")) {
            mBillListFragment.setDateRange(it.getString("startYMD"),it.getString("endYMD"))
        }else{
            mBillListFragment.setMonth(it.getString("startYM"))
        }

    } }

    /**
     * Assigned in initView on both paths, either built new or found by tag after recreation, so it
     * must be set before initListener or any callback uses it.
     */
    private lateinit var mBillListFragment: BillTypeListFragment
    /**
     * Non-null only while the filter panel is shown; toggleSortFragment and onBackPressed treat
     * null as closed.
     */
    private var mSortFragment: BillListSortFragment? = null//类型排列
    private var mSortViewFragment: BillViewSortFragment? = null // 视图类型
    /**
     * Passed to BillViewSortFragment to preselect the current choice; it is not written to the
     * saved state, so after recreation it starts again at 0.
     */
    private var sortId: Int = 0 // 当前选中的分类 id，默认为0
    private var type = 0 // 账单筛选类型，默认为0
    private var entranceType = false // 入口标识，为 true 时标题显示交易记录


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the listeners and initData use mBillListFragment, which initView assigns.
        initView(savedInstanceState)
        initListener()
        initData()
    }

    override fun onSwitchRefresh() {
        mBillListFragment.onSwitchRefresh()
    }

    /**
     * 更改pop 点击状态
     */
    private fun changeClickStatus() {
        // Taps on either area are ignored until clickStatus runs 1200 ms later.
        mFltClass.isClickable = false;
        mFltFilter.isClickable = false;
        delayFunc(1200L) { clickStatus() }
    }

    private fun clickStatus() {
        mFltClass.isClickable = true;
        mFltFilter.isClickable = true;
    }

    private fun initData() {
        mPresenter.getBillMenu()
    }

    private fun initListener() {
        toolbar?.setOnClickListener {
            mBillListFragment.onScrollTop()
        }
        mFltFilter.setOnClickListener {
            // The frame only flips the checkbox; the checked-change listener below does the actual
            // work.
            mCbFilter.isChecked = !mCbFilter.isChecked
        }
        mFltClass.setOnClickListener {
            mCbClassification.isChecked = !mCbClassification.isChecked
        }
        mCbFilter.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // isChecked is true here, so this unchecks the classification box, and its
                // listener removes that panel.
                mCbClassification.isChecked = !isChecked
                // With no filter panel open, this builds and shows one.
                toggleSortFragment()
            } else {
                mSortFragment?.let {
                    hideFragment(it)
                    mSortFragment = null
                }
            }

        }
        //分类按钮
        mCbClassification.setOnCheckedChangeListener { _, isChecked ->
            // 显示分类视图
            if (isChecked) {
                mCbFilter.isChecked = !isChecked
                showSortFragment()
            } else {
                mSortViewFragment?.let {
                    hideFragment(it)
                    mSortViewFragment = null
                }
            }
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Fresh launch: state comes from the intent extras set in start.
            type = intent.getIntExtra("bill_type", 0)
            entranceType = intent.getBooleanExtra(ENTRANCE_TYPE, false)
            if(entranceType){
                title =R.string.transaction_record.getStringResource(this)
            }
            mCbFilter.text = screenType(type)
            mBillListFragment = BillTypeListFragment.newInstance(type,entranceType )
            mBillListFragment.setOnClickItemListener(object :BillTypeListFragment.OnClickItemListener{
                override fun onMonthClick(model: CountMonth) {
                    try {
                        // Both times are split on "-" and read as year-month-day; fewer than three
                        // parts or, in the single-date branch, non-numeric parts throw, the catch
                        // below swallows the error, and no dialog opens.
                        if(model.addtime1.isNotEmpty() && model.addtime2.isNotEmpty()){
                            val tArr =  model.addtime1.split("-")
                            val kArr =  model.addtime2.split("-")
                            mDlg.showDialogRange(tArr[0], tArr[1], tArr[2],kArr[0], kArr[1], kArr[2])
                        }else if(model.addtime1.isNotEmpty()){
                            val tArr =  model.addtime1.split("-")
                            mDlg.showWithDate(tArr[0].toInt(), tArr[1].toInt(), tArr[2].toInt(), true)
                        }else if(model.month==R.string.billing_this_month.getStringResource(this@BillListTypeActivity)){
                            val cal:Calendar =Calendar.getInstance()
                            mDlg.showWithDate(cal[Calendar.YEAR] , (cal[Calendar.MONTH] + 1))
                        }else{
                            // Any other label is expected as year-month, e.g. "2000-3" gives year
                            // 2000, month 3.
                            val tArr =  model.month.split("-")
                            mDlg.showWithDate(tArr[0].toInt(), tArr[1].toInt())
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            })
            supportFragmentManager.beginTransaction().apply {
                // The tag lets the recreated activity find this fragment again in the else branch
                // below.
                replace(R.id.fragment_container, mBillListFragment, BILL_TYPE_LIST_FRAGMENT)
                commitAllowingStateLoss()
            }
        } else {
            // Only type comes back from the bundle; the fragment manager restores the list
            // fragment itself.
            type = savedInstanceState.getInt("bill_type")
            mBillListFragment =
                supportFragmentManager.findFragmentByTag(BILL_TYPE_LIST_FRAGMENT) as BillTypeListFragment
        }
    }

    /**
     * 根据类型显示标题
     */
    private fun screenType(intType: Int): String?{
        // Default label for every type not matched below, including 0.
        var txtName = R.string.bill_filter.getStringResource(this)
        when(intType){
            3 ->{
                txtName = R.string.wealth_put_forward_title.getStringResource(this)
            }
            6 ->{
                txtName = R.string.pre_authorization.getStringResource(this)
            }
            26 ->{
                txtName = R.string.phone_recharge.getStringResource(this)
            }
        }
        return txtName
    }

    private fun showSortFragment() {
        if (null == mSortViewFragment) {
            // sortId preselects the last choice in the new panel.
            mSortViewFragment = BillViewSortFragment.newInstance(sortId)
            mSortViewFragment?.setListener(object : BillViewSortFragment.OnClickItemClickListener {
                override fun onSortSelected(model: BillSortModel?) {
                    model?.let {
                        sortId = it.type
                        // Type 0 means no classification, so the label returns to the default
                        // text.
                        if (it.type == 0) {
                            mCbClassification.text = R.string.bill_classification.getStringResource(this@BillListTypeActivity)
                        } else {
                            mCbClassification.text = it.title
                        }
                        mBillListFragment.setMonthIndex(sortId)
                    }
                    // Runs even when model is null; unchecking fires the listener, which removes
                    // the panel and clears mSortViewFragment.
                    mCbClassification.isChecked = false
                    changeClickStatus()
                }
            })
            supportFragmentManager.beginTransaction().apply {
                // Uses its own container, fragment_sort_item, separate from the filter panel's
                // fragment_sort.
                replace(R.id.fragment_sort_item, mSortViewFragment!!)
                commitAllowingStateLoss()
            }
        } else {
            mSortViewFragment?.let {
                hideFragment(it)
                mSortViewFragment = null
            }
        }
    }

    /**
     * 筛选弹出菜单
     */
    private fun toggleSortFragment() {
        if (null == mSortFragment) {
            mSortFragment = BillListSortFragment.newInstance(type)
            mSortFragment?.setOnClickItemClickListener(object : BillListSortFragment.OnClickItemClickListener {
                override fun onSortSelected(model: BillSortModel?) {
                    model?.let {
                        type = it.type
                        if (type == 0) {
                            mCbFilter.text = R.string.bill_filter.getStringResource(this@BillListTypeActivity)
                        } else {
                            mCbFilter.text = it.title
                        }
                        mBillListFragment.setType(type)
                    }
                    mCbFilter.isChecked = false
                    changeClickStatus()
                }
            })
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_sort, mSortFragment!!)
                commitAllowingStateLoss()
            }
        } else {
            mSortFragment?.let {
                hideFragment(it)
                mSortFragment = null
            }
        }
    }

    /**
     * 获取菜单成功
     */
    override fun getBillMenuSuccess(model: BillTypeModel) {
        // Both lists are stored as JSON strings, replacing any earlier values under these keys;
        // the model is not otherwise used here.
        val sp = SPUtils.getInstance()
        sp.put("sort_filtrate", GsonUtil.toJson(model.filtrate))
        sp.put("sort_catalog", GsonUtil.toJson(model.catalog))
    }

    override fun onBackPressed() {
        // An open filter panel is closed first and consumes the back press; in every other case
        // the back press is handled normally.
        if (null != mSortFragment) {
            toggleSortFragment()
            return
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key start uses and read back in initView.
        outState.putInt("bill_type", type)
    }

    override fun onNavigationClick(): Boolean {
        // Returning true marks the navigation tap as handled after running the back logic.
        onBackPressed()
        return true
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart; the lambda opens AccountListFragment with an empty callback.
        ChangeAccountView.show(this) {
            AccountListFragment.show(supportFragmentManager, title = R.string.dialog_choose_account_title.getStringResource(), function = {

            })
        }
    }

}
