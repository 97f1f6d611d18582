/*
 * Lets the user recover a password through a phone page and a mail page, shown as tabs over a
 * ViewPager. The screen is started either with account, area-code and type extras or with a
 * LoginBindModel. onCreate reads those extras, then builds the pager, the indicator and the
 * listeners, in that order. The fragments list and titleList are filled side by side, so a page
 * index is also a title index. The submit button and any area-code result are both sent to
 * whichever fragment is on screen.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.setting.PhoneActivity
import com.zennorel.lemapay.ui.setting.model.LoginBindModel
import com.zennorel.lemapay.ui.splash.adapter.ForgetFragmentAdapter
import com.zennorel.lemapay.ui.splash.fragment.BaseForgetFragment
import com.zennorel.lemapay.ui.splash.fragment.ForgetMailFragment
import com.zennorel.lemapay.ui.splash.fragment.ForgetPhoneFragment
import com.zennorel.lemapay.util.Utils
import com.jakewharton.rxbinding2.view.RxView
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ForgetPasswordActivity : BaseUnMvpActivity() {

    companion object {

        /**
         * The extra keys must match the ones onCreate reads; the default type 1 selects page index
         * 0.
         */
        fun startWithAccount(
            context: Context,
            account: String = "",
            areaCode: String = "",
            type: Int = 1
        ) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            intent.putExtra("user_phone", account)
            intent.putExtra("area_code", areaCode)
            intent.putExtra("account_type", type)
            context.startActivity(intent)
        }

        /**
         * No account type is passed here, so onCreate falls back to 1 and opens page index 0.
         */
        fun startWithBindModel(context: Context, model: LoginBindModel) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            intent.putExtra("login_bind_model", model)
            context.startActivity(intent)
        }

    }

    /**
     * When this stays null, the default two-page layout is built; otherwise the pages depend on
     * which of the model's contacts are present.
     */
    private var loginBindModel: LoginBindModel? = null

    private val mIndicator by bind<MagicIndicator>(R.id.indicator)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)
    private val titles by lazy { resources.getStringArray(R.array.type_forget) }

    /**
     * Runs parallel to the adapter's fragments: entry i is the tab title of page i, and the
     * indicator reads its size and text.
     */
    private val titleList = ArrayList<String>()
    private var userPhone: String = ""
    private var areaCode = ""
    private var accountType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            // Missing string extras become empty strings, so later code never sees null here.
            userPhone = intent.getStringExtra("user_phone") ?: ""
            areaCode = intent.getStringExtra("area_code") ?: ""
            accountType = intent.getIntExtra("account_type", 1)
            loginBindModel = intent.getParcelableExtra("login_bind_model")
        }

        // This must run after the extras are read, because the pager setup and the phone link
        // depend on loginBindModel, userPhone and areaCode.
        initView()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_forget_password
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            val adapter = mViewPager.adapter as ForgetFragmentAdapter
            val fragment =
                adapter.getItem(mViewPager.currentItem) as BaseForgetFragment
            // A missing extra gives an empty area code, which is still passed to the fragment on
            // screen.
            val areaCode = data?.getStringExtra("area_code") ?: ""
            fragment.setAreaCode(areaCode)
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("user_phone", userPhone)
    }

    private fun initView() {
        // Sets the phone link's state for the first page before any page-change event arrives;
        // onPageSelected keeps it in step afterwards.
        updatePhoneVisibility(0)
        initViewPager()
        initIndicator()
        initListener()
    }

    private fun initViewPager() {
        val fragments = ArrayList<BaseForgetFragment>()

        // With a bind model only contacts that are present get a page, so there can be zero, one
        // or two pages. For example, an email-only model gives one page at index 0: the mail
        // fragment titled titles[1].
        if (loginBindModel == null) {
            fragments.add(ForgetPhoneFragment.newInstance(userPhone, areaCode))
            fragments.add(ForgetMailFragment.newInstance())
            titleList.add(titles[0])
            titleList.add(titles[1])
        } else {
            loginBindModel?.let {
                if (it.phone.isNotEmpty()) {
                    fragments.add(ForgetPhoneFragment.newInstance(it.phone, it.phoneCode, false))
                    titleList.add(titles[0])
                }
                if (it.email.isNotEmpty()) {
                    fragments.add(ForgetMailFragment.newInstance(it.email, "", false))
                    titleList.add(titles[1])
                }
            }
        }

        mViewPager.adapter = ForgetFragmentAdapter(fragments, supportFragmentManager)
        // Setting the limit to the page count keeps every page alive while the user swipes between
        // them.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updatePhoneVisibility(position)
            }

        })
    }

    /**
     * The link shows only on page index 0, and only when the bind model has a non-empty phone.
     * Without a model it stays hidden on every page.
     */
    private fun updatePhoneVisibility(position: Int) {
        val show = if (position == 0) {
            val phone = loginBindModel?.phone
            !phone.isNullOrEmpty()
        } else {
            false
        }
        findViewById<TextView>(R.id.tv_phone).setVisible(show)
    }

    private fun initIndicator() {
        val navigator = CommonNavigator(this)
        navigator.setSkimOver(true)
        navigator.isAdjustMode = true
        navigator.rightPadding = Utils.dpToPx(this, 10F)
        navigator.leftPadding = Utils.dpToPx(this, 10F)
        // Tab count and text come from titleList, so the tabs always match the pages built in
        // initViewPager.
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(com.zennorel.core.ext.getColor(R.color.p_blue))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ClipPagerTitleView(context)
                titleView.text = titleList[index]
                titleView.textSize = Utils.spToPx(this@ForgetPasswordActivity, 15F).toFloat()
                titleView.clipColor = com.zennorel.core.ext.getColor(R.color.p_blue)
                titleView.setTextColor(com.zennorel.core.ext.getColor(R.color.p_title))
                // Tapping a tab moves the pager, and ViewPagerHelper then moves the indicator.
                titleView.setOnClickListener {
                    mViewPager.currentItem = index
                }
                return titleView
            }
        }
        mIndicator.navigator = navigator
        ViewPagerHelper.bind(mIndicator, mViewPager)
        // account type 2 opens the mail page, anything else the phone page
        val item = when (accountType) {
            1 -> 0
            2 -> 1
            else -> 0
        }
        // The index is a position, not a page kind. With an email-only bind model, position 0 is
        // the mail page. Notifying the indicator directly highlights the right tab before any
        // scroll event.
        mViewPager.currentItem = item
        mIndicator.onPageSelected(item)
        mViewPager.setCurrentItem(item, false)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            CallServiceFragment().show(supportFragmentManager, "service")
        }

        // throttleFirst passes the first tap and drops further taps for 2000 ms, so a quick double
        // tap submits once. Stream errors are only printed.
        RxView.clicks(findViewById<Button>(R.id.btn_submit))
            .throttleFirst(2000L, TimeUnit.MILLISECONDS).subscribeWithDispose({
            submitCurrentFragment()
        }, {
            it.printStackTrace()
        })
        // Opens PhoneActivity from the phone link, which is visible only under the conditions in
        // updatePhoneVisibility.
        findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            PhoneActivity.start(this)
        }
    }

    private fun submitCurrentFragment() {
        val adapter = mViewPager.adapter as ForgetFragmentAdapter
        // An adapter with no pages, possible with a bind model that has neither phone nor email,
        // makes submit do nothing.
        if (adapter.count == 0) return
        val fragment =
            adapter.getItem(mViewPager.currentItem) as BaseForgetFragment
        // The adapter's type for the current position tells the shared submit method which kind of
        // recovery to run.
        fragment.submit(adapter.getFragmentType(mViewPager.currentItem))
    }

}
