/*
 * Lets the user compare a client's stored scalp photos with reference sample images, pick a sample
 * category, and then hand the choice back to the caller or save it. onInit fills the description
 * table and reads the DIAG intent extra. It then either uses the eight-row sample table (DIAG 1 or
 * 7) or a fixed nine-image set (any other value), lists the client's picture files, and builds two
 * ViewPagers that share one adapter class in picture or sample mode. The pager listeners and the
 * grade/type buttons keep the shared fields mIdxByBtn, mHairSkinType and mLastPicFileStr current.
 * onClick returns those fields as result extras, and SaveHairSkinToTempDB writes them to the
 * database.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

import java.io.File;
import java.util.ArrayList;

public class DiagnosisSampleSelectActivity extends BaseActivity {

	/**
	 * Activity reference used by the adapters, the database adapter and the toast; it is set to
	 * this at the start of onInit, so it is null before then.
	 */
	public Context activityContext2 = null;

	public ViewPager samplePager;
	public ViewPager picturePager;
	public PageIndicator sampleIndicator;

	/**
	 * Index of the photo last shown by the picture pager; -1 until GetHeadSkinFileList sets it to
	 * 0, then updated on each page selection.
	 */
	public int mPicIdx = -1;
	/**
	 * Number of picture files found; the picture adapter reports this as its page count, so it
	 * stays 0 (an empty pager) when the folder holds no files.
	 */
	public int mPicAmount = 0;
	/**
	 * Row of mSampleRIDAllforDratavo chosen by the grade/type buttons, 0 to 7; for DIAG 2 and 8
	 * onInit fixes it at 2, and for the remaining fixed-set types at 3.
	 */
	public int mIdxByBtn = -1;
	/**
	 * Value of the DIAG extra, 0 when absent; 1 and 7 use the eight-row table, 2 and 8 the keratin
	 * set, anything else the second fixed set, and only 1 keeps the bottom buttons visible.
	 */
	public int diagType;
	
	/**
	 * Descriptions laid out as eight rows of eight: row r, page c sits at index r*8+c, matching
	 * mSampleRIDAllforDratavo. Every literal is replaced from string resources at the start of
	 * onInit, and setupSampleParts later overwrites slots 0 to 8.
	 */
	public String[] mSampleDescription = {"양호두피 1","양호두피 2","양호두피 3","양호두피 4","양호두피 5",
    										"양호두피 6","양호두피 7","양호두피 8",
    										"건성피부두피 설명 1", "건성피부두피 설명 2", "건성피부두피 설명 3","건성피부두피 설명 4",
    										"건성피부두피 설명 5", "건성피부두피 설명 6","건성피부두피 설명 7", "건성피부두피 설명 8",
    										"지성피부두피 설명 1","지성피부두피 설명 2", "지성피부두피 설명 3","지성피부두피 설명 4",
    										"지성피부두피 설명 5", "지성피부두피 설명 6","지성피부두피 설명 7", "지성피부두피 설명 8",
    										"민감피부두피 설명 1", "민감피부두피 설명 2", "민감피부두피 설명 3","민감피부두피 설명 4",
    										"민감피부두피 설명 5", "민감피부두피 설명 6","민감피부두피 설명 7", "민감피부두피 설명 8",
    										"비듬피부두피 설명 1", "비듬피부두피 설명 2", "비듬피부두피 설명 3","비듬피부두피 설명 4",
    										"비듬피부두피 설명 5", "비듬피부두피 설명 6","비듬피부두피 설명 7", "비듬피부두피 설명 8",
    										"염증피부두피 설명 1", "염증피부두피 설명 2", "염증피부두피 설명 3","염증피부두피 설명 4",
    										"염증피부두피 설명 5", "염증피부두피 설명 6","염증피부두피 설명 7", "염증피부두피 설명 8",
    										"지루피부두피 설명 1", "지루피부두피 설명 2", "지루피부두피 설명 3","지루피부두피 설명 4",
    										"지루피부두피 설명 5", "지루피부두피 설명 6","지루피부두피 설명 7", "지루피부두피 설명 8",  
    										"탈모피부두피 설명 1", "탈모피부두피 설명 2", "탈모피부두피 설명 3","탈모피부두피 설명 4",
    										"탈모피부두피 설명 5", "탈모피부두피 설명 6","탈모피부두피 설명 7", "탈모피부두피 설명 8"};
	/**
	 * Eight rows of eight sample drawables; ChangeSample uses the button index as the row, and
	 * that row array becomes mSampleRIDPart.
	 */
	public int[][] mSampleRIDAllforDratavo = {{ R.drawable.evenness_11, R.drawable.evenness_12, R.drawable.evenness_13, R.drawable.evenness_14,
		R.drawable.evenness_15, R.drawable.norm6, R.drawable.norm7, R.drawable.norm8 },
		{ R.drawable.dry1, R.drawable.dry2, R.drawable.dry3, R.drawable.dry4,
			R.drawable.dry5, R.drawable.dry6, R.drawable.dry7, R.drawable.dry8},
			{ R.drawable.evenness_31, R.drawable.evenness_32, R.drawable.evenness_33, R.drawable.evenness_34,
				R.drawable.evenness_35, R.drawable.evenness_36, R.drawable.evenness_37, R.drawable.evenness_38 },
				{ R.drawable.evenness_41, R.drawable.evenness_42, R.drawable.evenness_43, R.drawable.evenness_44,
					R.drawable.evenness_45, R.drawable.evenness_46, R.drawable.evenness_47, R.drawable.evenness_48 },
					{ R.drawable.evenness_51, R.drawable.evenness_52, R.drawable.evenness_53, R.drawable.evenness_54,
						R.drawable.evenness_55, R.drawable.evenness_56, R.drawable.evenness_57, R.drawable.evenness_58 },
						{ R.drawable.evenness_61, R.drawable.evenness_62, R.drawable.evenness_63, R.drawable.evenness_64,
							R.drawable.evenness_65, R.drawable.evenness_66, R.drawable.evenness_67, R.drawable.evenness_68 },
							{ R.drawable.evenness_71, R.drawable.evenness_72, R.drawable.evenness_73, R.drawable.evenness_74,
								R.drawable.evenness_75, R.drawable.evenness_76, R.drawable.evenness_77, R.drawable.evenness_78 },
								{ R.drawable.evenness_81, R.drawable.evenness_82, R.drawable.evenness_83, R.drawable.evenness_84,
									R.drawable.evenness_85, R.drawable.evenness_86, R.drawable.evenness_87, R.drawable.evenness_88 }	};
	
	
	/**
	 * Same shape as mSampleRIDAllforDratavo; the code shown here does not read it.
	 */
	public int[][] mSampleRIDAll = {	{ R.drawable.evenness_11, R.drawable.evenness_12, R.drawable.evenness_13, R.drawable.evenness_14,
												R.drawable.evenness_15, R.drawable.evenness_16, R.drawable.evenness_17, R.drawable.evenness_18 },
										{ R.drawable.evenness_21, R.drawable.evenness_22, R.drawable.evenness_23, R.drawable.evenness_24,
												R.drawable.evenness_25, R.drawable.evenness_26, R.drawable.evenness_27, R.drawable.evenness_28 },
										{ R.drawable.evenness_31, R.drawable.evenness_32, R.drawable.evenness_33, R.drawable.evenness_34,
												R.drawable.evenness_35, R.drawable.evenness_36, R.drawable.evenness_37, R.drawable.evenness_38 },
										{ R.drawable.evenness_41, R.drawable.evenness_42, R.drawable.evenness_43, R.drawable.evenness_44,
												R.drawable.evenness_45, R.drawable.evenness_46, R.drawable.evenness_47, R.drawable.evenness_48 },
										{ R.drawable.evenness_51, R.drawable.evenness_52, R.drawable.evenness_53, R.drawable.evenness_54,
												R.drawable.evenness_55, R.drawable.evenness_56, R.drawable.evenness_57, R.drawable.evenness_58 },
										{ R.drawable.evenness_61, R.drawable.evenness_62, R.drawable.evenness_63, R.drawable.evenness_64,
												R.drawable.evenness_65, R.drawable.evenness_66, R.drawable.evenness_67, R.drawable.evenness_68 },
										{ R.drawable.evenness_71, R.drawable.evenness_72, R.drawable.evenness_73, R.drawable.evenness_74,
												R.drawable.evenness_75, R.drawable.evenness_76, R.drawable.evenness_77, R.drawable.evenness_78 },
										{ R.drawable.evenness_81, R.drawable.evenness_82, R.drawable.evenness_83, R.drawable.evenness_84,
												R.drawable.evenness_85, R.drawable.evenness_86, R.drawable.evenness_87, R.drawable.evenness_88 }	};
	
	
	
	/**
	 * Drawables shown by the sample pager: eight entries in table mode, nine in fixed-set mode. It
	 * must be non-null before the sample adapter counts pages, which holds because ChangeSample
	 * and setupSampleParts both assign it before calling setupSamplePager.
	 */
	public int[] mSampleRIDPart = null;
	/**
	 * Read from the isTotal extra and logged; nothing else in this class reads it.
	 */
	public boolean mIsTotal = false;
	
	/**
	 * Full path of the picture last shown; returned whole on back, stripped to its file name when
	 * saved, and null when no file was found.
	 */
	public String mLastPicFileStr = null;
	/**
	 * Chosen sample code, -1 until ChangeSample sets it to 8*row+1 (row 0 gives 1, row 7 gives
	 * 57); swiping the sample pager does not change it, and the fixed-set modes never set it.
	 */
	public int mHairSkinType = -1;
	public boolean mIsReady = false;
	/**
	 * Absolute paths of the regular files in the client's picture folder, in listFiles order; the
	 * picture pager indexes this list by page.
	 */
	public ArrayList<String> picFileList;
	/**
	 * Client sequence number as a string built from getClient2Sequence; SaveHairSkinToTempDB
	 * parses it back to an int.
	 */
	public String clientSequence;
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_sample_select;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_sample_select;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}
	@Override
	public void onInit(){
		activityContext2 = this;
		clientSequence = "" + getClient2Sequence(); 
		mSampleDescription[0] = getString( R.string.txtdescriptionheadskin11 );
		mSampleDescription[1] = getString( R.string.txtdescriptionheadskin12 );
		mSampleDescription[2] = getString( R.string.txtdescriptionheadskin13 );
    	mSampleDescription[3] = getString( R.string.txtdescriptionheadskin14 );
    	mSampleDescription[4] = getString( R.string.txtdescriptionheadskin15 );
    	mSampleDescription[5] = getString( R.string.txtdescriptionheadskin16 );
    	mSampleDescription[6] = getString( R.string.txtdescriptionheadskin17 );
    	mSampleDescription[7] = getString( R.string.txtdescriptionheadskin18 );
    	mSampleDescription[8] = getString( R.string.txtdescriptionheadskin21 );
    	mSampleDescription[9] =  getString( R.string.txtdescriptionheadskin22 );
    	mSampleDescription[10] = getString( R.string.txtdescriptionheadskin23 );
    	mSampleDescription[11] = getString( R.string.txtdescriptionheadskin24 );
    	mSampleDescription[12] = getString( R.string.txtdescriptionheadskin25 );
    	mSampleDescription[13] = getString( R.string.txtdescriptionheadskin26 );
    	mSampleDescription[14] = getString( R.string.txtdescriptionheadskin27 );
    	mSampleDescription[15] = getString( R.string.txtdescriptionheadskin28 );
    	mSampleDescription[16] = getString( R.string.txtdescriptionheadskin31 ); 
    	mSampleDescription[17] = getString( R.string.txtdescriptionheadskin32 );
    	mSampleDescription[18] = getString( R.string.txtdescriptionheadskin33 );
    	mSampleDescription[19] = getString( R.string.txtdescriptionheadskin34 );
    	mSampleDescription[20] = getString( R.string.txtdescriptionheadskin35 );
    	mSampleDescription[21] = getString( R.string.txtdescriptionheadskin36 );
    	mSampleDescription[22] = getString( R.string.txtdescriptionheadskin37 );
    	mSampleDescription[23] = getString( R.string.txtdescriptionheadskin38 );
    	mSampleDescription[24] = getString( R.string.txtdescriptionheadskin41 );
    	mSampleDescription[25] = getString( R.string.txtdescriptionheadskin42 );
    	mSampleDescription[26] = getString( R.string.txtdescriptionheadskin43 );
    	mSampleDescription[27] = getString( R.string.txtdescriptionheadskin44 );
    	mSampleDescription[28] = getString( R.string.txtdescriptionheadskin45 );
    	mSampleDescription[29] = getString( R.string.txtdescriptionheadskin46 );
    	mSampleDescription[30] = getString( R.string.txtdescriptionheadskin47 );
    	mSampleDescription[31] = getString( R.string.txtdescriptionheadskin48 );
    	mSampleDescription[32] = getString( R.string.str_description_keratin_lv1 );
    	mSampleDescription[33] = getString( R.string.str_description_keratin_lv2 );
    	mSampleDescription[34] = getString( R.string.str_description_keratin_lv3 );
    	mSampleDescription[35] = getString( R.string.str_description_keratin_lv4 );
    	mSampleDescription[36] = getString( R.string.str_description_keratin_lv5 );
    	mSampleDescription[37] = getString( R.string.str_description_keratin_lv6 );
    	mSampleDescription[38] = getString( R.string.str_description_keratin_lv7 );
    	mSampleDescription[39] = getString( R.string.str_description_keratin_lv8 );
    	mSampleDescription[40] = getString( R.string.txtdescriptionheadskin61 );
    	mSampleDescription[41] = getString( R.string.txtdescriptionheadskin62 );
    	mSampleDescription[42] = getString( R.string.txtdescriptionheadskin63 );
    	mSampleDescription[43] = getString( R.string.txtdescriptionheadskin64 );
    	mSampleDescription[44] = getString( R.string.txtdescriptionheadskin65 );
    	mSampleDescription[45] = getString( R.string.txtdescriptionheadskin66 );
    	mSampleDescription[46] = getString( R.string.txtdescriptionheadskin67 );
    	mSampleDescription[47] = getString( R.string.txtdescriptionheadskin68 );
    	mSampleDescription[48] = getString( R.string.txtdescriptionheadskin71 );
    	mSampleDescription[49] = getString( R.string.txtdescriptionheadskin72 );
    	mSampleDescription[50] = getString( R.string.txtdescriptionheadskin73 );
    	mSampleDescription[51] = getString( R.string.txtdescriptionheadskin74 );
    	mSampleDescription[52] = getString( R.string.txtdescriptionheadskin75 );
    	mSampleDescription[53] = getString( R.string.txtdescriptionheadskin76 );
    	mSampleDescription[54] = getString( R.string.txtdescriptionheadskin77 );
    	mSampleDescription[55] = getString( R.string.txtdescriptionheadskin78 );
    	mSampleDescription[56] = getString( R.string.txtdescriptionheadskin81 );
    	mSampleDescription[57] = getString( R.string.txtdescriptionheadskin82 );
    	mSampleDescription[58] = getString( R.string.txtdescriptionheadskin83 );
    	mSampleDescription[59] = getString( R.string.txtdescriptionheadskin84 );
    	mSampleDescription[60] = getString( R.string.txtdescriptionheadskin85 );
    	mSampleDescription[61] = getString( R.string.txtdescriptionheadskin86 );
    	mSampleDescription[62] = getString( R.string.txtdescriptionheadskin87 );
    	mSampleDescription[63] = getString( R.string.txtdescriptionheadskin88 );

		// Defaults to false when the isTotal extra is absent.
		mIsTotal = getIntent().getBooleanExtra("isTotal", false);
		Log.v("TEST", "CKBDiagnosisE121Activity.isTotal:" + mIsTotal);
		
		diagType = getIntent().getIntExtra("DIAG", 0);
		PageIndicator indicatorCumtom = (PageIndicator) findViewById(R.id.indicator_custom);
		indicatorCumtom.setViewPager(picturePager);

		// Resets selection state before a sample source is chosen; mHairSkinType stays -1 unless
		// ChangeSample runs below.
		mPicIdx = -1;
		mIdxByBtn = -1;
		mLastPicFileStr = null;
		mHairSkinType = -1;
		// DIAG 1 and 7 start on row 0 of the table, which also sets mHairSkinType to 1. DIAG 2 and
		// 8 use the keratin set with the row held at 2, and any other value, including a missing
		// extra, uses the second fixed set with the row held at 3.
		if( diagType==1) {
			mIdxByBtn = 0;
			ChangeSample(mIdxByBtn);
			SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE121));			
		} else if( diagType==7) {
			mIdxByBtn = 0;
			ChangeSample(mIdxByBtn);
			SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE121));			
		} else if( diagType==2) {
			mIdxByBtn = 2;
			setupSampleParts(3);
			SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE131));			
		} else if( diagType==8) {
			mIdxByBtn = 2;
			setupSampleParts(3);
			SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE131));			
		} else {
			mIdxByBtn = 3;
			setupSampleParts(4);
			SetNameAgeTitle(getString(R.string.txtActivityHeadTitleE141));			
		}

		// The bottom button bar stays visible only for DIAG 1.
		if(diagType!=1) {
			findViewById(R.id.layout_bottm_button).setVisibility(View.INVISIBLE);
		}		

		// Must run before setupPicturePager, because the picture adapter takes its page count from
		// mPicAmount and its paths from picFileList.
		GetHeadSkinFileList(diagType);
		setupPicturePager();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds a fresh sample-mode adapter on each call, so switching rows replaces every page; the
	 * pager view is looked up once and then reused. The indicator's page listener repaints the
	 * selected page and updates the description text.
	 */
	private void setupSamplePager() {

		if( samplePager == null ) {
			samplePager = (ViewPager) findViewById(R.id.pager_pic2);
		}

		samplePager.setAdapter(new SamplePagerAdapter(activityContext2, false));
		sampleIndicator = (PageIndicator) findViewById(R.id.indicator_sample);
		sampleIndicator.setViewPager(samplePager);
		sampleIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// instantiateItem tags each page with its Integer position, so this tag lookup
				// finds the page that was just selected.
				View vg = getSamplePager(DiagnosisSampleSelectActivity.this).findViewWithTag(position);
				ImageView img = (ImageView)vg.findViewById(R.id.img_pager_pic1);
				img.setBackgroundResource(mSampleRIDPart[position]);
				
				// In DIAG 1 the description index adds the row offset: row 2, page 3 gives 2*8+3 =
				// 19, and a row of -1 counts as 0. Every other type indexes by page alone,
				// matching the nine slots setupSampleParts fills.
				if ( getDiagType(DiagnosisSampleSelectActivity.this) == 1 ) {
					TextView txtDescription = (TextView)findViewById(R.id.txt_description);
					int idxReal = 0;
					if( mIdxByBtn > -1 ) {
						idxReal = mIdxByBtn;
					}
					txtDescription.setText( mSampleDescription[ idxReal*8+position ] );
				} else {
					TextView txtDescription = (TextView)findViewById(R.id.txt_description);
					txtDescription.setText( mSampleDescription[ position ] );						
				}
			}
		});
		
		sampleIndicator.notifyDataSetChanged();
	}
	
	/**
	 * Picture pager over the client's photos; each selection decodes the file again for the
	 * selected page and records it as mLastPicFileStr, which the back button and the save path
	 * both use.
	 */
	private void setupPicturePager() {

		picturePager = (ViewPager) findViewById(R.id.pager_pic1);
		picturePager.setAdapter(new SamplePagerAdapter(activityContext2, true));
		picturePager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				View vg = getPicturePager(DiagnosisSampleSelectActivity.this).findViewWithTag(position);
				ImageView img = (ImageView)vg.findViewById(R.id.img_pager_pic1);
				// mPicIdx and mLastPicFileStr follow the selected page; swiping to page 2, for
				// example, records picFileList.get(2).
				mPicIdx = position;
				String picFileString = (String)getPicFileList(DiagnosisSampleSelectActivity.this).get(mPicIdx);
				// Decoded at full size from the path; if BitmapFactory cannot decode the file it
				// returns null and the image is cleared.
				Bitmap tempBitmapPic = BitmapFactory.decodeFile( picFileString );
				img.setImageBitmap(tempBitmapPic);
				
				mLastPicFileStr = picFileString;
			}
		});
	}
	
	/**
	 * One adapter class serves both pagers: picture mode pages over picFileList and decodes each
	 * file, while sample mode pages over the mSampleRIDPart drawables. Each page is an inflated
	 * layout_pager_pic1 view, tagged with its position and used as its own key.
	 */
	public class SamplePagerAdapter extends PagerAdapter {

		public LayoutInflater inflater;
		public boolean isPicMode = false;

		public SamplePagerAdapter(Context context, boolean flag) {
			inflater = LayoutInflater.from(context);
			isPicMode = flag;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {

			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public int getCount() {

			// The count is read live from the outer fields, so mPicAmount and mSampleRIDPart must
			// be set before the pager asks.
			if( isPicMode ) {
				return mPicAmount;
			} else {
				return mSampleRIDPart.length;
			}
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			View imageLayout = inflater.inflate(R.layout.layout_pager_pic1, null);
			// The page listeners rely on this position tag when they call findViewWithTag.
			imageLayout.setTag( position );

			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.img_pager_pic1);
			
			if( isPicMode ) {
				String picFileString = (String)getPicFileList(DiagnosisSampleSelectActivity.this).get(position);
				Bitmap tempBitmapPic = BitmapFactory.decodeFile( picFileString );
				imageView.setImageBitmap(tempBitmapPic);
			} else {
				imageView.setBackgroundResource(mSampleRIDPart[position]);
			}
			

			((ViewPager) pager).addView(imageLayout, 0);
			// Returns the view itself as the page key, which is why isViewFromObject compares by
			// identity and destroyItem can cast the key back to a View.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager keeps no adapter state, and restoreState ignores
			// whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	/**
	 * Static accessors used by the listener and adapter inner classes; each returns one field of
	 * the given activity.
	 */
	public static ViewPager getSamplePager(DiagnosisSampleSelectActivity activity) {

		return activity.samplePager;
	}

	public static int getDiagType(DiagnosisSampleSelectActivity activity) {

		return activity.diagType;
	}

	public static ViewPager getPicturePager(DiagnosisSampleSelectActivity activity) {

		return activity.picturePager;
	}

	/**
	 * Returns a raw ArrayList, so callers cast each element to String.
	 */
	public static ArrayList getPicFileList(DiagnosisSampleSelectActivity activity) {

		return activity.picFileList;
	}
	
	public static String getClientSequence3(DiagnosisSampleSelectActivity activity) {

		return activity.clientSequence;
	}

	/**
	 * Fixed nine-image set for DIAG types other than 1 and 7. Type 3 gives evenness_11 followed by
	 * the 21 to 28 images with keratin descriptions; any other value gives evenness_11 followed by
	 * 41 to 48. Slots 0 to 8 of mSampleDescription are overwritten so the description index equals
	 * the page index, as the sample listener expects.
	 */
	private void setupSampleParts( int type) {
    	if( type == 3) {
			 mSampleRIDPart = new int[] { 	R.drawable.evenness_11, R.drawable.evenness_21, R.drawable.evenness_22, R.drawable.evenness_23,
			 R.drawable.evenness_24, R.drawable.evenness_25, R.drawable.evenness_26, R.drawable.evenness_27, R.drawable.evenness_28 };

			mSampleDescription[0] = getString(R.string.txtdescriptionheadskin11);
			mSampleDescription[1] = getString(R.string.str_description_keratin_lv1);
			mSampleDescription[2] = getString(R.string.str_description_keratin_lv2);
			mSampleDescription[3] = getString(R.string.str_description_keratin_lv3);
			mSampleDescription[4] = getString(R.string.str_description_keratin_lv4);
			mSampleDescription[5] = getString(R.string.str_description_keratin_lv5);
			mSampleDescription[6] = getString(R.string.str_description_keratin_lv6);
			mSampleDescription[7] = getString(R.string.str_description_keratin_lv7);
			mSampleDescription[8] = getString(R.string.str_description_keratin_lv8);
    	} else {
			mSampleRIDPart = new int[] {	R.drawable.evenness_11, R.drawable.evenness_41, R.drawable.evenness_42, R.drawable.evenness_43,
					R.drawable.evenness_44, R.drawable.evenness_45, R.drawable.evenness_46, R.drawable.evenness_47, R.drawable.evenness_48 };

			mSampleDescription[0] = getString(R.string.txtdescriptionheadskin11);
			mSampleDescription[1] = getString(R.string.txtdescriptionheadskin41);
			mSampleDescription[2] = getString(R.string.txtdescriptionheadskin42);
			mSampleDescription[3] = getString(R.string.txtdescriptionheadskin43);
			mSampleDescription[4] = getString(R.string.txtdescriptionheadskin44);
			mSampleDescription[5] = getString(R.string.txtdescriptionheadskin45);
			mSampleDescription[6] = getString(R.string.txtdescriptionheadskin46);
			mSampleDescription[7] = getString(R.string.txtdescriptionheadskin47);
			mSampleDescription[8] = getString(R.string.txtdescriptionheadskin48);
    	}
    	
		// The pager is built only after mSampleRIDPart is set, because its adapter counts that
		// array.
		setupSamplePager();
		samplePager.setCurrentItem(0);
		// The first description is set here directly, because the listener updates the text only
		// when a page is selected.
		TextView txtDescription = (TextView)findViewById(R.id.txt_description);
		txtDescription.setText( mSampleDescription[ 0  ] );
	}
	
	/**
	 * Shows a modal dialog with three choices: save and go to main, go to main without saving, or
	 * stay. Both leaving choices return RESULT_OK with activityReturn 3 and toMain true, and only
	 * the first writes data.
	 */
	public void AskToSaveUserData() {
		Log.v("TEST", "CKBDiagnosisE121Activity.AskToSaveUserData()");

		LinearLayout dialogLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogLayout);
		// Touching outside the dialog does not close it, so the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		setTextTypeViewGroup(dialogLayout);
		TextView txt_title = (TextView) dialog.findViewById(R.id.txt_dialog_title);
		TextView txt_contents = (TextView) dialog.findViewById(R.id.txt_contents);
		Button btn_confirm = (Button) dialog.findViewById(R.id.btn_dialog_accept);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_dialog_close);

		txt_contents.setText(getString(R.string.txtDialogDoesSaveDiagnosisAndPicture));
		btn_confirm.setText(getString(R.string.btnESaveAndMove1));
		btn_cancel.setText(getString(R.string.btnEMoveWithoutSave1));
		
		txt_title.setText(getString(R.string.btnEMoveToMain1));

		dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// SaveHairSkinToTempDB runs first, so the temp row already holds the chosen code
				// and file name when the other two save calls run with the same client sequence.
				SaveHairSkinToTempDB();
				SaveTempDBToReal(getClientSequence3(DiagnosisSampleSelectActivity.this));
				SaveUserDataAll(Constants.clientPath, getClientSequence3(DiagnosisSampleSelectActivity.this));
				
				Intent intent = new Intent();
				intent.putExtra("activityReturn", 3);
				intent.putExtra("toMain", true);
				// The result is set before finish so that the caller receives it.
				setResult(Activity.RESULT_OK, intent);
				finish();
				dialog.dismiss();
			}
		});	
		dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("activityReturn", 3);
				intent.putExtra("toMain", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
				dialog.dismiss();
			}
		});	
		
		// This button only closes the dialog and leaves the activity open.
		dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});	
	}	

	/**
	 * Switches the sample pager to row idxByBtn (0 to 7) of the table, rebuilds the pager,
	 * highlights the matching button and records the row. Row 3, for example, shows the
	 * description at index 24 and sets mHairSkinType to 25; an index outside 0 to 7 throws on the
	 * table lookup.
	 */
	public void ChangeSample(int idxByBtn) {
		mSampleRIDPart = new int[8];		

		mSampleRIDPart = mSampleRIDAllforDratavo[idxByBtn];
			
		setupSamplePager();
		
		// Button ids in row order: grade1 to grade4 are rows 0 to 3 and type1 to type4 are rows 4
		// to 7, the same mapping onClick uses.
		int[] btnViewId = { R.id.btn_hair_grade1, R.id.btn_hair_grade2, R.id.btn_hair_grade3, R.id.btn_hair_grade4, 
							R.id.btn_hair_type1, R.id.btn_hair_type2, R.id.btn_hair_type3, R.id.btn_hair_type4 };
		
		// Every button is reset to the plain background first, so only the chosen one stays
		// highlighted.
		for( int i=0;i<8;i++) {
			((Button) findViewById(btnViewId[i])).setBackgroundResource(R.drawable.selector_base_box_blue);
		}
		// The sample listener reads this row when a page is later selected, to offset the
		// description index.
		mIdxByBtn = idxByBtn;
		samplePager.setCurrentItem(0);
		TextView txtDescription = (TextView)findViewById(R.id.txt_description);
		txtDescription.setText( mSampleDescription[ 8*mIdxByBtn ] );
		mHairSkinType = 8*mIdxByBtn+1;
		((Button) findViewById(btnViewId[mIdxByBtn])).setBackgroundResource(R.drawable.selector_base_box_sky_blue);
	}

	/**
	 * Reads the client's picture folder for this diagnosis type, as named by
	 * CreateTempDirectoryCheck, into picFileList and sets mPicAmount; it returns true on every
	 * path.
	 */
	public boolean GetHeadSkinFileList( int diagType ) {
		String targetString = CreateTempDirectoryCheck(Constants.clientPath, clientSequence, diagType);

		File targetDirectory = new File( targetString );

		// A new list on each call, so results from any earlier call are dropped.
		picFileList = new ArrayList<>();
		
		File[] sdcardFiles = targetDirectory.listFiles();
		
		// An empty folder shows a toast and returns early, leaving mPicAmount at 0 and
		// mLastPicFileStr null as onInit left them, so the picture pager has no pages.
		if(sdcardFiles.length < 1) {
			Toast.makeText(activityContext2, getString( R.string.txtAlertNoDiagnosisPicture1 ), Toast.LENGTH_LONG).show();
			return true;
		}
		
        for (File f : sdcardFiles) {
            // Subdirectories are skipped, and each path is rebuilt as parent, slash, name.
            if (f.isFile() ){
            	picFileList.add(f.getParent() + "/" + f.getName());
            	Log.v("TEST", "DiagnosisE121.GetTalmoFileList[" + f.getParent() + "/" + f.getName() + "]");
            }
        }
        // The index is set to the first picture, and the last chosen file starts as that picture
        // until a page is selected in the picture pager.
        mPicIdx = 0;
        mPicAmount = picFileList.size();
        if (mPicAmount > 0) {
            mLastPicFileStr = picFileList.get(0);
        }

		return true;
	}
	
	/**
	 * Writes the chosen sample code and the last picture's file name into two columns of the
	 * client's temp analysis row, opening and closing the database adapter around the writes.
	 */
	public void SaveHairSkinToTempDB() {
		int clientSeq = Integer.parseInt(clientSequence);
		DbAdapter dbAdapter = DbAdapter.getInstance(activityContext2);
		// Only the part after the last slash is stored, so /x/y/p1.jpg becomes p1.jpg; a path with
		// no slash is kept whole, and a null path stays null.
		int finalPathIdx = (mLastPicFileStr==null)?-1:mLastPicFileStr.lastIndexOf("/");
		String fileNameString = mLastPicFileStr;
		if( finalPathIdx > -1) {
			fileNameString = fileNameString.substring(finalPathIdx+1);
		} 
		
		dbAdapter.open();
		// mHairSkinType is stored as text, so -1 is written when no row was chosen.
		dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairskin", "" + mHairSkinType);
		dbAdapter.updateAnalysis2TempOneColumnOnly(clientSeq, "ANALYSIS2_hairskin_path", fileNameString );
		dbAdapter.close();

	}	

	/**
	 * Back returns the current selection to the caller, and the eight grade/type buttons each pick
	 * a table row through ChangeSample.
	 */
	public void onClick(View v) {
    	int viewId = v.getId();
    	Intent intent = new Intent();
    	switch( viewId ) {
    	case R.id.btn_to_back:
    		// activityReturn 2 carries the code and the full path, not just the file name, back to
    		// the caller; nothing is written to the database on this path.
    		intent.putExtra("activityReturn", 2);
			intent.putExtra("hairSkinType", mHairSkinType );
			intent.putExtra("hairSkinLastPicFileStr", mLastPicFileStr );
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
    	case R.id.btn_hair_grade1:
    		ChangeSample(0);
    		break;
    	case R.id.btn_hair_grade2:
    		ChangeSample(1);
    		break;
    	case R.id.btn_hair_grade3:
    		ChangeSample(2);
    		break;
    	case R.id.btn_hair_grade4:
    		ChangeSample(3);
    		break;
    	case R.id.btn_hair_type1:
    		ChangeSample(4);
    		break;
    	case R.id.btn_hair_type2:
    		ChangeSample(5);
    		break;
    	case R.id.btn_hair_type3:
    		ChangeSample(6);
    		break;
    	case R.id.btn_hair_type4:
    		ChangeSample(7);
    		break;
    	default:
    		break;
    	}
	}
}
