/*
 * Bridges Unity to the Twitter kit through one lazily created instance. initialize stores the
 * current Unity activity and starts Fabric with the given key and secret. Later calls use that
 * stored activity to check for the installed Twitter app and to start the login or compose
 * activities, handing the text, url and image path over as extras. Results flow back through
 * dispatchEvent. initialize must run before any method that uses the stored activity.
 */
package com.quarinia.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;
import com.unity3d.player.UnityPlayer;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterProxy {
    private static TwitterProxy _instance;

    public static TwitterProxy getInstance() {
        if (_instance == null) {
            _instance = new TwitterProxy();
        }
        return _instance;
    }

    public void initialize(String key, String secret) {
        _rootAct = UnityPlayer.currentActivity;

        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);
        Fabric.with(_rootAct.getApplicationContext(), new Twitter(authConfig));
    }

    /**
     * Returns true only when getPackageInfo finds the package, because NameNotFoundException means
     * it is not installed.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager packageManager = _rootAct.getPackageManager();
        boolean installed = false;
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public boolean getEnable()
    {
        return isPackageExisted("com.twitter.android");
    }

    public boolean isLoggedIn()
    {
        // Logged in means the session manager holds an active session.
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        return session != null;
    }

    public void startLogin()
    {
        Intent intent = new Intent(_rootAct, TwitterLoginActivity.class);
        _rootAct.startActivity(intent);
    }

    public void compose(String message, String url, String imagePath)
    {
        Intent intent = new Intent(_rootAct, TwitterComposeActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("url", url);
        intent.putExtra("imagePath", imagePath);
        _rootAct.startActivity(intent);
    }

    /**
     * Wraps type and data in a JSON object and sends it to methodName on the Unity object named
     * "Application Data"; for example, WRITE_COMPLETE with empty data.
     */
    public void dispatchEvent(String methodName, String type, String data) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage("Application Data", methodName, event.toString());
    }

    private Activity _rootAct;
}
