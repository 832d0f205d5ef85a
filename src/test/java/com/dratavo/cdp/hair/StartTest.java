/*
 * Checks the first launch. StartActivity hands over to IntroActivity and finishes. IntroActivity
 * creates the client directory and the database with a config whose optic number reads "empty",
 * keeps its logo visible, and after a further wait shows the dialog holding the edit_set_optic
 * serial field.
 */
package com.dratavo.cdp.hair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensIntroWhichSetsUpAndAsksForTheSerial() {
        Host.prepare();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // The waits are split so the setup results are checked after 1.1 seconds and the dialog
        // only after 5.2 seconds in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(new File(Constants.clientPath).isDirectory());
        assertTrue(new File(DbAdapter.DATABASE_NAME).isFile());
        // open returns the adapter, so it can be chained, and the adapter is closed before the
        // view checks run.
        DbAdapter db = DbAdapter.getInstance(intro).open();
        assertEquals("empty", db.getConfig().getOptic_number());
        db.close();
        assertEquals(View.VISIBLE, intro.logoImage.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.edit_set_optic));
    }
}
