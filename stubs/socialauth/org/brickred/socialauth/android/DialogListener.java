/*
 * Stand-in for the SocialAuth Android library's DialogListener: the answer to a sign-in.
 */
package org.brickred.socialauth.android;

import android.os.Bundle;

public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
