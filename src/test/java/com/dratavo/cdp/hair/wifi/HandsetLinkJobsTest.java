package com.dratavo.cdp.hair.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.stubs.handset.HandsetStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The handset's Wi-Fi wizard through Robolectric's WifiManager, and the capture-mode change
 * through ClientSocket and the handset stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HandsetLinkJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private HandsetStandIn handset;
    private File still;

    @Before
    public void setUp() throws Exception {
        Host.behindLicence();
        still = File.createTempFile("handset-still", ".jpg");
        handset = Host.startHandset(still);
    }

    @After
    public void tearDown() {
        Host.stopHandset(handset);
        still.delete();
    }

    /**
     * Runs the main looper until the activity finishes (at most about 20 s), drawing a frame after
     * every 100 ms as the display would (the wizard's pages move by a smooth scroll that advances
     * when drawn), while the background tasks run.
     */
    private static void runUntilFinished(Activity activity) throws InterruptedException {
        // A throwaway 480x800 canvas; drawing into it is what advances the pager's smooth scroll.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The loop stops on finish or after 20 s. Callers assert isFinishing afterwards, so a
        // timeout shows as a failed assertion, not a hang.
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            // Advances the main looper's clock by 100 ms and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
            // A real pause lets the background threads make progress between looper steps.
            Thread.sleep(20);
        }
    }

    /**
     * The 30 s limit stays above runUntilFinished's 20 s deadline, so the assertion fails first.
     */
    @Test(timeout = 30000)
    public void wizardJoinsThePairedHandsetNetworkInRange() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A scan result with the same name as the paired SSID below makes that network count as in
        // range.
        ScanResult handsetAp = new ScanResult();
        handsetAp.SSID = "CID0001";
        handsetAp.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(handsetAp));
        PreferenceHandler.setStrPreferences(app, "PAIRED_SSID", "CID0001");
        // the platform's link, up once the network is enabled
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ActivityController<WifiHelperDialogActivity> controller = Robolectric.buildActivity(WifiHelperDialogActivity.class).setup();
        WifiHelperDialogActivity wizard = controller.get();
        runUntilFinished(wizard);

        assertTrue(wizard.isFinishing());
        // The wizard must end on page 5.
        assertEquals(5, wizard.viewPager.getCurrentItem());
        // The shadow keeps the last enabled network id. WifiConfiguration stores SSID and key in
        // double quotes, hence the quoted strings.
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"CID0001\"", joined.SSID);
        assertEquals("\"1234567890\"", joined.preSharedKey);
        assertEquals("CID0001", PreferenceHandler.getStrPreferences(app, "PAIRED_SSID"));

        // The Wi-Fi status 2 and the auto flag are checked only after pause, so they are expected
        // to be written then.
        controller.pause();
        assertEquals(2, PreferenceHandler.getIntPreferences(app, "PREF_STATUS_WIFI"));
        assertTrue(PreferenceHandler.getBoolPreferences(app, "TEMP_WIFI_AUTO"));
    }

    @Test(timeout = 30000)
    public void wizardWithoutAPairedNetworkChecksTheHandsetAndCloses() throws Exception {
        // With no paired SSID stored, the wizard opens on page 11.
        WifiHelperDialogActivity wizard = Robolectric.buildActivity(WifiHelperDialogActivity.class).setup().get();
        assertEquals(11, wizard.viewPager.getCurrentItem());

        wizard.viewPager.findViewWithTag(11).findViewById(R.id.btn_setup).performClick();
        runUntilFinished(wizard);

        assertEquals(9, wizard.viewPager.getCurrentItem());
        assertTrue(wizard.isFinishing());
        assertEquals(1, handset.getConnections());
    }

    @Test(timeout = 30000)
    public void captureModeScreenSendsTheModeToTheHandset() throws Exception {
        ActivityController<ChangeResolutionDialogActivity> controller = Robolectric.buildActivity(
                ChangeResolutionDialogActivity.class, new Intent().putExtra("CROP_MODE", 2)).setup();
        ChangeResolutionDialogActivity screen = controller.get();

        // The task answers false when the handset replied (true when it did not, as in the last
        // test). The 20 s wait keeps the test inside its timeout.
        assertEquals(false, screen.connectTask.get(20, TimeUnit.SECONDS));
        assertEquals(2, handset.last(CMD_TYPE.CMD_NET_SET_CAPTURE_MODE).info);
        assertEquals(1, handset.count(CMD_TYPE.CMD_NET_GET_VERSION));

        // Runs the completion the task posted, which shows the done text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.change_resolution_complite),
                ((TextView) screen.findViewById(R.id.txt_contents)).getText().toString());
        // The screen closes by itself about 2 s after showing the done text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.isFinishing());

        // Pausing must save the crop flag and leave the socket disconnected.
        controller.pause();
        assertTrue(PreferenceHandler.getBoolPreferences(app, "PREF_HAIR_CROP"));
        assertFalse(ClientSocket.isConnected);
    }

    @Test(timeout = 30000)
    public void captureModeScreenSaysSoWhenTheHandsetDoesNotAnswer() throws Exception {
        handset.stop();
        ChangeResolutionDialogActivity screen = Robolectric.buildActivity(
                ChangeResolutionDialogActivity.class, new Intent().putExtra("CROP_MODE", 2)).setup().get();

        assertEquals(true, screen.connectTask.get(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.handset_connect_fail),
                ((TextView) screen.findViewById(R.id.txt_contents)).getText().toString());
    }
}
