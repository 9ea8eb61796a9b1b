package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stands in for the IM service SDK's chat manager: the logged-in user's conversations, one per peer, in memory.
public class EMChatManager {
    final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public void loadAllConversations() {
        // The conversations are kept in memory only: there is nothing stored to load.
    }

    /**
     * Returns a list here, whereas the SDK's getAllConversations returns a map keyed by
     * conversation id.
     */
    public List<EMConversation> getAllConversations() {
        return new ArrayList<>(conversations.values());
    }

    /**
     * Null until a message was sent to or received from this peer.
     */
    public EMConversation getConversation(String peer) {
        return conversations.get(peer);
    }

    /**
     * content is the text, or the picture's path when image is true.
     */
    public void sendMessage(String to, String content, boolean image) {
        conversation(to).add(new EMMessage(EMClient.getInstance().currentUser, content, image), false);
    }

    /**
     * The stand-in's own: a message from another user arrives (unread) and the listeners hear of it.
     */
    public void deliverMessage(String from, String content, boolean image) {
        EMMessage message = new EMMessage(from, content, image);
        conversation(from).add(message, true);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(message);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private EMConversation conversation(String peer) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }
}
