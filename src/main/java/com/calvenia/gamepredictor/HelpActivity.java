/*
 * Shows the help layout; the screen has no logic of its own.
 */
package com.calvenia.gamepredictor;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help screen.
 */
public class HelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
