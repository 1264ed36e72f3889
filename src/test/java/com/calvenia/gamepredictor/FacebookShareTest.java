/*
 * Checks what the app posts through SocialAuthAdapter when predictions are submitted or a group
 * code is shared, by comparing the adapter's static POSTS list with the expected texts. Each test
 * signs in through openMain, acts on the schedule or the leaderboard, and waits for the toast that
 * ends the action before reading POSTS. The checked state of the share item is kept in default
 * shared preferences, and the second test reads it back from there.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class FacebookShareTest extends BackendTestCase {

    /**
     * Picks the first team of the Valley Lions cricket row and types both scores, so the posted
     * text covers the winner sentence and both score sentences.
     */
    private static void predictValleyLions(MainActivity main) {
        View cricket = matchRow(main, "Valley Lions");
        cricket.findViewById(R.id.team1_button).performClick();
        ((EditText) cricket.findViewById(R.id.predict_score1_editText)).setText("150");
        ((EditText) cricket.findViewById(R.id.predict_score2_editText)).setText("1");
    }

    @Test
    public void submitPostsEachPredictionWithTheSportTemplateFilledIn() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        predictValleyLions(main);
        // Selecting menu item 104 submits the queued prediction; because sharing starts checked,
        // the expected result is the Facebook success toast.
        select(main, optionsMenu(main), 104);
        waitForToast("Successfully posted on Facebook");
        // The text shows the cricket template filled in: the score 150 becomes "150 runs" while
        // the score 1 becomes the singular "1 run".
        assertEquals(Arrays.asList("I have predicted that Valley Lions will win the match. Valley Lions will score 150 runs."
                + " Coast Riders will score 1 run."), SocialAuthAdapter.POSTS);
    }

    @Test
    public void uncheckedShareItemPostsNothingAndIsRemembered() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        Menu menu = optionsMenu(main);
        assertTrue(menu.findItem(R.id.action_facebookshare).isChecked());
        select(main, menu, R.id.action_facebookshare);
        assertFalse(menu.findItem(R.id.action_facebookshare).isChecked());
        // The preference is read with true as its default, so this assertion passes only if
        // unchecking the item stored an explicit false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(main.getString(R.string.is_facebook_share_on), true));

        predictValleyLions(main);
        select(main, menu, 104);
        waitForToast("Prediction saved successfully");
        // An empty POSTS list after the save toast shows that the prediction was stored without
        // anything being posted.
        assertEquals(Collections.emptyList(), SocialAuthAdapter.POSTS);

        // Checked again, the next submit posts only its own prediction.
        select(main, menu, R.id.action_facebookshare);
        matchRow(main, "North Athletic").findViewById(R.id.team1_button).performClick();
        select(main, menu, 104);
        waitForToast("Successfully posted on Facebook");
        // No scores were typed for this match, so the football template reports "0 goals" for each
        // team.
        assertEquals(Arrays.asList("I have predicted that North Athletic will win the match. North Athletic will score 0 goals."
                + " South Wanderers will score 0 goals."), SocialAuthAdapter.POSTS);
    }

    @Test
    public void groupCodeIsPostedAsAStatus() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, 3).get();
        groupSpinner(board).setSelection(1);
        waitForRows(board, 0, "bob 4", "alice 1", "carol 0");
        // The leaderboard's share item is fired through onMenuItemSelected with a RoboMenuItem
        // rather than through an inflated menu; the expected status carries the store link and
        // OFC123, the code of the group at spinner position 1.
        board.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL,
                new org.robolectric.fakes.RoboMenuItem(R.id.action_facebookshare));
        waitForToast(" Successfully posted on Facebook");
        assertEquals(Arrays.asList("Take a look at \"Sports Predictator\" - market://details?id=com.calvenia.gamepredictor.\n"
                + " Join my group with group code \nOFC123"), SocialAuthAdapter.POSTS);
    }
}
