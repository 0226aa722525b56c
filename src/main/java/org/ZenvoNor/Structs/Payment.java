/*
 * A plain mutable bean holding one purchase's user id, receipt, product id and purchase token as
 * strings, kept by @Keep against shrinking.
 */
package org.ZenvoNor.Structs;

import android.support.annotation.Keep;

@Keep
public class Payment {
    private String UserID; // customers id
    private String Receipt;
    private String ProductId;// marketitem name
    private String PurchaseToken;

    public String getUserID() { return UserID;  }
    public void setUserID(String sVal) {  UserID = sVal; }

    public String getReceipt() {   return Receipt; }
    public void setReceipt(String sVal) { Receipt = sVal; }

    public String getProductId() {  return ProductId; }
    public void setProductId(String sVal) { ProductId = sVal; }

    public String getPurchaseToken() {  return PurchaseToken; }
    public void setPurchaseToken(String sVal) { PurchaseToken = sVal; }

}
