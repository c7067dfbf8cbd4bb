/*
 * Declares two form-encoded purchase posts. order sends the account and product with user
 * credentials, and check forwards the purchaseData, dataSignature and orderId strings it is given
 * to googlePlayPayCheck. Both send the isTeam flag.
 */
package com.velvera.collabpdf.network.api;

import com.velvera.collabpdf.network.models.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IntlPurchaseApi {
    @FormUrlEncoded
    @POST("/payment/orderAndroid")
    Call<ResponseObject> order(@Field("userId") String userId,
                               @Field("deviceType") int deviceType,
                               @Field("token") String token,
                               @Field("account") String account,
                               @Field("productId") String productId,
                               @Field("isTeam") int isTeam);
    /**
     * The three purchase strings are form-encoded, so characters such as + or = in a signature are
     * percent-escaped on the wire.
     */
    @FormUrlEncoded
    @POST("/payment/googlePlayPayCheck")
    Call<ResponseObject> check(@Field("userId") String userId,
                               @Field("deviceType") int deviceType,
                               @Field("token") String token,
                               @Field("purchaseData") String purchaseData,
                               @Field("dataSignature") String dataSignature,
                               @Field("orderId") String orderId,
                               @Field("isTeam") int isTeam);

}
