/*
 * Shows the chat SDK's conversations in a list and keeps it current. refresh runs on every resume
 * and on every received message, reloads the list that MessageAdapter shares, and posts the total
 * unread count on the default EventBus. The message listener lives from onCreateView to
 * onDestroyView, so it triggers no refresh while the view is gone.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.adapter.MessageAdapter;
import com.welrovan.hailuo.welrovan_mechanism.other.Event;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations; each refresh posts the unread total as an Event for the 消息 tab badge.
 */
public class MessageFragment extends BaseFragment {

    private RecyclerView messageRecyclerView;
    /**
     * Shared with MessageAdapter by reference; only refresh changes it.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(EMMessage message) {
            refresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        messageRecyclerView = view.findViewById(R.id.message_recycler);
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageRecyclerView.setAdapter(new MessageAdapter(getActivity(), conversations));
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The same list object is refilled instead of replaced, so the adapter keeps seeing it.
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations());
        messageRecyclerView.getAdapter().notifyDataSetChanged();
        // Sums unread messages over all conversations; for example, 2 and 3 unread give an Event
        // carrying 5. The event is posted even when the total is 0.
        int count = 0;
        for (EMConversation conversation : conversations) {
            count += conversation.getUnreadMsgCount();
        }
        EventBus.getDefault().post(new Event(count));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
