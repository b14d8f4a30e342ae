/*
 * Static helpers that ask Android system services whether mobile data or Wi-Fi is connected and
 * whether a package is installed.
 */
package com.quarinia.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayer;

public class Util {
	/**
	 * Reads Unity's activity directly, so it does not depend on Application.initialize. Returns
	 * true if either network type reports CONNECTED, and false if both are absent or in any other
	 * state.
	 */
	public static boolean isNetworkEnable (){
		ConnectivityManager cm = 
				(ConnectivityManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);


		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


		if( (mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED) ||
				(wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED)
				){

			return true;    
		}

		return false;
	}
	
	/**
	 * Needs Application.initialize to have set currentActivity first. NameNotFoundException is
	 * taken to mean the package is not installed.
	 */
	public static boolean isPackageExisted(String targetPackage){ 
       PackageManager pm = Application.getInstance().currentActivity.getPackageManager();
       boolean installed      =false; 
       try{ 
              pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA); 
              installed =true; 
       } catch(PackageManager.NameNotFoundException e){ 
              installed =false; 
       } 
       return installed; 
}
}
