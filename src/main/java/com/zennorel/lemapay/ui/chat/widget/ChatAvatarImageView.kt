/*
 * Shows a chat avatar in one of three child views inflated from chat_avatar_layout: a rounded
 * image, a plain image, or a CircleColorImageView that draws text on a color. Each setter puts
 * content on one of these views, makes it visible and hides the others. The setters choose by
 * whether an image URL is present, then whether a name is. setMaxAvatar stores isCircle, and later
 * setImageSrc and setImageURI calls read it to pick between the rounded and plain image views.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R

class ChatAvatarImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Searches only direct children, not the whole subtree, and first() throws if no child has
     * iv_chat_avatar. The lookup runs once, on first use after inflation.
     */
    private val ivAvatar: ImageView by lazy {
        // Among the children: the view itself may carry this id (SearchFriendFragment, AvatarActivity).
        (0 until childCount).map { getChildAt(it) }.first { it.id == R.id.iv_chat_avatar } as ImageView
    }

    private val mIvAvatar: ImageView by lazy {
        findViewById(R.id.iv_user_avatar)
    }

    private val colorAvatar: CircleColorImageView by lazy {
        findViewById(R.id.tv_chat_avatar)
    }

    /**
     * Written only by setMaxAvatar and read by setImageSrc and setImageURI. It starts true, so
     * until setMaxAvatar is called those methods always target ivAvatar.
     */
    private var isCircle = true

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.chat_avatar_layout, this)
    }

    /**
     * Leaves isCircle and the color avatar's circle setting untouched. Example: an empty avatar
     * with a non-empty name gives the color avatar with the name drawn; if both are empty,
     * ivAvatar shows the default drawable.
     */
    fun setAvatar(avatar: String?, name: String?, color: String?) {
        mIvAvatar.setVisible(false)
        if (avatar != null && avatar.isNotEmpty()) {
            avatar.loadImage(
                ivAvatar, R.drawable.ic_im_avatar_default,
                radius = 100.toPixelSize()
            )
            ivAvatar.setVisible(true)
            colorAvatar.setVisible(false)
            return
        } else if (!TextUtils.isEmpty(name)) {
            ivAvatar.setVisible(false)
            colorAvatar.setVisible(true)
            colorAvatar.setColorString(color)
            colorAvatar.setDrawText(name)
        } else {
            ivAvatar.setImageResource(R.drawable.ic_im_avatar_default)
            ivAvatar.setVisible(true)
            colorAvatar.setVisible(false)
        }
    }

    fun setImageSrc(drawable: Int) {
        if (isCircle) {
            ivAvatar.setImageResource(drawable)
            ivAvatar.setVisible(true)
            mIvAvatar.setVisible(false)
        } else {
            mIvAvatar.setImageResource(drawable)
            ivAvatar.setVisible(false)
            mIvAvatar.setVisible(true)
        }
        colorAvatar.setVisible(false)
    }

    fun setImageURI(uri: Uri) {
        if (isCircle) {
            ivAvatar.setImageURI(uri)
            ivAvatar.setVisible(true)
            mIvAvatar.setVisible(false)
        } else {
            mIvAvatar.setImageURI(uri)
            ivAvatar.setVisible(false)
            mIvAvatar.setVisible(true)
        }
        colorAvatar.setVisible(false)
    }

    /**
     * The name branch returns early so the final hide of colorAvatar is skipped; the other two
     * branches fall through to it. The branch with no avatar and no name always uses ivAvatar,
     * even when isCircle is false.
     */
    fun setMaxAvatar(avatar: String?, name: String?, color: String?, isCircle: Boolean = true) {
        this.isCircle = isCircle
        if (avatar != null && avatar.isNotEmpty()) {
            if (isCircle) {
                avatar.loadImage(
                    ivAvatar, R.drawable.ic_member_avatar_default,
                    radius = 100.toPixelSize()
                )
                ivAvatar.setVisible(true)
                mIvAvatar.setVisible(false)
            } else {
                avatar.loadImage(
                    mIvAvatar, placeholderRes = R.drawable.ic_member_avatar_default
                )
                ivAvatar.setVisible(false)
                mIvAvatar.setVisible(true)
            }
        } else if (!TextUtils.isEmpty(name)) {
            mIvAvatar.setVisible(false)
            ivAvatar.setVisible(false)
            colorAvatar.setVisible(true)
            colorAvatar.setColorString(color)
            colorAvatar.setDrawText(name)
            colorAvatar.setCircle(isCircle)
            return
        } else {
            mIvAvatar.setVisible(false)
            ivAvatar.setImageResource(R.drawable.ic_avatar_default)
            ivAvatar.setVisible(true)
        }
        colorAvatar.setVisible(false)
    }
}
