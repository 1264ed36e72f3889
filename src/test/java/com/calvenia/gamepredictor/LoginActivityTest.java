package com.calvenia.gamepredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginActivityTest extends BackendTestCase {

    @Test
    public void versionCheckPassedShowsLoginForm() throws Exception {
        LoginActivity login = openLoginForm();
        assertEquals("HELLO!", login.getActionBar().getTitle());
    }

    @Test
    public void signInWithScreenNameOpensMain() throws Exception {
        android.content.Intent main = signIn("alice@example.com", "alice123");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
