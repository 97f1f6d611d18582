/*
 * Lets the user look up another user by a code or by a phone number with area code, shows the
 * first match and offers a friend request or the friend's profile. The search mode comes from the
 * argument bundle in initView; initData then fills the area code, but only in phone mode. A search
 * click builds the key and hands it to the presenter, whose callbacks show or hide the result row
 * and set the add button's state. mFrien, set by a successful search, feeds the add and profile
 * clicks. The fragment joins EventBusCompat in onViewCreated and leaves in onDestroy, receiving
 * remark-name updates in between.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.CountryCodeUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.chat.contract.SearchFriendContract
import com.zennorel.lemapay.ui.chat.contract.impl.SearchFriendImpl
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.chat.model.SearchFrienModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.splash.AreaCodeActivity
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * SearchFriendImpl is bound as presenter; mPresenter, used in onClick, is inherited from
 * BaseMvpFragment.
 */
@Presenter(className = SearchFriendImpl::class)
@LayoutRes(layout = R.layout.fragment_search_friend)
/**
 *  ⽤户精确搜索
 * */
class SearchFriendFragment : BaseMvpFragment<SearchFriendContract.View, SearchFriendContract.Presenter>(),
    SearchFriendContract.View, View.OnClickListener {

    /**
     * Kept only so a remarks event with an empty remark can fall back to this result's nickname.
     */
    private var loadFriendModel: SearchFrienModel? = null
    /**
     * Set by onSearchFriendSuccess and dereferenced with !! by the add and profile clicks, so
     * those clicks must follow a successful search.
     */
    private var mFrien: SearchFrienModel? = null


    /**
     * Each view below is found lazily in the fragment's view and cast non-null, so first access
     * must happen while the view exists.
     */
    private val mTvAreaCode: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_spinner) as TextView
    }

    private val mEtKeyword: XEditText by lazy {
        view?.findViewById<XEditText>(R.id.et_keyword) as XEditText
    }

    private val mBtnSearch: RoundedButton by lazy {
        view?.findViewById<RoundedButton>(R.id.btn_search) as RoundedButton
    }


    private val mFltFriend: View by lazy {
        view?.findViewById<View>(R.id.flt_item_main) as View
    }
    /**
     * Besides showing the avatar, this view is the shared element for the profile transition.
     */
    val mIvAvatar: ChatAvatarImageView by lazy {
        view?.findViewById<ChatAvatarImageView>(R.id.iv_chat_avatar) as ChatAvatarImageView
    }


    val mTvName: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_title) as TextView
    }

    private val mTvInfo: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_status) as TextView
    }

    private val mTvAddFriend: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_accept) as TextView
    }


    private val mTvNotUser: TextView by lazy {
        view?.findViewById<TextView>(R.id.tv_not_user) as TextView
    }

    private val mLine: View by lazy {
        view?.findViewById<View>(R.id.v_line_main) as View
    }

    /**
     * Overwritten from the arguments in initView, which runs before initData reads it.
     */
    var type = SEARCH_CODE_TYPE
    /**
     * Holds whatever setAreaCode was given, e.g. "+86"; onClick strips "+" when building the
     * search key.
     */
    private var phoneCode = "855"

    companion object {
        private const val SEARCH_TYPE = "search_type"

        /**
         * LemaCode 类型
         * */
        const val SEARCH_CODE_TYPE = 0

        /*
        *  phone 类型
        *
       * */
        const val SEARCH_PHONE_TYPE = 1;

        /**
         * The mode travels in the arguments so it is read back in initView.
         */
        fun newInstance(type: Int): SearchFriendFragment {
            val fragment = SearchFriendFragment()
            val bundle = Bundle()
            bundle.putInt(SEARCH_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * initView must run before initData, since it sets type, which initData checks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        initView(view)
        initListener()
        initData()
    }

    private fun initData() {
        if (type == SEARCH_PHONE_TYPE) {
            // The device's country code is the default, replaced by a saved "area_code" if
            // present; "+" is stripped and re-added, so "86" and "+86" both become "+86".
            var phone = CountryCodeUtil.getCountryCode(requireActivity())
            phone = SPUtils.getInstance().getString("area_code", phone)
            setAreaCode("+" + phone.replace("+", ""))
        }
    }


    private fun initView(view: View) {
        mTvAddFriend.setInvisible()
        mTvAddFriend.text = getStringResource(R.string.chat_add_friend, context)
        val mTvRefuse = view.findViewById<TextView>(R.id.tv_refuse)
        mTvRefuse.setInvisible()
        val arguments = arguments
        // With no arguments the fragment falls back to code search.
        type = if (arguments != null) arguments.getInt(SEARCH_TYPE, SEARCH_CODE_TYPE) else SEARCH_CODE_TYPE

        var tip = 0

        if (type == SEARCH_CODE_TYPE) {
            this.mTvAreaCode.setInvisible()
            this.mEtKeyword.inputType = InputType.TYPE_CLASS_TEXT
            tip = R.string.chat_input_friend_lmcode;
        } else {
            show(this.mTvAreaCode)
            this.mEtKeyword.inputType = InputType.TYPE_CLASS_PHONE
            tip = R.string.chat_input_friend_phone;
        }
        this.mEtKeyword.hint = getStringResource(tip, context)
        // Stays disabled until the text listener sees non-blank input.
        this.mBtnSearch.isEnabled = false
    }


    /**
     * 显示 动钮状态
     * */
    private fun showAddStauts(isAdd: Int) {
        // -2 blocked, -1 addable, 0 request sent, 1 already a friend; only -1 leaves the button
        // clickable. Any other value returns early, leaving the button as it was.
        var tip = 0;
        if (isAdd == -2) {
            mTvAddFriend.isClickable = false
            mTvAddFriend.setBackgroundColor(getColor(R.color.transparent))
            mTvAddFriend.setTextColor(getColor(R.color.color_cccccc))
            tip = R.string.chat_already_black
        } else if (isAdd == -1) {
            mTvAddFriend.isClickable = true
            mTvAddFriend.setBackgroundResource(R.drawable.shape_blue_btn)
            mTvAddFriend.setTextColor(getColor(R.color.white))
            tip = R.string.chat_add_friend
        } else if (isAdd == 0) {
            mTvAddFriend.isClickable = false
            mTvAddFriend.setBackgroundColor(getColor(R.color.transparent))
            mTvAddFriend.setTextColor(getColor(R.color.color_cccccc))
            tip = R.string.chat_has_been_sent
        } else if (isAdd == 1) {
            mTvAddFriend.isClickable = false
            mTvAddFriend.setBackgroundColor(getColor(R.color.transparent))
            mTvAddFriend.setTextColor(getColor(R.color.color_cccccc))
            tip = R.string.chat_already_add
        } else {
            return
        }
        this.mTvAddFriend.text = getStringResource(tip, context)

        show(this.mTvAddFriend)
    }

    @SuppressLint("SetTextI18n")
    private fun showFriend(frien: SearchFrienModel) {
        mTvNotUser.setInvisible()
        this.loadFriendModel = frien
        var string: String

        this.mIvAvatar.setAvatar(frien.avatar, frien.nickname, frien.color)
        // A non-empty remark name wins over the nickname.
        this.mTvName.text = if (frien.remark_name.isNotEmpty()) frien.remark_name else frien.nickname
        val textView: TextView = this.mTvInfo;
        if (type == SEARCH_CODE_TYPE) {
            string = getFormattedString(R.string.me_user_lema_code_string, context, frien.username)
        } else {
            // Phone mode shows the label, ": ", the area code, a space and the number.
            string = getStringResource(R.string.setting_phone2, context) + ": " + frien.phone_area_code+" "+frien.phone
        }
        textView.text =string
        val status = frien.status
        // Search statuses -1 and 0 both map to the addable state, while 0 passed straight to
        // showAddStauts means a request was sent; any other status leaves the button unchanged.
        when (status) {
            -2 -> {
                showAddStauts(-2)
            }

            -1, 0 -> {
                showAddStauts(-1)
            }

            1 -> {
                showAddStauts(1)
            }

        }

        show(this.mFltFriend)
        show(this.mLine)
    }

    override fun onSearchFriendSuccess(list: List<SearchFrienModel>) {
        // Only the first match is shown, so the presenter must pass a non-empty list.
        mFrien = list[0]
        showFriend(mFrien!!)
    }

    override fun onAddFriendSuccess() {
        // After a request is sent the button turns grey and non-clickable.
        showAddStauts(0)
    }

    /**
     * 查找失败
     * */
    override fun onSearchFriendFail() {
        // Hides the previous result so a stale match is not shown beside the no-user text.
        show(mTvNotUser)
        mFltFriend.setInvisible()
        mLine.setInvisible()
    }

    fun getKeyword(): Boolean {
        // Checks the untrimmed text, so input of spaces alone passes here, though the button
        // listener treats it as empty.
        if (mEtKeyword.text.toString().isEmpty()) {
            val tip =
                if (type == SEARCH_CODE_TYPE) R.string.user_info_member_hint else R.string.login_phone_input_hint
            ToastUtils.showLong(tip)
            return false
        }
        return true
    }

    private fun initListener() {
        this.mBtnSearch.setOnClickListener(this)
        this.mTvAreaCode.setOnClickListener(this)
        this.mTvAddFriend.setOnClickListener(this)
        this.mFltFriend.setOnClickListener(this)
        // Recomputed on every edit, using trimmed text.
        this. mEtKeyword.addOnTextChangedListener { _: String -> mBtnSearch.isEnabled=mEtKeyword.text!!.trim().isNotEmpty() }
    }

    fun setAreaCode(areaCode: String) {
        var code = areaCode
        // An empty code or a lone "+" falls back to +855, with phoneCode stored as "855".
        if (code.isNotEmpty() && code != "+") {
            mTvAreaCode.text = code
        } else {
            mTvAreaCode.text = "+855"
            code = "855"
        }
        this.phoneCode = code
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onViewCreated.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.btn_search -> {

                    // The keyboard is hidden even when the keyword check then fails.
                    KeyboardUtils.hideSoftInput(requireActivity())
                    if (getKeyword()) {
                        // 判断发送的是那种搜索类型
                        val key =
                            if (type == SEARCH_CODE_TYPE) mEtKeyword.text.toString() else phoneCode.replace(
                                "+",
                                ""
                            ) + mEtKeyword.text;
                        // Phone keys join area digits and input, e.g. phoneCode "+86" and input
                        // "13800" give "8613800"; code mode sends the raw text.
                        mPresenter.searchFriend(key)
                    }
                }

                R.id.tv_accept -> {
                    // Sends the shown result's uid; success comes back through onAddFriendSuccess.
                    mPresenter.addFriend(mFrien!!.friend_uid)
                }

                R.id.tv_spinner -> {
                    // Opens the area picker; a chosen code reaches this fragment through
                    // setAreaCode.
                    AreaCodeActivity.start(requireActivity())
                }

                R.id.flt_item_main -> {
                    // The avatar is paired with a transition name for the shared-element
                    // animation; context is cast to Activity for makeSceneTransitionAnimation.
                    val p: Pair<View, String> = Pair(mIvAvatar, "transition_image_view")
                    // 创建了动画
                    val options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity, p)
                    //跳转到联系另外Activity
                    FriendsInfoActivity.start(
                        context,
                        mFrien!!.friend_uid,
                        options,mFrien!!.avatar,mFrien!!.nickname
                    )

                }
            }
        }
    }


    /**
     * Runs on the main thread; with an empty remark the name reverts to the last shown nickname,
     * or null if none was shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendRemarksEvent(event: FriendRemarksEvent) {
        mTvName.text = if (event.remark_name.isNotEmpty()) event.remark_name else loadFriendModel?.nickname
    }
}
