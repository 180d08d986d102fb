/*
 * Receives product details from a query, as a map from string keys.
 */
package com.prilevio.pay.utils;

import com.prilevio.pay.gp.util.SkuDetails;

import java.util.Map;

public interface GamaQueryProductListener {
    void onQueryResult(Map<String, SkuDetails> skuDetailsMap);
}
