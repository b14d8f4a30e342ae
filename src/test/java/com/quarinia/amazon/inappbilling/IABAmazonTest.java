/*
 * Robolectric tests for IABAmazon, using a PurchasingService the test configures and a UnityPlayer
 * that records every message it is sent. setUp resets both and gives the store one user and one
 * consumable. It then starts Unity's activity, initializes Application and IABAmazon with one
 * known and one unknown sku, and drains the main looper so the setup answers arrive. Each test
 * then checks the messages in arrival order, parsing the JSON that follows the receiver prefix.
 */
package com.quarinia.amazon.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.quarinia.android.Application;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IABAmazonTest {
    private IABAmazon iab;

    @Before
    public void setUp() {
        // Cleared first so message indexes count from this setUp. Setup always leaves two
        // messages, which is why the tests start reading at index 2.
        UnityPlayer.messages.clear();
        PurchasingService.reset();
        PurchasingService.setUser("user-1", "US");
        PurchasingService.addProduct(new Product("gem_10", ProductType.CONSUMABLE, "$0.99", "10 Gems", "A bag"));
        // Started before initialize, which takes Unity's activity as the current one.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        Application.getInstance().initialize();
        // gone is not a product of the store, so it appears as unavailable in getProducts.
        iab = Application.getInstance().initializeIABAmazon(new String[] {"gem_10", "gone"}, "");
        // Store answers arrive through the main looper, and nothing is delivered until it is
        // idled.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The i-th message to iabEventHandler, as {"type", "data"}. */
    private static JSONObject event(int i) throws Exception {
        final String line = UnityPlayer.messages.get(i);
        assertTrue(line, line.startsWith("Application Data/iabEventHandler: "));
        // Parses from the first brace, skipping the receiver prefix.
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    private static void assertEvent(int i, String type, String data) throws Exception {
        assertEquals(type, event(i).getString("type"));
        assertEquals(data, event(i).getString("data"));
    }

    @Test
    public void initializeGetsTheStoresUser() throws Exception {
        assertEquals(2, UnityPlayer.messages.size());
        assertEvent(0, "INITIALIZE_COMPLETE", "");
        assertEquals("GET_USER_SUCCESS", event(1).getString("type"));
        final JSONObject user = new JSONObject(event(1).getString("data"));
        assertEquals("user-1", user.getString("userId"));
        assertEquals("US", user.getString("marketPlace"));

        // A store with no user: the second initialize still completes, but the user lookup fails.
        PurchasingService.setUser(null, null);
        Application.getInstance().initializeIABAmazon(new String[] {"gem_10"}, "");
        idle();
        assertEvent(2, "INITIALIZE_COMPLETE", "");
        assertEvent(3, "GET_USER_FAILED", "FAILED");
    }

    @Test
    public void getProductsListsKnownSkusAndLogsUnknown() throws Exception {
        iab.getProducts();
        idle();
        assertEquals("GET_PRODUCT_SUCCESS", event(2).getString("type"));
        final JSONArray skus = new JSONObject(event(2).getString("data")).getJSONArray("skuList");
        // Only gem_10 is listed; gone is left out of the list and logged under the Unity tag
        // instead.
        assertEquals(1, skus.length());
        final JSONObject gem = skus.getJSONObject(0);
        assertEquals("gem_10", gem.getString("sku"));
        assertEquals("CONSUMABLE", gem.getString("type"));
        assertEquals("$0.99", gem.getString("price"));
        assertEquals("10 Gems", gem.getString("title"));
        assertEquals("A bag", gem.getString("desc"));
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("Unavailable SKU:gone")));
    }

    @Test
    public void purchaseFailsUnpaidOrUnknownThenSucceedsOnceWhenPaid() throws Exception {
        // Before setPaid, the store refuses gem_10 with FAILED and answers an unknown sku with
        // INVALID_SKU. Both calls happen before the looper idles, and the answers arrive in call
        // order.
        iab.purchase("gem_10");
        iab.purchase("nope");
        idle();
        assertEvent(2, "PURCHASE_FAILED", "FAILED");
        assertEvent(3, "PURCHASE_FAILED", "INVALID_SKU");

        PurchasingService.setPaid("gem_10");
        iab.purchase("gem_10");
        // Buying the same sku a second time is refused as ALREADY_PURCHASED, and no further
        // message follows, six in all.
        iab.purchase("gem_10");
        idle();
        assertEquals("PURCHASE_SUCCESS", event(4).getString("type"));
        final JSONObject bought = new JSONObject(event(4).getString("data"));
        assertEquals("gem_10", bought.getString("sku"));
        assertEquals("CONSUMABLE", bought.getString("productType"));
        assertTrue(bought.getString("orderId").length() > 0);
        assertTrue(bought.getString("purchaseTime").length() > 0);
        assertEvent(5, "PURCHASE_FAILED", "ALREADY_PURCHASED");
        assertEquals(6, UnityPlayer.messages.size());
    }

    @Test
    public void restoreGivesTheReceiptsHeld() throws Exception {
        PurchasingService.setPaid("gem_10");
        iab.purchase("gem_10");
        iab.restore();
        idle();
        // The purchase's own order id, used to match the restored receipt to it.
        final String orderId = new JSONObject(event(2).getString("data")).getString("orderId");
        assertEquals("GET_RESTORE_SUCCESS", event(3).getString("type"));
        final JSONObject restore = new JSONObject(event(3).getString("data"));
        assertEquals("user-1", restore.getString("userId"));
        final JSONArray receipts = restore.getJSONArray("restore");
        assertEquals(1, receipts.length());
        assertEquals(orderId, receipts.getJSONObject(0).getString("orderId"));
        assertEquals("gem_10", receipts.getJSONObject(0).getString("sku"));
    }
}
