/*
 * Finds the launcher activity from the manifest, starts it under Robolectric, then walks its
 * window's view tree depth-first, printing each Button's text in tree order.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): runs the launcher activity that the manifest names under
 * Robolectric and prints the texts of the buttons on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The MAIN/LAUNCHER intent for this package; with no launcher activity it is null and the
        // next line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        printButtons(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView());
    }

    /**
     * Buttons are printed and not searched further; other view groups are searched child by child,
     * in index order.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println(((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
