/*
 * Backs the live-room chat list. It keeps two lists: messages, the full recent history of up to
 * 300 added items including hidden ones, and the adapter's data list, which holds only the items
 * that are shown. An item is shown when its status is "0" or when it comes from the current
 * viewer. addMessage, updateMessage, markMessages and removeMessagesByUserId keep both lists in
 * step and then refresh the list. convert styles each shown row as a system notice, the viewer's
 * own message, a student message with a name prefix, or a message from any other role with a
 * teacher badge.
 */
package com.meldenix.study.play.live.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.meldenix.study.R;
import com.meldenix.study.play.live.model.ChatItem;
import com.meldenix.study.widget.RoundedBadgeSpan;
import com.meldenix.util.DensityUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChatAdapter extends BaseQuickAdapter<ChatItem, BaseViewHolder> {
    /**
     * This list includes hidden items, so markMessages can rebuild the shown list from it after
     * statuses change.
     */
    private ArrayList<ChatItem> messages = new ArrayList<>();
    private String viewerId;

    public ChatAdapter(List<ChatItem> data) {
        super(R.layout.item_text_receive, data);
        // The viewer is read only once. When there is no viewer, viewerId is "", so the
        // own-message checks then match only items whose user id is also "".
        Viewer viewer = DWLive.getInstance().getViewer();
        if (viewer == null) {
            this.viewerId = "";
        } else {
            this.viewerId = viewer.getId();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatItem item) {
        String content = item.getMessage();
        // A row with a null or empty message returns here without setting any text or style.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        TextView chatItemContentText = helper.getView(R.id.chat_item_content_text);
        // Text wrapped in "$$$" is a system notice ("$$$$" is not: its markers overlap)
        if (content.length() >= 6 && content.startsWith("$$$") && content.endsWith("$$$")) {
            // Because of startsWith, indexOf returns 0, so the marker text is taken from index 3
            // to length minus 3. For example, "$$$hi$$$" is shown as "hi" in small gray text.
            chatItemContentText.setText(content.substring(content.indexOf("$$$") + 3, content.length() - 3));
            chatItemContentText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.trave_color_gray));
            chatItemContentText.setTextSize(11.0f);
            return;
        }
        if (item.getUserId().equals(this.viewerId)) {
            chatItemContentText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
            chatItemContentText.setTextSize(13.0f);
            chatItemContentText.setText(buildContent(1, content));
            return;
        }
        chatItemContentText.setTextColor(ContextCompat.getColor(this.getContext(), R.color.black));
        chatItemContentText.setTextSize(13.0f);
        // Only the role "student" gets the gray name prefix. Every other role that is not the
        // viewer gets the teacher badge from buildContent(2).
        if ("student".equals(item.getUserRole())) {
            SpannableStringBuilder spanText = new SpannableStringBuilder(item.getUserName() + " : " + content);
            // The span covers the name plus " : " (3 chars), so for the name "Ann" it covers 0 to
            // 6.
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#9E9E9E")), 0, item.getUserName().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatItemContentText.setText(spanText);
            return;
        }
        chatItemContentText.setText(buildContent(2, content));
    }

    public void clearMessages() {
        if (this.messages == null) {
            return;
        }
        this.messages.clear();
        getData().clear();
        notifyDataSetChanged();
    }

    public void addMessage(ChatItem chatMessage) {
        this.messages.add(chatMessage);
        // Once the 301st item is added, the oldest kept item at index 0 is dropped. The shown data
        // list is not trimmed here.
        if (this.messages.size() > 300) {
            this.messages.remove(0);
        }
        // This is the same visibility rule that markMessages uses when it rebuilds the shown list.
        if ("0".equals(chatMessage.getStatus()) || this.viewerId.equals(chatMessage.getUserId())) {
            getData().add(chatMessage);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the item in place of the kept item with the same chat id, or adds it when there is none.
     */
    public void updateMessage(ChatItem chatMessage) {
        for (int i = 0; i < this.messages.size(); i++) {
            if (this.messages.get(i).getChatId().equals(chatMessage.getChatId())) {
                this.messages.set(i, chatMessage);
                // markMessages runs with the new item's own status and id, so the shown list is
                // rebuilt and the replaced item appears or disappears as its status requires.
                markMessages(chatMessage.getStatus(), new ArrayList<>(Collections.singletonList(chatMessage.getChatId())));
                return;
            }
        }
        addMessage(chatMessage);
    }

    public void removeMessagesByUserId(String userId) {
        // The viewer's own messages are never removed by this call.
        if (userId.equals(this.viewerId)) {
            return;
        }
        Iterator<ChatItem> iterator = this.messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUserId().equals(userId)) {
                iterator.remove();
            }
        }
        // The shown list is a separate list, so it is filtered on its own after the history.
        Iterator<ChatItem> dataIterator = getData().iterator();
        while (dataIterator.hasNext()) {
            if (dataIterator.next().getUserId().equals(userId)) {
                dataIterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void markMessages(String type, ArrayList<String> ids) {
        // If there are no kept messages or no ids, nothing changes, but the list is still
        // refreshed below.
        if (this.messages != null && this.messages.size() > 0 && ids != null && ids.size() > 0) {
            for (ChatItem message : this.messages) {
                if (ids.contains(message.getChatId())) {
                    message.setStatus(type);
                }
            }
            // The shown list is rebuilt in history order, so items whose status has just changed
            // to "0" reappear in their original place.
            getData().clear();
            for (ChatItem message : this.messages) {
                if ("0".equals(message.getStatus()) || this.viewerId.equals(message.getUserId())) {
                    getData().add(message);
                }
            }
        }
        notifyDataSetChanged();
    }

    private SpannableString buildContent(int type, String content) {
        List<RoundedBadgeSpan> spans = new ArrayList<>();
        // The leading space is the character that the badge span is drawn over; the message text
        // starts at index 1. A type other than 1 or 2 adds no span and gives just a space followed
        // by the content.
        StringBuilder stringBuilder = new StringBuilder(" ");
        if (type == 1) {
            RoundedBadgeSpan span = new RoundedBadgeSpan(this.getContext(), R.color.chat_me, "我 : ", DensityUtils.sp2px(this.getContext(), 12.0f));
            span.setRadius(6);
            spans.add(span);
        } else if (type == 2) {
            RoundedBadgeSpan span = new RoundedBadgeSpan(this.getContext(), R.color.chat_teacher, "老师 : ", DensityUtils.sp2px(this.getContext(), 12.0f));
            span.setRadius(6);
            spans.add(span);
        }
        stringBuilder.append(content);
        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        for (int pos = 0; pos < spans.size(); pos++) {
            // There is at most one span, so only pos 0 occurs, and the badge covers the single
            // space at index 0.
            spannableString.setSpan(spans.get(pos), pos, pos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
