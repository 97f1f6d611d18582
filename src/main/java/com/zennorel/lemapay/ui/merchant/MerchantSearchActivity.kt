/*
 * Runs the merchant search screen: saved keywords appear as tappable chips in a flow layout, and a
 * search swaps that history panel for a merchant list fragment given the keyword. History is kept
 * through SPUtils as a JSON list of strings, oldest first and capped at eight entries. start()
 * passes the coordinates as extras, onCreate wires the views and listeners, and initData then
 * reads the coordinates, draws the history and attaches the list fragment. Clearing the input
 * reverses a search: the fragment's list is cleared and hidden, and the history is drawn again.
 */
package com.zennorel.lemapay.ui.merchant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.view.FlowLayout
import com.zennorel.lemapay.ui.merchant.fragment.MerchantListFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils

@LayoutRes(layout = R.layout.activity_merchant_search)
class MerchantSearchActivity : BaseUnMvpActivity() {

    private val fragmentContainer: FrameLayout by bind(R.id.fragment_container)
    private val fltList: FlowLayout by bind(R.id.flt_list)
    private val cltHistory: View by bind(R.id.clt_history)
    private val tvClear: View by bind(R.id.tv_clear)
    private val etInput: XEditText by bind(R.id.edit_text)
    private val tvSearch: View by bind(R.id.tv_search)
    private val ivClose: View by bind(R.id.img_right)

    private var listFragment: MerchantListFragment? = null

    companion object {
        private const val SP_MERCHANT_SEARCH_HISTORY = "sp_merchant_search_history"

        /**
         * A lat or lon that is null, empty or the literal text "null" is sent as "", so lon "null"
         * arrives as "". With options the transition bundle goes through
         * ContextCompat.startActivity; without them a plain start is used.
         */
        fun start(context: Context, options: ActivityOptionsCompat?, lat: String?, lon: String?) {
            val intent = Intent(context, MerchantSearchActivity::class.java)
            intent.putExtra("lat", if (TextUtils.isEmpty(lat) || TextUtils.equals(lat, "null")) "" else lat)
            intent.putExtra("lon", if (TextUtils.isEmpty(lon) || TextUtils.equals(lon, "null")) "" else lon)
            options?.let {
                ContextCompat.startActivity(context, intent, it.toBundle())
            } ?: run {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Kept in step with the input by the text listener, so the search button reads it without
     * touching the view.
     */
    private var keyword: String = ""
    private var latitude: String = ""
    private var longitude: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any read of it during the base class's onCreate sees
        // false.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        ViewCompat.setTransitionName(etInput, "transition_icon_view")
        delayFunc(500) {
            KeyboardUtils.showSoftInput(etInput)
        }
    }

    private fun initListener() {
        ivClose.setOnClickListener { finish() }
        tvClear.setOnClickListener {
            clearSearchHistory()
        }
        tvSearch.setOnClickListener {
            if(!TextUtils.isEmpty(keyword)) {
                search(keyword)
            }
        }
        // Search or send with empty text only hides the keyboard and clears focus, and consumes
        // the event. With text it hides the keyboard and searches, then returns false like every
        // other action.
        etInput.setOnEditorActionListener { v, actionId, event ->
            val s = etInput.text.toString()
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                if (TextUtils.isEmpty(s)) { // 此处为空需要隐藏键盘光标
                    KeyboardUtils.hideSoftInput(etInput)
                    etInput.clearFocus()
                    return@setOnEditorActionListener true
                } else {
                    KeyboardUtils.hideSoftInput(etInput)
                    search(s)
                }
            }
            false
        }
        // Only an empty text resets the screen; typing alone never searches, which needs the
        // button, the keyboard action or a chip.
        etInput.addOnTextChangedListener {
            keyword = it
            if (it.isEmpty()) {
                listFragment?.clearList()
                hideListFragment()
                refreshHistory()
            }
        }
    }

    private fun initData() {
        latitude = intent.getStringExtra("lat") ?: ""
        longitude = intent.getStringExtra("lon") ?: ""
        refreshHistory()
        if (listFragment == null) {
            listFragment = MerchantListFragment.newInstance(1, latitude, longitude)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(fragmentContainer.id, listFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Chips are rebuilt only for a non-empty history, while the panel is shown in every case.
     */
    private fun refreshHistory() {
        val list = loadSearchHistory()
        if (list.isNotEmpty()) {
            fltList.removeAllViews()
            list.forEach {
                fltList.addView(createHistoryView(it))
            }
        }
        cltHistory.show()
    }

    // 加载搜索历史
    private fun loadSearchHistory(): List<String> {
        // SPUtils returns "" for a missing key, and a cleared history is stored as "", so both
        // give an empty list.
        val jsonString = SPUtils.getInstance().getString(SP_MERCHANT_SEARCH_HISTORY)
        var searchHistory: MutableList<String> = mutableListOf()
        if (!TextUtils.isEmpty(jsonString)) {
            searchHistory = GsonUtil.parseList<String>(jsonString, String::class.java).toMutableList()
        }
        // Stored oldest first, so reversing puts the newest keyword in the first chip.
        searchHistory.reverse()
        return searchHistory
    }

    // 创建历史记录视图
    private fun createHistoryView(history: String): View {
        val itemView = LayoutInflater.from(this).inflate(R.layout.item_merchant_search_history, null)
        val tvHistory = itemView.findViewById<TextView>(R.id.tv_history)
        tvHistory.text = history
        // The tag carries the keyword; tapping fills the input, which also updates keyword through
        // the text listener, puts the cursor at the end and searches.
        tvHistory.tag = history
        tvHistory.setOnClickListener {  v ->
            etInput.setText(v.tag.toString())
            etInput.setSelection(v.tag.toString().length)
            search(v.tag.toString())
        }
        return itemView
    }

    // 搜索并保存关键词
    private fun search(s: String) {
        // The fragment is shown before it gets the key, and the keyword is saved afterwards; the
        // chips stay as they were until the next refreshHistory.
        showListFragment()
        listFragment?.setSearchKey(s)
        saveSearchHistory(s)
    }

    // 插入搜索关键词到历史记录
    private fun saveSearchHistory(history: String) {
        val jsonString = SPUtils.getInstance().getString(SP_MERCHANT_SEARCH_HISTORY)
        var searchHistory: MutableList<String> = mutableListOf()
        if (!TextUtils.isEmpty(jsonString)) {
            searchHistory = GsonUtil.parseList<String>(jsonString, String::class.java).toMutableList()
        }
        // Walking backwards lets removeAt drop every copy of the keyword without shifting indices
        // not yet visited.
        for (i in searchHistory.indices.reversed()) {
            if (searchHistory[i] == history) {
                searchHistory.removeAt(i)
            }
        }
        // Appending makes the keyword the newest entry; past eight, the oldest at index 0 goes.
        // Example: eight entries a to h, searching c removes and re-adds it, still eight;
        // searching z makes nine and drops a.
        searchHistory.add(history)
        if (searchHistory.size > 8) {
            searchHistory.removeAt(0)
        }
        val historyJson = GsonUtil.toJson(searchHistory)
        SPUtils.getInstance().put(SP_MERCHANT_SEARCH_HISTORY, historyJson)
    }

    // 清除搜索历史
    private fun clearSearchHistory() {
        // Stores "" instead of removing the key, which loadSearchHistory reads as empty; the
        // history panel stays visible.
        SPUtils.getInstance().put(SP_MERCHANT_SEARCH_HISTORY, "")
        fltList.removeAllViews()
    }

    private fun showListFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        // Recreates the fragment only if it is missing, otherwise shows the one hidden by
        // hideListFragment.
        if (listFragment == null) {
            listFragment = MerchantListFragment.newInstance(1, latitude, longitude)
            transaction.replace(fragmentContainer.id, listFragment!!)
        } else {
            transaction.show(listFragment!!)
        }
        transaction.commitAllowingStateLoss()
        fragmentContainer.show()
        cltHistory.setGone()
    }

    /**
     * Hides without removing, so the same fragment and its state come back on the next search.
     */
    private fun hideListFragment() {
        listFragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(it)
            transaction.commitAllowingStateLoss()
        }
    }
}
