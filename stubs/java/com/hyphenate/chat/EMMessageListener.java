package com.hyphenate.chat;

// Stands in for the IM service SDK's message listener.
public interface EMMessageListener {
    /**
     * The SDK's listener gets a List of messages in each call.
     */
    void onMessageReceived(EMMessage message);
}
