/*
 * A bottom-sheet dialog shows four option rows for a friend and forwards each tap to a
 * host-supplied OnClickOptListener. Each row's view is found lazily from the inflated layout.
 * Listeners are attached in onActivityCreated. Each tap runs inside runIfNetworkConnected, calls
 * its listener method and then dismisses the dialog.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R

class FriendOptDialogFragment : BaseBottomDialogFragment() {

    /**
     * The lookup runs on first access, so it must come after the view is created. The cast throws
     * if view is still null or the id is missing from the layout.
     */
    private val deleteLazy = lazy { view?.findViewById<View>(R.id.tv_delete) as View }

    private fun getDeleteView() = deleteLazy.value

    private val blackFriendLazy = lazy { view?.findViewById<View>(R.id.tv_black_friend) as View }

    private fun getBlackFriendView() = blackFriendLazy.value

    private val recommendLazy = lazy { view?.findViewById<View>(R.id.tv_recommend) as View }

    private fun getRecommendView() = recommendLazy.value

    private val complaintLazy = lazy { view?.findViewById<View>(R.id.tv_complaint) as View }

    private fun getComplaintView() = complaintLazy.value

    override fun getLayoutResource(): Int {
        return R.layout.fragment_friend_opt
    }

    /**
     * Listeners are attached here, after the view exists, so the lazy lookups find the inflated
     * rows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
    }

    private fun initListener() {
        getDeleteView().setOnClickListener {
            // A tap while the fragment is detached from its activity is ignored.
            val mActivity = activity ?: return@setOnClickListener
            mActivity.runIfNetworkConnected {
                // If setListener was never called, the action is skipped but the dialog still
                // dismisses.
                listener?.onDeleteClick()
                dismissSafely()
            }
        }
        getBlackFriendView().setOnClickListener {
            val mActivity = activity ?: return@setOnClickListener
            mActivity.runIfNetworkConnected {
                listener?.onBlackFriendClick()
                dismissSafely()
            }
        }
        getRecommendView().setOnClickListener {
            val mActivity = activity ?: return@setOnClickListener
            mActivity.runIfNetworkConnected {
                listener?.onRecommendClick()
                dismissSafely()
            }
        }
        getComplaintView().setOnClickListener {
            val mActivity = activity ?: return@setOnClickListener
            mActivity.runIfNetworkConnected {
                listener?.onComplaintClick()
                dismissSafely()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var listener: OnClickOptListener? = null

    fun setListener(listener: OnClickOptListener) {
        this.listener = listener
    }

    interface OnClickOptListener {
        fun onDeleteClick()
        fun onBlackFriendClick()
        fun onRecommendClick()
        fun onComplaintClick()
    }

    companion object {
        fun newInstance(): FriendOptDialogFragment {
            return FriendOptDialogFragment()
        }
    }
}
