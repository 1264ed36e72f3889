package com.calvenia.gamepredictor;

/**
 * Told when the back key closes the keyboard of an EditTextBackEvent.
 */
public interface EditTextImeBackListener {
	void onImeBack(EditTextBackEvent ctrl, String text, int position, boolean firsTeam);
}
