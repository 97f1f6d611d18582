/*
 * Shows a swipeable onboarding guide with a language switcher, and can hand a pending third-party
 * pay or sign request back as cancelled. onCreate runs initData, initView and initViewPager in
 * that order. initData loads the string arrays that initViewPager pages over, and reads the stored
 * request URI into packageName and commandType, which onBackPressed checks later. Picking a
 * language stores it and recreates the activity, so the next onCreate highlights the new choice
 * through langViewIdFor.
 */
package com.zennorel.lemapay.ui.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getColor
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.plugin.utils.PayErrCode
import com.zennorel.lemapay.plugin.utils.ThirdPluginUtil
import com.zennorel.lemapay.ui.splash.adapter.GuidePagerAdapter
import com.zennorel.lemapay.ui.splash.model.GuideModel
import com.blankj.utilcode.util.SPUtils

/**
 * 新手指引界面
 */
class GuideActivity : BaseUnMvpActivity(), ViewPager.OnPageChangeListener {

    val mViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.viewpager) }
    val point1: View by lazy { findViewById<View>(R.id.point1) }
    val point2: View by lazy { findViewById<View>(R.id.point2) }
    private val pointLayout by lazy { findViewById<View>(R.id.point_layout) }

    private lateinit var mTitleList: Array<String>
    private lateinit var mInfoList: Array<String>

    /**
     * Id of the highlighted language view; 0 means no view is highlighted yet.
     */
    private var selectedLangId = 0

    private val guideModels: MutableList<GuideModel> = ArrayList()

    /**
     * Filled from the stored request URI; back returns to the calling app only when this is
     * non-empty and commandType is non-zero.
     */
    private var packageName = ""
    private var commandType = 0

    override fun getLayoutResource(): Int =
        R.layout.activity_guide

    override fun needSwipeBack(): Boolean = false

    private fun initData() {
        this.guideModels.clear()
        this.mTitleList = resources.getStringArray(R.array.guide_title)
        this.mInfoList = resources.getStringArray(R.array.guide_info)
        // The pay request URI is preferred and the sign URI is used only when the pay one is
        // empty; with neither, packageName and commandType keep their defaults.
        var payUri = SPUtils.getInstance().getString("lm_pay_activity_package_uri", "")
        if (payUri.isEmpty()) {
            payUri = SPUtils.getInstance().getString("lm_sign_activity_package_uri", "")
            if (payUri.isEmpty()) {
                return
            }
        }
        val uri = Uri.parse(payUri)
        packageName = uri.getQueryParameter("_mmessage_appPackage") ?: ""
        // A missing command type parameter yields 0, which onBackPressed treats as no pending
        // request.
        commandType = uri.getQueryParameter("_lmapi_command_type")?.toInt() ?: 0
    }

    private fun initView() {
        window.decorView.setBackgroundColor(R.color.window_background.getColor())
        point1.isSelected = true
        setSwipeBackEnable(false)
        setSelectedLang(langViewIdFor(LemaPayApplication.getInstance().getLanguage()!!))
    }

    private fun initViewPager() {
        val pics = resources.obtainTypedArray(R.array.guide_image_res)
        var index = 0
        // Titles, info texts and images are matched by index, so guide_info must have at least as
        // many entries as guide_title, and a missing image gives resource id 0. Only the last
        // model is flagged, e.g. index 2 when there are three titles.
        mTitleList.forEach { _ ->
            guideModels.add(
                GuideModel(
                    mTitleList[index],
                    mInfoList[index],
                    pics.getResourceId(index, 0),
                    index == mTitleList.size - 1
                )
            )
            index++
        }
        pics.recycle()
        mViewPager.adapter = GuidePagerAdapter(supportFragmentManager, guideModels)
        // A limit equal to the page count keeps every page alive instead of rebuilding pages on
        // swipe.
        mViewPager.offscreenPageLimit = mTitleList.size
        mViewPager.addOnPageChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initView()
        initViewPager()
    }

    override fun onBackPressed() {
        if (packageName.isNotEmpty() && commandType != 0) {
            cancel2ThirdApp()
        } else {
            super.onBackPressed()
        }
    }

    private fun cancel2ThirdApp() {
        // Clears only the stored URI that matches the command type: 5 clears the sign entry, and
        // any other value clears the pay entry.
        if (commandType == 5) {
            SPUtils.getInstance().put("lm_sign_activity_package_uri", "")
        } else {
            SPUtils.getInstance().put("lm_pay_activity_package_uri", "")
        }
        // Sends the caller a user-cancel error code with empty data.
        ThirdPluginUtil.create()
            .setPackageName(packageName)
            .setErrorCode(PayErrCode.errUserCancel)
            .setThirdType(commandType)
            .setData("")
            .launchBackToThirdApp(this)
    }

    override fun onPageScrollStateChanged(state: Int) = Unit//ignore
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit//ignore

    /**
     * Only pages 0 and 1 have an indicator, so on any other page both dots are unselected.
     */
    override fun onPageSelected(position: Int) {
        point1.isSelected = position == 0
        point2.isSelected = position == 1
    }

    fun onClick(view: View) {
        // tv_test leads to login. Every other clicked view id is read as a language choice, and
        // unknown ids fall back to zh-cn.
        if (view.id == R.id.tv_test) {
            LoginActivityV2.start(this)
            finish()
            return
        }
        val lang = langCodeFor(view.id)
        LemaPayApplication.getInstance().setLanguage(lang)
        AppLanguageUtils.changeAppLanguage(this, lang)
        window.setWindowAnimations(R.style.WindowAnimationFadeInOut)
        // Recreating reloads resources in the new language, and initView then highlights the
        // matching view.
        recreate()
    }

    private fun langViewIdFor(lang: String): Int {
        return when (lang) {
            "en" -> R.id.tv_en
            "km" -> R.id.tv_km
            else -> R.id.tv_cn
        }
    }

    private fun langCodeFor(langViewId: Int): String {
        return when (langViewId) {
            R.id.tv_en -> "en"
            R.id.tv_km -> "km"
            else -> "zh-cn"
        }
    }

    fun setSelectedLang(langViewId: Int) {
        // Un-hovers the previous choice before hovering the new one. An id of 0 only clears the
        // old highlight and leaves selectedLangId unchanged.
        if (selectedLangId != 0) {
            findViewById<TextView?>(selectedLangId)?.isHovered = false
        }
        if (langViewId != 0) {
            findViewById<TextView?>(langViewId)?.isHovered = true
            selectedLangId = langViewId
        }
    }

    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }
}
