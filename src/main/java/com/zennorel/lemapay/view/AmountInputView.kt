/*
 * Shows a custom number keyboard with a decimal dot that slides up and down from the bottom of its
 * parent and types into a bound EditText. Construction inflates the layout and wires the
 * PasswordKeyboard to the BaseKeyboardView in both directions. It also registers a status
 * listener, so the keyboard's own show and hide events drive this view's slide animations. Callers
 * bind an EditText and set input or done listeners afterwards, and all of these forward to
 * numberKeyboard.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zennorel.business.view.keyboard.BaseKeyboard
import com.zennorel.business.view.keyboard.BaseKeyboardView
import com.zennorel.business.view.keyboard.PasswordKeyboard
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R

/**
 * 金额输入软键盘
 */
class AmountInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BaseKeyboard.ActionDelClickListener {

    var numberKeyboard: PasswordKeyboard? = null
    var mEditText: EditText? = null
    /**
     * Shared by both slides and by the delayed GONE in hide, so one value keeps the animation and
     * the visibility change in step.
     */
    val ANIMATION_TIME: Long = 300

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_keyboard, this)
        initViews()
    }

    /**
     * 初始化键盘
     */
    private fun initKeyboard(keyboardView: BaseKeyboardView) {
        // Set during init, so later calls through numberKeyboard?. reach a real keyboard.
        numberKeyboard = PasswordKeyboard(context, R.xml.keyboard_number)
        numberKeyboard?.setDotEnabled(true)
        numberKeyboard?.setActionDelClickListener(this)
        numberKeyboard?.setKeyboardView(keyboardView)

        keyboardView.setKeyboard(numberKeyboard)
        keyboardView.setEnabled(true)
        keyboardView.setPreviewEnabled(false)
        // The keyboard itself handles key presses coming from the view.
        keyboardView.setOnKeyboardActionListener(numberKeyboard)

        numberKeyboard?.setKeyboardStatusListener(object : BaseKeyboard.OnKeyboardStatusListener {

            override fun onKeyboardShow() {
                this@AmountInputView.show()
            }

            override
            fun onKeyboardHide() {
                this@AmountInputView.hide()
            }
        })

        numberKeyboard?.setKeyStyle(object : BaseKeyboard.KeyStyle {
            override fun getKeyBackound(key: Keyboard.Key): Drawable? {
                // A key's iconPreview drawable, when present, overrides the shared key_number_bg
                // background.
                return key.iconPreview
                    ?: ContextCompat.getDrawable(AwesomeQlyApplication.getContext(), R.drawable.key_number_bg)
            }

            override fun getKeyTextColor(key: Keyboard.Key): Int? {
                return Color.BLACK
            }

            override fun getKeyTextSize(key: Keyboard.Key): Float? {
                // 20 is passed through toPixelSize before use.
                return 20F.toPixelSize().toFloat()
            }

            override fun getKeyLabel(key: Keyboard.Key): CharSequence? {
                return null
            }

        })
    }

    private fun initViews() {
        val keyboardView = findViewById<View>(R.id.keyboard_view) as BaseKeyboardView
        initKeyboard(keyboardView)

        findViewById<View>(R.id.iv_hide).setOnClickListener {
            hide()
        }
    }

    /**
     * hide the keyboard with an animation
     */
    fun hide() {
        //hide the keyboard
        val translateAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f)
        translateAnimation.duration = ANIMATION_TIME
        startAnimation(translateAnimation)
        // Becoming GONE is put off by ANIMATION_TIME, so the slide down by one full own height can
        // be seen before the view leaves the layout.
        postDelayed({ visibility = View.GONE }, ANIMATION_TIME)
    }

    fun show() {
        // Becoming visible first lets the slide up from one own height below be drawn.
        visibility = View.VISIBLE
        val animation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f)
        animation.duration = ANIMATION_TIME
        startAnimation(animation)
    }

    fun bindEditText(editText: EditText) {
        this.mEditText = editText
        numberKeyboard?.setEditText(this.mEditText)
    }

    /**
     * Delete-action callbacks from the keyboard are accepted and ignored here.
     */
    override fun onActionDel() {
    }

    fun setOnInputClickListener(clickListener: BaseKeyboard.OnInputClickListener) {
        numberKeyboard?.inputClickListener = clickListener
    }

    /**
     * This overload is chosen by argument type and sets the action-done listener, not the input
     * listener.
     */
    fun setOnInputClickListener(actionDoneClickListener: PasswordKeyboard.ActionDoneClickListener) {
        numberKeyboard?.actionDoneClickListener = actionDoneClickListener
    }
}
