/*
 * Declares the Retrofit endpoints for the mobile-number account flows, authority checks, event
 * logging and server time. Each method returns a Call that sends nothing until execute() or
 * enqueue() runs it, and every reply is converted into ResponseObject. All methods except
 * querySysTime post a form body whose keys are the @Field strings, not the Java parameter names.
 * Renaming a parameter therefore changes nothing the server sees, but editing a key does. The
 * SMS-code, sign-up, reset and both login forms also carry time, sign, clientVersion and
 * encrypted.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit writes form fields in parameter order and turns each int into decimal text, so a
 * deviceType of 2 is sent as deviceType=2.
 */
public interface AccountApi {
    /**
     * A path that starts with a slash replaces any path on the base URL. With a base ending in
     * /api/, this request goes to /account/get_sms_code at the host root, not under /api/.
     */
    @FormUrlEncoded
    @POST("/account/get_sms_code")
    Call<ResponseObject> getSMSCode(@Field("mobile") String mobile,
                                    @Field("type") String type,
                                    @Field("deviceType") int deviceType,
                                    @Field("time") String time,
                                    @Field("sign") String sign,
                                    @Field("clientVersion") String clientVersion,
                                    @Field("encrypted") int encrypted);
    /**
     * Several String parameters sit next to each other here, so swapping mobile, password or code
     * at a call site still compiles and sends each value under the wrong key.
     */
    @FormUrlEncoded
    @POST("/account/signupForClient")
    Call<ResponseObject> register(@Field("mobile") String mobile,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("deviceId") String deviceId,
                                  @Field("deviceType") int deviceType,
                                  @Field("time") String time,
                                  @Field("sign") String sign,
                                  @Field("clientVersion") String clientVersion,
                                  @Field("encrypted") int encrypted);
    /**
     * Sends the same nine keys in the same order as register; only the path differs.
     */
    @FormUrlEncoded
    @POST("/account/resetPasswordForClient")
    Call<ResponseObject> resetPwd(@Field("mobile") String mobile,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("deviceId") String deviceId,
                                  @Field("deviceType") int deviceType,
                                  @Field("time") String time,
                                  @Field("sign") String sign,
                                  @Field("clientVersion") String clientVersion,
                                  @Field("encrypted") int encrypted);
    /**
     * verifyCode is sent under the key code and clientId under deviceId. supportEnt is an extra
     * key that the SMS-code, register and reset forms do not send.
     */
    @FormUrlEncoded
    @POST("/account/login_by_code")
    Call<ResponseObject> loginByVerifyCode(@Field("mobile") String mobile,
                                           @Field("code") String verifyCode,
                                           @Field("deviceId") String clientId,
                                           @Field("deviceType") int deviceType,
                                           @Field("time") String time,
                                           @Field("sign") String sign,
                                           @Field("supportEnt") int supportEnt,
                                           @Field("clientVersion") String clientVersion,
                                           @Field("encrypted") int encrypted);
    /**
     * Matches loginByVerifyCode key for key, except that the first two keys are account and
     * password instead of mobile and code.
     */
    @FormUrlEncoded
    @POST("/account/login_by_password")
    Call<ResponseObject> loginByPassword(@Field("account") String account,
                                         @Field("password") String pwd,
                                         @Field("deviceId") String clientId,
                                         @Field("deviceType") int deviceType,
                                         @Field("time") String time,
                                         @Field("sign") String sign,
                                         @Field("supportEnt") int supportEnt,
                                         @Field("clientVersion") String clientVersion,
                                         @Field("encrypted") int encrypted);

    // register authority interface
    @FormUrlEncoded
    @POST("/authority/verifyVipForMobile/vvhwPg9x5B")
    Call<ResponseObject> authorize(@Field("userId") String userId,
                                   @Field("deviceType") int deviceType,
                                   @Field("token") String token,
                                   @Field("fid") String clientId,
                                   @Field("isEnt") int loginType);
    /**
     * Sends loginType under isEnt, as authorize does, but with no token: only three keys in all.
     */
    @FormUrlEncoded
    @POST("/authority/get_auth_info")
    Call<ResponseObject> getAuthInfo(@Field("userId") String userId,
                                     @Field("isEnt") int loginType,
                                     @Field("deviceType") int deviceType);

    // account
    @FormUrlEncoded
    @POST("/account/chooseAccount")
    Call<ResponseObject> chooseAccount(@Field("mobile") String mobile,
                                       @Field("deviceType") int deviceType,
                                       @Field("token") String token,
                                       @Field("chooseEnt") int chooseEnt,
                                       @Field("chooseUserId") String chooseUserId,
                                       @Field("deviceId") String clientId,
                                       @Field("encrypted") int encrypted);
    /**
     * Sends every key that chooseAccount sends, plus isEnt and userId. chosenUserId goes out under
     * the same chooseUserId spelling.
     */
    @FormUrlEncoded
    @POST("/account/switchAccount")
    Call<ResponseObject> switchAccount(@Field("isEnt") int loginType,
                                       @Field("mobile") String mobile,
                                       @Field("userId") String userId,
                                       @Field("deviceType") int deviceType,
                                       @Field("token") String token,
                                       @Field("chooseEnt") int chooseEnt,
                                       @Field("chooseUserId") String chosenUserId,
                                       @Field("deviceId") String clientId,
                                       @Field("encrypted") int encrypted);
    /**
     * Sends a username key, which no other form here sends, and has no deviceId, time or sign.
     */
    @FormUrlEncoded
    @POST("/account/closeAccount")
    Call<ResponseObject> closeAccount(@Field("userId") String userId,
                                      @Field("username") String username,
                                      @Field("deviceType") int deviceType,
                                      @Field("token") String token,
                                      @Field("encrypted") int encrypted);
    /**
     * Posts outside the /account and /authority paths, with clientId under deviceId. Like every
     * Call here, it runs only once, so a retry needs clone().
     */
    @FormUrlEncoded
    @POST("/pdf/log/android")
    Call<ResponseObject> log(@Field("userId") String userId,
                             @Field("isEnt") int loginType,
                             @Field("deviceType") int deviceType,
                             @Field("funcId") int funcId,
                             @Field("deviceId") String clientId,
                             @Field("version") int version);

    @GET("/query/time")
    Call<ResponseObject> querySysTime();
}
