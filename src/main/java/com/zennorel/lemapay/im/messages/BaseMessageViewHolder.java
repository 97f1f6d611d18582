/*
 * Binds the parts that every chat message row shares: avatar, bubble background and side margin,
 * date label, nickname and admin badge, selection checkbox, unread marker and a timed highlight.
 * Subclasses add their own content on top. Layout choices compare the bound message with its
 * neighbours in mData around mPosition. The previous message decides avatar grouping and whether
 * the bubble keeps its pointed corner, and the next message decides whether the date is shown.
 * mQueueType switches the avatar and nickname rules. mDensity must be set before initListener, and
 * mData, mPosition, mQueueType and the listeners must be set before onBind.
 */
package com.zennorel.lemapay.im.messages;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.commons.ImageLoader;
import com.zennorel.lemapay.im.commons.ViewHolder;
import com.zennorel.lemapay.im.view.HorizontalScrollLayout;
import com.zennorel.lemapay.im.view.RoundTextView;
import com.zennorel.lemapay.manager.UserManager;
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView;
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;

import java.util.List;

public abstract class BaseMessageViewHolder extends ViewHolder<MessageBean>
        implements MsgListAdapter.DefaultMessageViewHolder, HorizontalScrollLayout.OnScrollOffsetListener {

    /**
     * When true, onBind shows the selection checkbox and puts the scroll layout into select mode.
     */
    public boolean isSelectedMode;
    /**
     * Message currently bound; the click callbacks and the highlight clearer read it when they
     * fire, so they act on the latest bind.
     */
    public MessageBean mMessage;
    /**
     * Margins in pixels set in initListener from mDensity: 10dp for a bubble with its pointed
     * corner, and 16dp (the corner fields) for a grouped bubble without it.
     */
    public int mLeftMargin;
    public int mRightMargin;
    public int mCornerLeftMargin;
    public int mCornerRightMargin;
    public int mCornerPadding;
    public int mNoCornerPadding;
    public int mVerticalPadding;
    protected boolean mIsSender;
    /**
     * List and this row's index in it; onBind reads the entries at mPosition - 1 and mPosition +
     * 1, so both must match the adapter's data when the row is bound.
     */
    protected List<MessageBean> mData;
    protected int mPosition;
    protected Context mContext;
    protected MessageListStyle mStyle;
    protected ImageLoader mImageLoader;
    protected float mDensity;
    protected MediaPlayer mMediaPlayer;
    protected boolean mScroll;
    protected MsgListAdapter.OnMsgClickListener mMsgClickListener;
    protected MsgListAdapter.OnAvatarClickListener mAvatarClickListener;
    protected MsgListAdapter.OnMsgLongClickListener mMsgLongClickListener;
    protected MsgListAdapter.OnAirTicketConfirmListener mAirTicketConfirmListener;
    protected MsgListAdapter.OnMsgStatusViewClickListener mMsgStatusViewClickListener;
    /**
     * Selects the row rules: 1 shows the service avatar and ignores avatar taps, 2 hides the
     * avatar, 1 and 3 show the nickname row, and 3 also tints the nickname.
     */
    protected int mQueueType;
    /**
     * Uid compared with the sender to show the order-placer mark and the admin label.
     */
    protected String mAdminId;
    protected View root_view;
    /**
     * Bubble view supplied through setItemLayout; while it is null, background and margin updates
     * are skipped.
     */
    protected View item_layout;
    protected View mFltAvatar; // 客服头像view
    protected View mIvOrderPlacer; // 客服标记
    protected RoundTextView mDateTv;
    protected HorizontalScrollLayout mScrollLayout;
    protected TextView mTvNickname;
    protected View mLltAdmin; //管理员标记
    protected TextView mTvAdmin; //管理员
    // 未读
    protected View mTvUnread;
    private ChatAvatarImageView mAvatarIv; // 用户头像View
    protected CheckBox mCbSelect;
    /**
     * Nickname colors captured from the layout, so a recycled row can be reset before a per-user
     * color is applied.
     */
    private ColorStateList mDefaultNicknameColors;
    /**
     * Posted two seconds after a highlight; it clears the background unless the bound message is
     * selected at that moment, so a selected row keeps its selection background.
     */
    private final Runnable mClearHighlight = () -> {
        if (mMessage == null || !mMessage.is_select) {
            mScrollLayout.setBackgroundResource(0);
        }
    };

    public BaseMessageViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        root_view = itemView;
        mFltAvatar = itemView.findViewById(R.id.flt_avatar);
        mIvOrderPlacer = itemView.findViewById(R.id.iv_order_placer);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mScrollLayout = itemView.findViewById(R.id.scroll_layout);
        mTvNickname = itemView.findViewById(R.id.tv_nickname);
        if (mTvNickname != null) {
            mDefaultNicknameColors = mTvNickname.getTextColors();
        }
        mLltAdmin = itemView.findViewById(R.id.llt_admin);
        mTvAdmin = itemView.findViewById(R.id.tv_admin);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mCbSelect = itemView.findViewById(R.id.cb_select);
        mTvUnread = itemView.findViewById(R.id.tv_unread);
    }

    /**
     * Queue type 1 is the same case that onBind treats as a customer-service conversation.
     */
    protected boolean isLeService() {
        return mQueueType == 1;
    }

    /**
     * For example, density 3 gives 30px for the plain margins and 48px for the corner margins.
     */
    public void initListener() {
        float f = mDensity;
        mLeftMargin = (int) (f * 10);
        mRightMargin = (int) (f * 10);
        mCornerLeftMargin = (int) (f * 16);
        mCornerRightMargin = (int) (f * 16);
        if (mScrollLayout != null) {
            mScrollLayout.setOnScrollOffsetListener(this);
        }
        if (mAvatarIv != null) {
            mAvatarIv.setOnClickListener(v -> {
                // Avatar taps are dropped in queue type 1.
                if (mAvatarClickListener != null && mQueueType != 1) {
                    mAvatarClickListener.onAvatarClick(v, mMessage);
                }
            });
            mAvatarIv.setOnLongClickListener(v -> {
                // Long-press acts only on other users' avatars; returning false for your own
                // avatar leaves the event unconsumed.
                boolean isMine = UserManager.instance.getUserId().equals(mMessage.from_uid);
                if (!isMine) {
                    if (mAvatarClickListener != null) {
                        mAvatarClickListener.onAvatarLongClick(v, mMessage, getAdapterPosition());
                    }
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, while hideView below frees it; every helper here
     * ignores a null view and only changes a visibility that differs.
     */
    protected void invisibleView(View view) {
        if (null != view && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideView(View view) {
        if (null != view && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE, so a grouped message keeps the avatar column's width and stays aligned with
     * the first message of its run.
     */
    private void hideAvatar() {
        if (null != mFltAvatar && mFltAvatar.getVisibility() != View.INVISIBLE) {
            mFltAvatar.setVisibility(View.INVISIBLE);
        }
    }

    protected void showView(View view) {
        if (null != view && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag first so the highlight plays once; any pending clear is cancelled before
     * reposting, so repeated calls restart the two-second timer.
     */
    protected void showHighlightBg(MessageBean message) {
        if (mScrollLayout != null) {
            message.show_highlight = false;
            mScrollLayout.setBackgroundResource(R.drawable.shape_chat_item_bg);
            mScrollLayout.removeCallbacks(mClearHighlight);
            mScrollLayout.postDelayed(mClearHighlight, 2000);
        }
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        this.mStyle = style;
    }

    @Override
    public void onBind(MessageBean message) {
        // Stored first because the listeners and mClearHighlight read it.
        mMessage = message;
        UserInfoBean fromUser = message.getUser();
        // When the avatar view or the sender is missing, the avatar views keep whatever state they
        // had.
        if (mAvatarIv != null && fromUser != null) {
            if (mIsSender) { //发送者
                hideView(mFltAvatar);
            } else { //接收者
                // The service avatar falls back to the bundled service icon when the display
                // avatar is empty.
                if (mQueueType == 1) { // 接收者头像是客服，显示客服头像
                    showView(mFltAvatar);
                    String avatar = message.getDisplayAvatar();
                    if (!TextUtils.isEmpty(avatar)) {
                        mAvatarIv.setAvatar(avatar, message.getDisplayName(), fromUser.color);
                    } else {
                        mAvatarIv.setImageSrc(R.drawable.ic_demand_kefu_big);
                    }
                    if (mIvOrderPlacer != null) {
                        if (fromUser.uid.equals(mAdminId)) {
                            showView(mIvOrderPlacer);
                        } else {
                            hideView(mIvOrderPlacer);
                        }
                    }
                } else if (mQueueType == 2) {
                    hideView(mFltAvatar);
                } else { //接收者头像是用户,不显示客服头像
                    // The avatar is hidden only when the previous message has the same non-empty
                    // date_formar and the same sender uid; for example, two messages from uid A on
                    // the same date leave the second row's avatar invisible.
                    if (mPosition != 0) {
                        MessageBean upmessage = mData.get(mPosition - 1);
                        if (!TextUtils.isEmpty(upmessage.date_formar) &&
                                !TextUtils.isEmpty(message.date_formar) &&
                                upmessage.date_formar.equals(message.date_formar)) {
                            if (upmessage.getUser() != null && message.getUser() != null) {
                                UserInfoBean upUser = upmessage.getUser();
                                if (message.getUser().uid.equals(upUser.uid)) {
                                    hideAvatar();
                                } else {
                                    showAvatar(message);
                                }
                            } else {
                                showAvatar(message);
                            }
                        } else {
                            showAvatar(message);
                        }
                    } else {
                        showAvatar(message);
                    }
                }
            }
        }

        // The bubble corner depends on the sender only, not on the date. The same uid as the
        // previous message gives the background without a hook and the 16dp margin; anything else,
        // including position 0 or a missing user, gives the pointed background and 10dp.
        if (item_layout != null) {
            if (mPosition != 0) {
                MessageBean upmessage = mData.get(mPosition - 1);
                if (upmessage.getUser() != null && message.getUser() != null) {
                    UserInfoBean upUser = upmessage.getUser();
                    if (message.getUser().uid.equals(upUser.uid)) {
                        setItemBackgroudNoHook(); //背景需要去掉尖角
                    } else {
                        setItemBackgroud();
                    }
                } else {
                    setItemBackgroud();
                }
            } else {
                setItemBackgroud();
            }

        }
        // The date shows when the next message has a different date_formar, and always on the last
        // row; date_formar must be non-null here.
        if (mDateTv != null) {
            if (mPosition != mData.size() - 1) {
                MessageBean nextmessage = mData.get(mPosition + 1);
                // 下一条的时间和此条message的时间不一样，则显示时间，否则隐藏
                if (!message.date_formar.equals(nextmessage.date_formar)) {
                    mDateTv.setText(message.date_formar);
                    showView(mDateTv);
                } else {
                    hideView(mDateTv);
                }
            } else {
                mDateTv.setText(message.date_formar);
                showView(mDateTv);
            }
        }

        if (mScrollLayout != null) {
            mScrollLayout.setSelectMode(isSelectedMode);
            // A pending clear from an earlier bind is cancelled and the background is reset from
            // is_select, so a recycled row does not carry another message's highlight.
            mScrollLayout.removeCallbacks(mClearHighlight);
            if (message.is_select) {
                mScrollLayout.setBackgroundResource(R.drawable.shape_chat_item_bg);
            } else {
                mScrollLayout.setBackgroundResource(0);
            }
        }

        if (mTvNickname != null && mLltAdmin != null) {
            if ((mQueueType == 3 || mQueueType == 1)) {
                if (mLltAdmin.getVisibility() != View.VISIBLE) {
                    mLltAdmin.setVisibility(View.VISIBLE);
                }
                // 显示用户备注的昵称颜色
                if (mQueueType == 3) {
                    // Reset to the layout default first; otherwise a tint from a previously bound
                    // user would stay.
                    if (mDefaultNicknameColors != null) {
                        mTvNickname.setTextColor(mDefaultNicknameColors);
                    }
                    if (message.getUser() != null && !TextUtils.isEmpty(message.getUser().color)) {
                        // The user color is a comma-separated string and only its second part
                        // tints the name, so "a,#FF0000" gives red; Color.parseColor throws if
                        // that part is not a valid color.
                        String[] color = message.getUser().color.split(",");
                        if (color.length > 1)
                            mTvNickname.setTextColor(Color.parseColor(color[1]));
                    }
                }

                mTvNickname.setText(message.getDisplayName());

                if (mTvAdmin != null) {
                    // The admin label shows only for messages sent by mAdminId.
                    if (mMessage.from_uid.equals(mAdminId)) {
                        showView(mTvAdmin);
                    } else {
                        hideView(mTvAdmin);
                    }
                }
            } else {
                hideView(mLltAdmin);
            }
        }

        if (mCbSelect != null) {
            if (isSelectedMode) {
                showView(mCbSelect);
                if (message.is_select) {
                    mCbSelect.setChecked(true);
                } else {
                    mCbSelect.setChecked(false);
                }
            } else {
                hideView(mCbSelect);
            }
        }
        // 显示未读
        if (mTvUnread != null) {
            if (message.show_unread) {
                showView(mTvUnread);
            } else {
                hideView(mTvUnread);
            }
        }
        // 显示高亮
        if (message.show_highlight) {
            showHighlightBg(message);
        }
    }

    /**
     * Only reached from onBind's avatar block, where mAvatarIv has already been checked for null.
     */
    private void showAvatar(MessageBean message) {
        showView(mFltAvatar);
        mAvatarIv.setAvatar(message.getDisplayAvatar(), message.getDisplayName(), message.getColor());
    }

    protected void setItemBackgroud() {
        if (item_layout != null) {
            if (mIsSender) {
                item_layout.setBackgroundResource(R.drawable.bg_message_send_new);
                setRightMargin(mRightMargin);
            } else {
                item_layout.setBackgroundResource(R.drawable.bg_message_receive_new);
                setLeftMargin(mLeftMargin);
            }
        }
    }

    protected void setItemBackgroudNoHook() {
        if (item_layout != null) {
            if (mIsSender) {
                item_layout.setBackgroundResource(R.drawable.bg_message_send_no_hook);
                setRightMargin(mCornerRightMargin);
            } else {
                item_layout.setBackgroundResource(R.drawable.bg_message_receive_no_hook);
                setLeftMargin(mCornerLeftMargin);
            }
        }
    }

    public void setItemLayout(View root_view) {
        this.item_layout = root_view;
    }

    /**
     * A scroll offset on the row's layout is reported as a reply request for this message and
     * position.
     */
    @Override
    public void onScrollOffset() {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageReply(mScrollLayout, mMessage, mPosition);
        }
    }

    @Override
    public void onLayoutClick() {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageClick(mMessage);
        }
    }

    /**
     * A long click and a select both go to onMessageSelect.
     */
    @Override
    public void onLayoutLongClick() {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageSelect(mMessage);
        }
    }

    @Override
    public void onLayoutSelect() {
        if (mMsgClickListener != null) {
            mMsgClickListener.onMessageSelect(mMessage);
        }
    }

    /**
     * Casts to MarginLayoutParams, so the bubble's parent must supply margin layout params; the
     * value is written into the existing params object and applies on the view's next layout.
     */
    protected void setLeftMargin(int margin) {
        if (item_layout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item_layout.getLayoutParams();
            params.leftMargin = margin;
        }
    }

    protected void setRightMargin(int margin) {
        if (item_layout != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item_layout.getLayoutParams();
            params.rightMargin = margin;
        }
    }
}
