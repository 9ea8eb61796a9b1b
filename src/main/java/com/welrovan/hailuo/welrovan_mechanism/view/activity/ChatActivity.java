/*
 * Hosts the chat SDK's chat fragment in R.id.chat_container and hands it the launching intent's
 * extras unchanged as its arguments.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.os.Bundle;

import com.hyphenate.easeui.ui.EaseChatFragment;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;

/**
 * 聊天界面：EaseChatFragment 以 intent 的 extras（"userId"）为参数
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        EaseChatFragment chatFragment = new EaseChatFragment();
        // The arguments are set before the fragment is added, because a fragment's arguments
        // cannot change once it is attached.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commit();
    }
}
