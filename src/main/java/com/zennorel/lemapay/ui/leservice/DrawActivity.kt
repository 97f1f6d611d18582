/*
 * Runs a freehand drawing screen in which a CustomDrawView canvas takes its stroke width, opacity
 * and color from a bottom tool panel. The width, opacity and color buttons slide that panel
 * between a translationY of 0 and 56 (run through toPixelSize) and choose which of its controls is
 * visible; undo and redo also slide it away. The confirm menu item either finishes at once with
 * RESULT_OK and no data when nothing is drawn, or asks for storage write permission and passes the
 * canvas bitmap to the presenter. The onImageSaved view callback returns the saved path under
 * "extra_draw_path" to the caller that started the screen with request code 137.
 */
package com.zennorel.lemapay.ui.leservice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.permission
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.contract.DrawContract
import com.zennorel.lemapay.ui.leservice.contract.impl.DrawImpl
import com.zennorel.lemapay.ui.leservice.weight.draw.CustomDrawView
import com.blankj.utilcode.util.LogUtils

class DrawActivity : BaseMvpActivity<DrawContract.View, DrawContract.Presenter>(), DrawContract.View {

    /**
     * Created when the activity is constructed; saveDrawing is the only presenter call made in
     * this class.
     */
    override var mPresenter: DrawContract.Presenter = DrawImpl()

    /**
     * Like every view field below, this is looked up on first access and then cached, so none may
     * be read before the layout from getLayoutResource is in place.
     */
    private val customDrawView: CustomDrawView by lazy { findViewById<CustomDrawView>(R.id.custom_draw_view) }

    private val imageDrawEraser: View by lazy { findViewById<View>(R.id.image_draw_eraser) }

    private val imageDrawWidth: View by lazy { findViewById<View>(R.id.image_draw_width) }

    private val drawTools: View by lazy { findViewById<View>(R.id.draw_tools) }

    private val seekBarWidth: SeekBar by lazy { findViewById<SeekBar>(R.id.seekBar_width) }

    private val seekBarOpacity: SeekBar by lazy { findViewById<SeekBar>(R.id.seekBar_opacity) }

    private val drawColorPalette: View by lazy { findViewById<View>(R.id.draw_color_palette) }

    private val imageDrawUndo: View by lazy { findViewById<View>(R.id.image_draw_undo) }

    private val imageDrawRedo: View by lazy { findViewById<View>(R.id.image_draw_redo) }

    private val imageColorBlack: View by lazy { findViewById<View>(R.id.image_color_black) }

    private val imageColorRed: View by lazy { findViewById<View>(R.id.image_color_red) }

    private val imageColorYellow: View by lazy { findViewById<View>(R.id.image_color_yellow) }

    private val imageColorGreen: View by lazy { findViewById<View>(R.id.image_color_green) }

    private val imageColorBlue: View by lazy { findViewById<View>(R.id.image_color_blue) }

    private val imageColorPink: View by lazy { findViewById<View>(R.id.image_color_pink) }

    private val imageColorBrown: View by lazy { findViewById<View>(R.id.image_color_brown) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These setup calls come after super.onCreate because they are the first reads of the lazy
        // view fields. An empty title keeps the toolbar free of text.
        setupToolClickListeners()
        setupColorClickListeners()
        setupOpacityListener()
        setupWidthListener()
        title = ""
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_draw
    }

    /**
     * The path travels back in the result intent. The log call still runs because finish only
     * schedules the activity's teardown.
     */
    override fun onImageSaved(path: String) {
        val intent = Intent()
        intent.putExtra("extra_draw_path", path)
        setResult(Activity.RESULT_OK, intent)
        finish()
        LogUtils.d("drawdev", "onSaveBitmapSuccess = $path")
    }

    private fun setupOpacityListener() {
        seekBarOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so progress set from code is forwarded unchanged just like
                // a drag.
                customDrawView.setAlpha(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun setupWidthListener() {
        seekBarWidth.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The raw progress value becomes the stroke width with no scaling here.
                customDrawView.setStrokeWidth(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun setupToolClickListeners() {
        imageDrawEraser.setOnClickListener {
            // This wipes the whole canvas; it does not switch to an erasing brush.
            customDrawView.clearCanvas()
        }
        // Each tool button toggles the tool panel and shows only its own controls
        imageDrawWidth.setOnClickListener {
            // The float comparisons match only the two resting positions. At the 56 offset the
            // panel slides to 0, and at 0 it slides down. A tap during an animation matches
            // neither, so the panel stays put while the visible control still switches.
            if (drawTools.translationY == 56.toPixelSize().toFloat()) {
                drawTools.slideView(true)
            } else if (drawTools.translationY == 0f) {
                drawTools.slideView(false)
            }
            seekBarWidth.visibility = View.VISIBLE
            seekBarOpacity.visibility = View.GONE
            drawColorPalette.visibility = View.GONE
        }
        // This button is found inline instead of through a lazy field, but it uses the same toggle
        // logic.
        findViewById<ImageView>(R.id.image_draw_opacity).setOnClickListener {
            if (drawTools.translationY == 56.toPixelSize().toFloat()) {
                drawTools.slideView(true)
            } else if (drawTools.translationY == 0f) {
                drawTools.slideView(false)
            }
            seekBarWidth.visibility = View.GONE
            seekBarOpacity.visibility = View.VISIBLE
            drawColorPalette.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.image_draw_color).setOnClickListener {
            if (drawTools.translationY == 56.toPixelSize().toFloat()) {
                drawTools.slideView(true)
            } else if (drawTools.translationY == 0f) {
                drawTools.slideView(false)
            }
            seekBarWidth.visibility = View.GONE
            seekBarOpacity.visibility = View.GONE
            drawColorPalette.visibility = View.VISIBLE
        }
        imageDrawUndo.setOnClickListener {
            customDrawView.undo()
            // The panel is always sent to the 56 offset after undo, even if it is already there;
            // animating to the current value changes nothing.
            drawTools.slideView(false)
        }
        imageDrawRedo.setOnClickListener {
            customDrawView.redo()
            drawTools.slideView(false)
        }
    }

    private fun setupColorClickListeners() {
        imageColorBlack.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_black, null))
            // Each swatch sets the paint color from its color resource and then marks itself as
            // the selected swatch.
            view.selectSwatch()
        }
        imageColorRed.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_red, null))
            view.selectSwatch()
        }
        imageColorYellow.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_yellow, null))
            view.selectSwatch()
        }
        imageColorGreen.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_green, null))
            view.selectSwatch()
        }
        imageColorBlue.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_blue, null))
            view.selectSwatch()
        }
        imageColorPink.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_pink, null))
            view.selectSwatch()
        }
        imageColorBrown.setOnClickListener { view ->
            customDrawView.setColor(ResourcesCompat.getColor(resources, R.color.color_brown, null))
            view.selectSwatch()
        }

    }

    /**
     * Every swatch is reset to scale 1 before the tapped receiver grows to 1.5, so at most one
     * swatch stays enlarged.
     */
    private fun View.selectSwatch() {
        imageColorBlack.scaleX = 1f
        imageColorBlack.scaleY = 1f
        imageColorRed.scaleX = 1f
        imageColorRed.scaleY = 1f
        imageColorYellow.scaleX = 1f
        imageColorYellow.scaleY = 1f
        imageColorGreen.scaleX = 1f
        imageColorGreen.scaleY = 1f
        imageColorBlue.scaleX = 1f
        imageColorBlue.scaleY = 1f
        imageColorPink.scaleX = 1f
        imageColorPink.scaleY = 1f
        imageColorBrown.scaleX = 1f
        imageColorBrown.scaleY = 1f
        this.scaleX = 1.5f
        this.scaleY = 1.5f
    }

    // true moves the panel to its resting position, false shifts it down by 56
    private fun View.slideView(slideDown: Boolean) {
        // ViewPropertyAnimator starts on its own with the default duration, so no start call is
        // needed.
        animate()
            .translationY(if (slideDown) 0f else 56.toPixelSize().toFloat())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps the single confirm item from being added twice when the menu is
        // rebuilt.
        menu?.clear()
        menu?.add(R.string.confirm)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The selected item's id is not checked, so every menu selection runs this. With no paths,
        // the caller gets RESULT_OK but no "extra_draw_path" extra.
        if (customDrawView.mPaths.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        // If permission is denied, nothing is saved and the screen stays open. If it is granted,
        // the current bitmap goes to the presenter, and the screen closes only through
        // onImageSaved.
        Manifest.permission.WRITE_EXTERNAL_STORAGE.permission(this) { granted ->
            if (granted) {
                mPresenter.saveDrawing(customDrawView.bitmap)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun needSwipeBack(): Boolean = false

    companion object {
        /**
         * Starting through the fragment sends the result, with code 137, to that fragment. If the
         * fragment has no activity, the call does nothing.
         */
        fun startDrawActivity(fragment: Fragment) {
            fragment.activity?.let {
                fragment.startActivityForResult(Intent(it, DrawActivity::class.java), 137)
            }
        }
    }
}
