/*
 * Posts user id, token, device type and loginType under isEnt. The path has no leading slash, so
 * Retrofit resolves it under the base URL's path.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CustomerApi {
    @FormUrlEncoded
    @POST("query/customerServiceInfo")
    Call<ResponseObject> getCustomerServiceURL(@Field("userId") String userId,
                                               @Field("token") String token,
                                               @Field("deviceType") int deviceType,
                                               @Field("isEnt") int loginType);
}
