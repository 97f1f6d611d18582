/*
 * Bottom sheet for choosing a payment type; it reports the choice to OnPayTypeChangeListener as 1,
 * 2 or 3 and closes itself. A state panel shows either loading or an error, whose retry button is
 * forwarded to mRetryListener, until isOpenLebei receives a PayTypeModel and reveals the rows.
 * isOpenLebei stores the lebei state in the lewallet TextView's tag. selectType reads that tag to
 * choose the check icons, so the lebei icon is only painted after data arrives.
 */
package com.zennorel.lemapay.ui.home.weight

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.PayTypeModel

class PayTypeDialog(context: Context,var mListener: OnPayTypeChangeListener) :
    Dialog(context, R.style.PayTypeDialogStyle), View.OnClickListener {

    /**
     * Current type: 1 is the lewallet row and 2 is the lebei row. It starts at 1 and only initType
     * changes it; row clicks repaint the icons without updating it.
     */
    private var mType = 1

    private val mLltPayType : LinearLayout

    private val mErrorLayout : View

    private val mFltState : View

    private val mTvPayAnother : TextView

    private val mTvLebei : TextView

    private val mTvLewallet : TextView

    private val mLoadLottie : LottieAnimationView

    private val mRltLebei : View

    private val mTvLabelUnavailable : TextView

    var mRetryListener: LoadDataLayout.onRetryListener? =null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_dialog, null)
        setContentView(view)
        applyBottomDialogLayout()
        mLltPayType = view.findViewById(R.id.llt_pay_type)
        mErrorLayout = view.findViewById(R.id.layout_error)
        mFltState = view.findViewById(R.id.flt_state)
        mTvPayAnother = view.findViewById(R.id.tv_pay_another)
        mTvLebei = view.findViewById(R.id.tv_pay_lebei)
        mTvLewallet = view.findViewById(R.id.tv_pay_lewallet)
        mLoadLottie = view.findViewById(R.id.loadLottie)
        mRltLebei = view.findViewById(R.id.rlt_pay_lebei)
        mTvLabelUnavailable = view.findViewById(R.id.tv_label_unavailable)

        mTvPayAnother.setOnClickListener(this)
        mTvLewallet.setOnClickListener(this)
        mRltLebei.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_retry).setOnClickListener(this)
        mType = 1
    }

    fun initType(type : Int){
        mType = type
        selectType(mType)
    }

    /**
     * Reveals the list by hiding the state panel. When the lebei state is not 1, the row shows the
     * unavailable label and ignores taps, and if type 2 was current the icons fall back to
     * lewallet.
     */
    fun isOpenLebei(payTypeModel: PayTypeModel) {
        mLltPayType.show()
        mFltState.setGone()
        // the tag keeps the lebei state for selectType
        mTvLewallet.tag = payTypeModel.lebeiState.state
        if (payTypeModel.lebeiState.state == 1) {
            mRltLebei.isClickable = true
            mTvLebei.setRightDrawableRes(
                if (mType == 1) {
                    R.drawable.icon_currency_unselect
                } else R.drawable.icon_currency_selected
            )
        } else {
            mTvLabelUnavailable.show()
            mRltLebei.isClickable = false
            if (2 == mType){
                selectType(1)
            }
        }

        // If the first payment entry has key 2, the lebei row is moved to the top; it must be
        // removed first because a view can have only one parent.
        if (!payTypeModel.mPaymentList.isNullOrEmpty() && payTypeModel.mPaymentList[0].key == 2){
            mLltPayType.removeView(mRltLebei)
            mLltPayType.addView(mRltLebei,0)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_retry -> {
                mRetryListener?.onRetryClick()
            }
            R.id.tv_pay_another -> {
                // Code 3 is used for pay another; unlike the other rows, this branch repaints no
                // icons.
                mListener.onPayTypeChange(3)
                dismiss()
            }
            R.id.tv_pay_lewallet -> {
                mListener.onPayTypeChange(1)
                dismiss()
                selectType(1)
            }
            R.id.rlt_pay_lebei -> {
                mListener.onPayTypeChange(2)
                dismiss()
                selectType(2)
            }
            else -> {
            }
        }
    }

     fun selectType(type: Int) {
        // The tag holds the lebei state from isOpenLebei: 1 draws the lebei icon from type, 0
        // removes it, and any other value, including null before data arrives, leaves it
        // untouched. For example, tag 1 and type 2 show lebei selected and lewallet unselected.
        if (mTvLewallet.tag == 1) {
            mTvLebei.setRightDrawableRes(
                if (type == 1) {
                    R.drawable.icon_currency_unselect
                } else R.drawable.icon_currency_selected
            )
        } else if (mTvLewallet.tag == 0) {
            mTvLebei.setRightDrawable(null)
        }


        when (type) {
            1 -> {
                mTvLewallet.setRightDrawableRes(R.drawable.icon_currency_selected)
            }
            2 -> {
                mTvLewallet.setRightDrawableRes(R.drawable.icon_currency_unselect)
            }
            else -> {

            }
        }
    }

    fun setRetryListener(listener : LoadDataLayout.onRetryListener){
        mRetryListener = listener
    }
    /**
     * showLoading and showError swap the animation and the error view inside the same state panel,
     * which isOpenLebei hides again.
     */
    fun showLoading(){
        mFltState.show()
        mLoadLottie.show()
        mErrorLayout.setGone()
        mLoadLottie.playAnimation()
    }
    fun showError(){
        mFltState.show()
        mErrorLayout.show()
        mLoadLottie.setGone()
        mLoadLottie.cancelAnimation()
    }
    /**
     * Returns this so the call can be chained before show().
     */
    fun showPayAnother():PayTypeDialog{
        mTvPayAnother.show()
        return this
    }

    interface OnPayTypeChangeListener{
        fun onPayTypeChange(type : Int,isClick:Boolean? =true)
    }

    companion object
}
