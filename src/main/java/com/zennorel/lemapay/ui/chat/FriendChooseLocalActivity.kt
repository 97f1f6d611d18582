/*
 * A friend picker that lets the user select from a list of FriendModel handed in by the caller,
 * filter it by typing, and return the choice by event. IntentBuilder puts the options into the
 * Intent and places the list in DispatchParamHelper. onCreate takes the list back and builds the
 * adapter. Each search text change goes to the presenter, and the results come back through
 * onSearchFinish. The next menu item turns the selection into a ContactChoiceSelectFinishEvent
 * tagged with the caller's sign, after an optional confirm dialog, and then finishes.
 */
package com.zennorel.lemapay.ui.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.FriendChooseLocalAdapter
import com.zennorel.lemapay.ui.chat.contract.FriendLocalContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendLocalImpl
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.model.FriendModelWrapper
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 本地的好友选择（可根据数据来源，获取不同的结果）
 */
@Presenter(className = FriendLocalImpl::class)
@LayoutRes(layout = R.layout.activity_friend_local_choose)
class FriendChooseLocalActivity : BaseMvpActivity<FriendLocalContract.View, FriendLocalContract.Presenter>(),
    FriendLocalContract.View {

    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val mEtSearch by lazy { findViewById<XEditText>(R.id.edit_text) }

    /**
     * Replaces the shown rows with the filtered list, then refreshes the empty state and the menu
     * so the button reflects the current selection.
     */
    override fun onSearchFinish(list: List<FriendModel>) {
        mFriendChooseLocalAdapter?.setNewData(list)
        updateUI()
        invalidateOptionsMenu()
    }

    private var mFriendChooseLocalAdapter: FriendChooseLocalAdapter? = null
    private var wrapper: FriendModelWrapper? = null

    /**
     * 是否显示确认框
     */
    private var isShowDialog = false

    private var mEventBusSign = ""
    private var mTitle = ""
    private var mMaxCount = 1000

    private var dlgTitle = ""

    private fun sendChoiceEventAndFinish() {
        // With no adapter, nothing is posted and the screen stays open.
        val friendList = mFriendChooseLocalAdapter?.selectedList ?: return
        ContactChoiceSelectFinishEvent.post(
            mEventBusSign,
            ContactChoiceCache.transferChoice(friendList)
        )
        finish()
    }

    private fun showConfirmDialog() {
        alertDialog {
            title = dlgTitle
            positiveButton {
                // Only the positive button sends the choice, and only through
                // runIfNetworkConnected. The negative button just closes the dialog.
                runIfNetworkConnected {
                    sendChoiceEventAndFinish()
                }
            }
            negativeButton()
            show()
        }
    }

    private fun updateUI() {
        // A missing adapter counts as zero rows, so the layout shows the empty image and
        // background.
        val count = mFriendChooseLocalAdapter?.data?.size ?: 0
        if (count > 0) {
            mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        } else {
            mLoadDataLayout?.setStatus(LoadDataLayout.EMPTY)
            mLoadDataLayout!!.setEmptyImage(R.drawable.ic_chat_list_default)
            mLoadDataLayout!!.setEmptyBackgroundColor(R.color.color_f3f4f8.getColor())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The friend list does not travel in the Intent. IntentBuilder.fillIntent puts it into
        // DispatchParamHelper, and it is taken back here; after a configuration change it comes
        // from the retained non-configuration instance.
        val wrapper =
            DispatchParamHelper.getInstance().takeParam(FriendModelWrapper::class.java)
                ?: lastCustomNonConfigurationInstance as FriendModelWrapper
        this.wrapper = wrapper

        // The callback runs on selection changes and triggers onPrepareOptionsMenu, which recounts
        // the selected rows.
        mFriendChooseLocalAdapter = FriendChooseLocalAdapter(wrapper.list) {
            invalidateOptionsMenu()
        }
        // Uses mMaxCount as it stands here, so setupIntent must have filled it first for the
        // caller's limit to reach the adapter.
        mFriendChooseLocalAdapter?.setMaxCount(mMaxCount)

        mRecyclerView.setLinearLayoutWithDivider(this)
        mRecyclerView.adapter = mFriendChooseLocalAdapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any scroll state change drops focus from the search box and hides the keyboard.
                mEtSearch.clearFocus()
                KeyboardUtils.hideSoftInput(mEtSearch)
            }
        })

        mEtSearch.addOnTextChangedListener {
            // Always filters wrapper.list, the full original list, not the currently shown rows,
            // so deleting text brings hidden friends back.
            mPresenter.searchLocalFriends(wrapper.list, it.toString())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_group_next, menu)
        val menuItem = menu?.findItem(R.id.menu_next)
        menuItem?.let { item ->
            //点击进入下一步
            item.actionView?.setOnClickListener { onOptionsItemSelected(item) }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_next -> {
                // isShowDialog comes from setDialog through the intent or the saved bundle.
                if (isShowDialog) {
                    showConfirmDialog()
                } else {
                    sendChoiceEventAndFinish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuItem = menu?.findItem(R.id.menu_next)
        val btNext = menuItem?.actionView?.findViewById<RoundedButton>(R.id.bt_next)
        menuItem?.let {
            //根据选中的数量更新按钮
            val selectCount = mFriendChooseLocalAdapter?.selectedList?.size ?: 0
            // For example, 3 selected rows enable the button and set the friend_complete_count
            // text with 3, while 0 disables it and shows friend_complete.
            btNext?.isEnabled = selectCount > 0
            it.title =
                if (selectCount > 0) getString(R.string.friend_complete_count, selectCount) else
                    getString(
                    R.string.friend_complete
                )
            btNext?.text = it.title
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Hands the list across a configuration change, where DispatchParamHelper no longer holds it
     * and onCreate falls back to this value.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any? = wrapper

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("choose_title_code", mTitle)
        outState.putString("choose_sign_code", mEventBusSign)
        outState.putInt("choose_max_count", mMaxCount)
        outState.putBoolean("choose_is_show_dialog", isShowDialog)
        outState.putString("choose_dialog_title", dlgTitle)
    }

    /**
     * 通过Intent获取输入的参数
     */
    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)

        // A fresh start reads every option from the intent. On recreation, title, sign, max
        // count and the dialog options come from the saved bundle.
        if (savedInstanceState == null) {
            mTitle = intent.getStringExtra(
                "choose_title_code"
            )
            mEventBusSign = intent.getStringExtra(
                "choose_sign_code"
            )
            mMaxCount = intent.getIntExtra(
                "choose_max_count",
                mMaxCount
            )
            // The dialog extras are only written when showDialog was true, so otherwise this stays
            // false and dlgTitle becomes an empty string.
            isShowDialog = intent.getBooleanExtra(
                "choose_is_show_dialog",
                isShowDialog
            )
            dlgTitle = intent.getStringExtra(
                "choose_dialog_title"
            ) ?: ""
        } else {
            mTitle = savedInstanceState.getString("choose_title_code")
                ?: mTitle
            mEventBusSign = savedInstanceState.getString("choose_sign_code")
                ?: mEventBusSign
            mMaxCount =
                savedInstanceState.getInt("choose_max_count")
            isShowDialog = savedInstanceState.getBoolean("choose_is_show_dialog")
            dlgTitle = savedInstanceState.getString("choose_dialog_title") ?: ""
        }
        setTitle(mTitle)
    }

    companion object {

        class IntentBuilder(private var mContext: Context) {

            private var wrapper: FriendModelWrapper? = null
            /**
             * The default title is read from a string resource through the given context, and
             * setTitle can override it.
             */
            private var title = getStringResource(R.string.local_group_choose_title, mContext)
            private var sign = ""
            private var maxCount = 1000
            private var showDialog = false
            private var dialogTitle = ""

            fun setWrapper(
                wrapper: FriendModelWrapper
            ): IntentBuilder {
                this.wrapper = wrapper
                return this
            }

            fun setTitle(title: String): IntentBuilder {
                this.title = title
                return this
            }

            fun setSign(sign: String): IntentBuilder {
                this.sign = sign
                return this
            }

            /**
             * 是否显示确定Dialog框
             */
            fun setDialog(isShowDialog: Boolean, title: String): IntentBuilder {
                this.showDialog = isShowDialog
                this.dialogTitle = title
                return this
            }

            /**
             * 填充Intent数据
             */
            private fun fillIntent(intent: Intent) {
                // Each key here must match what setupIntent and onSaveInstanceState read.
                intent.putExtra(
                    "choose_title_code",
                    title
                )
                intent.putExtra(
                    "choose_sign_code",
                    sign
                )
                intent.putExtra(
                    "choose_max_count",
                    maxCount
                )
                if (showDialog) {
                    intent.putExtra(
                        "choose_is_show_dialog",
                        showDialog
                    )
                    intent.putExtra(
                        "choose_dialog_title",
                        dialogTitle
                    )
                }
                wrapper?.let {
                    // Stashing the list is a side effect, so every call to createIntent or start
                    // puts it into DispatchParamHelper again.
                    DispatchParamHelper.getInstance().putParam(it)
                }
            }

            private fun createIntent(): Intent {
                val intent = Intent(mContext, FriendChooseLocalActivity::class.java)
                fillIntent(intent)
                return intent
            }

            fun start() {
                val intent = createIntent()

                if (mContext is Activity) {
                    //Do nothing
                } else {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                mContext.startActivity(intent)
            }
        }
    }
}
