package com.calvenia.gamepredictor;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen: the app's name and version.
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
