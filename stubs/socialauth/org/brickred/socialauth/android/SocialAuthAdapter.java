/*
 * Stand-in for the SocialAuth Android library's SocialAuthAdapter (sign-in and posting to social
 * networks), which no registry here serves. Sign-in completes at once; each post is logged, kept
 * in POSTS and answered with status 200. Nothing leaves the machine.
 */
package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK
    }

    /** The messages posted, oldest first. */
    public static final List<String> POSTS = new ArrayList<String>();

    private static final int STATUS_OK = 200;

    private final DialogListener dialogListener;
    private Provider provider;

    public SocialAuthAdapter(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void authorize(Context context, Provider provider) {
        this.provider = provider;
        dialogListener.onComplete(new Bundle());
    }

    public void updateStory(String message, String name, String caption, String description, String link,
                            String pictureUrl, SocialAuthListener<Integer> listener)
            throws UnsupportedEncodingException {
        Log.i("SocialAuthAdapter", "story: " + message + " | " + name + " | " + caption + " | "
                + description + " | " + link + " | " + pictureUrl);
        post(message, listener);
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAsStory) {
        Log.i("SocialAuthAdapter", "status: " + message);
        post(message, listener);
    }

    private void post(String message, SocialAuthListener<Integer> listener) {
        POSTS.add(message);
        listener.onExecute(provider.name().toLowerCase(), STATUS_OK);
    }
}
