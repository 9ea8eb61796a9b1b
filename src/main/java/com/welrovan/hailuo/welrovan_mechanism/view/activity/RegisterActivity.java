/*
 * Registers a new account by phone number through a chain of server calls and then logs the user
 * in. The code button asks the server whether the number is already taken, and only when it is not
 * does it start the countdown and request an SMS code. The register button runs checkCode, then
 * register, then login, and each step starts only from the success callback of the one before, so
 * a failed step stops the chain with a toast. A successful login stores session fields in the
 * "test" preferences and opens one of two screens, depending on the office's primary person.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.SMSCode;
import com.welrovan.hailuo.welrovan_mechanism.utils.CheckUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.utils.TimeCount;
import com.welrovan.hailuo.welrovan_mechanism.view.ActivityCollector;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

public class RegisterActivity extends BaseActivity {
    //手机号码
    private EditText r_reg_phone;
    //验证码
    private EditText r_reg_code_et;
    //输入密码
    private EditText r_login_password;
    //获取验证码
    private Button r_reg_code_button;
    //注册
    private Button reg_Button;

    /**
     * Countdown bound to the code button, built in onCreate and started only when checkUser
     * reports an error.
     */
    private TimeCount time;

    /**
     * Launches this screen with a plain intent that carries no extras or flags.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initToolBar();
        // The views must be bound before the TimeCount and the listeners below use them; otherwise
        // those calls would get null views.
        findById();
        // 120000 ms in 1000 ms steps gives 120 ticks, a two-minute countdown.
        time = new TimeCount( 120000, 1000,this,r_reg_code_button);
        //获取验证码
        r_reg_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CheckUtils.checkPhone returns true, only a toast is shown and no request is
                // sent.
                if (CheckUtils.checkPhone(r_reg_phone.getText().toString())){
                    T.showShort(RegisterActivity.this,"手机号不能少于11位！");
                }else {
                    // The result is read in reverse: onSuccess means the number is already
                    // registered, and onError with any errorCode is taken as the number being free
                    // to use.
                    LLMClient.getInstance().checkUser(r_reg_phone.getText().toString(), new LLMCallBack() {
                        @Override
                        public void onSuccess() {
                            T.showShort(RegisterActivity.this,"此手机号已被注册！！");
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // The countdown starts before the SMS request is sent, without waiting
                            // for its reply.
                            time.start();
                            getSMSCode();
                        }
                    });
                }

            }
        });
        //注册
        reg_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the code and the password must be non-empty; the phone field is not checked
                // again here.
                if (TextUtils.isEmpty(r_reg_code_et.getText().toString()) || TextUtils.isEmpty(r_login_password.getText().toString())) {
                    T.showShort(RegisterActivity.this,"验证码或密码不能为空！");
                } else {
                    checkCode();
                }
            }

        });
    }

    /**
     * 验证码
     */
    private void checkCode() {
        // Sends the current phone and the typed code; only success leads to register, so a wrong
        // code creates no account and the server's message is shown instead.
        LLMClient.getInstance().checkCode(r_reg_phone.getText().toString(), r_reg_code_et.getText().toString(), new LLMCallBack() {
            @Override

            public void onSuccess() {
                T.showShort(RegisterActivity.this,"短信验证成功！");

                register();
            }

            @Override
            public void onError(int errorCode, String msg) {
                T.showShort(RegisterActivity.this,msg);
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // Sends the phone, the password and the fixed value "1"; success goes straight on to login
        // with the same phone and password.
        LLMClient.getInstance().register(r_reg_phone.getText().toString(), r_login_password.getText().toString(), "1", new LLMCallBack() {
            @Override
            public void onSuccess() {
                T.showShort(RegisterActivity.this,"注册成功!");
                //注册后登录
                login();
            }

            @Override
            public void onError(int errorCode, String msg) {
                T.showShort(RegisterActivity.this,msg);
            }
        });
    }

    private void findById() {
        r_reg_phone = findViewById(R.id.r_reg_phone);
        r_reg_code_et = findViewById(R.id.r_reg_code_et);
        r_login_password = findViewById(R.id.r_login_password);
        r_reg_code_button = findViewById(R.id.r_reg_code_button);
        reg_Button = findViewById(R.id.reg_Button);
    }

    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // The callback is typed with SMSCode, but only onSuccess is handled, so no returned data
        // is read.
        LLMClient.getInstance().getSMSCode(r_reg_phone.getText().toString(), new LLMCallBack<SMSCode>() {

            @Override
            public void onSuccess() {
                T.showShort(RegisterActivity.this,"验证码已发送！");
            }

            @Override
            public void onError(int errorCode, String msg) {
                T.showShort(RegisterActivity.this,msg);
            }


        });
    }

    /**
     * 注册后登录
     */
    private void login(){
        // Both success callbacks show the same toast, but only onSuccessData stores the session
        // and changes screen.
        LLMClient.getInstance().login(this,r_reg_phone.getText().toString(),r_login_password.getText().toString(), new LLMCallBack<LoginCheckEntity>() {
            @Override
            public void onSuccess() {
                T.showShort(RegisterActivity.this,"登录成功！");
            }

            @Override
            public void onSuccessData(LoginCheckEntity checkEntity) {
                T.showShort(RegisterActivity.this,"登录成功！");
                // These five keys in the "test" file are the same ones SetActivity removes on
                // logout.
                SharedPreferences sharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("id", checkEntity.getId());
                editor.putString("sessionId", checkEntity.getSessionid());
                editor.putString("officeId", checkEntity.getOffice().getId());
                editor.putString("officeName", checkEntity.getOffice().getName());
                editor.putString("loginName", checkEntity.getLoginName());
                // apply writes the values in the background, so the next screen may start before
                // the disk write ends.
                editor.apply();
                // A null primary person on the office sends the user to AuthenticationActivity;
                // any other value opens ContentActivity.
                if (checkEntity.getOffice().getPrimaryPerson() == null) {
                    AuthenticationActivity.startActivity(RegisterActivity.this);
                    // The new screen is started before ActivityCollector.finishAll runs.
                    ActivityCollector.finishAll();
                } else {
                    ContentActivity.startActivity(RegisterActivity.this);
                    ActivityCollector.finishAll();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                T.showShort(RegisterActivity.this,msg);

            }
        });
    }

    /**
     * Sets the back arrow and the title; tapping the left area only finishes this screen.
     */
    private void initToolBar() {
        LLMToolbar mToolBar_reg;
        mToolBar_reg = findViewById(R.id.reg_toolbar);
        mToolBar_reg.setLeftImageResource(R.mipmap.fanhui);
        mToolBar_reg.setTitle(getResources().getString(R.string.Activity_name_register));
        mToolBar_reg.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
