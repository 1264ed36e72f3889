/*
 * Covers the login screen against the test backend: the startup version check against AppSettings,
 * sign-in, registration, password reset and the screen-name dialog shown after sign-up. Records
 * are prepared or read through rest, find and idOf, and sent mail is checked through mail.log in
 * STUBS. Each action is followed by a wait or an alert read because the backend replies
 * asynchronously. The error helper reads field errors, so local validation can be checked apart
 * from server replies.
 */
package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseTestHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

public class LoginActivityTest extends BackendTestCase {

    /**
     * Returns the error text on the given field, or null when the field shows no error, so tests
     * can assert a cleared error with assertNull.
     */
    private static String error(LoginActivity login, int field) {
        CharSequence error = ((EditText) login.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Rewrites appVersion on the AppSettings record that idOf returns for an empty query, so the
     * next launch checks against the new value.
     */
    private static void setAppVersion(int version) throws Exception {
        String settings = idOf("AppSettings", "{}");
        rest("PUT", "/classes/AppSettings/" + settings, new JSONObject().put("appVersion", version));
    }

    /** Waits until the mail stand-in's newest mail is to the address and holds the link. */
    private static void waitForMail(final String to, final String link) throws Exception {
        waitFor(new Condition() {
            @Override
            public boolean met() throws Exception {
                List<String> mails = Files.readAllLines(new java.io.File(STUBS, "mail.log").toPath());
                // Only the newest line is inspected, so the condition holds only while the latest
                // mail is to this address and contains the link marker.
                String mail = mails.get(mails.size() - 1);
                return mail.contains("\"to\":\"" + to + "\"") && mail.contains(link);
            }
        });
    }

    /**
     * Fills the form, clicks register and returns the next alert shown, which callers treat as the
     * screen-name dialog.
     */
    private static AlertDialog register(LoginActivity login, String email, String password) throws Exception {
        fillLoginForm(login, email, password);
        login.findViewById(R.id.register_button).performClick();
        return waitForAlert();
    }

    @Test
    public void versionMatchShowsLoginFormAndStoresStoreUrl() throws Exception {
        LoginActivity login = openLoginForm();
        // With the versions matching, the form shows and the store URL is saved into the
        // playStorePrefs preferences.
        assertEquals("HELLO!", login.getActionBar().getTitle());
        assertEquals("market://details?id=com.calvenia.gamepredictor",
                login.getSharedPreferences("playStorePrefs", Context.MODE_PRIVATE).getString("playStoreURL", null));
    }

    @Test
    public void versionMismatchShowsUpgradeDialogWhoseOkOpensTheStore() throws Exception {
        // Setting the server's appVersion to 2 makes the launch show the upgrade alert and keeps
        // the login form hidden.
        setAppVersion(2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.upgrade_app), alertMessage());
        assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
        // The negative button is the one that opens the store URL and finishes the login screen,
        // and the URL is saved as well.
        shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent store = waitForStartedActivity(login);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calvenia.gamepredictor", store.getDataString());
        assertTrue(login.isFinishing());
        assertEquals("market://details?id=com.calvenia.gamepredictor",
                login.getSharedPreferences("playStorePrefs", Context.MODE_PRIVATE).getString("playStoreURL", null));

        // Opened directly, MainActivity runs in a process where the login screen never started.
        MainActivity.versionCheckDone = false;
        // With versionCheckDone reset, MainActivity runs the check itself and shows the same
        // upgrade alert.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.upgrade_app), alertMessage());
    }

    @Test
    public void serverDownShowsConnectionFailed() throws Exception {
        // Stops the backend with the stubs' stop script and sets the retry delay to 1 so the
        // failure appears quickly. The finally block restores 1000 and restarts the backend,
        // asserting a zero exit code, so later tests find the backend running.
        new ProcessBuilder("bash", "stop.sh").directory(STUBS).inheritIO().start().waitFor();
        ParseTestHelper.setInitialRetryDelay(1);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals(login.getString(R.string.connection_failed), alertMessage());
        } finally {
            ParseTestHelper.setInitialRetryDelay(1000);
            assertEquals(0, new ProcessBuilder("bash", "start.sh").directory(STUBS).inheritIO().start().waitFor());
        }
    }

    @Test
    public void registerSignsUpAndOpensScreenNameDialog() throws Exception {
        LoginActivity login = openLoginForm();
        // Signing up opens the screen-name prompt, creates a _User whose email equals the
        // username, and sends a verify_email mail.
        AlertDialog dialog = register(login, "erin@example.com", "erin123");
        assertEquals(login.getString(R.string.enter_username), shadowOf(dialog).getTitle().toString());
        JSONObject user = find("_User", "{\"username\":\"erin@example.com\"}").getJSONObject(0);
        assertEquals("erin@example.com", user.getString("email"));
        waitForMail("erin@example.com", "verify_email");
    }

    @Test
    public void registerChecksFieldsAndRefusesAnExistingEmail() throws Exception {
        LoginActivity login = openLoginForm();
        View register = login.findViewById(R.id.register_button);
        // Blank fields both get the required error. Values such as "erin.example.com" and "abc"
        // get the invalid errors. An existing email passes the local checks, so no field error is
        // set, and the server's refusal is shown in an alert.
        fillLoginForm(login, "", "");
        register.performClick();
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.password));

        fillLoginForm(login, "erin.example.com", "abc");
        register.performClick();
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));

        fillLoginForm(login, "alice@example.com", "another1");
        register.performClick();
        assertNull(error(login, R.id.email));
        assertEquals("User already exists", alertMessage());
    }

    @Test
    public void enterInPasswordSignsInAndUserWithoutScreenNameGetsTheDialog() throws Exception {
        // Creates frank directly through the users endpoint, so he has no screen name. The editor
        // action in the password field signs in like the button, and the prompt opens instead of
        // MainActivity.
        rest("POST", "/users", new JSONObject().put("username", "frank@example.com").put("password", "frank123"));
        LoginActivity login = openLoginForm();
        fillLoginForm(login, "frank@example.com", "frank123");
        TextView password = (TextView) login.findViewById(R.id.password);
        password.onEditorAction(EditorInfo.IME_NULL);
        assertEquals(login.getString(R.string.enter_username), shadowOf(waitForAlert()).getTitle().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInWithScreenNameOpensMainAndWrongPasswordIsRefused() throws Exception {
        LoginActivity login = openLoginForm();
        // A wrong password shows the server's message in an alert. signIn then yields a started
        // intent for MainActivity.
        fillLoginForm(login, "alice@example.com", "wrong123");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals("Invalid login credentials", alertMessage());

        Intent main = signIn("alice@example.com", "alice123");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsResetMailAndUnknownEmailShowsServerError() throws Exception {
        LoginActivity login = openLoginForm();
        // Password reset uses only the email field. A known address shows the reset message and
        // writes a request_password_reset mail, while an unknown one shows the server's error
        // text.
        fillLoginForm(login, "bob@example.com", "");
        login.findViewById(R.id.forgot_password_button).performClick();
        assertEquals(login.getString(R.string.password_reset_message), alertMessage());
        waitForMail("bob@example.com", "request_password_reset");
        shownAlert().dismiss();

        fillLoginForm(login, "nobody@example.com", "");
        login.findViewById(R.id.forgot_password_button).performClick();
        assertEquals("A user with that email does not exist.", alertMessage());
    }

    @Test
    public void freeScreenNameIsSavedTrimmedAndLowerCasedThenMainOpens() throws Exception {
        LoginActivity login = openLoginForm();
        AlertDialog dialog = register(login, "erin@example.com", "erin123");
        EditText name = (EditText) shadowOf(dialog).getView();

        // Blanks give a toast without closing the dialog. "Alice" collides with alice's existing
        // screen name, so a toast shows and the dialog stays open. " Erin " is saved as "erin",
        // then the dialog closes and MainActivity starts.
        name.setText("   ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(login.getString(R.string.screen_name_cannot_be_blank), ShadowToast.getTextOfLatestToast());

        name.setText("Alice");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast(login.getString(R.string.screen_name_exists));
        assertTrue(dialog.isShowing());

        name.setText(" Erin ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStartedActivity(login).getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals("erin", find("_User", "{\"username\":\"erin@example.com\"}").getJSONObject(0).getString("screenName"));
    }
}
