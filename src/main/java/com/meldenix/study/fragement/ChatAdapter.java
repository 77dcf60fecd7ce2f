package com.meldenix.study.fragement;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gensee.entity.ChatMsg;
import com.meldenix.study.R;

import java.util.List;

/**
 * Public chat of the Gensee live room, one "sender : text" line per message. ChatFragment edits the
 * list it passes in and then notifies.
 */
public class ChatAdapter extends BaseQuickAdapter<ChatMsg, BaseViewHolder> {

    public ChatAdapter(List<ChatMsg> data) {
        super(R.layout.item_text_receive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {
        helper.setText(R.id.chat_item_content_text, item.getSender() + " : " + item.getContent());
    }
}
