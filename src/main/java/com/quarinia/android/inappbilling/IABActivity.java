/*
 * Hosts the purchase flow. On creation it hands itself to IAB.startPurchaseIntent, and it forwards
 * each activity result to IAB, falling back to the default handler when IAB does not handle it. It
 * finishes after every result.
 */
package com.quarinia.android.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quarinia.android.Application;

public class IABActivity extends Activity{
	public IABActivity (){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Application.getInstance().getIAB().startPurchaseIntent(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( !Application.getInstance().getIAB().onActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		finish();
	}
}
