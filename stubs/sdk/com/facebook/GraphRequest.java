// Stand-in for the Facebook SDK (no Facebook service here): the Graph API, answered from the users in graph-users.json
// beside this file: /me for the token's user, /me/friends as {"data":[...]}. Answers arrive on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback { void onCompleted(GraphResponse response); }
    public interface GraphJSONObjectCallback { void onCompleted(JSONObject object, GraphResponse response); }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    /**
     * The HTTP method is ignored.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, response -> callback.onCompleted(response.getJSONObject(), response));
    }

    /**
     * Parameters such as requested fields are never read: every user comes back as id, name and
     * picture.
     */
    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    /**
     * Returns nothing, where the library returns the task it starts, and no network is used.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(execute()));
    }

    private GraphResponse execute() {
        try (InputStream in = GraphRequest.class.getResourceAsStream("graph-users.json")) {
            JSONObject users = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (accessToken == null) {
                return new GraphResponse(null, new FacebookRequestError(104, "An access token is required to request this resource."));
            }
            JSONObject me = users.optJSONObject(accessToken.getUserId());
            if (me == null) {
                return new GraphResponse(null, new FacebookRequestError(803, "Some of the aliases you requested do not exist: " + accessToken.getUserId()));
            }
            if (graphPath.equals("/me")) {
                return new GraphResponse(user(accessToken.getUserId(), me), null);
            }
            if (graphPath.equals("/me/friends")) {
                JSONArray data = new JSONArray();
                // All friends come back in one page with no paging object, unlike the real Graph
                // API.
                JSONArray friends = me.getJSONArray("friends");
                for (int i = 0; i < friends.length(); i++) {
                    data.put(user(friends.getString(i), users.getJSONObject(friends.getString(i))));
                }
                return new GraphResponse(new JSONObject().put("data", data), null);
            }
            return new GraphResponse(null, new FacebookRequestError(2500, "Unknown path components: " + graphPath));
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(1, e.toString()));
        }
    }

    private static JSONObject user(String id, JSONObject user) throws JSONException {
        JSONObject picture = new JSONObject().put("data", new JSONObject().put("url", user.getString("picture")));
        return new JSONObject().put("id", id).put("name", user.getString("name")).put("picture", picture);
    }
}
