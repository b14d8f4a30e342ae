package com.quarinia.android.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * GCM Message Handler<BR>
 * this code use for handler message from GCM server<BR>
 * and shows a notification which opens the app
 *
 */
@SuppressWarnings("deprecation")
public class GcmIntentService extends IntentService {
	/**
	 * TAG for logging data
	 */
    public static final String TAG = "Unity";
    /**
     * ID for global notification using at running time
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * Message builder
     */
    NotificationCompat.Builder builder;
    
    /**
     * Manager for notifications
     */
    private NotificationManager mNotificationManager;

    /**
     * constructor
     */
    public GcmIntentService() {
        // The name labels the worker thread; IntentService handles one intent at a time off the
        // main thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       
        // Assumes the intent has extras; if getExtras returns null, the isEmpty call throws.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        

        // The wakeful intent is still completed below, even when extras are empty or the message
        // type is ignored.
        if (!extras.isEmpty()) { 

            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // Send errors are ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // Deleted messages are ignored.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	// A fixed delay of about 500 ms, five steps of 100 ms, which holds the wake lock
            	// that long before the notification is posted.
            	for (int i=0; i<5; i++) {
                    Log.i(TAG, "Working... " + (i+1)
                            + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
               
                // Post notification of received message.
            	String title = extras.getString("title");
            	String subText = extras.getString("message");
            	sendNotification( title, subText );
                // Logs the whole payload, including title and message.
                Log.i(TAG, "Received: " + extras.toString() );

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    // Put the data into the notification and send it.
    private void sendNotification(String title, String msg) {
        mNotificationManager = (NotificationManager)
        		getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens the Unity activity; request code 0 and flags 0 reuse any
        // matching PendingIntent that already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(getApplicationContext(), UnityPlayerNativeActivity.class), 0);

        // Vibration timings in ms, alternating wait and vibrate, starting with no delay.
        long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100};
        		
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                .setSmallIcon(this.getApplicationInfo().icon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg))
        		.setVibrate(pattern)
                .setContentText(msg);

        mBuilder.setContentIntent(contentIntent);
        // A fixed id of 1, so each new message replaces the notification already shown instead of
        // stacking.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
