/*
 * Shows a stored hair and scalp analysis as two ViewPager pages: page 0 with four progress bars
 * plus hair-loss and scalp text, and page 1 with a spider graph whose labels can open product
 * recommendations. The constructor takes the analysis record as given or loads it from DbAdapter,
 * then parses the string-typed hair-loss code and thickness into numbers. Each page build converts
 * raw values into 0/25/50/75/100 level scores or bar values and writes them to preferences under
 * PREF_EMAIL_* keys. The spider-graph page stores its label views in fields that
 * ChangeTextColorRed and the click listeners read. pageUpdate toggles graph visibility and forces
 * every page to be rebuilt.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.CalculateValue;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

/**
 * Implements Constants, so constant names used here without a prefix may come from that interface.
 */
public class ResultViewPagerAdapter extends PagerAdapter implements Constants {
	public String TAG = ResultViewPagerAdapter.class.getSimpleName();
	public Context mContext;

	/**
	 * Record key passed to DbAdapter when no data object is supplied; also logged.
	 */
	public int mDiagSeq = -1;
	/**
	 * Chooses the table to load from: true reads getAnalysis2Data, false reads
	 * getAnalysis2TempData.
	 */
	public boolean mIsFromC5List = false;
	public boolean mIsDBUpdate = false;

	public float displayDensity = 1;
	public DbAdapter dbAdapter = null;

	/**
	 * Single source of raw values for both pages; getMenuView reads the hair-loss code and skin
	 * value from it again instead of using the parsed fields.
	 */
	public RegisterCKBAnalysis2DataSet analysisData = null;

	/**
	 * mHairLoss is the level score of mHairLossOrg. mHairLossOrg is the number after the first
	 * character of the hair-loss code, and -1 means no data.
	 */
	public int mHairLoss = -1;
	public int mHairLossOrg = -1;

	/**
	 * Raw measurements, with -1 meaning no data. Every GetPercentOf* method returns a negative
	 * input unchanged, so the -1 survives into the level scores.
	 */
	public int mHairSkinOrg = -1;
	public int mHairDensityOrg = -1;
	public int mHairPoreOrg = -1;
	public float mHairThicOrg = -1;
	public int mHairSensitiveOrg = -1;
	public int mHairKeratinOrg = -1;
	public int mHairStatusOrg = -1;

	/**
	 * Of these, keratinPercent, sensitivePercent, densityValue and thicPercent are filled in each
	 * time page 0 is built.
	 */
	public int skinPercent = -1;
	public int porePercent = -1;
	public int densityValue = -1;
	public int statusPercent = -1;
	public int thicPercent = -1;
	public int sensitivePercent = -1;
	public int keratinPercent = -1;
	public int statusBarValue = -1;

	/**
	 * Assigned only when page 1 is built; null until then.
	 */
	public ViewResultSpiderGraph spiderGraph;

	/**
	 * Product texts that the graph-label listeners use. Loaded when page 1 is built and left as
	 * they were if no recommendation is stored; a null or empty text makes a click do nothing.
	 */
	public String recommendNormal = null,recommendDry,recommendOily,recommendSensitive,recommendDandruff,recommendInfect,recommendSeborrheic,recommendLoss;
	/**
	 * Read when page 1 is built to decide whether the graph is VISIBLE or GONE; set by pageUpdate
	 * and invis.
	 */
	public boolean showGraph = false;

	/**
	 * A non-null data argument is used directly. Otherwise the record is loaded from the database,
	 * opening the shared DbAdapter before the query and closing it afterwards.
	 */
	public ResultViewPagerAdapter(Context context , int diagSeq, boolean isFromC5List, RegisterCKBAnalysis2DataSet data) {
		mContext = context;
		displayDensity = mContext.getResources().getDisplayMetrics().density;

		mDiagSeq = diagSeq;
		mIsFromC5List = isFromC5List;

		if(data!= null) analysisData = data;
		else {
			dbAdapter = DbAdapter.getInstance(mContext);
			dbAdapter.open();

			if (mIsFromC5List)
				analysisData = dbAdapter.getAnalysis2Data(mDiagSeq, -1);
			else analysisData = dbAdapter.getAnalysis2TempData(mDiagSeq, -1);
			dbAdapter.close();
		}




		// Hair loss and thickness arrive as strings and are parsed below; the other values are
		// already ints.
		String tHairLoss = analysisData.getAnalysis2HairLoss();
		mHairSkinOrg = analysisData.getAnalysis2HairSkin();
		mHairDensityOrg = analysisData.getAnalysis2HairDensity();
		mHairPoreOrg = analysisData.getAnalysis2HairPore();
		String tHairThicOrg = analysisData.getAnalysis2HairThic();
		mHairSensitiveOrg = analysisData.getAnalysis2HairSensitivity();
		mHairKeratinOrg = analysisData.getAnalysis2HairKeratin();
		mHairStatusOrg = analysisData.getAnalysis2HairStatus();


		Log.d("devtag","****************************************");
		Log.d("devtag","****************************************");
		Log.d("devtag","1mDiagSeq: "+mDiagSeq);
		Log.d("devtag","1tHairLossOrg: "+tHairLoss);
		Log.d("devtag","1mHairSkinOrg: "+mHairSkinOrg);
		Log.d("devtag","1mHairDensityOrg: "+mHairDensityOrg);
		Log.d("devtag","1mHairPoreOrg: "+mHairPoreOrg);
		Log.d("devtag","1tHairThicOrg: "+tHairThicOrg);
		Log.d("devtag","1mHairSensitiveOrg: "+mHairSensitiveOrg);
		Log.d("devtag","1mHairKeratinOrg: "+mHairKeratinOrg);
		Log.d("devtag","1mHairStatusOrg: "+mHairStatusOrg);
		Log.d("devtag","****************************************");
		Log.d("devtag","****************************************");




		// The code is a type letter followed by a level, e.g. "M3" gives substring "3", so
		// mHairLossOrg = 3 and mHairLoss = 50. "-1" is excluded explicitly because it has length 2
		// and would otherwise parse as level 1. A non-numeric remainder makes parseInt throw
		// NumberFormatException.
		if(tHairLoss!= null && tHairLoss.length() >= 2 && !tHairLoss.equals("-1")){
			mHairLossOrg = Integer.parseInt(tHairLoss.substring(1));
		}else{
			mHairLossOrg = -1;
		}

		mHairLoss = GetPercentOfHairLoss(mHairLossOrg);

		// A null string becomes -1; any other string must parse as a float such as "0.055", or
		// parseFloat throws NumberFormatException.
		if(tHairThicOrg == null)
			mHairThicOrg = -1;
		else mHairThicOrg = Float.parseFloat(tHairThicOrg);
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// WORK_MODE is read again each time a page is instantiated, so a change takes effect the
		// next time the pager rebuilds its pages.
		int workMode = PreferenceHandler.getIntPreferences(mContext, "WORK_MODE");

		// In work mode 0 only the spider graph is shown
		if (workMode == 0) {
			// Both pager positions then build the graph page, so the pager holds two graph views
			// and the label fields point at whichever was built last.
			position = 1;
		}

		// The inflated view itself is returned as the page key; isViewFromObject matches pages by
		// identity.
		View view = getMenuView(position, mContext);
		((ViewPager) collection).addView(view);
		return view;
	}

	/**
	 * Walks the view tree depth-first. EditText, Button, RadioButton and CheckBox all extend
	 * TextView, so every text widget takes the first branch and is not descended into; other
	 * ViewGroups are searched recursively.
	 */
	public void setTextTypeViewGroup(ViewGroup viewGroup) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof EditText || view instanceof TextView || view instanceof Button || view instanceof RadioButton || view instanceof CheckBox) {
				setTextTypeView(view);
			} else if (view instanceof ViewGroup) {
				setTextTypeViewGroup((ViewGroup) view);
			}
		}
	}
	private void setTextTypeView(View view) {
	}

	/**
	 * Builds page 0 (progress bars) or page 1 (spider graph); any other position returns null.
	 * Both cases cast the context to Activity to get an inflater, so the context must be an
	 * Activity.
	 */
	public View getMenuView(int position, Context context) {
		LayoutInflater inflater;
		View view = null;
		switch (position) {
			case 0:
				// Keratin and sensitivity bar values are the raw measurements truncated to int, so
				// the numbers shown for them are the raw values.
				int tBarHairKeratin = GetBarPercentOfKeratin(mHairKeratinOrg);
				int tBarHairSensitive = GetBarPercentOfSensitive(mHairSensitiveOrg);
				int tBarHairDensity = GetBarPercentOfDensity(mHairDensityOrg);
				int tBarHairThic = GetBarPercentOfThic(mHairThicOrg);

				// Level scores (0/25/50/75/100) that select the description text for each bar.
				keratinPercent = GetPercentOfHairKeratin(mHairKeratinOrg);
				sensitivePercent = GetPercentOfHairSense(mHairSensitiveOrg);
				// Density is shown scaled by 4.5 and truncated, e.g. raw 20 becomes 90; negative
				// raw values are kept unscaled here.
				densityValue = mHairDensityOrg >= 0 ? (int) (mHairDensityOrg * 4.5f): mHairDensityOrg;
				thicPercent = GetPercentOfHairThic(mHairThicOrg);

				inflater = ((Activity) context).getLayoutInflater();
				view = inflater.inflate(R.layout.layout_result_progress_bar, null);

				TextView txtvalue_keratin = (TextView) view.findViewById(R.id.txt_value_keratin);
				TextView txtvalue_density = (TextView) view.findViewById(R.id.txt_value_density);
				TextView txtvalue_sensitive = (TextView) view.findViewById(R.id.txt_value_sensitive);
				TextView txtvalue_thic = (TextView) view.findViewById(R.id.txt_value_thic);

				TextView txt_description_keratin = (TextView) view.findViewById(R.id.txt_description_keratin);
				TextView txt_description_density = (TextView) view.findViewById(R.id.txt_description_density);
				TextView txt_description_sensitive = (TextView) view.findViewById(R.id.txt_description_sensitive);
				TextView txt_description_thic = (TextView) view.findViewById(R.id.txt_description_thic);

				ProgressBarView progress_keratin = (ProgressBarView) view.findViewById(R.id.progress_keratin);
				progress_keratin.setOption(false);
				int tHairKeratinBarValue = 0;
				if(mHairKeratinOrg > 0){	// Not equal "-1" or Not equal "0"
					txtvalue_keratin.setText(tBarHairKeratin+"");
					txt_description_keratin.setText(Get4LevelText(keratinPercent));

					// The first argument of onCalculateforGraph selects the metric: this class
					// passes 0 for density, 1 for thickness, 2 for keratin and 3 for sensitivity.
					CalculateValue cv = new CalculateValue();
					tHairKeratinBarValue = cv.onCalculateforGraph(2, tBarHairKeratin);  // HAIR KERATIN
					Log.d("TEST", "mHairKeratinOrg - calBarValue: "+tHairKeratinBarValue);
					progress_keratin.setProgress(tHairKeratinBarValue);
				} else {
					// Text is GONE, but the bar is only INVISIBLE, so the bar still takes up its
					// layout space.
					txtvalue_keratin.setVisibility(View.GONE);
					txt_description_keratin.setVisibility(View.GONE);
					progress_keratin.setProgress(0.0f);
					progress_keratin.setEnabled(false);
					progress_keratin.setVisibility(View.INVISIBLE);
				}

				// STORE PROGRESS BAR VALUE
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_KERATIN_VALUE", tBarHairKeratin);
				// Written whether or not data exists: with no data the bar value is 0 and the
				// VALUE key receives the raw -1 or 0.
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_KERATIN_BAR_VALUE", tHairKeratinBarValue);
				// With no data keratinPercent is -1, which Get4LevelText maps to the lowest level
				// text, so a description is stored even when none is shown.
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_KERATIN_DESCRIPTION", Get4LevelText(keratinPercent));

				// from here, HAIR SENSITIVE
				ProgressBarView progress_sensitive = (ProgressBarView) view.findViewById(R.id.progress_sensitive);
				progress_sensitive.setOption(false);
				int tHairSensitiveBarValue = 0;
				// Same show or hide rule as keratin: a raw value of 0 is treated as missing.
				if(mHairSensitiveOrg > 0){
					txtvalue_sensitive.setText(tBarHairSensitive+"");
					txt_description_sensitive.setText(Get4LevelText(sensitivePercent));

					CalculateValue cv = new CalculateValue();
					tHairSensitiveBarValue = cv.onCalculateforGraph(3, tBarHairSensitive);    // HAIR SENSITIVE
					Log.d("TEST", "mHairSensitiveOrg - calBarValue: "+tHairSensitiveBarValue);
					progress_sensitive.setProgress(tHairSensitiveBarValue);
				} else {
					txtvalue_sensitive.setVisibility(View.GONE);
					txt_description_sensitive.setVisibility(View.GONE);
					progress_sensitive.setProgress(0.0f);
					progress_sensitive.setEnabled(false);
					progress_sensitive.setVisibility(View.INVISIBLE);
				}

				// STORE PROGRESS BAR VALUE
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_SENSITIVITY_VALUE", tBarHairSensitive);
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_SENSITIVITY_BAR_VALUE", tHairSensitiveBarValue);
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_SENSITIVITY_DESCRIPTION",  Get4LevelText(sensitivePercent));

				// from here, HAIR DENSITY
				ProgressBarView progress_density = (ProgressBarView) view.findViewById(R.id.progress_density);
				progress_density.setOption(true);
				int tHairDensityBarValue = 0;
				// Worked example: raw 18 → 81 → GetPercentOfHairDensity gives 50 →
				// GetLevelTextforDensity gives graphlevel3.
				if(mHairDensityOrg > 0){
					txtvalue_density.setText(((int)(mHairDensityOrg * 4.5f))+"");
					txt_description_density.setText(GetLevelTextforDensity(GetPercentOfHairDensity((int) (mHairDensityOrg * 4.5f))));

					CalculateValue cv = new CalculateValue();
					tHairDensityBarValue = cv.onCalculateforGraph(0, (int) (mHairDensityOrg * 4.5f)); // HAIR DENSITY
					Log.d("TEST", "mHairDensityOrg - mHairDensityOrg * 4.5f: "+mHairDensityOrg * 4.5f);
					Log.d("TEST", "mHairDensityOrg - tBarHairDensity: "+tBarHairDensity);
					Log.d("TEST", "mHairDensityOrg - calBarValue: "+tHairDensityBarValue);
					progress_density.setProgress(tHairDensityBarValue);
				} else {
					txtvalue_density.setVisibility(View.GONE);
					txt_description_density.setVisibility(View.GONE);
					progress_density.setProgress(0.0f);
					progress_density.setEnabled(false);
					progress_density.setVisibility(View.INVISIBLE);
				}

				// STORE PROGRESS BAR VALUE
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_DENSITY_VALUE", (int) (mHairDensityOrg * 4.5f));
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_DENSITY_BAR_VALUE", tHairDensityBarValue);
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_DENSITY_DESCRIPTION", GetLevelTextforDensity(GetPercentOfHairDensity((int) (mHairDensityOrg * 4.5f))));

				// from here, HAIR THICKNESS
				ProgressBarView progress_thic = (ProgressBarView) view.findViewById(R.id.progress_thic);
				progress_thic.setOption(true);
				int tHairThicBarValue = 0;
				// Shown with three decimals using the default locale, so the decimal separator may
				// be a comma; e.g. 0.055 scores 50 and gets graphlevel3.
				if(mHairThicOrg > 0){
					txtvalue_thic.setText(String.format("%.3f", mHairThicOrg));
					txt_description_thic.setText(Get4LevelText(thicPercent));

					CalculateValue cv = new CalculateValue();
					tHairThicBarValue = cv.onCalculateforGraph(1, mHairThicOrg); // HAIR THICKNESS
					Log.d("TEST", "mHairThicOrg - mHairThicOrg: "+mHairThicOrg);
					Log.d("TEST", "mHairThicOrg - tBarHairThic: "+tBarHairThic);
					Log.d("TEST", "mHairThicOrg - calBarValue: "+tHairThicBarValue);
					progress_thic.setProgress(tHairThicBarValue);
				} else {
					txtvalue_thic.setVisibility(View.GONE);
					txt_description_thic.setVisibility(View.GONE);
					progress_thic.setProgress(0.0f);
					progress_thic.setEnabled(false);
					progress_thic.setVisibility(View.INVISIBLE);
				}
				// STORE PROGRESS BAR VALUE
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_THICKNESS_VALUE", String.valueOf(mHairThicOrg));
				PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_THICKNESS_BAR_VALUE", tHairThicBarValue);
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_THICKNESS_DESCRIPTION", Get4LevelText(thicPercent));

				// HAIR LOSS
				String hairLossText = mContext.getString(R.string.txtNoData);
				String hairLossCode = analysisData.getAnalysis2HairLoss();
				if (hairLossCode != null && hairLossCode.length() > 1)
					hairLossText = GetStrByHairLoss(hairLossCode);

				TextView hairLossView = (TextView) view.findViewById(R.id.txt_hairloss1);
				hairLossView.setText(hairLossText);
				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_HAIRLOSS_VALUE", hairLossText);

				// HAIR SKIN
				int hairSkinValue = analysisData.getAnalysis2HairSkin();


				// Picks one of eight texts by value / 8, e.g. 20 → group 2 → txtlevel13.
				String hairSkinText = GetString8ByLevel(hairSkinValue);
				TextView hairSkinView = (TextView) view.findViewById(R.id.txt_hairskinpore1);
				hairSkinView.setText(hairSkinText);

				PreferenceHandler.setStrPreferences(mContext, "PREF_EMAIL_HAIRSKIN_VALUE", hairSkinText);

				Log.v("TEST", " getMenuView() BAR:-1 -1 " + tBarHairDensity + " -1 " + tBarHairThic + " " + tBarHairSensitive
						+ " " + tBarHairKeratin + " -1" + " tHairLossOrg:" + hairLossCode
						+ " tVal1:" + hairSkinValue + " tStr1:" + hairSkinText + " tStr2:" + hairLossText);

			break;

			// Density is scaled by 4.5 before scoring; missing density becomes -4, which stays
			// negative and passes through unchanged.
			case 1:
				int tHairLoss = GetPercentOfHairLoss(mHairLossOrg);
				int tHairThic = GetPercentOfHairThic(mHairThicOrg);
				int tHairSkin = GetPercentOfHairSkin(mHairSkinOrg);
				int tHairDensity = GetPercentOfHairDensity((int)(mHairDensityOrg * 4.5f));
				int tHairKeratin = GetPercentOfHairKeratin(mHairKeratinOrg);
				int tHairSense = GetPercentOfHairSense(mHairSensitiveOrg);
				int tHairPore = GetPercentOfHairPore(mHairPoreOrg);
				int tHairStatus = GetPercentOfHairStatus(mHairStatusOrg);

				Log.v("TEST", " Circle: mHairLoss:" + tHairLoss
						+ " mHairSkin:" + tHairSkin
						+ " mHairDensity:" + tHairDensity
						+ " mHairPore:" + tHairPore
						+ " mHairThic:" + tHairThic
						+ " mHairSensitive:" + tHairSense
						+ " mHairKeratin:" + tHairKeratin
						+ " mHairStatus:" + tHairStatus);

				inflater = ((Activity) context).getLayoutInflater();
				view = inflater.inflate(R.layout.layout_result_spider_graph, null);

				// Stored in fields because ChangeTextColorRed reaches the labels through them;
				// each build of page 1 overwrites them.
				txtHairLoss = (TextView) view.findViewById(R.id.txt_hairloss1);
				txtHairDensity = (TextView) view.findViewById(R.id.txt_hairdensity1);
				txtHairThic = (TextView) view.findViewById(R.id.txt_hairthic1);
				txtHairSensitive = (TextView) view.findViewById(R.id.txt_hairsensitive1);
				txtHairKeratin = (TextView) view.findViewById(R.id.txt_hairkeratin1);
				txtHairSkin = (TextView) view.findViewById(R.id.txt_hairskin1);

				// Each tag must hold a Boolean before anything reads it: ChangeTextColorRed and
				// every click listener cast getTag() to Boolean. True marks a label as highlighted
				// and clickable.
				txtHairLoss.setTag(false);
				txtHairDensity.setTag(false);
				txtHairThic.setTag(false);
				txtHairSensitive.setTag(false);
				txtHairKeratin.setTag(false);
				txtHairSkin.setTag(false);
				
				spiderGraph = (ViewResultSpiderGraph) view.findViewById(R.id.graph);

				// The scale animation runs whether or not the graph is made visible below.
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up_result_graph);
				spiderGraph.startAnimation(animation);

				
				if (showGraph)spiderGraph.setVisibility(View.VISIBLE);
				else spiderGraph.setVisibility(View.GONE);
				
				Log.v("TEST", " ResultViewPagerAdapter.mViewSquere.setLevel:" + tHairLoss + " " + tHairSkin + " "
						+ tHairDensity + " " + tHairPore + " " + tHairThic + " " + tHairSense + " " + tHairKeratin + " " + tHairStatus);

				// Half of the graph's LinearLayout width, divided as ints before widening, so the
				// graph's parent must be a LinearLayout. E.g. width 600 gives rc 300 and r = 300 -
				// 3 = 297.
				final float rc = ((LinearLayout.LayoutParams) spiderGraph.getLayoutParams()).width / 2;
				float r = rc - rc / 100;

				Log.d("TEST", "rc: "+rc);
				Log.d("TEST", "r: "+r);
				
				// Final copies so the anonymous listeners below can capture and log them.
				final int tRoundHairThic = tHairThic;
				final int tRoundHairLoss = tHairLoss;
				final int tRoundHairSkin = tHairSkin;
				final int tRoundHairSensitive = tHairSense;
				final int tRoundHairDensity = tHairDensity;
				final int tRoundHairKeratin = tHairKeratin;
				Log.d("TEST", "rc: "+(int)rc);
				Log.d("TEST", "r: "+(int)r);
				spiderGraph.setLevel((int)rc,(int)r,tHairLoss, tHairSkin, tHairDensity, tHairPore, tHairThic, tHairSense,
						tHairKeratin, tHairStatus);
				
				// Change label color if the value is the highest or more than 75
				ChangeTextColorRed(view, tHairLoss, tHairSkin, tHairDensity, tHairThic, tHairSense, tHairKeratin);


				// Recommendations are loaded again every time page 1 is built; if none is stored
				// the earlier values, possibly null, remain.
				DbAdapter recommandDb = DbAdapter.getInstance(mContext);
				recommandDb.open();

				// handle recommand
				if (recommandDb.getLastRecommandId() != -1) {
					RecommandDataSet recommand = recommandDb.getRecommand();
					recommendNormal = recommand.getNormal();
					recommendDry = recommand.getDry();
					recommendOily = recommand.getOily();
					recommendSensitive = recommand.getSensitive();
					recommendDandruff = recommand.getDandruff();
					recommendInfect = recommand.getInfect();
					recommendSeborrheic = recommand.getSeborrheic();
					recommendLoss = recommand.getLoss();
				}

				recommandDb.close();

                // Stores the graph level scores; missing metrics are stored as their negative
                // values.
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_HAIRLOSS_CIRCLE_VALUE", tRoundHairLoss);
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_HAIRSKIN_CIRCLE_VALUE", tRoundHairSkin);
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_DENSITY_CIRCLE_VALUE", tRoundHairDensity);
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_THICKNESS_CIRCLE_VALUE", tRoundHairThic);
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_SENSITIVITY_CIRCLE_VALUE", tRoundHairSensitive);
                PreferenceHandler.setIntPreferences(mContext, "PREF_EMAIL_KERATIN_CIRCLE_VALUE", tRoundHairKeratin);
                
                Log.d("TEST", "tRoundHairLoss: "+tRoundHairLoss);
                Log.d("TEST", "tRoundHairSkin: "+tRoundHairSkin);
                Log.d("TEST", "tRoundHairKeratin: "+tRoundHairKeratin);
                Log.d("TEST", "tRoundHairSensitive: "+tRoundHairSensitive);
                Log.d("TEST", "tRoundHairDensity: "+tRoundHairDensity);
                Log.d("TEST", "tRoundHairThic: "+tRoundHairThic);
                
                Log.d("TEST", "recommand_hairloss: "+recommendNormal);
                Log.d("TEST", "recommand_scalp: "+recommendDry);
                Log.d("TEST", "recommand_deadcells: "+recommendOily);
                Log.d("TEST", "recommand_sensitivity: "+recommendSensitive);
                Log.d("TEST", "recommand_density: "+recommendDandruff);
                Log.d("TEST", "recommand_thickness: "+recommendInfect);
		        
		        // The WORK_MODE check is repeated at click time, and only labels tagged true by
		        // ChangeTextColorRed open the dialog. The hair-loss, density and thickness labels
		        // all send RECOMMAND 7 with recommendLoss.
		        txtHairLoss.setOnClickListener(new View.OnClickListener() {
		            @Override
					public void onClick(View v) {
		            	// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭1");
			                Log.d("TEST", "tRoundHairLoss: "+tRoundHairLoss);
			                
			            	boolean isClicked = (Boolean) v.getTag();
				        	if (isClicked) {
				        		if (!TextUtils.isEmpty(recommendLoss)) {
									mContext.startActivity(new Intent(mContext, RecommandDialogActivity.class)
											.putExtra("RECOMMAND", 7)
											.putExtra("PRODUCT", recommendLoss));
					        	}
				        	}
						}
		        	}
		        });
		        txtHairSkin.setOnClickListener(new View.OnClickListener() {
		            @Override
					public void onClick(View v) {
		            	// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭2");
			                Log.d("TEST", "tRoundHairSkin: "+tRoundHairSkin);
			                
	                        boolean isClicked = (Boolean) v.getTag();
	                        if (!isClicked) return;

			                String recommandProduct;
			                // Uses the same groups of 8 as GetString8ByLevel: e.g. 20 → 2 →
			                // recommendOily. Groups above 7 fall to the default and use
			                // recommendNormal, but the RECOMMAND extra still carries mHairSkinOrg
			                // / 8.
			                switch (mHairSkinOrg / 8) {
	                            case 1:
	                                recommandProduct = recommendDry;
	                                break;
	                            case 2:
	                                recommandProduct = recommendOily;
	                                break;
	                            case 3:
	                                recommandProduct = recommendSensitive;
	                                break;
	                            case 4:
	                                recommandProduct = recommendDandruff;
	                                break;
	                            case 5:
	                                recommandProduct = recommendInfect;
	                                break;
	                            case 6:
	                                recommandProduct = recommendSeborrheic;
	                                break;
	                            case 7:
	                                recommandProduct = recommendLoss;
	                                break;
	                            default:// normal skin
							case 0:
								recommandProduct = recommendNormal;
								break;
							
							}

							if (TextUtils.isEmpty(recommandProduct)) return;
							mContext.startActivity(new Intent(mContext ,RecommandDialogActivity.class)
									.putExtra("RECOMMAND", mHairSkinOrg / 8)
									.putExtra("PRODUCT", recommandProduct));
						}
		        	}
		        });
				// The keratin label sends RECOMMAND 4 with recommendDandruff.
				txtHairKeratin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭3");
			                Log.d("TEST", "tRoundHairKeratin: "+tRoundHairKeratin);
			        		
			            	boolean isClicked = (Boolean) v.getTag();
				        	if (isClicked) {
				        		if (!TextUtils.isEmpty(recommendDandruff)) {
									mContext.startActivity(new Intent(mContext ,RecommandDialogActivity.class)
											.putExtra("RECOMMAND", 4)
											.putExtra("PRODUCT", recommendDandruff));
								}
				        	}
						}
		        	}
		        });
		        // The sensitivity label sends RECOMMAND 3 with recommendSensitive.
		        txtHairSensitive.setOnClickListener(new View.OnClickListener() {
		            @Override
					public void onClick(View v) {
		            	// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭4");
			                Log.d("TEST", "tRoundHairSensitive: "+tRoundHairSensitive);
			                
			            	boolean isClicked = (Boolean) v.getTag();
				        	if (isClicked) {
				        		if (!TextUtils.isEmpty(recommendSensitive)) {
				        			mContext.startActivity(new Intent(mContext ,RecommandDialogActivity.class)
											.putExtra("RECOMMAND", 3)
											.putExtra("PRODUCT", recommendSensitive));
								}
				        	}
						}
		        	}
		        });
		        txtHairDensity.setOnClickListener(new View.OnClickListener() {
		            @Override
					public void onClick(View v) {
		            	// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭5");
			                Log.d("TEST", "tRoundHairDensity: "+tRoundHairDensity);
			                
			            	boolean isClicked = (Boolean) v.getTag();
				        	if (isClicked) {
				        		if (!TextUtils.isEmpty(recommendLoss)) {
									mContext.startActivity(new Intent(mContext ,RecommandDialogActivity.class)
											.putExtra("RECOMMAND", 7)
											.putExtra("PRODUCT", recommendLoss));
								}
				        	}
						}
		        	}
		        });
		        txtHairThic.setOnClickListener(new View.OnClickListener() {
		            @Override
					public void onClick(View v) {
		            	// not to selectable for survey mode(worker mode)
						if (PreferenceHandler.getIntPreferences(mContext, "WORK_MODE") != 0) {
			                Log.d("TEST", "클릭6");
			                Log.d("TEST", "tRoundHairThic: "+tRoundHairThic);
			                
			            	boolean isClicked = (Boolean) v.getTag();
				        	if (isClicked) {
				        		if (!TextUtils.isEmpty(recommendLoss)) {
									mContext.startActivity(new Intent(mContext ,RecommandDialogActivity.class)
											.putExtra("RECOMMAND", 7)
											.putExtra("PRODUCT", recommendLoss));
								}
				        	}
						}
		        	}
		        });

			break;
		}

		return view;
	}

	public TextView txtHairLoss;
	public TextView txtHairDensity;
	public TextView txtHairThic;
	public TextView txtHairSensitive;
	public TextView txtHairKeratin;
	public TextView txtHairSkin;
	/**
	 * Finds the highest positive score among the six graph labels; pore and status are not
	 * considered. Then tags and reddens every label whose score equals that maximum or exceeds 75.
	 * Example: loss 50, density 75, thickness 25, others 0 gives tMax 75, so only density is
	 * tagged. Ties tag every label that shares the maximum. The label fields must already be set
	 * by getMenuView.
	 */
	public void ChangeTextColorRed(View view, int tHairLoss, int tHairSkin, int tHairDensity,
			int tHairThic, int tHairSense, int tHairKeratin) {

		// tMax starts at 0, so negative (missing) scores never become the maximum.
		int tMax = 0;
		if(tHairLoss > 0) tMax = tHairLoss;
		if(tHairDensity > tMax) tMax = tHairDensity;
		if(tHairThic > tMax) tMax = tHairThic;
		if(tHairSense > tMax) tMax = tHairSense;
		if(tHairKeratin > tMax) tMax = tHairKeratin;
		if(tHairSkin > tMax) tMax = tHairSkin;
		
		// The comparison is strict, so among the level steps only 100 passes; 75 counts only when
		// it is the maximum.
		int HAIR_PROBLEM_LEVEL = 75;
		
		// If every score is 0 or negative, nothing is tagged and no label can open a
		// recommendation.
		if(tMax == 0) return;
		
		Log.d("TEST", "===================");
		Log.d("TEST", "tMax: "+tMax);

		if (tHairLoss==tMax || tHairLoss>HAIR_PROBLEM_LEVEL) {
			txtHairLoss.setTag(true);
		}

		if (tHairDensity==tMax || tHairDensity>HAIR_PROBLEM_LEVEL) {
			txtHairDensity.setTag(true);
		}

		if (tHairThic==tMax || tHairThic>HAIR_PROBLEM_LEVEL){
			txtHairThic.setTag(true);
		}

		if (tHairSense==tMax || tHairSense>HAIR_PROBLEM_LEVEL){
			txtHairSensitive.setTag(true);
		}

		if (tHairKeratin==tMax || tHairKeratin>HAIR_PROBLEM_LEVEL){
			txtHairKeratin.setTag(true);
		}

		if (tHairSkin==tMax || tHairSkin>HAIR_PROBLEM_LEVEL){
			txtHairSkin.setTag(true);
		}
		
		// Colours are applied after all tags are set; since page 1 creates new label views on each
		// build, nothing resets red back here.
		if((Boolean)txtHairLoss.getTag())txtHairLoss.setTextColor(Color.RED);
		if((Boolean)txtHairDensity.getTag())txtHairDensity.setTextColor(Color.RED);
		if((Boolean)txtHairThic.getTag())txtHairThic.setTextColor(Color.RED);
		if((Boolean)txtHairSensitive.getTag())txtHairSensitive.setTextColor(Color.RED);
		if((Boolean)txtHairKeratin.getTag())txtHairKeratin.setTextColor(Color.RED);
		if((Boolean)txtHairSkin.getTag())txtHairSkin.setTextColor(Color.RED);
	}

	/**
	 * Detaches the page view that instantiateItem added.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		// Always two positions, even in work mode 0 where both show the graph page.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View existView, Object newView) {
		return existView == newView;
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so after a restore the pages are rebuilt from the constructor state.
		return null;
	}

	/**
	 * Negative input passes through; levels 1 to 4 map to 0, 25, 50 and 75; 0 and anything from 5
	 * up fall to the default and give 100.
	 */
	public int GetPercentOfHairLoss(int aLossValue) {
		if (aLossValue < 0) {
			return aLossValue;
		} else {
			switch (aLossValue) {
			case 1:
				return 0;

			case 2:
				return 25;

			case 3:
				return 50;

			case 4:
				return 75;

			default:
				return 100;

			}

		}
	}

	/**
	 * Looks up the value in five groups, returning the group's score at its index in result. E.g.
	 * 20 is in skin5 and gives 25, and 45 is in skin2 and gives 100. Values 0 and above 64 match
	 * no group and also give 100.
	 */
	public int GetPercentOfHairSkin(int aSkinValue) {

		if (aSkinValue < 0) {
			return aSkinValue;
		} else {

			int[] skin6 = { 1, 2, 3, 4, 5, 6, 7, 8 };
			int[] skin5 = { 9, 10, 11, 12, 17, 18, 19, 20 };
			int[] skin4 = { 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28, 33,34, 35, 36 };
			int[] skin3 = { 29, 30, 31, 32, 37, 38, 39, 40, 41, 42, 43, 44, 49,50, 51, 52, 57, 58, 59, 60 };
			int[] skin2 = { 45, 46, 47, 48, 53, 54, 55, 56, 61, 62, 63, 64 };
			int[] result = { 0, 25, 50, 75, 100 };
			int[][] tHairSkin = { skin6, skin5, skin4, skin3, skin2 };

			for (int i = 0; i < 5; i++) {
				for (int k : tHairSkin[i]) {
					if (aSkinValue == k) {
						return result[i];
					}
				}
			}
		}
		return 100;
	}

	/**
	 * Takes the density already scaled by 4.5. Higher density scores lower: ≥120 → 0, 90–119 → 25,
	 * 71–89 → 50, 46–70 → 75, 0–45 → 100.
	 */
	public int GetPercentOfHairDensity(int tDensityValue) {

		if (tDensityValue < 0) {
			return tDensityValue;
		} else {
			if (tDensityValue >= 120)
				return 0;
			if (89 < tDensityValue && tDensityValue < 120)
				return 25;
			if (70 < tDensityValue && tDensityValue < 90)
				return 50;
			if (45 < tDensityValue && tDensityValue < 71)
				return 75;
			return 100;
		}
	}

	/**
	 * Takes the raw density and scales it itself, then computes in int arithmetic, e.g. raw 20 →
	 * 90 → 100 - 9000/120 = 25. Zero or negative results, including missing data, give 100.
	 */
	public int GetBarPercentOfDensity(float tDensityValue) {

		int tDensity = (int) (tDensityValue * 4.5f);
		if (120 <= tDensity)
			return 0;

		if (tDensity <= 0)
			return 100;

		return 100 - tDensity * 100 / 120;
	}

	/**
	 * Uses the same group tables and scores as GetPercentOfHairSkin.
	 */
	public int GetPercentOfHairPore(int aPoreValue) {

		if (aPoreValue < 0) {
			return aPoreValue;
		} else {

			int[] skin6 = { 1, 2, 3, 4, 5, 6, 7, 8 };
			int[] skin5 = { 9, 10, 11, 12, 17, 18, 19, 20 };
			int[] skin4 = { 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28, 33,
					34, 35, 36 };
			int[] skin3 = { 29, 30, 31, 32, 37, 38, 39, 40, 41, 42, 43, 44, 49,
					50, 51, 52, 57, 58, 59, 60 };
			int[] skin2 = { 45, 46, 47, 48, 53, 54, 55, 56, 61, 62, 63, 64 };
			int[] result = { 0, 25, 50, 75, 100 };
			int[][] tHairPore = { skin6, skin5, skin4, skin3, skin2 };

			for (int i = 0; i < 5; i++) {
				for (int k : tHairPore[i]) {
					if (aPoreValue == k) {
						return result[i];
					}
				}
			}
		}
		return 100;

	}

	/**
	 * Thicker hair scores lower: ≥0.075 → 0, [0.060, 0.075) → 25, [0.050, 0.060) → 50, [0.040,
	 * 0.050) → 75, below 0.040 → 100. A negative input is truncated to int, so -1.0 returns -1.
	 */
	public int GetPercentOfHairThic(float aThicValue) {
		Log.d("devtag","원 - _hairThicOrg : "+aThicValue);

		if (aThicValue < 0) {
			return (int)aThicValue;
		} else {
			if (aThicValue >= 0.075)
				return 0;
			if (0.060f <= aThicValue && aThicValue < 0.075f)
				return 25;
			if (0.050f <= aThicValue && aThicValue < 0.060f)
				return 50;
			if (0.040f <= aThicValue && aThicValue < 0.050f)
				return 75;

			return 100;
		}
	}

	/**
	 * Maps thickness linearly onto 100 down to 0 across 0 to 0.1 and truncates, e.g. 0.040 gives
	 * about 60. Zero or negative input gives 100.
	 */
	public int GetBarPercentOfThic(float aThicValue) {

        if (aThicValue <= 0) {
            return 100;
        } else {
            if (aThicValue >= 0.1)
                return 0;

            return (int) (100.0 - aThicValue * 100.0f / 0.1);
        }
    }

	/**
	 * Higher raw values score higher: below 15 → 0, 15–30 → 25, 31–50 → 50, 51–70 → 75, 71 and up
	 * → 100.
	 */
	public int GetPercentOfHairSense(int aSenseValue) {

		if (aSenseValue < 0) {
			return aSenseValue;
		} else {
			if (aSenseValue < 15)
				return 0;
			if (15 <= aSenseValue && aSenseValue < 31)
				return 25;
			if (31 <= aSenseValue && aSenseValue < 51)
				return 50;
			if (51 <= aSenseValue && aSenseValue < 71)
				return 75;
			return 100;
		}
	}

	/**
	 * The raw sensitivity truncated to int; -1 stays -1.
	 */
	public int GetBarPercentOfSensitive(float aSenseValue) {
		return (int)aSenseValue;
	}

	/**
	 * Same thresholds as GetPercentOfHairSense.
	 */
	public int GetPercentOfHairKeratin(int aKeratinValue) {

		if (aKeratinValue < 0) {
			return aKeratinValue;
		} else {
			if (aKeratinValue < 15)
				return 0;
			if (15 <= aKeratinValue && aKeratinValue < 31)
				return 25;
			if (31 <= aKeratinValue && aKeratinValue < 51)
				return 50;
			if (51 <= aKeratinValue && aKeratinValue < 71)
				return 75;

			return 100;
		}
	}

	/**
	 * Returns the raw keratin value truncated to int, so -1 stays -1.
	 */
	public int GetBarPercentOfKeratin(float aKeratinValue) {

		if (aKeratinValue == -1) {
			return (int) aKeratinValue;
		} else {
			return (int)aKeratinValue;
		}
	}

	/**
	 * Uses the same group tables and scores as GetPercentOfHairSkin.
	 */
	public int GetPercentOfHairStatus(int aStatusValue) {

		if (aStatusValue < 0) {
			return aStatusValue;
		} else {

			int[] status6 = { 1, 2, 3, 4, 5, 6, 7, 8 };
			int[] status5 = { 9, 10, 11, 12, 17, 18, 19, 20 };
			int[] status4 = { 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28,
					33, 34, 35, 36 };
			int[] status3 = { 29, 30, 31, 32, 37, 38, 39, 40, 41, 42, 43, 44,
					49, 50, 51, 52, 57, 58, 59, 60 };
			int[] status2 = { 45, 46, 47, 48, 53, 54, 55, 56, 61, 62, 63, 64 };
			int[] result = { 0, 25, 50, 75, 100 };
			int[][] tHairStatus = { status6, status5, status4, status3, status2 };

			for (int i = 0; i < 5; i++) {
				for (int k : tHairStatus[i]) {
					if (aStatusValue == k) {
						return result[i];
					}
				}
			}
		}

		return 100;
	}

	/**
	 * Negative values and values of 64 or more (group 8 and above) give the no-data text; 0–63
	 * select one of eight texts by integer division by 8.
	 */
	public String GetString8ByLevel(int aValue) {
		if (aValue < 0)
			return mContext.getString(R.string.txtNoData);

		switch (aValue / 8) {
		case 0:
			return mContext.getString(R.string.txtlevel11) + " " + mContext.getString(R.string.txtlevel1118end);
		case 1:
			return mContext.getString(R.string.txtlevel12) + " " + mContext.getString(R.string.txtlevel1118end);

		case 2:
			return mContext.getString(R.string.txtlevel13) + " " + mContext.getString(R.string.txtlevel1118end);

		case 3:
			return mContext.getString(R.string.txtlevel14) + " " + mContext.getString(R.string.txtlevel1118end);

		case 4:
			return mContext.getString(R.string.txtlevel15) + " " + mContext.getString(R.string.txtlevel1118end);

		case 5:
			return mContext.getString(R.string.txtlevel16) + " " + mContext.getString(R.string.txtlevel1118end);

		case 6:
			return mContext.getString(R.string.txtlevel17) + " " + mContext.getString(R.string.txtlevel1118end);
		case 7:
			return mContext.getString(R.string.txtlevel18) + " " + mContext.getString(R.string.txtlevel1118end);
		default:
			return mContext.getString(R.string.txtNoData);
		}
	}

	/**
	 * Reads only the first two characters, so the caller must pass at least two or charAt throws.
	 * E.g. "O2" → txthairtype3 + " " + txthairlevel2. An unknown type letter gives only the
	 * no-data text; a known type with an unknown level gives the type text followed by no-data
	 * text.
	 */
	public String GetStrByHairLoss(String aLossValue) {
		Log.v("TEST", "ResultViewPagerAdapter.GetStrByHairLoss():" + aLossValue);

		String tLevelString = "";
		char tChType = aLossValue.charAt(0);
		char tChLevel = aLossValue.charAt(1);
		switch (tChType) {

		case 'W':
			tLevelString = mContext.getString(R.string.txthairtype1) + " ";
			break;

		case 'M':
			tLevelString = mContext.getString(R.string.txthairtype2) + " ";
			break;

		case 'O':
			tLevelString = mContext.getString(R.string.txthairtype3) + " ";
			break;

		case 'U':
			tLevelString = mContext.getString(R.string.txthairtype4) + " ";
			break;

		case 'X':
			tLevelString = mContext.getString(R.string.txthairtype5) + " ";
			break;

		case 'C':
			tLevelString = mContext.getString(R.string.txthairtype6) + " ";
			break;

		default:
			return tLevelString + mContext.getString(R.string.txtNoData);
		}

		switch (tChLevel) {
		case '1':
			tLevelString += mContext.getString(R.string.txthairlevel1);
			break;

		case '2':
			tLevelString += mContext.getString(R.string.txthairlevel2);
			break;

		case '3':
			tLevelString += mContext.getString(R.string.txthairlevel3);
			break;

		case '4':
			tLevelString += mContext.getString(R.string.txthairlevel4);
			break;

		default:
			return tLevelString + mContext.getString(R.string.txtNoData);
		}

		return tLevelString;
	}

	@Override
	public void startUpdate(View collection) {
	}

	@Override
	public void finishUpdate(View collection) {
	}

	@Override
	public void restoreState(Parcelable savedState, ClassLoader loader) {
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild
	 * every page. This applies the new showGraph and repeats the database reads and preference
	 * writes.
	 */
	public void pageUpdate(int position) {

		if(position == 0) showGraph = false;
		else showGraph = true;

		notifyDataSetChanged();
	}

	/**
	 * Only changes the flag; it takes effect at the next page rebuild.
	 */
	public void invis() {
		showGraph = false;
	}
	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be recreated on each notifyDataSetChanged instead of reusing
		// existing views.
		return POSITION_NONE;
	}
	/**
	 * Bands: below 25 → level 1 (including -1 for no data), 25–49 → level 2, 50–74 → level 3, 75
	 * and up → level 4.
	 */
	public String Get4LevelText(int value){
	    
	      if(value < 25)return mContext.getString(R.string.graphlevel1);
	      else if(value < 50)return mContext.getString(R.string.graphlevel2);
	      else if(value < 75)return mContext.getString(R.string.graphlevel3);
	      else return mContext.getString(R.string.graphlevel4);
	}
	/**
	 * Matches exact scores; 75, 100 and any negative value all reach the default, which falls
	 * through to the level 4 text.
	 */
	public String GetLevelTextforDensity(int value){
	    switch(value){
	        case 0:
	            return mContext.getString(R.string.graphlevel1);
	        case 25:
	            return mContext.getString(R.string.graphlevel2);
	        case 50:
	            return mContext.getString(R.string.graphlevel3);
	        default:
	        case 75:
	            return mContext.getString(R.string.graphlevel4);
	    }
	}


}
