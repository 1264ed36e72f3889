/*
 * Handles the result of a social sign-in dialog. A completed sign-in passes the prediction list
 * given at construction to the delegate, and an error shows its message as a short toast.
 * Cancelling or backing out calls nothing, so the delegate hears only of success.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.UserPrediction;

import java.util.ArrayList;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;

/**
 * Answers the Facebook sign-in: a completed sign-in hands the predictions to the delegate, an
 * error is shown as a toast.
 */
public class SocialMediaResponseListener implements DialogListener {

	/**
	 * The delegate gets the same list object the listener was built with, not a copy.
	 */
	public interface AuthenticationDelegate {
		void authenticated(List<UserPrediction> facebookPredictionList);
	}

	private Context context;
	private AuthenticationDelegate authenticationDelegate;
	private List<UserPrediction> facebookPredictionList;

	public SocialMediaResponseListener(Context context, AuthenticationDelegate authenticationDelegate,
			List<UserPrediction> facebookPredictionList) {
		this.context = context;
		this.authenticationDelegate = authenticationDelegate;
		this.facebookPredictionList = facebookPredictionList;
	}

	/**
	 * Starts the delegate with a new empty list, so a completed sign-in reports no predictions.
	 */
	public SocialMediaResponseListener(Context context, String message, AuthenticationDelegate authenticationDelegate) {
		this(context, authenticationDelegate, new ArrayList<UserPrediction>());
	}

	@Override
	public void onComplete(Bundle values) {
		authenticationDelegate.authenticated(facebookPredictionList);
	}

	@Override
	public void onError(SocialAuthError error) {
		Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Cancelling does nothing: no toast and no call to the delegate.
	 */
	@Override
	public void onCancel() {
	}

	/**
	 * Backing out of the dialog does nothing either.
	 */
	@Override
	public void onBack() {
	}
}
