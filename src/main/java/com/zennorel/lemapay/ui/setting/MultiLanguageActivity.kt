/*
 * A language picker that holds the chosen code in memory until the user confirms. It starts from
 * the stored app language, or "zh-cn" if none is stored. Tapping a row changes the pending code
 * and switches which check icon and which label text are visible. Only the confirm menu item
 * applies the choice: it saves the code, changes the app locale, posts a LanguageChangeEvent and
 * finishes. Leaving the screen any other way drops the pending code. onCreate wires the listeners
 * before setting up the initial display.
 */
package com.zennorel.lemapay.ui.setting

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.event.LanguageChangeEvent
import com.zennorel.lemapay.ui.setting.contract.MultiLanguageContract
import com.zennorel.lemapay.ui.setting.contract.impl.MultiLanguageImpl
import kotlinx.android.synthetic.main.activity_multi_language.*

class MultiLanguageActivity : BaseMvpActivity<MultiLanguageContract.View, MultiLanguageContract.Presenter>(), MultiLanguageContract.View {
    override var mPresenter: MultiLanguageContract.Presenter = MultiLanguageImpl()


    val ivLanguageChina: ImageView by bind(R.id.iv_language_china)
    val ivLanguageEnglish: ImageView by bind(R.id.iv_language_english)
    val ivLanguageKhmer: ImageView by bind(R.id.iv_language_khmer)
    val group: ViewGroup by bind(R.id.root_layout)

    // Pending choice. It changes only through setLanguage until saveLanguage runs.
    private var language = AppLanguageUtils.getAppLanguage()?: "zh-cn"

    // Stores the code on the application instance, then applies it as the app language; only the
    // confirm menu item calls this.
    private fun saveLanguage(){
        AwesomeQlyApplication.getInstance().setLanguage(language)
        AppLanguageUtils.changeAppLanguage(this,language)
    }

    fun setLanguage(language: String) {
        this.language = language
    }
    override fun getLayoutResource(): Int {
        return R.layout.activity_multi_language
    }

    // Puts a click listener on every direct child of root_layout. Only children with one of the
    // three row ids react; taps on any other child do nothing.
    fun initListener(){
        group.apply {
            for (i in 0 until (childCount)){
                val childAt = getChildAt(i)
                childAt.setOnClickListener {
                    when(childAt.id){
                        // Each branch shows its own check icon, hides the other two, hides its own
                        // label and shows the other labels. For example, tapping English sets
                        // "en", shows ivLanguageEnglish, hides tv_english, and shows tv_china and
                        // tv_khmer.
                        R.id.rl_language_china-> {
                            setLanguage("zh-cn")
                            ivLanguageChina.show()
                            ivLanguageEnglish.setGone()
                            ivLanguageKhmer.setGone()
                            tv_china.setGone()
                            tv_english.show()
                            tv_khmer.show()
                        }
                        R.id.rl_language_english->{
                            setLanguage("en")
                            ivLanguageEnglish.show()
                            ivLanguageChina.setGone()
                            ivLanguageKhmer.setGone()
                            tv_english.setGone()
                            tv_china.show()
                            tv_khmer.show()
                        }
                        R.id.rl_language_khmer->{
                            setLanguage("km")

                            ivLanguageKhmer.show()
                            ivLanguageEnglish.setGone()
                            ivLanguageChina.setGone()
                            tv_khmer.setGone()
                            tv_english.show()
                            tv_china.show()

                        }
                    }
                }

            }
        }
    }

    // Changes only the views of the current language. An unknown code such as "fr" shows the
    // Chinese check but leaves tv_china visible, unlike the "zh-cn" branch.
    fun initView(){
        when(language){
            "en"-> {
                ivLanguageEnglish.show()
                tv_english.setGone()
            }
            "km"-> {
                ivLanguageKhmer.show()
                tv_khmer.setGone()

            }
            "zh-cn"-> {
                ivLanguageChina.show()
                tv_china.setGone()
            }
            else-> {
                ivLanguageChina.show()

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        initListener()
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_group_next, menu)
        val menuItem = menu?.findItem(R.id.menu_next)
        // Clicks on the custom action view are forwarded to onOptionsItemSelected, so tapping the
        // button confirms like choosing the menu item.
        menuItem?.actionView?.setOnClickListener { onOptionsItemSelected(menuItem) }
        val button: Button? = menuItem?.actionView?.findViewById<RoundedButton>(R.id.bt_next)
        if (menuItem != null && button != null) {
            // The shared next button is relabelled with string_ok on this screen.
            button.text = getString(R.string.string_ok)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_next -> {
              // Saves the code before posting the event, so listeners of LanguageChangeEvent see
              // the new language already applied; then the screen closes.
              saveLanguage()
                LanguageChangeEvent.postEvent(language)
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    companion object {
    }
}
