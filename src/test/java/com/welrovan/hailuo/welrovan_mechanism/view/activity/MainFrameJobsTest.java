/*
 * Tests for the main screen after a password login: tab switching and the unread badge, the lists
 * for orders, favourites, users and packages, chat from a favourite, the settings and feedback
 * screens, and picture upload. Lists are checked against the server's live data, which tests
 * clear, grow with addCopies, or replace with answerEverything before the screen reloads. Each
 * screen the app starts is opened through openStarted, and results from pickers and permission
 * dialogs are fed back with receiveResult.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.hyphenate.chat.EMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import cc.dagger.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainFrameJobsTest extends ScreenTestBase {

    /**
     * Logs in with the first sample account and opens the main screen it starts.
     */
    private ContentActivity loggedIn() throws Exception {
        login("13800000001", "123456");
        return openStarted(ContentActivity.class);
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The pull gesture ends in the layout's refresh listener. */
    private static void pullToRefresh(View refreshLayout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refreshLayout, "mListener")).onRefresh();
    }

    /** Waits for rows, scrolls the list while it refreshes, before the answer comes, and waits for its rows again. */
    private void scrollWhileRefreshing(Activity activity, int refreshId, int listId) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(refreshId);
        RecyclerView list = activity.findViewById(listId);
        // More than one child means rows have arrived. Waiting for refreshing to stop first
        // ensures that the initial load is over before the pull.
        waitFor(() -> !refresh.isRefreshing() && list.getChildCount() > 1);
        pullToRefresh(refresh);
        // The scroll lands while the refresh is still pending, and the second wait requires the
        // list to hold its rows after the answer replaces them.
        list.scrollBy(0, 300);
        waitFor(() -> !refresh.isRefreshing() && list.getChildCount() > 1);
    }

    private View waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        // The view is looked up again once the wait ends, because the wait only reports that a
        // match exists.
        return findText(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void tabsMoveTitleAndShowUnreadBadge() throws Exception {
        ContentActivity content = loggedIn();
        CommonTabLayout tabs = content.findViewById(R.id.content_bottomTabLayout);
        ViewPager pager = content.findViewById(R.id.content_viewPager);
        assertEquals("阳光医院", title(content));

        // a swipe from right to left, then a tap on 消息
        long t = SystemClock.uptimeMillis();
        // A press at x 300, then moves at 250, 150 and 50, each 30 ms later, and a release at 50.
        // The loop stops once x would drop to -50. This drag to the left moves the pager one page
        // forward.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int x = 250; x > 0; x -= 100) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t += 30, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
        // A condition that is always true makes waitFor idle the main looper exactly once, enough
        // for the page change to settle.
        waitFor(() -> true);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("用户", title(content));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        // The third child of the tab strip is page 2, and the title follows the page.
        waitFor(() -> true);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("消息", title(content));

        // One delivered message must make the badge on tab 2 visible with the count 1.
        EMClient.getInstance().chatManager().deliverMessage("13900000001", "你好", false);
        waitFor(() -> tabs.getMsgView(2).getVisibility() == View.VISIBLE);
        assertEquals("1", tabs.getMsgView(2).getText().toString());
    }

    @Test
    public void ordersTileListsOrdersAndRefreshesToEmptyState() throws Exception {
        click(loggedIn(), R.id.index_order_management);
        Activity orders = openStarted(OrderManageActivity.class);
        // The row is the parent of the text view that shows the order number, and its other fields
        // are read from that row.
        View row = (View) waitForText(orders, "201801010001").getParent();
        assertEquals("双眼皮精致套餐", text(row, R.id.order_item_title));
        assertEquals("2980.0", text(row, R.id.order_item_price));
        assertEquals("1", text(row, R.id.order_item_procount));
        assertEquals("阳光医院", text(row, R.id.order_item_officeName));
        assertNotNull(waitForText(orders, "201801010002"));

        // Clearing the live array makes the next refresh return no orders, so the empty layout
        // appears and the old rows are gone.
        server.data().getJSONArray("orders").clear();
        pullToRefresh(orders.findViewById(R.id.orderManage_refresh));
        waitFor(() -> orders.findViewById(R.id.orderManage_layout).getVisibility() == View.VISIBLE);
        assertNull(findText(orders.getWindow().getDecorView(), "201801010001"));
    }

    @Test
    public void emptyAndFailedListsShowEmptyStateOrRetry() throws Exception {
        ContentActivity content = loggedIn();
        // Favourites are cleared before the screen opens, so the first load already shows the
        // empty layout.
        server.data().getJSONArray("favs").clear();
        click(content, R.id.index_collectionUser);
        Activity patients = openStarted(CollectionUserActivity.class);
        waitFor(() -> patients.findViewById(R.id.collection_layout).getVisibility() == View.VISIBLE);

        // With the server stopped, a newly opened order list shows the failure text together with
        // a retry control.
        server.stop();
        click(content, R.id.index_order_management);
        Activity orders = openStarted(OrderManageActivity.class);
        waitForText(orders, "加载失败，请重试");
        assertNotNull(findText(orders.getWindow().getDecorView(), "重试"));
    }

    @Test
    public void listsScrolledWhileRefreshingStayInStep() throws Exception {
        // Twelve clones per table make every list longer than the screen, so the 300-pixel scroll
        // actually moves it.
        addCopies("users", 2, 12);
        addCopies("orders", 0, 12);
        addCopies("favs", 0, 12);
        addCopies("articles", 0, 12);
        ContentActivity content = loggedIn();
        scrollWhileRefreshing(content, R.id.user_refresh, R.id.user_recycler);
        click(content, R.id.index_order_management);
        scrollWhileRefreshing(openStarted(OrderManageActivity.class), R.id.orderManage_refresh, R.id.orderManage_recycler);
        click(content, R.id.index_collectionUser);
        scrollWhileRefreshing(openStarted(CollectionUserActivity.class), R.id.collection_refresh, R.id.collection_recycler);
        click(content, R.id.index_package_management);
        scrollWhileRefreshing(openStarted(PackageManageActivity.class), R.id.package_refresh, R.id.package_recycler);
    }

    @Test
    public void collectedPatientOpensChat() throws Exception {
        click(loggedIn(), R.id.index_collectionUser);
        Activity list = openStarted(CollectionUserActivity.class);
        waitForText(list, "王芳");
        ((View) waitForText(list, "李明").getParent()).performClick();
        // Tapping a favourite's row starts the chat screen with that user's phone as userId.
        assertEquals("13900000001", openStarted(ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    @Test
    public void myTabShowsInstitutionAndOpensFeedbackAndSettings() throws Exception {
        ContentActivity content = loggedIn();
        ((ViewGroup) ((ViewGroup) content.findViewById(R.id.content_bottomTabLayout)).getChildAt(0)).getChildAt(3).performClick();
        // The page for tab 3 is built only after the switch, so its views are awaited before they
        // are read.
        waitFor(() -> content.findViewById(R.id.my_mechanismName) != null);
        assertEquals("阳光医院", text(content.getWindow().getDecorView(), R.id.my_mechanismName));
        assertEquals("13800000001", text(content.getWindow().getDecorView(), R.id.mechanismNumber));
        // Waits until the institution's head portrait has finished loading.
        waitForPicture(content.findViewById(R.id.my_mechanismHeadPortrait));

        click(content, R.id.my_feedback);
        Activity feedback = openStarted(FeedbackActivity.class);
        assertNotNull(findText(feedback.getWindow().getDecorView(), "意见反馈"));
        ((View) findText(feedback.getWindow().getDecorView(), "提交").getParent()).performClick();
        // Submitting the feedback form finishes the feedback screen.
        assertTrue(feedback.isFinishing());

        // The main screen is still open, so it can go on to open settings after the feedback
        // screen finishes.
        click(content, R.id.my_set);
        openStarted(SetActivity.class);
    }

    @Test
    public void picturesArePickedUploadedAndShownAgain() throws Exception {
        click(loggedIn(), R.id.index_mechanismImage);
        final Activity pictures = openStarted(MechanismPictureActivity.class);
        View upload = (View) waitForText(pictures, "上传").getParent();
        upload.performClick();
        // Uploading before anything has been picked gives only the nothing-selected toast.
        waitForToast("未选择任何图片");

        ArrayList<String> picks = new ArrayList<>();
        for (String name : new String[]{"red.png", "green.png"}) {
            // Copies two sample images into external storage. Their paths stand for what the
            // picker hands back.
            File file = new File(Environment.getExternalStorageDirectory(), name);
            Files.copy(new File("stubs/files/" + name).toPath(), file.toPath());
            picks.add(file.getPath());
        }
        click(pictures, R.id.picture_item);
        // The screen asks for permission twice before it starts the picker, so two grants are
        // needed.
        grantRequested(pictures);
        grantRequested(pictures);
        Intent picker = waitForStarted();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result carries the chosen paths under "select_result".
        shadowOf(pictures).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picks));
        upload.performClick();
        waitForToast("上传2张图片成功！");
        waitForToast("更新机构图片成功！");
        // The office at index 1 stores its pictures as paths joined by "|", so two uploads leave
        // two parts.
        assertEquals(2, server.data().getJSONArray("offices").getJSONObject(1).getString("image").split("\\|").length);
        // Waits for the progress dialog to close before opening the screen again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        final Activity second = open(MechanismPictureActivity.class);
        final RecyclerView again = second.findViewById(R.id.hp_recycler);
        // Two stored pictures plus one more item. The third item holds the picture_item control
        // that starts the picker below.
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        waitFor(() -> ((ImageView) again.getChildAt(0)).getDrawable() != null
                && ((ImageView) again.getChildAt(1)).getDrawable() != null);

        // pictures picked again replace those that the institution has
        again.getChildAt(2).findViewById(R.id.picture_item).performClick();
        shadowOf(second).receiveResult(waitForStarted(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(picks.subList(0, 1))));
        upload = (View) waitForText(second, "上传").getParent();
        // Resetting drops the earlier success toast, which would otherwise satisfy the wait at
        // once.
        ShadowToast.reset();
        upload.performClick();
        waitForToast("更新机构图片成功！");
        // The new upload replaces the stored list, leaving a single path.
        assertEquals(1, server.data().getJSONArray("offices").getJSONObject(1).getString("image").split("\\|").length);

        // an answer without a path is a failed upload
        answerEverything(200, "{\"respCode\":\"1000001\",\"respMsg\":\"上传失败\"}");
        // With every request now answered by a body that has a code and a message but no path, the
        // toast must show that message, and no success toast may appear.
        ShadowToast.reset();
        upload.performClick();
        waitForToast("上传失败");
        assertFalse(ShadowToast.showedToast("上传1张图片成功！"));
    }
}
