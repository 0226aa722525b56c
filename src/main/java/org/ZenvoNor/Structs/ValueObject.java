package org.ZenvoNor.Structs;

import android.support.annotation.Keep;

/**
 * One value passed between native code and Java, carried as text.
 */
@Keep
public class ValueObject {
    private String Value;

    public ValueObject() { }
    public ValueObject(String sVal) { Value = sVal; }

    public String getValue() { return Value; }
    public void setValue(String sVal) { Value = sVal; }

}
