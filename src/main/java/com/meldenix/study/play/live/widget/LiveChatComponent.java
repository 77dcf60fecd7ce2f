/*
 * Portrait chat panel made of a RecyclerView of ChatItem rows and a bar to tap for typing. It
 * registers with LiveHandsUpManager as a ChatListener. Each SDK chat callback hops to the main
 * thread through runOnMainThread, converts ChatMessage objects in toChatItem and passes them to
 * ChatAdapter. Ban and chat-close events go to updateChatState, which keeps two flags and works
 * out the bar's clickability, icon and hint from both. Taps on a row or on the bar are forwarded
 * to the ChatClickListener set through setLiveChatClickListener.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.study.R;
import com.meldenix.study.play.live.adapter.ChatAdapter;
import com.meldenix.study.play.live.listener.ChatListener;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.play.live.model.ChatItem;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖屏聊天频道控件
 */
public class LiveChatComponent extends RelativeLayout implements ChatListener {

    private ChatAdapter chatAdapter; // 聊天消息列表适配器
    private RecyclerView chatList; // 列表控件

    private Context context;
    /**
     * The scroll listener clears this while the list is dragged or settling and sets it again when
     * the list goes idle, so new messages do not pull a reader away from older ones.
     */
    private boolean autoScroll = true; // 是否自动滚动到最新消息
    /**
     * These are two separate reasons the bar is locked. The bar is usable only when both are
     * false.
     */
    private boolean mutedByTeacher;
    private boolean chatClosed;
    private LinearLayout chatBar;
    private ImageView chatIcon;
    private TextView inputHint;

    private ChatClickListener listener;


    public interface ChatClickListener {
        /**
         * 点击消息列表
         */
        void onMessageClick();

        /**
         * 点击发送消息
         */
        void onInputClick();
    }


    public LiveChatComponent(Context context) {
        super(context);
        this.context = context;
        // setupList uses chatList, which initViews finds, so this order is required.
        initViews();
        setupList();
    }

    public LiveChatComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setupList();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.live_portrait_chat_layout, this, true);
        chatList = findViewById(R.id.chat_container);
        chatBar = findViewById(R.id.ll_chat);
        chatIcon = findViewById(R.id.im_chat_msg);
        inputHint = findViewById(R.id.edit_chat_msg);
        // Bar taps go to onInputClick. updateChatState turns clickability off while chat is
        // blocked.
        chatBar.setOnClickListener(this::onChatBarClick);

    }

    private void onChatBarClick(View v) {
        if (listener != null) {
            listener.onInputClick();
        }
    }

    public void setupList() {
        chatList.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter(null);
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: a drag sets SCROLL_STATE_DRAGGING, so autoScroll becomes false. When
                // the fling ends, SCROLL_STATE_IDLE sets it back to true.
                autoScroll = newState == RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        chatAdapter.setOnItemClickListener(this::onItemClick);
        // Registration comes last, so chat events only arrive once the list and adapter exist.
        LiveHandsUpManager sdkManager = LiveHandsUpManager.getInstance();
        if (sdkManager != null) {
            sdkManager.addListener(this);
        }
    }

    /**
     * Every row tap reports the same event, and the position is not passed on.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onMessageClick();
        }
    }

    private void clearMessages() {
        if (chatAdapter != null) {
            chatAdapter.clearMessages();
        }
    }


    /**
     * 添加一条聊天消息
     *
     * @param chatItem
     */
    public void addMessage(ChatItem chatItem) {
        chatAdapter.addMessage(chatItem);
        // Scrolls only when there are at least two rows and the user is not scrolling. For
        // example, with 5 rows it smooth-scrolls to position 4.
        if ((chatAdapter.getItemCount() - 1) > 0) {
            if (autoScroll) {
                chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * 更新消息状态
     *
     * @param chatIds 消息id列表
     * @param status  消息状态
     */
    public void updateMessageStatus(String status, ArrayList<String> chatIds) {
        chatAdapter.markMessages(status, chatIds);
    }


    /**
     * 把chatMessage转为chatItem
     *
     * @param chatMessage
     * @return
     */
    private ChatItem toChatItem(ChatMessage chatMessage) {
        ChatItem chatItem = new ChatItem();
        chatItem.setChatId(chatMessage.getChatId());
        chatItem.setUserId(chatMessage.getUserId());
        chatItem.setUserName(chatMessage.getUserName());
        chatItem.setPrivate(!chatMessage.isPublic());
        chatItem.setUserRole(chatMessage.getUserRole());
        // A row counts as the viewer's own when its sender id equals the current viewer id from
        // DWLive.
        if (chatMessage.getUserId().equals(DWLive.getInstance().getViewer().getId())) {
            chatItem.setSelf(true);
        } else {
            chatItem.setSelf(false);
        }
        chatItem.setMessage(chatMessage.getMessage());
        chatItem.setTime(chatMessage.getTime());
        chatItem.setAvatar(chatMessage.getAvatar());
        chatItem.setStatus(chatMessage.getStatus());
        return chatItem;
    }

    @Override
    public void onHistoryLoaded(ArrayList<ChatMessage> messages) {
        // A null or empty history is ignored, so any rows already shown are kept.
        if (messages == null || messages.size() == 0) {
            return;
        }
        runOnMainThread(() -> addMessages(messages));
    }

    /**
     * 添加聊天消息
     */
    private void addMessages(ArrayList<ChatMessage> messages) {
        // Replaces the list. Old rows are cleared, then each history message is appended through
        // addMessage, which may scroll after each one.
        clearMessages();
        for (int i = 0; i < messages.size(); i++) {
            addMessage(toChatItem(messages.get(i)));
        }
    }

    private void appendMessage(ChatMessage chatMessage) {
        addMessage(toChatItem(chatMessage));
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        runOnMainThread(() -> appendMessage(chatMessage));
    }

    @Override
    public void onChatDeleted(String userId) {
        // Rows are removed by the sender's user id, not by chat id, so every row from that user
        // goes.
        runOnMainThread(() -> removeMessage(userId));
    }


    private void removeMessage(String id) {
        if (chatAdapter != null) {
            chatAdapter.removeMessagesByUserId(id);
        }
    }


    @Override
    public void onUserBanned(String status) {
        // An empty payload is skipped before any JSON parsing.
        if (TextUtils.isEmpty(status)) {
            return;
        }
        runOnMainThread(() -> parseStatus(status));
    }

    /**
     * 解析拉黑和解除拉黑的消息内容并更新消息状态
     */
    private void parseStatus(String jsonStr) {
        try {
            // Expects an object with a status string and a chatIds array. For example,
            // {"status":"s","chatIds":["a","b"]} leads to markMessages("s", [a, b]). A missing key
            // throws JSONException, which is printed, and no row changes.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            JSONArray chatIds = jsonObject.getJSONArray("chatIds");
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < chatIds.length(); i++) {
                ids.add(chatIds.getString(i));
            }
            updateMessageStatus(status, ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void updateChatMessage(ChatMessage chatMessage) {
        chatAdapter.updateMessage(toChatItem(chatMessage));
    }

    @Override
    public void onChatMessageUpdated(ChatMessage chatMessage) {
        // The updated message replaces the row with its chat id; one not shown yet is added.
        runOnMainThread(() -> updateChatMessage(chatMessage));
    }


    @Override
    public void onUserCountChanged(int userCount) {
        // The number of viewers online is not shown here and leaves the chat bar as it is.
    }


    private void applyChatClosed(int status) {
        // Each ban-status event is applied as a block (type 1). The event's value picks the scope:
        // 1 mutes this viewer and any other value closes chat for everyone.
        updateChatState(1, status);
    }

    @Override
    public void onBanStatusChanged(int status) {
        runOnMainThread(() -> applyChatClosed(status));
    }

    /**
     * 在主线程中运行代码
     */
    public void runOnMainThread(Runnable action) {
        // Off the main thread, the action is posted to the main looper. On the main thread, it
        // runs at once.
        if (!isMainThread()) {
            new Handler(Looper.getMainLooper()).post(action);
            return;
        }
        action.run();
    }

    /**
     * 是否是主线程
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 更新聊天状态
     *
     * @param type    1 禁止聊天，0 解除禁止
     * @param scope 1 针对本人禁言，其他值针对全员关闭聊天
     */
    public void updateChatState(int type, int scope) {
        // Type 1 sets a flag and type 0 clears one. scope 1 selects mutedByTeacher and any other
        // value selects chatClosed. For example, with both flags set, (0, 1) clears the mute but
        // the bar stays closed and shows the closed-chat hint.
        if (type == 1) {
            if (scope == 1) {
                mutedByTeacher = true;
                inputHint.setHint("你已被老师禁言");
            } else {
                chatClosed = true;
                inputHint.setHint("老师已关闭聊天");
            }
            // Locking turns off click and touch focus, so the bar stops responding to taps.
            chatBar.setClickable(false);
            chatBar.setFocusableInTouchMode(false);
            chatIcon.setImageResource(R.drawable.chat_msg_close);
        } else {
            if (scope == 1) {
                mutedByTeacher = false;
            } else {
                chatClosed = false;
            }
            // A mute keeps the bar locked regardless of chatClosed, and the hint then shows the
            // closed message if chat is also closed. For example, (0, 2) with both flags set
            // clears chatClosed and shows the muted hint.
            if (mutedByTeacher) {
                chatBar.setClickable(false);
                chatBar.setFocusableInTouchMode(false);
                chatIcon.setImageResource(R.drawable.chat_msg_close);
                if (chatClosed) {
                    inputHint.setHint("老师已关闭聊天");
                } else {
                    inputHint.setHint("你已被老师禁言");
                }
            } else {
                // The bar unlocks, with the normal icon and input hint, only when both flags are
                // false.
                if (!chatClosed) {
                    chatBar.setClickable(true);
                    chatBar.setFocusableInTouchMode(true);
                    chatIcon.setImageResource(R.drawable.chat_msg_normal);
                    inputHint.setHint("请输入聊天内容");
                } else {
                    chatBar.setClickable(false);
                    chatBar.setFocusableInTouchMode(false);
                    chatIcon.setImageResource(R.drawable.chat_msg_close);
                    inputHint.setHint("老师已关闭聊天");
                }
            }
        }
    }

    /**
     * Receives row taps and bar taps. With no listener set, both kinds of tap do nothing.
     */
    public void setLiveChatClickListener(ChatClickListener listener) {
        this.listener = listener;
    }

    /**
     * A clear by chat id is ignored here, and all rows stay.
     */
    @Override
    public void onChatCleared(String chatId) {

    }
}
