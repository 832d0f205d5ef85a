/*
 * Builds the setup that the measurement tests share. It enters the app behind the licence, starts
 * a full quick diagnosis from the program selector, makes synthetic scalp pictures and saves them
 * into per-client slot folders. The field client is shared state: behindLicence resets it to -1,
 * and slot, put and tempRow all use it. So a test that needs a customer must set it after
 * behindLicence and before saving pictures. The other helpers open screens with the full-diagnosis
 * extra, find pager pages, send taps and drain the main looper.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Test pictures of a scalp (640x480 JPEGs as the handset takes them) and the steps a new user
 * takes before a measurement screen: behind the licence, a quick diagnosis chosen in the program
 * selector (which prepares the temp analysis row), pictures in the slot folders.
 */
class Scalp {

    /**
     * Hair and flakes are drawn on skin in colours far from its own, so the lines and patches
     * stand out from the background.
     */
    static final int SKIN = Color.rgb(200, 160, 140);
    static final int HAIR = Color.rgb(40, 30, 25);
    static final int FLAKE = Color.rgb(240, 240, 235);
    static final int RED = Color.rgb(220, 80, 80);

    /** The client of the diagnosis: -1 for a quick one. */
    static int client = -1;

    /** Behind the licence; AsyncTasks run where they are executed, their results come through the main looper. */
    static void behindLicence() {
        // Runnable::run runs each AsyncTask's background work on the thread that executes it. The
        // tests therefore need only idle() to see the results.
        Host.behindLicence();
        client = -1;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Behind the licence, the full diagnosis chosen in the selector for a quick diagnosis (-1). */
    static void startQuickDiagnosis() {
        behindLicence();
        // Runs the selector through create, start and resume, then clicks the full program. Only
        // the started intent is checked; the picture screen is never built.
        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class).setup().get();
        selector.findViewById(R.id.btn_program_total).performClick();
        Intent next = shadowOf(selector).getNextStartedActivity();
        assertEquals(DiagnosisTakePictureActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The folder of a temp slot of the client, as BaseActivity.CreateTempDirectoryCheck makes it. */
    static File slot(int slot) {
        // The path is clientPath/<client>/temp/<slot>, so for a quick diagnosis slot 2 is
        // clientPath/-1/temp/2. mkdirs lets put and listFiles work on a fresh folder.
        File dir = new File(Constants.clientPath + File.separator + client + File.separator + "temp" + File.separator + slot);
        dir.mkdirs();
        return dir;
    }

    static Bitmap skin() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SKIN);
        return bitmap;
    }

    /** Skin with n dark vertical hair lines of the given width, spread evenly. */
    static Bitmap hairs(int n, int width) {
        // Line i is centred at x = 640*(i+1)/(n+1); for n = 3 that gives 160, 320 and 480. Each
        // line covers width pixels from x - width/2, so width 6 at 320 covers 317 to 322. Lines
        // run from y 40 to 439.
        Bitmap bitmap = skin();
        for (int i = 0; i < n; i++) {
            int x = 640 * (i + 1) / (n + 1);
            fill(bitmap, x - width / 2, 40, width, 400, HAIR);
        }
        return bitmap;
    }

    /** Skin with n square patches of a colour (flakes or redness) on a grid. */
    static Bitmap patches(int n, int color) {
        Bitmap bitmap = skin();
        for (int i = 0; i < n; i++) {
            // Ten 40-px squares per row, 62 px apart across and 90 px apart down; patch 19 sits at
            // (578, 110). Fifty patches fill five rows down to y 419, and more would run past the
            // 480-px height.
            fill(bitmap, 20 + (i % 10) * 62, 20 + (i / 10) * 90, 40, 40, color);
        }
        return bitmap;
    }

    private static void fill(Bitmap bitmap, int x, int y, int width, int height, int color) {
        // The array holds exactly one rectangle, so the stride passed to setPixels equals its
        // width.
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, color);
        bitmap.setPixels(pixels, 0, width, x, y, width, height);
    }

    /** Saves the picture as a JPEG into the slot folder and answers its path. */
    static String put(int slot, String name, Bitmap bitmap) throws Exception {
        File file = new File(slot(slot), name);
        // The stream is closed before the path is returned, so the screens read a complete file.
        // JPEG at quality 95 is lossy, so the colours are close to, but not exactly, the drawn
        // ones.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    static RegisterCKBAnalysis2DataSet tempRow() {
        DbAdapter db = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).open();
        // Takes the first temp row for the current client. If no temp row exists, get(0) throws
        // IndexOutOfBoundsException.
        RegisterCKBAnalysis2DataSet row = db.getAllAnalysis2TempList(client, false).get(0);
        db.close();
        return row;
    }

    /** A measurement screen opened as the picture screen's "results" button opens it in a full diagnosis. */
    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume, and idle then lets posted loading finish before the
        // test touches the screen.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("isTotal", true)).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View page(Activity activity, int index) {
        // Pager pages are found by a tag equal to their index. findViewWithTag returns null for a
        // page not yet created, and the next findViewById then throws NullPointerException.
        return ((ViewPager) activity.findViewById(R.id.pager_pic1)).findViewWithTag(index).findViewById(R.id.img_pager_pic1);
    }

    static void idle() {
        // idleFor moves the main looper's clock 600 ms ahead and runs every task that falls due by
        // then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A finger tap at (x, y) of the view, as the touch screen sends it. */
    static void tap(View view, float x, float y) {
        // Sends DOWN and then UP at the same point, 50 ms apart and with no meta state. It then
        // drains the looper so anything the touch posted has run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
