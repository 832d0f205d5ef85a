/*
 * Covers the settings hub and several settings screens: which screen each hub button opens, what
 * simple mode hides or refuses, how a saved language changes the texts of later screens, and how
 * product, crop guide and background images chosen through a gallery pick end up in the database
 * or preferences. Each test calls Host.behindLicence first, then builds screens anew to check that
 * saved values are read back. The pick helper registers a JPEG with the media provider and answers
 * the screen's ACTION_PICK request with its content uri, so each screen must resolve that uri back
 * to the file path it stores.
 */
package com.dratavo.cdp.hair.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.dratavo.cdp.hair.Host;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.RecommandDialogActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

/** Settings hub, language, recommended products, crop and options, started behind the licence. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default locale as it was when the test instance was built. It is restored after each
     * test, since a saved language can change the process-wide default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        Host.behindLicence();
        // The two arrays are paired by index: the button at position i must open the screen at
        // position i, so both must keep the same length and order.
        int[] buttons = { R.id.btn_setting_set_handset, R.id.btn_setting_email, R.id.btn_setting_general_options,
                R.id.btn_setting_treatments, R.id.btn_setting_crop, R.id.btn_setting_change_language,
                R.id.btn_setting_backup_copies, R.id.btn_setting_upload_to_dratavo };
        Class<?>[] screens = { SettingsHandsetActivity.class, SettingsEmailActivity.class, SettingsOptionsActivity.class,
                SettingsProductsMainActivity.class, SettingsChangeCropActivity.class, SettingsLanguageActivity.class,
                SettingsBackupActivity.class, SettingsSendImagetoServerActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            // A new hub is built for every button, because each click finishes the hub, as the
            // isFinishing check shows.
            SettingsMainActivity hub = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
            assertTrue(hub.isFinishing());
        }
    }

    @Test
    public void simpleModeHidesAndRefusesWhatItShould() {
        Host.behindLicence();
        // Set before any screen is built, since each screen reads the work mode while it sets up.
        PreferenceHandler.setIntPreferences(context, "WORK_MODE", 0);

        SettingsMainActivity hub = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        for (int id : new int[] { R.id.btn_setting_email, R.id.btn_setting_general_options, R.id.btn_setting_treatments,
                R.id.btn_setting_crop, R.id.btn_setting_backup_copies }) {
            assertEquals(View.GONE, hub.findViewById(id).getVisibility());
        }
        for (int id : new int[] { R.id.btn_setting_set_handset, R.id.btn_setting_change_language,
                R.id.btn_setting_upload_to_dratavo }) {
            assertEquals(View.VISIBLE, hub.findViewById(id).getVisibility());
        }

        SettingsHandsetActivity handset = Robolectric.buildActivity(SettingsHandsetActivity.class).setup().get();
        // Simple mode also hides the mode tab on the handset screen.
        assertEquals(View.GONE, handset.findViewById(R.id.tap_mode).getVisibility());

        SettingsOptionsActivity options = Robolectric.buildActivity(SettingsOptionsActivity.class).setup().get();
        options.findViewById(R.id.btn_select_hair_auto).performClick();
        assertEquals(context.getString(R.string.simplemode_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contents)).getText().toString());
        // The refusal shows a message dialog instead of the hair count popup, which stays null.
        assertNull(options.autoHairPopup);
    }

    @Test
    public void theScreensOpenedAfterSavingALanguageShowIt() {
        Host.behindLicence();
        SettingsLanguageActivity language = Robolectric.buildActivity(SettingsLanguageActivity.class).setup().get();
        language.findViewById(R.id.layout_ko).performClick();
        language.findViewById(R.id.btn_language_save).performClick();
        assertEquals("ko", configLanguage());

        // Built from the intent the language screen started, so its labels are resolved after the
        // new language took effect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(language).getNextStartedActivity()).setup().get();
        assertEquals("설정", ((TextView) main.findViewById(R.id.btn_setting)).getText().toString());
        assertEquals("고객", ((TextView) main.findViewById(R.id.btn_start_to_crm)).getText().toString());
    }

    @Test
    public void simplifiedChineseIsChosenInTheScriptDialogAndShown() {
        Host.behindLicence();
        SettingsLanguageActivity language = Robolectric.buildActivity(SettingsLanguageActivity.class).setup().get();
        language.findViewById(R.id.layout_zh).performClick();
        // Choosing Chinese opens a script dialog, and its domestic button selects the variant that
        // is saved in the resource qualifier form zh-rCN.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_domestic).performClick();
        language.findViewById(R.id.btn_language_save).performClick();
        assertEquals("zh-rCN", configLanguage());

        SettingsMainActivity hub = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        assertEquals("语言", ((TextView) hub.findViewById(R.id.btn_setting_change_language)).getText().toString());
    }

    @Test
    public void productImagesPickedDeletedAndSavedAppearInTheRecommendation() throws Exception {
        Host.behindLicence();
        File shampoo = picture(new File(Constants.productsPath, "shampoo.jpg"));
        File tonic = picture(new File(Constants.productsPath, "tonic.jpg"));

        SettingsProductsMainActivity products = Robolectric.buildActivity(SettingsProductsMainActivity.class).setup().get();
        pick(products, R.id.btn_line_1, shampoo);
        pick(products, R.id.btn_line_2, tonic);
        assertEquals(shampoo.getAbsolutePath(), ((TextView) products.findViewById(R.id.txt_line_1_path)).getText().toString());
        assertEquals(View.VISIBLE, products.findViewById(R.id.btn_line_delete_2).getVisibility());
        products.findViewById(R.id.btn_line_delete_2).performClick();
        products.findViewById(R.id.btn_products_save).performClick();
        // Saving asks for confirmation, and accepting writes the row and returns to the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        assertEquals(SettingsMainActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        DbAdapter db = DbAdapter.getInstance(context).open();
        RecommandDataSet row = db.getRecommand();
        db.close();
        assertEquals(shampoo.getAbsolutePath(), row.getNormal());
        assertEquals("", row.getDry());

        // The result screen opens the recommendation with the normal-scalp product of the row.
        RecommandDialogActivity recommendation = Robolectric.buildActivity(RecommandDialogActivity.class,
                new Intent().putExtra("RECOMMAND", 0).putExtra("PRODUCT", row.getNormal())).setup().get();
        assertEquals(1, recommendation.products.size());
        assertEquals(shampoo.getAbsolutePath(), recommendation.products.get(0));
        // The image loads off the main thread, so the test polls up to 100 rounds of 20 ms of
        // looper time and 10 ms of sleep until a decoded bitmap is set.
        for (int i = 0; i < 100 && !(recommendation.pathImageView.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(recommendation.pathImageView.getDrawable() instanceof BitmapDrawable);

        // Opened again, the screen shows what was saved.
        products = Robolectric.buildActivity(SettingsProductsMainActivity.class).setup().get();
        assertEquals(shampoo.getAbsolutePath(), ((TextView) products.findViewById(R.id.txt_line_1_path)).getText().toString());
        assertEquals(View.GONE, products.findViewById(R.id.btn_line_delete_2).getVisibility());
    }

    @Test
    public void cropOnWithAGuideImageIsSaved() throws Exception {
        Host.behindLicence();
        File guide = picture(new File(Constants.productsPath, "guide.jpg"));
        SettingsChangeCropActivity crop = Robolectric.buildActivity(SettingsChangeCropActivity.class).setup().get();
        assertEquals(View.GONE, crop.findViewById(R.id.layout_crop).getVisibility());

        crop.findViewById(R.id.btn_crop_enable).performClick();
        // Enabling writes the preference at once, before any save.
        assertTrue(PreferenceHandler.getBoolPreferences(context, "PREF_CROP_USAGE"));
        assertEquals(View.VISIBLE, crop.findViewById(R.id.layout_crop).getVisibility());
        pick(crop, R.id.btn_crop_guide_path2, guide);
        crop.findViewById(R.id.btn_customize_save).performClick();
        assertEquals(guide.getAbsolutePath(), PreferenceHandler.getStrPreferences(context, "PREF_CROP_IMAGE_PATH2"));
        // Only guide 2 was picked, so guide 1 is saved as an empty string.
        assertEquals("", PreferenceHandler.getStrPreferences(context, "PREF_CROP_IMAGE_PATH1"));
        // The preferences were already written by the save click. The dialog that follows only
        // leads back to the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_accept).performClick();
        assertEquals(SettingsMainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());

        crop = Robolectric.buildActivity(SettingsChangeCropActivity.class).setup().get();
        assertEquals(guide.getAbsolutePath(), ((TextView) crop.findViewById(R.id.txt_crop_guide_path2)).getText().toString());
        crop.findViewById(R.id.btn_crop_disable).performClick();
        // Disabling also writes the preference at once, without a save.
        assertFalse(PreferenceHandler.getBoolPreferences(context, "PREF_CROP_USAGE"));
    }

    @Test
    public void optionsSaveTheBackgroundAndSetTheHairCountMode() throws Exception {
        Host.behindLicence();
        File background = picture(new File(Constants.productsPath, "background.jpg"));
        SettingsOptionsActivity options = Robolectric.buildActivity(SettingsOptionsActivity.class).setup().get();

        options.findViewById(R.id.btn_select_hair_auto).performClick();
        options.autoHairPopup.getContentView().findViewById(R.id.txt_hair_auto).performClick();
        // Picking auto in the popup sets the preference at once and updates the label on the
        // screen.
        assertTrue(PreferenceHandler.getBoolPreferences(context, "PREF_HAIR_AUTO"));
        assertEquals(context.getString(R.string.hair_mode_auto),
                ((TextView) options.findViewById(R.id.txt_select_hair_auto)).getText().toString());

        pick(options, R.id.btn_custom_bg_path, background);
        options.findViewById(R.id.btn_customize_save).performClick();
        DbAdapter db = DbAdapter.getInstance(context).open();
        assertEquals(background.getAbsolutePath(), db.getConfig().getBackground());
        db.close();

        options = Robolectric.buildActivity(SettingsOptionsActivity.class).setup().get();
        // Deleting the background and then saving stores an empty string in the config row, while
        // choosing manual turns the preference off.
        options.findViewById(R.id.btn_custom_bg_path_delete).performClick();
        options.findViewById(R.id.btn_select_hair_auto).performClick();
        options.autoHairPopup.getContentView().findViewById(R.id.txt_hair_manual).performClick();
        options.findViewById(R.id.btn_customize_save).performClick();
        assertFalse(PreferenceHandler.getBoolPreferences(context, "PREF_HAIR_AUTO"));
        db = DbAdapter.getInstance(context).open();
        assertEquals("", db.getConfig().getBackground());
        db.close();
    }

    private String configLanguage() {
        DbAdapter db = DbAdapter.getInstance(context).open();
        String language = db.getConfig().getLanguage();
        db.close();
        return language;
    }

    /** A JPEG file, listed in the media provider as the system's media scanner lists pictures. */
    private File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 by 30 JPEG at quality 90, so code that decodes the file, such as the
            // recommendation image loader, gets a valid bitmap.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Clicks the pick button and answers the gallery as the host's picker does: a content uri of the picture. */
    private void pick(Activity activity, int button, File picture) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        // Inserting a DATA row returns a content uri that maps back to this absolute path. Each
        // call adds a new row, even for a file already listed.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The screen receives the uri, not a path, and must resolve it through the media provider
        // to show and store the absolute path the assertions compare.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
