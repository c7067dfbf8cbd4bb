/*
 * Gson-mapped product record. Each field is filled from the JSON key named in its SerializedName,
 * so renaming a Java field does not affect parsing.
 */
package com.velvera.collabpdf.data;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("id")
    public String id;

    @SerializedName("idName")
    public String idName;

    @SerializedName("name")
    public String name;

    @SerializedName("days")
    public String days;

    @SerializedName("gmtCreate")
    public String gmtCreate;

    @SerializedName("price")
    public String price;

    @SerializedName("pricePerMonth")
    public String pricePerMonth;

    @SerializedName("originalPrice")
    public String originalPrice;

    @SerializedName("status")
    public int status;

    /**
     * The JSON key is currency, not currencySymbol.
     */
    @SerializedName("currency")
    public String currencySymbol;

    @SerializedName("type")
    public int type;
}
