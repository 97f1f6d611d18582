/*
 * Shows a bottom-sheet dialog with camera, photo and cancel buttons and reports the user's choice
 * through an optional listener. The buttons are looked up lazily and wired in onActivityCreated,
 * after the view exists. Any tap on them closes the sheet.
 */
package com.zennorel.lemapay.ui.wealth.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.lemapay.R

class ChooseEvidenceDialog : BaseBottomDialogFragment(), View.OnClickListener {

    /**
     * The lazy lookups must not be read before the view is created: a null view cast to TextView
     * throws.
     */
    private val btnCamera by lazy { view?.findViewById<View>(R.id.btn_camera) as TextView }
    private val btnPhoto by lazy { view?.findViewById<View>(R.id.btn_photo) as TextView }
    private val btnCancel by lazy { view?.findViewById<View>(R.id.btn_cancel) as TextView }
    private var listener: AvatarListener? = null

    fun setAvatarListener(listener: AvatarListener) {
        this.listener = listener
    }

    override fun getLayoutResource(): Int = R.layout.member_recharge_sheet

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        btnCamera.setOnClickListener(this)
        btnPhoto.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }

    /**
     * Only camera and photo call the listener; cancel, or any tap when no listener is set, just
     * closes the sheet.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_camera -> {
                listener?.onCameraSelected()
            }
            R.id.btn_photo -> {
                listener?.onPhotoSelected()
            }
        }
        // Allowing state loss lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss()
    }

    interface AvatarListener {
        fun onPhotoSelected()
        fun onCameraSelected()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
