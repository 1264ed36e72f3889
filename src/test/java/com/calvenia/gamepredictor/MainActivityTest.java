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
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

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

        showPage(main, 4);
        View noTeams = matchRow(main, "");
        assertEquals("Final venue to be announced", text(noTeams, R.id.venue_textView));
        assertFalse(noTeams.findViewById(R.id.team1_button).isEnabled());
        assertEquals(View.INVISIBLE, noTeams.findViewById(R.id.predict_textView).getVisibility());
    }
}
