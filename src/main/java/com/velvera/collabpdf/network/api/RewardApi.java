/*
 * Reads reward video info through a form post of user credentials, and reads config through a bare
 * POST.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RewardApi {
    @FormUrlEncoded
    @POST("/reward/getUserRewardVideoInfo")
    Call<ResponseObject> getRewardVideoInfo(@Field("userId") String userId,
                           @Field("token") String token,
                           @Field("deviceType") int deviceType);

    @POST("/query/initConfig/android")
    Call<ResponseObject> getRewardConfigInfo();
}
