/*
 * Shows the installed app version and asks the presenter for a version check as soon as the screen
 * is created. The presenter answers through checkVersion, which opens an update prompt only when
 * the result reports an update. Accepting the prompt sends the user either to the store page or to
 * the download link from the result.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.openUrl
import com.zennorel.core.util.AwesomeUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.setting.contract.VersionsContract
import com.zennorel.lemapay.ui.setting.contract.impl.VersionsImpl
import com.zennorel.lemapay.ui.splash.widget.UpdatePromptDialog
import com.zennorel.lemapay.util.Utils
import com.blankj.utilcode.util.AppUtils

/**
 * Acts both as the MVP host and as the View that the presenter calls back into.
 */
class VersionsActivity : BaseMvpActivity<VersionsContract.View, VersionsContract.Presenter>(),
        VersionsContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VersionsActivity::class.java))
        }
    }

    /**
     * Created with the activity, so it already exists when onCreate calls checkVersion on it.
     */
    override var mPresenter: VersionsContract.Presenter = VersionsImpl()

    private val mtVersions: TextView by bind(R.id.tv_versions)
    override fun getLayoutResource(): Int = R.layout.activity_versions

    /**
     * Callback from the presenter; when no update is reported nothing is shown, and the force flag
     * is passed to the dialog unchanged.
     */
    override fun checkVersion(version: CheckVersion) {
        if (version.isUpdate()) {
            updateDialog(version.isForceUpdate(), version)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills the version placeholder of the string resource with the locally installed version
        // name, without waiting for the server check.
        mtVersions.text = getFormattedString(R.string.setting_versions_num, this, AppUtils.getAppVersionName())

        // Starts the check; its result arrives later through checkVersion.
        mPresenter.checkVersion()

    }

    private fun updateDialog(isForce: Boolean, version: CheckVersion) {
        // Only a true flag from the dialog callback leads anywhere; false leaves the screen as it
        // is.
        UpdatePromptDialog(this, isForce, version.tip) { b ->
            if (b) {
                when {
                    // single-APK builds go to the store page, others download from the given url
                    AwesomeUtils.isSingleApk() -> Utils.openGooglePlay(this, "com.zennorel.lemapay")
                    else -> version.app_url.openUrl(this)
                }
            }
        }.show()
    }
}
