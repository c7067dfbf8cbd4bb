/*
 * Subclassing TypeToken captures the generic type List<Product> at run time so Gson can
 * deserialize a JSON array into products.
 */
package com.velvera.collabpdf.fragment;

import com.velvera.collabpdf.data.Product;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProductListTypeToken extends TypeToken<List<Product>> {

    final ProductListCallback owner;

    public ProductListTypeToken(ProductListCallback obj) {
        owner = obj;
    }
}
