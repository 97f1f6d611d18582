/*
 * Shows a bill status tip bar that stays hidden until setBillStatus picks a style from the type
 * code. TAG_YPE_TIME_OUT, TAG_YPE_BILL_OUT and TAG_YPE_BILL_PRE get a bubble with a close button.
 * Tapping close saves the time in SPUtils under LE_BEI_CLICK_CLOSE_TIME, so later setBillStatus
 * calls keep those tips hidden for the rest of that day. TAG_YPE_DISABLE shows a red tip whose
 * title opens CallServiceFragment. The stored tipType decides where a click on the whole view
 * navigates.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickSpan
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.home.model.BillParamsType
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.blankj.utilcode.util.SPUtils

/**
 * description : 乐贝状态提示view
 */

class LeBeiTipTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null,
                                                 defStyle: Int = 0) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * Holds the last type given to setBillStatus and is read by the root click listener; before
     * the first call it is 0.
     */
    private var tipType = 0

    private val mRltMain by lazy { findViewById<View>(R.id.rlt_tio_main) }

    private val mTitleView by lazy { findViewById<TextView>(R.id.title) }

    private val mCloseView by lazy { findViewById<ImageView>(R.id.close) }

    private var onClosedListener: OnClosedListener? = null

    init{
        LayoutInflater.from(context).inflate(R.layout.view_le_bei_bill_tip, this, true)
        // TIME_OUT and BILL_OUT open the bill screen at its default position, and BILL_PRE opens
        // it at position 1; any other type ignores the click.
        setOnClickListener {
            if (tipType == BillParamsType.TAG_YPE_TIME_OUT || tipType == BillParamsType.TAG_YPE_BILL_OUT) {
                MyBillMainActivity.launch(context)
            } else if(tipType == BillParamsType.TAG_YPE_BILL_PRE){
                MyBillMainActivity.launch(context, position = 1)
            }
        }
        mCloseView.setOnClickListener {
            // The listener runs before the close time is saved and the view is hidden.
            onClosedListener?.onClosed()
            SPUtils.getInstance().put("LE_BEI_CLICK_CLOSE_TIME", System.currentTimeMillis())
            this@LeBeiTipTextView.setInvisible()
        }
        // Starts hidden so nothing appears until setBillStatus decides.
        setInvisible()
    }

    fun setBillStatus(type: Int, tip: String, childFragmentManager: FragmentManager){
        tipType = type
        mTitleView.text = tip
        if (type == BillParamsType.TAG_YPE_TIME_OUT || type == BillParamsType.TAG_YPE_BILL_OUT || type == BillParamsType.TAG_YPE_BILL_PRE ){
            mRltMain.setBackgroundResource(R.drawable.ic_lebei_bubble)
            // Clears the listener and left drawable that an earlier disable call may have set.
            // setOnClickListener marks a view clickable even when passed null, so isClickable is
            // reset after it.
            mTitleView.setOnClickListener(null)
            mTitleView.isClickable = false
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            mTitleView.setTextColor(getColor(R.color.white))
            show(mCloseView)
            val closeTime = SPUtils.getInstance().getLong("LE_BEI_CLICK_CLOSE_TIME", 0)
            // A close at 09:00 today gives the same day, so the view stays hidden; a close
            // yesterday, or no stored time (0), shows it.
            if (!DateTimeUtil.isSameDay(closeTime, System.currentTimeMillis())){
                show(this)
            }else{
                setInvisible()
            }
        }else if(type == BillParamsType.TAG_YPE_DISABLE){
            // Uses the caller's fragment manager, so the dialog is shown as a child of the host
            // fragment.
            mTitleView.setOnClickListener {
                CallServiceFragment().show(childFragmentManager, "service")
            }
            // Replaces the plain text set above with a copy that colors the dialog_contract_title
            // substring.
            val result =
                tip.setClickSpan(
                    getStringResource(R.string.dialog_contract_title, context),
                    getColor(R.color.c_2086f9)
                ) {}
            mTitleView.text = result
            mTitleView.setLeftDrawableRes(R.drawable.ic_fund_error)
            mRltMain.setBackgroundResource(R.drawable.bg_circle_fff2ee_8dp)
            mTitleView.setTextColor(getColor(R.color.color_ef5a5a))
            // This branch ignores the stored close time, so the tip always shows.
            mCloseView.setInvisible()
            show(this)
        }else{
            // Hides the view for any other type but keeps the previous styling.
            setInvisible()
        }
    }

    fun setOnClosedListener(listener: OnClosedListener){
        onClosedListener = listener
    }

    interface OnClosedListener {
        fun onClosed()
    }

    companion object
}
