/*
 * Gets a GCM registration id for a sender and posts it, with the saved language, to the push
 * server's registration path. start reads the app's current activity once and registers on a new
 * thread. It then goes back to that activity's main thread to build and send the request. A failed
 * registration is only logged and sends nothing, and the server's answer is also only logged,
 * whether it succeeds or fails.
 */
package com.quarinia.android.gcm;

import android.app.Activity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarinia.android.Application;
import com.quarinia.android.Constants;
import com.quarinia.android.manager.ApplicationDataManager;

import java.io.IOException;

import cz.msebera.android.httpclient.Header;

/**
 * Registers the device with GCM and hands the registration id to the game's push server.
 */
public class GcmProxy {

    public void start(final String senderID) {
        // Read once, before the thread starts: both the GCM instance and the return to the main
        // thread go through this activity.
        final Activity activity = Application.getInstance().currentActivity;

        // register blocks, so it runs off the main thread; the post goes out from the main thread.
        new Thread(new Runnable() {
            public void run() {
                final String regId;
                try {
                    regId = GoogleCloudMessaging.getInstance(activity).register(senderID);
                } catch (IOException e) {
                    Application.LOG("GCM register failed: " + e.getMessage());
                    // Without an id nothing is sent, and no retry follows.
                    return;
                }
                Application.LOG("GCM registered: " + regId);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        sendRegistrationId(regId);
                    }
                });
            }
        }).start();
    }

    private void sendRegistrationId(String regId) {
        RequestParams params = new RequestParams();
        params.put("regId", regId);
        params.put("language", ApplicationDataManager.data.language);

        Application.post(Constants.REGIST_ID, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Application.LOG("GCM registration id sent: " + statusCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Application.LOG("GCM registration id not sent: " + statusCode + " " + error);
            }
        });
    }
}
