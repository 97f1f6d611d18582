/*
 * A bottom-sheet dialog with three parts: a live back-camera preview inside a card, a horizontal
 * strip of the most recently modified images on external storage, and cancel and album actions.
 * When the activity is created, the fragment binds its views, wires click handlers and then
 * queries the media store on an IO thread, handing the result to the adapter on the UI thread. The
 * camera, album and photo handlers run inside runIfNetworkConnected, forward to the registered
 * OnClickItemListener and dismiss the dialog. The camera opens when the preview surface is
 * created, stops when the surface is destroyed and is released in onDestroyView, with the
 * previewing flag keeping start and stop paired.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.annotation.SuppressLint
import android.database.Cursor
import android.graphics.PixelFormat
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setHorizontalLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.adapter.GroupChatAvatarAdapter
import com.zennorel.lemapay.ui.chat.model.AddPhotoBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class GroupAvatarDialogFragment : BaseBottomDialogFragment() {
    var camera: Camera? = null
    /**
     * Each lazy view is resolved from the fragment's view on first read, so it must not be read
     * before the view exists, because a null view cannot be cast to TextView.
     */
    private val cancelViewLazy = lazy { view?.findViewById<View>(R.id.tv_cancel) as TextView }
    private val mTvCancel by cancelViewLazy
    private val albumViewLazy = lazy { view?.findViewById<View>(R.id.tv_album) as TextView }
    private val mTvAlbum by albumViewLazy
    private var adapter: GroupChatAvatarAdapter? = null
    private val listViewLazy = lazy { view?.findViewById<View>(R.id.rv_list) as RecyclerView }
    private val mRv by listViewLazy
    private val surfaceViewLazy =
        lazy { view?.findViewById<View>(R.id.surface_view) as SurfaceView }
    private val mSurfaceView by surfaceViewLazy
    private val scrollViewLazy = lazy {
        view?.findViewById<View>(
            R.id.hsc_list
        ) as HorizontalScrollView
    }
    private val mSv by scrollViewLazy
    private val cardViewLazy = lazy { view?.findViewById<View>(R.id.cv_chat_group) as CardView }
    private val mCardView by cardViewLazy
    /**
     * Set when the surface callback starts a preview and cleared when it stops one, so repeated
     * surface events do not start or stop the preview twice.
     */
    private var previewing: Boolean = false
    private var clickListener: OnClickItemListener? = null
    companion object {
        fun newInstance(): GroupAvatarDialogFragment {
            return GroupAvatarDialogFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_group_avatar
    }

    /**
     * initView must run before initListener, because the adapter is created there and
     * adapter?.setOnItemClickListener would otherwise be skipped without any error.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    @SuppressLint("CheckResult")
    private fun initData() {
        Observable.create<ArrayList<AddPhotoBean>> { emitter ->
            val imageUri: Uri = MediaStore.Images.Media.getContentUri("external")
            val cursor: Cursor? = context!!.contentResolver.query(
                imageUri,
                null,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )
            val svm_Images = ArrayList<AddPhotoBean>()
            // A null or empty cursor leads to an empty list being emitted, which the subscriber
            // ignores, so the strip stays empty.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    // The size check runs after each add, so the list holds at most 9 images:
                    // after the 9th add the size is 9, and 9 <= 8 ends the loop.
                    do {
                        val image_path: String = cursor.getString(columnIndex)
                        svm_Images.add(AddPhotoBean(1, image_path))
                    } while (cursor.moveToNext() && svm_Images.size <= 8)
                }
                cursor.close()
            }
            emitter.onNext(svm_Images)
            emitter.onComplete()

        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({ t: ArrayList<AddPhotoBean> ->
                if (t.size > 0) {
                    showImages(t)
                }

            }, { })


    }

    /**
     * The subscriber runs on a new background thread, so the adapter update is posted to the UI
     * thread, and it is dropped if the fragment has no activity.
     */
    private fun showImages(t: ArrayList<AddPhotoBean>) {
        activity?.runOnUiThread {
            adapter?.setNewData(t as MutableList<AddPhotoBean>)
        }
    }

    private fun initListener() {
        mCardView.setOnClickListener {
            activity?.runIfNetworkConnected {
                clickListener?.onCameraClick()
                dismissSafely()
            }
        }
        mTvCancel.setOnClickListener {
            dismissSafely()
        }
        // The position comes from the adapter, so it indexes the same list that showImages set.
        adapter?.setOnItemClickListener { _, _, position ->
            activity?.runIfNetworkConnected {
                clickListener?.onPhotoSelected(
                    (adapter!!.data[position] as AddPhotoBean).photoUrl,
                    position
                )
                dismissSafely()
            }

        }
        mTvAlbum.setOnClickListener {
            activity?.runIfNetworkConnected {
                clickListener?.onAlbumClick()
                dismissSafely()
            }

        }

    }

    private fun initView() {
        adapter = GroupChatAvatarAdapter()
        mRv.setHorizontalLayoutManager(context)
        mRv.isNestedScrollingEnabled = false
        mRv.adapter = adapter
        // Resets the horizontal strip to its first item.
        mSv.smoothScrollTo(0, 0)
        val surfaceHolder = mSurfaceView.holder
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT)
        // Removing the callback first keeps it from being registered twice on the same holder;
        // surfaceCallback is already set because property initializers run at construction.
        surfaceHolder.removeCallback(surfaceCallback)
        surfaceHolder.addCallback(surfaceCallback)
    }

    /**
     * The rotation is fixed at 0, so degrees is always 0. For example, a back camera with
     * orientation 90 gives (90 - 0 + 360) % 360 = 90, and a front camera with orientation 270
     * gives 270, then mirrored to (360 - 270) % 360 = 90. The caller passes CAMERA_FACING_BACK as
     * the camera id.
     */
    fun setCameraDisplayOrientation(cameraId: Int,
                                    camera: Camera) {

        // See android.hardware.Camera.CameraInfo for documentation.
        val info: Camera.CameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val rotation: Int = 0
        var degrees: Int = 0
        degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        var result: Int
        if (info.facing === Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360
        }
        camera.setDisplayOrientation(result)
    }

    private val surfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder?) {
            if (previewing) return
            previewing = true
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
            // A camera kept from an earlier surface is only re-attached to the new holder; a
            // camera is opened once per fragment view and released in onDestroyView.
            if (camera != null) {
                return
            }
            // Camera.open() with no argument opens the first back-facing camera, and it returns
            // null if the device has none.
            camera = Camera.open()
            setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, camera!!)
            camera?.setPreviewDisplay(holder)
            camera?.startPreview()
        }

        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
        }

        // Only the preview is stopped, and the camera stays open, so a later surfaceCreated can
        // restart it on the new holder.
        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            if (!previewing) return
            previewing = false
            camera?.stopPreview()
        }

    }

    /**
     * Releasing the camera and clearing the flag lets the next view's surface open a fresh camera
     * and start its preview.
     */
    override fun onDestroyView() {
        camera?.release()
        camera = null
        previewing = false
        super.onDestroyView()
    }
    /**
     * Until a listener is set, the action handlers only dismiss the dialog.
     */
    fun setOnClickItemListener(listener: OnClickItemListener) {
        this.clickListener = listener
    }
    /**
     * Callbacks for the three user choices; onPhotoSelected receives the selected image's path and
     * its position in the strip.
     */
    interface OnClickItemListener{
        fun onCameraClick()
        fun onPhotoSelected(photoFilePath: String,position: Int)
        fun onAlbumClick()
    }
}
