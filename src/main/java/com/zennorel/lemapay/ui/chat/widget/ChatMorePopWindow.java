/*
 * Popup menu inflated from popup_chat_more. Each of its five entries (group chat, add friend,
 * scan, shake, invite) forwards a tap to the OnClickItem set through setOnClickMore and then
 * closes the popup.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennorel.business.view.popup.BaseCustomPopup;
import com.zennorel.lemapay.R;

public class ChatMorePopWindow extends BaseCustomPopup implements View.OnClickListener {
    /**
     * Must be set before any entry is tapped, because onClick calls it directly.
     */
    private OnClickItem mOnClick;

    /**
     * One callback per menu entry. The popup dismisses itself after each one, so implementations
     * need not close it.
     */
    public interface OnClickItem {
        void onClickAddFriend();

        void onClickGroupChat();

        void onClickInvite();

        void onClickScan();

        void onClickShake();
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_chat_more, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true).setBackgroundDimEnable(false).setDimValue(0.5f);
    }

    @Override
    protected void initViews(View view) {
        view.findViewById(R.id.clt_group_chat).setOnClickListener(this);
        view.findViewById(R.id.clt_add_friend).setOnClickListener(this);
        view.findViewById(R.id.clt_scan_it).setOnClickListener(this);
        view.findViewById(R.id.clt_shake).setOnClickListener(this);
        view.findViewById(R.id.tv_invite).setOnClickListener(this);
    }

    public void setOnClickMore(OnClickItem onClickItem) {
        this.mOnClick = onClickItem;
    }




    /**
     * Applies the top_more_animation style to the popup's show and hide transitions.
     */
    public ChatMorePopWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.top_more_animation);
    }

    @Override
    public void onClick(View view) {
        // Only the five registered ids reach a callback. Any other id returns early and leaves the
        // popup open.
        switch (view.getId()) {
            case R.id.clt_add_friend:
                this.mOnClick.onClickAddFriend();
                break;
            case R.id.clt_group_chat:
                this.mOnClick.onClickGroupChat();
                break;
            case R.id.clt_scan_it:
                this.mOnClick.onClickScan();
                break;
            case R.id.clt_shake:
                this.mOnClick.onClickShake();
                break;
            case R.id.tv_invite:
                this.mOnClick.onClickInvite();
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View view) {
        super.showAsDropDown(view);
    }
}
