// Stand-in for Twitter's TweetComposer: builds the intent that hands a tweet to the Twitter app.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
    public static class Builder {
        private String text;
        private URL url;
        private Uri image;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        /** An ACTION_SEND for the Twitter app: the text, then the link, and the image as EXTRA_STREAM. */
        public Intent createIntent() {
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            // The intent is always addressed to the Twitter app, while Twitter's builder falls
            // back to a web tweet intent when that app is not installed.
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.twitter.android")
                    .putExtra(Intent.EXTRA_TEXT, body);
            if (image != null) {
                intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, image);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
