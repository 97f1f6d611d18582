/*
 * Shows the people matched by a shake and lets the user pick some of them to add as friends. The
 * ShakeResultModel arrives as an intent extra on first launch, or from the saved-state bundle
 * after recreation. Its list feeds a FriendShakeAdapter, and each callback from that adapter
 * refreshes the add button. Tapping the button hands the selected uids and the shake id to the
 * presenter. The contract callback addFriendSuccess passes the added uids back to the adapter and
 * refreshes the button again.
 */
package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.FriendShakeAdapter
import com.zennorel.lemapay.ui.chat.contract.FriendShakeResultContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendShakeResultImpl
import com.zennorel.lemapay.ui.chat.model.ShakeResultModel

@LayoutRes(layout = R.layout.activity_shake_result)
@Presenter(className = FriendShakeResultImpl::class)
class ShakeResultActivity : BaseMvpActivity<FriendShakeResultContract.View, FriendShakeResultContract.Presenter>(), FriendShakeResultContract.View {

    companion object {
        const val FRIEND_LIST = "friend_list"
        /**
         * An Activity context can start the screen in its own task, but any other context needs
         * FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
         */
        fun start(context: Context, wrapper: ShakeResultModel) {
            val intent = Intent(context, ShakeResultActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(FRIEND_LIST, wrapper)
            context.startActivity(intent)
        }
    }


    private val recyclerView: RecyclerView by lazy(bind(R.id.recycler_view))
    private val tvAdd: TextView by lazy(bind(R.id.tv_add))
    private val ivClose: View by lazy(bind(R.id.iv_close))
    /**
     * Both of these fields are assigned in onCreate, so calling updateUI or addFriendSuccess
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mFriendShakeAdapter: FriendShakeAdapter
    private lateinit var wrapper: ShakeResultModel

    /**
     * The button is enabled only while at least one uid is selected. For example, three selected
     * uids give an enabled button whose label is formatted with 3, and zero gives a disabled
     * button with the plain label.
     */
    private fun updateUI() {
        tvAdd.isEnabled = mFriendShakeAdapter.getSelectedUids().size > 0
        if (mFriendShakeAdapter.getSelectedUids().size > 0) {
            tvAdd.text = getString(R.string.chat_add_friend_count, mFriendShakeAdapter.getSelectedUids().size)
        } else {
            tvAdd.text = getString(R.string.chat_add_friend)
        }
    }

    override fun addFriendSuccess(list: HashSet<String>) {
        mFriendShakeAdapter.addAddedUids(list)
        updateUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        // A recreated activity reads the model written in onSaveInstanceState rather than the
        // intent. If the extra is missing, the !! makes onCreate throw.
        wrapper = if (savedInstanceState == null) intent?.getParcelableExtra<ShakeResultModel>(FRIEND_LIST)!! else savedInstanceState.getParcelable<ShakeResultModel>(FRIEND_LIST)!!

        recyclerView.setLinearLayoutWithDivider(this@ShakeResultActivity, enableDecorator = true)

        // Whenever the adapter invokes this lambda, the button's state and label are recalculated.
        mFriendShakeAdapter = FriendShakeAdapter(wrapper.list) {
            updateUI()
        }
        recyclerView.adapter = mFriendShakeAdapter

        tvAdd.setOnClickListener {
            // No request is sent without a network connection; otherwise the current selection is
            // sent together with wrapper.shake_id.
            runIfNetworkConnected {
                mPresenter.addFriends(mFriendShakeAdapter.getSelectedUids(), wrapper.shake_id)
            }
        }
        ivClose.setOnClickListener {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The model is saved under the same key onCreate reads, so a recreated activity gets back
        // the same list and shake id.
        outState.putParcelable(FRIEND_LIST, wrapper)
    }

}
