// Stand-in for Fabric, which starts the SDK kits of an app.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            // Each kit starts at once on the caller's thread, while Fabric runs kit initialization
            // in the background.
            kit.onStart(context);
        }
    }
}
