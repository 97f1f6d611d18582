/*
 * Keeps the locally stored list of switchable accounts in sync with the rest of the app. Each
 * reader loads every row from the switch-account table and refreshes the cached count accountNum.
 * The updaters edit one matching row and write it back through insert. Adding or removing an
 * account posts a SwitchAccountChangeEvent that carries the reloaded list. accountNum is shared by
 * every method, and hasMoreAccount only reads it, so one of the loading methods must run before
 * it.
 */
package com.zennorel.lemapay.common

import android.text.TextUtils

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.ui.splash.event.SwitchAccountChangeEvent
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.LogUtils

import org.json.JSONException
import org.json.JSONObject

object SwitchAccountUtils {

    /**
     * Cached row count. It stays -1 until a method that loads the table runs, and every such load
     * overwrites it with the table size.
     */
    private var accountNum = -1

    fun getAccountNum(): Int {
        return accountNum
    }

    fun setAccountNum(accountNum: Int) {
        this.accountNum = accountNum
    }

    /**
     * Searches all rows in order for a matching uid and returns null when none matches; it
     * refreshes accountNum along the way.
     */
    fun getChangeAccount(pid: String): SwitchAccountModel? {
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val allMode = db.switchAccountDao.getAllList()
        accountNum = allMode.size
        for (model in allMode) {
            if (pid == model.uid) {
                return model
            }
        }
        return null
    }

    /**
     * 获取更多账户列表里账户个数
     */
    fun getMoreAccountSize(): Int {
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val allMode = db.switchAccountDao.getAllList()
        accountNum = allMode.size
        return accountNum
    }

    /**
     * 查询是否有更多的账户，true 有
     */
    fun hasMoreAccount(): Boolean {
        // Reads only the cached count, so it returns false before any load. With two stored
        // accounts it returns true only after a loader has set accountNum to 2.
        return accountNum > 1
    }

    fun getAllSwitchList(): List<SwitchAccountModel> {
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val allMode = db.switchAccountDao.getAllList()
        accountNum = allMode.size
        return allMode
    }


    /**
     * 更新头像
     */
    fun updateAvatar(uid: String, avatar: String, type: Int, avatarColor: String = "") {

        if (uid.isEmpty()) {
            return
        }
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val dao = db.switchAccountDao
        val allMode = dao.getAllList()
        accountNum = allMode.size

        // With type 2 the match is on type, not uid: the first stored row whose type is 2 gets the
        // new avatar, and uid only has to be non-empty.
        if (type == 2) {
            for (model in allMode) {
                if (type == model.type) {
                    model.avatar = avatar
                    // An empty avatarColor keeps the stored color, so only the avatar changes.
                    if (!TextUtils.isEmpty(avatarColor)) {
                        model.color = avatarColor
                    }
                    // The edited row is written back through insert, and the loop stops at the
                    // first match, so at most one row changes.
                    dao.insert(model)
                    break
                }
            }


        } else {
            for (model in allMode) {
                if (model.uid == uid) {
                    model.avatar = avatar
                    if (!TextUtils.isEmpty(avatarColor)) {
                        model.color = avatarColor
                    }
                    dao.insert(model)
                    break
                }
            }
        }

    }

    /**
     *  修改mode表里的花名
     */
    fun updateNickName(uid: String, nickName: String, type: Int) {

        if (uid.isEmpty()) {
            return
        }

        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val dao = db.switchAccountDao
        val allMode = dao.getAllList()
        accountNum = allMode.size


        // Uses the same matching rule as updateAvatar: by uid unless type is 2, and then the first
        // row whose type is 2.
        if (type != 2) {
            for (model in allMode) {
                if (model.uid == uid) {
                    model.lema_name = nickName
                    // first_name is the first character of nickName, so "Ann" gives "A". nickName
                    // must have at least one character, or substring throws.
                    val firstName = nickName.substring(0, 1)
                    model.first_name = firstName
                    dao.insert(model)
                    break
                }
            }
        } else {
            for (model in allMode) {
                if (model.type == type) {
                    model.lema_name = nickName
                    val firstName = nickName.substring(0, 1)
                    model.first_name = firstName
                    dao.insert(model)
                    break
                }
            }
        }
    }


    /**
     * 获取切换账户列表
     * @param modelId ==-1 的时候，就不依据权限，全部给他显示，为拉取最新权限接口展示用的，其他情况就判断权限的有无来加灰色的。
     */
    fun getSwitchAccount(modelId: Int = -1): MutableList<SwitchAccountModel> {
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        val allMode = db.switchAccountDao.getAllList()

        for (model in allMode) {
            // With the default -1 every row is marked as having authority. Otherwise each row is
            // checked against modelId using its own uid.
            val hasAuthor = if (modelId == -1) {
                true
            } else {
                AuthorityUtil.getInstance()
                    .hasAuthority(modelId, model.uid, false)
            }

            model.setHasAuthor(hasAuthor)
        }

        accountNum = allMode.size
        return allMode
    }

    @Throws(JSONException::class)
    fun addSwitchAccount(model: SwitchAccountModel, banOpt: Boolean = false) {
        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        // The insert counts as a success only when its result is positive, and the change event
        // below depends on that.
        val isInsert = db.switchAccountDao.insert(model) > 0
        // The Purview is built and saved whether or not the insert succeeded. model.purviews must
        // print as a JSON object, or JSONException is thrown before save.
        val purview = Purview(JSONObject(model.purviews.toString()), model.uid)
        purview.manager_name = model.manager_name
        purview.manager_code = model.manager_code
        purview.save()
        if (isInsert) {
            // Reloads with modelId -1, so every account in the posted list is marked as having
            // authority, and accountNum is refreshed.
            val list = getSwitchAccount()
            SwitchAccountChangeEvent.post(model.uid, list, true, banOpt)
        }
    }


    /**
     * 删除切换账户列表
     */
    fun removeSwitchAccount(pid: String?, banOpt: Boolean = false) {

        if (pid.isNullOrEmpty()) {
            return
        }

        val db = AwesomeDataBase.getInstance(UIUtil.getContext())
        // The event is posted only when at least one row was deleted, so an unknown pid changes
        // nothing.
        val delete = db.switchAccountDao.deleteForPid(pid) > 0
        LogUtils.d("jdoe", "删除户口pid=$pid,(delete > 0)=${delete}")
        if (delete) {
            SwitchAccountChangeEvent.post(pid, getSwitchAccount(), false, banOpt)
        }

    }


}
