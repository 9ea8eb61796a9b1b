/*
 * Gathers the app's server calls, the chat-SDK login and the photo pickers behind one shared
 * client whose methods report back through LLMCallBack. Most methods build a request through
 * LLMRetrofit (plain, or carrying a session id for logged-in calls) or through OkHttpUtils with a
 * session cookie header, enqueue it, and turn the reply into onSuccess, onSuccessData or onError
 * with a small integer code and a user-facing message. Login runs in stages: local input checks,
 * then the server login, then a chat-SDK login with the same credentials, and only that last step
 * reports success. A reply whose body is null, or whose status code is not the expected one,
 * usually produces no callback at all, so callers must not wait on one.
 */
package com.welrovan.hailuo.welrovan_mechanism;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cc.dagger.photopicker.PhotoPicker;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.welrovan.hailuo.welrovan_mechanism.callback.LLMCallBack;
import com.welrovan.hailuo.welrovan_mechanism.callback.okhttputils.GenericsCallback;
import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.CollectionUserEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.MechanismEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.OrderEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageListEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.SMSCode;
import com.welrovan.hailuo.welrovan_mechanism.entity.UserEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.pwdCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.net.LLMRetrofit;
import com.welrovan.hailuo.welrovan_mechanism.other.Constant;
import com.welrovan.hailuo.welrovan_mechanism.utils.CheckUtils;
import com.welrovan.hailuo.welrovan_mechanism.utils.T;
import com.welrovan.hailuo.welrovan_mechanism.utils.gson.JsonGenericsSerializator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers reach it through getInstance(). Apart from the chat client reference it holds no state,
 * so the request methods are independent of each other except for the login chain.
 */
public class LLMClient {
    /**
     * Chat client used when set. While it is null, getEMClientInstance() falls back to the SDK's
     * global instance.
     */
    private EMClient emClientInstance = null;

    /**
     * Created lazily by getInstance() on first call and kept for the life of the process.
     */
    private static LLMClient instance = null;

    /**
     * get instance of Welrovan client
     */
    public static LLMClient getInstance() {
        if (instance == null) {
            instance = new LLMClient();
        }
        return instance;
    }

    /**
     * get EaseMob client
     */
    EMClient getEMClientInstance() {
        // Every chat-SDK call in this class goes through here, so setting emClientInstance
        // redirects login, logout and conversation loading together.
        return emClientInstance != null ? emClientInstance : EMClient.getInstance();
    }

    public boolean isLoggedIn() {
        // Reports whether the chat SDK remembers an earlier login. It does not check the server
        // session used by the request methods.
        return getEMClientInstance().isLoggedInBefore();
    }


    public void login(Activity activity, String userName, String password, LLMCallBack<LoginCheckEntity> callBack) {
        // Both checks are read as returning true for a rejected value, and login proceeds only
        // when both are false. If both are true, the phone message wins because it is tested
        // first, so the caller sees code 1, not 2.
        boolean isPhone = CheckUtils.checkPhone(userName);
        boolean isPwd = CheckUtils.checkPwd(password);
        if (!isPhone && !isPwd) {
            //利用Retrofit实现登录
            _login(activity, userName, password, callBack);
        } else if (isPhone) {
            callBack.onError(1, "手机号不能少于11位！");
        } else if (isPwd) {
            callBack.onError(2, "密码不能少于6位！");
        }
    }

    /**
     * First stage of the login chain. It posts the credentials with the third argument "true"
     * through the session-less Retrofit instance, and hands the reply to EMLogin only when it
     * carries a session id.
     */
    void _login(final Activity activity, final String userName, final String password, final LLMCallBack<LoginCheckEntity> callBack) {
        //利用Retrofit实现登录
        LLMRetrofit.getRetrofitInstance().getLoginStatus(userName, password, "true").enqueue(new Callback<LoginCheckEntity>() {
            @Override
            public void onResponse(Call<LoginCheckEntity> call, Response<LoginCheckEntity> response) {
                // A null body, which Retrofit gives for example on a non-2xx response, is reported
                // with the same code 3 as a failed connection.
                final LoginCheckEntity checkEntity = response.body();
                if (checkEntity == null) {
                    callBack.onError(3, "网络错误！");
                } else if (checkEntity.getSessionid() != null) {
                    EMLogin(activity, userName, password, callBack, checkEntity);
                } else {
                    // A reply without a session id counts as an unregistered account. Only a toast
                    // is shown and the callback receives nothing.
                    T.showShort(activity, "该账号未注册！请先注册~");
                }

            }

            @Override
            public void onFailure(Call<LoginCheckEntity> call, Throwable t) {
                // Transport failures such as timeouts or unreachable hosts also map to code 3.
                callBack.onError(3, "网络错误！");
            }
        });
    }

    /**
     * Second stage of the login chain. It logs into the chat SDK with the same user name and
     * password, then passes the server's LoginCheckEntity, not anything from the SDK, as the
     * success data.
     */
    void EMLogin(final Activity activity, String userName, String password, final LLMCallBack<LoginCheckEntity> callBack, final LoginCheckEntity checkEntity) {
        getEMClientInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both branches post to the activity's UI thread, where Toast must run and where
                // callers can update views directly from the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ** manually load all local conversations
                        getEMClientInstance().chatManager().loadAllConversations();
                        // onSuccessData runs before onSuccess, so a caller can store the entity in
                        // the first and rely on it in the second.
                        callBack.onSuccessData(checkEntity);
                        callBack.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Whatever the SDK code is, the callback always gets code 4 with the SDK's
                        // message. The SDK code itself only appears in the toast.
                        callBack.onError(4, message);
                        // Each listed SDK error code gets its own Chinese toast prefix, followed
                        // by the raw code and message. Unlisted codes fall to the default text.
                        switch (code){
                            case EMError.NETWORK_ERROR:
                                Toast.makeText(activity, "网络错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.INVALID_USER_NAME:
                                Toast.makeText(activity, "无效的用户名 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.INVALID_PASSWORD:
                                Toast.makeText(activity, "无效的密码 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.USER_AUTHENTICATION_FAILED:
                                Toast.makeText(activity, "用户认证失败，用户名或密码错误 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.USER_NOT_FOUND:
                                Toast.makeText(activity, "用户不存在 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.SERVER_NOT_REACHABLE:
                                Toast.makeText(activity, "无法访问到服务器 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.SERVER_TIMEOUT:
                                Toast.makeText(activity, "等待服务器响应超时 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.SERVER_BUSY:
                                Toast.makeText(activity, "服务器繁忙 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            case EMError.SERVER_UNKNOWN_ERROR:
                                Toast.makeText(activity, "未知的服务器异常 code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                Toast.makeText(activity, "ml_sign_in_failed code: " + code + ", message:" + message, Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * logout
     *
     * @param callBack callback
     */
    public void logout(final boolean refreshFCMTokenKeeped, final LLMCallBack callBack) {
        // Unlike EMLogin, the callbacks are not moved to the UI thread, so they run on whichever
        // thread the SDK uses. The SDK's own error code and text are passed through unchanged.
        getEMClientInstance().logout(refreshFCMTokenKeeped, new EMCallBack() {

            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callBack.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Opens a multi-select picker with a 3-column grid and a camera tile, allowing up to 6 images,
     * with filePaths shown as already selected. The result goes to the given activity, not to this
     * client.
     */
    public void onPickPhoto(ArrayList<String> filePaths, Activity activity) {
        PhotoPicker.load()
                .gridColumns(3)
                .showCamera(true)
                .multi()
                .maxPickSize(6)
                .selectedPaths(filePaths)
                .start(activity);
    }

    /**
     * Single-select variant for one portrait image, with the same grid and camera options.
     */
    public void onPickHeadPortrait(Activity activity) {
        PhotoPicker.load()
                .gridColumns(3)
                .showCamera(true)
                .single()
                .start(activity);
    }


    /**
     * Validates with MechanismEntity.checkEntity before sending. Incomplete data yields code 1 and
     * no request is made.
     */
    public void registerMechanism(MechanismEntity mechanismEntity, final LLMCallBack<CheckEntity> callBack,String sessionid,boolean isImage) {
        if (MechanismEntity.checkEntity(mechanismEntity)) {
            _registerMechanism(mechanismEntity, callBack,sessionid);
        } else {
            callBack.onError(1, "资料不完整！");
        }
    }

    /**
     * Sends the flat id getters (getAreaId, getParent_id, getPrimaryPersonId) rather than nested
     * objects, over the Retrofit instance that carries the session id.
     */
    void _registerMechanism(MechanismEntity mechanism, final LLMCallBack<CheckEntity> callBack, String sessionid) {
        Call<CheckEntity> call = LLMRetrofit.getLoggedRetrofitInstance(sessionid).upLoadMechanism(mechanism.getPhone(), mechanism.getBuslicencetype(),
                mechanism.getBuslicencename(), mechanism.getBusperson(),
                mechanism.getEmail(), mechanism.getAreaId(),
                mechanism.getName(), mechanism.getGrade(), mechanism.getFax(), mechanism.getAddress(), mechanism.getCode(),
                mechanism.getIsNewRecord(), mechanism.getMaster(), mechanism.getParent_id(), mechanism.getParentId(),
                mechanism.getParentIds(), mechanism.getPrimaryPersonId(), mechanism.getRemarks(), mechanism.getSort(),
                mechanism.getType(), mechanism.getZipCode());
        call.enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                CheckEntity checkEntity = response.body();
                // A null body gives no callback at all. The status code inside the body is not
                // checked here, so callers must inspect the returned CheckEntity themselves.
                if (checkEntity != null) {
                    callBack.onSuccessData(checkEntity);
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });


    }

    /**
     * Form post of the mechanism fields plus the image value, sent with the session cookie.
     * getArea(), getParent() and getPrimaryPerson() are dereferenced, so all three must be
     * non-null here.
     */
    public void _registerMechanismImage(final MechanismEntity mechanism, final LLMCallBack<CheckEntity> callBack, String sessionId) {
        Map<String, String> headers = new HashMap<>();
        // The server session travels as a cookie header here, not through the Retrofit session
        // instance.
        headers.put("Cookie", "jeesite.session.id=" + sessionId);
        Log.i("TAG", "ImageSrc:" + mechanism.getImage());
        OkHttpUtils
                .post()
                .url(Constant.UPLOAD_IMAGE)
                .headers(headers)
                .addParams("phone", mechanism.getPhone())
                .addParams("buslicencetype", mechanism.getBuslicencetype())
                .addParams("buslicencename", mechanism.getBuslicencename())
                .addParams("busperson", mechanism.getBusperson())
                .addParams("email", mechanism.getEmail())
                .addParams("area.id", mechanism.getArea().getId())
                .addParams("name", mechanism.getName())
                .addParams("grade", mechanism.getGrade())
                .addParams("fax", mechanism.getFax())
                .addParams("address", mechanism.getAddress())
                .addParams("code", mechanism.getCode())
                .addParams("isNewRecord", mechanism.getIsNewRecord())
                .addParams("master", mechanism.getMaster())
                .addParams("parent.id", mechanism.getParent().getId())
                .addParams("parentId", mechanism.getParentId())
                .addParams("parentIds", mechanism.getParentIds())
                .addParams("primaryPerson.id", mechanism.getPrimaryPerson().getId())
                .addParams("remarks", mechanism.getRemarks())
                .addParams("sort", mechanism.getSort())
                .addParams("type", mechanism.getType())
                .addParams("zipCode", mechanism.getZipCode())
                .addParams("image", mechanism.getImage())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // The exception text is passed as the message, so callers see library
                        // wording rather than a fixed Chinese string.
                        callBack.onError(1, e.toString());
                        Log.i("TAG", "err:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("TAG", "RESPONSE:" + response);
                        if (response != null && !"".equals(response)) {
                            // The reply is parsed with fastjson. Only respCode "1000010" triggers
                            // onSuccess, which carries no data; any other code, or an empty reply,
                            // leaves the callback silent.
                            CheckEntity checkEntity = JSON.parseObject(response, CheckEntity.class);
                            if ("1000010".equals(checkEntity.getRespCode())) {
                                callBack.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the package fields through the plain Retrofit instance, after logging each field under
     * the tag "T".
     */
    public void upLoadPackage(PackageEntity packageEntity, final LLMCallBack<CheckEntity> callBack, String sessionId) {
        Log.i("T", packageEntity.getCategory_id());
        Log.i("T", packageEntity.getOffice_id());
        Log.i("T", packageEntity.getTitle());
        Log.i("T", packageEntity.getImage());
        Log.i("T", packageEntity.getKeywords());
        Log.i("T", packageEntity.getDescription());
        Log.i("T", packageEntity.getWeight());
        Log.i("T", packageEntity.getApointments());
        Log.i("T", packageEntity.getPeoples());
        Log.i("T", packageEntity.getAppointprice());
        Log.i("T", packageEntity.getBusprice());
        Log.i("T", packageEntity.getArticleData_content());
        Call<CheckEntity> call = LLMRetrofit.getRetrofitInstance().upLoadPackage(packageEntity.getCategory_id(), packageEntity.getOffice_id(),
                packageEntity.getTitle(), packageEntity.getImage(), packageEntity.getKeywords(), packageEntity.getDescription(),
                packageEntity.getWeight(), packageEntity.getApointments(), packageEntity.getPeoples(),
                packageEntity.getAppointprice(), packageEntity.getBusprice(), packageEntity.getArticleData_content());
        call.enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                CheckEntity checkEntity = response.body();
                // As with the other Retrofit uploads, any non-null body is reported and its status
                // code is left for the caller to check.
                if (checkEntity != null) {
                    callBack.onSuccessData(checkEntity);
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });

    }

    /**
     * Edits the existing package identified by getId(). Weight, appointment and people values are
     * turned into strings with + "", and getOffice() must be non-null.
     */
    public void upLoadEditedPackage(PackageListEntity packageList, String sessionId, final LLMCallBack<CheckEntity> callBack) {
        Call<CheckEntity> call = LLMRetrofit.getRetrofitInstance().upLoadEditedPackage(packageList.getId(), packageList.getCategory_Id(),
                packageList.getOffice().getId(), packageList.getTitle(), packageList.getImage(),
                packageList.getKeywords(), packageList.getDescription(), packageList.getWeight() + "",
                packageList.getApointments() + "", packageList.getPeoples() + "",
                packageList.getAppointprice(), packageList.getBusprice(), packageList.getArticleData_Content());
        call.enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                CheckEntity checkEntity = response.body();
                if (checkEntity != null) {
                    callBack.onSuccessData(checkEntity);
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    /**
     * Lists packages for one office over the session-carrying Retrofit instance. An empty list is
     * still delivered; a null body is not.
     */
    public void getPackage(String officeId, String sessionId, final LLMCallBack<List<PackageListEntity>> callBack) {

        Call<List<PackageListEntity>> call = LLMRetrofit.getLoggedRetrofitInstance(sessionId).getPackage(officeId);
        call.enqueue(new Callback<List<PackageListEntity>>() {
            @Override
            public void onResponse(Call<List<PackageListEntity>> call, Response<List<PackageListEntity>> response) {
                List<PackageListEntity> packageListEntity = response.body();
                if (packageListEntity != null) {
                    callBack.onSuccessData(packageListEntity);
                }
            }

            @Override
            public void onFailure(Call<List<PackageListEntity>> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    public void getAllUsers(String sessionId, final LLMCallBack<List<UserEntity>> callBack) {

        // Queries with the fixed argument "0". Unlike getPackage, an empty list is treated like a
        // null body and nothing is reported.
        Call<List<UserEntity>> call = LLMRetrofit.getLoggedRetrofitInstance(sessionId).getAllUsers("0");
        call.enqueue(new Callback<List<UserEntity>>() {
            @Override
            public void onResponse(Call<List<UserEntity>> call, Response<List<UserEntity>> response) {
                List<UserEntity> userEntities = response.body();
                if (userEntities != null && userEntities.size() != 0) {
                    callBack.onSuccessData(userEntities);
                }
            }

            @Override
            public void onFailure(Call<List<UserEntity>> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    public void getCollectionUsers(String user_id, String sessionId, final LLMCallBack<List<CollectionUserEntity>> callBack) {

        // Fetches entries for the given user. Empty lists are delivered; null bodies are not.
        Call<List<CollectionUserEntity>> call = LLMRetrofit.getLoggedRetrofitInstance(sessionId).getCollectionUsers(user_id);
        call.enqueue(new Callback<List<CollectionUserEntity>>() {
            @Override
            public void onResponse(Call<List<CollectionUserEntity>> call, Response<List<CollectionUserEntity>> response) {
                List<CollectionUserEntity> collectionUserEntities = response.body();
                if (collectionUserEntities != null) {
                    callBack.onSuccessData(collectionUserEntities);
                }
            }

            @Override
            public void onFailure(Call<List<CollectionUserEntity>> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    public void getOrders(String office_id, String sessionId, final LLMCallBack<List<OrderEntity>> callBack) {
        // Orders for the office follow the same pattern: a non-null body goes to onSuccessData and
        // a failure goes to code 1.
        Call<List<OrderEntity>> call = LLMRetrofit.getLoggedRetrofitInstance(sessionId).getOrders(office_id);
        call.enqueue(new Callback<List<OrderEntity>>() {
            @Override
            public void onResponse(Call<List<OrderEntity>> call, Response<List<OrderEntity>> response) {
                List<OrderEntity> orderEntities = response.body();
                if (orderEntities != null) {
                    callBack.onSuccessData(orderEntities);
                }
            }

            @Override
            public void onFailure(Call<List<OrderEntity>> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    /**
     * Requests a verification text message for the phone. Success requires successCount to be the
     * string "1", so a count of "2" or a missing value produces no callback.
     */
    public void getSMSCode(String phone, final LLMCallBack<SMSCode> callBack) {
        LLMRetrofit.getRetrofitInstance().getSMSCode(phone).enqueue(new Callback<SMSCode>() {
            @Override
            public void onResponse(Call<SMSCode> call, Response<SMSCode> response) {
                SMSCode smsCode = response.body();
                if (smsCode != null) {
                    if ("1".equals(smsCode.getSuccessCount())) {
                        // Here onSuccess fires before onSuccessData, the reverse of the order in
                        // EMLogin.
                        callBack.onSuccess();
                        callBack.onSuccessData(smsCode);
                    }
                }

            }

            @Override
            public void onFailure(Call<SMSCode> call, Throwable t) {
                // Any transport failure is reported as a failed send, with code 1.
                callBack.onError(1, "短信发送失败！");
            }
        });
    }

    /**
     * Resets the password using the texted code. A reply with code "1000020" sends its msg through
     * onError(1, ...); any other code, even null, calls onSuccess.
     */
    public void modifyPwd(String phone, String smsCode, String newPassword, final LLMCallBack callBack) {
        LLMRetrofit.getRetrofitInstance().modifyPwd(phone, smsCode, newPassword).enqueue(new Callback<pwdCheckEntity>() {
            @Override
            public void onResponse(Call<pwdCheckEntity> call, Response<pwdCheckEntity> response) {
                pwdCheckEntity pwdCheckEntity = response.body();
                if (pwdCheckEntity != null) {
                    if (!"1000020".equals(pwdCheckEntity.getCode())) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(1, pwdCheckEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<pwdCheckEntity> call, Throwable t) {
                callBack.onError(1, "网络错误!");
            }
        });
    }


    /**
     * Checks a phone number with the server. Only respCode "100001" is success; anything else
     * passes the server's respMsg to onError with code 1.
     */
    public void checkUser(String phone, final LLMCallBack callBack) {
        LLMRetrofit.getRetrofitInstance().checkUser(phone).enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                CheckEntity checkEntity = response.body();
                if (checkEntity != null) {
                    if ("100001".equals(checkEntity.getRespCode())) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(1, checkEntity.getRespMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, "网络错误！");
            }
        });
    }

    /**
     * @param phone    注册的手机号
     * @param smsCode  收到到验证码
     * @param callBack 回调
     */
    public void checkCode(String phone, String smsCode, final LLMCallBack callBack) {
        // Verifies the texted code with the same rule as modifyPwd, where only "1000020" is
        // rejected. A transport failure is reported with the same wrong-code text.
        LLMRetrofit.getRetrofitInstance().checkCode(phone, smsCode).enqueue(new Callback<pwdCheckEntity>() {
            @Override
            public void onResponse(Call<pwdCheckEntity> call, Response<pwdCheckEntity> response) {
                pwdCheckEntity checkEntity = response.body();
                if (checkEntity != null) {
                    if (!"1000020".equals(checkEntity.getCode())) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(1, checkEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<pwdCheckEntity> call, Throwable t) {
                callBack.onError(1, "验证码不正确！");
            }
        });
    }

    /**
     * @param loginName  输入的手机号码
     * @param password   输入的密码
     * @param doctorFlag 机构传1
     * @param callBack   回调
     */
    public void register(String loginName, String password, String doctorFlag, final LLMCallBack callBack) {
        // The request's third argument is the literal "1". This endpoint is judged on errCode
        // "000000" and reports errMsg otherwise, instead of using respCode and respMsg.
        LLMRetrofit.getRetrofitInstance().register(loginName, password, "1").enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                CheckEntity checkEntity = response.body();
                if (checkEntity != null) {
                    if ("000000".equals(checkEntity.getErrCode())) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(1, checkEntity.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, "注册失败！");
            }
        });
    }

    /**
     * Uploads one file as field "file", named by PicturesUrl, with form field type=1 and the
     * session cookie. The JSON reply is mapped to CheckEntity by JsonGenericsSerializator.
     */
    public void uploadPictures(String sessionId, String PicturesUrl, File file, final LLMCallBack<CheckEntity> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "jeesite.session.id=" + sessionId);
        OkHttpUtils
                .post()
                .url(Constant.UPLOAD_FILE)
                .headers(headers)
                .params(params)
                .addFile("file", PicturesUrl, file)
                .build()
                .execute(new GenericsCallback<CheckEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(CheckEntity response, int id) {
                        if (response != null) {
                            callBack.onSuccessData(response);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        callBack.onError(1, e.toString());
                    }
                });
    }

    //登录
    public void OKLogin(final Activity activity, final String userName, final String password, final LLMCallBack<LoginCheckEntity> callBack) {
        // OkHttpUtils route to the same login chain as _login. It posts the credentials with
        // mobileLogin=true and continues into EMLogin when a session id comes back. Errors report
        // code 1 with the exception text instead of code 3.
        OkHttpUtils
                .post()
                .url(Constant.LOGIN)
                .addParams("username", userName)
                .addParams("password", password)
                .addParams("mobileLogin", "true")
                .build()
                .execute(new GenericsCallback<LoginCheckEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onResponse(LoginCheckEntity response, int id) {

                        if (response.getSessionid() != null) {
                            EMLogin(activity, userName, password, callBack, response);
                        } else {
                            T.showShort(activity, "该账号未注册！请先注册~");
                        }
                    }


                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        callBack.onError(1, e.toString());
                    }
                });
    }

    /**
     * Session-cookie variant of getAllUsers. The raw string is parsed as a JSON array of
     * UserEntity, and, as in getAllUsers, an empty array produces no callback.
     */
    public void OKGetAllUsers(String sessionId, final LLMCallBack<List<UserEntity>> callBack) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "jeesite.session.id=" + sessionId);
        OkHttpUtils
                .post()
                .url(Constant.ALL_USERS)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        callBack.onError(1, e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && !"".equals(response)) {
                            List<UserEntity> userEntities = JSON.parseArray(response, UserEntity.class);
                            if (userEntities.size() > 0) {
                                callBack.onSuccessData(userEntities);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches one mechanism by office id without a session. Failures pass the throwable's text
     * rather than a fixed message.
     */
    public void getMechanism(String officeId, final LLMCallBack<MechanismEntity> callBack) {
        Call<MechanismEntity> call = LLMRetrofit.getRetrofitInstance().getMechanism(officeId);
        call.enqueue(new Callback<MechanismEntity>() {
            @Override
            public void onResponse(Call<MechanismEntity> call, Response<MechanismEntity> response) {
                MechanismEntity mechanismEntity = response.body();
                if (mechanismEntity != null) {
                    callBack.onSuccessData(mechanismEntity);
                }
            }

            @Override
            public void onFailure(Call<MechanismEntity> call, Throwable t) {
                callBack.onError(1, t.toString());
            }
        });
    }

    /**
     * Deletes a package of the given office. Success needs both respCode "1000000" and the exact
     * success text, so a reply differing in either produces no callback at all.
     */
    public void deletePackage(String id, String officeId, String sessionId, final LLMCallBack<CheckEntity> callBack) {
        LLMRetrofit.getLoggedRetrofitInstance(sessionId).deletePackage(id, officeId).enqueue(new Callback<CheckEntity>() {
            @Override
            public void onResponse(Call<CheckEntity> call, Response<CheckEntity> response) {
                if (response != null) {
                    CheckEntity checkEntity = response.body();
                    if (checkEntity != null && "1000000".equals(checkEntity.getRespCode()) && "删除成功！".equals(checkEntity.getRespMsg())) {
                        callBack.onSuccessData(checkEntity);
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckEntity> call, Throwable t) {
                callBack.onError(1, t.toString());
            }
        });
    }
}
