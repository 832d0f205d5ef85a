/*
 * Walks the app from its launcher intent through each activity it starts, and prints the text of
 * every visible view and of any newly shown dialog while ServerStandIns runs for the whole walk.
 * Each pass builds the activity named by the previous intent, lets the main looper run six seconds
 * of queued work, prints the screen, and then asks that activity's shadow for the next started
 * intent. The walk ends when no activity was started or after twenty screens, and the servers are
 * stopped even if a screen fails.
 */
package com.dratavo.cdp.hair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavo.stubs.servers.ServerStandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app at its launcher as Android would, follows each activity that the program
 * starts, and prints each screen with its visible texts and buttons. Run it with
 * mvn -B test -Dtest=StartRunner (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void run() throws Exception {
        Host.prepare();
        // Set before any activity is built, so each screen's setup already sees it.
        System.setProperty("handset.host", "127.0.0.1");
        ServerStandIns servers = ServerStandIns.start(Files.createTempDirectory("uploads").toFile());
        servers.applySystemProperties();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("com.dratavo.cdp.hair", StartActivity.class.getName());
            Dialog lastDialog = null;
            // The cap of twenty ends the walk if screens keep starting one another in a loop.
            for (int screens = 0; intent != null && screens < 20; screens++) {
                // The started component's class name is resolved by reflection, and asSubclass
                // throws ClassCastException if it is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Six seconds of looper time let delayed posts run before printing, so a screen
                // that moves on after a pause has already started its next activity.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
                print(activity.getWindow().getDecorView(), activity);
                // getLatestDialog can return the same dialog on later screens, so comparing it
                // with lastDialog prints each dialog only once, and only while it is showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                    System.out.println("  -- dialog");
                    print(dialog.getWindow().getDecorView(), activity);
                    lastDialog = dialog;
                }
                // getNextStartedActivity removes the intent it returns, and a null result ends the
                // loop.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            servers.stop();
        }
    }

    /**
     * Depth-first walk that skips an invisible view together with its whole subtree. Each
     * non-empty TextView, Button subclasses included, prints as class name, resource entry name
     * (blank when the id is not positive) and text.
     */
    private static void print(View view, Activity activity) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println("  " + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
