/*
 * Turns launch extras into a tweet composer. It reads the message, an optional url and an optional
 * local image path, builds a TweetComposer intent and starts it for a result. When that result
 * comes back under its request code, it reports WRITE_COMPLETE or WRITE_FAIL to Unity through
 * TwitterProxy.
 */
package com.quarinia.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class TwitterComposeActivity extends Activity {

    /**
     * Tags the composer launch so onActivityResult can tell its answer apart from any other
     * request.
     */
    private final static int TWEET_COMPOSER_REQUEST_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_compose);

        Intent actIntent = getIntent();

        String message = actIntent.getStringExtra("message");
        TweetComposer.Builder builder = new TweetComposer.Builder(this).text(message);
        String urlStr = actIntent.getStringExtra("url");
        // A missing url extra skips this step; a malformed one is logged and the tweet is composed
        // without a link.
        if(urlStr != null)
        {
            try{
                URL url = new URL(urlStr);
                builder.url(url);
            }catch(MalformedURLException e)
            {
                e.printStackTrace();
            }
        }

        String imagePath = actIntent.getStringExtra("imagePath");
        // The path is treated as a local file, and Uri.fromFile turns it into a file URI for the
        // composer image.
        if(imagePath != null)
        {
            File imageFile = new File(imagePath);
            Uri imageUri = Uri.fromFile(imageFile);
            builder.image(imageUri);
        }

        startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // Either answer closes this activity, so no empty screen stays over the game.
            if(resultCode == RESULT_OK) {
                Log.d("Unity", "post success");
                TwitterProxy.getInstance().dispatchEvent("twitterAndroidHandler","WRITE_COMPLETE", "");
                finish();
            }
            else
            {
                // Any result code other than RESULT_OK lands here, so a cancelled composer also
                // reports WRITE_FAIL.
                Log.d("Unity", "post cancel");
                TwitterProxy.getInstance().dispatchEvent("twitterAndroidHandler","WRITE_FAIL", "");
                finish();
            }
        }
    }
}
