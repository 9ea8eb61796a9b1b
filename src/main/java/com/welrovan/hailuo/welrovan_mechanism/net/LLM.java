/*
 * Declares the server's endpoints as a Retrofit interface: each method is a form-encoded POST
 * whose @Field names become the form keys, and whose Call result is decoded from JSON into the
 * named entity or list by the Gson converter that LLMRetrofit installs. Instances are built in
 * LLMRetrofit, and those from getLoggedRetrofitInstance add the session cookie to every request.
 * Paths are relative to Constant.SERVER plus a trailing slash, so they must not begin with a
 * slash, since Retrofit would then resolve them against the host root and drop any path in the
 * base URL.
 */
package com.welrovan.hailuo.welrovan_mechanism.net;

import com.welrovan.hailuo.welrovan_mechanism.entity.CheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.CollectionUserEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.LoginCheckEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.MechanismEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.OrderEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.PackageListEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.SMSCode;
import com.welrovan.hailuo.welrovan_mechanism.entity.UserEntity;
import com.welrovan.hailuo.welrovan_mechanism.entity.pwdCheckEntity;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LLM {

    @FormUrlEncoded
    @POST("a/login")
    Call<LoginCheckEntity> getLoginStatus(@Field("username") String username, @Field("password") String password, @Field("mobileLogin") String mobileLogin);

    @FormUrlEncoded
    @POST("a/sys/user/list")
    Call<List<UserEntity>> getAllUsers(@Field("doctorFlag") String doctorFlag);

    /**
     * Dotted keys such as user.id and office.id are sent literally, with the dot as part of the
     * key; the client does no nesting.
     */
    @FormUrlEncoded
    @POST("a/sys/fav/list")
    Call<List<CollectionUserEntity>> getCollectionUsers(@Field("user.id") String id);

    @FormUrlEncoded
    @POST("a/noauth/sys/office/form")
    Call<MechanismEntity> getMechanism(@Field("id") String id );

    /**
     * Nothing in this interface enforces an order between getSMSCode, checkCode and modifyPwd,
     * which all take the phone number; any sequence is up to the caller and the server.
     */
    @FormUrlEncoded
    @POST("reg/sms/smsCode")
    Call<SMSCode> getSMSCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("a/sys/order/list")
    Call<List<OrderEntity>> getOrders(@Field("office.id") String id);

    @FormUrlEncoded
    @POST("a/cms/article/list")
    Call<List<PackageListEntity>> getPackage(@Field("office.id") String id);

    /**
     * Both the article id and office.id are posted, so the caller must have the office id at hand
     * as well as the package id.
     */
    @FormUrlEncoded
    @POST("a/cms/article/delete")
    Call<CheckEntity> deletePackage(@Field("id") String id, @Field("office.id") String officeId);

    /**
     * The smsCode here is the same value that modifyPwd sends again with the new password.
     */
    @FormUrlEncoded
    @POST("reg/sms/chkCode")
    Call<pwdCheckEntity> checkCode(@Field("phone") String phone,@Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("reg/user")
    Call<CheckEntity> register(@Field("loginName") String phone,@Field("password") String password,@Field("doctorFlag") String doctorFlag);

    @FormUrlEncoded
    @POST("a/noauth/checkUser")
    Call<CheckEntity> checkUser(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("a/noauth/user/modifyPwd")
    Call<pwdCheckEntity> modifyPwd(@Field("phone") String phone, @Field("smsCode") String smsCode ,@Field("newPassword") String newPassword);

    /**
     * Twelve positional String parameters in the same order as PackageEntity's fields; since all
     * are Strings, a swapped argument compiles and is sent under the wrong key.
     */
    @FormUrlEncoded
    @POST("a/cms/article/save")
    Call<CheckEntity> upLoadPackage(@Field("category.id") String category_id, @Field("office.id") String office_id, @Field("title") String title,
                                   @Field("image") String image, @Field("keywords") String keywords, @Field("description") String description,
                                   @Field("weight") String weight, @Field("apointments") String apointments, @Field("peoples") String peoples,
                                   @Field("appointprice") String appointprice, @Field("busprice") String busprice,
                                   @Field("articleData.content") String articleData_content);

   /**
    * Posts to the same save path as upLoadPackage with the same fields; the only difference is the
    * leading id field.
    */
   @FormUrlEncoded
   @POST("a/cms/article/save")
   Call<CheckEntity> upLoadEditedPackage(@Field("id") String id,@Field("category.id") String category_id, @Field("office.id") String office_id, @Field("title") String title,
                                        @Field("image") String image, @Field("keywords") String keywords, @Field("description") String description,
                                        @Field("weight") String weight, @Field("apointments") String apointments, @Field("peoples") String peoples,
                                        @Field("appointprice") String appointprice, @Field("busprice") String busprice,
                                        @Field("articleData.content") String articleData_content);

    /**
     * Twenty-one String fields, including isNewRecord, sort and type, which are sent as text too;
     * passing null for any of them omits that key from the form.
     */
    @FormUrlEncoded
    @POST("a/sys/office/save")
    Call<CheckEntity> upLoadMechanism(@Field("phone") String phone, @Field("buslicencetype") String buslicencetype, @Field("buslicencename") String buslicencename,
                                    @Field("busperson") String busperson, @Field("email") String email, @Field("area.id") String area_id,
                                    @Field("name") String name, @Field("grade") String grade, @Field("fax") String fax,
                                    @Field("address") String address, @Field("code") String code, @Field("isNewRecord") String isNewRecord,
                                    @Field("master") String master, @Field("parent.id") String parent_id, @Field("parentId") String parentId,
                                    @Field("parentIds") String parentIds, @Field("primaryPerson.id") String primaryPerson_id, @Field("remarks") String remarks,
                                    @Field("sort") String sort, @Field("type") String type, @Field("zipCode") String zipCode);

    /**
     * Same path and fields as upLoadMechanism, plus a trailing image field.
     */
    @FormUrlEncoded
    @POST("a/sys/office/save")
    Call<CheckEntity> upLoadMechanismImage(@Field("phone") String phone, @Field("buslicencetype") String buslicencetype, @Field("buslicencename") String buslicencename,
                                      @Field("busperson") String busperson, @Field("email") String email, @Field("area.id") String area_id,
                                      @Field("name") String name, @Field("grade") String grade, @Field("fax") String fax,
                                      @Field("address") String address, @Field("code") String code, @Field("isNewRecord") String isNewRecord,
                                      @Field("master") String master, @Field("parent.id") String parent_id, @Field("parentId") String parentId,
                                      @Field("parentIds") String parentIds, @Field("primaryPerson.id") String primaryPerson_id, @Field("remarks") String remarks,
                                      @Field("sort") String sort, @Field("type") String type, @Field("zipCode") String zipCode, @Field("image") String image);




}
