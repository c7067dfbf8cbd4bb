/*
 * Declares the email-based account endpoints, parallel to AccountApi. Most forms identify the user
 * by email where AccountApi uses mobile, and they send the flag under isTeam instead of isEnt. No
 * form here sends clientVersion or encrypted. Each call still yields a one-shot Call whose reply
 * becomes a ResponseObject, and keys come from the @Field strings, not from parameter names.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface IntlAccountApi {
    /**
     * Apart from credentials, device fields, time and sign, the only extra key is supportTeam. The
     * timeStamp argument goes out under the key time.
     */
    @FormUrlEncoded
    @POST("/account/loginByPassword")
    Call<ResponseObject> loginByPassword(@Field("account") String account,
                                         @Field("password") String pwd,
                                         @Field("deviceId") String deviceId,
                                         @Field("deviceType") int deviceType,
                                         @Field("time") String timeStamp,
                                         @Field("sign") String sign,
                                         @Field("supportTeam") int supportTeam);

    /**
     * The code key takes a String here, while deregisterByCode takes an int code.
     */
    @FormUrlEncoded
    @POST("/account/signupByEmailCode")
    Call<ResponseObject> register(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("deviceId") String deviceId,
                                  @Field("deviceType") int deviceType,
                                  @Field("time") String timeStamp,
                                  @Field("sign") String sign);
    /**
     * Sends deviceId, which AccountApi.getSMSCode does not send.
     */
    @FormUrlEncoded
    @POST("/account/sendEmailCode")
    Call<ResponseObject> sendEmailCode(@Field("email") String email,
                                       @Field("type") String type,
                                       @Field("deviceId") String deviceId,
                                       @Field("deviceType") int deviceType,
                                       @Field("time") String timeStamp,
                                       @Field("sign") String sign);
    /**
     * Sends the same seven keys in the same order as register; only the path differs.
     */
    @FormUrlEncoded
    @POST("/account/resetPasswordByCode")
    Call<ResponseObject> resetPwd(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("code") String code,
                                  @Field("deviceId") String deviceId,
                                  @Field("deviceType") int deviceType,
                                  @Field("time") String timeStamp,
                                  @Field("sign") String sign);
    // authority interface
    // register authority interface
    @FormUrlEncoded
    @POST("/authority/verifyVipForMobile/bGf2NIqva4")
    Call<ResponseObject> authorize(@Field("userId") String userId,
                                   @Field("deviceType") int deviceType,
                                   @Field("token") String token,
                                   @Field("fid") String clientId,
                                   @Field("isTeam") int loginType);
    /**
     * Unlike AccountApi.getAuthInfo, this form includes token, and loginType goes out as isTeam.
     */
    @FormUrlEncoded
    @POST("/authority/getAuthInfo")
    Call<ResponseObject> getAuthInfo(@Field("userId") String userId,
                                     @Field("isTeam") int loginType,
                                     @Field("token") String token,
                                     @Field("deviceType") int deviceType);

    // account
    @FormUrlEncoded
    @POST("/account/chooseAccount")
    Call<ResponseObject> chooseAccount(@Field("email") String email,
                                       @Field("deviceType") int deviceType,
                                       @Field("token") String token,
                                       @Field("chooseTeam") int chooseTeam,
                                       @Field("chosenUserId") String chosenUserId,
                                       @Field("deviceId") String deviceId);
    /**
     * isTeam and chooseTeam are separate keys. The key is spelled chosenUserId here but
     * chooseUserId in AccountApi, so the two forms cannot be swapped.
     */
    @FormUrlEncoded
    @POST("/account/switchAccount")
    Call<ResponseObject> switchAccount(@Field("isTeam") int isTeam,
                                       @Field("email") String email,
                                       @Field("userId") String userId,
                                       @Field("deviceType") int deviceType,
                                       @Field("token") String token,
                                       @Field("chooseTeam") int chooseTeam,
                                       @Field("chosenUserId") String chosenUserId,
                                       @Field("deviceId") String deviceId);
    /**
     * Sends only the user id, loginType as isTeam, the device type and the token.
     */
    @FormUrlEncoded
    @POST("/account/sendCodeForDeregister")
    Call<ResponseObject> sendCodeForDeregister(@Field("userId") String userId,
                                      @Field("isTeam") int loginType,
                               @Field("deviceType") int deviceType,
                                      @Field("token") String token);
    /**
     * Adds recipientType and an int code to the keys of sendCodeForDeregister. The int is written
     * in decimal, so 4821 becomes code=4821.
     */
    @FormUrlEncoded
    @POST("/account/deregisterByCode")
    Call<ResponseObject> deregisterByCode(@Field("userId") String userId,
                                              @Field("isTeam") int loginType,
                                              @Field("recipientType") int recipientType,
                                              @Field("code") int code,
                                              @Field("deviceType") int deviceType,
                                              @Field("token") String token);

    /**
     * Uses the same path as AccountApi.querySysTime. Which server answers depends only on the base
     * URL of the Retrofit instance.
     */
    @GET("/query/time")
    Call<ResponseObject> querySysTime();
}
