/*
 * Connects the Facebook Android SDK's login and Graph API to native code through static native
 * callbacks. onCreate must run before anything else: it stores the activity, initializes the SDK,
 * registers a login callback and starts a token tracker, and the host activity passes results in
 * through onActivityResult. login either shows the dialog or reuses the stored token, and both
 * paths reach processLogin. processLogin posts a "me" Graph request on the main looper, then on
 * the GL thread builds a SocialUser, starts a friends request and reports the user. Static fields
 * hold the activity, the reported user and a flag that separates an explicit logout from a lost
 * token.
 */
package org.ZenvoNor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ZenvoNor.Structs.SocialUser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookKit
{
  static Activity s_pActivity;
  static CallbackManager s_pCallbackManager;
  static AccessTokenTracker accessTokenTracker;
  /**
   * Set only after onLoggedIn has been delivered, and cleared by logout and by the tracker when
   * the token vanishes; OnResume and the tracker read it to tell whether a session was reported.
   */
  static SocialUser s_social_user;
  /**
   * True from logout() until the next login(), so a token that disappears because of an explicit
   * logout is not also reported as onLoginRemoved.
   */
  static boolean user_logged_out;
  
  /**
   * Implemented in native code. The SDK callbacks here post them to the GL thread through
   * runOnGLThread, but logout calls onLoggedOut on whatever thread calls logout.
   */
  public static native void onLoggedIn(SocialUser user);
  public static native void onLoginError(String name, long code);
  public static native void onLoggedOut();
  public static native void onLoginCancel();
  public static native void onLoginRemoved();
  public static native void onUpdateFriendList(SocialUser[] user_list);
  
  public static SocialUser getSocialUser()
  {
    return s_social_user;
  }
  
  public static void onCreate(Activity activity)
  {
    s_pActivity = activity;
    
    FacebookSdk.setAutoInitEnabled(true);
    FacebookSdk.setAutoLogAppEventsEnabled(true);
    FacebookSdk.setAdvertiserIDCollectionEnabled(false);
    FacebookSdk.fullyInitialize();
    
    // Must exist before onActivityResult runs, since that method uses it without a null check.
    s_pCallbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(s_pCallbackManager
      , new FacebookCallback<LoginResult>()
      {
        @Override
        public void onSuccess(LoginResult loginResult)
        {
          Runnable runnable = new Runnable()
          {
            public void run()
            {
              processLogin();
            }
          };
          // The login result is handed to the GL thread; processLogin then moves to the main
          // looper for the Graph request.
          MainActivity.getInstance().runOnGLThread(runnable);
        }
        
        @Override
        public void onCancel()
        {
          Runnable runnable = new Runnable()
          {
            public void run()
            {
              onLoginCancel();
            }
          };
          MainActivity.getInstance().runOnGLThread(runnable);
        }
        
        @Override
        public void onError(FacebookException error)
        {
          Runnable runnable = new Runnable()
          {
            public void run()
            {
              // The exception's hashCode is passed as the numeric code, so it identifies this
              // exception object rather than an SDK error code.
              onLoginError(error.getLocalizedMessage(), error.hashCode());
            }
          };
          MainActivity.getInstance().runOnGLThread(runnable);
        }
    });
    // Constructing the tracker starts tracking at once; OnDestroy stops it.
    accessTokenTracker = new AccessTokenTracker()
      {
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken)
        {
          // Reports onLoginRemoved only when the token becomes null while a user is reported and
          // no explicit logout happened.
          if(currentAccessToken == null && s_social_user != null && !user_logged_out)
          {
            s_social_user = null;
            Runnable runnable = new Runnable()
            {
              public void run()
              {
                onLoginRemoved();
              }
            };
            MainActivity.getInstance().runOnGLThread(runnable);
          }
        }
      };
  }
    
  public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Returns whether the SDK consumed the result; forwarding results here is what makes the
    // LoginManager callback fire.
    return s_pCallbackManager.onActivityResult(requestCode, resultCode, data);
  }
  
  public static void OnResume()
  {
    // Refreshes only when a token exists, the tracker was created and a user has been reported.
    if(AccessToken.getCurrentAccessToken() != null && accessTokenTracker != null && s_social_user != null)
    {
      AccessToken.refreshCurrentAccessTokenAsync();
    }
  }
  
  public static void OnDestroy()
  {
    if(accessTokenTracker != null)
    {
      accessTokenTracker.stopTracking();
    }
  }
  
  public static void login(boolean force)
  {
    // Cleared first so that a later token loss is reported again through onLoginRemoved.
    user_logged_out = false;
    
    // With force set, the login dialog is shown even while a valid token exists. Otherwise the
    // stored token is reused.
    if(force || (AccessToken.getCurrentAccessToken() == null) || AccessToken.getCurrentAccessToken().isExpired())
    {
      LoginManager.getInstance().logInWithReadPermissions(s_pActivity, Arrays.asList("public_profile", "user_friends"));
    }
    else
    {
      // Reuse path: no dialog and no LoginManager callback, and processLogin is called on the
      // caller's thread.
      processLogin();
    }
  }
  
  public static void logout()
  {
    // Cleared before logOut so the tracker's change callback finds no user and does not also send
    // onLoginRemoved.
    s_social_user = null;
    user_logged_out = true;
    
    LoginManager.getInstance().logOut();
    onLoggedOut();
  }
  
  public static final String getAccessToken()
  {
    // Returns an empty string, not null, when no token exists; getUserID follows the same rule.
    return (AccessToken.getCurrentAccessToken() == null) ? new String() : AccessToken.getCurrentAccessToken().getToken();
  }
  
  public static final String getUserID()
  {
    return (AccessToken.getCurrentAccessToken() == null) ? new String() : AccessToken.getCurrentAccessToken().getUserId();
  }
  
  private static void processLogin()
  {
    // Without a MainActivity instance it returns silently, and native code gets neither onLoggedIn
    // nor onLoginError.
    if(MainActivity.getInstance() == null)
    {
      return;
    }
    
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        try
        {
          GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback()
            {
              @Override
              public void onCompleted(final JSONObject object, final GraphResponse response)
              {
                Runnable runnable = new Runnable()
                {
                  public void run()
                  {
                    try
                    {
                      // A Graph error reaches native code as onLoginError with the SDK's error
                      // code.
                      if(response.getError() != null)
                      {
                        onLoginError(response.getError().getErrorMessage(), response.getError().getErrorCode());
                      }
                      else
                      {
                        SocialUser user = new SocialUser(object);
                        user.setID(getUserID());
                        user.setAccessToken(getAccessToken());
                
                        // The friends request is asynchronous and posts its result to the GL
                        // thread, so onUpdateFriendList normally arrives after onLoggedIn.
                        processFriends();
                
                        onLoggedIn(user);    
                      
                        // Set only after onLoggedIn returns. If building the user or onLoggedIn
                        // throws, the catch reports onLoginError and the field keeps its old
                        // value.
                        s_social_user = user;
                      }
                    }
                    catch(final Exception ex)
                    {
                      ex.printStackTrace();
                      onLoginError(ex.getLocalizedMessage(), ex.hashCode());
                    }
                  }
                };
                MainActivity.getInstance().runOnGLThread(runnable);
              }
          });
      
          final Bundle parameters = new Bundle();
          // Asks for the name, a 100 by 100 picture and the friends edge in one call.
          parameters.putString("fields", "name,picture.width(100).height(100),friends");
          request.setParameters(parameters);
          request.executeAsync();
        } 
        catch(final Exception ex)
        {
          // Failures while building or sending the request are only printed, and native code gets
          // no callback.
          ex.printStackTrace();
        }
      }
    };
    
    // The "me" request is built and sent from the main looper.
    new Handler(MainActivity.getInstance().getMainLooper()).post(runnable);
  }
  
  private static void processFriends()
  {
    final Bundle parameters = new Bundle();
    parameters.putString("fields", "name,picture.width(100).height(100)");
      
    new GraphRequest(
      AccessToken.getCurrentAccessToken(),
      "/me/friends",
      parameters,
      HttpMethod.GET,
      new GraphRequest.Callback()
        {
          public void onCompleted(final GraphResponse response)
          {
            Runnable runnable = new Runnable()
            {
              public void run()
              {
                // Errors only log a warning; native code is not told.
                if(response.getError() == null)
                {
                  SocialUser[] user_list = getSocialUserList(response.getJSONObject());
                  // An empty or unparsable list yields null, so onUpdateFriendList is never called
                  // with zero friends.
                  if(user_list != null)
                  {
                    onUpdateFriendList(user_list);
                  }
                }
                else
                {
                  Log.w("processFriends error", response.getError().getErrorMessage());
                }
              }
            };
            MainActivity.getInstance().runOnGLThread(runnable);
          }
        }
    ).executeAsync();
  }
  
  private static SocialUser[] getSocialUserList(final JSONObject object)
  {
    final String KEY_DATA = "data";
    try
    {
      List<SocialUser> user_list = new ArrayList<SocialUser>();
      JSONArray jsArray = object.getJSONArray(KEY_DATA);
      for(int i = 0; i < jsArray.length(); i++)
      {
        JSONObject user = jsArray.getJSONObject(i);
        user_list.add(new SocialUser(user));
      }
      // For example, a data array of 3 entries returns an array of 3 users, while an empty data
      // array returns null.
      return (user_list.size() == 0) ? null : user_list.toArray(new SocialUser[user_list.size()]);
    }
    catch(final JSONException ex)
    {
    }
    // Reached when getJSONArray or getJSONObject throws, for instance when "data" is missing; the
    // exception is discarded.
    return null;
  }
}
