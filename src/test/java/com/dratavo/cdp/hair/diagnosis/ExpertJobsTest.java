/*
 * Drives the expert programs from DiagnosisSelectProgramActivity. choose registers and selects a
 * customer behind the licence, clicks a program button and returns the intent the selector
 * started, and each test builds its program screen from that intent. The hair-loss test gives
 * PhoneCamera a JPEG so that capture works without hardware. The auto-count and sebum tests start
 * a HandsetStandIn serving a still, make the app's Wi-Fi look joined to its network, and wait in
 * real time for the live stream and the snapshot. The live screen and the handset are kept in
 * fields so tearDown can pause one and stop the other even after a failure.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.handset.HandsetStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The expert programs, each chosen in the program selector. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    /**
     * Set by startHandset, and null in tests that use no handset.
     */
    private HandsetStandIn handset;
    /**
     * Set only by openLiveAndCapture, and tearDown pauses it before the handset is stopped.
     */
    private ActivityController<?> live;

    /** The phone's camera: each shot gives the picture the test put in front of it. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself, and each test sets it
         * before the screen captures.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // Only the picture callback is called, at once, with the prepared bytes and a null
            // camera, while the shutter and raw callbacks never run.
            picture.onPictureTaken(jpeg, null);
        }
    }

    @After
    public void tearDown() {
        // Pausing and then idling lets the screen's pause work finish while the handset is still
        // running.
        if (live != null) {
            live.pause();
            Scalp.idle();
        }
        if (handset != null) {
            Host.stopHandset(handset);
        }
    }

    /** Behind the licence, a registered client picks an expert program in the selector. */
    private static Intent choose(int button) {
        Scalp.behindLicence();
        Context context = RuntimeEnvironment.getApplication();
        int seq = Host.addCustomer("Ann", "Lee");
        PreferenceHandler.setIntPreferences(context, "PREF_CLIENT_SEQUENCE", seq);
        // Scalp.client is set as well, so Scalp's helpers work on the same customer.
        Scalp.client = seq;
        assertTrue(seq > 0);

        DiagnosisSelectProgramActivity selector = Robolectric.buildActivity(DiagnosisSelectProgramActivity.class).setup().get();
        selector.findViewById(button).performClick();
        // The intent is returned rather than followed, so the caller builds the program screen
        // with the selector's extras.
        return shadowOf(selector).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, with the move and up 20 and 40 ms later, both at
        // (x1, y1).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The surface the preview is shown on comes up, as the window gives it. */
    private static void surfaceUp(SurfaceView preview) {
        // The surface is not created on its own here, so the screen's registered callbacks are
        // called by hand: created first, then changed to 640x480 with format 0.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, 640, 480);
    }

    @Test
    @Config(shadows = PhoneCamera.class)
    public void expertHairLossPhotographsTopAndForeheadWithGuidesAndGrades() throws Exception {
        Intent next = choose(R.id.btn_program_expert_hairloss);
        // The skin bitmap is encoded as a quality-90 JPEG and handed to PhoneCamera before the
        // screen is built, so every shot returns it.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Scalp.skin().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PhoneCamera.jpeg = jpeg.toByteArray();
        DiagnosisExpertHairLossActivity screen = Robolectric.buildActivity(DiagnosisExpertHairLossActivity.class, next).setup().get();
        // The preview is the first child of layout_headtop, and its surface must be up before the
        // capture button is pressed.
        surfaceUp((SurfaceView) ((ViewGroup) screen.findViewById(R.id.layout_headtop)).getChildAt(0));

        screen.findViewById(R.id.btn_capture_headtop).performClick();
        ViewWithHeadTop top = screen.findViewById(R.id.img_take_headtop);
        assertTrue(top.isShown());
        // Dragging from (180,200) to (200,220) moves the oval centre to the end point, as the two
        // asserts check.
        drag(top, 180, 200, 200, 220);
        assertEquals(200f, top.ovalCenterX, 0f);
        assertEquals(220f, top.ovalCenterY, 0f);

        screen.findViewById(R.id.btn_forehead).performClick();
        // Pressing btn_forehead puts exactly one child, the forehead preview, into
        // layout_forehead.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.layout_forehead)).getChildCount());
        surfaceUp((SurfaceView) ((ViewGroup) screen.findViewById(R.id.layout_forehead)).getChildAt(0));
        screen.findViewById(R.id.btn_capture_forehead).performClick();
        ViewWithforehead forehead = screen.findViewById(R.id.img_take_forehead);
        assertTrue(forehead.isShown());
        // Only the second point's y follows this drag, from 152 to 170.
        drag(forehead, 100, 152, 100, 170);
        assertEquals(170f, forehead.pointTwoY, 0f);

        screen.findViewById(R.id.btn_auto_hairloss).performClick();
        Dialog grades = ShadowDialog.getLatestDialog();
        // Picking img_hairloss33 fills the description at once, while the grade dialog closes only
        // after the looper has run.
        grades.findViewById(R.id.img_hairloss33).performClick();
        assertEquals("[ O Type Stage 3 ]", text(screen, R.id.txt_result_description));
        Scalp.idle();
        assertFalse(grades.isShowing());
    }

    /** The host's Wi-Fi is joined to the handset's network. */
    private static void joinHandsetWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = new WifiConfiguration();
        // The configuration's SSID is quoted, while the WifiInfo's SSID is set without quotes.
        network.SSID = "\"cdp_handset\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection's network id is the one addNetwork returned, which ties the current
        // connection to the saved configuration.
        shadowOf(info).setNetworkId(wifi.addNetwork(network));
        shadowOf(info).setSSID("cdp_handset");
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The handset stand-in sends the given picture as its still. */
    private void startHandset(Bitmap still) throws Exception {
        File file = File.createTempFile("still", ".jpg");
        // deleteOnExit removes the file when the JVM ends, not when the test ends.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            still.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        handset = Host.startHandset(file);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Wall-clock deadline of 15 seconds. Each round runs 100 ms of looper time and then sleeps
        // 20 ms so the handset's threads can progress, and the assert names what was awaited when
        // time runs out.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Opens a live expert screen with the handset on the Wi-Fi, and takes a still with its capture button. */
    private Activity openLiveAndCapture(Class<? extends Activity> screenClass, Intent intent) throws Exception {
        // The Wi-Fi must look joined before the screen is built and set up on the next line.
        joinHandsetWifi(RuntimeEnvironment.getApplication());
        live = Robolectric.buildActivity(screenClass, intent).setup();
        final Activity screen = live.get();
        // More than two frames sent shows that the stream is flowing before the capture button is
        // pressed.
        await("the live stream", () -> handset.isLive() && handset.getFramesSent() > 2);
        handset.pressCaptureButton();
        // layout_diagnosis turning visible shows that the still has arrived on the screen.
        await("the still", () -> screen.findViewById(R.id.layout_diagnosis).getVisibility() == View.VISIBLE);
        // The handset recorded a snapshot command coming from the app.
        assertNotNull(handset.last(CMD_TYPE.CMD_NET_START_SNAPSHOT));
        return screen;
    }

    @Test(timeout = 60000)
    public void expertAutoCountCountsTheHairsOfAStillFromTheLiveHandset() throws Exception {
        Intent next = choose(R.id.btn_program_expert_hair_counting);
        startHandset(Scalp.hairs(5, 4));
        Activity screen = openLiveAndCapture(DiagnosisExpertHairAutoCountingActivity.class, next);
        // Slot 7 holds exactly one file, the captured still.
        assertEquals(1, Scalp.slot(7).listFiles().length);

        screen.findViewById(R.id.btn_hair_auto).performClick();
        Scalp.idle();
        assertEquals("5", text(screen, R.id.txt_hair_result1));
        assertEquals("5", text(screen, R.id.txt_hair_result_avr1));
        // A found hair (the first line, in the middle of the 400x300 pager) is corrected by hand.
        Scalp.tap(((ViewPager) screen.findViewById(R.id.pager_pic1)).findViewWithTag(0).findViewById(R.id.img_pager_pic1), 67, 150);
        // After the tap on the found hair, btn_hair_up raises the count from 5 to 6.
        screen.findViewById(R.id.btn_hair_up).performClick();
        assertEquals("6", text(screen, R.id.txt_hair_result1));
        // The expert count is shown only, not stored.
        assertEquals(-1, Scalp.tempRow().getAnalysis2HairDensity());
    }

    @Test(timeout = 60000)
    public void expertSebumScoresAStillFromTheLiveHandset() throws Exception {
        Intent next = choose(R.id.btn_program_expert_scalp_sebum);
        Bitmap oily = Scalp.patches(20, Color.WHITE);
        startHandset(oily);
        Activity screen = openLiveAndCapture(DiagnosisExpertScalpSebumActivity.class, next);

        screen.findViewById(R.id.btn_analyse1).performClick();
        Scalp.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_analysis).getVisibility());
        int score = Integer.parseInt(text(screen, R.id.txt_hair_result1));
        // The score only has to be above 1, and with a single still its average equals it.
        assertTrue(String.valueOf(score), score > 1);
        assertEquals(String.valueOf(score), text(screen, R.id.txt_hair_result_avr1));
    }

    @Test
    public void hairGrowthRateGradesThePicturesOfSlotZero() throws Exception {
        Intent next = choose(R.id.btn_program_expert_hair_growth);
        // The selector has just emptied the slots, so the program first asks for pictures.
        DiagnosisExpertHairGrowthRateActivity empty = Robolectric.buildActivity(DiagnosisExpertHairGrowthRateActivity.class, next).setup().get();
        // With no pictures, the screen starts DiagnosisTakePictureActivity and finishes itself.
        assertEquals(DiagnosisTakePictureActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        assertTrue(empty.isFinishing());

        // After a picture is put in slot 0, the same intent builds a screen that stays open.
        Scalp.put(0, "top.jpg", Scalp.skin());
        DiagnosisExpertHairGrowthRateActivity screen = Robolectric.buildActivity(DiagnosisExpertHairGrowthRateActivity.class, next).setup().get();
        // Choosing img_hairloss14 shows Female Pattern Stage 4, and leaving with btn_to_back
        // stores it in the temp row as W4 with the picture's file name.
        screen.findViewById(R.id.img_hairloss14).performClick();
        assertEquals("[ Female Pattern Stage 4 ]", text(screen, R.id.txt_talmo_text1));
        screen.findViewById(R.id.btn_to_back).performClick();
        assertEquals("W4", Scalp.tempRow().getAnalysis2HairLoss());
        assertEquals("top.jpg", Scalp.tempRow().getAnalysis2HairLossPath());
    }
}
