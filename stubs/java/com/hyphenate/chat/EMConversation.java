package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

// Stands in for the IM service SDK's conversation: the messages with one peer and how many received ones are unread.
public class EMConversation {
    private final String peer;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String peer) {
        this.peer = peer;
    }

    void add(EMMessage message, boolean received) {
        messages.add(message);
        if (received) {
            unread++;
        }
    }

    public String conversationId() {
        return peer;
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public void markAllMessagesAsRead() {
        unread = 0;
    }
}
