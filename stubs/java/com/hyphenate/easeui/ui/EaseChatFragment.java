package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageListener;
import com.hyphenate.easeui.EaseConstant;

import java.io.File;

// Stands in for the IM service UI kit's chat screen: one conversation (peer id in argument "userId"),
// sending text and pictures from the camera or the gallery.
public class EaseChatFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_LOCAL = 3;

    private String toChatUsername;
    private TextView messageView;
    private EditText inputView;
    private Button sendButton, cameraButton;
    private File cameraFile;
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(EMMessage message) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(toChatUsername);
        root.addView(titleView);
        ScrollView scrollView = new ScrollView(context);
        messageView = new TextView(context);
        scrollView.addView(messageView);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        sendButton = addButton(inputBar, "发送");
        cameraButton = addButton(inputBar, "拍照");
        addButton(inputBar, "图片");
        root.addView(inputBar);

        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
        return root;
    }

    private Button addButton(LinearLayout inputBar, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(this);
        inputBar.addView(button);
        return button;
    }

    /**
     * Shows the conversation's messages and marks them read.
     */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
        StringBuilder text = new StringBuilder();
        for (EMMessage message : conversation.getAllMessages()) {
            text.append(message.getFrom()).append(": ").append(message.isImage() ? "[图片]" : "")
                    .append(message.getContent()).append('\n');
        }
        messageView.setText(text);
    }

    private void send(String content, boolean image) {
        EMClient.getInstance().chatManager().sendMessage(toChatUsername, content, image);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = inputView.getText().toString();
            if (text.length() > 0) {
                send(text, false);
                inputView.setText("");
            }
        } else if (v == cameraButton) {
            EaseChatFragmentPermissionsDispatcher.selectPicFromCameraWithCheck(this);
        } else {
            EaseChatFragmentPermissionsDispatcher.selectPicFromLocalWithCheck(this);
        }
    }

    /**
     * The camera writes to a new file in the external files dir.
     */
    void selectPicFromCamera() {
        cameraFile = new File(getActivity().getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With its own clip the intent goes out as it is: the platform does not first hand the file to the media store.
        intent.setClipData(ClipData.newRawUri(null, uri));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    void selectPicFromLocal() {
        // This always asks with ACTION_GET_CONTENT; the UI kit's fragment does so only below API
        // 19 and otherwise uses ACTION_PICK on the media store's images.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The UI kit's fragment sends the camera picture only if cameraFile exists. For a gallery
        // pick it checks data and its Uri for null, then turns a content Uri into a file path
        // through the content resolver. Here both results are sent as given, the gallery one as
        // the Uri's own path.
        if (requestCode == REQUEST_CODE_CAMERA) {
            send(cameraFile.getAbsolutePath(), true);
        } else {
            send(data.getData().getPath(), true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EaseChatFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
