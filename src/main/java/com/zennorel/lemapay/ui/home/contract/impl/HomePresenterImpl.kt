package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.mvp.SimpleBridgeSubscribe
import com.zennorel.lemapay.common.service.toLogMap
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.HomeContract
import com.zennorel.lemapay.ui.home.model.AppMenusModel
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class HomePresenterImpl : BaseMvpBridgePresenterImpl<HomeContract.HomeView>(), HomeContract.HomePresenter {
    override fun appOpt() {
        val firstOpen = SPUtils.getInstance().getBoolean("first_open", true)
        if (firstOpen) {
            //第一次开启
            SPUtils.getInstance().put("first_open", false)
        }
        val map = HashMap<String, String>()
        map["op_type"] = if (firstOpen) "1" else "3"
        map.toLogMap()
        var observable = ApiManager.logService.reportAppOpt(map)
        observable = observable.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, { }, {
        })
    }

    override fun checkDialogNotify() {
        val dialogNotifyDao = AwesomeDataBase.getInstance(context).getDialogNotifyDao()
        val account = LemaPayApplication.getInstance().getAccount()
        var observable =  Observable.fromCallable{dialogNotifyDao.getNotifyList(account?.userId?:"")}
        val observable1 = ApiManager.lemapPayService.getDialogNotices().map {
            val userId = account?.userId ?: ""
            it.data.list.forEach { d->
                d.userId = userId
            }
            return@map it.data.list
        }
       observable =  Observable.combineLatest(observable,observable1, BiFunction<List<DialogNotifyModel>, List<DialogNotifyModel>, List<DialogNotifyModel>> { t1, t2->
            val result = arrayListOf<DialogNotifyModel>()
           val userId = account?.userId ?: ""
            dialogNotifyDao.clear(userId)
            t2.forEach { d->
                val localEntity = t1.find {
                    it == d
                }
                if (localEntity == null) {
                    d.lastShowTime = System.currentTimeMillis()
                    d.showTime = d.showTime + 1
                    result.add(d)
                } else {
                    val tmp = Calendar.getInstance()

                    tmp.set(Calendar.HOUR_OF_DAY, 0)
                    tmp.set(Calendar.MINUTE, 0)
                    tmp.set(Calendar.SECOND, 0)
                    val lastShowTime = tmp.timeInMillis
                    // "3": show every time; "2": show if not yet shown today
                    if (d.show == "3" || (d.show == "2" && localEntity.lastShowTime < lastShowTime)) {
                        d.lastShowTime = System.currentTimeMillis()
                        d.showTime = localEntity.showTime + 1
                        result.add(d)
                    } else {
                        d.lastShowTime = localEntity.lastShowTime
                        d.showTime = localEntity.showTime
                    }
                }
                dialogNotifyDao.insert(d)
           }
           return@BiFunction result
       })
        observable =  observable.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.onCheckDialogNotifyFinish(it)
        }, SimpleBridgeSubscribe(this, false), true)
    }

    override fun checkPayPsw(type: Int) {
        val account = UserManager.instance.currentAccount
        account?.run{
            if (isSetPayPsw) {
                mView?.onSetPayPsw(type)
            } else {
                mView?.loading()
                var observable =  ApiManager.payService.needPayPwd(null, 1)
                observable =  observable.compose(applyComputeSchedulers())
                bridgeSubscribe(observable, { it ->
                    if (it.data.state != -1) {
                        mView?.onSetPayPsw(type)
                        isSetPayPsw = true
                    } else {
                        mView?.onNoSetPayPsw()
                    }
                    mView?.unloading()
                }, {
                    mView?.showError(it.message)
                    mView?.unloading()

                })
            }
        }
    }

    override fun getAppMenus(checkLocal: Boolean) {
        var source = ApiManager.lemapPayService.getAppMenus().subscribeOn(Schedulers.io())
        source = if(checkLocal){
           source.doOnSubscribe {
                val json = SPUtils.getInstance().getString("sp_app_menus")
                if (json.isNotBlank()) {
                    val model = GsonUtil.fromJson(json, AppMenusModel::class.java)
                    mView?.getAppMenusModel(model, false)
                }
            }.subscribeOn(AndroidSchedulers.mainThread()) }else{
                source
            }
        source =  source.observeOn(AndroidSchedulers.mainThread())
        bridgeSubscribe(source, {
            SPUtils.getInstance().put("sp_app_menus", GsonUtil.toJson(it.data))
            mView?.getAppMenusModel(it.data, true)
        }, {
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }

    override fun getMaxMinAmount() {
        var observable = getCurrencysExt("wallets").flatMap {
            val code = it.data.list[0].code
            ApiManager.lemapPayService.getMaxAmount(code)
        }.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getMaxMinAmountFinish(it.data)
        }, {
           mView?.getMaxMinAmountFailed(it.message, it.code)
        })
    }

    override fun getMePay(type: Int) {
        var observable = ApiManager.lemapPayService.getPayStat()
        observable = observable.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getMePaySuccess(it.data, type)
        }, {
            mView?.showError(it.message)
        })
    }

    override fun getNewsCount() {
        var observable =  ApiManager.lemapPayService.getNewsCount().doOnNext {
            SPUtils.getInstance().put("msg_unread_count", it.data.num)
            SPUtils.getInstance().put("news_count_model", GsonUtil.toJson(it.data))
        }
        observable =  observable.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.onGetNewsCountSuccess(it.data)
        }, SimpleBridgeSubscribe(this, false), forceLogin = true)
    }


    override fun getUserCreditState() {
        mView?.loading()
        var observable = ApiManager.userSettingService.getUserCreditState()
            .compose(applyNetworkSchedulers())
       addSubscription(observable.subscribe({
            mView?.userCreditState(it.data)
            mView?.unloading()
        },{
            it.handleHttpError {s->
                mView?.showError(s.message)
                mView?.unloading()
            }
        }))
    }

    override fun readAllMsg() {
        var observable = ApiManager.lemapPayService.markAllRead()
        observable = observable.compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
          if(it.data.state > 0){
              mView?.onReadAllMsg()
          }else{
              mView?.showMessage(it.msg)
          }
            mView?.unloading()
        }, {
            mView?.unloading()
        })

    }
}
