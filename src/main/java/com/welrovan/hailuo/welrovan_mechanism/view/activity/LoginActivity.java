/*
 * Login screen with two tabs that swap the fragment in R.id.login_container between password login
 * and SMS login, plus a link to registration. Password login is shown first, and each tab tap
 * builds a fresh fragment.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.LoginAFragment;
import com.welrovan.hailuo.welrovan_mechanism.view.fragment.LoginBFragment;

/**
 * 登录: password login (LoginAFragment) or SMS login (LoginBFragment), and the way to register.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Starts the screen from any Context with a plain intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runs on every create, so a recreated screen also goes back to password login.
        showFragment(new LoginAFragment());
        findViewById(R.id.login_tab_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new LoginAFragment());
            }
        });
        findViewById(R.id.login_tab_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new LoginBFragment());
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is not finished here, so it stays below the registration
                // screen.
                RegisterActivity.startActivity(LoginActivity.this);
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container holds, so switching tabs drops any text
        // already typed in the other form.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, fragment).commit();
    }
}
