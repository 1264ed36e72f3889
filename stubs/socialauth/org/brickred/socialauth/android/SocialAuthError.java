/*
 * Stand-in for the SocialAuth Android library's SocialAuthError.
 */
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
    public SocialAuthError(String message) {
        super(message);
    }
}
