/*
 * Binds chat SDK conversations to rows and turns a tap into a ChatActivity launch for that
 * conversation. The list is held by reference: MessageFragment clears and refills that same list
 * and then calls notifyDataSetChanged, so the adapter always reads the current conversations. Each
 * bind reads the conversation's last message and unread count afresh.
 */
package com.welrovan.hailuo.welrovan_mechanism.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ChatActivity;

import java.util.List;

/**
 * One row per conversation: peer id, last message and unread count; tapping a row opens ChatActivity.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Activity activity;
    private List<EMConversation> entities;


    public MessageAdapter(Activity activity, List<EMConversation> entities) {
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EMConversation entity = entities.get(position);
        EMMessage lastMessage = entity.getLastMessage();
        holder.messageUserId.setText(entity.conversationId());
        // Image messages show the fixed placeholder text instead of their content; other messages
        // show getContent().
        holder.messageContent.setText(lastMessage.isImage() ? "[图片]" : lastMessage.getContent());
        int unread = entity.getUnreadMsgCount();
        // The count is shown as text, and the badge is removed from the layout when the count is
        // zero, so a read conversation shows no badge.
        holder.messageUnread.setText(unread + "");
        holder.messageUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind and captures the bound conversation, so a recycled
        // row opens the conversation it currently shows.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ChatActivity.class);
                // The conversation id is passed as the peer id under Constant.EXTRA_USER_ID;
                // ChatActivity hands these extras on to its chat fragment.
                intent.putExtra(Constant.EXTRA_USER_ID, entity.conversationId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView messageUserId, messageContent, messageUnread;
        private RelativeLayout message;


        public ViewHolder(View itemView) {
            super(itemView);
            messageUserId = itemView.findViewById(R.id.messageUserId_item);
            messageContent = itemView.findViewById(R.id.messageContent_item);
            messageUnread = itemView.findViewById(R.id.messageUnread_item);
            message = itemView.findViewById(R.id.message_item);
        }
    }
}
