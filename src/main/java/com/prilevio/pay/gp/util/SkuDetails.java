/*
 * Holds one product's raw JSON and its productId, read once in the constructor. JSON without
 * productId throws JSONException there, so every instance that gets built has a sku.
 */
package com.prilevio.pay.gp.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final String sku;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        this.sku = new JSONObject(json).getString("productId");
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
