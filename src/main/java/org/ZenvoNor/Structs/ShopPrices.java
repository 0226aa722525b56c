package org.ZenvoNor.Structs;

import android.support.annotation.Keep;

/**
 * Price of one shop product passed to native code. Price is in micros of the currency.
 */
@Keep
public class ShopPrices {
    private String Key; // product id
    private String CurrencyName;
    private String LocalizedPrice;
    private long Price;

    public String getKey() { return Key; }
    public void setKey(String sVal) { Key = sVal; }

    public String getCurrencyName() { return CurrencyName; }
    public void setCurrencyName(String sVal) { CurrencyName = sVal; }

    public String getLocalizedPrice() { return LocalizedPrice; }
    public void setLocalizedPrice(String sVal) { LocalizedPrice = sVal; }

    public long getPrice() { return Price; }
    public void setPrice(long lVal) { Price = lVal; }

}
