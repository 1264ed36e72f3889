/*
 * Launches whichever activity the manifest names as the launcher entry, polls until the login form
 * is visible or an alert is showing, then draws the window's root view into a bitmap and walks the
 * view tree depth-first to print each visible text. Parse state is reset after the run so another
 * test can initialize Parse again.
 */
package com.calvenia.gamepredictor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does (README: `mvn test -Dtest=StartApp`), against the running
 * backend: waits for the version check, saves a screenshot to target/start-screen.png and prints
 * the texts on screen. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void destroyParse() {
        ParseTestHelper.destroy();
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent's component gives the activity class, so it is not named here;
        // setup() takes the activity through create, start and resume.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        BackendTestCase.waitFor(new BackendTestCase.Condition() {
            @Override
            public boolean met() {
                // Whichever comes first ends the wait, so the screenshot may show either the form
                // or the alert.
                return activity.findViewById(R.id.login_form).getVisibility() == View.VISIBLE
                        || BackendTestCase.shownAlert() != null;
            }
        });

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the root view's laid-out size; the NATIVE graphics mode makes draw()
        // paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Title: " + activity.getActionBar().getTitle());
        printTexts(screen);
        AlertDialog alert = BackendTestCase.shownAlert();
        if (alert != null) {
            // The dialog's message is read through its Robolectric shadow.
            System.out.println("Alert: " + ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(alert)).getMessage());
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view cuts off its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, e.g. an empty field with hint "Email"
            // prints "Text: [Email]"; buttons are TextViews too, so their labels appear.
            System.out.println("Text: " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
