/*
 * Debug screen for choosing the API host, toggling encryption and forcing a logged-out restart.
 * Each of three indicator images carries a host-type tag. On open, only the indicator whose tag
 * equals HostStrategy.cachedType() is visible. Tapping a row sends that row's indicator tag to
 * HostStrategy.changeHost and moves the visible indicator to that row. The encryption switch is
 * seeded from HostStrategy.isEncrypt().
 */
package com.zennorel.lemapay.ui.setting

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.Config
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.HostStrategy
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.splash.SplashActivity
import com.kyleduo.switchbutton.SwitchButton

class DebugActivity : BaseUnMvpActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DebugActivity::class.java))
        }
    }

    val newLoc: ImageView by bind(R.id.cb_new_loc)
    val rc: ImageView by bind(R.id.sb_debug_rc)
    val release: ImageView by bind(R.id.sb_debug_release)
    val sbEncrypt: SwitchButton by bind(R.id.sb_encrypt)

    /**
     * Clears the stored login and account, schedules SplashActivity through AlarmManager 500 ms
     * ahead, then finishes every activity in ActivityStack and kills the process, so the app comes
     * back at the splash screen.
     */
    @SuppressLint("WrongConstant")
    private fun logoutAndRestart() {
        // 清空用户登录数据
        UserManager.instance.clearLoginData()
        Account.clearDiskCache()
        LemaPayApplication.getInstance().updateAccount(null)
        //重启
        val intent = Intent(this, SplashActivity::class.java)
        val restartIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val alarmService = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm must be registered before killProcess below, because once the process dies
        // nothing else is left to relaunch the app.
        alarmService.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent)
        ActivityStack.newInstance().finishAllActivity()
        Process.killProcess(Process.myPid())
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_debug_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These tags map each indicator to its host type, and the click handler reads them back as
        // Int, so they must stay Int values.
        newLoc.tag = Config.TYPE_FIRST
        rc.tag = Config.TYPE_NONE
        release.tag = Config.TYPE_SECOND


        findViewById<TextView>(R.id.tv_host_loc).text = "http://clientapi1.host.example/"
        findViewById<TextView>(R.id.tv_host_rc).text = "https://testclientapi.host.example"
        findViewById<TextView>(R.id.tv_host_release).text = "https://clientapi.host.example"

        arrayListOf<ImageView>(newLoc, rc, release)
            .forEach {
                if (it.tag is Int) {
                    val hostStategyType = HostStrategy.cachedType()
                    val targetType = it.tag
                    if (targetType is Int && hostStategyType == targetType) {
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                (it.parent as View).setOnClickListener { _ ->
                    // the second child of the row is the indicator whose tag holds the host type
                    val cbView = it.parent as ViewGroup
                    // The !! throws if the row has fewer than two children, and the cast below
                    // fails if that child's tag is not an Int.
                    val targetView = cbView.getChildAt(1)!!
                    HostStrategy.changeHost(targetView.tag as Int)
                    arrayListOf<ImageView>(newLoc, rc, release).forEach { view ->
                        if ((targetView.id == view.id)) {
                            view.visibility = View.VISIBLE
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                }
            }
        findViewById<LinearLayout>(R.id.ll_reboot).setOnClickListener {
            logoutAndRestart()
        }

        // The checked state is set before the listener is attached, so seeding the switch does not
        // write the preference back.
        sbEncrypt.isChecked = HostStrategy.isEncrypt()
        sbEncrypt.setOnCheckedChangeListener(EncryptSwitchListener)
    }
}
