/*
 * Implements SMS-code login. The code button validates the phone number locally, asks
 * LLMClient.checkUser about the account, starts a TimeCount on the button and requests the SMS.
 * The login button calls modifyPwd with the phone, the code and a fresh random 12-character
 * password, then logs in with that same password. It stores the session fields in the "test"
 * SharedPreferences file and replaces all activities with the authentication or content screen,
 * depending on whether the office has a primary person. This class neither shows nor saves the
 * generated password, so each SMS login replaces the account's previous password.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.SMSCode;
import com.welrovan.hailuo.welrovan_mechanism.utils.CheckUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.utils.TimeCount;
import com.welrovan.hailuo.welrovan_mechanism.view.ActivityCollector;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.AuthenticationActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ContentActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.RetrievePasswordActivity;

import java.security.SecureRandom;

public class LoginBFragment extends BaseFragment {
    /**
     * Alphabet for generated passwords. It has 62 characters, so each of the 12 picks carries
     * about 5.95 bits, roughly 71 bits in total.
     */
    private static final String PASSWORD_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Created once for the class and reused by every randomPassword call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private TextView login_b_RetrievePassword;
    private EditText login_b_phone;
    private EditText login_b_code_et;

    private Button login_b_code_button;
    private Button login_b_button;

    /**
     * Countdown bound to the code button. It is started only after checkUser succeeds.
     */
    private TimeCount time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_b, container, false);

        findById(view);

        // Must come after findById, because the countdown needs the code button that findById
        // looks up.
        time = new TimeCount(120000, 1000, getContext(), login_b_code_button);

        login_b_RetrievePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordActivity.startActivity(getActivity());
            }
        });
        login_b_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPhone returns true for an invalid number, so the negation means the format
                // passed. The untrimmed text is sent here, unlike the password screen, which trims
                // its input.
                if (!CheckUtils.checkPhone(login_b_phone.getText().toString())) {
                    // Raw callback type: only onSuccess and onError are used, and no payload is
                    // read.
                    LLMClient.getInstance().checkUser(login_b_phone.getText().toString(), new LLMCallBack() {
                        @Override
                        public void onSuccess() {
                            // The countdown starts before the SMS request returns. A failed send
                            // still locks the button, and getSMSCode's onError shows its message.
                            time.start();
                            getSMSCode();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            T.showShort(getContext(), msg);
                        }
                    });
                } else {
                    T.showShort(getContext(), "手机号不能少于11位！");
                }
            }
        });

        login_b_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The code itself is judged by the server in
                // modifyPwd, and a failure there shows the wrong-code message.
                if (TextUtils.isEmpty(login_b_phone.getText().toString()) || TextUtils.isEmpty(login_b_code_et.getText().toString())) {
                    T.showShort(getContext(), "验证码或密码不能为空！");
                } else {
                    modifyPassword();
                }
            }
        });
        return view;
    }

    /**
     * Draws each of the 12 characters independently and uniformly from PASSWORD_CHARS. nextInt(62)
     * returns 0 to 61, which is always a valid index.
     */
    private static String randomPassword() {
        StringBuilder sb = new StringBuilder(12);
        for (int i = 0; i < 12; i++) {
            sb.append(PASSWORD_CHARS.charAt(RANDOM.nextInt(PASSWORD_CHARS.length())));
        }
        return sb.toString();
    }

    private void modifyPassword() {
        // Generated before the request and held final, so the nested login callback reuses the
        // exact value that modifyPwd set.
        final String newPassword = randomPassword();
        // The verification code authorizes the reset. Any error here, whatever its code or
        // message, is reported as a wrong verification code.
        LLMClient.getInstance().modifyPwd(login_b_phone.getText().toString(), login_b_code_et.getText().toString(), newPassword, new LLMCallBack() {
            @Override
            public void onSuccess() {
                // Chained inside modifyPwd's success, so it runs only after the new password is in
                // place. It uses LLMClient.login rather than the OKLogin call the password screen
                // uses.
                LLMClient.getInstance().login(getActivity(), login_b_phone.getText().toString(), newPassword, new LLMCallBack<LoginCheckEntity>() {
                    @Override
                    public void onSuccess() {
                        T.showShort(getContext(), "登录成功！");
                    }

                    @Override
                    public void onSuccessData(LoginCheckEntity checkEntity) {
                        T.showShort(getContext(), "登录成功！");

                        // Saved to the "test" file, the same file MyFragment reads officeName and
                        // loginName from. apply() updates the in-memory copy at once and saves to
                        // disk in the background, so a MyFragment created later sees the values.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("test",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("id", checkEntity.getId());
                        editor.putString("sessionId", checkEntity.getSessionid());//session
                        editor.putString("officeId", checkEntity.getOffice().getId());
                        editor.putString("officeName", checkEntity.getOffice().getName());
                        editor.putString("loginName", checkEntity.getLoginName());//账号名
                        editor.apply();
                        // If the office has no primary person, the account goes to authentication
                        // first; otherwise it goes to the content screen. In both branches the new
                        // screen is started before every collected activity is finished.
                        if (checkEntity.getOffice().getPrimaryPerson() == null) {
                            AuthenticationActivity.startActivity(getActivity());
                            ActivityCollector.finishAll();
                        } else {
                            ContentActivity.startActivity(getActivity());
                            ActivityCollector.finishAll();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        T.showShort(getContext(), msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                T.showShort(getContext(), "验证码错误！！");
            }
        });
    }

    /**
     * Called only after checkUser succeeds and the countdown has begun. The result only produces a
     * toast; the SMSCode payload is never read.
     */
    private void getSMSCode() {
        LLMClient.getInstance().getSMSCode(login_b_phone.getText().toString(), new LLMCallBack<SMSCode>() {
            @Override
            public void onSuccess() {
                T.showShort(getContext(), "验证码已发送！");
            }

            @Override
            public void onError(int code, String msg) {
                T.showShort(getContext(), msg);
            }
        });
    }

    private void findById(View view) {
        login_b_phone = view.findViewById(R.id.login_b_phone);
        login_b_code_et = view.findViewById(R.id.login_b_code_et);

        login_b_code_button = view.findViewById(R.id.login_b_code_button);
        login_b_button = view.findViewById(R.id.login_b_button);

        login_b_RetrievePassword = view.findViewById(R.id.login_b_RetrievePassword);
    }
}
