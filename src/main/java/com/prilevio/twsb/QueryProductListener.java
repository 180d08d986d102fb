/*
 * Receives query results as plain strings from GamaPluginFragment's product detail query.
 */
package com.prilevio.twsb;

public interface QueryProductListener {
    public void onQueryResult(String[] productList);
}
