/*
 * Stand-in for the SocialAuth Android library's SocialAuthListener: the answer to a post.
 */
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
    void onExecute(String provider, T t);

    void onError(SocialAuthError e);
}
