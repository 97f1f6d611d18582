/*
 * Hosts a contact picker inside a search box. The builder stores an optional parcelable choice
 * cache and a show-prior flag in the fragment's arguments. When the activity is created, those
 * arguments either build a new inner ChoiceViewerFragment or the fragment looks up the one the
 * fragment manager restored. Typed search words and activity results carrying a contact count are
 * passed on to the host activity, but only when that activity implements the listener interface.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.blankj.utilcode.util.LogUtils

/**
 * 拥有搜索功能的联系人选择器
 */
@LayoutRes(layout = R.layout.fragment_choice_search)
class ChoiceViewerWithSearchFragment : BaseUnMvpFragment() {
    /**
     * 搜索框
     */
    private val editText: XEditText by lazy {
        // The lookup runs on first access and throws if the fragment has no view yet, so it may
        // only be touched after the view exists.
        view?.findViewById<XEditText>(R.id.edit_text)
                ?: throw TypeCastException("null cannot be cast to non-null type com.zennorel.business.view.XEditText")
    }

    /**
     * 实际的选择器
     */
    private var choiceViewer: ChoiceViewerFragment? = null

    /**
     * 外部传递进来的选择项
     */
    private var contactChoiceCache: ContactChoiceCache? = null


    //<editor-fold desc="事件监听器，由宿主 Activity 实现">
    interface OnChoiceViewerWithSearchListener {
        /**
         * 选择项发生改变
         */
        fun onContactCountChanged(count: Int)

        /**
         * 搜索词
         */
        fun onSearchTextChanged(word: String): Boolean
    }

    /**
     * 事件监听器
     */
    private var listener: OnChoiceViewerWithSearchListener? = null
    //</editor-fold>

    //<editor-fold desc="内部的创建器（内部使用）">

    companion object {
        /** 固定的请求码 */
        private var REQUEST_CODE = 7890

        /**
         * Whoever starts the contact activity must use this code, because onActivityResult only
         * handles results whose code matches it.
         */
        fun getRequestCode(): Int {
            return REQUEST_CODE
        }

        /**
         * 创建器（内部使用），外部专需要调用相应的方法
         */
        class ArgumentBuilder {
            /**
             * 选择缓存
             */
            private var contactChoiceCache: ContactChoiceCache? = null
            /**
             * 是否优先显示
             */
            private var showPrior: Boolean = false

            private fun buildBundle(): Bundle {
                val bundle = Bundle()
                // Both keys are written only when a cache is set, so without a cache the
                // show-prior flag is dropped and the reading side falls back to false.
                if (contactChoiceCache != null) {
                    bundle.putParcelable("contact_choice_cache", contactChoiceCache!!)
                    bundle.putBoolean("contact_show_prior", showPrior)
                }
                return bundle
            }

            /**
             * 选择缓存
             */
            fun setContactChoiceCache(contactChoiceCache: ContactChoiceCache?): ArgumentBuilder {
                this.contactChoiceCache = contactChoiceCache
                return this
            }

            /**
             * 是否优先显示
             */
            fun setShowPrior(showPrior: Boolean): ArgumentBuilder {
                this.showPrior = showPrior
                return this
            }

            /**
             * Returns null only when creating the instance by reflection throws; the exception is
             * printed and not rethrown.
             */
            fun build(): ChoiceViewerWithSearchFragment? {
                var fragment: ChoiceViewerWithSearchFragment? = null
                try {
                    fragment = ChoiceViewerWithSearchFragment::class.java
                            .newInstance()
                    fragment!!.arguments = buildBundle()
                    return fragment
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return fragment
            }
        }
    }
    //</editor-fold>


    //<editor-fold desc="提供接口给外部使用">

    /**
     * 获取当前的选择项
     */
    fun getContactChoiceCache(): ContactChoiceCache? {
        // Stays null until onActivityCreated has assigned the inner viewer.
        return choiceViewer?.let { it.choiceCache }
    }
    //</editor-fold>


    //<editor-fold desc="生命周期相关">
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        /** 选择项 */
        contactChoiceCache = arguments?.getParcelable("contact_choice_cache")
        /** 优先显示已选择的项 */
        val showPrior = arguments?.getBoolean("contact_show_prior") ?: false

        // On a fresh start the child is created and added to the container. After a restore, the
        // fragment manager has already re-created it, so it is found by container id instead and
        // no second copy is added.
        if (savedInstanceState == null) {
            choiceViewer = ChoiceViewerFragment.Companion.ArgumentBuilder()
                    .setChoiceCache(contactChoiceCache)
                    .setShowPrior(showPrior)
                    .build()
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_choice_internal_container, choiceViewer!!)
                    .commit()
        } else {
            choiceViewer = (childFragmentManager.findFragmentById(R.id.fragment_choice_internal_container)
                    ?: throw TypeCastException("null cannot be cast to non-null type com.zennorel.lemapay.ui.chat.fragment.ChoiceViewerFragment")) as ChoiceViewerFragment
        }

        // The cursor stays hidden until the first touch. Returning false leaves the touch
        // unconsumed, so the edit text still gets its normal focus handling.
        editText.isCursorVisible = false
        editText.setOnTouchListener { v, event ->
            editText.isCursorVisible = true
            false
        }

        /** 监听搜索输入框 */
        editText.addOnTextChangedListener {
            LogUtils.d("jdoe", "搜索词为=$it")
            // The Boolean that onSearchTextChanged returns is ignored here.
            listener?.onSearchTextChanged(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code only reach the superclass.
        if (requestCode == REQUEST_CODE)
            handleContactResult(resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // If the host does not implement the interface, listener stays null and every callback is
        // silently skipped.
        if (activity is OnChoiceViewerWithSearchListener) {
            listener = activity
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener here stops callbacks once the view is gone, even while the
        // fragment is still attached.
        listener = null
    }

    /**
     * 处理页面返回结果
     */
    private fun handleContactResult(resultCode: Int, data: Intent?) {
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            // When the extra is missing, -1 is passed to the listener unchanged; after that the
            // search box is cleared.
            val count = data.getIntExtra("contact_count", -1)
            listener?.onContactCountChanged(count)
            editText.setText("")
        }
    }
    //</editor-fold>
}
