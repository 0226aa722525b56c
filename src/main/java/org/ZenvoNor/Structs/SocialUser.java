package org.ZenvoNor.Structs;

import android.support.annotation.Keep;

import org.json.JSONObject;

/**
 * Social user record passed to native code: a Graph user's id, name and picture url, and the
 * access token of the user who logged in. Fields start null and hold whatever the setters were
 * given.
 */
@Keep
public class SocialUser {
    private String ID;
    private String Name;
    private String PictureURL;
    private String AccessToken;

    public SocialUser() { }

    // A Graph user: {"id":..,"name":..,"picture":{"data":{"url":..}}}
    public SocialUser(JSONObject user) {
        ID = user.optString("id", null);
        Name = user.optString("name", null);
        JSONObject picture = user.optJSONObject("picture");
        if (picture != null && picture.optJSONObject("data") != null) {
            PictureURL = picture.optJSONObject("data").optString("url", null);
        }
    }

    public String getID() { return ID; }
    public void setID(String sVal) { ID = sVal; }

    public String getName() { return Name; }
    public void setName(String sVal) { Name = sVal; }

    public String getPictureURL() { return PictureURL; }
    public void setPictureURL(String sVal) { PictureURL = sVal; }

    public String getAccessToken() { return AccessToken; }
    public void setAccessToken(String sVal) { AccessToken = sVal; }

}
