/*
 * Bridges a Unity game to Android services. A lazily created singleton holds the current activity,
 * the GCM proxy and the two billing objects. It reports results back to Unity as JSON strings
 * through dispatchEvent. The static get and post methods send HTTP requests through one shared
 * client after prefixing Constants.BASE_URL. initialize must run before sendEmail or the billing
 * code, because currentActivity stays null until then.
 */
package com.quarinia.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.quarinia.amazon.inappbilling.IABAmazon;
import com.quarinia.android.gcm.GcmProxy;
import com.quarinia.android.inappbilling.IAB;
import com.quarinia.android.manager.ApplicationDataManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Application {
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static Application _instance;
	
	private GcmProxy _gcm;
	private IAB _iab;
	private IABAmazon _iabAmazon;
	
	public static Application getInstance (){
		if(_instance == null )
		{
			// Enforcer is package-private, so code outside this package cannot name it to call the
			// constructor.
			_instance = new Application(new Enforcer());
		}
		return _instance;
	}
	

	
	public Activity currentActivity;
	private static AsyncHttpClient client = new AsyncHttpClient();
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
	    client.get(Constants.getAbsURL(url), params, responseHandler);
	}
	
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		final String absURL = Constants.getAbsURL(url);
		System.out.println(absURL);
	    client.post(absURL, params, responseHandler);
	}
	
	public static void LOG(String msg)
	{
		Log.d("Unity", msg);
	}
	
	
    public Application(Enforcer enforcer) {
    	
    }
    
    /**
     * Lower-cases the manufacturer and matches "amazon" anywhere in it, so "Amazon" gives true.
     */
    public boolean isAmazon (){
		String manufacturer = Build.MANUFACTURER;
		
		return manufacturer.toLowerCase().indexOf("amazon") != -1;
	}
    
    public IAB getIAB(){
    	return _iab;
    }
	
	public void setData (String key, String data){
		ApplicationDataManager.getInstance().setValue(key, data);
	}
	
	public void initialize (){
		LOG("Android Initialized");
		
		currentActivity = UnityPlayer.currentActivity;
	}
	
	public String getDefaultLanguage (){
		return Locale.getDefault().getLanguage();
	}
	
	public void initializeGCM (String senderID){
		_gcm = new GcmProxy();
		
		_gcm.start(senderID);
	}

	/**
	 * The array is copied into an ArrayList. Each call replaces the earlier IAB, and the billing
	 * listeners reach it through getIAB.
	 */
	public IAB initializeIAB(String [] skuList, String base64EncodedPublicKey){
		_iab = new IAB();
		_iab.initialize(new ArrayList<String> (Arrays.asList(skuList)), base64EncodedPublicKey);
		return _iab;
	}
	
	/**
	 * The second argument is not used.
	 */
	public IABAmazon initializeIABAmazon(String [] skuList, String temp){
		_iabAmazon = new IABAmazon();
		_iabAmazon.initialize(new ArrayList<String> (Arrays.asList(skuList)));
		
		return _iabAmazon;
	}
	
	public void sendEmail (String receiver, String title, String body){
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{receiver});
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT   , body);

		// A missing handler is swallowed, so Unity gets no event either way.
		try {
		    currentActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
		}

	}
	
	/**
	 * Sends a JSON object to the Unity object "Application Data", calling the given method. For
	 * example, ("iabEventHandler", "VERIFY_COMPLETE", "true") sends
	 * {"type":"VERIFY_COMPLETE","data":"true"}. If a put fails, the body is still sent with
	 * whatever fields were added.
	 */
	public void dispatchEvent (final String method, final String event, final String message){
		JSONObject body = new JSONObject();
		
		try {
			body.put("type", event);
			body.put("data", message);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage("Application Data", method, body.toString());
	}
}
