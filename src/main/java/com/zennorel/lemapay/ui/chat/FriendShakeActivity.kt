/*
 * Shake-to-find-friends screen. It reads the last known location once in onCreate, then listens
 * for shakes through the ShakeManager singleton only between onResume and onPause. A shake, or a
 * tap on the root layout, runs shakeOver. That plays a wobble animation and vibrates, and when the
 * network is connected it shows a tip and then, after delayFunc(1000), asks the presenter to
 * shakeFriend with the stored coordinates. The presenter answers through shakeSuccess, which opens
 * ShakeResultActivity with the result, or through shakeNoData, which shows a toast.
 */
package com.zennorel.lemapay.ui.chat

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.TranslateAnimation
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.contract.FriendShakeContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendShakeImpl
import com.zennorel.lemapay.ui.chat.model.ShakeResultModel
import com.zennorel.lemapay.ui.chat.shake.ShakeManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.AndPermission

@LayoutRes(layout = R.layout.activity_shake)
@Presenter(className = FriendShakeImpl::class)
class FriendShakeActivity : BaseMvpActivity<FriendShakeContract.View, FriendShakeContract.Presenter>(), FriendShakeContract.View {
    private val rootLayout by bind<View>(R.id.root_layout)
    private val imageView by bind<View>(R.id.image_view)
    override var dealStatusBar = false

    /**
     * Coordinates are kept as strings and stay empty when permission, a provider or a location is
     * missing; shakeFriend receives them unchanged.
     */
    var lat = ""
    var lng = ""
    @SuppressLint("MissingPermission")
    private fun initLocation() {
        if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val locationManager: LocationManager? = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            if (locationManager != null) {
                // Only enabled providers are listed; network is preferred over GPS, and if neither
                // is enabled the provider name stays empty.
                val providers = locationManager.getProviders(true)
                var locationProvider = ""
                if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationProvider = LocationManager.NETWORK_PROVIDER
                } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    locationProvider = LocationManager.GPS_PROVIDER
                }
                try {
                    // An empty provider name or a null last location fails here or at .latitude;
                    // the empty catch swallows it, leaving lat and lng as they were.
                    val location = locationManager.getLastKnownLocation(locationProvider)
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                    LogUtils.d("shakedev", "lat=$lat, lng=$lng")
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        colorFilterNavigationIcon(R.color.white)
        initLocation()
        // The same shakeOver path runs for a detected shake and for a tap on the root layout.
        ShakeManager.getInstance().initShake {
            shakeOver()
        }
        rootLayout.setOnClickListener {
            shakeOver()
        }
    }

    override fun onResume() {
        super.onResume()
        // Listening starts here and stops in onPause, so shakes are only handled while the screen
        // is in the foreground.
        ShakeManager.getInstance().start()
    }

    override fun onPause() {
        super.onPause()
        ShakeManager.getInstance().stop()
    }

    companion object {
        fun start(ctx: Context) = ctx.startActivity(Intent(ctx, FriendShakeActivity::class.java))
    }

    private fun shakeOver() {
        startAnimation()
        // did shake
        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.apply {
            this.vibrate(300)
        }
        // With no network, only the animation and vibration happen and no request is sent.
        runIfNetworkConnected {
            ToastUtils.showShort(R.string.shake_same_time_tip.getStringResource(this))
            delayFunc(1000) {
                mPresenter.shakeFriend(lat, lng)
            }
        }
    }

    private fun startAnimation() {
        // Moves the image from 0 to -30 px on x and back; each pass takes 100 ms, and repeatCount
        // 5 gives 6 passes in REVERSE mode (about 600 ms), so the image ends at 0. The overshoot
        // interpolator carries each pass slightly past its target.
        val animation = TranslateAnimation(0F, -30F, 0F, 0F)
        animation.interpolator = OvershootInterpolator()
        animation.duration = 100
        animation.repeatCount = 5
        animation.repeatMode = Animation.REVERSE
        imageView.startAnimation(animation)
    }

    override fun shakeSuccess(wrapper: ShakeResultModel) {
        ShakeResultActivity.start(this, wrapper)
    }

    override fun shakeNoData() {
        ToastUtils.showShort(R.string.received_no_friend.getStringResource(this))
    }
}
