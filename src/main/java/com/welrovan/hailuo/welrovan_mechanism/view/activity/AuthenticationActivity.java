/*
 * Collects an organization's details and fills one MechanismEntity with them plus fixed default
 * values. It then submits the entity through LLMClient.registerMechanism with the saved session
 * id, and a loading dialog blocks the screen until a callback. On success every tracked activity
 * closes and the login screen opens. On error the message is shown and the form stays. The radio
 * group and the spinner write their choices into fields that are read only at submit time. Leaving
 * the screen by the toolbar, the back key or finishing goes through back(), which logs out, clears
 * the saved login keys and opens login.
 */
package com.welrovan.hailuo.welrovan_mechanism.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welrovan.hailuo.welrovan_mechanism.LLMClient;
import com.welrovan.hailuo.welrovan_mechanism.R;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.MechanismEntity;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.MaterialDialogUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.SPUtils;
import com.welrovan.hailuo.welrovan_mechanism.view.ActivityCollector;
import com.welrovan.hailuo.welrovan_mechanism.view.BaseActivity;
import com.welrovan.hailuo.welrovan_mechanism.widget.LLMToolbar;

public class AuthenticationActivity extends BaseActivity {

    private RadioGroup licencetype;
    /**
     * Text of the checked radio button; it stays null until the user picks one, and submit then
     * falls back to "个人".
     */
    private String licenceType;
    /**
     * Zero-based index into mItems, sent as grade position+1.
     */
    private int spinnerPosition;
    private AppCompatSpinner spinner;
    /**
     * Spinner labels; their order fixes the grade number sent, so reordering them changes what the
     * server receives.
     */
    private String[] mItems = {"个人","连锁"};
    private Button checkNow;
    /**
     * Created once in onCreate and reused, so every submit overwrites the same object's fields.
     */
    private MechanismEntity entity = null;
    private MaterialDialogUtils materialDialogUtils;
    private EditText authentication_et_mechanismName;
    private EditText authentication_et_address;
    private EditText authentication_et_licenseName;
    private EditText authentication_et_legalPersonName;
    private EditText authentication_et_emailName;
    private EditText authentication_et_phoneNumber;

    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,AuthenticationActivity.class);
        activity.startActivityForResult(intent,Constant.REQUEST_CODE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        if(null == entity){
            entity = new MechanismEntity();
        }
        // A private instance rather than the shared one, so its dialog belongs to this activity.
        materialDialogUtils = new MaterialDialogUtils();
        // Views must be looked up first; initToolBar, initSpinner and the listeners below read
        // these fields.
        findById();
        initToolBar();
        initSpinner();
        licencetype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's visible text itself becomes the license type sent to the server.
                RadioButton btn = findViewById(checkedId);
                licenceType = btn.getText().toString();
            }
        });

        checkNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only in the registration callbacks below.
                materialDialogUtils.showLoading(AuthenticationActivity.this,"认证","正在认证···");
                setMechanismEntity();
            }
        });
    }

    /**
     * Fields are trimmed but not validated, so an empty box is sent as "".
     */
    private void setMechanismEntity() {
        String mechanismName = authentication_et_mechanismName.getText().toString().trim();
        String address = authentication_et_address.getText().toString().trim();
        String licenseName = authentication_et_licenseName.getText().toString().trim();
        String legalPersonName = authentication_et_legalPersonName.getText().toString().trim();
        String emailName = authentication_et_emailName.getText().toString().trim();
        String phoneNumber = authentication_et_phoneNumber.getText().toString().trim();

        if(null != entity){

            entity.setPhone(phoneNumber);
            entity.setAddress(address);
            entity.setName(mechanismName);

            entity.setBuslicencename(licenseName);
            entity.setBusperson(legalPersonName);
            entity.setEmail(emailName);

            // Fixed values sent with every registration, whatever the user entered.
            entity.setAreaId("e8bfe815d141490d956cddfa60db26d7");
            entity.setFax("10");
            entity.setCode("专享预约|高端设备|术后呵护|医疗保障");
            entity.setIsNewRecord("0");
            entity.setMaster("1");
            entity.setParent_id("0");
            entity.setParentId("0");
            entity.setParentIds("0,");
            entity.setRemarks("无");
            entity.setSort("10");
            entity.setType("1");
            entity.setZipCode("3");
            String id = SPUtils.get(this,"id");
            entity.setPrimaryPersonId(id);

            // Covers both no selection and an empty label, using the first spinner label's text as
            // the default.
            if(licenceType == null || "".equals(licenceType)){
                entity.setBuslicencetype("个人");
            } else {
                entity.setBuslicencetype(licenceType);
            }

            // Example: choosing "连锁" gives position 1 and grade "2"; the default position 0 gives
            // "1".
            entity.setGrade(""+(spinnerPosition+1));
            String sessionId = SPUtils.get(this,"sessionId");
            LLMClient.getInstance().registerMechanism(entity, new LLMCallBack<CheckEntity>() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onSuccessData(CheckEntity data) {
                    materialDialogUtils.dismissLoading();
                    // Every tracked activity is closed before login opens, so the user must log in
                    // again.
                    ActivityCollector.finishAll();
                    LoginActivity.startActivity(AuthenticationActivity.this);
                    Toast.makeText(AuthenticationActivity.this,"认证机构成功!请重新登录",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(int code, String error) {
                    // The dialog is dismissed and the form stays filled, so the user can retry.
                    Toast.makeText(AuthenticationActivity.this,error,Toast.LENGTH_SHORT).show();
                    materialDialogUtils.dismissLoading();
                }
            },sessionId,true);

        }
    }

    private void findById() {
        licencetype = findViewById(R.id.licencetype);
        checkNow = findViewById(R.id.check_now);
        authentication_et_mechanismName = findViewById(R.id.authentication_et_mechanismName);
        authentication_et_address = findViewById(R.id.authentication_et_address);
        authentication_et_licenseName = findViewById(R.id.authentication_et_licenseName);
        authentication_et_legalPersonName = findViewById(R.id.authentication_et_legalPersonName);
        authentication_et_emailName = findViewById(R.id.authentication_et_emailName);
        authentication_et_phoneNumber = findViewById(R.id.authentication_et_phoneNumber);
    }

    private void initToolBar() {
        LLMToolbar toolbar = findViewById(R.id.authentication_toolbar);
        toolbar.setLeftImageResource(R.mipmap.fanhui);
        toolbar.setTitle(getResources().getString(R.string.Activity_name_authentication));
        toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * super finishes the activity first, then back() logs out; the later onStop and onDestroy
     * calls return early through the isLoggedIn check.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    // Leaving the screen logs out; a screen that only goes to the background or is recreated stays
    // logged in.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            back();
        }
    }

    /**
     * Same finishing check as onDestroy, reached earlier in the teardown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            back();
        }
    }

    private void back() {
        // Several of the calls above come one after another on leaving: only the first one, while
        // still logged in, logs out and opens the login screen.
        if (!LLMClient.getInstance().isLoggedIn()) {
            return;
        }
        // On success, the five saved login keys are removed and written with commit, which writes
        // synchronously, before activities close. The login screen therefore finds no stored
        // session.
        LLMClient.getInstance().logout(false, new LLMCallBack() {
            @Override
            public void onSuccess() {
                SharedPreferences sharedPreferences = getSharedPreferences("test", MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.remove("id");
                edit.remove("sessionId");
                edit.remove("officeId");
                edit.remove("officeName");
                edit.remove("loginName");
                edit.commit();
                ActivityCollector.finishAll();
                LoginActivity.startActivity(AuthenticationActivity.this);
            }

            @Override
            public void onError(int code, String error) {
                // On failure the keys stay stored and only the message is shown.
                Toast.makeText(AuthenticationActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds mItems to the spinner. Each selection overwrites spinnerPosition, and
     * onNothingSelected keeps the last value.
     */
    private void initSpinner() {
        spinner = findViewById(R.id.authentication_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(AuthenticationActivity.this,android.R.layout.simple_spinner_item,mItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


}
