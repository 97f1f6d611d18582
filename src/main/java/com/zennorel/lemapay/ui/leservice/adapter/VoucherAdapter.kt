/*
 * Lists vouchers by name, with a download icon shown only when the voucher's file is not yet
 * present. Tapping the row or the icon either hands the voucher to block, when the file is
 * missing, or opens the local file whose path is md5parent.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.view.View
import android.widget.ImageView
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.openFile
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.VoucherBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.io.File

/**
 * Describe: 凭证adapter
 */
class VoucherAdapter(val block: (VoucherBean) -> Unit) :
    BaseQuickAdapter<VoucherBean, BaseViewHolder>(R.layout.item_voucher) {

    override fun convert(helper: BaseViewHolder?, item: VoucherBean) {
        helper?.run {
            setText(R.id.tv_name, item.realname)
            val cly_main = getView<View>(R.id.cly_main)
            val iv_download = getView<ImageView>(R.id.iv_download)
            val exists = item.isExists
            if (exists) {
                iv_download.setGone()
            } else {
                iv_download.show()
            }
            // Both listeners read isExists at tap time rather than at bind, so an item marked as
            // present after binding opens straight away, even before its icon is rebound.
            cly_main.setOnClickListener {
                if (!item.isExists) {
                    block.invoke(item)
                } else {
                    openFile(item.md5parent)
                }
            }
            iv_download.setOnClickListener {
                if (!item.isExists) {
                    block.invoke(item)
                } else {
                    openFile(item.md5parent)
                }
            }
        }

    }
    private fun openFile(filePath: String) {
        val file = File(filePath)
        file.openFile()
    }
}
