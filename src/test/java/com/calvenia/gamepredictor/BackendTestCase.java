/*
 * Base class for the Robolectric tests run against a local Parse server. Before each test it
 * reloads the seed data with a node script and resets the static lists the app keeps, because
 * those would otherwise carry over from the previous test. The helpers drive the real screens:
 * sign in, open the schedule, tap drawer rows, open the leaderboard. They wait by running the main
 * looper until a condition holds. Other helpers call the server's REST interface with the master
 * key to set up or check data as another user or an admin would.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import com.calvenia.gamepredictor.data.Match;
import com.parse.ParseTestHelper;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

/**
 * Shared by the tests: the seed loaded anew before each test, the app's static state as a new
 * process has it, waiting for the main looper, and the backend's REST interface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /**
     * Only a server on this machine is reached; the REST helpers build every URL from this.
     */
    static final String SERVER = "http://127.0.0.1:1337/parse";
    /**
     * The stubs folder under the working directory holds the seed script and the server's pid
     * file.
     */
    static final File STUBS = new File(System.getProperty("user.dir"), "stubs");

    /**
     * Checked over and over by waitFor; it may throw, which ends the wait and fails the test.
     */
    public interface Condition {
        boolean met() throws Exception;
    }

    @Before
    public void loadSeedAndResetApp() throws Exception {
        // The seed runs to the end before the test, and any exit code other than 0 fails the test
        // at once.
        Process seed = new ProcessBuilder("node", "seed.js").directory(STUBS).inheritIO().start();
        assertEquals(0, seed.waitFor());
        MainActivity.versionCheckDone = false;
        MainActivity.usersPredictionsList.clear();
        MainActivity.userPredictionsListToPost.clear();
        MainActivity.groupPredictions.clear();
        MainActivity.existinGroupPredictions.clear();
        MainActivity.groupPredictionsToPost.clear();
        // These fields are set through reflection, which also reaches fields the test cannot
        // assign by name.
        setStatic(MainActivity.class, "listOfMatches", new ArrayList<Match>());
        setStatic(MainActivity.class, "mapMatchDates", new HashMap<String, List<Match>>());
        setStatic(MainActivity.class, "NOTIFICATION_HANDLED", false);
        BaseActivity.selectedLeague = null;
        BaseActivity.listOfGroups.clear();
        BaseActivity.listOfLeagues.clear();
        FixedTabLeaderBoardActivity.listOfGroupsForLeague.clear();
        SocialAuthAdapter.POSTS.clear();
    }

    @After
    public void destroyParse() {
        ParseTestHelper.destroy();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared in the owner itself, not inherited ones; a
        // wrong name throws NoSuchFieldException.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, time moving on, until the condition holds; fails after 30 s. */
    static void waitFor(Condition condition) throws Exception {
        // The deadline is wall-clock time, since the server works in real time while the looper's
        // clock is simulated.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Each pass moves the looper's clock 50 ms, running posted work and callbacks, then
            // sleeps 20 ms so background network threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // One more idle after the condition holds lets work it set off, such as a dialog shown
        // right after a result, run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The newest alert on screen that is not a progress dialog. */
    static AlertDialog shownAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first. ProgressDialog extends AlertDialog, so it is excluded by name,
        // and dismissed dialogs are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    static AlertDialog waitForAlert() throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return shownAlert() != null;
            }
        });
        // Looked up again rather than captured in the condition; between the two calls no looper
        // time passes.
        return shownAlert();
    }

    static String alertMessage() throws Exception {
        // Waits for an alert first, so this never reads the message of a null dialog.
        return shadowOf(waitForAlert()).getMessage().toString();
    }

    /** Waits until the toast has been shown, whatever toast came after it. */
    static void waitForToast(final String text) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // showedToast looks at every toast shown so far, so a later toast does not hide
                // the one awaited.
                return ShadowToast.showedToast(text);
            }
        });
    }

    static Intent waitForStartedActivity(final Activity activity) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // peek leaves the intent queued, get removes it, so the next call waits for the next
        // activity started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher screen once the version check has shown the login form. */
    static LoginActivity openLoginForm() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the version
        // check.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                return login.findViewById(R.id.login_form).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    static void fillLoginForm(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
    }

    /** Signs in on the login form and returns the intent it starts MainActivity with. */
    static Intent signIn(String email, String password) throws Exception {
        LoginActivity login = openLoginForm();
        fillLoginForm(login, email, password);
        // The click only starts the sign-in; the started activity's intent shows when it has
        // finished.
        login.findViewById(R.id.sign_in_button).performClick();
        return waitForStartedActivity(login);
    }

    /** MainActivity as the login form opens it, once its schedule is on screen. */
    static MainActivity openMain(String email, String password) throws Exception {
        // The activity is built from the same intent the login screen starts it with, so it gets
        // the same extras.
        return showSchedule(Robolectric.buildActivity(MainActivity.class, signIn(email, password)).setup().get());
    }

    static MainActivity showSchedule(MainActivity main) throws Exception {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Each part is checked before the next one: the adapter, then that it has pages,
                // then that the current page's list has rows laid out.
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && currentList(pager).getChildCount() > 0;
            }
        });
        return main;
    }

    static ListView currentList(ViewPager pager) {
        // instantiateItem returns the fragment the adapter already holds for that page, if there
        // is one.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.match_listView);
    }

    /** The row of the current page whose first team is the one named. */
    static View matchRow(Activity main, String firstTeam) {
        ListView list = currentList((ViewPager) main.findViewById(R.id.pager));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Compares the first-team button's text exactly; a row scrolled out of view is not
            // among the children.
            if (((Button) row.findViewById(R.id.team1_button)).getText().toString().equals(firstTeam)) {
                return row;
            }
        }
        // Failing here names the team, so a test asserting on a row shows which one was missing.
        throw new AssertionError("no row for " + firstTeam);
    }

    /** The options menu as the window builds it when the action bar is first drawn. */
    static Menu optionsMenu(Activity activity) {
        // The menu is built by hand, as the options panel would build it, so the test can find
        // items without drawing an action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    static void select(Activity activity, Menu menu, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(itemId));
    }

    /** Taps a row of the activity's navigation drawer once the leagues have loaded. */
    static void tapDrawerRow(Activity activity, final int position) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The drawer's rows are built only after both seeded leagues have loaded, so the
                // tap waits on that count.
                return BaseActivity.listOfLeagues.size() == 2;
            }
        });
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        final ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Five laid-out rows are awaited before the click, because clicking before layout
                // would hit no child view.
                return drawer.getChildCount() == 5;
            }
        });
        // Position and id are both passed as the position, which matches how the drawer adapter
        // gives ids.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
    }

    static void holdServer(boolean hold) throws Exception {
        // The stubs' server writes its process id to this file; the helper reads and trims it.
        String pid = new String(java.nio.file.Files.readAllBytes(new File(STUBS, "server.pid").toPath())).trim();
        // SIGSTOP freezes the server and SIGCONT lets it go on; connections made meanwhile just
        // wait.
        assertEquals(0, new ProcessBuilder("kill", hold ? "-STOP" : "-CONT", pid).start().waitFor());
    }

    /** The leaderboard as a league row of the drawer opens it, once its spinner is built. */
    static ActivityController<FixedTabLeaderBoardActivity> openLeaderboard(Activity from, int drawerRow) throws Exception {
        tapDrawerRow(from, drawerRow);
        Intent intent = waitForStartedActivity(from);
        // Other activities may have been started before it, so intents are consumed until the
        // leaderboard's appears.
        while (!intent.getComponent().getClassName().equals(FixedTabLeaderBoardActivity.class.getName())) {
            intent = waitForStartedActivity(from);
        }
        // On a device the first frame lays out the tabs' pages and builds the options menu before
        // the server answers; holding the server for that moment gives Robolectric the same order.
        holdServer(true);
        ActivityController<FixedTabLeaderBoardActivity> controller;
        try {
            controller = Robolectric.buildActivity(FixedTabLeaderBoardActivity.class, intent).setup();
            optionsMenu(controller.get());
        } finally {
            // The finally makes sure the server is never left frozen, even when setup throws.
            holdServer(false);
        }
        final FixedTabLeaderBoardActivity board = controller.get();
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // The custom action bar view holding the group spinner appears only after the
                // server's answer has been handled.
                return board.getActionBar().getCustomView() != null;
            }
        });
        return controller;
    }

    static Spinner groupSpinner(FixedTabLeaderBoardActivity board) {
        return (Spinner) board.getActionBar().getCustomView().findViewById(R.id.spin);
    }

    /** The rows of a leaderboard tab as "name score". */
    static List<String> rows(FixedTabLeaderBoardActivity board, int tab) {
        List<String> rows = new ArrayList<String>();
        // FragmentPagerAdapter tags each page with this "android:switcher:" form, using the
        // pager's id and the page index.
        Fragment page = board.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        // A page not built yet, or without a view, gives an empty list rather than failing, so
        // waitForRows can keep polling.
        if (page == null || page.getView() == null) {
            return rows;
        }
        ListView list = (ListView) page.getView().findViewById(R.id.leader_board_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes its title text, a space and its score text, for example "alice
            // 12.0".
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.score)).getText());
        }
        return rows;
    }

    static void waitForRows(final FixedTabLeaderBoardActivity board, final int tab, final String... expected) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() {
                // Matches only the exact rows in the exact order; a missing, extra or reordered
                // row keeps waiting.
                return rows(board, tab).equals(Arrays.asList(expected));
            }
        });
    }

    /** A REST call with the master key, as a test sets up what a user elsewhere would do. */
    static JSONObject rest(String method, String path, JSONObject body) throws Exception {
        // The path is joined onto SERVER as given, so callers include the leading slash and any
        // query string.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "gamepredictor");
        connection.setRequestProperty("X-Parse-Master-Key", "gamepredictor-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        // Codes of 400 and up are read from the error stream, so a refused call returns the
        // server's error object instead of throwing.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole response one token; an empty body becomes {}.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
    }

    /** Closes one operation on a class to every user, as the server's admin may; null, or the seed, opens all again. */
    static void refuse(String className, String operation) throws Exception {
        JSONObject permissions = new JSONObject();
        // Every operation but the named one is open to "*"; the named one gets an empty map, which
        // lets no user in. With null, no name matches, so all are opened.
        for (String each : new String[] {"find", "get", "count", "create", "update", "delete", "addField"}) {
            permissions.put(each, new JSONObject(each.equals(operation) ? "{}" : "{\"*\":true}"));
        }
        // Updates the class schema through the REST helper, which sends the master key.
        rest("PUT", "/schemas/" + className, new JSONObject().put("className", className).put("classLevelPermissions", permissions));
    }

    static String idOf(String className, String where) throws Exception {
        // Uses the first match; when nothing matches, getJSONObject(0) throws and the test fails.
        return find(className, where).getJSONObject(0).getString("objectId");
    }

    static String userId(String email) throws Exception {
        // Users are looked up by username, which these tests set to the email address.
        return idOf("_User", "{\"username\":\"" + email + "\"}");
    }

    static String pointer(String className, String objectId) {
        // Gives the JSON Parse uses for a pointer, to put into a where clause or a body.
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + objectId + "\"}";
    }

    static JSONArray find(String className, String where) throws Exception {
        // The where clause is URL-encoded into the query string; the server's "results" array is
        // returned.
        return rest("GET", "/classes/" + className + "?where=" + java.net.URLEncoder.encode(where, "UTF-8"), null)
                .getJSONArray("results");
    }
}
