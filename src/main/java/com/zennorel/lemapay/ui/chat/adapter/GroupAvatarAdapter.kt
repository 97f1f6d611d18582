/*
 * Binds two row kinds: type 0 hosts a live camera preview on a SurfaceView, and type 1 shows a
 * photo with rounded corners. The surface callback drives the preview. When a surface is created,
 * it reuses `camera` if one is set, or otherwise opens a camera and sets its orientation, then
 * starts the preview. When the surface is destroyed, only the preview is stopped, and the camera
 * stays in `camera` for the next surface. The previewing flag keeps a second surface from
 * restarting a preview that is already running.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.graphics.PixelFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.CenterImage
import com.zennorel.lemapay.ui.chat.model.AddPhotoBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GroupAvatarAdapter :
        BaseMultiItemQuickAdapter<AddPhotoBean, BaseViewHolder>(null) {
    private var previewing = false
    /**
     * Public and nullable: if it is already set when a surface is created, that camera is reused
     * instead of a new one being opened.
     */
    var camera: Camera? = null
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

        }

        override fun surfaceCreated(holder: SurfaceHolder?) {
            if (previewing) {
                return
            }
            previewing = true
            // For an existing camera, this attaches it to the new surface and restarts the
            // preview, and the return below stops a second camera from being opened.
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
            if (camera != null) return
            camera = Camera.open()

            // Orientation is read from camera id 0's info, regardless of which camera
            // Camera.open() returned.
            updateDisplayOrientation(0, camera!!)
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            if (!previewing) return
            previewing = false
            camera?.stopPreview()
        }

    }

    init {
        addItemType(0, R.layout.item_group_avatar_show)
        addItemType(1, R.layout.item_group_avatar)
    }

    fun updateDisplayOrientation(cameraId: Int, camera: Camera) {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        // Display rotation is fixed at 0, so the result depends only on the sensor. For example, a
        // front sensor at 270 gives (360 - 270) % 360 = 90, and a back sensor at 90 stays 90.
        val degrees = 0
        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            result = (info.orientation + degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    override fun convert(helper: BaseViewHolder, item: AddPhotoBean) {
        when (helper.itemViewType) {
            0 -> {
                helper.itemView.findViewById<SurfaceView>(R.id.surface_view).apply {
                    holder.let {
                        it.setFormat(PixelFormat.TRANSPARENT)
                        // Removing before adding keeps a rebound holder from registering the same
                        // callback twice.
                        it.removeCallback(surfaceCallback)
                        it.addCallback(surfaceCallback)
                    }
                }

            }
            1 -> {
                helper.itemView.findViewById<CenterImage>(R.id.iv_image).apply {
                    item.photoUrl.loadImage(this, radius = 8.toPixelSize())
                }
            }
        }
    }
}
