package com.zennorel.lemapay.common

import android.content.Intent
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.playRingtoneAndVibrate
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.model.LocalFileModel
import com.zennorel.lemapay.common.socket.HostStrategy
import com.zennorel.lemapay.plugin.base.LMAuthH5Activity
import com.zennorel.lemapay.plugin.base.LMPayTransitionActivity
import com.zennorel.lemapay.plugin.base.LMThirdLockScreenActivity
import com.zennorel.lemapay.plugin.base.ThirdPayConstant
import com.zennorel.lemapay.ui.chat.ChatShareActivity
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.pay.ScanTransitionActivity
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.ui.splash.SplashActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Scheme入口解析, Scheme格式: lema://action/params, 例如:
 * - lema://url/H5页面
 * - lema://qr/二维码
 * - lema://account/uid/token/nickname，多用户切换
 *
 */
class SchemeMainActivity : BaseUnMvpActivity() {
    /**
     * Both are SPUtils keys: SCHEME_URL_QRCODE holds the QR lookup URL saved before splash, and
     * MULTI_USER holds the uid/token/nickname JSON from an account link.
     */
    companion object {
        const val SCHEME_URL_QRCODE = "scheme_url_qrcode"
        val MULTI_USER = "multi_user"
    }

    /**
     * 处理系统分享的内容
     */
    private fun handleShare() {
        // finish runs after every branch returns, so this activity never stays on screen;
        // activities started inside the dispatcher are launched before it closes.
        schemeOOFDeal(intent)
        finish()
    }

    /**
     * The order of checks decides the route: the NFC action first, then SEND, then SEND_MULTIPLE,
     * and the URI scheme only when the action matches none of them, so an ACTION_SEND intent that
     * also carries a data URI is treated as a share.
     */
    private fun schemeOOFDeal(intent: Intent?) {
        val uri = intent?.data
        val scheme = uri?.scheme ?: ""
        val action = intent?.action ?: ""
        val schemeUrl = intent?.dataString ?: ""
        val type = intent?.type
        LogUtils.d(
            "azhansy",
            "SchemeMainActivity:scheme=$scheme, schemeUrl=$schemeUrl, action=$action,type=$type"
        )

        if (action == NfcAdapter.ACTION_NDEF_DISCOVERED) {                         //处理nfc
            if (!LemaPayApplication.getInstance().isReady()) {
                LoginActivityV2.start(this)
                return
            }
            // Only the first NDEF message and its first record are read; a missing extra or an
            // empty array throws here, and onCreate turns that into the share error toast.
            val rawMsgs = intent!!.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            val msg = rawMsgs!![0] as NdefMessage
            val record = msg.records[0]
            val payload = record.payload
            // The whole payload is turned into a string with the platform default charset, with no
            // prefix bytes stripped.
            val nfcParams = String(payload)
            LogUtils.d("azhansy", "NFC Message=$nfcParams")

            if(!nfcParams.contains(":")){
                return
            }
            // Example: "lema_nfc:add_friend:12345" splits into three parts, giving scheme
            // "lema_nfc", type "add_friend" and code "12345"; a code that has its own colon gives
            // four parts and is dropped without feedback.
            val nfcCodes = nfcParams.split(":")
            if (nfcCodes.size != 3) {
                return
            }
            val nfcScheme = nfcCodes[0]
            val nfcType = nfcCodes[1]
            val nfcCode = nfcCodes[2]

            if (nfcScheme != "lema_nfc") {
                return
            }

            // The ringtone and vibration fire as soon as the scheme matches, before the type is
            // checked, so an unknown type still makes sound.
            playRingtoneAndVibrate()
            if (nfcType == "add_friend") {
                if (nfcCode.isEmpty()) {
                    ToastUtils.showShort(getStringResource(R.string.uid_is_not_empty, this))
                    return
                }
                // The friend is added only when a MainActivity instance is already on
                // ActivityStack; otherwise nothing happens after the ringtone.
                val activity = ActivityStack.newInstance().getActivity(MainActivity::class.java)
                if (activity is MainActivity) {
                    activity.addFriend(nfcCode)
                }
            }
        } else if (Intent.ACTION_SEND == action && type != null) { //接收单个文件分享
            if (!LemaPayApplication.getInstance().isReady()) {
                LoginActivityV2.start(this)
                return
            }

            // The first LocalFileModel argument is 0 in the text branches, 1 for images, 3 for
            // video and 2 for audio.
            if ("text/plain" == type) {
                val sharedText: String? = intent!!.getStringExtra(Intent.EXTRA_TEXT)
                if (!TextUtils.isEmpty(sharedText)) {
                    val fileList = ArrayList<LocalFileModel>()
                    fileList.add(LocalFileModel(0, sharedText!!))
                    share2member(fileList)
                    LogUtils.d("azhansy", "多分享文字=$sharedText")
                    return
                }
            } else if (type.startsWith("image/")) {
                // The safe cast gives null for a missing or non-Uri extra; let is then skipped and
                // nothing is shared or launched.
                val imageUri: Uri? =
                    intent!!.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                LogUtils.d("azhansy", "imageUri=$imageUri")
                imageUri?.let {
                    val fileList = ArrayList<LocalFileModel>()
                    fileList.add(LocalFileModel(1, "", imageUri))
                    share2member(fileList)
                    finish()
                    return
                }
            } else if (type.startsWith("video/")) { //视频
                val videoUri: Uri? = intent!!.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                LogUtils.d("azhansy", "imageUri=$videoUri")
                videoUri?.let {
                    val fileList = ArrayList<LocalFileModel>()
                    fileList.add(LocalFileModel(3, "", videoUri))
                    share2member(fileList)
                    finish()
                    return
                }
            } else if (type.startsWith("audio/")) { //音频
                val fileUri: Uri? = intent!!.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                LogUtils.d("azhansy", "imageUri=$fileUri")
                fileUri?.let {
                    val fileList = ArrayList<LocalFileModel>()
                    fileList.add(LocalFileModel(2, "", fileUri))
                    share2member(fileList)
                    finish()
                    return
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) { //接收多个文件分享
            if (!LemaPayApplication.getInstance().isReady()) {
                LoginActivityV2.start(this)
                return
            }
            if ("text/plain" == type) {
                val sharedText: String? = intent!!.getStringExtra(Intent.EXTRA_TEXT)
                if (!TextUtils.isEmpty(sharedText)) {
                    val fileList = ArrayList<LocalFileModel>()
                    fileList.add(LocalFileModel(0, sharedText!!))
                    share2member(fileList)
                    LogUtils.d("azhansy", "d多分享的文字=$sharedText")
                    return
                }
            } else if (type.startsWith("image/")) {
                // Each Uri becomes one image model. A null or empty list shares nothing, and
                // multi-file shares of any type other than text or image fall through untouched.
                val imageUris = intent!!.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                LogUtils.d("azhansy", "多图片imageUri=${imageUris?.size}")
                if (imageUris != null && imageUris.isNotEmpty()) {
                    val fileList = ArrayList<LocalFileModel>()
                    for (imageUri in imageUris) {
                        fileList.add(LocalFileModel(1, "", imageUri))
                    }
                    share2member(fileList)
                    finish()
                    return
                }
            }
        } else if (scheme.isNotEmpty()) {
            val schemeUrl = intent?.dataString ?: ""
            val params = intent?.data?.pathSegments
            if (schemeUrl.startsWith("lema://url/")) {// H5页面 lema://url/sdfs?a=b&c=d
                var url = schemeUrl.replace("lema://url/", "")
                if (url.isNotEmpty()) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace();
                    }

                    WebViewActivity.start(this, url)
                }
            } else if (schemeUrl.startsWith("lema://qr/")) {// 二维码 lema://qr/23723344
                if (params != null && params.size > 0) {
                    val code = params[0]

                    // The code is appended to HostStrategy.HOST as a query. When the app is not
                    // ready, the built URL is saved under SCHEME_URL_QRCODE and splash is shown
                    // instead of the scan screen.
                    val url = HostStrategy.HOST + "?ct=api&ac=qr&code=" + code
                    if (!LemaPayApplication.getInstance().isReady()) {
                        SPUtils.getInstance().put(SCHEME_URL_QRCODE, url)
                        SplashActivity.start(this)
                        return
                    }
                    ScanTransitionActivity.start(this, url)
                }
            } else if (schemeUrl.startsWith("lema://account/")) {// lema://account/uid/token/nickname
                // At least uid and token segments are required; the nickname is optional and
                // defaults to an empty string.
                if (params != null && params.size > 1) {
                    val uid = params[0]
                    val token = params[1]
                    val nickname = params.getOrNull(2) ?: ""

                    val obj = JSONObject()
                    obj.put("uid", uid)
                    obj.put("token", token)
                    obj.put("nickname", nickname)
                    val account = LemaPayApplication.getInstance().getAccount()

                    // The JSON is stored under MULTI_USER when no one is logged in, the stored
                    // userId is empty, or the uid differs; a link for the current user only
                    // restarts splash.
                    if (account != null) {   //有登录用户
                        val userId = account.userId
                        if (userId.isEmpty() || uid != account.userId) {
                            SPUtils.getInstance().put(MULTI_USER, obj.toString())
                        }
                    } else {
                        SPUtils.getInstance().put(MULTI_USER, obj.toString())
                    }
                    SplashActivity.start(this)
                }
            } else if (schemeUrl.startsWith("lema://registerapp")) {
                val it = intent?.data

                // Only a non-empty appid query value is stored through ThirdPayConstant;
                // registration launches no screen.
                var appid: String? = null
                if (it != null) {
                    appid = it.getQueryParameter("appid")
                }
                if (appid != null && !appid.isNullOrEmpty()) {
                    ThirdPayConstant.setConstant(appid)
                }
                LogUtils.d("azhansy", "registerapp=$appid")
            } else if (schemeUrl.startsWith("lema://unregisterapp")) {
                // Unregistering resets the constant to an empty string instead of removing it.
                ThirdPayConstant.setConstant("")
                LogUtils.d("azhansy", "auth_unregister= 清除appid")
            } else if (schemeUrl.startsWith("lema://sendreq")) {
                // The appid is stored first, then the full URI string goes to LMAuthH5Activity;
                // when the app is not ready, the URI is saved under a key instead and splash
                // starts.
                val appid = intent?.data?.getQueryParameter("appid")
                if (appid != null && appid.isNotEmpty()) {
                    ThirdPayConstant.setConstant(appid)
                    val it = intent?.data

                    if (it != null) {
                        if (!LemaPayApplication.getInstance().isReady()) {
                            SPUtils.getInstance().put(
                                "lm_auth_h5_activity_package_uri",
                                it.toString()
                            )
                            SplashActivity.start(this)
                            return
                        }

                        val url = it.toString()
                        LMAuthH5Activity.start(this, url)
                    }
                }
                LogUtils.d("azhansy", "sendreq=$appid, it=${intent?.data}")
            } else if (schemeUrl.startsWith("lema://payreq")) {
                val appid = intent?.data?.getQueryParameter("appid")
                if (appid != null && appid.isNotEmpty()) {
                    ThirdPayConstant.setConstant(appid)
                    val it = intent?.data

                    if (it != null) {
                        // Unlike sendreq, payreq saves the URI under its key before the readiness
                        // check, so it is stored even when the transition screen opens directly.
                        SPUtils.getInstance().put(
                            "lm_pay_activity_package_uri",
                            it.toString()
                        )
                        if (!LemaPayApplication.getInstance().isReady()) {
                            SplashActivity.start(this)
                            return
                        }

                        val url = it.toString()
                        LMPayTransitionActivity.start(this, url)
                    }
                }
                LogUtils.d("azhansy", "sendreq=$appid, it=${intent?.data}")
            } else if (schemeUrl.startsWith("lema://paysign")) {
                val appid = intent?.data?.getQueryParameter("appid")
                if (appid != null && appid.isNotEmpty()) {
                    ThirdPayConstant.setConstant(appid)
                    val it = intent?.data

                    if (it != null) {
                        SPUtils.getInstance().put(
                            "lm_sign_activity_package_uri",
                            it.toString()
                        )

                        // paysign checks for a logged-in account rather than isReady, and a
                        // missing account sends the user to splash after the URI has been saved.
                        val account = LemaPayApplication.getInstance().getAccount()
                        if (account == null) {   //未登录用户
                            SplashActivity.start(this)
                            return
                        }

                        val uid = account.userId

                        // While the lock screen is due, the pay screen is never opened here.
                        // LMThirdLockScreenActivity starts only when no MainActivity exists;
                        // otherwise the branch just returns.
                        var needUnlock = LockUtil.shouldShowLockScreen(uid)
                        if (needUnlock) { //应用被锁时需要先解锁
                            LogUtils.d("azhansy", "应用已被锁住，先去解锁吧")

                            val activity =
                                ActivityStack.newInstance().getActivity(MainActivity::class.java)
                            if (activity == null) {
                                LMThirdLockScreenActivity.start(this)
                            }
                            return
                        }

                        val url = it.toString()
                        LMPayTransitionActivity.start(this, url)
                    }
                }
                LogUtils.d("azhansy", "sendreq=$appid, it=${intent?.data}")
            } else {
                // Any other lema link, or any other scheme, starts splash only when MainActivity
                // is absent or finishing; otherwise this activity just closes.
                val activity = ActivityStack.newInstance().getActivity(MainActivity::class.java)
                if (activity == null || activity.isFinishing) {
                    SplashActivity.start(this)
                }
            }
        }
    }

    /**
     * A layout resource of 0 means no content view is inflated, so the activity shows no UI of its
     * own.
     */
    override fun getLayoutResource() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero enter and exit animations keep this passing activity from flashing on screen.
        overridePendingTransition(0, 0)
        // The catch covers the !! dereferences, index access and cast inside the dispatcher; any
        // such failure shows share_exception_tips and finishes.
        try {
            handleShare()
        } catch (error: Exception) {
            ToastUtils.showShort(getStringResource(R.string.share_exception_tips, this))
            finish()
        }
    }

    private fun share2member(fileList: List<LocalFileModel>) {
        LogUtils.d("azhansy", "scheme ==share2member")
        // An empty list shows share_no_res instead of opening the chat share screen; every call in
        // this class builds at least one entry.
        if (fileList.isNotEmpty()) {
            ChatShareActivity.start(this, fileList)
        } else {
            ToastUtils.showShort(getStringResource(R.string.share_no_res, this))
        }
    }
}
