/*
 * Shows the detail page for one listing. The listing comes from a HotelItemDetailBean in saved
 * state or the intent, or the presenter fetches it by id along with the last network location.
 * Data reaches showDataView. For status 1 it rebuilds the delegate adapter list and re-anchors the
 * content by category; any other status shows an expired image instead. A scroll listener uses the
 * stored category and the summed scroll distance to toggle the title bar. The phone row opens a
 * dialog whose callback dials, and the order button opens ChooseDemandActivity with the loaded
 * model.
 */
package com.zennorel.lemapay.ui.leservice

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.dialPhone
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.HotelFoodHeadAdapter
import com.zennorel.lemapay.ui.leservice.adapter.HotelFoodPictureAdapter
import com.zennorel.lemapay.ui.leservice.adapter.HotelFoodPositionAdapter
import com.zennorel.lemapay.ui.leservice.adapter.HotelHeadAdapter
import com.zennorel.lemapay.ui.leservice.adapter.HotelSimilarAdapter
import com.zennorel.lemapay.ui.leservice.adapter.HotelSimilarEatAdapter
import com.zennorel.lemapay.ui.leservice.contract.HotelItemDetailContract
import com.zennorel.lemapay.ui.leservice.contract.impl.GetHotelItemDetailImpl
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.weight.TakeTelephoneDialog
import com.jakewharton.rxbinding2.view.RxView
import com.yanzhenjie.permission.AndPermission
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_hotel_details)
@Presenter(className = GetHotelItemDetailImpl::class)
class HotelDetailsActivity : BaseVLayoutActivity<HotelItemDetailContract.View, HotelItemDetailContract.Presenter>(), HotelItemDetailContract.View, TakeTelephoneDialog.TakeTelPhoneListener {


    /**
     * Built on the first showDialog call and reused after that, so only the telephone passed on
     * that first call reaches the dialog.
     */
    private var bottomSheetDialog: TakeTelephoneDialog? = null
    /**
     * Running sum of every vertical scroll delta, in pixels. It is never reset, including when
     * showDataView rebuilds the list.
     */
    private var distance = 0
    private val mLltTitle: View by bind(R.id.llt_title)
    private val mVStatus: View by bind(R.id.v_status)
    private val mCltMain: ConstraintLayout by bind(R.id.clt_main)
    private val mCltContent: ConstraintLayout by bind(R.id.clt_content)
    private val mIvExpired: ImageView by bind(R.id.iv_expired)
    private val mViewExpired: View by bind(R.id.frm_expired)
    private val mIvTitle: TextView by bind(R.id.toolbar_title)
    private val mBtn: RoundedButton by bind(R.id.btn_order_now)
    /**
     * These keys must stay equal to the literals used in startWithDetail and startWithOrderId,
     * which repeat them because the companion cannot read these instance fields.
     */
    private val DETAIL_BEAN = "detail_bean"
    private val ORDER_ID = "id"
    /**
     * Set whenever data is shown. The order button and getData both read it, so once it is
     * non-null no further network request is made.
     */
    var mDetailModel: HotelItemDetailBean? = null

    /**
     * 1美食，2风光，3玩乐
     * 用于区分滑动过程中 改变状态栏的样式
     */
    private var type: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so anything the base onCreate does with this flag
        // already sees false.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // A saved-state bean takes priority over the intent extra. When both are absent the model
        // stays null and getData falls back to a fetch by id.
        mDetailModel = savedInstanceState?.getParcelable(DETAIL_BEAN) ?: intent?.getParcelableExtra(
            DETAIL_BEAN
        )
        initListener()
        getData()

    }

    @SuppressLint("MissingPermission")
    private fun getData() {
        // Null when the screen was started with startWithDetail. In that case mDetailModel is set
        // and the id is never used.
        val orderId = intent.getStringExtra(ORDER_ID)
        //当位置权限被关闭后 默认位置留空
        val isPermiss =
            AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
        var location: Location? = null
        if (isPermiss) {
            val mgr = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The last cached network fix, which may be null even when permission is granted.
            location = mgr.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        }
        // With a model already present the page renders locally. Otherwise the presenter is asked.
        // If location is null, Kotlin turns both coordinates into the text "null" rather than
        // passing null.
        mDetailModel?.let { showDataView(it) } ?: run {
            mPresenter.getHotelItemDetail(orderId, location?.latitude.toString(), location?.longitude.toString())
        }
    }

    override fun onRetryClick() {
        // Repeats the whole load. After a successful fetch the stored model is simply re-rendered.
        getData()
    }

    private fun initListener() {
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The title logic below depends on the total offset, not the single step. For
                // example, steps of 30 and 50 give 80.
                distance += dy
                when (type) {
                    // Categories 0 and 2 have a transparent header over the image. The title bar
                    // stays invisible until more than 68 px have been scrolled, so 80 shows it and
                    // scrolling back to 60 hides it again.
                    0, 2 -> {
                        if (distance <= 68) {
                            if (mLltTitle.isVisible()) {
                                mLltTitle.setInvisible()
                            }
                            return
                        } else {
                            if (!mLltTitle.isVisible()) {
                                mLltTitle.show()
                            }
                            // The title text is filled only once, when it is empty, to avoid
                            // re-setting it on every scroll event.
                            if (mIvTitle.text.toString().isEmpty()) {
                                mIvTitle.text = getFormattedString(R.string.chat_friends_details)
                            }
                        }
                    }
                    else -> {
                        // Other categories keep the bar visible and toggle only the text. It is
                        // set past 20 px and cleared at 20 px or less, so 25 shows the title and
                        // 15 blanks it.
                        if (!mLltTitle.isVisible()) {
                            mLltTitle.show()
                        }
                        if (distance > 20 && TextUtils.isEmpty(mIvTitle.text.toString())) {
                            mIvTitle.text = getFormattedString(R.string.chat_friends_details)
                        } else {
                            if (distance <= 20 && !TextUtils.isEmpty(mIvTitle.text.toString())) {
                                mIvTitle.text = ""
                            }
                        }

                    }
                }
            }
        })
        // throttleFirst lets through only the first click in each 500 ms window, which stops
        // double taps from opening the next screen twice. A click before any data has loaded does
        // nothing.
        RxView.clicks(mBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mDetailModel?.let { ChooseDemandActivity.start(this, it) }
        }
    }

    private fun showDataView(detail: HotelItemDetailBean) {
        //判断状态
        when (detail.status) {
            1 -> {
                mViewExpired.setInvisible()
                mIvExpired.setInvisible()
                //展示底部按钮
                mBtn.show()
                mDetailModel = detail
                // Both lists are emptied before rebuilding, so a retry or re-render does not stack
                // duplicate sections.
                adapters.clear()
                delegateAdapter?.clear()
                // Stored for the scroll listener, which reads type on every scroll event.
                type = detail.cat_type
                when (detail.cat_type) {
                    0, 2 -> {
                        mVStatus.show()
                        setTransparentBar(true)
                        // Cloning from the layout resource resets constraints to the XML defaults.
                        // The content is then pinned to all four parent edges so it draws under
                        // the transparent status bar.
                        ConstraintSet().also {
                            it.clone(this, R.layout.activity_hotel_details)
                            it.clear(mCltMain.id)
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.TOP,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.TOP
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.LEFT,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.LEFT
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM
                            )
                            it.applyTo(mCltMain)
                        }
                        // The header adapter receives a back callback, since the header replaces
                        // the hidden title bar.
                        adapters.add(HotelHeadAdapter(this, detail) {
                            onBackPressed()
                        }
                        )
                    }
                    else -> {
                        mVStatus.setInvisible()
                        mLltTitle.show()
                        setWhiteStatus()
                        ConstraintSet().also {
                            it.clone(this, R.layout.activity_hotel_details)
                            it.clear(mCltMain.id)
                            // Here the content top is anchored to the title bar's bottom instead
                            // of the parent, so it starts below the white bar.
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.TOP,
                                mLltTitle.id,
                                ConstraintSet.BOTTOM
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.LEFT,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.LEFT
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.RIGHT,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.RIGHT
                            )
                            it.connect(
                                mCltContent.id,
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM
                            )
                            it.applyTo(mCltMain)
                        }
                        adapters.add(HotelFoodHeadAdapter(this, detail))
                        //展示图片
                        detail.picture?.let {
                            adapters.add(HotelFoodPictureAdapter(this, detail.good_id, it))
                        }
                    }
                }
                //展示中间部分
                //地址 电话
                adapters.add(HotelFoodPositionAdapter(this, detail, { _ ->
                    showDialog(detail.tel)
                }, { LocationMapActivity.start(this, detail) }))
                // Categories 1 and 3 use the eat-style recommendation list and every other
                // category uses the general one. Either list is added only when recommend is
                // non-null and non-empty.
                when (detail.cat_type) {
                    1, 3 -> {
                        detail.recommend?.let {
                            if (it.isNotEmpty()) {
                                adapters.add(HotelSimilarEatAdapter(this, it))
                            }

                        }
                    }
                    else -> {
                        detail.recommend?.let {
                            if (it.isNotEmpty()) {
                                adapters.add(HotelSimilarAdapter(this, it))
                            }

                        }
                    }
                }

                // The adapter set is replaced wholesale and a full refresh follows, matching the
                // clear done at the start.
                delegateAdapter?.setAdapters(adapters)
                delegateAdapter?.notifyDataSetChanged()
            }
            else -> {
                // For any status other than 1, the list and button are hidden and the expired
                // overlay is shown. Categories 1, 2 and 3 pick an image; any other category keeps
                // whatever image was there.
                mBtn.setInvisible()
                mRecyclerView.setInvisible()
                mViewExpired.show()
                mIvExpired.show()
                when (detail.cat_type) {
                    1 -> {
                        mIvExpired.setImageResource(R.drawable.expired_food)
                    }
                    2 -> {
                        mIvExpired.setImageResource(R.drawable.expired_landscape)
                    }
                    3 -> {
                        mIvExpired.setImageResource(R.drawable.expired_funny)
                    }
                }
            }
        }

    }

    private fun showDialog(telephone: String) {
        // Lazy creation keeps one dialog instance for the lifetime of the activity.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = TakeTelephoneDialog(
                this,
                this, telephone
            )
        }
        bottomSheetDialog?.show()
    }

    override fun getHotelItemDetailFail(code: Int) {
        // The overlay is shown for every failure code. Codes -3, -4 and -5 each set a background
        // drawable, and any other code leaves the background unchanged.
        mViewExpired.show()
        mIvExpired.show()
        when (code) {
            -3 -> mIvExpired.setBackgroundResource(R.drawable.expired_funny)
            -4 -> mIvExpired.setBackgroundResource(R.drawable.expired_landscape)
            -5 -> mIvExpired.setBackgroundResource(R.drawable.expired_food)
        }

    }

    override fun getHotelItemDetailSuccess(model: HotelItemDetailBean) {
        // Stored before rendering so the order button and later retries use this model.
        mDetailModel = model
        showDataView(model)
    }

    override fun onClick(num: String) {
        // Called back by TakeTelephoneDialog with the chosen number. Dialing goes through the
        // context from UIUtil.getContext rather than this activity.
        dialPhone(num, UIUtil.getContext())
    }

    companion object {
        /**
         * Passing the full bean lets the screen render at once without a network request.
         */
        fun startWithDetail(mContext: Context, model: HotelItemDetailBean) {
            val intent = Intent(mContext, HotelDetailsActivity::class.java)
            intent.putExtra("detail_bean", model)
            mContext.startActivity(intent)
        }

        /**
         * Passing only the id makes getData fetch the details through the presenter.
         */
        fun startWithOrderId(mContext: Context, order_id: String) {
            val intent = Intent(mContext, HotelDetailsActivity::class.java)
            intent.putExtra("id", order_id)
            mContext.startActivity(intent)
        }
    }
}
