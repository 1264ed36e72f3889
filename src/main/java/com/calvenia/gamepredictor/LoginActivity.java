/*
 * Runs the sign-in screen for a Parse backend. onCreate starts a version check with the activity
 * as its listener, and the form is wired up only when versionUpdated is called. Login and
 * registration share one validation path, and password reset checks only the email. A successful
 * login with a stored screen name leads straight to the home page. A registration, or a login
 * without a screen name, goes through a dialog that checks the lowercased name is unused, saves it
 * on the current user, and then goes home. showHomePage records the login in shared preferences
 * and finishes this activity.
 */
package com.calvenia.gamepredictor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.util.Utility;
import com.calvenia.gamepredictor.util.VersionCheck;
import com.calvenia.gamepredictor.util.VersionCheckDelegate;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.List;
import java.util.Locale;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity implements VersionCheckDelegate {

    /**
     * These Parse error codes are compared in the callbacks to choose which alert the user sees.
     */
    private static int inValidUserParseCode = ParseException.OBJECT_NOT_FOUND;
    private static int userExistParseCode = ParseException.USERNAME_TAKEN;
    // UI references.
    private EditText mEmailView;
    private EditText mPasswordView;
    private int ConnectionFailedCode = ParseException.CONNECTION_FAILED;
    private int UserDoesNotExistCode = ParseException.EMAIL_NOT_FOUND;
    private String mEmail;
    private String mPassword;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        VersionCheck versionCheck = new VersionCheck();
        versionCheck.setListener(this);
        // The outcome arrives through the VersionCheckDelegate methods. Only versionUpdated goes
        // on to initializeView, which makes the login form visible.
        versionCheck.versionCodesMatch(this, null);
        // The flag is set as soon as the check is started, whatever its outcome turns out to be.
        MainActivity.versionCheckDone = true;
    }

    private void initializeView() {

        getActionBar().setTitle("HELLO!");
        findViewById(R.id.login_form).setVisibility(View.VISIBLE);

        mEmailView = (EditText) findViewById(R.id.email);
        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key from a hardware keyboard, and R.id.login matches
                // the field's own editor action.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin(true);

                    return true;
                }
                return false;
            }
        });

        View mSignInButton = findViewById(R.id.sign_in_button);
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin(true);
            }
        });

        View mRegisterButton = findViewById(R.id.register_button);
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin(false);
            }
        });

        View mForgotPasswordButton = findViewById(R.id.forgot_password_button);
        mForgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptPasswordReset();
            }
        });

    }

    /**
     * true logs the user in and false registers them; both go through the same field checks first.
     */
    public void attemptLogin(Boolean isLoginButtonClicked) {
        mEmailView.setError(null);
        mPasswordView.setError(null);
        View focusView = null;
        Boolean cancel = false;
        mEmail = mEmailView.getText().toString();
        // The password is checked as it is sent, trimmed.
        mPassword = mPasswordView.getText().toString().trim();
        // Check for a valid password, if the user entered one.
        if (TextUtils.isEmpty(mPassword)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (mPassword.length() < 4) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!mEmail.contains("@")) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Trimmed values are sent; the password above was validated trimmed too.
            String emailAddress = mEmailView.getText().toString().trim();
            String password = mPasswordView.getText().toString().trim();
            // Registration and login both send the email as the username, so a user registered
            // here logs in with the same address.
            if (isLoginButtonClicked) {
                loginUser(emailAddress, password);
            } else {
                registerUser(emailAddress, password);
            }
        }
    }

    /**
     * Only the email is validated here. The address is sent trimmed, as register and login send it.
     */
    public void attemptPasswordReset() {
        mEmailView.setError(null);
        View focusView = null;
        Boolean cancel = false;
        // mEmail is validated untrimmed and sent trimmed below.
        mEmail = mEmailView.getText().toString();
        // Check for a valid email address.
        if (TextUtils.isEmpty(mEmail)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!mEmail.contains("@")) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt the reset and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            Utility.showProgressDialog(LoginActivity.this, getString(R.string.password_reset_progress_bar_message), false);
            ParseUser.requestPasswordResetInBackground(mEmail.trim(), new RequestPasswordResetCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // An email was successfully sent with reset instructions.
                        Utility.showValidationAlertToUser(LoginActivity.this, getString(R.string.password_reset_message));
                    } else {
                        // Something went wrong. Look at the ParseException to see what's up.
                        if (e.getCode() == ConnectionFailedCode) {
                            Utility.showValidationAlertToUser(LoginActivity.this, getString(R.string.password_reset_unable_to_connect));
                        } else if (e.getCode() == UserDoesNotExistCode) {
                            Utility.showValidationAlertToUser(LoginActivity.this, e.getMessage());
                        } else
                            Utility.showValidationAlertToUser(LoginActivity.this, getString(R.string.password_reset_error_message));
                    }
                    // The progress dialog is hidden on every branch, after the alert has been
                    // requested.
                    Utility.hideProgressDialog();
                }
            });
        }
    }

    private void loginUser(String emailAddress, String password) {
        Utility.showProgressDialog(LoginActivity.this, getResources().getString(R.string.logging_in), false);
        ParseUser.logInInBackground(emailAddress, password, new LogInCallback() {
            @Override
            public void done(ParseUser user, com.parse.ParseException e) {
                // The progress dialog is hidden before branching, so it is cleared on success and
                // on every error.
                Utility.hideProgressDialog();
                if (e == null) {
                    //Successfully logged in
                    if (user.getString("screenName") != null) {
                        showHomePage();
                    } else {
                        showUserNameDialog();
                    }
                } else {
                    int errorCode = e.getCode();
                    if (errorCode == inValidUserParseCode) {
                        Utility.showValidationAlertToUser(LoginActivity.this, "Invalid login credentials");
                    } else if (errorCode == ConnectionFailedCode) {
                        Utility.showValidationAlertToUser(LoginActivity.this, getResources().
                                getString(R.string.connection_failed));

                    } else {
                        Utility.showValidationAlertToUser(LoginActivity.this, "Login Failed");
                    }
                }
            }
        });
    }

    private void registerUser(String emailAddress, String password) {
        Utility.showProgressDialog(LoginActivity.this, getResources().getString(R.string.registering_user), false);
        // The email is stored as both username and email, because loginUser passes the entered
        // email as the username.
        User user = new User();
        user.setUsername(emailAddress);
        user.setPassword(password);
        user.setEmail(emailAddress);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                Utility.hideProgressDialog();
                if (e == null) {
                    //Registration is successful
                    showUserNameDialog();
                } else {

                    if (e.getCode() == userExistParseCode) {
                        Utility.showValidationAlertToUser(LoginActivity.this, "User already exists");
                    } else {
                        Utility.showValidationAlertToUser(LoginActivity.this, "Registration Failed");
                    }
                }
            }
        });
    }

    private void showUserNameDialog() {

        final AlertDialog screenNameDialog = new AlertDialog.Builder(LoginActivity.this)
                .setTitle(getResources().getString(R.string.enter_username))
                .setPositiveButton(android.R.string.ok, null).create();
        // Not cancelable, so Back cannot close it; the user can leave only by saving a name.
        screenNameDialog.setCancelable(false);
        final EditText screenNameEditText = new EditText(LoginActivity.this);
        screenNameDialog.setView(screenNameEditText);
        screenNameDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = screenNameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String newScreenName = screenNameEditText.getText().toString();
                        if (newScreenName.trim().length() > 0) {
                            // Names are trimmed and lowercased with the default locale before the
                            // check and the save, so "Ace " becomes "ace".
                            checkIfScreenNameExists(newScreenName.trim().toLowerCase(Locale.getDefault()), screenNameDialog);
                        } else {
                            Toast.makeText(LoginActivity.this,
                                    getResources().getString(R.string.screen_name_cannot_be_blank),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        screenNameDialog.show();
    }

    private void showHomePage() {
        SharedPreferences preferences = getSharedPreferences(getString(R.string.com_creativecapsuleprojects_iplpredictor_preferences), MODE_PRIVATE);
        // The login flag is committed before MainActivity starts, and finish removes this screen
        // from the back stack.
        preferences.edit().putBoolean(getString(R.string.preference_login_active), true).commit();
        Intent homeActivityIntent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(homeActivityIntent);
        finish();
    }

    /**
     * The dialog is dismissed only once the name, held by no other user, is saved. If the name is
     * taken or the query or the save fails, it stays open for another try.
     */
    private void checkIfScreenNameExists(final String screenName, final AlertDialog dialog) {
        Utility.showProgressDialog(LoginActivity.this,
                getResources().getString(R.string.checking_screen_names),
                false);
        ParseQuery<ParseUser> parseQuery = ParseUser.getQuery();
        // An exact match against stored names, which are saved lowercased by this flow.
        parseQuery.whereEqualTo("screenName", screenName);
        parseQuery.findInBackground(new FindCallback<ParseUser>() {
            @Override
            public void done(List<ParseUser> list, ParseException exception) {
                Utility.hideProgressDialog();
                if (exception == null) {
                    // An empty result means no user holds the name, and only then is it saved.
                    if (list.size() == 0) {
                        //Screen name does not exists
                        saveScreenNameForUser(screenName, dialog);
                    } else {
                        Toast.makeText(LoginActivity.this,
                                getResources().getString(R.string.screen_name_exists),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //Something went wrong
                    Utility.showValidationAlertToUser(LoginActivity.this, "Error while saving screen name");
                }
            }
        });
    }

    private void saveScreenNameForUser(final String screenName, final AlertDialog dialog) {
        Utility.showProgressDialog(LoginActivity.this,
                getResources().getString(R.string.saving_user_details),
                false);
        // This is the user just logged in or signed up, since the dialog is reached only from
        // those callbacks.
        ParseUser user = ParseUser.getCurrentUser();
        user.put("screenName", screenName);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                Utility.hideProgressDialog();
                if (e == null) {
                    //saved successfully
                    dialog.dismiss();
                    showHomePage();
                } else {
                    Utility.showValidationAlertToUser(LoginActivity.this, "Error while saving screen name");
                }
            }
        });
    }

    @Override
    public void versionUpdated() {
        // This is the only place initializeView is called, so the form handlers exist only after a
        // successful version check.
        this.initializeView();
    }

    @Override
    public void versionUpdateRequired(ParseObject appSettings) {
        // The login form is not initialized on this path; only the upgrade alert is shown.
        VersionCheck.showUpdradeAppAlertDialog(this, appSettings);
    }
    @Override
    public void versionCheckValidationError(String errorMessage) {
        Utility.showValidationAlertToUser(this, errorMessage);
    }
}
