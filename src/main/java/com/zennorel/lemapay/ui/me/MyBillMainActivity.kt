/*
 * Shows bills in two pages, settlement currency and original currency, inside a ViewPager that
 * stays in step with a two-button RadioGroup. onCreate reads the starting position, then builds
 * both pages, then wires the pager and radio group so that each one drives the other, and last
 * asks the presenter for records and currencies. Presenter callbacks and account switches are
 * passed on to both page fragments. The current bill type is kept in the companion object, so it
 * is shared by every instance and outlives the activity.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.fragment.MyBillPageFragment
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.transfer.contract.TransferRecordContract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferRecordImpl
import com.zennorel.lemapay.ui.wealth.adapter.BillPageAdapter

class MyBillMainActivity : LemaPayBaseMvpActivity<TransferRecordContract.View,
    TransferRecordContract.Presenter>(), TransferRecordContract.View {
    /**
     * The presenter is created when the activity is constructed, before onCreate runs.
     */
    override var mPresenter: TransferRecordContract.Presenter = TransferRecordImpl()

    override fun getLayoutResource(): Int {
        return R.layout.activity_my_main_bill
    }

    private val rgBillType by bind<RadioGroup>(R.id.rg_bill_type)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)
    /**
     * This position is passed to both page fragments when they are created. It is written back on
     * save, and only initView assigns it.
     */
    private var initialPosition: Int = 0
    private val mRbSettlement by bind<RadioButton>(R.id.rbtn_settlement_type)
    private val mRbOriginal by bind<RadioButton>(R.id.rbtn_original_type)
    private val ivHelp by bind<ImageView>(R.id.iv_help)
    //账户id
    private var accountId: String = ""
    //币种
    private var currency: CurrencyModel? = null
    //账单分页适配器
    private var pageAdapter: BillPageAdapter? = null
    //结算类型的fragment
    private var settlementFragment: MyBillPageFragment? = null
    //原币类型的fragment
    private var originalFragment: MyBillPageFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so the value is already set while the base class
        // runs its creation steps.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // initView must run before initListener. setupPages checks the settlement button while no
        // radio listener is attached yet, which is why it sets currentBillType itself.
        initView(savedInstanceState)
        initListener()
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The position saved here is read back in initView when the activity is recreated.
        outState.putInt(MY_BILL_POSITION, initialPosition)
    }

    private fun initView(savedInstanceState: Bundle?) {
        toolbar?.setBackgroundColor(R.color.colorPrimary.getColor())
        colorFilterNavigationIcon(R.color.white)
        toolbar_title?.setTextColor(R.color.white.getColor())
        // A saved bundle takes priority over the intent extra. For example, launch(ctx, position =
        // 2) gives 2 on first creation, and the bundle gives 2 again after recreation.
        initialPosition = savedInstanceState?.getInt(MY_BILL_POSITION) ?: intent.getIntExtra(MY_BILL_POSITION, 0)
        setupPages()
    }

    //设置结算类型
    private fun setupPages() {
        // pageAdapter is null only on the first setup of this activity instance.
        if (pageAdapter == null) {
            // After recreation, the FragmentManager may still hold restored fragments. Removing
            // all of them leaves only the new instances from createPageFragments.
            val ft = supportFragmentManager.beginTransaction()
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                ft.remove((fragment))
            }
            ft.commitAllowingStateLoss()
            val mFragmentList = createPageFragments(initialPosition)
            pageAdapter = BillPageAdapter(mFragmentList, supportFragmentManager)
           //初始fragment
            pageAdapter!!.initFragments()
            mViewPager.adapter = pageAdapter
            // The limit equals the page count, which is 2. This keeps both fragments alive, so
            // onPageSelected can read both inner pagers.
            mViewPager.offscreenPageLimit = mFragmentList.size
        }
        // The radio listener is not attached yet, so checking this button does not update
        // currentBillType. The next line sets it directly.
        mRbSettlement.isChecked = true// 触发switch状态的改变
        currentBillType = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
    }

    /**
     * 生成分页数据
     * @param initialPosition
     * @return List<MyBillPageFragment>
     */

    private fun createPageFragments(initialPosition: Int?): List<MyBillPageFragment> {
        // Index 0 holds the settlement page and index 1 the original page. This matches the
        // indices the radio listener and onPageSelected use.
        val mFragmentList: MutableList<MyBillPageFragment> = ArrayList()
        //初始化结算类型的 fragment
        settlementFragment = MyBillPageFragment.newInstance(
            billType = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType, position = initialPosition)
//初始化原币
        originalFragment = MyBillPageFragment.newInstance(
            billType = BillCurrencyTypeModel.ORIGINAL_TYPE.billCurrencyType, position = initialPosition)
        //结算类型和原币类型都要展示
        mFragmentList.add(settlementFragment!!)
        mFragmentList.add(originalFragment!!)
        return mFragmentList
    }

    private fun initData() {
        mPresenter.loadRecords()
        mPresenter.loadCurrencies()
    }

    private fun initListener() {
        ivHelp.setOnClickListener {

            // accountId stays an empty string until setAccountId is called.
            HelpActivity.start(this, page = "feedback-classify", id = accountId)
        }
        //监听page跳转
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // First the inner pager positions of the two fragments are aligned, then the radio
            // buttons are brought in line with the selected page.
            override fun onPageSelected(position: Int) {
                // 同步两个fragment中横向列表的位置
                pageAdapter?.list?.let { list ->
                    if (pageAdapter?.list != null) {
                        if (list.size >= 2) {
                            if (list[0] is MyBillPageFragment && list[1] is MyBillPageFragment) {
                                val fragment0 = list[0] as MyBillPageFragment
                                val fragment1 = list[1] as MyBillPageFragment
                               //获取到fragment中某一列表的一个item的position
                                //进行滚动
                                if (fragment0.getViewPager()?.tag != null &&
                                    fragment1.getViewPager()?.tag != null) {
                                    // Each fragment keeps its inner pager position as an Int tag.
                                    // The newly shown fragment takes the other fragment's
                                    // position.
                                    if (fragment0.getViewPager()?.tag is Int &&
                                        fragment1.getViewPager()?.tag is Int) {
                                        // Items are moved only when the two tags differ. For
                                        // example, if fragment0's tag is 3 and fragment1's tag is
                                        // 5, selecting page 1 moves fragment1's pager to item 3.
                                        if (fragment0.getViewPager()?.tag !=
                                            fragment1.getViewPager()?.tag
                                        ) {
                                            if (position == 0) {
                                                fragment0.getViewPager()?.setCurrentItem(fragment1.getViewPager()?.tag as Int)
                                            } else {
                                                fragment1.getViewPager()?.setCurrentItem(fragment0.getViewPager()?.tag as Int)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Checking a button here fires the radio listener, which sets the pager to the
                // page it already shows. If the matching button is already checked, nothing more
                // happens.
                if (position == 0) {
                    //判断是否是原币类型，设置结算类型选中
                    if (mRbOriginal.isChecked) {
                        mRbSettlement.isChecked = true
                    } else {
                        return
                    }
                } else {
                    //判断是否是结算类型,设置原币选中
                    if (mRbSettlement.isChecked) {
                        mRbOriginal.isChecked = true
                    } else {
                        return
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        //监听单选按钮
        rgBillType.setOnCheckedChangeListener { _, checkedId ->
            val mBillCurrencyTypeModel: BillCurrencyTypeModel
            // Any other id leaves the pager and currentBillType unchanged. The group reports -1,
            // for example, when its check is cleared.
            when (checkedId) {
                 //显示原币或者结算类型
                R.id.rbtn_settlement_type -> {
                    // If this changes the page, onPageSelected runs, finds the matching button
                    // already checked, and returns.
                    mViewPager.currentItem = 0
                    mBillCurrencyTypeModel = BillCurrencyTypeModel.SETTLEMENT_TYPE
                }
                R.id.rbtn_original_type -> {
                    mViewPager.currentItem = 1
                    mBillCurrencyTypeModel = BillCurrencyTypeModel.ORIGINAL_TYPE
                }
                else -> return@setOnCheckedChangeListener
            }
            //根据设置好的类型设置当前账单类型
            currentBillType = mBillCurrencyTypeModel.billCurrencyType
        }
    }

    /**
     * 切换账户
     * @param id
     */
    fun setAccountId(id: String) {
        // The stored id is what the help button passes on.
        this.accountId = id
    }

    /**
     * 切换账户时更新 id 和 title
     * @param billCurrencyType
     * @param type
     * @param updateTitle 是否更新标题账户
     */
    fun updatePage(billCurrencyType: Int, type: String, updateTitle: Boolean) {
        // A settlement-type value selects the settlement fragment, and any other value selects the
        // original fragment. The method returns silently if that fragment has not been created.
        val mFragment: MyBillPageFragment =
            (if (billCurrencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
                settlementFragment else originalFragment) ?: return
        mFragment.updateBillFragments(billCurrencyType, type, updateTitle)
    }

    /**
     * Both fragments receive the same type and month, and each decides how to use them.
     */
    fun updateMonth(billCurrencyType: Int, month: String) {
        settlementFragment?.updateTitle(billCurrencyType, month)
        originalFragment?.updateTitle(billCurrencyType, month)
    }

    /**
     * The tab position is forwarded to both fragments so that they stay aligned.
     */
    override fun showTabSelected(tabPosition: Int) {
        settlementFragment?.updateOutPosition(tabPosition)
        originalFragment?.updateOutPosition(tabPosition)
    }

    override fun getCurrencySuccess(currencys: MutableList<CurrencyModel>) {
        // Only the first currency is kept. An empty list leaves the earlier value in place.
        if (currencys.isNotEmpty() && currencys.size > 0) {
            currency = currencys[0]
        }
    }

    //当前币种
    fun getCurrency(): CurrencyModel? {
        // This returns null until getCurrencySuccess has received a non-empty list.
        return currency
    }

    /**
     * onStart runs each time the activity becomes visible, so the account view is shown again
     * every time. Its selection callback does nothing here.
     */
    override fun onStart() {
        super.onStart()
        ChangeAccountView.show(this) {
            AccountListFragment.show(
                supportFragmentManager,
                8,
                R.string.dialog_choose_account_title.getStringResource()
            ) {
            }
        }
    }

    /**
     * Only adapter items that implement ISwitchAccouontView are refreshed, and other items are
     * skipped.
     */
    override fun onSwitchRefresh() {
        pageAdapter?.list?.let {
            for (item in it) {
                if (item is ISwitchAccouontView) item.onSwitchRefresh()
            }
        }
    }

    /**
     * The method has an empty default body, so implementers only override it when they need it.
     */
    interface BillTypeChangeListener {
        fun setBillCurrencyType(billCurrencyType: BillCurrencyTypeModel) {}
    }

    interface RepayBtnListener {
        fun applyCardFilter(index: Int, type: String, isOrigin: Boolean)
    }

    companion object {
        private const val MY_BILL_POSITION = "my_bill_position"
        /**
         * The position becomes the initialPosition of the new activity, and it defaults to 0.
         */
        fun launch(context: Context, position:Int=0,isEnableFirstTag:Boolean=false) {
            val intent = Intent(context, MyBillMainActivity::class.java)
            intent.putExtra(MY_BILL_POSITION, position)
            intent.putExtra("isEnableFirstTag", isEnableFirstTag)
            context.startActivity(intent)
        }
        //当前账单币种类型
        var currentBillType: Int = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
    }
}
