/*
 * Robolectric tests of Application and Util against a started UnityPlayerNativeActivity. They
 * cover what initialize takes, how setData, dispatchEvent and sendEmail shape their output, and
 * how the device, network and package checks answer. setUp clears Unity's recorded messages,
 * starts the activity and initializes the application, so each test sees that activity as current
 * and an empty message list.
 */
package com.quarinia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarinia.android.manager.ApplicationDataManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
	private Activity activity;
	private Application app;

	@Before
	public void setUp() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
		app = Application.getInstance();
		app.initialize();
	}

	@Test
	public void initializeTakesUnitysActivity() {
		assertSame(activity, app.currentActivity);
	}

	@Test
	public void setDataStoresLanguageAndPushServerOnly() {
		app.setData("language", "ko");
		app.setData("pushServerURL", "http://push.example/");
		// An unknown key goes through without throwing and leaves both stored values as set.
		app.setData("other", "ignored");
		assertEquals("ko", ApplicationDataManager.data.language);
		assertEquals("http://push.example/register_id.jsp", Constants.getAbsURL(Constants.REGIST_ID));
	}

	@Test
	public void defaultLanguageAndAmazon() {
		// getDefaultLanguage follows the default locale; for example, Locale.KOREA gives ko.
		Locale.setDefault(Locale.KOREA);
		assertEquals("ko", app.getDefaultLanguage());
		// Changing the manufacturer between calls changes isAmazon's answer.
		ShadowBuild.setManufacturer("AMAZON");
		assertTrue(app.isAmazon());
		ShadowBuild.setManufacturer("samsung");
		assertFalse(app.isAmazon());
	}

	@Test
	public void sendEmailStartsMailChooser() {
		app.sendEmail("a@b.c", "Hi", "Body");
		// The activity's next started intent is a chooser that wraps the mail intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void dispatchEventSendsJsonToUnity() {
		app.dispatchEvent("iabEventHandler", "EVENT", "payload");
		// The recorded line names the receiver, followed by the JSON object of type and data.
		assertEquals("Application Data/iabEventHandler: {\"type\":\"EVENT\",\"data\":\"payload\"}",
				UnityPlayer.messages.get(0));
	}

	@Test
	public void networkEnabledOnlyWhenMobileOrWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile still connecting with no Wi-Fi info counts as no network; a connected Wi-Fi is
		// enough.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(Util.isNetworkEnable());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Util.isNetworkEnable());
	}

	@Test
	public void packageExistsOnlyWhenInstalled() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.game";
		// Only the package installed into the shadow package manager is reported as existing.
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertTrue(Util.isPackageExisted("com.example.game"));
		assertFalse(Util.isPackageExisted("com.example.missing"));
	}
}
