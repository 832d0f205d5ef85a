/*
 * Serves as the abstract base for the app's screens. onCreate sets the subclass's layout, applies
 * the language stored in the database, keeps the screen on and dims the system bars, then calls
 * the subclass's onInit and puts the logo on the button the subclass names. It also holds helpers
 * shared by the diagnosis screens: building per-client folders under Constants.clientPath,
 * enabling header buttons for categories whose temp folder holds files, and moving between the
 * diagnosis activities by category index 0 to 4. Client details, the client sequence, the current
 * analysis path and several modes pass between screens as preferences through PreferenceHandler.
 * When a session is saved, files are moved from the client's temp subfolders into the matching
 * real subfolders, and temp database rows are copied to the real tables with their file names
 * turned into full paths.
 */
package com.dratavo.cdp.hair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavo.cdp.hair.diagnosis.DiagnosisAutoHairSkinActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisHairLossActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisHairSkinActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisKeratinActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisSensitiveActivity;
import com.dratavo.cdp.hair.diagnosis.DiagnosisThicknessActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.JSingleMediaScanner;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;
import com.dratavo.cdp.hair.register.RegisterDataSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout, the logo button id and a text-type layout id, and do their own
 * setup in onInit, which runs only after the base setup in onCreate has finished.
 */
public abstract class BaseActivity extends Activity implements Constants {
    /**
     * Delay in milliseconds, 3 seconds, before the system bars are dimmed again after they become
     * visible; the visibility listener set in onCreate uses it.
     */
    public final int	AUTO_HIDE_DELAY_MILLIS	= 3000;
    /**
     * Assigned to this activity in onCreate, before setLanguage and onInit run. The preference,
     * database and dialog helpers below all go through it, so none of them may be called before
     * that assignment, for example from a field initializer.
     */
    public Context	activityContext;

    /**
     * Reset to false on every onResume, so any click lock a screen sets lasts only until the
     * screen is shown again.
     */
    public boolean	PREVENT_MORE_CLICK;

    /**
     * Shows a centred dialog with no title bar and a single button. The dialog closes when that
     * button is pressed or when the user touches outside it.
     */
    public void AlertDialogSimple(Context ctx, String title, String strText, String mButtonStr)
    {
        LinearLayout view = (LinearLayout)this.getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.show();
        // The text-type pass runs over the inflated view after show, before the texts are filled
        // in, so the title, body and button all go through setTextTypeView.
        setTextTypeViewGroup(view);
        TextView titleText = (TextView)dialog.findViewById(R.id.txt_dialog_title);
        titleText.setText(title);
        TextView text = (TextView)dialog.findViewById(R.id.txt_contents);
        text.setText(strText);
        Button ok = (Button)dialog.findViewById(R.id.btn_dialog_accept);
        ok.setText(mButtonStr);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Gives text buttons press feedback: blue text while the finger is down, white text on
     * release. During a move the text stays blue only while the view still reports itself pressed,
     * so it turns white once the finger slides off.
     */
    public View.OnTouchListener onGreenTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {

            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                ((TextView)v).setTextColor(getResources().getColor(R.color.BLUE_TEXT));
            }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                ((TextView)v).setTextColor(getResources().getColor(R.color.WHITE));
            }else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                if(((TextView)v).isPressed()){
                    ((TextView)v).setTextColor(getResources().getColor(R.color.BLUE_TEXT));
                }else{
                    ((TextView)v).setTextColor(getResources().getColor(R.color.WHITE));
                }

            }
            // Returning false leaves the event with the view, so its own pressed state and click
            // handling still run after the colour change.
            return false;
        }
    };
    /**
     * Same behaviour as onGreenTouch, but the pressed colour is orange instead of blue.
     */
    public View.OnTouchListener onOrangeTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {

            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                ((TextView)v).setTextColor(getResources().getColor(R.color.ORANGE_TEXT));
            }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                ((TextView)v).setTextColor(getResources().getColor(R.color.WHITE));
            }else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){

                if(((TextView)v).isPressed()){
                    ((TextView)v).setTextColor(getResources().getColor(R.color.ORANGE_TEXT));
                }else{
                    ((TextView)v).setTextColor(getResources().getColor(R.color.WHITE));
                }
            }

            return false;
        }
    };

    /**
     * Only joins Constants.clientPath and the id, so id "12" gives clientPath/12; nothing is
     * created on disk here.
     */
    public String CreateAndGetBaseDirectory(String clientID)
    {
        return Constants.clientPath + File.separator + clientID;
    }
    /**
     * Creates clientPath, then clientPath/clientID, then clientPath/clientID/tagID, one level at a
     * time, and returns the last path. For example ("/x", "7", 2) returns "/x/7/2". Each folder is
     * passed to the media scanner only when it did not exist before this call.
     */
    public String CreateDirectoryCheck(String clientPath, String clientID, int tagID)
    {
        String path;
        File dir;

        // create folder clientPath
        dir = new File(clientPath);
        if (!dir.exists()) {
            // mkdir creates a single level, so the three steps must run in this order: each one
            // needs the parent made by the step before.
            dir.mkdir();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        // create folder clientPath + clientID
        path = clientPath + File.separator + clientID;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        // create folder clientPath + clientID + diagCode
        path = path + File.separator + tagID;
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        return path;
    }
    /**
     * Same chain as CreateDirectoryCheck but with an extra temp level:
     * clientPath/clientID/temp/tagID. For example ("/x", "7", 3) gives "/x/7/temp/3". It uses
     * mkdirs, which also creates any missing parents along the way.
     */
    public String CreateTempDirectoryCheck(String clientPath, String clientID, int tagID)
    {
        File dir;

        // create folder clientPath
        dir = new File(clientPath);
        if (!dir.exists()) {
            dir.mkdirs();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        // create folder clientPath + clientID
        clientPath = clientPath + File.separator + clientID;
        dir = new File(clientPath);
        if (!dir.exists()) {
            dir.mkdirs();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        // create folder clientPath + clientID + temp
        clientPath = clientPath + File.separator + "temp";
        dir = new File(clientPath);
        if (!dir.exists()) {
            dir.mkdirs();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        // create folder clientPath + clientID + TEMP + diagCode
        clientPath = clientPath + File.separator + tagID;
        dir = new File(clientPath);
        if (!dir.exists()) {
            dir.mkdirs();
            // scan directory and show it
            JSingleMediaScanner.onScanFileForResolver(getApplicationContext(), dir);
        }

        return clientPath;
    }
    /**
     * Copies the asset shading/SA00000 into Constants.usagePath only when no file of that name is
     * there yet, so an existing copy is never replaced. The asset is read fully into memory,
     * turned into a String and back into bytes with the platform charset, then written.
     */
    private void copyShadingAssetToUsage() {
        // shading
        String usagePath = Constants.usagePath;
        String fileName = "SA00000";
        // usagePath and fileName are joined with no separator, so usagePath must already end with
        // one.
        File f = new File(usagePath + fileName);
        if (!f.exists()) {
            AssetManager am = activityContext.getResources().getAssets();
            try {
                InputStream is = am.open("shading" + "/" + fileName);
                byte[] data = getBytesFromInputStream(is);
                String shadingText = new String(data);
                FileOutputStream fos = new FileOutputStream(f);
                fos.write(shadingText.getBytes());
                fos.flush();
                fos.close();
                is.close();

            } catch (FileNotFoundException e) {
                // Failures are only printed; the caller gets no result or signal either way.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Removes any pending dim before posting a new one, so repeated calls restart the countdown
     * instead of stacking; the delay of the last call wins.
     */
    public void delayedHide(int delayMillis) {
        handler.removeCallbacks(hideSystemUiRunnable);
        handler.postDelayed(hideSystemUiRunnable, delayMillis);
    }


    /**
     * Opens the diagnosis screen for a header button, but only if that category's flag in
     * isValArray is set. Indexes 0 to 4 follow the button order in ShowHeadMenuByMode. The new
     * screen gets isTotal=true and this one finishes, so the screens replace each other instead of
     * building a back stack.
     */
    public void GotoActivityByButton(boolean[] isValArray, int _clickRID)
    {
        Intent intent = null;

        switch(_clickRID)
        {
            case R.id.btn_head_talmo1:      //헤어관련
                if(isValArray[0])
                    intent = new Intent(activityContext, DiagnosisHairLossActivity.class);
                break;
            case R.id.btn_head_headskin1:   //두피관련
                if(isValArray[1])
                {
                    // Category 1 has two screens; the PREF_HAIR_AUTO preference chooses the
                    // automatic one.
                    if (PreferenceHandler.getBoolPreferences(getApplicationContext(), "PREF_HAIR_AUTO"))
                        intent = new Intent(activityContext, DiagnosisAutoHairSkinActivity.class);
                    else
                        intent = new Intent(activityContext, DiagnosisHairSkinActivity.class);
                }
                break;
            case R.id.btn_head_headskinhard1: //각질관련
                if(isValArray[2])
                    intent = new Intent(activityContext, DiagnosisKeratinActivity.class);
                break;
            case R.id.btn_head_sensitive1:  //민감도 관련
                if(isValArray[3])
                    intent = new Intent(activityContext, DiagnosisSensitiveActivity.class);
                break;
            case R.id.btn_head_headskinhole1: //모낭 관련
                if(isValArray[4])
                    intent = new Intent(activityContext, DiagnosisThicknessActivity.class);
                break;
        }
        // An id not listed above, or a category whose flag is false, leaves intent null; that case
        // is only logged.
        if(intent != null)
        {
            intent.putExtra("isTotal", true);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.fade, R.anim.hold);
        }
        else
        {
            Log.v("TEST", "GotoActivityByButton() ERROR. _clickRID:" + _clickRID);
        }
    }
    /**
     * Opens the first enabled category after nowPosition, so passing -1 starts the search at
     * category 0. For example, with flags {true,false,false,true,true,...} and nowPosition 0, it
     * skips 1 and 2 and opens category 3. The loop reads indexes up to 5, so the array needs six
     * entries unless an earlier flag stops it.
     */
    public void GotoNextActivity(boolean[] isValArray, int nowPosition)
    {
        int i;
        Intent intent;

        for(i = nowPosition + 1;i < 6;i++)
        {
            if(isValArray[i])
            {
                intent = null;
                switch(i)
                {
                    case 0://헤어관련
                        intent = new Intent(activityContext, DiagnosisHairLossActivity.class);
                        break;
                    case 1://두피관련
                        if (PreferenceHandler.getBoolPreferences(getApplicationContext(), "PREF_HAIR_AUTO"))
                            intent = new Intent(activityContext, DiagnosisAutoHairSkinActivity.class);
                        else
                            intent = new Intent(activityContext, DiagnosisHairSkinActivity.class);
                        break;
                    case 2://각질 관련
                        intent = new Intent(activityContext, DiagnosisKeratinActivity.class);
                        break;
                    case 3://민감도 관련
                        intent = new Intent(activityContext, DiagnosisSensitiveActivity.class);
                        break;
                    case 4://모낭 관련
                        intent = new Intent(activityContext, DiagnosisThicknessActivity.class);
                        break;
                }

                intent.putExtra("isTotal", true);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
                // break leaves the loop with i still at the chosen index, so the check below sees
                // i at 5 or less.
                break;
            }
        }

        // i reaches 6 only when no later flag was set and nothing was opened.
        if(i > 5)
            Log.v("TEST", "GotoNextActivity() - NO MORE ACTIVITY TO MOVE. ERROR");

    }
    /**
     * Returns the inverse of its argument: true gives false and false gives true.
     * ShowHeadMenuByMode hides the second header menu when this returns true.
     */
    public boolean IsManualDiagnosis(boolean isManualMode)
    {
        return !isManualMode;
    }

    /**
     * Created while the activity is being built, so it posts to that thread's looper; it runs
     * hideSystemUiRunnable for delayedHide.
     */
    public Handler handler = new Handler();
    public Runnable hideSystemUiRunnable = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Low-profile mode only dims the status and navigation bars; it does not remove them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    };

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before activityContext is assigned, so onGetContentViewResource must
        // not depend on it.
        setContentView(onGetContentViewResource());
        activityContext = this;
        // setLanguage reads the database through activityContext, so this call has to come after
        // the assignment above.
        setLanguage();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Dims the bars 100 ms after creation; going through delayedHide lets a later call replace
        // this pending one.
        delayedHide(100);
        super.getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Whenever the bars come back, for example after a touch, they are dimmed
                        // again after AUTO_HIDE_DELAY_MILLIS.
                        if (visibility == View.VISIBLE) {
                            delayedHide(AUTO_HIDE_DELAY_MILLIS);
                        }
                    }
                });
        // onInit runs after the base setup, so subclasses can already use activityContext, the
        // layout and the applied language.
        onInit();
        // findViewById returns null for an id that is not in this layout, and setLogoBackground
        // then does nothing, so a screen without a logo button does not fail here.
        Button button = (Button)findViewById(getButtonIdforLogo());
        setLogoBackground(button);
    }

    private void setLogoBackground(Button button) {

        if (button == null) return;

        button.setBackgroundResource(R.drawable.dermo_bella_logo);
    }

    public abstract int getButtonIdforLogo();
    public abstract int onGetContentViewResource();

    public abstract void onInit();

    @Override
    public void onResume() {
        super.onResume();
        // Unlocks clicks and reapplies the stored language each time the screen returns, so a
        // language chosen on another screen applies to resource lookups made from here on.
        PREVENT_MORE_CLICK = false;
        setLanguage();
    }

    /**
     * Reads the stream to its end into one array and returns a copy trimmed to the bytes actually
     * read. The store starts at INITIAL_BUFFER_SIZE and grows by that amount whenever the total
     * would pass it. For example, a 600 KiB asset grows it once to 1 MiB and returns 614400 bytes.
     * On an IOException it returns what was read so far, and it does not close the stream.
     */
    public byte[] getBytesFromInputStream(InputStream is)
    {
        byte[] bytes = new byte[INITIAL_BUFFER_SIZE];
        byte[] buffer = new byte[8192];
        int readlen, realLen = 0;

        try {
            // read returns -1 at end of stream; a read of 0 bytes simply loops again.
            while( (readlen = is.read(buffer)) >= 0)
            {
                realLen += readlen;

                if(realLen > bytes.length)
                {
                    byte[] byteTmp = new byte[bytes.length + INITIAL_BUFFER_SIZE];
                    // Only the bytes filled so far, realLen - readlen, are carried over before the
                    // new chunk is appended at that same offset.
                    System.arraycopy(bytes, 0, byteTmp, 0, (realLen - readlen));
                    bytes = byteTmp;
                }
                System.arraycopy(buffer, 0, bytes, (realLen - readlen), readlen);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] realBytes = new byte[realLen];
        System.arraycopy(bytes, 0, realBytes, 0, realLen);
        bytes = null;

        return realBytes;
    }


    /**
     * Hides the soft keyboard that belongs to the window holding view.
     */
    public void hideSoftKeyboard(Context mContext, View view){
        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
    }

    public static void mediaScanningExternalStorage(Context context, String filePath) {
        if (android.os.Build.VERSION.SDK_INT > 17) {
            //Need to media scan all again.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + filePath));
            context.sendBroadcast(intent);
        }
        else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + filePath)));
        }
    }

    /**
     * Narrows the button's text horizontally in steps of 0.1 until it measures no wider than
     * maxWidth, then applies the new scale only if it changed. For example, text measuring 120 px
     * at scale 1.0 with maxWidth 100 goes to 0.9 (about 108 px) and then to 0.8 (about 96 px),
     * where it stops.
     */
    public static void setTextViewScale(RadioButton button, int maxWidth)
    {
        float textScaleX = button.getTextScaleX();
        String text = button.getText().toString();
        Paint paint = button.getPaint();
        float scaleX = textScaleX;
        // shrink the horizontal text scale until the text fits into maxWidth
        while (paint.measureText(text) > maxWidth) {
            // Each step measures with a copy of the Paint, so the button's own paint stays as it
            // is until setTextScaleX is called.
            paint = new Paint(paint);
            scaleX -= 0.1F;
            paint.setTextScaleX(scaleX);
        }
        if (textScaleX != scaleX) {
            button.setTextScaleX(scaleX);
        }
    }

    /**
     * Sends the same broadcast as the overload above, but for the whole external storage root.
     */
    public static void mediaScanningExternalStorage(Context context) {
        if (android.os.Build.VERSION.SDK_INT > 17) {
            //Need to media scan all again.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));

            context.sendBroadcast(intent);
        }
        else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Walks the view tree depth first and gives each Button with id btn_to_main the dp logo
     * background. Other buttons are left alone, and nested ViewGroups are searched recursively.
     */
    public void setButtonViewGroup(ViewGroup vg){
        for(int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            if(child instanceof Button){
                if(((Button)child).getId() == R.id.btn_to_main){
                    ((Button)child).setBackgroundResource(R.drawable.dermo_bella_logo_dp);
                }
            }else if(child instanceof ViewGroup){
                setButtonViewGroup((ViewGroup) child);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public void setTextUppercase(View child){
        String str = ((TextView)child).toString().toUpperCase();
    }

    public abstract int getLayoutIdforTextType();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super, so the activity's own back handling never runs for
        // it.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            //back키 막음.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the locale stored in the database after any configuration change.
        setLanguage();
    }

    /**
     * Reads the language code from the config row in the database and makes it both the default
     * Locale and the locale of this activity's base resources. The codes zh-rCN and zh-rTW map to
     * the China and Taiwan locales; any other code is used as a plain language, so "fr" gives new
     * Locale("fr").
     */
    public void setLanguage()
    {
        Configuration config = getBaseContext().getResources().getConfiguration();
        // The database is opened and closed on each call, and this method runs on create, on
        // resume and on every configuration change.
        DbAdapter db = DbAdapter.getInstance(activityContext);
        db.open();
        String lang = db.getConfig().getLanguage();
        db.close();
        Locale locale;
        // The stored code must not be null, because a switch on a null String throws
        // NullPointerException.
        switch(lang)
        {
            case "zh-rCN":
                locale = Locale.CHINA;
                break;
            case "zh-rTW":
                locale = Locale.TAIWAN;
                break;
            default:
                locale = new Locale(lang);
        }

        config.locale = locale;
        Locale.setDefault(locale);
        // Passing null metrics keeps the current display metrics and only updates the
        // configuration.
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Runs the text-type hook for the view with id lauoutId: directly if that view is a text view,
     * otherwise for every text view below it. A missing id does nothing, and any exception is
     * swallowed.
     */
    public void setTextType(Activity activity, int lauoutId){
        try {
            View main = activity.findViewById(lauoutId);
            if (main != null) {
                // EditText, Button, RadioButton and CheckBox all extend TextView, so the TextView
                // test alone decides this branch.
                if (main instanceof EditText || main instanceof TextView || main instanceof Button|| main instanceof RadioButton || main instanceof CheckBox) {
                    setTextTypeView(main);
                }else if (main instanceof ViewGroup) {
                    setTextTypeViewGroup((ViewGroup) main);
                }
            }
        }catch (Exception e){}
    }

    /**
     * Recurses depth first, handing each text view to setTextTypeView. The children of a text view
     * are not visited, because a TextView is not a ViewGroup.
     */
    public void setTextTypeViewGroup(ViewGroup vg){

        for(int i = 0; i < vg.getChildCount(); i++){
            View child = vg.getChildAt(i);
            if(child instanceof EditText || child instanceof TextView || child instanceof Button|| child instanceof RadioButton || child instanceof CheckBox){
                setTextTypeView(child);
            }else if(child instanceof ViewGroup){
                setTextTypeViewGroup((ViewGroup) child);
            }
        }
    }

    /**
     * Empty in this class; a subclass can override it to style every text view that setTextType
     * and setTextTypeViewGroup find.
     */
    public void setTextTypeView(View child){

    }

    /**
     * Stores each client field as a string preference under its own PREF_CLIENT_ key;
     * getClientProfile reads the same keys back.
     */
    public void setClientProfile(String clientID,
                                 String clientName,
                                 String clientSurName,
                                 String clientTelephone,
                                 String clientMobile,
                                 String clientEmail,
                                 String clientGender,
                                 String clientDay,
                                 String clientMonth,
                                 String clientYear,
                                 String clientAddress,
                                 String clientCity,
                                 String clientCountry,
                                 String clientZC,
                                 String clientNotes)
    {
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_ID", clientID);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_NAME", clientName);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_SUR_NAME", clientSurName);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_TELEPHONE", clientTelephone);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_MOBILE", clientMobile);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_EMAIL", clientEmail);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_GENDER", clientGender);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_DAY", clientDay);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_MONTH", clientMonth);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_YEAR", clientYear);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_ADDRESS", clientAddress);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_CITY", clientCity);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_COUNTRY", clientCountry);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_ZC", clientZC);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_NOTES", clientNotes);
    }

    /**
     * Rebuilds a RegisterDataSet from the PREF_CLIENT_ keys. The full name is the surname followed
     * by the given name with no space, so "Kim" and "Min" give "KimMin". Age, skin type and
     * registration date come from keys that setClientProfile does not write, so they hold whatever
     * another screen stored there.
     */
    public RegisterDataSet getClientProfile()
    {
        RegisterDataSet data = new RegisterDataSet();

        data.setClientID(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_ID"));
        data.setClientName(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_NAME"));
        data.setClientSurName(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_SUR_NAME"));
        data.setClientFullName(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_SUR_NAME") + PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_NAME"));
        data.setClientTelePhone(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_TELEPHONE"));
        data.setClientMobile(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_MOBILE"));
        data.setClientEmail(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_EMAIL"));
        data.setClientGender(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_GENDER"));
        data.setClientDayofBirth(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_DAY"));
        data.setClientMonthofBirth(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_MONTH"));
        data.setClientYearofBirth(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_YEAR"));
        data.setClientAddress(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_ADDRESS"));
        data.setClientCity(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_CITY"));
        data.setClientCountry(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_COUNTRY"));
        data.setClientZC(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_ZC"));
        data.setClientNotes(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_NOTES"));

        data.setClientAge(PreferenceHandler.getIntPreferences(activityContext, "PREF_CLIENT_AGE"));
        data.setClientSkinType(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_SKINTYPE"));
        data.setClientRegistrationDate(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT_REGISTRATION"));

        return data;
    }
    public void setClient2Profile(int clientID,
                                  String clientName,
                                  String clientSurName,
                                  String clientTelephone,
                                  String clientMobile,
                                  String clientEmail,
                                  String clientGender,
                                  long clientBirthdate,
                                  int clientAge,
                                  long clientRegistration_date,
                                  String clientAddress,
                                  String clientPostCode,
                                  String clientCity,
                                  String clientCountry,
                                  String clientMemo,
                                  int clientSkinType)
    {
        if (clientID < 0)
            PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_SEQUENCE", Integer.toString(clientID));
        else PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT_SEQUENCE", Integer.toString(clientID));
        // Numbers and dates are stored as decimal strings. getClient2Profile parses them back, so
        // each of these keys must hold a number before it is read.
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_NAME", clientName);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_SUR_NAME", clientSurName);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_TELEPHONE", clientTelephone);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_MOBILE", clientMobile);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_EMAIL", clientEmail);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_GENDER", clientGender);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_BIRTHDAY", Long.toString(clientBirthdate));
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_AGE", Integer.toString(clientAge));
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_REGISTRATION", Long.toString(clientRegistration_date));
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_ADDRESS", clientAddress);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_CITY", clientCity);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_COUNTRY", clientCountry);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_POSTCODE", clientPostCode);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_MEMO", clientMemo);
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CLIENT2_SKINTYPE", Integer.toString(clientSkinType));
    }
    /**
     * Reads the PREF_CLIENT2_ keys back into a RegisterCKBClient2DataSet; the id is the int
     * sequence turned into a string. Birth date, age and registration date are parsed from
     * strings, so a value that is not a number throws NumberFormatException.
     */
    public RegisterCKBClient2DataSet getClient2Profile()
    {
        RegisterCKBClient2DataSet data = new RegisterCKBClient2DataSet();

        data.setClient2ID(""+PreferenceHandler.getIntPreferences(activityContext, "PREF_CLIENT_SEQUENCE"));
        data.setClient2Name(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_NAME"));
        data.setClient2SurName(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_SUR_NAME"));
        data.setClient2TelePhone(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_TELEPHONE"));
        data.setClient2Mobile(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_MOBILE"));
        data.setClient2Email(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_EMAIL"));
        data.setClient2Gender(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_GENDER"));
        data.setClient2BirthDate(Long.parseLong(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_BIRTHDAY")));
        data.setClient2Age(Integer.parseInt(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_AGE")));
        data.setClient2RegistrationDate(Long.parseLong(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_REGISTRATION")));
        data.setClient2Address(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_ADDRESS"));
        data.setClient2City(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_CITY"));
        data.setClient2Country(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_COUNTRY"));
        data.setClient2PostCode(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_POSTCODE"));
        data.setClient2Memo(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_MEMO"));
        data.setClient2SkinType(PreferenceHandler.getStrPreferences(activityContext, "PREF_CLIENT2_SKINTYPE"));

        return data;
    }
    /**
     * Shows title in the title view and hides both the subtitle and the middle header text. All
     * three ids must be in the current layout, or a NullPointerException follows.
     */
    public void SetNameAgeTitle(String title)
    {
        TextView titleTextView = (TextView)findViewById(R.id.txt_title);
        TextView nameAgeTextView = (TextView)findViewById(R.id.txt_sub_title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
        nameAgeTextView.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.txt_head_middle1)).setVisibility(View.GONE);
    }
    /**
     * Hides the text view nRid1 and the button nRid2; both ids must exist in this layout with
     * those types.
     */
    public void HideHeadMenuIfTotalMode(int nRid1, int nRid2)
    {
        ((TextView)findViewById(nRid1)).setVisibility(View.GONE);
        ((Button)findViewById(nRid2)).setVisibility(View.GONE);
    }
    /**
     * Shows the second header menu only when isManualDiagnosis is true, then checks the five
     * categories. Each button is enabled, and isValArray[i] set, only if
     * clientPath/clientSeq/temp/i holds at least one entry. The temp folders are created as a side
     * effect. GotoActivityByButton and GotoNextActivity then read the same flags.
     */
    public void ShowHeadMenuByMode(boolean[] isValArray, boolean isManualDiagnosis, String clientSeq, int stepVal)
    {
        View layout_header_menu2 = findViewById(R.id.layout_header_menu2);
        if(IsManualDiagnosis(isManualDiagnosis))
        {
            layout_header_menu2.setVisibility(View.GONE);
        }
        else
        {
            layout_header_menu2.setVisibility(View.VISIBLE);
        }
        // This button order fixes the category index, and it matches the index
        // GotoActivityByButton checks for each id.
        int[] idArray = new int[]{ R.id.btn_head_talmo1, R.id.btn_head_headskin1, R.id.btn_head_headskinhard1, R.id.btn_head_sensitive1, R.id.btn_head_headskinhole1 };

        for(int i = 0;i < 5;i++)
        {
            isValArray[i] = false;
            Button btnTmp = (Button)findViewById(idArray[i]);

            String dirString = CreateTempDirectoryCheck(Constants.clientPath, clientSeq, i);
            File dir = new File(dirString);
            File[] files = dir.listFiles();
            isValArray[i] = false;
            btnTmp.setEnabled(false);
            // listFiles returns null for a missing or unreadable folder. Both that case and an
            // empty folder leave the category disabled, while any entry counts, even a subfolder.
            if(files != null && files.length > 0)
            {
                isValArray[i] = true;
                btnTmp.setEnabled(true);
            }
        }
    }

    public boolean getRegistModifyMode()
    {
        return PreferenceHandler.getBoolPreferences(activityContext, "CLIENT_MODIFY_MODE");
    }

    public void setRegistModifyMode(boolean modifyMode)
    {
        PreferenceHandler.setBoolPreferences(activityContext, "CLIENT_MODIFY_MODE", modifyMode);
    }

    /**
     * setClientSeq and setClient2Seq both write PREF_CLIENT_SEQUENCE, so the two sequences share
     * one stored value.
     */
    public void setClientSeq(int nSeq)
    {
        PreferenceHandler.setIntPreferences(activityContext, "PREF_CLIENT_SEQUENCE", nSeq);
    }

    public int getClientSequence()
    {
        return PreferenceHandler.getIntPreferences(activityContext, "PREF_CLIENT_SEQUENCE");
    }

    public void setClient2Seq(int nSeq)
    {
        PreferenceHandler.setIntPreferences(activityContext, "PREF_CLIENT_SEQUENCE", nSeq);
    }

    public int getClient2Sequence()
    {
        return PreferenceHandler.getIntPreferences(activityContext, "PREF_CLIENT_SEQUENCE");
    }

    /**
     * Keeps the analysis folder in preferences so another screen can read it back with
     * getCurrentPath.
     */
    public void setCurrentPath(String path)
    {
        PreferenceHandler.setStrPreferences(activityContext, "PREF_CURRENT_ANALYSIS_PATH", path);
    }

    public String getCurrentPath()
    {
        return PreferenceHandler.getStrPreferences(activityContext, "PREF_CURRENT_ANALYSIS_PATH");
    }
    public void setStatusWifi(int value)
    {
        PreferenceHandler.setIntPreferences(activityContext, "PREF_STATUS_WIFI", value);
    }

    /**
     * Opens the system location settings screen; no result is waited for or checked.
     */
    public void moveConfigGPS() {
        Intent gpsOptionsIntent = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        gpsOptionsIntent.addCategory(Intent.CATEGORY_DEFAULT);

        startActivity(gpsOptionsIntent);
    }

    /**
     * Reads the asset cdp_hair_level.txt as one JSON object and returns the numbers in the array
     * under category. For example, {"density":[1.5,2,3]} with "density" gives {1.5, 2.0, 3.0}. A
     * missing, empty or invalid asset leaves the object empty. A missing key is logged and null is
     * returned; a non-numeric entry is logged and leaves it and the later entries at 0.
     */
    public double[] getLevel(String category) {
        JSONObject curLevelObj = new JSONObject();
        AssetManager am = activityContext.getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open(levelFileName);
            byte[] buffer = getBytesFromInputStream(is);

            String curLevelStr = new String(buffer);
            if (!TextUtils.isEmpty(curLevelStr)) {
                curLevelObj = new JSONObject(curLevelStr);
            }
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        double[] level = null;
        try {
            JSONArray jsonArray = curLevelObj.getJSONArray(category);
            level = new double[jsonArray.length()];
            for (int i=0; i<level.length; i++) {
                level[i] = jsonArray.getDouble(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return level;
    }

    public final String	levelFileName		= "cdp_hair_level.txt";
    /**
     * Growth step for getBytesFromInputStream: 512 × 1024 = 524288 bytes.
     */
    public final int		INITIAL_BUFFER_SIZE	= 512 * 1024;

    /**
     * Pads single digits to two, so 7 gives "07" while 12 stays "12"; useful for dates and times.
     */
    public String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Reads the expert program mode, stored as an int preference; setExeprtProgram writes the same
     * key.
     */
    public int getExeprtProgram() {
        return PreferenceHandler.getIntPreferences(activityContext, "PREF_EXPERT_PROGRAM_MODE");
    }

    public void setExeprtProgram(int value) {
        PreferenceHandler.setIntPreferences(activityContext, "PREF_EXPERT_PROGRAM_MODE", value);
    }

    /**
     * Does the same database read as setLanguage, but only returns the stored code without
     * applying it.
     */
    public String getLanguage(Context context){
        DbAdapter db = DbAdapter.getInstance(activityContext);
        db.open();
        final String lang = db.getConfig().getLanguage();
        db.close();
        return lang;
    }
    /**
     * Copies the temp analysis row for client seq into the real table. First each stored file name
     * becomes a full path clientPath/seq/folder/name, with the folder chosen by category: hair
     * loss 0, skin and density 1, keratin 2, sensitivity 3, pore and thickness 4, status 6. For
     * example, seq "15" with skin file "a.jpg" becomes clientPath/15/1/a.jpg. Null or empty names
     * stay as they are, and seq must parse as an int.
     */
    public void SaveTempDBToReal(String seq)
    {
        int clientID = Integer.parseInt(seq);
        DbAdapter dbHelper = DbAdapter.getInstance(activityContext);
        dbHelper.open();
        RegisterCKBAnalysis2DataSet dataTmp = dbHelper.getAnalysis2TempData(-1, clientID);
        // for Path DB insert
        String fileName = dataTmp.getAnalysis2HairLossPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "0" + File.separator + fileName;
            dataTmp.setAnalysis2HairLossPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairSkinPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "1" + File.separator + fileName;
            dataTmp.setAnalysis2HairSkinPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairDensityPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "1" + File.separator + fileName;
            dataTmp.setAnalysis2HairDensityPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairKeratinPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "2" + File.separator + fileName;
            dataTmp.setAnalysis2HairKeratinPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairSensitivityPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "3" + File.separator + fileName;
            dataTmp.setAnalysis2HairSensitivityPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairPorePath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "4" + File.separator + fileName;
            dataTmp.setAnalysis2HairPorePath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairThicPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "4" + File.separator + fileName;
            dataTmp.setAnalysis2HairThicPath(fileName);
        }
        fileName = dataTmp.getAnalysis2HairStatusPath();
        if(fileName != null && fileName.length() > 0)
        {
            fileName = Constants.clientPath + File.separator + seq + File.separator + "6" + File.separator + fileName;
            dataTmp.setAnalysis2HairStatusPath(fileName);
        }

        // The temp row is copied with addAnalysis2 but not removed here, unlike the file records
        // in SaveTempDBFileToReal.
        dbHelper.addAnalysis2(dataTmp);
        dbHelper.close();
    }
    /**
     * Copies each temp file record for the client into the real file table, keeping only the last
     * part of each name, so "/a/b/c.jpg" becomes "c.jpg". Afterwards it calls
     * deleteAnalysis2FileTempAll for the same client.
     */
    public void SaveTempDBFileToReal(String seq)
    {
        int clientID = Integer.parseInt(seq);
        DbAdapter dbHelper = DbAdapter.getInstance(activityContext);
        dbHelper.open();
        List<CKBAnalysis2FileDataSet> list = dbHelper.getAnalysis2FileTempList(-1, clientID);
        for(CKBAnalysis2FileDataSet file : list)
        {
            String fileName = file.getAnalysis2FileName();
            if(fileName != null && fileName.length() > 0)
            {
                // A name with no separator gives -1 and is kept whole.
                int pos = fileName.lastIndexOf(File.separator);
                if(pos > -1)
                    fileName = fileName.substring(pos + 1);
                file.setAnalysis2FileName(fileName);
            }
            dbHelper.addAnalysis2File(file);
        }
        dbHelper.deleteAnalysis2FileTempAll(-1, clientID, "2");
        dbHelper.close();
    }
    /**
     * A negative sequence marks a quick diagnosis: "-1" gives true and "0" gives false. A seq that
     * is not a number throws NumberFormatException.
     */
    public boolean IsQuickDiagnosis(String seq)
    {
        int clientID = Integer.parseInt(seq);
        if(clientID < 0)
            return true;
        return false;
    }
    /**
     * For folders 0 to 6, creates path/seq/i if needed and moves each plain file from
     * path/seq/temp/i into it by renaming. Every moved file is then scanned at its new path.
     * Subfolders in temp are skipped, and a failed rename is only logged, which leaves that file
     * in temp.
     */
    public void SaveUserDataAll(String path, String seq)
    {
        Log.v("TEST", "SaveUserData() _path:" + path);
        String dirSrcBase = path + File.separator + seq + File.separator + "temp" + File.separator;
        String dirDstBase = path + File.separator + seq + File.separator;
        // Seven folders are handled, which includes index 6, the folder SaveTempDBToReal uses for
        // the status image.
        for(int i = 0;i < 7;i++)
        {
            // create folder
            CreateDirectoryCheck(path, seq, i);
            // check src file on temp
            String dirSrc = dirSrcBase + i;
            File dir = new File(dirSrc);
            String dirDst = dirDstBase + i;

            File[] files = dir.listFiles();
            if(files != null && files.length >= 1)
            {
                for(File file : files)
                {
                    if(file.isFile())
                    {
                        // moving and scanning
                        String dstStr = dirDst + File.separator + file.getName();
                        File fileSrc = file.getAbsoluteFile();
                        File fileDst = new File(dstStr);
                        // renameTo moves the file without copying and reports failure by returning
                        // false, not by throwing.
                        boolean success = fileSrc.renameTo(fileDst);
                        if (!success) {
                            // File was not successfully moved
                            Log.v("TEST", "SaveUserData() dirSrc[" + dstStr + "] Fail to open File.");
                        }
                        else
                        {
                            // The moved file is handed to JSingleMediaScanner at its new location.
                            new JSingleMediaScanner(activityContext, fileDst);
                        }
                    }
                }
            }
            else
            {
                Log.v("TEST", "SaveUserData() dirSrc[" + dirSrcBase + "] no files 2.");
            }
        }
    }
    /**
     * Does exactly what SaveUserDataAll does, after writing its own log line.
     */
    public void SaveUserPicDataOnly(String path, String seq)
    {
        Log.v("TEST", "SaveUserPicDataOnly() _path:" + path);
        SaveUserDataAll(path, seq);

    }
}
