// Stand-in for Google Play Billing (no store here): a product of the catalogue, in the store's JSON form.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    SkuDetails(JSONObject json) { this.json = json; }

    public String getSku() { return json.optString("productId"); }
    public String getTitle() { return json.optString("title"); }
    public String getPrice() { return json.optString("price"); }
    public long getPriceAmountMicros() { return json.optLong("price_amount_micros"); }
    public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
}
