/*
 * Tests the schedule screen: a ViewPager of dated pages whose rows show matches, predictions and
 * results, plus the menu actions for submitting, refreshing, help and about. Taps on a row's
 * buttons and score fields land in the static MainActivity.userPredictionsListToPost. A submit
 * sends that list to the backend and empties it, and the queued helper asserts the list holds
 * exactly one entry. Backend records are seeded, changed or deleted through the REST helpers
 * before the screen opens, and waitFor or waitForToast lets asynchronous loads finish.
 * BaseActivity.listOfGroups is polled so that a submit runs only after the user's groups have
 * loaded.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenia.gamepredictor.data.UserPrediction;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends BackendTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the ImageView's drawable was created from, read through its
     * Robolectric shadow, so images can be compared with R.drawable constants.
     */
    private static int imageOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void showPage(MainActivity main, int page) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return true;
            }
        });
    }

    @Test
    public void scheduleOpensOnTodayWithEachMatchState() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // There are five date pages, and the pager opens on index 2, the page holding today's
        // matches in this data.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // The Coast Riders match is in progress, so its team buttons are disabled and the
        // instruction text is hidden. The North Athletic match has not started, so its buttons and
        // score fields are enabled.
        View inProgress = matchRow(main, "Coast Riders");
        assertEquals("Hill Rangers", text(inProgress, R.id.team2_button));
        assertEquals("Coast Park", text(inProgress, R.id.venue_textView));
        assertEquals("Premier Cricket League", text(inProgress, R.id.match_details_league_texview));
        assertEquals("Cricket", text(inProgress, R.id.match_details_sport_type_texview));
        assertEquals(R.drawable.icon_cricket, imageOf(inProgress, R.id.match_details_sport_type_imageview));
        assertFalse(inProgress.findViewById(R.id.team1_button).isEnabled());
        assertEquals(View.INVISIBLE, inProgress.findViewById(R.id.instruct_textView).getVisibility());

        View upcoming = matchRow(main, "North Athletic");
        assertTrue(upcoming.findViewById(R.id.team1_button).isEnabled());
        assertTrue(upcoming.findViewById(R.id.predict_score1_editText).isEnabled());
        assertEquals("predict the score", text(upcoming, R.id.predict_textView));
        assertEquals("Football", text(upcoming, R.id.match_details_sport_type_texview));
        assertEquals(R.drawable.icon_football, imageOf(upcoming, R.id.match_details_sport_type_imageview));

        // Page 0 holds a finished cricket match, 182 to 165, won by team 1, where the saved
        // prediction of 180 is marked correct. Page 1's River United match is marked incorrect.
        showPage(main, 0);
        View finished = matchRow(main, "Harbour Hawks");
        assertEquals("182", text(finished, R.id.score1_label));
        assertEquals("165", text(finished, R.id.score2_label));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.team1_win_imageview).getVisibility());
        assertEquals(View.INVISIBLE, finished.findViewById(R.id.team2_win_imageview).getVisibility());
        assertEquals(R.drawable.prediction_correct, imageOf(finished, R.id.correct_incorrect_image));
        assertEquals("180", text(finished, R.id.predict_score1_editText));

        showPage(main, 1);
        View draw = matchRow(main, "River United");
        assertEquals("1", text(draw, R.id.score1_label));
        assertEquals(R.drawable.prediction_incorrect, imageOf(draw, R.id.correct_incorrect_image));

        // Page 4's match has empty team names and a placeholder venue. Its team buttons are
        // disabled and its predict prompt is hidden.
        showPage(main, 4);
        View noTeams = matchRow(main, "");
        assertEquals("Final venue to be announced", text(noTeams, R.id.venue_textView));
        assertFalse(noTeams.findViewById(R.id.team1_button).isEnabled());
        assertEquals(View.INVISIBLE, noTeams.findViewById(R.id.predict_textView).getVisibility());
    }

    /**
     * Returns the only queued prediction and fails on any other queue size, so each check also
     * proves that the taps added no duplicate entries.
     */
    private static UserPrediction queued() {
        assertEquals(1, MainActivity.userPredictionsListToPost.size());
        return MainActivity.userPredictionsListToPost.get(0);
    }

    @Test
    public void teamsPickWinnerOrDrawByLeagueAndScoresAreRecorded() throws Exception {
        // Seeds a saved draw for match 6, with both scores at -1 and isMatchDraw true, which the
        // end of this test uses.
        rest("POST", "/classes/UserPrediction", new JSONObject("{\"user\":" + pointer("_User", userId("alice@example.com"))
                + ",\"match\":" + pointer("Match", idOf("Match", "{\"matchNo\":\"6\"}")) + ",\"score1\":-1,\"score2\":-1,\"isMatchDraw\":true}"));
        MainActivity main = openMain("alice@example.com", "alice123");

        View football = matchRow(main, "North Athletic");
        Button home = (Button) football.findViewById(R.id.team1_button);
        Button away = (Button) football.findViewById(R.id.team2_button);
        // In football, tapping home and then away turns the pick into a draw with no winner and
        // marks both buttons as predicted.
        home.performClick();
        assertEquals("North Athletic", ((com.calvenia.gamepredictor.data.Team) queued().getWinner()).getName());
        away.performClick();
        assertTrue(queued().getIsMatchDraw());
        assertNull(queued().getWinner());
        assertEquals(R.drawable.team_predicted_circle, shadowOf(home.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.team_predicted_circle, shadowOf(away.getBackground()).getCreatedFromResId());

        MainActivity.userPredictionsListToPost.clear();
        View cricket = matchRow(main, "Valley Lions");
        Button first = (Button) cricket.findViewById(R.id.team1_button);
        Button second = (Button) cricket.findViewById(R.id.team2_button);
        // In cricket, tapping the second team after the first moves the win to Coast Riders
        // without making a draw, and the first button returns to the plain blue circle.
        first.performClick();
        second.performClick();
        assertEquals("Coast Riders", ((com.calvenia.gamepredictor.data.Team) queued().getWinner()).getName());
        assertFalse(queued().getIsMatchDraw());
        assertEquals(R.drawable.team_bluecircle, shadowOf(first.getBackground()).getCreatedFromResId());

        ((EditText) cricket.findViewById(R.id.predict_score1_editText)).setText("150");
        // Typing 150 records score 1, while the untouched score 2 stays at -1.
        assertEquals(150, queued().getFirstTeamScore());
        assertEquals(-1, queued().getSecondTeamScore());

        MainActivity.userPredictionsListToPost.clear();
        // The queue is cleared after typing, so the entry checked next can only come from
        // EditTextBackEvent's back-key handling. That entry records the typed 1 together with the
        // earlier 150.
        EditTextBackEvent score2 = (EditTextBackEvent) cricket.findViewById(R.id.predict_score2_editText);
        score2.getText().append("1");
        MainActivity.userPredictionsListToPost.clear();
        score2.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, queued().getSecondTeamScore());
        assertEquals(150, queued().getFirstTeamScore());

        // A saved draw: tapping one team leaves the other as the winner.
        MainActivity.userPredictionsListToPost.clear();
        // Page 3 holds match 6, City Rovers against North Athletic, with the seeded draw loaded.
        showPage(main, 3);
        matchRow(main, "City Rovers").findViewById(R.id.team1_button).performClick();
        assertEquals("North Athletic", ((com.calvenia.gamepredictor.data.Team) queued().getWinner()).getName());
        assertFalse(queued().getIsMatchDraw());
    }

    /**
     * Returns every UserPrediction stored for the match with the given matchNo, found through that
     * match's object id.
     */
    private static JSONArray predictionsOf(String matchNo) throws Exception {
        String match = idOf("Match", "{\"matchNo\":\"" + matchNo + "\"}");
        return find("UserPrediction", "{\"match\":" + pointer("Match", match) + "}");
    }

    /**
     * Blocks until the static group list reaches the expected size, so that a later submit can
     * link predictions to the groups.
     */
    private static void waitForGroups(final int count) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return BaseActivity.listOfGroups.size() == count;
            }
        });
    }

    @Test
    public void submitSavesPredictionsAndLinksThemToGroupsOfTheLeague() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        waitForGroups(1);
        View cricket = matchRow(main, "Valley Lions");
        cricket.findViewById(R.id.team1_button).performClick();
        ((EditText) cricket.findViewById(R.id.predict_score1_editText)).setText("150");
        matchRow(main, "North Athletic").findViewById(R.id.team2_button).performClick();

        // A refused save keeps the predictions for the next submit.
        refuse("UserPrediction", "create");
        // While UserPrediction creation is refused, menu item 104 shows the error alert. refuse
        // with null lifts the refusal, and the second submit saves both queued picks.
        select(main, optionsMenu(main), 104);
        assertEquals("Error while saving prediction", alertMessage());
        shownAlert().dismiss();
        refuse("UserPrediction", null);
        select(main, optionsMenu(main), 104);
        waitForToast("Prediction saved successfully");
        // Match 4 is the Valley Lions pick, with 150 and no second score (-1), and match 5 is the
        // North Athletic pick. The saved prediction gets one GroupPrediction, pointing at the
        // office group OFC123.
        JSONObject saved = predictionsOf("4").getJSONObject(0);
        assertEquals(150, saved.getInt("score1"));
        assertEquals(-1, saved.getInt("score2"));
        assertEquals(1, predictionsOf("5").length());
        JSONArray links = find("GroupPrediction", "{\"prediction\":" + pointer("UserPrediction", saved.getString("objectId")) + "}");
        assertEquals(1, links.length());
        assertEquals("OFC123", rest("GET", "/classes/Group/" + links.getJSONObject(0).getJSONObject("group").getString("objectId"), null).getString("groupCode"));
        assertTrue(MainActivity.userPredictionsListToPost.isEmpty());
    }

    @Test
    public void submitRefusesBlankPredictionsStartedMatchesAndUnverifiedEmail() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        waitForGroups(1);
        Menu menu = optionsMenu(main);
        View cricket = matchRow(main, "Valley Lions");
        // Tapping team 1 twice clears the pick, leaving nothing to send, so the submit is refused
        // with an alert.
        cricket.findViewById(R.id.team1_button).performClick();
        cricket.findViewById(R.id.team1_button).performClick();
        select(main, menu, 104);
        assertEquals("Please enter data to post", alertMessage());
        shownAlert().dismiss();

        cricket.findViewById(R.id.team2_button).performClick();
        matchRow(main, "North Athletic").findViewById(R.id.team1_button).performClick();
        // Marking match 5 as started (status 1) on the server before the submit makes its
        // prediction be skipped with an alert. Match 4's prediction is still saved and linked, and
        // the queue is emptied either way.
        String match = idOf("Match", "{\"matchNo\":\"5\"}");
        rest("PUT", "/classes/Match/" + match, new JSONObject().put("status", 1));
        select(main, menu, 104);
        assertEquals("Predictions for one or more matches were not saved as the match has already started.", alertMessage());
        waitFor(new Condition() {
            @Override
            public boolean met() throws Exception {
                JSONArray saved = predictionsOf("4");
                return saved.length() == 1 && find("GroupPrediction", "{\"prediction\":"
                        + pointer("UserPrediction", saved.getJSONObject(0).getString("objectId")) + "}").length() == 1;
            }
        });
        assertEquals(0, predictionsOf("5").length());
        assertTrue(MainActivity.userPredictionsListToPost.isEmpty());
        shownAlert().dismiss();
        main.finish();

        // dave's email is unverified, so the submit stops at the alert and nothing is saved for
        // match 5.
        MainActivity unverified = openMain("dave@example.com", "dave1234");
        matchRow(unverified, "North Athletic").findViewById(R.id.team1_button).performClick();
        select(unverified, optionsMenu(unverified), 104);
        assertEquals("Please verify your email and try again", alertMessage());
        assertEquals(0, predictionsOf("5").length());
    }

    @Test
    public void scheduleShowsWhenThePredictionsCannotBeFetched() throws Exception {
        // Even with UserPrediction finds refused, the schedule still builds all five pages.
        refuse("UserPrediction", "find");
        MainActivity main = openMain("alice@example.com", "alice123");
        assertEquals(5, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void refreshFetchesTheScheduleAgain() throws Exception {
        final MainActivity main = openMain("alice@example.com", "alice123");
        // Changes match 6's venue on the server. After a refresh, the first row of page 3 must
        // show it, and the check runs inside the wait because the reload is asynchronous.
        String match = idOf("Match", "{\"matchNo\":\"6\"}");
        rest("PUT", "/classes/Match/" + match, new JSONObject().put("venue", "New Arena"));
        select(main, optionsMenu(main), R.id.action_refresh);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
                pager.setCurrentItem(3);
                View row = currentList(pager).getChildAt(0);
                return row != null && text(row, R.id.venue_textView).equals("New Arena");
            }
        });
    }

    @Test
    public void helpShowsOnFirstRunOnlyAndMenuOpensHelpAndAbout() throws Exception {
        // With the same sign-in intent, the first MainActivity starts HelpActivity and the second
        // does not, so the first run is remembered between launches.
        Intent intent = signIn("alice@example.com", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());

        showSchedule(again);
        Menu menu = optionsMenu(again);
        // Menu items 105 and 106 each start an activity. Their intents are then launched as
        // HelpActivity and AboutActivity, and the about screen must show the about_text string.
        select(again, menu, 105);
        Intent help = shadowOf(again).getNextStartedActivity();
        select(again, menu, 106);
        Intent about = shadowOf(again).getNextStartedActivity();
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(shadowOf(helpScreen).getContentView() != null);
        assertEquals(main.getString(R.string.about_text), ((TextView) shadowOf(aboutScreen).getContentView()).getText().toString());
    }

    @Test
    public void notificationOpensTheScheduleOnItsMatchDate() throws Exception {
        Intent intent = signIn("alice@example.com", "alice123");
        // Other extras without the push data open on today's date.
        intent.putExtra("source", "shortcut");
        MainActivity plain = showSchedule(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        assertEquals(2, ((ViewPager) plain.findViewById(R.id.pager)).getCurrentItem());
        plain.finish();
        // A notification tap starts a new process, where the version check has not run yet.
        MainActivity.versionCheckDone = false;
        String match = idOf("Match", "{\"matchNo\":\"6\"}");
        // The push payload under com.parse.Data names match 6, so the schedule opens on page 3,
        // that match's date, instead of today's page 2.
        intent.putExtra("com.parse.Data", new JSONObject().put("matchId", match).toString());
        MainActivity main = showSchedule(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("City Arena", text(matchRow(main, "City Rovers"), R.id.venue_textView));
    }

    /**
     * Deletes the match with each given matchNo, one REST request per match.
     */
    private static void deleteMatches(String... matchNos) throws Exception {
        for (String matchNo : matchNos) {
            rest("DELETE", "/classes/Match/" + idOf("Match", "{\"matchNo\":\"" + matchNo + "\"}"), null);
        }
    }

    @Test
    public void scheduleOpensOnTheNextDateElseTheLast() throws Exception {
        // Without matches 3 to 5, the next future date is page 2, with City Rovers first. Without
        // 6 and 7, only past dates remain and the pager opens on the last one, index 1. With every
        // match gone, the adapter is set but has no pages.
        deleteMatches("3", "4", "5");
        MainActivity main = openMain("alice@example.com", "alice123");
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("City Rovers", text(currentList((ViewPager) main.findViewById(R.id.pager)).getChildAt(0), R.id.team1_button));
        main.finish();

        deleteMatches("6", "7");
        MainActivity pastOnly = openMain("alice@example.com", "alice123");
        assertEquals(1, ((ViewPager) pastOnly.findViewById(R.id.pager)).getCurrentItem());
        pastOnly.finish();

        deleteMatches("1", "2");
        final MainActivity none = Robolectric.buildActivity(MainActivity.class, signIn("alice@example.com", "alice123")).setup().get();
        // No row exists to wait for here, so the wait targets the adapter being set.
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return ((ViewPager) none.findViewById(R.id.pager)).getAdapter() != null;
            }
        });
        assertEquals(0, ((ViewPager) none.findViewById(R.id.pager)).getAdapter().getCount());
    }
}
