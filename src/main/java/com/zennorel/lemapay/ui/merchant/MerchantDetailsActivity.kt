/*
 * Shows one merchant's details: the shop id and coordinates come from the launch intent, and a
 * device location is looked up first when either coordinate is empty. The presenter is then asked
 * for the details, and its success callback hands the model to showData. showData rebuilds an
 * ordered list of section adapters (info, optional member card, optional coupons, comments, nearby
 * merchants) and a matching row of tab titles. Tabs and list stay in sync through section start
 * positions, each found by summing the item counts of the adapters before it. The fields
 * isClickTab, mClickPosition, mShouldScroll and mToPosition keep a tab-driven scroll from being
 * overridden by the scroll listener.
 */
package com.zennorel.lemapay.ui.merchant

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.utils.LocationHelper
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.view.CircleImageView
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.member.activity.MemberCardRechargeActivity
import com.zennorel.lemapay.ui.merchant.adapter.MerchantCommentAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantCommentHeadAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantCommentNullAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantCouponAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantImageAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantInfoAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantMemberAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantNearbyAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantNearbyHeadAdapter
import com.zennorel.lemapay.ui.merchant.adapter.MerchantNearbyNullAdapter
import com.zennorel.lemapay.ui.merchant.contract.MerchantContract
import com.zennorel.lemapay.ui.merchant.contract.impl.MerchantPresenterImpl
import com.zennorel.lemapay.ui.merchant.dialog.CallDialog
import com.zennorel.lemapay.ui.merchant.model.Classify
import com.zennorel.lemapay.ui.merchant.model.MerchantCommentModel
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.zennorel.lemapay.ui.merchant.view.MagicIndicatorView
import com.zennorel.lemapay.ui.merchant.view.ScoreView
import com.ess.filepicker.util.DialogUtil
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.patloew.rxlocation.RxLocation
import io.reactivex.disposables.Disposable

/**
 * @ClassName:      MerchantDetailsActivity.kt
 * @Description:    商家详情
 */
@LayoutRes(layout = R.layout.activity_merchant_details)
@Presenter(className = MerchantPresenterImpl::class)
class MerchantDetailsActivity : BaseVLayoutActivity<MerchantContract.View, MerchantContract.Presenter>(), MerchantContract.View {


    //信息区域容器
    private val mCltInfo: ConstraintLayout by bind(R.id.clt_info)

    //顶部区域
    private val mAblApp: AppBarLayout by bind(R.id.abl_app)
    /**
     * Header views, filled by showData from the merchant model; mCltInfo is only shown once that
     * data has arrived.
     */
    private val mCivHead: CircleImageView by bind(R.id.civ_head)
    private val mTvName: TextView by bind(R.id.tv_name)
    private val mTvType: TextView by bind(R.id.tv_type)
    private val mSvScore: ScoreView by bind(R.id.sv_score)
    private val mRvImages: RecyclerView by bind(R.id.rv_image)
    /**
     * A tap on an image opens MerchantCommentDetailsActivity with the click value and the
     * adapter's whole image list, which showData replaces on every load.
     */
    private val mImageAdapter: MerchantImageAdapter by lazy { MerchantImageAdapter { MerchantCommentDetailsActivity.start(this@MerchantDetailsActivity, it, this@MerchantDetailsActivity.mImageAdapter.data as ArrayList<String>) } }

    //分区导航
    private val mMagicIndicator: MagicIndicatorView by bind(R.id.magic_indicator)
    /**
     * Rebuilt on each showData. Its order fixes the tab indices that selPosition and
     * getScrollToPosition map to list positions: 0 is info, then the coupon tab only when a member
     * card or coupons exist, then comments, then nearby.
     */
    private val mArrayTabTitlte = arrayListOf<String>() //标签名称集合

    //适配器
    private var mInfoAdapter: MerchantInfoAdapter? = null
    /**
     * These references survive a later showData even when that load no longer adds their section,
     * so every use checks adapters.contains before treating the section as present.
     */
    private var mMemberAdapter: MerchantMemberAdapter? = null
    private var mCouponAdapter: MerchantCouponAdapter? = null
    private var mCommentAdapter: MerchantCommentAdapter? = null
    private var mCommentHeadAdapter: MerchantCommentHeadAdapter? = null
    private var mNearbyHeadAdapter: MerchantNearbyHeadAdapter? = null
    private var mNearbyAdapter: MerchantNearbyAdapter? = null
    private var mNearbyNullAdapter: MerchantNearbyNullAdapter? = null



    /**
     * Must be non-null before any presenter load, because each call site unwraps it with !!.
     */
    private var mShopId: String? = null //户店ID
    /**
     * mLog holds the longitude and mLat the latitude, as strings; an empty value means unknown and
     * makes initData look up the device location.
     */
    private var mLog = ""
    private var mLat = ""

    private var mMerchantModel: MerchantModel? = null //店铺信息
    private var mCallDalog: CallDialog? = null //联系电话弹窗
    /**
     * Remembered so onRequestPermissionsResult can dial the number once CALL_PHONE is granted.
     */
    private var mCallNumber: String? = null

    /**
     * Stays true while a tab click is scrolling the list, so onScrolled does not reselect tabs
     * mid-scroll; onScrollStateChanged clears it.
     */
    private var isClickTab = false //是否点击了TAB，导致的滑动
    /**
     * mShouldScroll and mToPosition hold the pending second step of smoothMoveToPosition after a
     * jump; mClickPosition is the target position of the last tab click, or -1.
     */
    private var mShouldScroll: Boolean = false
    private var mToPosition: Int = -1
    private var mClickPosition = -1


    companion object {
        /**
         * Page size handed to the comment and nearby adapters for their paging.
         */
        private const val PAGE_SIZE = 10

        /**
         * Intent extra keys; SHOP_ID is also the key used for saved instance state.
         */
        private const val SHOP_ID = "shop_id"
        private const val LOG = "log"
        private const val LAT = "lat"

        /**
         * 启动Activity
         */
        fun start(mContext: Context, shop_id: String, log: String? = "", lat: String? = "") {
            // A null log or lat is still stored, and initView then falls back to an empty string,
            // so missing coordinates always lead to a location lookup.
            val intent = Intent(mContext, MerchantDetailsActivity::class.java)
            intent.putExtra(SHOP_ID, shop_id)
            intent.putExtra(LOG, log)
            intent.putExtra(LAT, lat)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must run first because it reads the extras that initData passes to the
        // presenter.
        initView(savedInstanceState)

        initData()

        initListener()
    }

    override fun onDestroy() {
        // Stops location updates so the update callback cannot call the presenter after the screen
        // is gone.
        locationSubscribe?.dispose()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Only the shop id is saved; initView reads coordinates from the intent and saved state
        // the same way.
        outState.putString(SHOP_ID, mShopId)
    }


    /**
     * 初始化视图
     */
    private fun initView(savedInstanceState: Bundle?) {

        setStatusColor(R.color.white)

        toolbar?.setBackgroundColor(R.color.white.getColor())
        toolbar_title?.setTextColor(R.color.color_292929.getColor())

        // The intent extra wins, and saved state is consulted only when the extra is null.
        mShopId = intent?.getStringExtra(SHOP_ID) ?: savedInstanceState?.getString(SHOP_ID)
        mLog = intent?.getStringExtra(LOG) ?: savedInstanceState?.getString(LOG) ?: ""
        mLat = intent?.getStringExtra(LAT) ?: savedInstanceState?.getString(LAT) ?: ""

        // Horizontal image strip under the header.
        mRvImages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRvImages.adapter = mImageAdapter
    }

    /**
     * 初始化数据
     */
    private fun initData() {

        // When either coordinate is missing, getLocation ends by calling loadCouponDetail itself,
        // either at once or from the location update callback. Otherwise details are requested
        // straight away.
        if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLog)) {
            //获取定位信息
            loading()
            getLocation()
        } else
            mPresenter.loadCouponDetail(mShopId!!, mLog, mLat)
    }

    /**
     * 初始化事件监听
     */
    private fun initListener() {

        //监听滑动改变不透明度的值
        mAblApp.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Fades the toolbar title as the app bar collapses. An offset of 0 means fully
            // expanded and is skipped. Example: app bar 600, indicator 100, toolbar 150 gives a
            // range of 350. An offset of 400 gives 50/150 ≈ 0.33, so alpha ≈ 0.67. An offset of
            // 500 or more clamps to 1, so alpha is 0. Any offset below 350 clamps to 0, so alpha
            // stays 1.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                if (verticalOffset == 0){
                    return
                }
                val abs = Math.abs(verticalOffset)

                val totalScrollRange = mAblApp.height - mMagicIndicator.height - (toolbar?.height ?: 0)

                val offsetAlpha = (abs - totalScrollRange) * 1.0f / (toolbar?.height ?: (abs - totalScrollRange))

                val per = if (offsetAlpha < 0) 0F else if (offsetAlpha > 1) 1F else offsetAlpha

                toolbar_title?.alpha = 1 - per
            }
        })

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Gives tab selection back to scroll tracking once the tab-driven scroll puts the
            // clicked position at the top, or as soon as the user starts dragging.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    //如果是使用TAB点击滑动的,不执行选择动画（不然会导致闪烁）
                    if (isClickTab && (firstPosition == mClickPosition || newState == RecyclerView.SCROLL_STATE_DRAGGING))
                        isClickTab = false
                }
            }

            // On user scrolls, the tab follows the first visible item and the click target is
            // cleared. During a tab scroll, this listener instead runs the second step that
            // smoothMoveToPosition left pending after a jump.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                //改变TAB的选择状态
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    //如果是使用TAB点击滑动的,不执行选择动画（不然会导致闪烁）
                    if (!isClickTab && firstPosition != mClickPosition) {
                        selPosition(firstPosition)

                        mClickPosition = -1
                    } else {//执行滑动操作
                        if (mShouldScroll) {
                            mShouldScroll = false
                            smoothMoveToPosition(recyclerView, mToPosition)
                        }
                    }
                }
            }
        })

    }

    /**
     * 设置滑动到指定position
     */
    private fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))
        // Example with items 5 to 12 visible. Target 3 scrolls smoothly up to it. Target 8 gives
        // movePosition 3 and scrolls by that child's top, bringing it to the top. Target 20 jumps
        // first, and then onScrolled calls back into this method, which takes the middle branch.
        when {
            position < firstItem -> {
                // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
                recyclerView.smoothScrollToPosition(position)
            }
            position <= lastItem -> {
                // 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前
                val movePosition = position - firstItem
                if (movePosition in 0 until recyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    recyclerView.smoothScrollBy(0, top)
                }
            }
            else -> {
                // 第三种可能:跳转位置在最后可见项之后，则先调用scrollToPosition将要跳转的位置滚动到可见位置
                // 再通过onScrolled控制再次调用当前函数，此时调用第二种情况可滚动至指定位置
                recyclerView.scrollToPosition(position)
                mToPosition = position
                mShouldScroll = true
            }
        }
    }

    /**
     * 根据点击滑动位置，获取相对应的标题
     */
    private fun selPosition(tabPosition: Int) {
        //商家信息
        val infoPosition = getItemCommentListIndex(mInfoAdapter!!)
        // Without a member card or coupons, the list has only three tabs. memberPosition then
        // holds the comment start, commentPosition the nearby start, and nearbyPosition stays -1,
        // so the indices still line up with the titles.
        var memberPosition = -1
        when {
            mMemberAdapter != null && adapters.contains(mMemberAdapter!!) -> //会员卡
                memberPosition = getItemCommentListIndex(mMemberAdapter!!)
            mCouponAdapter != null && adapters.contains(mCouponAdapter!!) -> //火币兑换券
                memberPosition = getItemCommentListIndex(mCouponAdapter!!)
            else ->                 //商家评论
                memberPosition = getItemCommentListIndex(mCommentHeadAdapter!!)
        }

        //有火币兑换券或会员卡时为商家评论，否则为周边商家
        val commentPosition = if ((mCouponAdapter != null && adapters.contains(mCouponAdapter!!)) ||
                (mMemberAdapter != null && adapters.contains(mMemberAdapter!!)))
            getItemCommentListIndex(mCommentHeadAdapter!!)
        else
            getItemCommentListIndex(mNearbyHeadAdapter!!)

        var nearbyPosition = -1
        when {
            mCouponAdapter != null && adapters.contains(mCouponAdapter!!) -> //火币兑换券
                nearbyPosition = getItemCommentListIndex(mNearbyHeadAdapter!!)

            mMemberAdapter != null && adapters.contains(mMemberAdapter!!) -> //会员卡
                nearbyPosition = getItemCommentListIndex(mNearbyHeadAdapter!!)
        }

        // Checks the sections from last to first and picks the last one that starts at or before
        // the first visible position. Example: with starts 0, 3, 4 and 10, position 6 gives tab 2.
        // A position before 0, such as -1 for an empty list, selects nothing.
        val selPosition = when {
            nearbyPosition != -1 && nearbyPosition <= tabPosition -> 3
            commentPosition <= tabPosition -> 2
            memberPosition <= tabPosition -> 1
            infoPosition <= tabPosition -> 0
            else -> return
        }

        mMagicIndicator.selectItem(selPosition)
    }

    /**
     * 根据TAB选择滑动
     * @param index 当前点击位置
     */
    private fun getScrollToPosition(index: Int): Int {
        // The inverse of selPosition: it turns a tab index into the list position where that
        // section starts, using the same layout rules. Index 0, or any unknown index, goes to the
        // info section.
        var mScrollToPosition = getItemCommentListIndex(mInfoAdapter!!)

        when (index) {
            // When both a member card and coupons exist, tab 1 starts at the member card and the
            // coupons fall inside the same tab.
            1 -> mScrollToPosition = when {
                mMemberAdapter != null && adapters.contains(mMemberAdapter!!) -> //会员卡
                    getItemCommentListIndex(mMemberAdapter!!)
                mCouponAdapter != null && adapters.contains(mCouponAdapter!!) -> //火币兑换券
                    getItemCommentListIndex(mCouponAdapter!!)
                //商家评论
                else -> getItemCommentListIndex(mCommentHeadAdapter!!)
            }

            //有火币兑换券或会员卡时为商家评论，否则为周边商家
            2 -> mScrollToPosition = if ((mCouponAdapter != null && adapters.contains(mCouponAdapter!!)) ||
                    (mMemberAdapter != null && adapters.contains(mMemberAdapter!!)))
                getItemCommentListIndex(mCommentHeadAdapter!!)
            else
                getItemCommentListIndex(mNearbyHeadAdapter!!)

            3 -> mScrollToPosition = getItemCommentListIndex(mNearbyHeadAdapter!!)
        }

        return mScrollToPosition
    }

    /**
     * 计算每块分区的起始位置
     */
    private fun getItemCommentListIndex(sAdapter: SimpleVLayoutAdapter): Int {
        // The start is the sum of the item counts of every adapter before sAdapter. Example:
        // counts of 1, 1, 1 and 5 put the next section at 8. An adapter not in the list yields the
        // total item count.
        var index = 0
        for (adapter in adapters) {
            if (sAdapter == adapter) {
                break
            }
            index += (adapter as RecyclerView.Adapter<*>).itemCount
        }
        return index
    }

    /**
     * 显示数据
     */
    private fun showData(model: MerchantModel) {

        //赋值店铺ID
        if (TextUtils.isEmpty(model.shop_id))
            model.shop_id = mShopId ?: ""
        mMerchantModel = model

        //头部信息
        model.avatar.loadImage(mCivHead, R.drawable.ic_no_avater_merchant)
        mTvName.text = model.shop_name
        mTvType.text = model.classify_text
        mSvScore.setScore(model.score.toFloat())
        // A zero score hides the score view instead of showing an empty rating.
        mSvScore.visibility = if (model.score.toFloat() == 0f) View.GONE else View.VISIBLE
        mCltInfo.show()

        //图片
        mImageAdapter.setNewData(model.images)

        //TAB导航
        mArrayTabTitlte.clear()
        mArrayTabTitlte.add(R.string.merchant_info.getStringResource(this))
        // Same conditions that later add the member and coupon sections, which keeps the number of
        // tabs equal to the number of section groups.
        if (model.coupons.isNotEmpty() || (model.card != null && model.card.vip_card_service == "1"))
            mArrayTabTitlte.add(R.string.merchant_coupon.getStringResource(this))
        mArrayTabTitlte.add(R.string.merchant_assess.getStringResource(this))
        mArrayTabTitlte.add(R.string.merchant_tab_nearby.getStringResource(this))
        mMagicIndicator.setTitles(mArrayTabTitlte, this)
        // Sets mClickPosition and isClickTab before scrolling so onScrolled does not move the
        // selection while the list travels. Collapsing the app bar for later tabs leaves room for
        // the section below the indicator.
        mMagicIndicator.setItemClickListener(object : MagicIndicatorView.ItemClickListener {
            override fun onItemClick(position: Int) {
                mClickPosition = getScrollToPosition(position)
                isClickTab = true
                smoothMoveToPosition(mRecyclerView, mClickPosition)
                //点击切换后收起顶部区域
                if (position > 0) mAblApp.setExpanded(false)
            }
        })

        //Holder适配器
        this.adapters.clear()

        delegateAdapter?.clear()

        //商家信息
        mInfoAdapter = MerchantInfoAdapter(this, model, { copy(it) },
                {
                    // The map callback opens the map directly when coordinates are known. Without
                    // coordinates it acts only when checkLocationEnabled returns false. In that
                    // case it asks for both location permissions with request code 2 if neither is
                    // granted, and otherwise opens the map.
                    if (TextUtils.isEmpty(mLog) || TextUtils.isEmpty(mLat)) {
                        if (!LocationHelper.getInstance().checkLocationEnabled(this)) {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 2)
                            } else {
                                MerchantSearchMapActivity.start(this@MerchantDetailsActivity, model)
                            }
                        }
                    } else
                        MerchantSearchMapActivity.start(this@MerchantDetailsActivity, model)
                }
        ) { tel -> showCallDialog(tel) }
        this.adapters.add(mInfoAdapter!!)

        //会员卡
        if (model.card != null && model.card.vip_card_service == "1") {
            // Only added when the card's vip_card_service is "1". A tap passes the callback value
            // as shop_id to the recharge screen.
            mMemberAdapter = MerchantMemberAdapter(this, model) {
                if (mMerchantModel != null) MemberCardRechargeActivity.start(this, shop_id = it)
            }
            this.adapters.add(mMemberAdapter!!)
        }


        //火币兑换券
        if (model.coupons.isNotEmpty()) {
            // A coupon tap requests a coupon list for that bill; the result replaces this
            // adapter's data in getCouponListSuccess.
            mCouponAdapter = MerchantCouponAdapter(this, model.coupons) {
                mPresenter.loadCouponList(it.bill_id, 5)
            }
            this.adapters.add(mCouponAdapter!!)
        }

        //商家评论
        mCommentHeadAdapter = MerchantCommentHeadAdapter(this, model)
        // The comment header is always present and is followed by either the paged comment adapter
        // or an empty placeholder. Later pages arrive through merchantCommentListSuccess.
        this.adapters.add(mCommentHeadAdapter!!)
        if (model.comments.isNotEmpty()) {
            mCommentAdapter = MerchantCommentAdapter(this, model.comments, PAGE_SIZE, model.comment_total.toInt(),
                    { index, commit -> MerchantCommentDetailsActivity.start(this@MerchantDetailsActivity, index, model = commit, showInfo = true) },
                    { mPresenter.loadMerchantComments(mShopId!!, it) })
            this.adapters.add(mCommentAdapter!!)
        } else
            this.adapters.add(MerchantCommentNullAdapter(this))

        //周边商家
        mNearbyHeadAdapter = MerchantNearbyHeadAdapter(this, model) {
            // Choosing a category reloads nearby merchants from page 1 and remembers the choice,
            // so later pages use the same key.
            mPresenter.loadNearbyMerchants(1, model.lon, model.lat, it.key, model.shop_id)
            selClassify = it
        }
        this.adapters.add(mNearbyHeadAdapter!!)
        // Defaults to the first category; with none, paging below falls back to key "0".
        if (model.classify.size > 0)
            selClassify = model.classify[0]
        if (model.merchants.isNotEmpty()) {
            mNearbyAdapter = MerchantNearbyAdapter(this, model.merchants, PAGE_SIZE, model.merchant_total.toInt()) {
                // The paging callback asks for the page after the value it receives, using the
                // stored category and the model's coordinates.
                mPresenter.loadNearbyMerchants(it + 1, model.lon, model.lat, selClassify?.key
                        ?: "0", model.shop_id)
            }
            this.adapters.add(mNearbyAdapter!!)
        } else {
            mNearbyNullAdapter = MerchantNearbyNullAdapter(this)
            this.adapters.add(mNearbyNullAdapter!!)
        }

        // Publishes the rebuilt section order; the tab and scroll math read the same adapters
        // list.
        delegateAdapter?.setAdapters(this.adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    /**
     * 复制内容到粘贴板
     */
    private fun copy(number: String) {
        // 得到剪贴板管理器
        val cmb: ClipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Puts the text on the clipboard as plain text, then confirms with a message.
        cmb.primaryClip = ClipData.newPlainText("Label", number)
        this@MerchantDetailsActivity.showMessage(R.string.copy_success)
    }

    /**
     * 打开手机拨号
     */
    private fun callPhone(context: Context, phoneNum: String) {
        // ACTION_CALL dials immediately and needs CALL_PHONE, which showCallDialog checks before
        // calling this.
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        context.startActivity(intent)
    }

    /**
     * 显示电话拨打弹窗
     */
    private fun showCallDialog(number: String) {
        // An open dialog is dismissed before a new one is made, so only one is showing at a time.
        if (this.mCallDalog != null && this.mCallDalog!!.isShowing) {
            this.mCallDalog?.dismiss()
        }
        this.mCallDalog = CallDialog(this, number, {
            copy(it)
        }, {
            // Without CALL_PHONE, the number is kept and either the rationale dialog is shown or
            // the permission is requested with code 1; dialling then happens in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                mCallNumber = it
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                    DialogUtil.showPermissionDialog(this, R.string.hotel_call_tel.getStringResource(this))
                } else {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
                }
            } else {
                this.callPhone(this, it)
            }
        })
        this.mCallDalog?.show()
    }

    /**
     * 类型选择项
     */
    private var selClassify: Classify? = null

    /**
     * 获取优惠卷列表
     */
    override fun getCouponListSuccess(model: BaseListBean<CouponBean>) {
        // Replaces the coupon list with the loaded one; nothing happens if there is no coupon
        // section.
        mCouponAdapter?.setNewData(model.list)
    }

    override fun getCouponSuccess() {
        // A claimed coupon reloads the merchant's coupons.
        if (mMerchantModel != null)
            // Goes through merchantDetailsSuccess, so showData runs again and rebuilds every
            // section and the tabs.
            mPresenter.loadMerchantDetails(mMerchantModel!!.shop_id)
    }

    /**
     * 评论列表
     */
    override fun merchantCommentListSuccess(list: List<MerchantCommentModel>, page: Int, total: Int) {
        // Paging data goes to the comment adapter; it is ignored when the merchant had no comments
        // and the placeholder is shown.
        mCommentAdapter?.appendComments(list, page, total)
    }

    /**
     * 店铺详情失败
     */
    override fun merchantDetailsFail() {
        // Shows the error state; onRetryClick reruns initData from it.
        mLoadDataLayout?.setStatus(LoadDataLayout.ERROR)
    }


    /**
     * 店铺详情成功
     */
    override fun merchantDetailsSuccess(model: MerchantModel) {
        showData(model)
    }

    /**
     * 周边商家列表
     */
    override fun merchantNearbyListSuccess(model: BaseListBean<MerchantModel>) {

        //已有数据
        if (model.list.isNotEmpty()) {

            // On page 1 with results, the empty placeholder is swapped for the nearby adapter if
            // it is showing. The adapter is built from the stored model when it was never created.
            // The data is then replaced, while later pages are appended.
            if (model.currentPage == 1) {
                //移除【无周边类型】
                if (mNearbyNullAdapter != null && this.adapters.contains(mNearbyNullAdapter!!)) {
                    this.adapters.remove(mNearbyNullAdapter!!)

                    // The paging callback reads coordinates and shop id from mMerchantModel, the
                    // same values showData used.
                    if (mNearbyAdapter == null && mMerchantModel != null) {
                        mNearbyAdapter = MerchantNearbyAdapter(this, mMerchantModel!!.merchants, PAGE_SIZE, mMerchantModel!!.merchant_total.toInt()) {
                            mPresenter.loadNearbyMerchants(it + 1, mMerchantModel!!.lon, mMerchantModel!!.lat, selClassify?.key
                                    ?: "0", mMerchantModel!!.shop_id)
                        }
                    }
                    this.adapters.add(mNearbyAdapter!!)

                    delegateAdapter?.setAdapters(this.adapters)
                    delegateAdapter?.notifyDataSetChanged()
                }

                // Runs whether or not a swap happened, so a category change replaces the old
                // results.
                mNearbyAdapter?.setData(model.list, model.total)
            } else {
                mNearbyAdapter?.appendData(model.list, model.currentPage, model.total)
            }

        } else {//没有数据
            // An empty first page replaces the nearby adapter with a fresh placeholder; an empty
            // later page changes nothing.
            if (model.currentPage == 1 && mNearbyAdapter != null && this.adapters.contains(mNearbyAdapter!!)) {
                this.adapters.remove(mNearbyAdapter!!)

                //添加【无周边类型】
                mNearbyNullAdapter = MerchantNearbyNullAdapter(this)
                this.adapters.add(mNearbyNullAdapter!!)

                delegateAdapter?.setAdapters(this.adapters)
                delegateAdapter?.notifyDataSetChanged()
            }

        }
    }


    /**
     * 获取经纬度，判断是否打开GPS或网络权
     */
    private fun getLocation() {
        // With neither location permission granted, details load with the current, still empty,
        // coordinates.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mPresenter.loadCouponDetail(mShopId!!, mLog, mLat)

        } else {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                val providers = locationManager.getProviders(true)
                var locationProvider: String
                // The network provider is preferred over GPS when both are enabled.
                locationProvider = if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    LocationManager.NETWORK_PROVIDER //网络定位
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    LocationManager.GPS_PROVIDER //GPS定位
                } else {
                    ""
                }

                val location: Location? = locationManager.getLastKnownLocation(locationProvider)
                // A last known fix fills both coordinates right away. Without one, while GPS or
                // network location is on, live updates take over and the load waits for them.
                if (location != null) {
                    mLog = location.longitude.toString() + ""
                    mLat = location.latitude.toString() + ""
                } else {
                    if (isOpenGps() || isOpenWork()) {
                        getLocationInterval()
                        return
                    }
                }

                // Reached with either fresh coordinates or still empty ones when no provider is
                // on.
                mPresenter.loadCouponDetail(mShopId!!, mLog, mLat)
            }
        }
    }

    /**
     * 定位订阅
     */
    private var locationSubscribe: Disposable? = null

    /**
     * 通过定位获取经纬度
     */
    @SuppressLint("MissingPermission")
    private fun getLocationInterval() {
        // Only reached from getLocation after a location permission check has passed. Requests
        // high-accuracy updates every second.
        val rxLocation = RxLocation(this)
        val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) //高精度
                .setFastestInterval(0)
                .setInterval(1000)

        locationSubscribe = rxLocation.location().updates(locationRequest)
                .subscribe(
                        {
                            // Coordinates are filled only if still empty. The subscription is then
                            // disposed, so only the first fix is used and details load once.
                            if (TextUtils.isEmpty(mLog) || TextUtils.isEmpty(mLat)) {
                                mLog = it.longitude.toString() + ""
                                mLat = it.latitude.toString() + ""
                                mPresenter.loadCouponDetail(mShopId!!, mLog, mLat)
                            }
                            locationSubscribe?.dispose()
                        },
                        {
                            // On error, details load with whatever coordinates are held, so the
                            // screen is not left waiting.
                            mPresenter.loadCouponDetail(mShopId!!, mLog, mLat)
                        }
                )


    }

    /**
     * 判断GPS是否已开启
     */
    private fun isOpenGps(): Boolean {
        // Returns false when there is no location service.
        val locationManager: LocationManager? = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        var gps = false
        if (locationManager != null) {
            gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        return gps
    }

    /**
     * 判断网络定位是否已开启
     */
    private fun isOpenWork(): Boolean {
        // Same check as isOpenGps for the network provider; false when there is no location
        // service.
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        var net = false
        if (locationManager != null) {
            net = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        return net
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the CALL_PHONE request from showCallDialog; code 2 is the location request
        // from the info section's map callback.
        if (requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Request 1 only asks for CALL_PHONE, so this runs at most once. It dials the
                    // number chosen in the dialog.
                    mCallNumber?.let { callPhone(this, it) }
                }
            }
        } else if (requestCode == 2) {
            // Results follow the requested order, fine then coarse, and the map opens only when
            // both are granted and a model is loaded.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (mMerchantModel != null)
                    MerchantSearchMapActivity.start(this@MerchantDetailsActivity, mMerchantModel!!)
            }
        }
    }


    override fun onRetryClick() {
        super.onRetryClick()
        // Runs the whole load again, including the location lookup when coordinates are still
        // empty.
        initData()
    }
}
