/*
 * order shares the /payment/orderAndroid path with IntlPurchaseApi.order but sends providerType
 * and couponId where that one sends account and isTeam. getProducts reads a product list.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PurchaseApi {
    @FormUrlEncoded
    @POST("/payment/orderAndroid")
    Call<ResponseObject> order(@Field("productId") String productId,
                               @Field("providerType") int providerType,
                               @Field("userId") String userId,
                               @Field("deviceType") int deviceType,
                               @Field("token") String token,
                               @Field("couponId") String couponId);

    /**
     * The trailing 4 is fixed in the path, so every call asks for the same list.
     */
    @GET("/payment/products/4")
    Call<ResponseObject> getProducts();
}
