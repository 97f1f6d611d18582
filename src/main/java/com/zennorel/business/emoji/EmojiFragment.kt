/*
 * Hosts a six-column emoji grid plus, once anything has been picked, a header grid of up to six
 * recently used emoji kept as a JSON array in SPUtils preferences. onActivityCreated runs
 * initView, initListener and initData in that order, which matters because the header is attached
 * to mAdapter and that lateinit field is only set in initView. Adapters built by getAdapter pass
 * emoji events to the registered listener and feed the icons to saveOftenEmoji, which rewrites the
 * stored list and then refreshes or creates the header. Both grids read the shared canScroll flag,
 * which an adapter callback flips together with the host activity's swipe-back.
 */
package com.zennorel.business.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.base.SwipeBackActivity
import com.zennorel.business.emoji.adapter.EmojiAdapter
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.emoji.mvp.EmojiContract
import com.zennorel.business.emoji.mvp.EmojiImpl
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.SPUtils
import org.json.JSONArray
import org.json.JSONObject

class EmojiFragment : BaseMvpFragment<EmojiContract.View, EmojiContract.Presenter>(), EmojiContract.View {

    companion object {
        /**
         * Preferences key whose value is a JSON array of objects with "file" and "tag" strings,
         * oldest first.
         */
        private var oftenEmojiKey = "often_emoji"

        /**
         * The listener is set before the fragment is attached; if mListener stays null, clicks are
         * still recorded as recent but reach no one.
         */
        fun newInstance(listener: OnEmojiClickListener) =
                EmojiFragment().apply {
                    setOnEmojiClickListener(listener)
                }
    }

    var mListener: OnEmojiClickListener? = null
        private set
    private var oftenRecyclerView: RecyclerView? = null
    private var oftenAdapter: EmojiAdapter? = null

    lateinit var mAdapter: EmojiAdapter

    override var mPresenter: EmojiContract.Presenter = EmojiImpl()

    /**
     * Looked up on first access, so this must not be touched before the fragment's view exists.
     */
    val recyclerView: RecyclerView by lazy {
        view?.findViewById<View>(R.id.emojiRecyclerView) as RecyclerView
    }
    val mIvDelete: View by lazy {
        view?.findViewById<View>(R.id.iv_delete_emoji) as View
    }

    private var canScroll = true

    fun setOnEmojiClickListener(listener: OnEmojiClickListener) {
        mListener = listener
    }

    /**
     * Appends icon as newest, removing any equal earlier entry first so it moves rather than
     * repeats, and drops index 0 once the list exceeds six; e.g. stored a..f plus g gives b..g.
     */
    fun saveOftenEmoji(icon: EmojiIcon) {
        val tagJs: JSONArray
        val jsonString = SPUtils.getInstance().getString(oftenEmojiKey)
        val mEmojis: MutableList<EmojiIcon>
        if (jsonString.isNotEmpty()) {
            val switchJs = JSONArray(jsonString)
            mEmojis = (0 until switchJs.length()).map {
                val jsString = switchJs.get(it)
                val json = JSONObject(jsString.toString())
                val file = json.getString("file")
                val text = json.getString("tag")
                EmojiIcon(file, text)
            }.toMutableList()
            if (mEmojis.contains(icon)) {
                mEmojis.remove(icon)
            }
            mEmojis.add(icon)

            if (mEmojis.size > 6){
                mEmojis.removeAt(0)
            }

            tagJs = JSONArray()
            mEmojis.forEach {
                val tagObj = JSONObject()
                tagObj.put("file", it.file)
                tagObj.put("tag", it.tag)
                tagJs.put(tagObj)
            }

        } else {
            val tagObj = JSONObject()
            tagObj.put("file", icon.file)
            tagObj.put("tag", icon.tag)
            tagJs = JSONArray()
            tagJs.put(tagObj)
        }
        val json = tagJs.toString().replace("\\", "")
        SPUtils.getInstance().put(oftenEmojiKey, json)
        // When oftenAdapter is still null, the elvis branch builds the header with the parsed list
        // instead.
        oftenAdapter?.setNewData(parseEmojis(json))
                ?: showOftenView(parseEmojis(json))
    }

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    fun isCanScroll() = canScroll

    /**
     * Reads the array back to front, so the newest stored entry comes first; e.g. stored [b..g]
     * yields g, f, ..., b. An empty string yields an empty list.
     */
    fun parseEmojis(emojis: String): List<EmojiIcon> {
        val result = mutableListOf<EmojiIcon>()
        if (emojis.isNotEmpty()) {
            val switchJs = JSONArray(emojis)
            for (index in switchJs.length() - 1 downTo 0) {
                val jsString = switchJs.get(index)
                val json = JSONObject(jsString.toString())
                val file = json.getString("file")
                val text = json.getString("tag")
                result.add(EmojiIcon(file, text))
            }
        }
        return result
    }

    fun getAdapter(): EmojiAdapter {

        // Each of the first three callbacks also records the affected icons through
        // saveOftenEmoji; the fourth turns grid scrolling and swipe-back on or off together.
        return EmojiAdapter({
            mListener?.onEmojiClick(it)
            saveOftenEmoji(it)
        }, { after, before ->
            mListener?.onEmojiLongClick(after, before)
            saveOftenEmoji(after)
            delayFunc(200){
                saveOftenEmoji(before)
            }
        }, { it, index ->
            saveOftenEmoji(it)
            mListener?.onEmojiBatter(it, index)
        }, { cans ->
            setCanScroll(cans)
            (activity as? SwipeBackActivity)?.setSwipeBackEnable(cans)
        })
    }

    /**
     * Inflates a fresh header on each call and adds it to mAdapter, so it is only called while
     * oftenAdapter is null to avoid stacking duplicate headers.
     */
    fun showOftenView(list: List<EmojiIcon>? = null) {
        val headerView = LayoutInflater.from(mContext).inflate(R.layout.view_often_emoji, null)
        oftenRecyclerView = headerView.findViewById(R.id.rv_often_emoji)
        oftenRecyclerView?.layoutManager = object : GridLayoutManager(context, 6) {
            override fun canScrollVertically() = isCanScroll()
        }
        oftenAdapter = getAdapter()

        if (list != null){
            oftenAdapter?.setNewData(list)
        }

        oftenRecyclerView?.adapter = oftenAdapter
        mAdapter.addHeaderView(headerView)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_emoji_layout
    }

    override fun showEmojis(list: List<EmojiIcon>) {
        mAdapter.setNewData(list)
    }

    /**
     * The recent header is shown only when something is already stored; otherwise the first
     * saveOftenEmoji creates it.
     */
    fun initData() {
        mPresenter.getEmojiList()

        //初始化常用表情
        SPUtils.getInstance().getString(oftenEmojiKey).let {
            if (it.isNotEmpty()) {
                showOftenView()
                oftenAdapter?.setNewData(parseEmojis(it))
            }
        }
    }

    fun initListener() {
        mIvDelete.setOnClickListener {
            mListener?.onEmojiDelete()
        }
    }

    fun initView() {
        if (activity != null) {
            // Use GridLayoutManager
            recyclerView.layoutManager = object : GridLayoutManager(context, 6) {
                override fun canScrollVertically() = isCanScroll()
            }

            // Create Adapter
            mAdapter = getAdapter()
            recyclerView.adapter = mAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: EmojiIcon)
        fun onEmojiLongClick(emoji1: EmojiIcon, emoji2: EmojiIcon)
        fun onEmojiBatter(emoji: EmojiIcon, count: Int)
        fun onEmojiDelete()
    }
}
