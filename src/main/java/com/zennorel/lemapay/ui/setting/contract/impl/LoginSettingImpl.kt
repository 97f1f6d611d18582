/*
 * Presenter for the login settings screen. Each method sends one request through
 * ApiManager.userSettingService, runs it with applyNetworkSchedulers and registers it with
 * addSubscription. Results and errors go back to the nullable mView, so view calls are skipped
 * while it is null. Methods that show loading also call unloading on their success path.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.error.ExceptionEngine
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.LoginSettingContract
import com.blankj.utilcode.util.SPUtils

import io.reactivex.functions.Consumer

import org.json.JSONObject

class LoginSettingImpl :
    BaseMvpPresenterImpl<LoginSettingContract.View>(), LoginSettingContract.Presenter {

    /**
     * A successful response alone means a login password exists; the response body is not read.
     */
    override fun checkLoginPassword() {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService.hasLoginPassword()
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    mView?.onHasLoginPassword()
                    mView?.unloading()
                }, Consumer {
                    it.handleHttpError {
                        // Only code -10114 is treated as the no-password case and goes to
                        // noHasLoginPsw; any other code is shown as an error message.
                        if (it.code == -10114) {
                            mView?.noHasLoginPsw()
                            mView?.unloading()
                        } else {
                            mView?.showError(it.message)
                            mView?.unloading()
                        }
                    }
                })
        )
    }

    /**
     * Shows no loading indicator, and any failure replaces the content with the error layout
     * instead of showing a message.
     */
    override fun getThirdLoginState() {
        addSubscription(
            ApiManager.userSettingService.thirdLogin()
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    // App ids are written before getThirdLoginStateSuccess runs. With two wechat
                    // entries, the later app_id overwrites the earlier one under we_chat_app_id.
                    // Auth types other than wechat and alipay are not stored.
                    for (item in it.data.list) {
                        if (item.auth_type == "wechat") {
                            SPUtils.getInstance().put("we_chat_app_id", item.app_id)
                        }
                        if (item.auth_type == "alipay") {
                            SPUtils.getInstance().put("ali_pay_app_id", item.app_id)
                        }
                    }
                    mView?.getThirdLoginStateSuccess(it.data)
                }, Consumer {
                    it.handleHttpError {
                        mView?.showErrorLayout()
                    }
                })
        )
    }

    override fun getUserInfo() {
        addSubscription(
            ApiManager.userSettingService.getUser()
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    mView?.onUserInfo(it.data)
                }, Consumer {
                    it.handleHttpError {
                        mView?.showErrorLayout()
                    }
                })
        )
    }

    override fun bindOpenid(access_token: String, type: String) {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService.bindOpenId(access_token, type)
            .compose(applyNetworkSchedulers())
            .subscribe(Consumer {
                mView?.showMessage(R.string.bind_success.getStringResource(mView?.context!!))
                // A null potato is passed as an empty string, so the view always receives a
                // non-null value.
                mView?.bindOpenidSuccess(it.data.state, it.data.potato ?: "", type)
                mView?.unloading()
            }, Consumer {
                // ExceptionEngine converts the throwable directly, which gives access to
                // exception.param; unloading runs after either branch.
                val exception = ExceptionEngine.handleException(it)
                // code -5 carries the conflicting open_id as JSON in the error param
                if (exception.code == -5) {
                    // getString throws JSONException if param has no open_id key; the server
                    // message is passed on with the parsed id and the type.
                    mView?.changeOpenid(JSONObject(exception.param.toString()).getString("open_id"), type, exception.message)
                } else {
                    mView?.showError(exception.message)
                }
                mView?.unloading()
            })
        )
    }

    override fun unbindOpenid(open_id: String, type: String) {
        mView?.loading()
        // Sends open_id and type to changeBindOpenId and reports the result through
        // bindOpenidSuccess, like bindOpenid but without a success message.
        addSubscription(ApiManager.userSettingService.changeBindOpenId(open_id, type)
            .compose(applyNetworkSchedulers())
            .subscribe(Consumer {
                mView?.bindOpenidSuccess(it.data.state, it.data.potato ?: "", type)
                mView?.unloading()
            }, Consumer {
                it.handleHttpError {
                    mView?.showError(it.message)
                }
                mView?.unloading()
            })
        )
    }

    override fun loginOpenid(type: String) {
        mView?.loading()
        // Calls unbindOpenId with only the type, then reports state 0 to unbindOpenidSuccess after
        // the success message.
        addSubscription(ApiManager.userSettingService.unbindOpenId(type)
            .compose(applyNetworkSchedulers())
            .subscribe(Consumer {
                mView?.showMessage(R.string.unbind_success.getStringResource(mView?.context!!))
                mView?.unbindOpenidSuccess(0, type)
                mView?.unloading()
            }, Consumer {
                it.handleHttpError {
                    mView?.showError(it.message)
                    mView?.unloading()
                }
            })
        )
    }
}
