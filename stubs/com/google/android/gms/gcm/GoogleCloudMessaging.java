/*
 * Registers without any network call: register returns a name-based UUID of the package and the
 * colon-joined sender ids, so the same senders always give the same id, unlike the server-issued
 * ids of GCM.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' GCM client, which no registry serves. It registers no device
 * with Google: the registration id is made from the sender id and the app's package.
 */
public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** Blocks like the real call; an empty sender id fails as a wrong one does. */
    public String register(String... senderIds) throws IOException {
        final StringBuilder key = new StringBuilder(context.getPackageName());
        for (String senderId : senderIds) {
            if (senderId == null || senderId.isEmpty()) {
                throw new IOException("INVALID_SENDER");
            }
            key.append(':').append(senderId);
        }
        return UUID.nameUUIDFromBytes(key.toString().getBytes()).toString();
    }

    /** The type that GCM puts on the message intent; a plain message when none is given. */
    public String getMessageType(Intent intent) {
        final String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
