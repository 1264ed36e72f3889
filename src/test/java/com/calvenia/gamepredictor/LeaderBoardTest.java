/*
 * Exercises the league leaderboard screen against the test backend: opening leagues from the
 * drawer, ranked tabs, the group spinner, and the create, join, leave and share actions. Tests
 * seed or read records with the REST helpers rest, find, idOf and pointer. Because backend calls
 * finish asynchronously, tests wait on UI state with waitFor and waitForRows. Group-dependent menu
 * items are read by reflection on the activity's static menu field, and choose blocks until a new
 * spinner position has updated that menu. BaseActivity.selectedLeague holds the league picked in
 * the drawer for later assertions.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class LeaderBoardTest extends BackendTestCase {

    /**
     * Drawer row positions of the cricket and football leagues, passed to openLeaderboard and
     * tapDrawerRow.
     */
    private static final int CRICKET_ROW = 3;
    private static final int FOOTBALL_ROW = 4;

    /**
     * Reads the static field named menu on FixedTabLeaderBoardActivity by reflection. get(null)
     * works only because that field is static, so the value is the menu the activity last stored
     * there.
     */
    private static Menu menu(FixedTabLeaderBoardActivity board) throws Exception {
        java.lang.reflect.Field menu = FixedTabLeaderBoardActivity.class.getDeclaredField("menu");
        menu.setAccessible(true);
        return (Menu) menu.get(null);
    }

    /**
     * Selects a spinner position, then waits until the enabled state of the first menu item
     * matches it. The item is enabled for position above 0 and disabled for position 0, which is
     * GLOBAL. Menu assertions that follow a choose call depend on this wait to see the refreshed
     * menu.
     */
    private static void choose(final FixedTabLeaderBoardActivity board, final int position) throws Exception {
        groupSpinner(board).setSelection(position);
        waitFor(new Condition() {
            @Override
            public boolean met() throws Exception {
                return menu(board).getItem(0).isEnabled() == (position > 0);
            }
        });
    }

    @Test
    public void drawerListsLeaguesOpensLeaderboardsAndMatchesClosesThem() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        ActivityController<FixedTabLeaderBoardActivity> controller = openLeaderboard(main, CRICKET_ROW);
        final FixedTabLeaderBoardActivity board = controller.get();
        // Opening the cricket row sets the static selectedLeague. The two spinner entries are
        // GLOBAL plus office, the group alice belongs to in this league.
        assertEquals("Premier Cricket League", BaseActivity.selectedLeague.getName());
        assertEquals(2, groupSpinner(board).getCount());

        // Tapping the football row starts an intent for the same activity class. Passing that
        // intent to newIntent reuses the open board, which then shows football rankings and only
        // GLOBAL in its spinner.
        tapDrawerRow(board, FOOTBALL_ROW);
        Intent football = waitForStartedActivity(board);
        assertEquals(FixedTabLeaderBoardActivity.class.getName(), football.getComponent().getClassName());
        controller.newIntent(football);
        waitForRows(board, 1, "bob 6.0", "alice 4.0");
        assertEquals(1, groupSpinner(board).getCount());

        // Drawer row 1 closes the leaderboard, so the test waits for isFinishing instead of for a
        // started activity.
        tapDrawerRow(board, 1);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return board.isFinishing();
            }
        });
    }

    @Test
    public void tabsRankScoresAndTheGroupChosenIsRememberedPerLeague() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();
        TabHost tabs = (TabHost) board.findViewById(R.id.TabHost01);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        // Tab 0 lists whole-number points and tab 1 decimal scores, each sorted from high to low.
        // For example, bob 5 comes before carol 3 and alice 2, while alice leads tab 1 with 30.0.
        waitForRows(board, 0, "bob 5", "carol 3", "alice 2");
        waitForRows(board, 1, "alice 30.0", "bob 20.0", "carol 10.0");
        // The group-code box stays hidden while GLOBAL is selected and appears once a real group
        // is chosen.
        assertEquals(View.GONE, board.findViewById(R.id.groupCodeContainer).getVisibility());
        Spinner spinner = groupSpinner(board);
        assertEquals("GLOBAL", spinner.getItemAtPosition(0));
        assertEquals("office", spinner.getItemAtPosition(1));

        choose(board, 1);
        waitForRows(board, 0, "bob 4", "alice 1", "carol 0");
        waitForRows(board, 1, "alice 12.0", "bob 8.0", "carol 0.0");
        assertEquals(View.VISIBLE, board.findViewById(R.id.groupCodeContainer).getVisibility());
        assertEquals("OFC123", ((TextView) board.findViewById(R.id.groupCode)).getText().toString());
        // Switching tabs must move the ViewPager to the same page index.
        tabs.setCurrentTab(1);
        assertEquals(1, ((android.support.v4.view.ViewPager) board.findViewById(R.id.pager)).getCurrentItem());
        board.finish();

        // A new board for the same league opens on office with its rankings, so the chosen group
        // outlives the finished activity and is kept per league.
        FixedTabLeaderBoardActivity again = openLeaderboard(main, CRICKET_ROW).get();
        waitForRows(again, 0, "bob 4", "alice 1", "carol 0");
        assertEquals(1, groupSpinner(again).getSelectedItemPosition());
    }

    @Test
    public void createGroupSavesGroupAndMembershipAndSelectsIt() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();
        select(board, menu(board), R.id.league_create_group);
        // The dialog already shows a six-character code before anything is typed, and its positive
        // button stays disabled while the name is empty.
        AlertDialog dialog = waitForAlert();
        assertEquals("Create Group", shadowOf(dialog).getTitle().toString());
        String code = ((TextView) dialog.findViewById(R.id.group_code_text_view)).getText().toString();
        assertTrue(code.matches("[A-Z0-9]{6}"));
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.group_name_editText)).setText(" friends ");
        // Typing " friends " with surrounding spaces enables the button, and the name is stored
        // trimmed as "friends", as checked below.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Group created successfully");

        // The group is looked up by the code the dialog showed, which ties the saved record to
        // that dialog.
        JSONObject group = find("Group", "{\"groupCode\":\"" + code + "\"}").getJSONObject(0);
        assertEquals("friends", group.getString("name"));
        assertEquals(userId("alice@example.com"), group.getJSONObject("owner").getString("objectId"));
        assertEquals(BaseActivity.selectedLeague.getObjectId(), group.getJSONObject("league").getString("objectId"));
        assertEquals(1, find("UserGroupMapping", "{\"group\":" + pointer("Group", group.getString("objectId")) + "}").length());
        // The new group holds only its creator, so the board shows just "alice 0". The spinner
        // grows to three entries, with the new group selected.
        waitForRows(board, 0, "alice 0");
        assertEquals("friends", groupSpinner(board).getSelectedItem());
        assertEquals(3, groupSpinner(board).getCount());
    }

    @Test
    public void rotatedLeaderboardStillShowsItsRows() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        ActivityController<FixedTabLeaderBoardActivity> controller = openLeaderboard(main, CRICKET_ROW);
        waitForRows(controller.get(), 1, "alice 30.0", "bob 20.0", "carol 10.0");
        // recreate runs the destroy and create cycle of a configuration change, and the same tab-1
        // rows must come back afterwards.
        controller.recreate();
        waitForRows(controller.get(), 1, "alice 30.0", "bob 20.0", "carol 10.0");
    }

    /**
     * Opens the join dialog from the board's menu and types the code, but leaves the click to the
     * caller so the button state can be checked first.
     */
    private static AlertDialog openJoinDialog(FixedTabLeaderBoardActivity board, String code) throws Exception {
        select(board, menu(board), R.id.league_join_group);
        AlertDialog dialog = waitForAlert();
        ((EditText) dialog.findViewById(R.id.group_code_editText)).setText(code);
        return dialog;
    }

    @Test
    public void joinGroupChecksCodeLengthUnknownCodesAndMembership() throws Exception {
        // Seeds a second cricket group, pub with code PUB456, owned by bob, so that alice has a
        // group she can join. She is already a member of office, code OFC123.
        String cricket = idOf("League", "{\"name\":\"Premier Cricket League\"}");
        rest("POST", "/classes/Group", new JSONObject("{\"name\":\"pub\",\"groupCode\":\"PUB456\",\"league\":"
                + pointer("League", cricket) + ",\"owner\":" + pointer("_User", userId("bob@example.com")) + "}"));
        MainActivity main = openMain("alice@example.com", "alice123");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();

        // A five-character code keeps the positive button disabled. Six characters enable it even
        // when no group has that code, and the missing group is then reported by a toast.
        AlertDialog dialog = openJoinDialog(board, "PUB45");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.group_code_editText)).setText("ZZZ999");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Group does not exist");

        // Joining OFC123 is refused because alice is already a member. Joining PUB456 adds exactly
        // one mapping for alice and selects pub, whose board shows only her.
        openJoinDialog(board, "OFC123").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("You are already a member of this group");

        openJoinDialog(board, "PUB456").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Group Joined successfully");
        assertEquals(1, find("UserGroupMapping", "{\"group\":" + pointer("Group", idOf("Group", "{\"groupCode\":\"PUB456\"}"))
                + ",\"user\":" + pointer("_User", userId("alice@example.com")) + "}").length());
        waitForRows(board, 0, "alice 0");
        assertEquals("pub", groupSpinner(board).getSelectedItem());
    }

    @Test
    public void leaveGroupDeletesScoresAndMembership() throws Exception {
        MainActivity main = openMain("bob@example.com", "bob12345");
        final FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();
        // Bob leaves office, and the wait ends once only GLOBAL is left in his spinner.
        choose(board, 1);
        board.findViewById(R.id.leaveGroup).performClick();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return groupSpinner(board).getCount() == 1;
            }
        });
        String bob = pointer("_User", userId("bob@example.com"));
        // After leaving, bob has no memberships and no UserScore records with a group field, but
        // two UserScore records without a group remain.
        assertEquals(0, find("UserGroupMapping", "{\"user\":" + bob + "}").length());
        assertEquals(2, find("UserScore", "{\"user\":" + bob + "}").length());
        assertEquals(0, find("UserScore", "{\"user\":" + bob + ",\"group\":{\"$exists\":true}}").length());
    }

    @Test
    public void unverifiedEmailIsRefusedUntilTheMailLinkIsFollowed() throws Exception {
        MainActivity main = openMain("dave@example.com", "dave1234");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();
        select(board, menu(board), R.id.league_create_group);
        // dave's email is unverified, so the create-group action shows this alert instead of the
        // dialog.
        assertEquals("Please verify your email and try again", alertMessage());
        shownAlert().dismiss();

        String link = null;
        // Scans the mail log, which holds one JSON record per line, and keeps the link from the
        // last mail addressed to dave. The link is taken from the first "http" to the end of the
        // text.
        for (String mail : Files.readAllLines(new java.io.File(STUBS, "mail.log").toPath())) {
            JSONObject record = new JSONObject(mail);
            if (record.getString("to").equals("dave@example.com")) {
                String text = record.getString("text");
                link = text.substring(text.indexOf("http"));
            }
        }
        // Redirects are not followed, so any status below 400, including a redirect, counts as
        // success. After that, the same menu action opens the Create Group dialog.
        HttpURLConnection verify = (HttpURLConnection) new URL(link).openConnection();
        verify.setInstanceFollowRedirects(false);
        assertTrue(verify.getResponseCode() < 400);
        select(board, menu(board), R.id.league_create_group);
        assertEquals("Create Group", shadowOf(waitForAlert()).getTitle().toString());
    }

    @Test
    public void shareItemsNeedAGroupAndCarryStoreUrlAndCode() throws Exception {
        MainActivity main = openMain("alice@example.com", "alice123");
        FixedTabLeaderBoardActivity board = openLeaderboard(main, CRICKET_ROW).get();
        // With GLOBAL selected the share items are disabled, and choosing position 1 enables them.
        assertFalse(menu(board).findItem(R.id.action_emailshare).isEnabled());
        assertFalse(menu(board).findItem(R.id.action_facebookshare).isEnabled());
        choose(board, 1);
        assertTrue(menu(board).findItem(R.id.action_whatsappshare).isEnabled());

        select(board, menu(board), R.id.action_emailshare);
        // The email share starts an ACTION_SEND intent whose text contains the store URL and ends
        // with the group code.
        Intent email = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        String message = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.contains("market://details?id=com.calvenia.gamepredictor") && message.endsWith("OFC123"));

        select(board, menu(board), R.id.action_whatsappshare);
        // The WhatsApp share wraps an intent aimed at the com.whatsapp package in a chooser, with
        // the same text as the email.
        Intent chooser = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent whatsapp = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(message, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }
}
