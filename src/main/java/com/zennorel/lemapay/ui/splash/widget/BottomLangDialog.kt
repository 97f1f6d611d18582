/*
 * Shows a bottom-anchored dialog listing English, Chinese and Khmer. Construction inflates the
 * layout and marks the current app language. Each language row calls the caller's callback,
 * switches the app language, moves the check mark and dismisses. refreshCheckMarks is the single
 * place that sets the title and the three check drawables.
 */
package com.zennorel.lemapay.ui.splash.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getDrawableWithBounds
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setRightDrawable
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R

/**
 * 底部语言选择弹窗（英/中/柬）点击后立即切换，当前选中语言显示对勾。
 */
class BottomLangDialog(
    context: Context,
    func: (lang: String) -> Unit
) : Dialog(context) {

    /**
     * All setup runs in the constructor, so the view and listeners exist before show is called;
     * requestWindowFeature has to come before setContentView.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_lang, null)
        setContentView(view)
        applyBottomDialogLayout()
        // The non-null assertion throws if the application reports no language.
        val language = LemaPayApplication.getInstance().getLanguage()!!
        // The literal is searched for the stored value, not the reverse, so a stored "zh" maps to
        // "zh-cn" and "k" maps to "km".
        val currentLang = if ("zh-cn".contains(language)) {
            "zh-cn"
        } else if ("km".contains(language)) {
            "km"
        } else if ("en".contains(language)) {
            "en"
        } else {
            ""
        }
        // The initial check mark follows AppLanguageUtils rather than currentLang.
        val lang = AppLanguageUtils.getAppLanguage()
        refreshCheckMarks(view, lang, currentLang)

        view.findViewById<View>(R.id.ct_en_lang).setOnClickListener {
            // The callback runs before the switch, and the marks are updated even though the
            // dialog is dismissed right after.
            func("en")
            AppLanguageUtils.changeAppLanguage(this@BottomLangDialog.context, "en")
            refreshCheckMarks(view, "en", currentLang)
            dismiss()
        }
        view.findViewById<View>(R.id.ct_cn_lang).setOnClickListener {
            func("zh-cn")
            AppLanguageUtils.changeAppLanguage(this@BottomLangDialog.context, "zh-cn")
            refreshCheckMarks(view, "zh-cn", currentLang)
            dismiss()
        }
        view.findViewById<View>(R.id.ct_km_lang).setOnClickListener {
            func("km")
            AppLanguageUtils.changeAppLanguage(this@BottomLangDialog.context, "km")
            refreshCheckMarks(view, "km", currentLang)
            dismiss()
        }

        view.findViewById<View>(R.id.ct_dismiss).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Puts the check drawable on the row matching lang and clears the other two; a value outside
     * the three codes leaves all marks as they were.
     */
    private fun refreshCheckMarks(view: View, lang: String, currentLang: String) {
        val enCheck = view.findViewById<TextView>(R.id.tv_en_check)
        val kmCheck = view.findViewById<TextView>(R.id.tv_km_check)
        val cnCheck = view.findViewById<TextView>(R.id.tv_cn_check)
        // The title is re-read through the dialog context on every call, so it is refreshed along
        // with the marks.
        view.findViewById<TextView>(R.id.tv_title).text =
            R.string.guide_choose_lang.getStringResource(context)
        when (lang) {
            "en" -> {
                enCheck.setRightDrawable(getDrawableWithBounds(R.drawable.ic_choosee_account_check))
                kmCheck.setRightDrawable(null)
                cnCheck.setRightDrawable(null)
            }

            "km" -> {
                kmCheck.setRightDrawable(getDrawableWithBounds(R.drawable.ic_choosee_account_check))
                cnCheck.setRightDrawable(null)
                enCheck.setRightDrawable(null)
            }

            "zh-cn" -> {
                cnCheck.setRightDrawable(getDrawableWithBounds(R.drawable.ic_choosee_account_check))
                kmCheck.setRightDrawable(null)
                enCheck.setRightDrawable(null)
            }
        }
    }
}
