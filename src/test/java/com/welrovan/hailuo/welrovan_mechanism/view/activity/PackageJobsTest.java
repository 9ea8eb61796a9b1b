/*
 * Drives the package (套餐) screens end to end against the test server's sample data, which starts
 * with two articles. It covers listing and deleting, creating a package with type, title, content
 * and pictures, editing one, and each refusal on missing or failing input. openPackages logs in
 * and reaches the list. start and done bracket every child screen, because Robolectric does not
 * hand a finished activity's result to its caller on its own, so done must follow whatever action
 * makes that screen finish. waitForRows is the sync point after every reload, and article reads
 * what the server actually stored, so each test checks the request and not only the screen.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cc.dagger.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackageJobsTest extends ScreenTestBase {
    /**
     * Granted up front by the tests that do not walk through the rationale dialog, so choosing a
     * picture goes straight to the picker.
     */
    private static final String[] STORAGE_AND_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Puts the sample pictures (real PNGs) where the photo picker looks for images. */
    private static void writePictures() throws Exception {
        // Files.copy fails when the target already exists, so this runs at most once per test; the
        // source pictures are read relative to the working directory.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (String name : new String[]{"red.png", "green.png", "blue.png"}) {
            Files.copy(new File("stubs/files", name).toPath(), new File(dir, name).toPath());
        }
    }

    /** Logs in as the sample institution and opens 套餐管理 from 首页, waiting for the given rows. */
    private PackageManageActivity openPackages(int rows) throws Exception {
        login("13800000001", "123456");
        click(openStarted(ContentActivity.class), R.id.index_package_management);
        PackageManageActivity list = openStarted(PackageManageActivity.class);
        waitForRows(list, rows);
        return list;
    }

    /**
     * The count alone would already hold on the stale rows when it does not change, as after an
     * edit (2 rows before, 2 after), so the refresh flag must also be off.
     */
    private void waitForRows(PackageManageActivity list, int rows) throws Exception {
        SwipeRefreshLayout refresh = list.findViewById(R.id.package_refresh);
        RecyclerView recycler = list.findViewById(R.id.package_recycler);
        waitFor(() -> !refresh.isRefreshing() && recycler.getChildCount() == rows);
    }

    /**
     * getChildAt counts attached views. That matches the adapter position only while every row is
     * laid out and the list is not scrolled, which holds for the two or three sample rows.
     */
    private static View row(PackageManageActivity list, int i) {
        return ((RecyclerView) list.findViewById(R.id.package_recycler)).getChildAt(i);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T start(Activity caller, int id, Class<T> screen) throws Exception {
        click(caller, id);
        return openStarted(screen);
    }

    /** Waits for a started screen to close and hands the result that it set back to its caller. */
    private void done(Activity caller, Activity screen) throws Exception {
        // The result code and intent are read only once the screen is finishing, when its result
        // is expected to be set.
        waitFor(screen::isFinishing);
        // screen.getIntent() is the intent the caller started, which receiveResult uses to find
        // the matching request code.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void enterTitle(Activity details, String title, String keywords, String description) throws Exception {
        Activity screen = start(details, R.id.packageDetails_title, PackageTitleActivity.class);
        type(screen, R.id.packageTitle_title, title);
        type(screen, R.id.packageTitle_keywords, keywords);
        type(screen, R.id.packageTitle_description, description);
        // The toolbar's right button saves, which finishes the screen so that done can pass its
        // result back.
        click(screen, R.id.toolbar_right_layout);
        done(details, screen);
    }

    private void enterContent(Activity details) throws Exception {
        Activity screen = start(details, R.id.packageDetails_details, PackageContentActivity.class);
        type(screen, R.id.articleData_content1, "术后一周忌辛辣");
        type(screen, R.id.articleData_content2, "冷光美白一次");
        type(screen, R.id.articleData_content3, "一年");
        // The price is 99 against an original 199; the list shows the original price struck
        // through, as the first test checks for the sample rows.
        type(screen, R.id.packageContentPrice, "99");
        type(screen, R.id.packageContentOriginalPrice, "199");
        click(screen, R.id.toolbar_right_layout);
        done(details, screen);
    }

    /** Ticks the named pictures in the photo picker that the app opened, then 完成. */
    private void pick(Activity details, String... names) throws Exception {
        PhotoPickerActivity picker = openStarted(PhotoPickerActivity.class);
        // The stub picker builds its layout in code: the content view's only child is a vertical
        // layout whose first child is the grid and which also holds the 完成 button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(0);
        for (String name : names) {
            for (int i = 0; i < grid.getCount(); i++) {
                // Grid items are full paths, matched here by file name only, so the 拍照 tile never
                // matches. Each click toggles the tick, so naming a picture twice unticks it.
                if (new File((String) grid.getItemAtPosition(i)).getName().equals(name)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        findText(root, "完成").performClick();
        done(details, picker);
    }

    private JSONObject article(int i) {
        // Reads the server's stored article list directly, so tests check what the app sent.
        return server.data().getJSONArray("articles").getJSONObject(i);
    }

    @Test
    public void listShowsPackagesAndDeleteReloadsUntilEmpty() throws Exception {
        // The sample data has two packages, so the list is expected to settle at two rows.
        PackageManageActivity list = openPackages(2);
        View first = row(list, 0);
        assertEquals("双眼皮精致套餐", text(first, R.id.packageTitle_item));
        assertEquals("专家操刀，自然灵动", text(first, R.id.packageTitle_des));
        assertEquals("2980", text(first, R.id.pk_tv2));
        assertEquals("3980", text(first, R.id.pk_tv4));
        // The original price must carry the strike-through paint flag, not only the right text.
        assertTrue((((TextView) first.findViewById(R.id.pk_tv4)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        waitForPicture(first.findViewById(R.id.packageIMG_item));

        first.findViewById(R.id.package_delete_item).performClick();
        waitForToast("删除成功！");
        // Deleting reloads from the server, so the second sample package moves up to row 0.
        waitForRows(list, 1);
        assertEquals("补水美白护理", text(row(list, 0), R.id.packageTitle_item));

        row(list, 0).findViewById(R.id.package_delete_item).performClick();
        waitForRows(list, 0);
        // With no rows left, package_layout must turn visible, and the server's list must be empty
        // too.
        assertEquals(View.VISIBLE, list.findViewById(R.id.package_layout).getVisibility());
        assertTrue(server.data().getJSONArray("articles").isEmpty());
    }

    @Test
    public void newPackageUploadsItsPicturesAndShowsInTheList() throws Exception {
        writePictures();
        PackageManageActivity list = openPackages(2);
        PackageDetailsActivity details = start(list, R.id.toolbar_right_layout, PackageDetailsActivity.class);
        PackageTypeActivity types = start(details, R.id.packageDetails_type, PackageTypeActivity.class);
        findText(types.getWindow().getDecorView(), "免费专区").performClick();
        done(details, types);
        assertEquals("免费专区", text(details.getWindow().getDecorView(), R.id.packageDetails_selectedType));
        enterTitle(details, "冷光美白", "美白", "一次见效");
        enterContent(details);

        // With the rationale flag set, tapping the head portrait first shows the app's explanation
        // dialog. Its 授予权限 click takes effect only after the main looper is idled, and the two
        // grants then answer the requests that follow in turn.
        shadowOf(details.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(details, R.id.packageDetails_headPortrait);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授予权限").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grantRequested(details);
        grantRequested(details);
        // The head portrait takes one picture and the content pictures take two more.
        pick(details, "red.png");
        waitForPicture(details.findViewById(R.id.packageDetails_headPortraitView));
        click(details, R.id.packageDetails_picture);
        pick(details, "green.png", "blue.png");

        // a first try stops at a missing picture; the second sends each picture once
        File blue = new File(Environment.getExternalStorageDirectory(), "blue.png");
        Files.move(blue.toPath(), new File(blue.getPath() + ".away").toPath());
        click(details, R.id.upload_package);
        waitForToast("图片不存在!请重新选择图片!");
        // The move is undone before the retry, so the second try finds every file.
        Files.move(new File(blue.getPath() + ".away").toPath(), blue.toPath());
        click(details, R.id.upload_package);
        done(list, details);
        waitForRows(list, 3);
        assertEquals("冷光美白", text(row(list, 2), R.id.packageTitle_item));
        waitForPicture(row(list, 2).findViewById(R.id.packageIMG_item));
        JSONObject saved = article(2);
        // These are the ids the app sent for the chosen 免费专区 type and for the logged-in account's
        // office.
        assertEquals("947248ff36024be7ba2ca3f120b62e1b", saved.getString("category.id"));
        assertEquals("office1", saved.getString("office.id"));
        // image holds '|'-separated paths. A count of 3 matches the three pictures picked, one
        // each, so a picture sent twice across the two tries would break this check.
        assertEquals(3, saved.getString("image").split("\\|").length);
    }

    @Test
    public void editSavesAChangedTitleThenNewPictures() throws Exception {
        writePictures();
        // Permissions are granted beforehand, so no rationale dialog comes up in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_AND_CAMERA);
        PackageManageActivity list = openPackages(2);
        row(list, 0).findViewById(R.id.package_edit_item).performClick();
        PackageDetailsActivity details = openStarted(PackageDetailsActivity.class);
        assertEquals("整形", text(details.getWindow().getDecorView(), R.id.packageDetails_selectedType));
        assertEquals("双眼皮精致套餐", text(details.getWindow().getDecorView(), R.id.packageDetails_Title));
        waitForPicture(details.findViewById(R.id.packageDetails_headPortraitView));
        // Blank keywords and description are entered, yet the stored keywords stay 双眼皮 and the
        // category stays 27, so blanks do not overwrite stored values.
        enterTitle(details, "双眼皮精雕套餐", "", "");
        click(details, R.id.upload_package);
        done(list, details);
        waitForRows(list, 2);
        assertEquals("双眼皮精雕套餐", text(row(list, 0), R.id.packageTitle_item));
        assertEquals("双眼皮", article(0).getString("keywords"));
        assertEquals("27", article(0).getString("category.id"));
        // No new pictures were picked, so the stored image paths go back unchanged.
        assertEquals("/files/red.png|/files/green.png", article(0).getString("image"));

        row(list, 0).findViewById(R.id.package_edit_item).performClick();
        details = openStarted(PackageDetailsActivity.class);
        click(details, R.id.packageDetails_headPortrait);
        pick(details, "blue.png");
        click(details, R.id.packageDetails_picture);
        pick(details, "green.png");
        click(details, R.id.upload_package);
        done(list, details);
        waitForRows(list, 2);
        assertEquals("双眼皮精雕套餐", text(row(list, 0), R.id.packageTitle_item));
        // Newly picked pictures are uploaded first, so the stored paths now point under /upload/
        // instead of the sample /files/ ones.
        assertTrue(article(0).getString("image").startsWith("/upload/"));
        waitForPicture(row(list, 0).findViewById(R.id.packageIMG_item));

        row(list, 0).findViewById(R.id.package_edit_item).performClick();
        details = openStarted(PackageDetailsActivity.class);
        // With the server stopped, the upload fails with a 网络错误 toast and the details screen stays
        // open.
        server.stop();
        click(details, R.id.upload_package);
        waitForToast("网络错误！");
        assertFalse(details.isFinishing());
    }

    @Test
    public void newPackageNamesEachMissingPart() throws Exception {
        writePictures();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_AND_CAMERA);
        PackageManageActivity list = openPackages(2);
        PackageDetailsActivity details = start(list, R.id.toolbar_right_layout, PackageDetailsActivity.class);
        // Each click reports the first missing part in this order: title, package details, at
        // least one picture, head portrait, and then the type, which is left unchosen until later
        // in the test.
        click(details, R.id.upload_package);
        waitForToast("请重新输入标题！");
        enterTitle(details, "冷光美白", "美白", "一次见效");
        click(details, R.id.upload_package);
        waitForToast("请重新输入套餐详情！");
        enterContent(details);
        click(details, R.id.upload_package);
        waitForToast("套餐图片不能少于1张！");
        click(details, R.id.packageDetails_picture);
        pick(details, "green.png");
        click(details, R.id.upload_package);
        waitForToast("必须选择套餐头像！");
        click(details, R.id.packageDetails_headPortrait);
        pick(details, "red.png");
        // Clears the recorded toasts, so the wait below sees only what this click shows.
        ShadowToast.reset();
        click(details, R.id.upload_package);
        waitForToast("上传失败！套餐资料不能为空！");
        assertFalse(details.isFinishing());
        // The server still holds only the two sample articles, so a refused upload stores nothing.
        assertEquals(2, server.data().getJSONArray("articles").size());

        // with a type, an upload answer without a path is reported and nothing is saved
        PackageTypeActivity types = start(details, R.id.packageDetails_type, PackageTypeActivity.class);
        findText(types.getWindow().getDecorView(), "整形").performClick();
        done(details, types);
        // Every request now gets a respCode that is not success and no picture path, and the toast
        // expected below is exactly that body's respMsg.
        answerEverything(200, "{\"respCode\":\"1000001\",\"respMsg\":\"上传失败\"}");
        click(details, R.id.upload_package);
        waitForToast("上传失败");
        assertFalse(details.isFinishing());
    }
}
