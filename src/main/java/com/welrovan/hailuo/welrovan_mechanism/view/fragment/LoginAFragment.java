/*
 * Handles password login. The login button trims the phone and password fields into members, then
 * _login checks them with CheckUtils and, if both pass, calls LLMClient.OKLogin. On success the
 * returned session details are stored through SPUtils. Every activity tracked by ActivityCollector
 * is then finished, and either the authentication screen or the content screen opens, depending on
 * the office name. The host is cast to LoginActivity, so this fragment must be attached to that
 * activity.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.utils.CheckUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.view.ActivityCollector;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.AuthenticationActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.ContentActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.LoginActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.activity.RetrievePasswordActivity;

public class LoginAFragment extends BaseFragment {

    /**
     * Host activity cached in onCreateView and used as the Context for toasts and preferences,
     * including inside the network callbacks.
     */
    private LoginActivity activity;

    private EditText phoneEt;
    private EditText passwordEt;
    private Button login;

    /**
     * Trimmed inputs captured on each click, so _login always sees the values from the latest
     * press.
     */
    private String userName;
    private String password;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_a, container, false);
        activity = (LoginActivity) getActivity();
        findById(view);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = phoneEt.getText().toString().trim();
                password = passwordEt.getText().toString().trim();
                _login();
            }
        });

        view.findViewById(R.id.login_RetrievePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordActivity.startActivity(getActivity());
            }
        });


        return view;
    }

    private void _login() {
        // Each check returns true for an invalid value, as the message shown for it indicates. The
        // phone is checked first, so when both values are bad only the phone message appears, and
        // no request is sent in either case.
        if (CheckUtils.checkPhone(userName) || CheckUtils.checkPwd(password)) {
            if (CheckUtils.checkPhone(userName)) {
                T.showShort(activity, "手机号不能少于11位！");
            } else if (CheckUtils.checkPwd(password)) {
                T.showShort(activity, "密码不能少于6位！");
            }
            return;
        }
        LLMClient.getInstance().OKLogin(getActivity(), userName, password, new LLMCallBack<LoginCheckEntity>() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccessData(LoginCheckEntity checkEntity) {
                // These five values are what later code reads back; for example, UserFragment
                // fetches sessionId through SPUtils.get for its user request. getOffice() is
                // dereferenced directly on each line.
                SPUtils.put(activity, "id", checkEntity.getId());
                SPUtils.put(activity, "officeId", checkEntity.getOffice().getId());
                SPUtils.put(activity, "sessionId", checkEntity.getSessionid());
                SPUtils.put(activity, "officeName", checkEntity.getOffice().getName());
                SPUtils.put(activity, "loginName", checkEntity.getLoginName());
                // A literal match on the office name sends the account to AuthenticationActivity.
                // Any other name goes to ContentActivity.
                if ("心理疾病用户".equals(checkEntity.getOffice().getName())) {
                    // Both branches clear every collected activity, this login screen included, so
                    // the new screen replaces the whole stack.
                    ActivityCollector.finishAll();
                    AuthenticationActivity.startActivity(activity);
                } else {
                    ActivityCollector.finishAll();
                    ContentActivity.startActivity(activity);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The server or network message is shown as it arrives, and nothing is retried.
                T.showShort(activity, msg);
            }
        });
    }

    private void findById(View view) {
        phoneEt = view.findViewById(R.id.login_a_phone);
        passwordEt = view.findViewById(R.id.login_a_password);
        login = view.findViewById(R.id.login_a_button);
    }

}
