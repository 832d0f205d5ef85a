/*
 * Lets the user measure hair thickness on the pictures in a client's temp folder, one picture per
 * ViewPager page, and stores the results. onInit turns each picture file into a ThicknessData
 * page, restores earlier per-page values from E15CountTemp.txt when the temp DB row holds a
 * thickness, and then builds the pager. Checking the start toggle runs JNIImageProCW.hairDetectJni
 * on the current page in an AsyncTask and locks swiping; each later tap reaches the
 * GestureDetector, whose listener asks calcHairThicknessJni for a value, appends it to the current
 * page and draws a mark on ViewThickness. Each change recomputes the page mean and the pooled
 * all-page mean that feed the texts and progress bar, and currentIndex picks the page all of this
 * acts on. The head-menu and result buttons, the non-total back button and the save dialog's
 * accept button write the all-page mean to the temp DB, the raw values to the text file and one
 * file row per measured page.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.dataset.AnalysisInfo;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.CKBAnalysis2FileDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.jniimagepro.JNIImageProCW;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * State lives in public fields that the inner pager adapter, gesture listener and page listener
 * read and change, so they act on the same page list and currentIndex.
 */
public class DiagnosisThicknessActivity extends BaseActivity implements Constants {

    public Context context = null;
    
    /**
     * Client sequence as text; it is parsed with Integer.parseInt for each DB call and check, and
     * a negative value makes the back and main buttons and the save dialog skip saving.
     */
    public String userId;
    public final String logTag = DiagnosisThicknessActivity.class.getSimpleName();
    
    public float tHairThicCount = 0.01f;
    public GestureDetector gestureDetector;
    /**
     * One page per picture file, in the order File.listFiles returned them; a list position is
     * both the pager position and the index written in E15CountTemp.txt.
     */
    public ArrayList<ThicknessData> thicknessDataList;
    public ResultViewPager pager;
    /**
     * Page that measuring, undo, clear and saving act on; -1 until loadFileList sets it to 0,
     * after which onPageSelected keeps it equal to the shown page.
     */
    public int currentIndex = -1;
    /**
     * Page count that ThicknessPagerAdapter.getCount returns; it is set once from the list size in
     * loadFileList, and the start toggle does nothing when it is 0.
     */
    public int dataCount = 0; //pager count
    public int unusedCounter = 0;
    public RelativeLayout.LayoutParams pagerLayoutParams;
    
    /**
     * Toggled by ModeChange between 0 and 1; in this class it only changes whether onSingleTapDown
     * logs.
     */
    public int mode = 0;
    /**
     * Current-page mean and pooled all-page mean; -1 means no value, which SetHairThicTextProgress
     * shows as blank text.
     */
    public float nowAvr;
    public float todayAvr;
    public boolean mIsShowEnlarge = false;
    public boolean mIsTotal = false;
    public boolean mIsStart = true; // pager screen 재호출 방지용
    /**
     * Six flags, all false here, passed to ShowHeadMenuByMode and GotoActivityByButton.
     */
    public boolean[] mDiagnosisExist = { false, false, false, false, false, false };
    /**
     * Pore type taken from the intent or from request 51's result; only a value above -1 is
     * written to the temp DB pore columns.
     */
    public int hairPoreType = -1;
    public String hairPoreLastPicFile = null;

    public TextView valueText;
    public TextView todayResultText = null;
    public TextView avrResultText = null;
    public ProgressBarView progressBar = null;
    /**
     * Picture saved as the thickness picture; it starts as the first page's path, may be replaced
     * by the name stored in the temp DB, and SaveHairThicToTempDB keeps only the part after the
     * last '/'.
     */
    public String lastPicFileName = null;
    
    /**
     * Set by the back and main buttons before AskToSaveUserData, which reads the pair to choose
     * its title and where to go.
     */
    public boolean isMoveToMain = false;
    public boolean isMoveToBack = false;
    
    /**
     * Set in the detection task to the image hairDetectJni writes, then decoded as ViewThickness's
     * background.
     */
    public String tempOutputPath = "";
    /**
     * Second output of hairDetectJni; each tap passes it to calcHairThicknessJni, so taps need the
     * detection task to have run first.
     */
    public String calcOutputPath = "";
    
    @Override
    public int onGetContentViewResource() {
        return R.layout.activity_diagnosis_thickness;
    }

    @Override
    public int getLayoutIdforTextType() {
        return R.id.layout_diagnosis_thickness;
    }

    @Override
    public int getButtonIdforLogo() {
        return R.id.btn_to_main;
    }

    /**
     * Order matters here: the page list must exist before loadHairThicLastData maps saved indices
     * onto it and before initPager's adapter reads dataCount.
     */
    @Override
    public void onInit() {
        context = this;
        userId = getClient2Sequence()+"";

        // HeaderView에 Name, Age, Title을 설정
        SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE15));

        // 전체 분석 버튼이 있었는지 flag
        mIsTotal = getIntent().getBooleanExtra("isTotal", false);
        //이전 측정 중에서 있는 것은 클릭을 막음 형태상 미리 mDiagnosisExist에 true/false값을 넣어서 실행
        ShowHeadMenuByMode(mDiagnosisExist, mIsTotal, userId, 4);

        todayResultText = (TextView) findViewById(R.id.txt_hair_result_today);
        avrResultText = (TextView) findViewById(R.id.txt_hair_result_avr);
        valueText = (TextView) findViewById(R.id.txt_view_value);
        progressBar = (ProgressBarView) findViewById(R.id.progress1);
        progressBar.setOption(true);
        progressBar.setProgress(0f);

        // Both start at -1 (no value); loadHairThicLastData may replace todayAvr before initPager
        // shows it.
        nowAvr = -1; //nowAvr init
        todayAvr = -1; //todayAvr init

        thicknessDataList = new ArrayList<ThicknessData>();

        valueText.setText(" - ");
        todayResultText.setText(getString(R.string.txtE12Result1) + " : ");
        avrResultText.setText(getString(R.string.txtE12ResultAvr2) + " : ");

        loadFileList();
        loadHairThicLastData();

        initPager();
        
        // 총 모드일 때 좌측 ~ 버튼 숨기고 현재 첫번째 Page 로 초기화
        if(mIsTotal) {
            HideHeadMenuIfTotalMode(R.id.txt_head_middle1, R.id.btn_to_back);
            pager.setCurrentItem(0);
        }
        
        // clearAll and the tap listener use these two fields, so they must be set before the start
        // toggle is pressed.
        thicknessView = (ViewThickness) findViewById(R.id.view_thickness_value);
        analysisInfos = new LinkedList<AnalysisInfo>();
    }
    
    public ViewThickness thicknessView;
    public LinkedList<AnalysisInfo> analysisInfos;

    /**
     * Drops every mark from the overlay and then clears the current page's values, so the drawn
     * marks and the page data go empty together; the detection task calls it before each run.
     */
    private void clearAll() {
        analysisInfos.clear();
        thicknessView.invalidate();
        ClearAllHairThic();
    }
    
    /**
     * Removes the newest mark and the newest value of the current page; the two lists stay aligned
     * because each accepted tap adds one entry to each.
     */
    private void undoLast() {
        if(analysisInfos.size() > 0) {
            analysisInfos.removeLast();
        }
        thicknessView.invalidate();
        Back1HairThic();
    }

    /**
     * Set on the worker thread once hairDetectJni returns and cleared when the toggle is
     * unchecked; while true, taps measure and the pager's touch listener consumes events.
     */
    public boolean analysisDone = false;
    
    /**
     * Only the false _isWithoutImage case does anything: begin and undo just refresh the averages,
     * while all-clear first empties the current page and marks it unmeasured; isPushNext is
     * ignored and the result is always true.
     */
    private boolean drawHairThic(boolean _isWithoutImage, boolean isPushBegin, boolean isPushNext, boolean isPushUndo, boolean isPushAllClear)
    {
        Log.v("TEST", "CKBDiagnosisE15Activity.DrawHairThicToPicture() START " + nowAvr + " "+todayAvr);
        ThicknessData data = thicknessDataList.get(currentIndex);

        if(!_isWithoutImage) {
            if(isPushBegin == true) {
                updateAverages();
            }
            else if(isPushUndo == true) {
                updateAverages();
            }
            else if(isPushAllClear == true) {
                data.measured = false;
                data.values.clear();
                updateAverages();
            }
        }

        Log.v("TEST", "CKBDiagnosisE15Activity.DrawHairThicToPicture() END " + nowAvr + " "+todayAvr);
        return true;
    }
    
    /**
     * One picture page: its measured values in tap order, the page mean stored at the last
     * refresh, the image file path and whether the page counts as measured.
     */
    public class ThicknessData {
        public LinkedList<Float> values;
        public float average;
        public String imagePath;
        public boolean measured;
        
        /**
         * A negative value or avg leaves the list empty and average 0, and a null path leaves
         * imagePath null; loadFileList passes -1f and 0f, giving an empty unmeasured page.
         */
        public ThicknessData(float value, float avg, String path, boolean _isMeasured) {
            values = new LinkedList<Float>();
            average = 0;
            measured = _isMeasured;
            if(value >= 0)
                values.add(value);
        
            if(avg >= 0)
                average = avg;
            
            if(path != null)
                imagePath = path;
        }
    }
    
    /**
     * Makes one unmeasured page per regular file in the folder CreateTempDirectoryCheck returns
     * for this client; directories are skipped and a null listing adds nothing.
     */
    private boolean loadFileList() {
        String path = CreateTempDirectoryCheck(clientPath, userId, 4);
        File f = new File(path);
        File file[] = f.listFiles();
        for (int i=0; file != null && i < file.length; i++) {
            if(file[i].isFile()) {
                ThicknessData data = new ThicknessData(-1f, 0f, file[i].getParent() + "/" + file[i].getName(), false);
                thicknessDataList.add(data);
                Log.v("TEST","DiagnosisE15.GetFileList[" + file[i].getParent() + "/" + file[i].getName() + "]"); 
            }
        }
        // Starts on the first page and uses its path as the default saved picture.
        currentIndex = 0;
        dataCount = thicknessDataList.size();
        lastPicFileName = thicknessDataList.get(currentIndex).imagePath;
        
        return true;
    }

    /**
     * Restores earlier values only when E15CountTemp.txt exists and the first temp DB row for this
     * client holds a thickness other than empty or "-1"; any other case returns and leaves every
     * page empty.
     */
    private void loadHairThicLastData() {
        String tempFile = Constants.imagesPath + File.separator + "E15CountTemp.txt";
        if (!new File(tempFile).exists()) {
            return;
        }
        try {
            DbAdapter dba = DbAdapter.getInstance(context);
            dba.open();
            ArrayList<RegisterCKBAnalysis2DataSet> temp = dba.getAllAnalysis2TempList(Integer.parseInt(userId), false);
            dba.close();
            
            RegisterCKBAnalysis2DataSet dt = null;
            if (temp != null && temp.size() > 0) {
                dt = temp.get(0);
            } else {
                return;
            }
            
            String hairThic = dt.getAnalysis2HairThic();
            if (hairThic == null || hairThic.length() <= 0 || hairThic.equals("-1")) {
                return;
            }
            
            Log.d("TEST", "==============================================");
            Log.d("TEST", "hairThic: " + hairThic);
            // The stored all-page mean is shown as it is; nowAvr is left at -1.
            todayAvr = Float.parseFloat(hairThic);
            Log.d("TEST", "mHairThicTodayAvr: " + todayAvr);
            
            // SaveHairThicToTempDB stores only the part after the last '/', so this replaces the
            // full first-page path with a bare file name.
            lastPicFileName = dt.getAnalysis2HairThicPath();
            
            // Each line is "pageIndex,value,value,...", for example "2,0.071,0.068" puts two
            // values on page 2. Lines shorter than 2 characters are skipped, and so is an index
            // beyond the loaded pages.
            BufferedReader fin = new BufferedReader(new FileReader(tempFile));
            String str = null;
            while((str = fin.readLine()) != null) {
                if (str.length() < 2)
                    continue;
                String[] tmp = str.split(",");
                int idx = Integer.parseInt(tmp[0]);
                if (idx < 0 || idx >= thicknessDataList.size())
                    continue;
                ThicknessData data = thicknessDataList.get(idx);
                int valueListSize = tmp.length;
                if(valueListSize > 1) {
                    for(int i = 1; i < valueListSize; i++) {
                        data.values.add(Float.parseFloat(tmp[i]));
                    }
                    data.measured = true;
                    // average is the page mean; "2,0.071,0.068" gives 0.069. This field is what
                    // DBFileAndTempToServer writes out.
                    data.average = GetOnePageAvrOnly(data);
                }
                else {
                    // A line holding only an index marks that page unmeasured, but values already
                    // added by an earlier line for the same page stay in its list.
                    data.measured = false;
                    data.average = 0;
                }
            }
            fin.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }
    
    /**
     * Hands every touch on the page image to gestureDetector and returns true, so the view keeps
     * getting the rest of the gesture and the detector sees the ACTION_UP that triggers
     * onSingleTapUp.
     */
    private void setTouchForwarding(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }
    
    /**
     * Overwrites E15CountTemp.txt in the format loadHairThicLastData reads back.
     */
    private void saveHairThicLastData() {
        String tempFile = Constants.imagesPath + File.separator + "E15CountTemp.txt";
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));

            // cnt counts every page, skipped or not, so written indices match list positions; with
            // page 0 empty and page 1 holding 0.071 and 0.068 the file gets the single line
            // "1,0.071,0.068".
            int cnt = 0;
            for(ThicknessData one : thicknessDataList) {
                Log.v("TEST", "E15 SetHairThicLastDataIfExist():one.sum:"+one.average + " one.hairThic:" + (one.values!=null?one.values.size():one.values));
                // Pages with no values or not marked measured get no line, which is how undoing
                // every value on a page drops it from the file.
                if(one.values == null || one.values.size() <= 0 || !one.measured) {
                    cnt++;
                    continue;
                }
                Iterator<Float> iter = one.values.iterator();
                String writeStr = "" + cnt;
                while(iter.hasNext()) {
                    writeStr = writeStr + "," + iter.next();
                    Log.v("TEST", "writeStr:"+writeStr);
                }
                writeStr = writeStr + "\n";
                out.write(writeStr);
                cnt++;
            }
            out.close();
        } catch (IOException e) {
            System.err.println(e);
        }
    }
    
    /**
     * Recomputes the current page average and the all-page average, stores both in the fields and
     * the page's data and refreshes the text and bar. The bar is fed the all-page average.
     */
    private void updateAverages() {
        // An empty page gets -1 from GetOnePageAvrOnly, so after undoing its only value
        // data.average becomes -1 and the current-page text goes blank.
        ThicknessData data = thicknessDataList.get(currentIndex);
        float nowAvr = GetOnePageAvrOnly(data);
        data.average = nowAvr;
        float todayAvr = GetAllPageAvrOnly();
        this.nowAvr = nowAvr;
        this.todayAvr = todayAvr;
        SetHairThicTextProgress(nowAvr , todayAvr, todayAvr);
    }
    
    /**
     * Builds the gesture detector before the adapter so the first page built can forward touches
     * to it, wires the page listener and shows the restored averages.
     */
    private void initPager() {
        /*
         *   E15용 viewpager(pager_pic1)를 셋팅 해주는 곳
         */
        gestureDetector = new GestureDetector(context, new ThicknessGestureListener());
        pager = (ResultViewPager) findViewById(R.id.pager_pic1);
        pager.setAdapter(new ThicknessPagerAdapter(context));
        pagerLayoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) { }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }

            // Moves currentIndex to the shown page and refreshes both averages; unlike
            // updateAverages it does not store the page mean in data.average.
            @Override
            public void onPageSelected(int index) {
                Log.v("TEST", "onPageSelected:position:" + index);
                View tag = pager.findViewWithTag(index);

                currentIndex = index;
                
                ThicknessData data = thicknessDataList.get(currentIndex);
                float nowAvr = GetOnePageAvrOnly(data);
                float todayAvr = GetAllPageAvrOnly();
                DiagnosisThicknessActivity.this.nowAvr = nowAvr;
                DiagnosisThicknessActivity.this.todayAvr = todayAvr;
                
                SetHairThicTextProgress(nowAvr , todayAvr, todayAvr);
            }
        });

        currentIndex = 0;

        // A pore result passed in by the caller is kept with its picture path so
        // SaveHairThicToTempDB can write both.
        hairPoreType = getIntent().getIntExtra("hairPoreType", -1);
        Log.d("jhong", "===========================");
        Log.d("jhong", "mHairPoreType: " + hairPoreType);
        if(hairPoreType > -1) hairPoreLastPicFile = getIntent().getStringExtra("hairPoreLastPicFileStr");

        Log.d("jhong", "mHairThicNowAvr: " + nowAvr);
        Log.d("jhong", "mHairThicTodayAvr: " + todayAvr);

        Log.d("jhong", "mHairThicTodayAvr: " + todayAvr);
        // nowAvr is still -1 here, so the first screen shows only the restored all-page mean and
        // its bar.
        SetHairThicTextProgress(nowAvr, todayAvr, todayAvr);
        
        // Returning analysisDone means the listener consumes events that reach the pager itself
        // while an analysis is active, so ViewPager's own touch handling is skipped for them.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction() == MotionEvent.ACTION_MOVE)
                    Log.v("TEST", " E15. setOnTouchListener() x:"+arg1.getX() + " y:"+arg1.getY());

                Log.v("TEST", " E15. mPager.setOnTouchListener() return "+false);
                return analysisDone;
            }
        });
    }
    
    /**
     * Adds a measured thickness value to the current page
     * 
     * @param value
     */
    public void SetDiagnoticValueToHairThic(float value)
    {
        float hairThic = value;
        
        hairThic = hairThic*1000f / 1000f;
        
        Log.d("TEST", "SetDiagnoticValueToHairThic");
        Log.d("TEST", "_hairThic: " + hairThic);
        Log.d("TEST", "SetDiagnoticValueToHairThic");
        // Marks the current page measured and appends the value without refreshing averages;
        // onSingleTapUp calls drawHairThic afterwards for that.
        thicknessDataList.get(currentIndex).measured = true;
        thicknessDataList.get(currentIndex).values.add(hairThic);
    }
    
    /**
     * Hair Thic/Eval 표시 하고 Progress Value를 갱신하는 method.
     * 
     * @param nowAvr
     * @param todayAvr
     * @param hairThicValue
     */
    public void SetHairThicTextProgress(float nowAvr, float todayAvr, float hairThicValue)
    {
        // A negative nowAvr or todayAvr blanks the matching text; shown values are cut to three
        // decimals.
        if(nowAvr >= 0) {
            todayResultText.setText( getString(R.string.txtE12Result1) + " : " + TruncateToThousandths(nowAvr) );
            valueText.setText(TruncateToThousandths(nowAvr) + "");
        }
        else {
            todayResultText.setText( getString(R.string.txtE12Result1) + " : " );
            valueText.setText("");
        }
        
        if(todayAvr >= 0) avrResultText.setText( getString(R.string.txtE12ResultAvr2) + " : "+ TruncateToThousandths(todayAvr) );
        else avrResultText.setText( getString(R.string.txtE12ResultAvr2) + " : ");

        float pbarValue = hairThicValue;
        Log.d("jhong", "_pbarValue: " + pbarValue);
        // Bar rules: exactly 0 fills it to 100, 0.1 or more empties it to 0, values in between go
        // through CalculateValue.onCalculateforGraph, and a negative value ends at 0; callers in
        // this class pass todayAvr.
        if(pbarValue >= 0f) {
            if(pbarValue <= 0f) progressBar.setProgress(100f);
            else if(pbarValue >= 0.1) progressBar.setProgress(0f);
            else {
                Log.d("TEST", "onCalculateforGraph(1, value): " + new CalculateValue().onCalculateforGraph(1, pbarValue));
                progressBar.setProgress(new CalculateValue().onCalculateforGraph(1, pbarValue));
            }
        }
        else {
            progressBar.setProgress(100f);
            progressBar.setProgress(0f);
        }
    }
    
    /**
     * Cuts to three decimals toward zero: 0.0719 becomes 0.071, and -0.0719 becomes -0.071.
     */
    public float TruncateToThousandths(float orgValue) {
        float rtnValue = (int)(orgValue*1000);
        rtnValue = rtnValue / 1000;

        return rtnValue;
    }
    
    /**
     * @param isUndo : true이면 측정값이 남아 있는 페이지가 있을 때만 현재 사진 경로로 갱신한다.
     */
    public void SetLastPicFileName(boolean isUndo)
    {
        // With isUndo the current page's path is taken only while some page still has values, so
        // clearing or undoing everything keeps the previous picture; without it the current path
        // is always taken.
        if(isUndo == true) {
            for(ThicknessData data : thicknessDataList) {
                if(data.measured && data.values != null && data.values.size() > 0) {
                    lastPicFileName = thicknessDataList.get(currentIndex).imagePath;
                    break;
                }
            }
        }
        else {
            lastPicFileName = thicknessDataList.get(currentIndex).imagePath;
        }
    }
    
    /**
     * Clears all measured values of the current page
     */
    public void ClearAllHairThic()
    {
        // Clear resets the current page only; other pages keep their values.
        Log.v("TEST", "DiagnosisE15.ClearAllHairThic() START");
        drawHairThic(false, false, false, false, true);
        SetLastPicFileName(true);
    }

    /**
     * Removes the last measured value of the current page
     */
    public void Back1HairThic()
    {
        Log.v("TEST", "DiagnosisE15.Back1HairThic() START");
        ThicknessData data = thicknessDataList.get(currentIndex);
        // measured is left true even when the last value goes; the empty list then keeps the page
        // out of every average and save.
        if(data.measured && data.values.size()>0)
            data.values.removeLast();
        drawHairThic(false, false, false, true, false);
        SetLastPicFileName(true);

    }
    
    /**
     * Flips mode between 0 and 1; the overload below sets it directly.
     */
    public void ModeChange() 
    {
        if(mode == 0) {
            mode = 1;
        }
        else {
            mode = 0;
        }
    }

    public void ModeChange(int mode)
    {
        this.mode = mode;
    }

    /**
     * Asks whether to save the diagnosis before leaving this screen
     */
    public void AskToSaveUserData()
    {
        // Shown by the main button in this class; all three buttons dismiss the dialog, and only
        // accept saves.
        Log.v("TEST", "CKBDiagnosisE15Activity.AskToSaveUserData() mIsToMain:" + isMoveToMain + " mIsToBack:" + isMoveToBack);
        LinearLayout linearAskSave = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
        final Dialog askDialog = new Dialog(this);
        askDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        askDialog.setContentView(linearAskSave);
        askDialog.setCanceledOnTouchOutside(false); // 바깥화면 클릭 방지
        askDialog.getWindow().setGravity(Gravity.CENTER);
        askDialog.show();

        setTextTypeViewGroup(linearAskSave);

        TextView tvTitle = (TextView) askDialog.findViewById(R.id.txt_dialog_title);
        ((TextView) askDialog.findViewById(R.id.txt_contents)).setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));

        Button bAccept = (Button) askDialog.findViewById(R.id.btn_dialog_accept);
        Button bClose = (Button) askDialog.findViewById(R.id.btn_dialog_close);
        bAccept.setText(getString(R.string.btnESaveAndMove1));
        bClose.setText(getString(R.string.btnEMoveWithoutSave1));

        // With neither or both flags set, the title keeps the layout's text.
        if(isMoveToMain && !isMoveToBack) {
            tvTitle.setText(getString(R.string.btnEMoveToMain1));
        }
        else if(!isMoveToMain && isMoveToBack) {
            tvTitle.setText(getString(R.string.btnEMoveToBack1));
        }

        askDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save order: SaveHairThicToTempDB fills the temp row and text file,
                // SaveTempDBToReal follows, DBFileAndTempToServer rebuilds the file rows before
                // SaveTempDBFileToReal runs, and SaveUserDataAll comes last; a negative userId
                // skips it all.
                if(Integer.parseInt(userId) >= 0) {
                    SaveHairThicToTempDB();
                    SaveTempDBToReal(userId);
                    DBFileAndTempToServer("5");
                    SaveTempDBFileToReal(userId);
                    SaveUserDataAll(Constants.clientPath, userId);
                }

                // Going back is allowed only outside total mode; a flag pair that matches neither
                // destination shows an error toast, and the activity still finishes.
                if(!mIsTotal && !isMoveToMain && isMoveToBack) {
                    startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
                }
                else if(isMoveToMain && !isMoveToBack) {
                    startActivity(new Intent(context, MainActivity.class));
                }
                else {
                    Log.v("TEST", "CKBDiagnosisE15Activity.AskToSaveUserData() ERROR OCCURED.1 ");
                    Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
                }
                askDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

        askDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as accept, without saving.
                if(!mIsTotal && !isMoveToMain && isMoveToBack) {
                    startActivity(new Intent(context, DiagnosisTakePictureActivity.class));
                }
                else if(isMoveToMain && !isMoveToBack) {
                    startActivity(new Intent(context, MainActivity.class));
                }
                else {
                    Log.v("TEST", "CKBDiagnosisE15Activity.AskToSaveUserData() ERROR OCCURED.2 ");
                    Toast.makeText(context, getString(R.string.txtExceptionOccured1), Toast.LENGTH_SHORT).show();
                }
                askDialog.dismiss();
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

        // Cancel only dismisses, leaving the user on this screen with the flags as set.
        askDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askDialog.dismiss();
            }
        });
    }

    /**
     * PopUp the current result status
     */
    public void PopupAndShow(String _title, String _comment)
    {
        // Fills the title and text of an OK-only dialog; its btn_dialog_accept view closes it.
        LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(false); // 바깥화면 클릭 방지
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        // 글자 적용(객체 하나하나에 타입페이스 변경 적용이 필요)
        setTextTypeViewGroup(dialogLayout);

        TextView tvTitle = (TextView) dialog.findViewById(R.id.txt_dialog_title);
        TextView tvContents = (TextView) dialog.findViewById(R.id.txt_contents);

        tvTitle.setText(_title);
        tvContents.setText(_comment);

        Button bOk = (Button) dialog.findViewById(R.id.btn_dialog_ok);

        dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Writes the all-page mean and the thickness picture's file name to the client's temp row,
     * adds the pore columns only when hairPoreType is above -1, then rewrites E15CountTemp.txt;
     * "dir/pic.jpg" is stored as "pic.jpg", a path without '/' as it is, and a null path stays
     * null.
     */
    public void SaveHairThicToTempDB() {
        Log.v("TEST", "E15Activity.SaveHairThicToTempDB():mHairThicTodayAvr:" + todayAvr + " mLastPicFileStr:" + lastPicFileName + " mHairPoreType:" + hairPoreType + " mHairPoreLastPicFileStr:" + hairPoreLastPicFile);
        int temSeq = Integer.parseInt(userId);
        int thicSlash = lastPicFileName==null?-1:lastPicFileName.lastIndexOf("/");
        String thicFileName = lastPicFileName;
        if(thicSlash > -1) thicFileName = thicFileName.substring(thicSlash+1);
        int poreSlash = hairPoreLastPicFile==null?-1:hairPoreLastPicFile.lastIndexOf("/");
        String poreFileName = hairPoreLastPicFile;
        if(poreSlash > -1) poreFileName = poreFileName.substring(poreSlash+1);
        DbAdapter dba = DbAdapter.getInstance(context);
        dba.open();
        dba.updateAnalysis2TempOneColumnOnly(temSeq, "ANALYSIS2_hairthic", ""+ todayAvr);
        dba.updateAnalysis2TempOneColumnOnly(temSeq, "ANALYSIS2_hairthic_path", thicFileName);
        if(hairPoreType > -1) {
            dba.updateAnalysis2TempOneColumnOnly(temSeq, "ANALYSIS2_hairpore", ""+ hairPoreType);
            dba.updateAnalysis2TempOneColumnOnly(temSeq, "ANALYSIS2_hairpore_path", poreFileName);
        }
        dba.close();
        
        saveHairThicLastData();
    }
    
    /**
     * Deletes this client's temp file rows of the given type, then adds one row per page that
     * still has values, each with the page image path, its stored average and one shared timestamp
     * in whole seconds; the same dataset object is refilled before each add.
     */
    public void DBFileAndTempToServer(String _diagType)
    {
        Log.v("TEST","DBFileAndTempToServer.START()  _diagType:" + _diagType);
        int currentClientSeq = Integer.parseInt(userId);
        DbAdapter dba = DbAdapter.getInstance(context);
        dba.open();
        dba.deleteAnalysis2FileTempAll(-1, currentClientSeq, ""+_diagType);
        
        CKBAnalysis2FileDataSet file1 = new CKBAnalysis2FileDataSet();
        file1.setAnalysis2FileClientSeq(currentClientSeq);
        long time = System.currentTimeMillis() / 1000;
        
        for(ThicknessData data : thicknessDataList) {
            // 측정된 페이지만 저장
            if(data.measured && data.values != null && data.values.size() > 0) {
                file1.setAnalysis2FileDate(time);
                file1.setAnalysis2FileType(""+_diagType);
                file1.setAnalysis2FileName(data.imagePath);
                // average here is the page mean that the last measurement or restore stored.
                file1.setAnalysis2FileValue("" + data.average);
                dba.addAnalysis2FileTemp(file1);
            }
        }
        dba.close(); 
    }
    
    /**
     * Mean of the values on one page, cut to three decimals; -1 when the page has none.
     */
    public float GetOnePageAvrOnly(ThicknessData data) {
        float sum = 0;
        if(data.values == null || data.values.size() < 1) return -1f;
        for(Float item : data.values) {
            sum += item;
        }
        sum = sum / data.values.size();

        return (int)(sum*1000)/1000f;
    }

    /**
     * Pooled mean over every value on every measured page, not a mean of page means, cut to three
     * decimals: pages [0.061] and [0.083, 0.101] give 0.245 / 3 = 0.0816, shown as 0.081, where
     * page means would give about 0.076; no values gives -1.
     */
    public float GetAllPageAvrOnly() {
        Log.v("TEST", "CKBDiagnosisE15Activity.GetAllPageAvrOnly() START");

        float cnt = 0;
        float sum = 0;
        for(ThicknessData data : thicknessDataList) {
            if(data.values == null || data.values.size() < 1 || true!=data.measured) continue;
            for(Float item : data.values) {
                sum += item;
                cnt++;
            }
        }
        if(cnt > 0) sum = sum / cnt;
        else sum = -1f;

        sum = (int)(sum*1000)/1000f;

        return sum;
    }
    
    /**
     * Level 값에 해당하는 등급 문자열을 돌려준다.
     * @param _levelValue
     */
    public String GetHairGradeString(final int _levelValue)
    {
        // -1, the default and any level below 2 all give txtlevel11; 2 to 8 map to txtlevel12 to
        // txtlevel18.
        String resultStr = "";
        switch(_levelValue)
        {
            case -1 :resultStr = getString(R.string.txtlevel11); break;
            case 2 :resultStr = getString(R.string.txtlevel12); break;
            case 3 :resultStr = getString(R.string.txtlevel13); break;
            case 4 :resultStr = getString(R.string.txtlevel14); break;
            case 5 :resultStr = getString(R.string.txtlevel15); break;
            case 6 :resultStr = getString(R.string.txtlevel16); break;
            case 7 :resultStr = getString(R.string.txtlevel17); break;
            case 8 :resultStr = getString(R.string.txtlevel18); break;
            default : resultStr = getString(R.string.txtlevel11); break;
        }
        return resultStr;
    }
    
    /**
     * Turns taps on a page image into thickness values while analysisDone is true.
     */
    public class ThicknessGestureListener extends GestureDetector.SimpleOnGestureListener { 
        
        /**
         * Returning false here only changes onTouchEvent's result; the forwarding listener returns
         * true anyway, so taps still reach onSingleTapUp.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        /**
         * Returns false in every case; a tap measures only after detection has run.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            
            if (!analysisDone)
                return false;
            
            Log.d("TEST", "X: " + e.getX());
            Log.d("TEST", "Y: " + e.getY());
            
            String analysisPath = Constants.analysisPath;
            
            if(!new File(analysisPath).exists()) {
                new File(analysisPath).mkdirs();
            }
                
            // Each tap's marked image goes to TestTemp_ plus tempFileIndex plus .jpg under
            // analysisPath.
            String outputPath = analysisPath + File.separator + "TestTemp_" + tempFileIndex + ".jpg";
            
            Log.d("TEST", "sOutputPath: " + DiagnosisThicknessActivity.this.tempOutputPath);
            Log.d("TEST", "count: " + DiagnosisThicknessActivity.this.tempFileIndex);
            Log.d("TEST", "(int)e.getX(): " + (int)e.getX());
            Log.d("TEST", "(int)e.getY(): " + (int)e.getY());
            Log.d("TEST", "outputPath: " + outputPath);
            
            int tx = (int)e.getX();
            int ty = (int)e.getY();
            int pagerWidth = pagerLayoutParams.width;
            int pagerHeight = pagerLayoutParams.height;
            // The number of marks already placed is passed to the JNI call as r.
            int r = DiagnosisThicknessActivity.this.analysisInfos == null ? 0 : DiagnosisThicknessActivity.this.analysisInfos.size();
            // Maps the tap from the pager's layout size into 640×480 image space: with a 1280×960
            // pager, a tap at (640, 480) becomes (320, 240).
            tx = (640 * tx) / pagerWidth;
            ty = (480 * ty) / pagerHeight;
            
            Log.d("TEST", "x: " + tx);
            Log.d("TEST", "y: " + ty);
            
            JNIImageProCW calcProJni = new JNIImageProCW();
            
            String value = calcProJni.calcHairThicknessJni(calcOutputPath, r, tx, ty, outputPath);
            
            // The result is split on '_': fields 0 and 1 are the mark position, 2 to 4 its red,
            // green and blue, and 5 the raw value, which stays 0 when it doesn't parse.
            String tmp[] = value.split("_");
            int xx = Integer.parseInt(tmp[0]);
            int yy = Integer.parseInt(tmp[1]);
            float flt = 0;
            try {
                flt = Float.valueOf(tmp[5]);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            
            // Raw value times 0.00921875, cut to three decimals: 8 gives 0.07375, then 73, then
            // "0.073".
            String mValue = String.valueOf((int)(((float)(flt * 0.00921875))*1000)/1000f);
            Log.d("TEST", "mValue: " + mValue);
            int red = Integer.parseInt(tmp[2]);
            int green = Integer.parseInt(tmp[3]);
            int blue = Integer.parseInt(tmp[4]);
            
            Bitmap bmp = BitmapFactory.decodeFile(outputPath);
            
            Log.d("TEST", "value: " + value);
            
            // A result that cuts to zero, such as a raw value of 0 or 0.1 (0.000921875), adds
            // nothing and draws no mark.
            if (mValue.equals("0.0"))
                return false;
            
            
            if(mValue.contains(",")) { 
                mValue.replace(",", "."); 
            }
            
            float hairThic = 0;
            try {
                hairThic = Float.parseFloat(mValue);
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
                return false;
            }
            
            // Only after both checks pass are the value and its mark added, keeping the page
            // values and analysisInfos in step for undo.
            SetDiagnoticValueToHairThic(hairThic);
            
            AnalysisInfo info = new AnalysisInfo();
            info.setX(xx);
            info.setY(yy);
            info.setValue(mValue);
            info.setRed(red);
            info.setGreen(green);
            info.setBlue(blue);
            
            // Scales the output image from 640×480 space back to the pager size, so 640×480 in a
            // 1280×960 pager becomes 1280×960; a size that comes out 0 or less keeps the bitmap's
            // own size.
            int intrinsicsWidth = (int) (bmp.getWidth() * pagerWidth / 640f);
            if(intrinsicsWidth <= 0) intrinsicsWidth = bmp.getWidth();
            int intrinsicsHeight = (int) (bmp.getHeight() * pagerHeight / 480f);
            if(intrinsicsHeight <= 0) intrinsicsHeight = bmp.getHeight();
            Bitmap myBitmap = Bitmap.createScaledBitmap(bmp, intrinsicsWidth, intrinsicsHeight, false);
            info.setHairThic(myBitmap);
            
            analysisInfos.add(info);
        
            thicknessView.setValue(analysisInfos);
            
            boolean bMeasureStart = true;
            // The begin branch of drawHairThic recomputes and stores the averages and refreshes
            // the texts and bar.
            boolean result = drawHairThic(false, bMeasureStart, false, false, false);
            
            return false; 
        }
        
        public boolean onSingleTapDown(MotionEvent e) {
            if(mode == 0) return false;
            Log.v("TEST", "DiagnosisE15 onSingleTapDown x:"+e.getX() + " y:"+e.getY());
            return false;
        }
        
        @Override 
        public boolean onDoubleTap(MotionEvent e) {
            return false; 
        }
        
    } 
    
    /**
     * Builds one page view per picture on demand; the page count comes from dataCount.
     */
    public class ThicknessPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        
        public ThicknessPagerAdapter(Context c) {
            super();
            inflater = LayoutInflater.from(c);
        }
        
        @Override
        public void destroyItem(View pager, int position, Object view) {
            ((ViewPager) pager).removeView((View) view);
        }
        
        @Override
        public void finishUpdate(View arg0) {
            
        }
        
        @Override
        public int getCount() {
            return dataCount;
        }
        
        /**
         * Decodes the page's picture file at full size, tags the view with its position and
         * forwards its touches to the gesture detector; in total mode the first build of page 0
         * also fills the texts.
         */
        @Override
        public Object instantiateItem(View pager, int position) {
            Log.v("TEST", " E15.instantiateItem() position:"+position);
            
            View v = inflater.inflate(R.layout.layout_pager_pic1, null);
            v.setTag(position);
            ImageView body = (ImageView) v.findViewById(R.id.img_pager_pic1);
            ThicknessData data = thicknessDataList.get(position);
            Bitmap bitmap = BitmapFactory.decodeFile(data.imagePath);
            body.setImageBitmap(bitmap);

            setTouchForwarding(body);
            
            /*
             * 전체 분석 & E15 화면에 처음 들어 갔을때만 또 들어 오도록 해야 한다.
             */
            if(position == 0 && mIsTotal == true && mIsStart == true) {
                mIsStart = false;
                nowAvr = GetOnePageAvrOnly(data);
                todayAvr = GetAllPageAvrOnly();
                Log.d("jhong", "mHairThicNowAvr: " + nowAvr);
                Log.d("jhong", "mHairThicTodayAvr: " + todayAvr);
                SetHairThicTextProgress(nowAvr , todayAvr, todayAvr);
            }
            
            ((ViewPager) pager).addView(v, 0);
            
            return v;
        }
        
        @Override
        public boolean isViewFromObject(View pager, Object obj) {
            return pager == obj;
        }
        
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            
        }
        
        /**
         * Returns null, so the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
        
        @Override
        public void startUpdate(View arg0) {
            
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Head-menu and result exits save before leaving; the shared PREVENT_MORE_CLICK flag is set
     * first so repeated taps return early, and nothing here clears it.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_talmo1 :
            case R.id.btn_head_hair1 :
            case R.id.btn_head_sensitive1:
            case R.id.btn_head_headskin1:
            case R.id.btn_head_headskinhard1:

                if(PREVENT_MORE_CLICK) return;
                PREVENT_MORE_CLICK = true;
                SaveHairThicToTempDB();
                DBFileAndTempToServer("5");
                GotoActivityByButton(mDiagnosisExist, v.getId());
                break;
                
            // Result opens ResultActivity only in total mode; otherwise the tap is ignored.
            case R.id.btn_head_result1 :
                if(mIsTotal) {
                    if(PREVENT_MORE_CLICK) return;
                    PREVENT_MORE_CLICK = true;
                    
                    // 측정 중간에라도 저장하면서 넘어간다.
                    SaveHairThicToTempDB();
                    DBFileAndTempToServer("5");
                    Intent i = new Intent(context, ResultActivity.class);
                    i.putExtra("fromE1_E6", true);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
                break;

            case R.id.btn_to_back :
                /*
                 * 이전 화면(DiagnosisTakePictureActivity)으로 돌아감
                 */
                isMoveToMain = false;
                isMoveToBack = true;

                // clientid가 없을때 - 강제이동/ UserID가 0보다 작다면 TakePicture로 이동하는것이 안전
                int checkNewClient = Integer.parseInt(userId);
                if( checkNewClient < 0) {
                    Log.v("TEST","CKBDiagnosisE15Activity.java btnToBack Click: mUserID[" + userId + "] < 0");
                    Intent i = new Intent(context, DiagnosisTakePictureActivity.class);
                    i.putExtra("isTotal", mIsTotal);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
                    
                else {
                    if(mIsTotal) {
                        Log.v("TEST"," E15Activity.BtnToBack Total Analysis - Cannot use the back button. ");
                        Intent i = new Intent(context, DiagnosisTakePictureActivity.class);
                        i.putExtra("isTotal", mIsTotal);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                    else {
                        SaveHairThicToTempDB();
                        DBFileAndTempToServer("5");
                        
                        Intent i = new Intent(context, DiagnosisTakePictureActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                }
                break;

            case R.id.btn_to_main:
                // UserID가 0보다 작거나 전체분석인 경우에는 동작하지 않음.
                if(Integer.parseInt(userId) < 0 || mIsTotal) {
                    return;
                }
                isMoveToMain = true;
                isMoveToBack = false;

                int checkNewClient2 = Integer.parseInt(userId);
                if( checkNewClient2 < 0) {
                    Log.v("TEST","CKBDiagnosisE15Activity.java btnToMain Click: mUserID[" + userId + "] < 0");
                    Intent i = new Intent(context, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
                else {
                    AskToSaveUserData();
                }
                break;
            case R.id.btn_analysis_start:
                ToggleButton begin = (ToggleButton) v;
                Log.d("TEST", "btn_analysis_start: " + begin.isChecked());
                // Unchecking stops tap measuring, allows swiping and hides the overlay; marks and
                // values already added stay.
                if(!begin.isChecked()) {
                    analysisDone = false;
                    pager.setSwipeEnabled();
                    thicknessView.setVisibility(View.GONE);
                    return;
                }
            	
                // With no pages the toggle stays checked but nothing runs.
                if(dataCount > 0) {
                	
                	// onPreExecute shows the loading dialog and clears the current page on the UI
                	// thread, doInBackground runs detection, and onPostExecute shows the result as
                	// the overlay background with swiping disabled.
                	new AsyncTask<Object, Object, Object>() {
                		
                        @Override
                        protected Object doInBackground(Object... params) {
                        	
                        	// Paths are set here on the worker thread and read in onPostExecute
                        	// and by each tap.
                        	tempOutputPath = Constants.analysisPath;
                            if(!new File(tempOutputPath).exists()) {
                                new File(tempOutputPath).mkdirs();
                            }
                            tempOutputPath = tempOutputPath + File.separator + "TestTemp.jpg";
                            calcOutputPath = Constants.analysisPath + File.separator + "calPath.jpg";
                            
                            ThicknessData data = thicknessDataList.get(currentIndex);
                            
                            JNIImageProCW jniCW = new JNIImageProCW();
                        	Log.d(logTag, "VER: " + jniCW.getVersionJni());
                        	Log.d(logTag, "DATE: " + jniCW.getMakeDateJni());
                        	jniCW.hairDetectJni(data.imagePath, tempOutputPath, calcOutputPath);
                        	analysisDone = true;
                        	return null;
                        }
                        @Override
                        protected void onPostExecute(Object result) {
                        	hideLoadingDialog();
                        	Bitmap img = BitmapFactory.decodeFile(tempOutputPath);
                        	pager.setSwipeDisabled();
                        	thicknessView.setBg(img, pagerLayoutParams.width, pagerLayoutParams.height);
                            thicknessView.setVisibility(View.VISIBLE);
                            
                            File file = new File(calcOutputPath);
                            
                            if(file.exists()) Log.d("TEST", "존재");
                            else Log.d("TEST", "존재 안함");
                        }
                        @Override
                        protected void onPreExecute() {
        					showLoadingDialog();
                        	clearAll();
        				}
                    }.execute();
                }
                
                break;
                
            // Clears the overlay and the current page even when the toggle is off.
            case R.id.btn_analysis_clearall1:
                clearAll();
                break;
            case R.id.btn_analysis_back1:
                // Undo works only while the start toggle is checked.
                ToggleButton pushedButton = (ToggleButton) findViewById(R.id.btn_analysis_start);
                if(!pushedButton.isChecked()) return;
                undoLast();
                break;
            default :
                break;
        }
    }

    /**
     * Number used in each tap's output file name.
     */
    public int tempFileIndex = 0;
    public Dialog loadingDialog = null;
    
    /**
     * 로딩 프로그레스바 제거
     */
    public void hideLoadingDialog() {
        // Dropping the reference makes the next showLoadingDialog build a new dialog.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    /**
     * 로딩 프로그레스바 보이기
     */
    public void showLoadingDialog() {
        // Skipped while the activity is finishing; the dialog is built once, can't be cancelled by
        // the user and is reused until hideLoadingDialog clears it.
        if(!isFinishing()) {
            if(loadingDialog == null) {
                final ImageView linearImage = new ImageView(context);
                linearImage.setBackgroundResource(R.drawable.ic_loading_n1);
                linearImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

                loadingDialog = new Dialog(context);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(linearImage);
                loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                loadingDialog.setCancelable(false);
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }

            loadingDialog.show();
        }
    }
    
    /**
     * Handles request 51 only: on RESULT_OK a pore type above -1 replaces hairPoreType and
     * refreshes the display, and a true toMain extra opens MainActivity and finishes; other
     * requests or results are ignored.
     */
    @Override 
    public void onActivityResult(int _requestCode, int _resultCode, Intent _gotintent) { 
        Log.v("THIS", "E15onActivityResult.1. _requestCode:"+_requestCode+ " _resultCode:"+_resultCode);
        boolean isToMain = false;
        if(_requestCode == 51) {
            Log.v("THIS", "E15onActivityResult.2. ");
            if (_resultCode == RESULT_OK) {
             Log.v("THIS", "E15onActivityResult.3. ");
                int tempPore = _gotintent.getIntExtra("hairPoreType", -1);
                if(tempPore > -1) {
                 Log.v("THIS", "E15onActivityResult.4. "+ nowAvr + " "+ todayAvr + "  " + hairPoreType);
                    hairPoreType = tempPore;
                    SetHairThicTextProgress(nowAvr, todayAvr, todayAvr);
                }
                
                isToMain = _gotintent.getBooleanExtra("toMain", false);
                if(isToMain) {
                    Intent i = new Intent(context, MainActivity.class);
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }
        } 
     }

}
