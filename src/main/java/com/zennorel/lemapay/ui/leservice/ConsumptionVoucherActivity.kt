/*
 * Shows the vouchers for one order in a pull-to-refresh list and lets the user download each
 * voucher's file. The order id arrives as an intent extra set by start. onCreate sets up the list
 * and the refresh listener, then asks the presenter for the list, which comes back through
 * getConsumptionListSuccess. Before any list is shown, getListStatus works out each item's
 * extension, local path and whether that file is already on disk. A download click asks for
 * storage permission and passes the presenter the url and local path, and downloadFileSuccess
 * re-reads the flags.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.VoucherAdapter
import com.zennorel.lemapay.ui.leservice.contract.ConsumptionContract
import com.zennorel.lemapay.ui.leservice.contract.impl.ConsumptionImpl
import com.zennorel.lemapay.ui.leservice.model.VoucherBean
import com.zennorel.lemapay.ui.leservice.util.FileUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.permission.AndPermission

import java.io.File

@LayoutRes(layout = R.layout.activity_consumption_voucher)
@Presenter(className = ConsumptionImpl::class)
class ConsumptionVoucherActivity : BaseMvpActivity<ConsumptionContract.View, ConsumptionContract.Presenter>(),
    ConsumptionContract.View,
    OnRefreshListener {

    companion object {
        private const val ORDER_ID = "order_id"

        /**
         * The order id is only put into the intent here. orderId reads it lazily, so it is null if
         * the activity is started some other way.
         */
        fun start(context: Context, order_id: String) {
            val intent = Intent(context, ConsumptionVoucherActivity::class.java)
            intent.putExtra(ORDER_ID, order_id)
            context.startActivity(intent)
        }
    }

    private val orderId by lazy { intent.getStringExtra(ORDER_ID) }
    /**
     * The adapter is given downloadVoucher as a function reference that takes a VoucherBean.
     */
    val mAdp by lazy { VoucherAdapter(::downloadVoucher) }
    val mRv by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val mRefreshLayout by lazy { findViewById<SmartRefreshBridgeLayout>(R.id.refreshLayout) }

    private fun downloadVoucher(data: VoucherBean) {
        AndPermission.with(this)
            .runtime()
            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            .onGranted {
                // md5parent holds the full local file path written by getListStatus, not a hash,
                // so that method must have run on this item first.
                mPresenter.downloadFile(data.url, data.md5parent)
            }
            .onDenied {
                ToastUtils.showShort(getStringResource(R.string.le_authorization_storage, this))
            }
            .start()
    }


    private fun fileIsExists(file: File): Boolean {
        return file.exists()
    }

    /**
     * Changes the items in place and returns the same list instance.
     */
    private fun getListStatus(data: MutableList<VoucherBean>): MutableList<VoucherBean> {
        data.forEach {
            // Takes the text after the last dot of realname. For example, "bill.pdf" gives "pdf",
            // and a name with no dot gives the whole name.
            val ext = it.realname.split(".").lastOrNull() ?: ""
            // The file name is the MD5 hex string of the url plus the extension. The same url
            // always maps to the same file, so an earlier download is found again.
            val file = File(FileUtils.getDownloadDir(UIUtil.getContext()), EncryptUtils.encryptMD5ToString(it.url) + "." + ext)

            it.format = ext
            it.isExists = fileIsExists(file)
            it.md5parent = file.toString()
        }
        return data
    }

    private fun initData() {
        mPresenter.getConsumptionList(orderId)
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
    }

    private fun initView() {
        toolbar?.setBackgroundColor(R.color.colorPrimary.getColor())
        colorFilterNavigationIcon(R.color.white)
        mRv.setLinearLayoutWithDivider(this)
        mAdp.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mRv.adapter = mAdp
    }

    override fun downloadFileSuccess(filePosition: String) {
        // The list is rebuilt so the exists flags read from disk show the downloaded file.
        mAdp.setNewData(getListStatus(mAdp.data))
    }

    override fun getConsumptionListSuccess(list: MutableList<VoucherBean>) {
        if (list.isEmpty()) {
            // empty state
            mLoadDataLayout?.setStatus(LoadDataLayout.EMPTY)
            mLoadDataLayout!!.setEmptyImage(R.drawable.ic_no_consumption_data)
            mLoadDataLayout!!.setEmptyText(getStringResource(R.string.le_no_certificate))
            mLoadDataLayout!!.setEmptyTextColor(R.color.color_999999.getColor())
        } else {
            // content state
            mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        }
        // The list is set even when it is empty, so a refresh that returns nothing clears the old
        // rows.
        mAdp.setNewData(getListStatus(list))
        // This also runs after the first load, when no pull was started.
        mRefreshLayout.finishRefresh(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // The lazy views are first read here, after super.onCreate. findViewById returns null if
        // the layout has not been set by then.
        initView()
        initListener()
        initData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sends the same request as initData. The refresh indicator is stopped only when the
        // result reaches getConsumptionListSuccess.
        mPresenter.getConsumptionList(orderId)
    }
}
