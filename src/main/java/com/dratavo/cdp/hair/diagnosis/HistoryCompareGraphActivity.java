/*
 * Shows one client's analysis history as a comparison graph whose four measures (density, keratin,
 * sensitive, thic) can be shown or hidden with toggle buttons. onInit loads the client record
 * through DbAdapter to fill the title and age, colours each toggle's text and sizes the graph view
 * from its layout params. One second later a posted runnable reads the intent's "DATASET" list and
 * the configured language, passes both to the graph view and syncs the buttons. Each toggle tap
 * changes a flag in the graph view and then calls SetButtonState, which repaints every button from
 * those flags.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.graph.HistoryGraphView2;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;

import java.util.ArrayList;

public class HistoryCompareGraphActivity extends BaseActivity {

	public final String tag = HistoryCompareGraphActivity.class.getSimpleName();


	/**
	 * Set to this in onInit; the delayed runnable uses it to get the DbAdapter.
	 */
	public Context context = null;
	/**
	 * Stays -1 until onInit stores the client sequence from getClient2Sequence.
	 */
	public int mSeq2 = -1;
	/**
	 * Null until onInit runs, so SetButtonState and the toggle cases of onClick depend on onInit
	 * having run first.
	 */
	public HistoryGraphView2 mGraphView = null;
	/**
	 * Replaced by the list from the intent when the delayed runnable runs; until then it is this
	 * empty list.
	 */
	public ArrayList<RegisterCKBAnalysis2DataSet> dataSets = new ArrayList<RegisterCKBAnalysis2DataSet>();

	/**
	 * Returns the instance's context field, which is null until that instance's onInit has run.
	 */
	public static Context getActivityContext(HistoryCompareGraphActivity instance){
		return instance.context;
	}
	public ViewThickness viewThickness = null;

	/**
	 * Backgrounds are derived only from the graph view's four show flags. For example, density and
	 * thic on with keratin and sensitive off gives show-all btn_basic_blue_n, density
	 * btn_base_blue_p, keratin btn_basic_blue_n, sensitive btn_basic_blue_n and thic
	 * btn_base_blue_p.
	 */
	public void SetButtonState(){
		// Only when all four flags are on do all five buttons, show-all included, get
		// btn_base_blue_p.
		if(mGraphView.mShowDensity &&  mGraphView.mShowKeratin &&  mGraphView.mShowSensitive &&  mGraphView.mShowThic){
			Button btn_showall = (Button) findViewById(R.id.btn_showall1);
			btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);
			btn_showall = (Button) findViewById(R.id.btn_keratin1);
			btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);
			btn_showall = (Button) findViewById(R.id.btn_density1);
			btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);
			btn_showall = (Button) findViewById(R.id.btn_sensitive);
			btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);
			btn_showall = (Button) findViewById(R.id.btn_thic1);
			btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);

		}else{
			
			// In every other case show-all gets btn_basic_blue_n; the show-all resets inside the
			// branches below set that same drawable again.
			Button btn_showall = (Button) findViewById(R.id.btn_showall1);
			btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);


			
			// Each measure button then follows its own flag, independently of the others.
			if(mGraphView.mShowDensity ){
				btn_showall = (Button) findViewById(R.id.btn_showall1);
				btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);
				btn_showall = (Button) findViewById(R.id.btn_density1);
				btn_showall.setBackgroundResource(R.drawable.btn_base_blue_p);

			}else{
				btn_showall = (Button) findViewById(R.id.btn_density1);
				btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);
			}
			if(mGraphView.mShowKeratin){
				Button btn_keratin = (Button) findViewById(R.id.btn_showall1);
				btn_keratin.setBackgroundResource(R.drawable.btn_basic_blue_n);
				btn_keratin = (Button) findViewById(R.id.btn_keratin1);
				btn_keratin.setBackgroundResource(R.drawable.btn_base_blue_p);
			}else{
				btn_showall = (Button) findViewById(R.id.btn_keratin1);
				btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);
			}
			if(mGraphView.mShowSensitive){
				Button btn_sensitive = (Button) findViewById(R.id.btn_showall1);
				btn_sensitive.setBackgroundResource(R.drawable.btn_basic_blue_n);
				btn_sensitive = (Button) findViewById(R.id.btn_sensitive);
				btn_sensitive.setBackgroundResource(R.drawable.btn_base_blue_p);
			}else{
				btn_showall = (Button) findViewById(R.id.btn_sensitive);
				btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);
			}
			if(mGraphView.mShowThic){
				Button btn_thic = (Button) findViewById(R.id.btn_showall1);
				btn_thic.setBackgroundResource(R.drawable.btn_basic_blue_n);
				btn_thic = (Button) findViewById(R.id.btn_thic1);
				btn_thic.setBackgroundResource(R.drawable.btn_base_blue_p);
			}else{
				btn_showall = (Button) findViewById(R.id.btn_thic1);
				btn_showall.setBackgroundResource(R.drawable.btn_basic_blue_n);
			}
		}

	}

	public void onClick(View view) {
		int btnId = view.getId();
		
		switch (btnId) {
		case R.id.btn_to_main:{
			// Once PREVENT_MORE_CLICK is set, later navigation taps return at once, so a double
			// tap cannot start two activities; nothing here clears it.
			if(PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// finish removes this screen so it is not left under the new one, and
			// overridePendingTransition then applies the fade/hold animations to the switch.
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
		case R.id.btn_to_back:{
			if(PREVENT_MORE_CLICK) return;
			PREVENT_MORE_CLICK = true;
			Intent intent = new Intent(this, DiagnosisCompareActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		}
		case R.id.btn_showall1:
		{
			// SetButtonState runs after each toggle so the buttons match whatever flags the graph
			// view holds after the change.
			mGraphView.ShowHideAll();
			SetButtonState();
			break;
		}
		case R.id.btn_keratin1:
		{
			mGraphView.ShowHideKeratin();
			SetButtonState();
			break;
		}
		case R.id.btn_thic1:
		{
			mGraphView.ShowHideThic();
			SetButtonState();
			break;
		}
		case R.id.btn_density1:
		{
			mGraphView.ShowHideDensity();
			SetButtonState();
			break;
		}
		case R.id.btn_sensitive:
		{
			mGraphView.ShowHideSensitive();
			SetButtonState();
			break;
		}
		default:
			break;
		}
	}


	
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_history_compare_graph;
	}

	@Override
	public void onInit() {
		context = this;
		mSeq2 = getClient2Sequence();
		
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		// The adapter is opened only for the getClient2 read and closed right after it.
		dbAdapter.open();
		RegisterCKBClient2DataSet client2DataSet = dbAdapter.getClient2(mSeq2);
		dbAdapter.close();
		
		// User Information
		TextView txt_userName	= (TextView) findViewById(R.id.txt_title);
		// client2DataSet is used without a null check, so a client row for mSeq2 must exist.
		txt_userName.setText(client2DataSet.getClient2Name() + " " + client2DataSet.getClient2SurName());
		TextView txt_lblage = (TextView) findViewById(R.id.txt_sub_title);
		// The lblage string resource is used as a format pattern, with the age passed as a string
		// argument.
		String age = String.format(getString(R.string.lblage), String.valueOf(client2DataSet.getClient2Age()));
		Button btn_keratin = (Button) findViewById(R.id.btn_keratin1);
		// Each toggle's text is given a fixed RGB colour; HistoryGraphView2 is not told about
		// these colours here.
		btn_keratin.setTextColor(Color.rgb(85, 154, 17));
		
		Button btn_density = (Button) findViewById(R.id.btn_density1);
		btn_density.setTextColor(Color.rgb(43, 142, 207));
		
		Button btn_sensitive = (Button) findViewById(R.id.btn_sensitive);
		btn_sensitive.setTextColor(Color.rgb(0, 51, 102));
		
		Button btn_thic = (Button) findViewById(R.id.btn_thic1);
		btn_thic.setTextColor(Color.rgb(255, 0, 0));
		
		txt_lblage.setText(age);
		
		mGraphView = (HistoryGraphView2)findViewById(R.id.view_graphview);
		// The cast needs the graph view's parent in the layout to be a RelativeLayout, otherwise
		// it throws ClassCastException. Width and height are the raw layout values, which are
		// negative constants (-1 or -2) rather than pixels if the layout uses match_parent or
		// wrap_content.
		RelativeLayout.LayoutParams layouParam = (RelativeLayout.LayoutParams) mGraphView.getLayoutParams();
		mGraphView.setSize(layouParam.width, layouParam.height);
		
		// The Handler is created on the UI thread in onInit, so the runnable also runs there 1000
		// ms later and may touch views.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				// Unchecked cast: the "DATASET" extra must be a serialized ArrayList of
				// RegisterCKBAnalysis2DataSet.
				dataSets = (ArrayList<RegisterCKBAnalysis2DataSet>)getIntent().getSerializableExtra("DATASET");
				DbAdapter dbAdapter = DbAdapter.getInstance(context);
				dbAdapter.open();
				String language = dbAdapter.getConfig().getLanguage();
				dbAdapter.close();
				// The flag is true for "ko", "ja" and "zh" and false for any other language.
				// getLanguage must not return null, since equals is called on it.
				if(language.equals("ko") || language.equals("ja") || language.equals("zh")){
					mGraphView.setValue(true, dataSets);
				}else{
					mGraphView.setValue(false, dataSets);
				}
				
				// The flags are read after setValue, so the buttons reflect the graph view's state
				// once the data is loaded.
				SetButtonState();
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_history_compare_graph;
	}

	@Override
	public int getButtonIdforLogo() {
		// The main-screen button id is handed to BaseActivity as the logo button.
		return R.id.btn_to_main;
	}
	
	

}
