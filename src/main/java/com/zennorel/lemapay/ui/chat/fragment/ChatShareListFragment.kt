/*
 * Lets the user pick a recent conversation and send the shared local files into it as one chat
 * message. setupArguments loads the file list that newInstance stored in the arguments. Clicking a
 * row makes it the current message and, while readyToShare is true, asks for confirmation before
 * share() builds the message and hands it to the service. The type of the first file decides what
 * is sent: text items are joined into one message, while image, voice and file shares send only
 * the first item, and only after the storage permission is granted. The send callbacks close the
 * host activity, and every failure path puts readyToShare back to true.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.permission
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.model.LocalFileModel
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.chat.adapter.RecentMessageAdapter
import com.zennorel.lemapay.ui.leservice.model.toFileMessage
import com.zennorel.lemapay.ui.leservice.model.toSendImgMessage
import com.zennorel.lemapay.ui.leservice.model.toSendTxtMessage
import com.zennorel.lemapay.ui.leservice.model.toVoiceMessage
import com.blankj.utilcode.util.ToastUtils

class ChatShareListFragment : RecentMessageListFragment() {
    /**
     * Stops a second confirmation dialog from opening while a share is under way; it is cleared
     * when the user confirms and set again on cancel or on any failure.
     */
    private var readyToShare: Boolean = true
    private val localFiles = ArrayList<LocalFileModel>()

    // 指定的会话编号
    private var queueId: String = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun share() {
        try {
            if (localFiles.size > 0) {
                // Queue id and queue type come from the conversation last chosen in onItemClicked;
                // a missing queue type falls back to 2, here and in every branch below.
                queueId = getCurrentMessage()?.queue_id ?: ""
                val type = localFiles[0].type
                if (type == 0) {
                    // Every item's content is joined with newline separators and no trailing one,
                    // so contents a, b and c become a, newline, b, newline, c.
                    val sb = StringBuilder()
                    localFiles.forEachIndexed { index, localFileModel ->
                        sb.append(localFileModel.content)
                        if (index != localFiles.size - 1) {
                            sb.append("\n")
                        }
                    }
                    getLemaService()?.sendMessage(sb.toString().toSendTxtMessage(requireActivity(), queueId, getCurrentMessage()?.queue_type ?: 2))
                } else {
                    // Non-text shares only go ahead once the permission callback reports the
                    // permission granted; a denial ends in shareNotSent.
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE.permission(requireActivity()) {
                        if (it) {
                            when (type) {
                                1 -> {
                                    val uri = localFiles[0].uri!!
                                    getLemaService()?.sendMessage(uri.toSendImgMessage(queueId, getCurrentMessage()?.queue_type ?: 2))
                                }
                                2, 3 -> {
                                    // Voice and file messages are built from a filesystem path; if
                                    // the uri yields no path, or the message builder returns null,
                                    // the share is abandoned through shareNotSent.
                                    val localUri = (getPathFromUri(localFiles[0].uri!!, requireActivity())) ?: run {
                                        shareNotSent()
                                        return@permission
                                    }

                                    val msg = if (type == 2) {
                                        localUri.toVoiceMessage(queue_id = queueId, queue_type = getCurrentMessage()?.queue_type ?: 2)
                                    } else {
                                        localUri.toFileMessage(queue_id = queueId, queue_type = getCurrentMessage()?.queue_type ?: 2)
                                    }
                                    getLemaService()?.sendMessage(msg ?: run {
                                        shareNotSent()
                                        return@permission
                                    })
                                }
                            }
                        } else {
                            shareNotSent()
                        }
                    }
                }
            } else {
                ToastUtils.showShort(getStringResource(R.string.send_share_no_data, requireActivity()))
            }
        } catch (e: Exception) {
            // Any exception thrown while building or sending reports failure, re-arms the flag and
            // closes the host activity.
            ToastUtils.showShort(getStringResource(R.string.send_share_fail, requireActivity()))
            setReadyToShare(true)
            activity?.finish()
        }
    }

    override fun onItemClicked(model: RecentMessage, view: View, position: Int) {
        // The row becomes the current message even when no dialog is shown, so share() always
        // targets the most recently clicked conversation.
        setCurrentMessage(model)
        if (readyToShare) {
            alertDialog {
                setTitle(R.string.send_share_tip)
                positiveButton {
                    setReadyToShare(false)
                    activity?.runIfNetworkConnected { share() }
                }
                negativeButton {
                    setReadyToShare(true)
                }
                // The dialog can only be closed with its two buttons, and each of them sets the
                // flag.
                setCancelable(false)
                show()
            }
        }
    }

    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        // If the list is missing, localFiles stays empty, and share() then shows the no-data
        // toast.
        val temp: ArrayList<LocalFileModel> = arguments.getParcelableArrayList("local_file_list") ?: arrayListOf()
        localFiles.addAll(temp)
    }

    override fun createAdapter(): RecentMessageAdapter = RecentMessageAdapter(false)

    fun setReadyToShare(readyToShare: Boolean) {
        this.readyToShare = readyToShare
    }

    /**
     * Handles failures that happen before any message reaches the service: it re-arms the flag,
     * calls unloading and shows the failure toast, but leaves the activity open so another
     * conversation can be tried.
     */
    private fun shareNotSent() {
        setReadyToShare(true)
        unloading()
        ToastUtils.showShort(getStringResource(R.string.send_share_fail, requireActivity()))
    }

    override fun sendMessageFail(message: MessageBean, code: Int, msg: String) {
        super.sendMessageFail(message, code, msg)

        setReadyToShare(true)
        unloading()
        ToastUtils.showShort(getStringResource(R.string.send_share_fail, requireActivity()))
        activity?.finish()
    }

    override fun sendMessageSuccess(message: MessageBean) {
        // readyToShare is not reset here because the host activity is finished right after.
        unloading()
        ToastUtils.showShort(getStringResource(R.string.send_share_success, requireActivity()))
        activity?.finish()
    }

    companion object {
        fun newInstance(list: ArrayList<LocalFileModel>): ChatShareListFragment {
            return ChatShareListFragment().apply {
                val bundle = Bundle()
                // Uses the same key that setupArguments reads.
                bundle.putParcelableArrayList("local_file_list", list)
                arguments = bundle
            }
        }
    }
}
