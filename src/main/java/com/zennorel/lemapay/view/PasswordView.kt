/*
 * A labelled password field with an eye toggle that shows or masks the text, a clear button, and
 * an optional divider line at the bottom. The constructor inflates the layout, then reads styled
 * attributes for the label, hint, sizes, eye padding, divider and eye visibility. The field's text
 * changes decide whether the clear button is visible and are passed to the TextChangeListener.
 * Focus changes are passed to the PasswordViewListener. The eye click handler flips secrecyVisible
 * and then calls updateSecrecy, which keeps the input type and the eye icon in step with that
 * flag.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.Selection
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.chaychan.library.UIUtils
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * 密码输入框
 */
class PasswordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy lookups only work after the layout has been inflated into this view, so the init
     * block inflates before it first touches any of them.
     */
    private val tvLabel by lazy { findViewById<TextView>(R.id.tv_label) }
    private val etContent by lazy { findViewById<EditText>(R.id.et_content) }
    private val vSecrecy by lazy { findViewById<ImageView>(R.id.iv_secrecy) }
    private val vClean by lazy { findViewById<View>(R.id.iv_clean) }

    /**
     * Starts false, so the field begins masked whenever the eye toggle is enabled.
     */
    private var secrecyVisible = false
    private var listener: PasswordViewListener? = null
    private var textChangeListener: TextChangeListener? = null

    init {
        orientation = VERTICAL

        LayoutInflater.from(context).inflate(R.layout.item_password, this, true)

        // Attributes are read by index, and each read falls back to the given default when the
        // attribute is absent.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PasswordView, defStyleAttr, 0)
        val label = array.getString(2)
        val hint = array.getString(0)
        val labelWidth = array.getDimension(3, DensityUtil.dp2px(60f).toFloat())
        val labelTextSize = array.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        val contentTextSize = array.getDimension(7, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics))
        val eyeEndPadding = array.getDimension(5, 25f)
        val showDivider = array.getBoolean(6, false)
        // The eye toggle is shown when the integer attribute is 0, and also when it is missing,
        // because its default is 0.
        val showSecrecy = array.getInteger(1, 0) == 0
        array.recycle()

        tvLabel.text = label
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
        tvLabel.width = labelWidth.toInt()

        etContent.hint = hint
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize)

        vSecrecy.setVisible(showSecrecy)
        if (showSecrecy) {
            updateSecrecy()
        } else {
            // Without the toggle, the field uses plain text input, so its content is never masked.
            etContent.inputType = InputType.TYPE_CLASS_TEXT
        }
        vSecrecy.setPadding(
            UIUtils.dip2Px(context, 4),
            UIUtils.dip2Px(context, 12),
            eyeEndPadding.toInt(),
            UIUtils.dip2Px(context, 12)
        )
        vSecrecy.setOnClickListener {
            secrecyVisible = !secrecyVisible
            updateSecrecy()
            val hasContent = etContent.text
            Selection.setSelection(hasContent, hasContent.length)  // 切换输入框可见后，输入光标移到末尾
        }

        vClean.setOnClickListener {
            val hasContent = etContent.text
            if (hasContent.isNotEmpty()) {
                // Clearing the text also fires the after-text-changed listener, so the
                // TextChangeListener receives an empty string.
                etContent.setText("")
                vClean.setInvisible()
            }
        }

        etContent.addAfterTextChangedListener {
            textChangeListener?.onTextChanged(it.toString())
            // The clear button is visible only while the field holds at least one character.
            if (!it.isNullOrEmpty()) vClean.show() else vClean.setInvisible()
        }

        etContent.setOnFocusChangeListener { v, hasFocus ->
            listener?.onFocusChange(v, hasFocus)
        }

        if (showDivider) {
            val divider = View(context)
            val dp = 1
            // Converts 1 dp to pixels. For example, a density of 3.0 gives a 3 px line. The
            // divider is added after the inflated content, so in this vertical layout it sits at
            // the bottom.
            val lineLp = LayoutParams(LayoutParams.MATCH_PARENT, (dp * resources.displayMetrics.density).toInt())
            divider.setBackgroundColor(getColor(R.color.c_ffe4e7ed))
            divider.layoutParams = lineLp
            addView(divider)
        }
    }

    /**
     * Both branches set the input type and the icon together, so the field and the eye always
     * reflect the current secrecyVisible value.
     */
    private fun updateSecrecy() {
        if (secrecyVisible) {
            etContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            vSecrecy.setImageResource(R.drawable.ic_password_visible)
        } else {
            etContent.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Sets the default typeface again after switching to the password variation.
            etContent.typeface = Typeface.DEFAULT
            vSecrecy.setImageResource(R.drawable.ic_password_hide)
        }
    }

    /**
     * 输入框内容
     */
    val content: String
        get() = etContent.text.toString().trim()

    /**
     * 输入框是否有内容
     */
    fun hasContent(): Boolean {
        // Unlike content, this check does not trim. A field holding "  " returns true here, while
        // content returns "".
        return etContent.text.isNotEmpty()
    }


    /**
     * Callers can change the field directly, for example its input type, without updating
     * secrecyVisible or the eye icon.
     */
    fun getEditText(): EditText {
        return etContent
    }

    fun setHint(hint: String) {
        etContent.hint = hint
    }

    fun setLabel(label: String) {
        tvLabel.text = label
    }

    fun setListener(listener: PasswordViewListener) {
        this.listener = listener
    }

    fun setTextChangeListener(listener: TextChangeListener) {
        this.textChangeListener = listener
    }

    interface PasswordViewListener {
        fun onFocusChange(view: View, hasFocus: Boolean)
    }

    interface TextChangeListener {
        fun onTextChanged(text: String)
    }
}
