/*
 * Runs DiagnosisTakePictureActivity end to end under Robolectric against a HandsetStandIn started
 * from a temporary JPEG. The Wi-Fi shadow reports the CID-HANDSET network, and the JpegCamera
 * shadow hands the phone camera a real JPEG. setUp starts the handset and joins its network before
 * any screen is built. Each test then opens the screen, usually through the customer list and the
 * selector, waits in connected for the live stream, presses buttons and polls with until while
 * advancing the main looper. The checks cover the commands the handset received, the files under
 * Constants.clientPath, the thumbnails in the first strip, the dialogs shown and the intent
 * started next. tearDown must finish the screen and join its capture threads before the handset is
 * stopped.
 */
package com.dratavo.cdp.hair.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.RegisterMainActivity;
import com.dratavo.cdp.hair.wifi.ChangeResolutionDialogActivity;
import com.dratavo.stubs.handset.HandsetStandIn;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Taking pictures (DiagnosisTakePictureActivity) with the handset stand-in on 127.0.0.1, the tablet
 * joined to the handset's Wi-Fi, and the phone camera that Robolectric's Camera shadow gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = TakePictureJobsTest.JpegCamera.class)
public class TakePictureJobsTest {

    /** Robolectric's camera, which hands the JPEG callback a real picture instead of no bytes. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Calls the jpeg callback at once with bytes from jpegBytes, so a phone capture completes
         * within performClick. The shutter and raw callbacks are never called, and the camera
         * argument is null.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpegBytes(), null);
        }
    }

    /**
     * Created in setUp and stopped in tearDown. Tests read the commands it received and use it to
     * press its buttons and send battery and sleep messages.
     */
    private HandsetStandIn handset;
    /**
     * Temporary JPEG file handed to the handset; it is deleted in tearDown.
     */
    private File still;
    /**
     * Set only by tests that build DiagnosisTakePictureActivity. tearDown uses it to finish that
     * screen and join its threads, and skips that step when it is still null, since JUnit creates
     * a new instance for each test.
     */
    private ActivityController<DiagnosisTakePictureActivity> controller;

    /**
     * Encodes a 640x480 RGB image with one set pixel as JPEG through ImageIO. It feeds the
     * handset's still, the camera shadow and the pictures some tests write straight into folders.
     * Any encoding failure is rethrown as an unchecked exception, so callers need no throws
     * clause.
     */
    static byte[] jpegBytes() {
        try {
            BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            image.setRGB(100, 100, 0x804020);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        // The file is filled with JPEG bytes before startHandset is given it.
        still = File.createTempFile("still", ".jpg");
        java.nio.file.Files.write(still.toPath(), jpegBytes());
        handset = Host.startHandset(still);
        // the tablet has joined the handset's Wi-Fi
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // The quotes are part of the WifiConfiguration SSID, while the WifiInfo SSID below is set
        // without them.
        config.SSID = "\"CID-HANDSET\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        // addNetwork returns the new network id, which links the reported connection info to the
        // stored configuration.
        shadowOf(info).setNetworkId(wifi.addNetwork(config));
        shadowOf(info).setSSID("CID-HANDSET");
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void tearDown() throws InterruptedException {
        if (controller != null) {
            // a finishing screen posts nothing when its stream ends
            DiagnosisTakePictureActivity take = controller.get();
            take.finish();
            // ClientSocket is disconnected, then both capture threads are interrupted and joined
            // for at most one second each, so they are not left running when the handset is
            // stopped below.
            ClientSocket.disconnect();
            for (Thread thread : new Thread[] { take.captureThread, take.captureThread2 }) {
                if (thread != null) {
                    thread.interrupt();
                    thread.join(1000);
                }
            }
        }
        Host.stopHandset(handset);
        still.delete();
    }

    /**
     * Polls up to 1500 times, advancing the main looper 10 ms and sleeping 10 ms on each pass, so
     * both posted main-thread work and background threads make progress; the wait is bounded to
     * roughly 15 to 30 seconds. After a final idle the condition must hold, or the test fails with
     * an AssertionError.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // This last idle also runs whatever the step that made the condition true had posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Each call consumes one recorded activity start. It fails if no activity was started or if
     * the started class differs from type.
     */
    static Intent nextIntent(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Adds the customer Ann Lee and returns the sequence Host gives, which names that customer's
     * folder under Constants.clientPath.
     */
    static int addCustomer() {
        return Host.addCustomer("Ann", "Lee");
    }

    /** The customer list with the one customer chosen, then the selector's full diagnosis. */
    static Intent chooseCustomerAndFullDiagnosis() {
        RegisterMainActivity register = Robolectric.buildActivity(RegisterMainActivity.class).setup().get();
        ListView list = register.findViewById(R.id.list);
        // Row 0 is clicked, so callers must add exactly one customer first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_list_row).performClick();
        register.findViewById(R.id.btn_register_diagnosis).performClick();
        DiagnosisSelectProgramActivity selector = Robolectric
                .buildActivity(DiagnosisSelectProgramActivity.class, nextIntent(register, DiagnosisSelectProgramActivity.class))
                .setup().get();
        selector.findViewById(R.id.btn_program_total).performClick();
        return nextIntent(selector, DiagnosisTakePictureActivity.class);
    }

    /** Opens the screen for a new customer and waits until the handset's live stream runs. */
    private DiagnosisTakePictureActivity takePictureForCustomer() throws InterruptedException {
        addCustomer();
        // The controller is kept in the field so tearDown can finish this screen and stop its
        // threads.
        controller = Robolectric.buildActivity(DiagnosisTakePictureActivity.class, chooseCustomerAndFullDiagnosis()).setup();
        final DiagnosisTakePictureActivity take = controller.get();
        connected(take);
        return take;
    }

    /** Waits for the live stream and for what the screen does a second after it starts. */
    private static void connected(final DiagnosisTakePictureActivity take) throws InterruptedException {
        // isDecoding is set from the screen's decoder thread, so it is polled rather than read
        // once.
        until(() -> take.isDecoding);
        // the decoder thread posts its connected message just after it sets isDecoding
        until(() -> take.messageHandler.hasMessages(10000));
        // 1100 ms of main-looper time covers the work posted a second after the stream starts,
        // after which the Wi-Fi checkbox must be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((CheckBox) take.findViewById(R.id.btn_wifi)).isChecked());
    }

    private static void surfaceCreated(SurfaceView view) {
        // Robolectric creates no real surface, so every callback registered on the fake holder is
        // called by hand with a 640x480 size. Iterating over an array copy keeps a callback that
        // changes the list from disturbing the loop.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
    }

    private static int thumbnails(Activity activity) {
        // The tests treat the child count of the first thumbnail strip as the number of pictures
        // in the current slot.
        return ((LinearLayout) activity.findViewById(R.id.layout_piclist_horizontal1)).getChildCount();
    }

    private static void waitForNextSecond() throws InterruptedException {
        // the file names carry the time to the second
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        String now = format.format(new Date());
        // Waits in 20 ms steps until the HHmmss text changes, so two captures fall in different
        // seconds and get different file names.
        while (now.equals(format.format(new Date()))) {
            Thread.sleep(20);
        }
    }

    private static void acceptDialog() {
        // Presses accept on the most recently shown dialog; if no dialog has been shown,
        // getLatestDialog gives null and the call throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
    }

    @Test
    public void densityStillsFromTheHandsetAreCapturedOneDeletedAndTheOtherAnalysed() throws Exception {
        int seq = addCustomer();
        controller = Robolectric.buildActivity(DiagnosisTakePictureActivity.class, chooseCustomerAndFullDiagnosis()).setup();
        final DiagnosisTakePictureActivity take = controller.get();
        connected(take);

        // The density slot stores its pictures in temp folder 1, as the folder checked below
        // shows.
        take.findViewById(R.id.btn_hairskin).performClick();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);
        take.findViewById(R.id.btn_capture).performClick(); // back to the live view
        // Without this wait, the second still could be given the same name as the first.
        waitForNextSecond();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 2);

        File folder = new File(Constants.clientPath + File.separator + seq + File.separator + "temp" + File.separator + "1");
        File[] files = folder.listFiles();
        assertEquals(2, files.length);
        // listFiles gives no fixed order, so only the suffix common to both density pictures is
        // checked, on whichever file comes first.
        assertTrue(files[0].getName().endsWith("_AB123456_0010_HAIRDENSITY.jpg"));

        // Deleting must remove the picture both from the strip and from the folder.
        take.findViewById(R.id.btn_delete1).performClick();
        assertEquals(1, thumbnails(take));
        files = folder.listFiles();
        assertEquals(1, files.length);

        take.findViewById(R.id.btn_analyse1).performClick();
        acceptDialog();
        Intent next = nextIntent(take, DiagnosisHairSkinActivity.class);
        assertTrue(next.getBooleanExtra("isTotal", false));
        DiagnosisHairSkinActivity density = Robolectric.buildActivity(DiagnosisHairSkinActivity.class, next).setup().get();
        assertEquals(1, density.picList.size());
        // The one file left after the delete is the only picture handed to the density screen.
        assertEquals(files[0].getPath(), density.picList.get(0).filePath);
    }

    @Test
    public void liveFramesOfTheHandsetAreDrawnByLiveView() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        // After connecting, exactly one live-start command has been sent.
        assertEquals(1, handset.count(CMD_TYPE.CMD_NET_LIVE_START));
        take.findViewById(R.id.btn_hairskin).performClick();
        assertTrue(take.liveView.isShown());

        // The surface callbacks are fired first; blank is the pixel read before any frame has been
        // drawn.
        surfaceCreated(take.liveView);
        final int blank = take.liveView.frameBitmap.getPixel(320, 400);
        // the stand-in's frame is a colour pattern, green rising from top to bottom
        until(() -> take.liveView.frameBitmap.getPixel(320, 400) != blank);
        assertNotEquals(take.liveView.frameBitmap.getPixel(320, 40), take.liveView.frameBitmap.getPixel(320, 400));
    }

    @Test
    public void focusBarTapAndHandsetButtonFocusTheHandset() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        take.findViewById(R.id.btn_hairskin).performClick();

        // the focus bar: halfway up is step 4 of 0..8, lens position 25
        take.findViewById(R.id.btn_capture_mf).performClick();
        View bar = take.findViewById(R.id.seekbar_mf);
        assertTrue(bar.isShown());
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point (x 5, half the bar's height) make a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, bar.getHeight() / 2f, 0));
        until(() -> handset.last(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL) != null);
        // info carries the lens position sent with the command.
        assertEquals(25, handset.last(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL).info);

        // a tap on the stream: one single autofocus
        take.findViewById(R.id.layout_streaming).performClick();
        until(() -> handset.count(CMD_TYPE.CMD_NET_SET_SINGLE_FOCUS_CONTROL) == 1);

        // the handset's mode button (optic mode 0): the first press lights the LED, the next ones
        // step the manual focus, 10 then 30 for density
        PreferenceHandler.setIntPreferences(take, "PREF_OPTIC_MODE", 0);
        // The counts are cleared so the LED and focus commands below are counted from zero.
        handset.clearReceived();
        handset.pressHandsetButton();
        until(() -> handset.count(CMD_TYPE.CMD_NET_SET_LED_CONTROL) == 1);
        handset.pressHandsetButton();
        until(() -> handset.count(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL) == 1);
        assertEquals(10, handset.last(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL).info);
        handset.pressHandsetButton();
        until(() -> handset.count(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL) == 2);
        assertEquals(30, handset.last(CMD_TYPE.CMD_NET_SET_MANUAL_FOCUS_CONTROL).info);
        assertEquals(0, handset.last(CMD_TYPE.CMD_NET_SET_AUTO_FOCUS_CONTROL).info);
    }

    @Test
    public void phoneCameraTakesTheHairLossPicture() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        // userId holds the customer's sequence as text; the picture folder is named by it.
        int seq = Integer.parseInt(take.userId);
        take.findViewById(R.id.btn_talmo1).performClick();
        surfaceCreated(take.surfaceView);
        // A created surface in the hair-loss slot must start the phone camera preview.
        assertTrue(shadowOf(take.camera).isPreviewing());
        take.surfaceView.performClick();
        // A tap on the surface requests autofocus from the camera.
        assertTrue(shadowOf(take.camera).hasRequestedAutoFocus());

        take.findViewById(R.id.btn_capture).performClick();
        // JpegCamera answers synchronously, so the thumbnail is there without polling.
        assertEquals(1, thumbnails(take));
        // Hair-loss pictures from the phone camera go to temp folder 0.
        File[] files = new File(Constants.clientPath + File.separator + seq + File.separator + "temp" + File.separator + "0").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("_AB123456_0000_HAIRLOSS.jpg"));

        take.findViewById(R.id.btn_analyse1).performClick();
        acceptDialog();
        nextIntent(take, DiagnosisHairLossActivity.class);
    }

    @Test
    public void cropCaptureSwitchesTheHandsetAndStoresTheFolliclePicture() throws Exception {
        // The preference is set before the screen is built, and with it the crop button must be
        // shown.
        PreferenceHandler.setBoolPreferences(RuntimeEnvironment.getApplication(), "PREF_CROP_USAGE", true);
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        int seq = Integer.parseInt(take.userId);
        assertTrue(take.findViewById(R.id.btn_crop).isShown());

        take.findViewById(R.id.btn_crop).performClick();
        Intent crop = nextIntent(take, ChangeResolutionDialogActivity.class);
        // CROP_MODE 2 is the value the handset later receives in CMD_NET_SET_CAPTURE_MODE.
        assertEquals(2, crop.getIntExtra("CROP_MODE", 0));
        // The take screen is paused and stopped, as it would be behind a started activity, and its
        // decoding must end before the dialog is built.
        controller.pause().stop();
        until(() -> !take.isDecoding);
        ActivityController<ChangeResolutionDialogActivity> dialog = Robolectric.buildActivity(ChangeResolutionDialogActivity.class, crop).setup();
        // The dialog finishes itself once it has switched the handset, and it is then torn down.
        until(() -> dialog.get().isFinishing());
        dialog.pause().stop().destroy();
        assertEquals(2, handset.last(CMD_TYPE.CMD_NET_SET_CAPTURE_MODE).info);

        // Restarting and resuming must bring the stream back with slot 6 selected, whose pictures
        // go to temp folder 6.
        controller.restart().resume();
        connected(take);
        assertEquals(6, take.selectedIndex);
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);
        File[] files = new File(Constants.clientPath + File.separator + seq + File.separator + "temp" + File.separator + "6").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith("_0010_FOLLICLES.jpg"));

        take.findViewById(R.id.btn_analyse1).performClick();
        acceptDialog();
        DbAdapter db = DbAdapter.getInstance(take).open();
        // The temp analysis row read here holds the picture's file name, not its full path.
        assertEquals(files[0].getName(), db.getAnalysis2TempData(-1, seq).getAnalysis2HairStatusPath());
        db.close();
    }

    @Test
    public void handsetCaptureButtonBatteryAndSleepReachTheScreen() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        take.findViewById(R.id.btn_hairskin).performClick();

        // the capture button: the first press lights the LED, the second takes a still
        handset.clearReceived();
        handset.pressCaptureButton();
        until(() -> handset.count(CMD_TYPE.CMD_NET_SET_LED_CONTROL) == 1);
        handset.pressCaptureButton();
        until(() -> thumbnails(take) == 1);

        // battery level 34 on older firmware is 1 after its offset of 33: low
        handset.sendBattery(34);
        // The battery message arrives from the socket side, so the toast is polled for.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(take.getString(R.string.low_battery_camera), ShadowToast.getTextOfLatestToast());

        handset.sendReadySleep();
        // The ready-to-sleep message must raise a dialog that contains img_contents.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.img_contents) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        handset.sendSleep();
        // On sleep the screen stops streaming and drops its connection, yet diagnosisInProgress
        // stays set.
        until(() -> !take.isStreaming);
        until(() -> !handset.isClientConnected());
        assertTrue(take.diagnosisInProgress);
    }

    @Test
    public void leavingSavesThePicturesAndTheAnalysisForTheCustomer() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        int seq = Integer.parseInt(take.userId);
        take.findViewById(R.id.btn_hairskin).performClick();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);

        // Back asks first, and accepting saves: the picture moves from temp/1 to folder 1 and one
        // analysis row is stored.
        take.findViewById(R.id.btn_to_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(take.getString(R.string.btnEMoveToBack1), ((TextView) dialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        acceptDialog();

        nextIntent(take, DiagnosisSelectProgramActivity.class);
        assertEquals(0, new File(Constants.clientPath + "/" + seq + "/temp/1").listFiles().length);
        assertEquals(1, new File(Constants.clientPath + "/" + seq + "/1").listFiles().length);
        DbAdapter db = DbAdapter.getInstance(take).open();
        assertEquals(1, db.getAllAnalysis2List(seq, true).size());
        db.close();
    }

    @Test
    public void homeLeavesWithoutSavingWhenTheUserSaysSo() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        int seq = Integer.parseInt(take.userId);
        take.findViewById(R.id.btn_hairskin).performClick();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);

        take.findViewById(R.id.btn_to_main).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(take.getString(R.string.btnEMoveToMain1), ((TextView) dialog.findViewById(R.id.txt_dialog_title)).getText().toString());
        // Closing instead of accepting leaves for the main screen without saving.
        dialog.findViewById(R.id.btn_dialog_close).performClick();

        nextIntent(take, MainActivity.class);
        assertTrue(take.isFinishing());
        File[] saved = new File(Constants.clientPath + "/" + seq + "/1").listFiles();
        // Folder 1 may never have been created, so a null listing also passes.
        assertTrue(saved == null || saved.length == 0);
        DbAdapter db = DbAdapter.getInstance(take).open();
        assertEquals(0, db.getAllAnalysis2List(seq, true).size());
        db.close();
    }

    @Test
    public void resultsNeedAPictureWithAnAnalysisScreen() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();

        // nothing taken yet
        take.findViewById(R.id.btn_analyse1).performClick();
        acceptDialog();
        // The alert replaces the accepted dialog as the latest one, so its txt_contents is read.
        assertEquals(take.getString(R.string.txtAlertNoDiagnosisPicture1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents)).getText().toString());
        assertFalse(take.isFinishing());

        // a picture in the "hair" slot, which has no analysis screen
        take.findViewById(R.id.btn_hair1).performClick();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);
        take.findViewById(R.id.btn_analyse1).performClick();
        acceptDialog();
        assertEquals(take.getString(R.string.txtAlertNoDiagnosisPicture1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents)).getText().toString());
        assertFalse(take.isFinishing());
    }

    @Test
    public void guestPicturesAreKeptAsQuickDataOnLeaving() throws Exception {
        // Sequence -1 and an intent holding only isTotal open the screen straight for the guest.
        PreferenceHandler.setIntPreferences(RuntimeEnvironment.getApplication(), "PREF_CLIENT_SEQUENCE", -1);
        controller = Robolectric.buildActivity(DiagnosisTakePictureActivity.class, new Intent().putExtra("isTotal", true)).setup();
        final DiagnosisTakePictureActivity take = controller.get();
        connected(take);
        assertEquals(take.getString(R.string.txtActivityHeadTitleEStart3), ((TextView) take.findViewById(R.id.txt_title)).getText().toString());
        take.findViewById(R.id.btn_keratin).performClick();
        take.findViewById(R.id.btn_capture).performClick();
        until(() -> thumbnails(take) == 1);
        File[] files = new File(Constants.clientPath + "/-1/temp/2").listFiles();
        // The name is checked by prefix and suffix separately, since the part between them carries
        // the capture time.
        assertTrue(files[0].getName().startsWith("1_XXXX_XX_XX_XX_01_"));
        assertTrue(files[0].getName().endsWith("_AB123456_0010_HAIRKERATIN.jpg"));

        take.findViewById(R.id.btn_to_back).performClick();
        // A guest's back button leads to the selector without a dialog being accepted.
        nextIntent(take, DiagnosisSelectProgramActivity.class);
        // Leaving must put a file of the same name under quick/2.
        assertTrue(new File(Constants.clientPath + "/quick/2/" + files[0].getName()).isFile());
    }

    @Test
    public void reconnectGetsTheLiveStreamBack() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        take.findViewById(R.id.btn_change_camera).performClick();
        // The camera-change button drops and reopens the connection, so the handset sees a second
        // connection and goes live again.
        until(() -> handset.getConnections() == 2 && handset.isLive());
        connected(take);
        assertTrue(take.findViewById(R.id.btn_hairskin).isEnabled());
    }

    @Test
    public void aHandsetThatNoLongerAnswersLeavesTheControlsOffAndOffersToJoinItsNetwork() throws Exception {
        final DiagnosisTakePictureActivity take = takePictureForCustomer();
        // Decoding ends before the handset is stopped, so the resume below finds nothing
        // answering.
        controller.pause();
        until(() -> !take.isDecoding);
        handset.stop();

        controller.resume();
        until(() -> take.wifiDialog != null && take.wifiDialog.isShowing());
        assertFalse(((CheckBox) take.findViewById(R.id.btn_wifi)).isChecked());
        assertFalse(take.findViewById(R.id.btn_hairskin).isEnabled());
        // The join text is the app name in quotes followed by app_wants_join, filled with the SSID
        // set in setUp.
        assertEquals("'" + take.getString(R.string.app_name) + "' " + take.getString(R.string.app_wants_join, "CID-HANDSET"),
                ((TextView) take.wifiDialog.findViewById(R.id.txt_dialog_contents)).getText().toString());
        assertEquals(take.getString(R.string.txt_join), take.wifiDialog.okButton.getText().toString());
    }

    @Test
    public void deletingAfterComingBackFromTheAnalysisRemovesThePictureWhoseThumbnailGoes() throws Exception {
        int seq = addCustomer();
        PreferenceHandler.setIntPreferences(RuntimeEnvironment.getApplication(), "PREF_CLIENT_SEQUENCE", seq);
        File folder = new File(Constants.clientPath + "/" + seq + "/temp/1");
        // Two pictures are written into temp/1 before the screen opens, so they must appear as
        // density thumbnails.
        folder.mkdirs();
        java.nio.file.Files.write(new File(folder, "a.jpg").toPath(), jpegBytes());
        java.nio.file.Files.write(new File(folder, "b.jpg").toPath(), jpegBytes());
        // the density screen's back button
        controller = Robolectric.buildActivity(DiagnosisTakePictureActivity.class, new Intent().putExtra("isTotal", true)).setup();
        final DiagnosisTakePictureActivity take = controller.get();
        connected(take);
        take.findViewById(R.id.btn_hairskin).performClick();
        assertEquals(2, thumbnails(take));

        take.findViewById(R.id.btn_delete1).performClick();
        // The delete removes one thumbnail; the remaining one must name an existing file that is
        // the only file left, so the removed thumbnail and the removed file are the same picture.
        assertEquals(1, thumbnails(take));
        LinearLayout strip = take.findViewById(R.id.layout_piclist_horizontal1);
        String shown = (String) strip.getChildAt(0).getTag(R.id.TAG_THUMBNAIL_FILENAME);
        assertTrue(new File(shown).isFile());
        assertEquals(1, folder.listFiles().length);
    }
}
