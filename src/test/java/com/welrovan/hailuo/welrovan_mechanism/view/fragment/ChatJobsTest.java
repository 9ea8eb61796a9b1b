/*
 * Checks the patients tab, the chat screen and the messages tab against the test server and the
 * in-memory IM client, whose deliverMessage plays a patient writing in. tab logs in, opens
 * ContentActivity, clicks a bottom tab by index and stores the activity in content, so every test
 * calls it before reading content. chatText finds the chat log by its place relative to the 发送
 * button, so it depends on the chat screen's view nesting; messages appear there as "sender: text"
 * lines.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.flyco.tablayout.CommonTabLayout;
import com.hyphenate.chat.EMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.ScreenTestBase;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ChatActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ContentActivity;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobsTest extends ScreenTestBase {
    private ContentActivity content;

    /** Logs in and taps the tab at this index. */
    private View tab(int index) throws Exception {
        login("13800000001", "123456");
        content = openStarted(ContentActivity.class);
        CommonTabLayout tabs = content.findViewById(R.id.content_bottomTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // The condition is already true, so this only lets waitFor make its own pass before the
        // tab's views are read.
        waitFor(() -> true);
        return content.getWindow().getDecorView();
    }

    private static String chatText(Activity chat) {
        // Goes up two parents from 发送, then to that container's second child, whose first child is
        // the chat log TextView.
        return ((TextView) ((ViewGroup) ((ViewGroup) findText(chat.getWindow().getDecorView(), "发送")
                .getParent().getParent()).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    @Test
    public void usersTabListsPatientsAndOpensChat() throws Exception {
        // Gives the user at index 2 a photo on the test server, so a row below has a picture to
        // load.
        server.data().getJSONArray("users").getJSONObject(2).put("photo", Constant.SERVER + "/files/red.png");
        final View root = tab(1);
        waitFor(() -> findText(root, "赵强") != null);
        View list = content.findViewById(R.id.user_recycler);
        // Entries named 阳光医院 or showing phone 13800000002 must not appear among the patients.
        assertNull(findText(list, "阳光医院"));
        assertNull(findText(list, "13800000002"));
        waitForPicture(((View) findText(list, "李明").getParent()).findViewById(R.id.userHeadPortrait_item));

        ((View) findText(list, "李明").getParent()).performClick();
        // The chat is opened with the patient's phone number as userId.
        assertEquals("13900000001", openStarted(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void chatShowsPeerMessagesAndSendsTextAndPictures() throws Exception {
        final View root = tab(1);
        waitFor(() -> findText(root, "李明") != null);
        // Delivered before the chat opens, so the stub already holds it in that peer's
        // conversation and the chat must show it from history.
        EMClient.getInstance().chatManager().deliverMessage("13900000001", "医生您好", false);
        ((View) findText(root, "李明").getParent()).performClick();
        Activity chat = openStarted(ChatActivity.class);
        assertTrue(chatText(chat), chatText(chat).contains("13900000001: 医生您好"));

        // The input field is the first child of the row that holds 发送.
        TextView input = (TextView) ((ViewGroup) findText(chat.getWindow().getDecorView(), "发送").getParent()).getChildAt(0);
        input.setText("请明天来复诊");
        findText(chat.getWindow().getDecorView(), "发送").performClick();
        assertTrue(chatText(chat), chatText(chat).contains("13800000001: 请明天来复诊"));

        // Only the path is used, since a.png is never written here; the log must show "[图片]"
        // followed by this path.
        File picture = new File(Environment.getExternalStorageDirectory(), "a.png");
        findText(chat.getWindow().getDecorView(), "图片").performClick();
        // The permission must be granted before the pick intent is sent.
        grantRequested(chat);
        Intent pick = waitForStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(chatText(chat), chatText(chat).contains("[图片]" + picture.getPath()));

        findText(chat.getWindow().getDecorView(), "拍照").performClick();
        grantRequested(chat);
        Intent camera = waitForStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data intent, so the picture the app logs must be its own file,
        // ending in .jpg.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(chatText(chat), chatText(chat).matches("(?s).*\\[图片\\].*\\.jpg\n"));
    }

    @Test
    public void messagesTabShowsConversationAndBadgeUntilChatOpened() throws Exception {
        final View root = tab(2);
        final CommonTabLayout tabs = content.findViewById(R.id.content_bottomTabLayout);
        // Both messages come from one peer, and the stub keeps one conversation per peer, so there
        // is one row with unread count 2 and the tab badge shows 2.
        EMClient.getInstance().chatManager().deliverMessage("13900000002", "医生好", false);
        EMClient.getInstance().chatManager().deliverMessage("13900000002", "在吗", false);
        waitFor(() -> findText(root, "在吗") != null);
        assertEquals(1, ((RecyclerView) content.findViewById(R.id.message_recycler)).getAdapter().getItemCount());
        View row = (View) findText(root, "在吗").getParent();
        assertEquals("2", ((TextView) row.findViewById(R.id.messageUnread_item)).getText().toString());
        assertEquals(View.VISIBLE, tabs.getMsgView(2).getVisibility());
        assertEquals("2", tabs.getMsgView(2).getText().toString());

        row.performClick();
        // Pause and resume are called by hand around the chat, so ContentActivity's resume runs
        // after the chat has been opened; the badge and the row's unread count must then be gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(content);
        Activity chat = openStarted(ChatActivity.class);
        assertTrue(chatText(chat).contains("13900000002: 在吗"));
        chat.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(content);
        waitFor(() -> tabs.getMsgView(2).getVisibility() == View.GONE);
        // The row is looked up again because the old row view may have been replaced.
        row = (View) findText(root, "在吗").getParent();
        assertEquals(View.GONE, row.findViewById(R.id.messageUnread_item).getVisibility());
    }
}
