/*
 * Resets a password with an SMS code. The code button first calls checkUser, and only a success,
 * which means the number has an account, starts the two-minute countdown and requests a code. The
 * confirm button needs a non-empty code and new password, then sends the phone, code and new
 * password together in one modifyPwd call. The code is checked only inside that call. On success
 * the screen closes; every failure shows the same wrong-code toast.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.SMSCode;
import com.welrovan.hailuo.welrovan_mechanism.utils.CheckUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.utils.TimeCount;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

public class RetrievePasswordActivity extends BaseActivity {
    //手机号
    private EditText rep_phone;
    //验证码
    private EditText rep_code_et;
    //获取验证码
    private Button rep_code_button;
    //确定
    private Button rep_button;
    //手机号
    private String phone;
    //验证码
    private String code;
    private EditText rep_newpwd;
    /**
     * Countdown on the code button, started only after checkUser succeeds.
     */
    private TimeCount time;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        findById();
        initToolBar();
        // 120000 ms total with a 1000 ms tick; rep_code_button is already bound by findById above.
        time = new TimeCount( 120000, 1000,this,rep_code_button);
        //获取验证码
        rep_code_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When CheckUtils.checkPhone returns true, the toast is shown and checkUser is not
                // called.
                if (CheckUtils.checkPhone(rep_phone.getText().toString())){
                    T.showShort(RetrievePasswordActivity.this,"手机号不能少于11位！");
                }else {
                    // The reverse of registration: success means the number exists, so the code is
                    // sent; an error shows the server's message and sends nothing.
                    LLMClient.getInstance().checkUser(rep_phone.getText().toString(), new LLMCallBack() {
                        @Override
                        public void onSuccess() {
                            time.start();
                            getSMSCode();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            T.showShort(RetrievePasswordActivity.this,msg);

                        }
                    });
                }

            }
        });
        //确认按钮
        rep_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code or new password is refused here; any other input goes on to modifyPassword.
                if (TextUtils.isEmpty(rep_code_et.getText().toString()) || TextUtils.isEmpty(rep_newpwd.getText().toString())) {
                    T.showShort(RetrievePasswordActivity.this,"验证码或密码不能为空！");
                } else {
                   modifyPassword();
                }
            }

        });
    }
    private void findById() {
        rep_phone = findViewById(R.id.rep_phone);
        rep_code_et = findViewById(R.id.rep_code_et);
        rep_code_button = findViewById(R.id.rep_code_button);
        rep_button = findViewById(R.id.rep_button);
        rep_newpwd = findViewById(R.id.rep_newpwd);
    }
    /**
     * The back arrow only finishes this screen; the title comes from string resources.
     */
    private void initToolBar() {
        LLMToolbar mToolBar_rep;
        mToolBar_rep = findViewById(R.id.rep_toolbar);
        mToolBar_rep.setLeftImageResource(R.mipmap.fanhui);
        mToolBar_rep.setTitle(getResources().getString(R.string.Activity_name_rep));
        mToolBar_rep.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 获取验证码
     */
    private void getSMSCode() {
        // Only the confirmation toast is shown; the SMSCode payload is not read.
        LLMClient.getInstance().getSMSCode(rep_phone.getText().toString(), new LLMCallBack<SMSCode>() {

            @Override
            public void onSuccess() {
                T.showShort(RetrievePasswordActivity.this,"验证码已发送！");
            }

            @Override
            public void onError(int errorCode, String msg) {
                T.showShort(RetrievePasswordActivity.this,msg);
            }


        });
    }
    /**
     * 修改密码 */
    private void modifyPassword(){
        // The code has no separate check step here, unlike in registration; modifyPwd gets the
        // phone, code and new password at once.
        LLMClient.getInstance().modifyPwd(rep_phone.getText().toString(), rep_code_et.getText().toString(), rep_newpwd.getText().toString(), new LLMCallBack() {

            @Override
            public void onSuccess() {
                T.showShort(RetrievePasswordActivity.this,"修改密码成功！");
                // Closing this screen returns to whichever screen started it.
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                    // The errorCode and msg are ignored, so any failure, whatever its cause, shows
                    // this same wrong-code text.
                    T.showShort(RetrievePasswordActivity.this,"验证码错误！");
            }
        });
    }
}
