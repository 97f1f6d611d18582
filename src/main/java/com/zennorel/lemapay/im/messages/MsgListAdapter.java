/*
 * Builds a RecyclerView row for each chat message. getItemViewType packs the message kind and the
 * send and forward flags into one int, onCreateViewHolder unpacks that int to pick a layout and
 * holder, and onBindViewHolder gives each holder the list, its position and the adapter's current
 * modes and listeners before calling onBind. Rows are found by msg_id or uuid, so batch inserts
 * skip messages already held and updates replace rows in place. One MediaPlayer is shared by all
 * holders, while the ViewHolderController singleton tracks the voice that is playing; pauseVoice
 * and release reset both. The scroll calls need the RecyclerView captured in
 * onAttachedToRecyclerView and do nothing before it.
 */
package com.zennorel.lemapay.im.messages;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennorel.lemapay.R;
import com.zennorel.lemapay.im.utils.OrderHelper;
import com.zennorel.lemapay.im.chat.MessageBean;
import com.zennorel.lemapay.im.chat.OrderBean;
import com.zennorel.lemapay.im.commons.ImageLoader;
import com.zennorel.lemapay.im.commons.ViewHolder;
import com.zennorel.lemapay.ui.leservice.model.ChatExtKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a chat. The list is laid out reversed: index 0 is the newest message at the bottom,
 * addToStart puts new messages there and addToEnd appends older pages.
 */
public class MsgListAdapter<MESSAGE extends MessageBean> extends RecyclerView.Adapter<ViewHolder<MESSAGE>> {

    /**
     * Flag bits for the two low bits of a view type; getItemViewType adds them to msg_type * 4, so
     * one int keeps the kind and both flags.
     */
    private static final int TYPE_SEND = 1;
    private static final int TYPE_FORWARD = 2;

    /**
     * Index 0 is the newest message. getItems returns this same list, and changes made through it
     * send no notify.
     */
    private final List<MESSAGE> mItems = new ArrayList<>();
    private final ImageLoader mImageLoader;
    /**
     * One player for every holder, handed to each in onCreateViewHolder; once release has freed
     * it, it cannot play again.
     */
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * The default style has both drawables null. Because applyStyle runs only when a holder is
     * created, a style set later reaches only holders created after it.
     */
    private MessageListStyle mStyle = new MessageListStyle();
    /**
     * Set in onAttachedToRecyclerView; while it is null the scroll methods do nothing.
     */
    private RecyclerView mRecyclerView;
    private boolean mSelectMode;
    private boolean mScroll;
    private int mQueueType;
    private String mAdminId;

    private OnMsgClickListener mMsgClickListener;
    private OnAvatarClickListener mAvatarClickListener;
    private OnMsgLongClickListener mMsgLongClickListener;
    private OnMsgStatusViewClickListener mMsgStatusViewClickListener;
    private OnAirTicketConfirmListener mAirTicketConfirmListener;
    private OnViewAttachedListener mViewAttachedListener;
    private OnLoadMoreListener mLoadMoreListener;

    public MsgListAdapter(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        MESSAGE message = mItems.get(position);
        int flags = (message.isSend() ? TYPE_SEND : 0) | (message.hasForward() ? TYPE_FORWARD : 0);
        int type = message.msg_type;
        // A text message that quotes another gets kind 100, which has its own case in
        // onCreateViewHolder.
        if (type == MessageBean.TYPE_TEXT && message.hasReply()) {
            type = 100;
        }
        // Example: a sent reply text that is not forwarded gives 100 * 4 + 1 = 401.
        return type * 4 + flags;
    }

    @NonNull
    @Override
    public ViewHolder<MESSAGE> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The two low bits give back the flags: 401 & 1 is 1 (sent), and 401 & 2 is 0 (not
        // forwarded).
        boolean isSender = (viewType & TYPE_SEND) != 0;
        boolean forward = (viewType & TYPE_FORWARD) != 0;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // the order and flight holders inflate their rows through OrderHelper
        OrderHelper.setLayoutInflater(inflater);
        BaseMessageViewHolder holder;
        // Integer division drops the flag bits, so 401 / 4 gives back kind 100.
        switch (viewType / 4) {
            case MessageBean.TYPE_TIP:
                holder = new TipHolder(inflater.inflate(R.layout.item_msg_tip, parent, false), isSender);
                break;
            case MessageBean.TYPE_TEXT:
                if (forward) {
                    holder = isSender ? new TxtForwardViewHolder(inflater.inflate(R.layout.item_msg_txt_forward, parent, false), true)
                            : new TxtForwardViewReceiveHolder(inflater.inflate(R.layout.item_msg_txt_forward_view_receive, parent, false), false);
                } else {
                    holder = isSender ? new TxtSendViewHolder(inflater.inflate(R.layout.item_msg_txt_send, parent, false), true)
                            : new TxtReceiveViewHolder(inflater.inflate(R.layout.item_msg_txt_receive, parent, false), false);
                }
                break;
            // Reply rows have no forward layout; the forward bit is not checked here.
            case 100:
                holder = isSender ? new TxtReplyViewHolder(inflater.inflate(R.layout.item_msg_txt_reply, parent, false), true)
                        : new TxtReplyViewReceiveHolder(inflater.inflate(R.layout.item_msg_txt_reply_view_receive, parent, false), false);
                break;
            case MessageBean.TYPE_IMAGE:
                if (forward) {
                    holder = new PhotoForwardViewHolder(inflater.inflate(R.layout.item_msg_photo_forward, parent, false), isSender);
                } else {
                    holder = isSender ? new PhotoSendViewHolder(inflater.inflate(R.layout.item_msg_photo_send, parent, false), true)
                            : new PhotoViewHolder(inflater.inflate(R.layout.item_msg_photo, parent, false), false);
                }
                break;
            case MessageBean.TYPE_VOICE:
                if (forward) {
                    holder = new VoiceForwardViewHolder(inflater.inflate(R.layout.item_msg_voice_forward, parent, false), isSender);
                } else {
                    holder = isSender ? new VoiceSendViewHolder(inflater.inflate(R.layout.item_msg_voice_send, parent, false), true)
                            : new VoiceViewHolder(inflater.inflate(R.layout.item_msg_voice, parent, false), false);
                }
                break;
            case MessageBean.TYPE_FILE:
                if (forward) {
                    holder = new FileForwardViewHolder(inflater.inflate(R.layout.item_msg_file_forward, parent, false), isSender);
                } else {
                    holder = isSender ? new FileSendViewHolder(inflater.inflate(R.layout.item_msg_file_send, parent, false), true)
                            : new FileReceiveViewHolder(inflater.inflate(R.layout.item_msg_file_receive, parent, false), false);
                }
                break;
            case MessageBean.TYPE_LOCATION:
                if (forward) {
                    holder = new LocationForwardViewHolder(inflater.inflate(R.layout.item_msg_location_forward, parent, false), isSender);
                } else {
                    holder = isSender ? new LocationSendViewHolder(inflater.inflate(R.layout.item_msg_location_send, parent, false), true)
                            : new LocationReceiveViewHolder(inflater.inflate(R.layout.item_msg_location_receive, parent, false), false);
                }
                break;
            case MessageBean.TYPE_VIDEO:
                holder = new VideoViewHolder(inflater.inflate(R.layout.item_msg_video, parent, false), isSender);
                break;
            case MessageBean.TYPE_CALLING_CARD:
                holder = new CallingCardViewHolder(inflater.inflate(R.layout.item_msg_calling_card, parent, false), isSender);
                break;
            case MessageBean.TYPE_CALLING_TRANSFER:
                holder = new TransferViewHolder(inflater.inflate(R.layout.item_msg_transfer, parent, false), isSender);
                break;
            case MessageBean.TYPE_FLIGHT_TICKETS_SELEDT:
                holder = new FlightSelectHolder(inflater.inflate(R.layout.item_msg_flight_select, parent, false), isSender);
                break;
            case MessageBean.TYPE_FLIGHT_TICKETS_CHECK:
                holder = new FlightCheckHolder(inflater.inflate(R.layout.item_msg_flight_check, parent, false), isSender);
                break;
            case MessageBean.TYPE_ORDER_LIST:
                holder = new OrderListViewHolder(inflater.inflate(R.layout.item_msg_order_list, parent, false), isSender);
                break;
            case MessageBean.TYPE_PRODUCT:
                holder = new ProductHolder(inflater.inflate(R.layout.item_msg_product, parent, false), isSender);
                break;
            // A kind with no case here gets the unknown row instead of failing.
            default:
                holder = new UnknownViewHolder(inflater.inflate(R.layout.item_msg_unknown, parent, false), isSender);
                break;
        }
        // Every holder gets the context, image loader, screen density and shared player before
        // applyStyle and initListener are called on it.
        holder.mContext = parent.getContext();
        holder.mImageLoader = mImageLoader;
        holder.mDensity = parent.getResources().getDisplayMetrics().density;
        holder.mMediaPlayer = mMediaPlayer;
        holder.applyStyle(mStyle);
        holder.initListener();
        // The double cast lets the concrete holder pass as the adapter's generic holder type.
        return (ViewHolder<MESSAGE>) (ViewHolder<?>) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<MESSAGE> holder, int position) {
        // Holders that are not BaseMessageViewHolder only get onBind.
        if (holder instanceof BaseMessageViewHolder) {
            BaseMessageViewHolder base = (BaseMessageViewHolder) holder;
            // The holder gets the live list, its position, the mode flags and the listeners as
            // they are at bind time. A value changed on the adapter reaches a row only when that
            // row is bound again; setQueueType and the listener setters send no notify.
            base.mData = (List<MessageBean>) (List<?>) mItems;
            base.mPosition = position;
            base.mScroll = mScroll;
            base.isSelectedMode = mSelectMode;
            base.mQueueType = mQueueType;
            base.mAdminId = mAdminId;
            base.mMsgClickListener = mMsgClickListener;
            base.mAvatarClickListener = mAvatarClickListener;
            base.mMsgLongClickListener = mMsgLongClickListener;
            base.mMsgStatusViewClickListener = mMsgStatusViewClickListener;
            base.mAirTicketConfirmListener = mAirTicketConfirmListener;
        }
        holder.onBind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so scrollToBottom, scrollToPosition and scrollToMessage can drive the list.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder<MESSAGE> holder) {
        super.onViewAttachedToWindow(holder);
        if (mViewAttachedListener != null) {
            // The holder is passed on as a holder of plain MessageBean.
            mViewAttachedListener.onViewAttachedToWindow((ViewHolder<MessageBean>) (ViewHolder<?>) holder);
        }
    }

    public List<MESSAGE> getItems() {
        return mItems;
    }

    /**
     * Null outside the list, e.g. one past the last visible row.
     */
    public MESSAGE getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public String getAdminId() {
        return mAdminId;
    }

    public void setAdminId(String adminId) {
        mAdminId = adminId;
        // Every row is bound again so each holder receives the new admin id.
        notifyDataSetChanged();
    }

    public void setQueueType(int queueType) {
        // No notify: only rows bound after this see the new queue type.
        mQueueType = queueType;
    }

    public void setStyle(MessageListStyle style) {
        mStyle = style;
    }

    public boolean getSelectMode() {
        return mSelectMode;
    }

    /**
     * Leaving select mode clears every selection.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (!selectMode) {
            for (MESSAGE item : mItems) {
                item.is_select = false;
            }
        }
        // Every row is bound again, so each holder picks up isSelectedMode and the cleared
        // is_select flags.
        notifyDataSetChanged();
    }

    /**
     * Returns the first index whose msg_id equals msgId or whose uuid equals uuid. An empty or
     * null id is not compared, so with both empty the result is -1. The scan is linear over the
     * whole list.
     */
    private int indexOf(String msgId, String uuid) {
        for (int i = 0; i < mItems.size(); i++) {
            MESSAGE item = mItems.get(i);
            if (!TextUtils.isEmpty(msgId) && msgId.equals(item.msg_id)) return i;
            if (!TextUtils.isEmpty(uuid) && uuid.equals(item.uuid)) return i;
        }
        return -1;
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        // No duplicate check is made here, unlike the list overload; onMessageRecieve checks
        // before calling this.
        mItems.add(0, message);
        notifyItemInserted(0);
        // The former newest row, now at index 1, is bound again. Rows further up keep the
        // mPosition from their last bind.
        if (mItems.size() > 1) notifyItemChanged(1);
        if (scroll) scrollToBottom();
    }

    /**
     * The list goes from older to newer; its last message ends at the bottom.
     */
    public void addToStart(List<MESSAGE> messages, boolean scroll) {
        // Each message goes to index 0 in turn. Adding [a, b, c] to an empty list gives [c, b, a],
        // with c at the bottom. A message already held, or one added earlier in the same batch, is
        // skipped.
        for (MESSAGE message : messages) {
            if (indexOf(message.msg_id, message.uuid) < 0) mItems.add(0, message);
        }
        notifyDataSetChanged();
        if (scroll) scrollToBottom();
    }

    /**
     * Older messages, newest first; those the list already holds are skipped.
     */
    public void addToEnd(List<MESSAGE> messages, boolean scroll) {
        // New messages are appended in the given order at the old end, the oldest side of the
        // list.
        int start = mItems.size();
        for (MESSAGE message : messages) {
            if (indexOf(message.msg_id, message.uuid) < 0) mItems.add(message);
        }
        // Only messages actually added are counted. Example: with 5 rows and 4 messages of which 1
        // is already held, this inserts 5..7 and rebinds row 4, the former oldest row. If nothing
        // is added, the count is 0.
        notifyItemRangeInserted(start, mItems.size() - start);
        if (start > 0) notifyItemChanged(start - 1);
        if (scroll) scrollToBottom();
    }

    public void onMessageRecieve(MESSAGE message, boolean atBottom) {
        // A message already held, matched by msg_id or uuid, is replaced in place; any other
        // message goes to the bottom, and the list scrolls only when atBottom is true.
        if (indexOf(message.msg_id, message.uuid) >= 0) {
            updateMessage(message);
        } else {
            addToStart(message, atBottom);
        }
    }

    public void updateOrAddMessage(MESSAGE message) {
        // Always scrolls to the bottom when the message is new.
        onMessageRecieve(message, true);
    }

    public void updateMessage(MESSAGE message) {
        // Matching on uuid as well as msg_id lets a row be found by uuid even when its msg_id has
        // changed. A message not in the list is ignored.
        int index = indexOf(message.msg_id, message.uuid);
        if (index >= 0) {
            mItems.set(index, message);
            notifyItemChanged(index);
        }
    }

    public void updateMessageOfMsgId(MESSAGE message) {
        updateMessageOfMsgId(message.msg_id, message, false);
    }

    /**
     * Replaces the row of msgId; with addIfAbsent a message not in the list is added at the bottom.
     */
    public void updateMessageOfMsgId(String msgId, MESSAGE message, boolean addIfAbsent) {
        // Matches on msg_id only. A null or empty msgId never matches, so the method only adds,
        // and only when addIfAbsent is true.
        int index = indexOf(msgId, null);
        if (index >= 0) {
            mItems.set(index, message);
            notifyItemChanged(index);
        } else if (addIfAbsent) {
            addToStart(message, true);
        }
    }

    public void onMessagesUpdate(List<MESSAGE> messages) {
        // Each message notifies its own row; messages not in the list are dropped.
        for (MESSAGE message : messages) {
            updateMessage(message);
        }
    }

    public void deleteById(String msgId) {
        // Only the first row with this msg_id is removed; an unknown or empty id does nothing.
        int index = indexOf(msgId, null);
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Empties the list, as when the screen switches to another queue.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The other side has read up to msgId: that message and the ones I sent before it are read.
     */
    public void readMessage(String msgId) {
        // An unknown msgId changes nothing.
        int index = indexOf(msgId, null);
        if (index < 0) return;
        for (int i = index; i < mItems.size(); i++) {
            MESSAGE item = mItems.get(i);
            if (item.isSend()) item.been_readed = 1;
        }
        notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (mRecyclerView != null && !mItems.isEmpty()) {
            // Position 0 holds the newest message, so scrolling there shows the bottom of the
            // chat.
            mRecyclerView.scrollToPosition(0);
        }
    }

    public void scrollToPosition(int position) {
        if (mRecyclerView != null && position >= 0 && position < mItems.size()) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            // With a LinearLayoutManager the row is aligned to the manager's start edge with
            // offset 0, rather than only being brought into view. An out-of-range position is
            // ignored.
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                mRecyclerView.scrollToPosition(position);
            }
        }
    }

    /**
     * Scrolls to the message and lights it up for a moment.
     */
    public void scrollToMessage(String msgId) {
        int index = indexOf(msgId, null);
        if (index >= 0) {
            // The flag stays set on the message bean itself. The row is notified before the scroll
            // so it is bound with the highlight.
            mItems.get(index).show_highlight = true;
            notifyItemChanged(index);
            scrollToPosition(index);
        }
    }

    public void pauseVoice() {
        // The player is paused only while it is playing. The controller is then reset, which stops
        // the waveform and play-button animations and clears the playing position.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        ViewHolderController.getInstance().onCompletion();
    }

    public void release() {
        // The controller is reset first, then the player is freed. After this the adapter's player
        // must not be used, so release has to be the last call.
        ViewHolderController.getInstance().release();
        mMediaPlayer.release();
    }

    void onLoadMore(int totalCount) {
        // Does nothing when no listener is set; onUpLoadMore below works the same way.
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(totalCount);
    }

    void onUpLoadMore() {
        if (mLoadMoreListener != null) mLoadMoreListener.onUpLoadMore();
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        mMsgClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        mAvatarClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener listener) {
        mMsgLongClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setAirTicketConfirmListener(OnAirTicketConfirmListener listener) {
        mAirTicketConfirmListener = listener;
    }

    public void setOnViewAttachedListener(OnViewAttachedListener listener) {
        mViewAttachedListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * The oldest row, where the next older page starts; null for an empty list.
     */
    public MESSAGE getLastMessage() {
        return mItems.isEmpty() ? null : mItems.get(mItems.size() - 1);
    }

    /**
     * The oldest row that carries a server msg id (local ids made before sending are skipped).
     */
    public MESSAGE getLastValidMessage() {
        // Scans from the oldest row toward the newest. Returns null for an empty list or when no
        // msg_id passes checkMsgId.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (ChatExtKt.checkMsgId(mItems.get(i).msg_id)) return mItems.get(i);
        }
        return null;
    }

    /**
     * The newest row that carries a server msg id.
     */
    public MESSAGE getFirstValidMessage() {
        for (MESSAGE message : mItems) {
            if (ChatExtKt.checkMsgId(message.msg_id)) return message;
        }
        return null;
    }

    /**
     * onCreateViewHolder calls applyStyle on every holder right after creating it.
     */
    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    /**
     * Copied into every BaseMessageViewHolder at bind time, like the other click listeners below.
     */
    public interface OnMsgClickListener {
        void onMessageClick(MessageBean message);

        void onMessageSelect(MessageBean message);

        void onMessageReply(View view, MessageBean message, int position);

        void onReplyClick(View view, MessageBean message);

        void onPhotoClick(View view, MessageBean message, int position);

        void onImageClick(View view, String url);

        void onVoiceClick(VoiceViewHolder holder, MessageBean message);

        void onFileClick(View view, MessageBean message);

        void onLocationClick(View view, MessageBean message);

        void onCallingCardClick(View view, MessageBean message);

        void onTransferClick(View view, String bill_id, String uid);

        void onUploadCancel(MessageBean message);

        void onDemandModifyClick(MessageBean message);

        void onUnknownMessageClick(MessageBean message);

        void onViaClick(View view);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(View view, MessageBean message);

        void onAvatarLongClick(View view, MessageBean message, int position);
    }

    public interface OnMsgLongClickListener {
        void onMessageLongClick(View view, MessageBean message, int position);
    }

    public interface OnMsgStatusViewClickListener {
        void onStatusViewClick(MessageBean message);
    }

    /**
     * Callbacks for product, flight-ticket and order rows; these are also copied into holders at
     * bind.
     */
    public interface OnAirTicketConfirmListener {
        void onProductClick(MessageBean message);

        void onAirTicketSelect(MessageBean message);

        void onAirTicketCancelSelect();

        void onOrderConfirm(MessageBean message);

        void onOrderListSelect(MessageBean message);

        void onOrderListCancelSelect();

        void onOrderRefuse(MessageBean message);

        void onOrderVoucher(MessageBean message);

        void onOrderConfirmAndPay(MessageBean message);

        void onOrderPay(MessageBean message);

        void onOrderDetail(OrderBean order);

        void onOrderCostDetail(MessageBean message);

        void onOrderCostDetail(OrderBean order, String msg_id);
    }

    /**
     * Called for every row that attaches to the window, whatever its kind.
     */
    public interface OnViewAttachedListener {
        void onViewAttachedToWindow(ViewHolder<MessageBean> holder);
    }

    /**
     * Reached through the adapter's package-private onLoadMore and onUpLoadMore.
     */
    public interface OnLoadMoreListener {
        void onUpLoadMore();

        void onLoadMore(int totalCount);
    }
}
