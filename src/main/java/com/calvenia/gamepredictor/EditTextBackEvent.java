/*
 * An EditText that, when back is released while the keyboard is up, calls its listener with the
 * current text plus the position and team flag stored with the listener, so one listener can serve
 * many score fields.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells its listener, with its text, when the back key closes the keyboard.
 */
public class EditTextBackEvent extends EditText {

	private EditTextImeBackListener onImeBackListener;
	private int position;
	private boolean firstTeam;

	public EditTextBackEvent(Context context) {
		super(context);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// onKeyPreIme sees the back key before the keyboard handles it; checking ACTION_UP makes
		// one press report once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
				&& onImeBackListener != null) {
			onImeBackListener.onImeBack(this, getText().toString(), position, firstTeam);
		}
		// The event is still passed on, so the keyboard closes as usual after the listener runs.
		return super.onKeyPreIme(keyCode, event);
	}

	public void setOnEditTextImeBackListener(EditTextImeBackListener listener, int position, boolean firstTeam) {
		this.onImeBackListener = listener;
		this.position = position;
		this.firstTeam = firstTeam;
	}
}
