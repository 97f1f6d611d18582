/*
 * Binds a transfer bubble showing amount with currency, remark and account name, plus the time
 * and, on sent rows, a read indicator. The click handler is registered in initListener and reads
 * mMessage when the click happens, so it acts on the message bound most recently rather than one
 * captured at setup. onBind fills only the views; it does not register listeners.
 */
package com.zennorel.lemapay.im.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;

public class TransferViewHolder extends BaseMessageViewHolder  implements MsgListAdapter.DefaultMessageViewHolder {
    private TextView mTvAmount;
    private TextView mRemark;
    private TextView mTvAccount;
    private View mLltTransfer;
    private TextView mTvTime;
    private ImageView mIvReaded;

    public TransferViewHolder(View itemView, boolean isSender){
        super(itemView,isSender);
        mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        mRemark = (TextView) itemView.findViewById(R.id.tv_remark);
        mTvAccount = (TextView) itemView.findViewById(R.id.tv_account);
        mLltTransfer = itemView.findViewById(R.id.llt_transfer);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mIvReaded = itemView.findViewById(R.id.iv_read);
    }

    /**
     * Adds nothing to the base styling.
     */
    @Override
    public void applyStyle(MessageListStyle messageListStyle){
        super.applyStyle(messageListStyle);
    }


    @Override
    public void initListener(){
        super.initListener();
        mLltTransfer.setOnClickListener(view -> {
            if (mMsgClickListener != null &&mMessage.content.transfer!=null) {

                // The party to open depends on the row's side: a sent row uses transfer.pid and a
                // received row uses transfer.to_pid. A null id becomes "", so the listener never
                // receives null.
                String to_pid = mIsSender?mMessage.content.transfer.pid : mMessage.content.transfer.to_pid;
                if(to_pid ==null)
                    to_pid="";
                mMsgClickListener.onTransferClick(view, mMessage.content.transfer.bill_id, to_pid);

            }
        });
    }

    @Override
    public void onBind(MessageBean message) {
        super.onBind(message);
        if(message.content!=null&&message.content.transfer!=null){
            // Amount and currency code are joined with one space; an amount of 12.5 with code
            // "EUR" shows "12.5 EUR". Without a transfer, these three views keep the text from an
            // earlier bind.
            mTvAmount.setText(message.content.transfer.amount+" "+message.content.transfer.currency_code);
            mRemark.setText(message.content.transfer.remark);
            mTvAccount.setText(message.content.transfer.name);
        }
        mTvTime.setText(message.time_formar);
        // Only sent rows update the read indicator; received rows never touch it.
        if(mIsSender)
            mIvReaded.setSelected(message.isReaded());

    }


}
