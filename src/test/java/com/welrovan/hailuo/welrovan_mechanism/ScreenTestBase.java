/*
 * Base class for the screen tests. It drives real activities under Robolectric against a local
 * HTTP server that is restarted from stubs/sample-data.json before every test. A test opens
 * screens through open or openStarted, which record each controller so that teardown can destroy
 * them and controller can find them again. Work that is posted from other threads is reached by
 * idling the main looper in waitFor, which the toast, started-screen and picture waits all build
 * on. answerEverything can swap the data server for one that returns a fixed answer, and teardown
 * stops whichever servers are running.
 */
package com.welrovan.hailuo.welrovan_mechanism;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.request.Request;
import com.facebook.soloader.SoLoader;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.sun.net.httpserver.HttpServer;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against a fresh server stand-in (sample data) for each
 * test, and closes every screen that a test opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * A new instance is created for each test, so changes that a test makes through data() or by
     * stopping it never reach the next test.
     */
    protected StandInServer server;
    /**
     * Null until answerEverything runs, which is why teardown checks it before stopping it.
     */
    private HttpServer fixedAnswers;
    /**
     * Only screens opened through open are listed here; anything the app starts itself is merely
     * recorded as an intent until a test opens it.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startStandIns() {
        SoLoader.setInTestMode();
        server = StandInServer.start("stubs/sample-data.json");
    }

    @After
    public void stopStandIns() {
        // Screens that a test has already destroyed are skipped, so no controller is taken through
        // destroy a second time.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // The chat client is logged out after every test. The callback ignores the outcome, so a
        // failed logout does not fail the test.
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        server.stop();
        if (fixedAnswers != null) {
            fixedAnswers.stop(0);
        }
    }

    /** Puts a server in the stand-in's place that answers every request with this status and body. */
    protected void answerEverything(final int status, String body) throws Exception {
        // The data server is stopped first so its port is free. The replacement binds the same
        // port, taken from Constant.SERVER, so the app's requests reach it without any change to
        // the app.
        server.stop();
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A backlog of 0 lets HttpServer choose its system default.
        fixedAnswers = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Constant.SERVER).getPort()), 0);
        fixedAnswers.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            // A length of -1 tells HttpExchange that there is no body. For example,
            // answerEverything(500, "") sends only the status, while a non-empty body is sent with
            // its exact byte length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixedAnswers.start();
    }

    /** Adds copies of one record of a table to the stand-in's data, so that a list grows past the screen. */
    protected void addCopies(String table, int index, int copies) {
        // records is the live array inside the server's data, so the appended clones show up in
        // every later answer. Appending at the end keeps index pointing at the same record, so
        // addCopies("users", 2, 12) adds twelve clones of the third user.
        JSONArray records = server.data().getJSONArray(table);
        for (int i = 0; i < copies; i++) {
            records.add(records.getJSONObject(index).clone());
        }
    }

    /** The controller that opened this screen, to take it through its lifecycle. */
    protected ActivityController<? extends Activity> controller(Activity activity) {
        // Matches by identity against the activity each controller currently holds, so after a
        // recreate the caller must pass the new instance.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError(activity + " was not opened by the test");
    }

    /** Opens a screen as the app's own intent would. */
    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup() takes the screen through create, start and resume so that it is visible before
        // the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> activityClass) {
        return open(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Opens the screen that the app started last, checking that it is of the given class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Class<T> activityClass) throws Exception {
        Intent intent = waitForStarted();
        // On failure, the class name that was actually started becomes the assertion message.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(activityClass.getName()));
        // The recorded intent is opened by hand, because Robolectric only records a startActivity
        // call and never launches the screen.
        return open(activityClass, intent);
    }

    /** Waits for the app to start a screen and hands back its intent. */
    protected Intent waitForStarted() throws Exception {
        // A one-element array lets the anonymous Callable hand the intent back out.
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each wait consumes one
                // start. A later assertNull can then prove that nothing else was started.
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Runs the main looper until the condition holds (answers and timers come from other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper first so that posted callbacks run before the check.
        // 200 rounds with a 25 ms sleep give roughly five seconds before the timeout.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast matches any toast shown since the last ShadowToast.reset, not only
                // the latest one, which is why some tests reset before waiting.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Grants what the screen asked for last, as the user would in the system's permission dialog (0: granted). */
    protected void grantRequested(Activity activity) throws Exception {
        // A permission request shows up as a started intent whose extra holds the requested names.
        // Those same names are granted and echoed back in the result.
        Intent dialog = waitForStarted();
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        // Idling afterwards lets the screen act on the granted result before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for Glide to finish loading a picture into the view (a failed load never completes). */
    protected void waitForPicture(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the Request that Glide keeps in the view's tag. The cast fails if the view
                // carries any other tag.
                return ((Request) view.getTag()).isComplete();
            }
        });
    }

    /** Types into an EditText found by id. */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds the visible view under root that shows exactly this text. */
    protected static View findText(View root, String text) {
        // The search is depth-first in child order and returns the first match. isShown also
        // requires every ancestor to be visible, so hidden copies of the same text are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs in through the password login screen and opens the screen that login starts. */
    protected void login(String phone, String password) throws Exception {
        // Each call opens a fresh login screen and returns right after the click. Callers then
        // wait with openStarted or waitForToast for the answer, which arrives later.
        Activity login = open(com.welrovan.hailuo.welrovan_mechanism.view.activity.LoginActivity.class);
        type(login, R.id.login_a_phone, phone);
        type(login, R.id.login_a_password, password);
        click(login, R.id.login_a_button);
    }
}
