/*
 * Tests for the account flows: password and SMS login, registration, password retrieval,
 * institution authentication, logging out, and the failure messages of each. Every test runs
 * against the sample data, reads back what the app stored in preferences through pref, and
 * inspects the server's records through record and its SMS codes through smsCode. Screens that the
 * app starts are only recorded, so each one is opened with openStarted and checked against the
 * expected class, which fixes the order in which screens must appear.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.ScreenTestBase;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends ScreenTestBase {
    /**
     * The preference keys a login stores; assertLoggedOut checks that none of them is left behind.
     */
    private static final String[] KEYS = {"id", "sessionId", "officeId", "officeName", "loginName"};

    private static String pref(String key) {
        // Where nothing is stored, the assertions below expect an empty string, as with sessionId
        // after a rejected login.
        return SPUtils.get(RuntimeEnvironment.getApplication(), key);
    }

    private JSONObject record(String table, String key, String value) {
        // Linear scan for the first record whose string at key equals value, or null if there is
        // none. Calling value.equals tolerates records that lack the key.
        for (Object o : server.data().getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Types the phone, clicks the code button and hands back the code that the stand-in keeps. */
    private String requestCode(Activity activity, int phoneId, int buttonId, final String phone) throws Exception {
        type(activity, phoneId, phone);
        click(activity, buttonId);
        // Waits first for the server to hold a code for this phone, then for the toast, so the
        // code that is returned is already known to the server.
        waitFor(() -> server.smsCode(phone) != null);
        waitForToast("验证码已发送！");
        return server.smsCode(phone);
    }

    private void assertLoggedOut() {
        assertFalse(LLMClient.getInstance().isLoggedIn());
        // Checks the preferences file named "test" directly, so no stored key can pass unnoticed.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", 0);
        for (String key : KEYS) {
            assertFalse(key, prefs.contains(key));
        }
    }

    /** Logs in through the client, as registration and SMS login do, and hands back the error it reports. */
    private String loginError(Activity activity) throws Exception {
        final String[] error = new String[1];
        // Uses the first sample account. Only onError fills the array, so this helper suits only
        // logins that are expected to fail; otherwise the wait times out.
        LLMClient.getInstance().login(activity, "13800000001", "123456", new LLMCallBack<LoginCheckEntity>() {
            @Override
            public void onError(int code, String message) {
                error[0] = message;
            }

            @Override
            public void onSuccess() {
            }
        });
        waitFor(() -> error[0] != null);
        return error[0];
    }

    private void fillAuthenticationForm(Activity auth, String name) {
        type(auth, R.id.authentication_et_mechanismName, name);
        type(auth, R.id.authentication_et_address, "北京市海淀区星光路2号");
        type(auth, R.id.authentication_et_licenseName, "星光诊所营业执照");
        type(auth, R.id.authentication_et_legalPersonName, "李星光");
        type(auth, R.id.authentication_et_emailName, "xingguang@example.com");
        type(auth, R.id.authentication_et_phoneNumber, "13800000002");
    }

    @Test
    public void startShowsSplashThenLogin() throws Exception {
        // Splash starts ContentActivity, which is opened by hand from its intent, and that screen
        // in turn must start LoginActivity.
        open(SplashActivity.class);
        open(ContentActivity.class, waitForStarted());
        openStarted(LoginActivity.class);
    }

    @Test
    public void passwordLoginSavesSessionAndOpensContent() throws Exception {
        login("13800000001", "123456");
        Activity content = openStarted(ContentActivity.class);
        assertTrue(LLMClient.getInstance().isLoggedIn());
        // Proves that login started exactly one screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("u1", pref("id"));
        assertEquals("office1", pref("officeId"));
        assertEquals("阳光医院", pref("officeName"));
        assertEquals("13800000001", pref("loginName"));
        assertFalse(pref("sessionId").isEmpty());
        // The office name from the login answer has to reach the main toolbar.
        assertNotNull(findText(content.findViewById(R.id.main_toolbar), "阳光医院"));

        // The second sample account is sent to authentication instead, and its login overwrites
        // the stored officeName.
        login("13800000002", "123456");
        openStarted(AuthenticationActivity.class);
        assertEquals("心理疾病用户", pref("officeName"));
    }

    @Test
    public void passwordLoginRejectsShortPhoneShortPasswordAndUnknownAccount() throws Exception {
        // Three rejections in order: a 10-digit phone, a 5-character password, and a phone with no
        // account. Each call opens a fresh login screen.
        login("1380000000", "123456");
        waitForToast("手机号不能少于11位！");
        login("13800000001", "abcde");
        waitForToast("密码不能少于6位！");
        login("13700000000", "123456");
        waitForToast("该账号未注册！请先注册~");
        // None of the rejected attempts may leave a session behind.
        assertEquals("", pref("sessionId"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loginAndCodeRequestsReportNetworkAndServerFailures() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // With the server stopped, both the SMS code request and the client's login fail to
        // connect and must report the same network message.
        server.stop();
        click(login, R.id.login_tab_sms);
        type(login, R.id.login_b_phone, "13800000001");
        click(login, R.id.login_b_code_button);
        waitForToast("网络错误！");
        assertEquals("网络错误！", loginError(login));

        // An HTTP 500 with no body is reported with the same message as a refused connection, and
        // it must not log the client in.
        answerEverything(500, "");
        assertEquals("网络错误！", loginError(login));
        assertFalse(LLMClient.getInstance().isLoggedIn());
    }

    @Test
    public void smsLoginWithCodeLogsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tab_sms);
        String code = requestCode(login, R.id.login_b_phone, R.id.login_b_code_button, "13800000001");
        Button codeButton = (Button) login.findViewById(R.id.login_b_code_button);
        // After a code is sent, the button shows only digits and stops taking clicks.
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().matches("\\d+"));
        assertFalse(codeButton.isClickable());
        type(login, R.id.login_b_code_et, code);
        click(login, R.id.login_b_button);
        openStarted(ContentActivity.class);
        assertEquals("u1", pref("id"));
        assertEquals("阳光医院", pref("officeName"));
    }

    @Test
    public void smsLoginRejectsUnregisteredPhoneAndWrongCode() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tab_sms);
        type(login, R.id.login_b_phone, "13700000000");
        click(login, R.id.login_b_code_button);
        waitForToast("该手机号未注册");
        // No code is kept for an unregistered phone, and the button keeps its original label.
        assertNull(server.smsCode("13700000000"));
        assertEquals("获取验证码", ((Button) login.findViewById(R.id.login_b_code_button)).getText().toString());

        requestCode(login, R.id.login_b_phone, R.id.login_b_code_button, "13800000001");
        // A seven-digit code cannot match the one that was sent. The account's stored password
        // must stay unchanged and no session may be stored.
        type(login, R.id.login_b_code_et, "1234567");
        click(login, R.id.login_b_button);
        waitForToast("验证码错误！！");
        assertEquals("123456", record("users", "id", "u1").getString("password"));
        assertEquals("", pref("sessionId"));
    }

    @Test
    public void registrationLogsNewAccountInToAuthentication() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_register);
        Activity register = openStarted(RegisterActivity.class);
        String code = requestCode(register, R.id.r_reg_phone, R.id.r_reg_code_button, "13700000000");
        type(register, R.id.r_login_password, "abc123");
        // The first submit has a password but no code yet, which triggers the empty-field message.
        click(register, R.id.reg_Button);
        waitForToast("验证码或密码不能为空！");
        type(register, R.id.r_reg_code_et, code);
        click(register, R.id.reg_Button);
        openStarted(AuthenticationActivity.class);
        assertEquals("13700000000", pref("loginName"));
        // A fresh account is stored with officeId "office0", and the server keeps the chosen
        // password.
        assertEquals("office0", pref("officeId"));
        assertEquals("abc123", record("users", "loginName", "13700000000").getString("password"));
    }

    @Test
    public void registrationRejectsRegisteredPhone() throws Exception {
        Activity register = open(RegisterActivity.class);
        type(register, R.id.r_reg_phone, "13800000001");
        click(register, R.id.r_reg_code_button);
        waitForToast("此手机号已被注册！！");
        assertNull(server.smsCode("13800000001"));
    }

    @Test
    public void passwordRetrievalSetsNewPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_RetrievePassword);
        Activity retrieve = openStarted(RetrievePasswordActivity.class);
        String code = requestCode(retrieve, R.id.rep_phone, R.id.rep_code_button, "13800000001");
        // The steps trace each message in turn: a wrong code with no password gives the
        // empty-field message, adding a password with the same wrong code gives the wrong-code
        // message, and the real code succeeds and finishes the screen.
        type(retrieve, R.id.rep_code_et, "1234567");
        click(retrieve, R.id.rep_button);
        waitForToast("验证码或密码不能为空！");
        type(retrieve, R.id.rep_newpwd, "654321");
        click(retrieve, R.id.rep_button);
        waitForToast("验证码错误！");
        type(retrieve, R.id.rep_code_et, code);
        click(retrieve, R.id.rep_button);
        waitForToast("修改密码成功！");
        assertTrue(retrieve.isFinishing());

        // The old password is refused with the same message as an unknown account, while the new
        // one opens the main screen.
        login("13800000001", "123456");
        waitForToast("该账号未注册！请先注册~");
        login("13800000001", "654321");
        openStarted(ContentActivity.class);
    }

    @Test
    public void authenticationSavesInstitutionForTheNextLogin() throws Exception {
        login("13800000002", "123456");
        Activity auth = openStarted(AuthenticationActivity.class);
        fillAuthenticationForm(auth, "星光诊所");
        // Chooses the radio option by its visible text. Spinner position 1 is then expected to
        // arrive at the server as grade "2".
        findText(auth.getWindow().getDecorView(), "企业").performClick();
        ((Spinner) auth.findViewById(R.id.authentication_spinner)).setSelection(1);
        click(auth, R.id.check_now);
        waitForToast("认证机构成功!请重新登录");
        JSONObject office = record("offices", "name", "星光诊所");
        assertEquals("2", office.getString("grade"));
        assertEquals("企业", office.getString("buslicencetype"));
        // The server record keeps the owner under the flat key "primaryPerson.id", here the second
        // sample user, u2.
        assertEquals("u2", office.getString("primaryPerson.id"));

        // A successful authentication starts LoginActivity. That screen is filled in directly
        // instead of through login() so that the intent the app started is the one used.
        Activity login = openStarted(LoginActivity.class);
        type(login, R.id.login_a_phone, "13800000002");
        type(login, R.id.login_a_password, "123456");
        click(login, R.id.login_a_button);
        Activity content = openStarted(ContentActivity.class);
        assertNotNull(findText(content.findViewById(R.id.main_toolbar), "星光诊所"));
    }

    @Test
    public void authenticationReportsIncompleteFormAndNetworkFailure() throws Exception {
        login("13800000002", "123456");
        Activity auth = openStarted(AuthenticationActivity.class);
        fillAuthenticationForm(auth, "星光诊所");
        // Emptying one field is enough to give the incomplete-form message, and no office record
        // may be created.
        type(auth, R.id.authentication_et_emailName, "");
        click(auth, R.id.check_now);
        waitForToast("资料不完整！");
        assertNull(record("offices", "name", "星光诊所"));

        type(auth, R.id.authentication_et_emailName, "xingguang@example.com");
        // With the form complete again, stopping the server turns the submit into a network
        // failure.
        server.stop();
        click(auth, R.id.check_now);
        waitForToast("网络错误！");
    }

    @Test
    public void leavingAuthenticationLogsOutOnceButTheBackgroundDoesNot() throws Exception {
        login("13800000002", "123456");
        AuthenticationActivity auth = openStarted(AuthenticationActivity.class);
        // Pausing and stopping, as when the app goes to the background, must keep the session and
        // start no screen.
        controller(auth).pause().stop();
        assertTrue(LLMClient.getInstance().isLoggedIn());
        assertEquals("u2", pref("id"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // recreate puts a new activity instance into the same controller, so auth is reassigned
        // for controller(auth) to find it later.
        auth = (AuthenticationActivity) controller(auth).restart().resume().recreate().get();
        assertTrue(LLMClient.getInstance().isLoggedIn());
        // Leaving by back press and destroying the screen must start exactly one LoginActivity and
        // clear the session and every stored key.
        auth.onBackPressed();
        controller(auth).pause().stop().destroy();
        openStarted(LoginActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertLoggedOut();
    }

    @Test
    public void settingsCheckUpdatesAndLogOut() throws Exception {
        login("13800000001", "123456");
        final Activity content = openStarted(ContentActivity.class);
        View tab = findText(content.getWindow().getDecorView(), "设置");
        // The label itself has no listener, so the search climbs to the first ancestor that takes
        // clicks, which is the tab.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The settings page is built lazily, so its button only exists after the tab switch has
        // been processed.
        waitFor(() -> content.findViewById(R.id.my_set) != null);
        click(content, R.id.my_set);
        Activity set = openStarted(SetActivity.class);
        click(set, R.id.check_for_updates);
        waitForToast("已是最新版本");
        click(set, R.id.set_bt);
        openStarted(LoginActivity.class);
        assertLoggedOut();
    }
}
