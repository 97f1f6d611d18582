/*
 * Shows one status panel whose content depends on a flow status code. newInstance packs the status
 * code, the tip text and a highlight keyword into the fragment arguments. onActivityCreated reads
 * them back and hands them to updateStatus, which picks the title, text colour and text for that
 * status. Several branches split the tip on "#" into a main line and an optional second line. The
 * view getters look views up on each access, so updateStatus only works once the fragment view
 * exists.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseLazyUnMvpFragment
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.LeBeiUserModel
import com.zennorel.lemapay.ui.home.weight.LebeiHeaderSpannableString
import com.zennorel.lemapay.ui.me.AmountApplyInputActivity

class LebeiTipFragment :BaseLazyUnMvpFragment(){

    override fun getLayoutResource() =  R.layout.fragment_of_le_bei_tip

    /**
     * Each view is looked up in the current fragment view on every access. Reading one before the fragment
     * has a view fails the cast, so use these only from onActivityCreated onward.
     */
    private val title: TextView get() = view?.findViewById<View>(R.id.title) as TextView
    private val mTvInfo: TextView get() = view?.findViewById<View>(R.id.info) as TextView
    private val tv_hint: TextView get() = view?.findViewById<View>(R.id.tv_hint) as TextView
    private val ll_agree: View get() = view?.findViewById<View>(R.id.ll_agree) as View
    private val ll_on_line_not: View get() = view?.findViewById<View>(R.id.ll_on_line_not) as View
    private val subInfo: TextView get() = view?.findViewById<View>(R.id.sub_info) as TextView
    private val tv_title: TextView get() = view?.findViewById<View>(R.id.tv_title) as TextView
    private val tv_agree: TextView get() = view?.findViewById<View>(R.id.tv_agree) as TextView


    companion object {
        const val LEBEI_STATUS = "lebei_status"
        const val LEBEI_STATUS_STRING = "lebei_status_string"
        const val KEYWORD = "keyword"
        /**
         * The three constants are the argument keys. The keyword is read only by the LE_BEI_ERROR
         * branch of updateStatus.
         */
        fun newInstance(status:Int,tip:String,highlight_str:String) =
            LebeiTipFragment().apply {
                arguments = Bundle().apply {
                    putInt(LEBEI_STATUS, status)
                    putString(LEBEI_STATUS_STRING, tip)
                    putString(KEYWORD, highlight_str)
                }
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments read as status 0 and empty strings. Status 0 then takes whichever
        // branch matches it, or the else branch if none does.
        updateStatus(arguments?.getInt(LEBEI_STATUS)?:0,
            arguments?.getString(LEBEI_STATUS_STRING)?:"",
            arguments?.getString(KEYWORD)?:""
        )

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Each branch writes only the views it uses, so any view it does not touch keeps what it held
     * before. This also applies when this method is called again with a new status.
     */
    fun updateStatus(status:Int,source:String,highlight_str:String){
        when(status){
            LeBeiUserModel.FlowStatusType.LE_BEI_ERROR ->{
                title?.text = getStringResource(R.string.lebei_header_error_title, context)
                mTvInfo?.setTextColor(getColor(R.color.color999))
                // split always returns at least one element, so list[0] is safe even for an empty
                // tip. For "a#b#c", list[0] is "a", list[1] is "b" and "c" is never shown.
                val list = source.split("#")
                mTvInfo?.text = LebeiHeaderSpannableString(requireActivity(),list[0], highlight_str)
                // LinkMovementMethod makes any clickable spans in the text respond to taps.
                mTvInfo?.movementMethod = LinkMovementMethod.getInstance()
                if (list.size>1) {
                    subInfo?.text = list[1]
                    subInfo?.setTextColor(getColor(R.color.color_240_85_33))
                }
            }//永久停止
            LeBeiUserModel.FlowStatusType.LE_BEI_STOP ->{
                title?.text = getStringResource(R.string.lebei_header_stop_title, context)
                mTvInfo?.setTextColor(getColor(R.color.color_240_85_33))
                mTvInfo?.text = source
            }//申请中
            LeBeiUserModel.FlowStatusType.LE_BEI_APPLYING -> {
                title?.text = getStringResource(R.string.lebei_header_reviewing_title, context)
                mTvInfo?.setTextColor(getColor(R.color.color_211_115_0))
                mTvInfo?.text = source
            }//客户未确认
            LeBeiUserModel.FlowStatusType.LE_BEI_CUSTOMER ->{
                title?.text = getStringResource(R.string.lebei_header_no_confirm_title, context)
                mTvInfo?.setTextColor(getColor(R.color.color333))
                val list = source.split("#")
                val lebeiPerfectStr = getStringResource(R.string.lebei_perfect_information, context)
                val lebeiPreviewStr = getStringResource(R.string.lebei_perfect_information_again, context)
                // The highlight is the perfect-information string when the first part contains it.
                // Otherwise it is the "again" string, whether or not that string appears in the
                // text.
                val s = when {
                    list[0].contains(lebeiPerfectStr) -> {
                        LebeiHeaderSpannableString(requireActivity(),list[0], lebeiPerfectStr)
                    }
                    else -> {
                        LebeiHeaderSpannableString(requireActivity(),list[0], lebeiPreviewStr)
                    }
                }
                mTvInfo?.text = s
                mTvInfo?.movementMethod = LinkMovementMethod.getInstance()
                if (list.size>1){
                    subInfo?.text = list[1]
                    subInfo?.setTextColor(getColor(R.color.color_211_115_0))
                }

            }

            //还没有办理过申请乐呗
            LeBeiUserModel.FlowStatusType.LE_BEI_NOT ->{

                val list = source.split("#")
                // Both texts change only when the tip has a "#". For example, "Apply now#Agree"
                // sets tv_title to "Apply now" and tv_agree to "Agree". A tip without "#" leaves
                // both texts as they were, but the section is still shown.
                if (list.size>1) {
                    tv_title?.text = list[0]
                    tv_agree?.text = list[1]
                }
                ll_agree?.show()
                tv_agree?.setOnClickListener {

                    // The apply screen opens, with an empty CurrencyModel, only when
                    // hasCreditAuthority is true; otherwise the tap does nothing here.
                    if (AuthorityUtil.getInstance().hasCreditAuthority()) {
                        AmountApplyInputActivity.start(
                            requireActivity(),
                            CurrencyModel("","")
                        )
                    }
                }
            }

            LeBeiUserModel.FlowStatusType.LE_BEI_ON_LINE_NOT -> {
                // This status shows its own section and puts the whole tip into tv_hint without
                // splitting it.
                ll_on_line_not?.show()
                tv_hint?.text = source
            }else -> {
                // Any status not matched above gets the generic warm-prompt title and the unsplit
                // tip.
                title?.text = getStringResource(R.string.common_warm_prompt, context)
                mTvInfo?.setTextColor(getColor(R.color.color_211_115_0))
                mTvInfo?.text = source
            }
        }


    }



}
