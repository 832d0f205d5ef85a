/*
 * Shows one client's saved capture pictures as a checkable thumbnail grid, lets the user filter
 * them by diagnosis mode, delete the checked files, or open up to two, four or six checked
 * pictures side by side in CKBCapturePic246ScreenActivity. onInit builds one ModeInfo per mode,
 * creating each mode folder, then scans the chosen folder tree into mPicInfoList with
 * SetPicInfoByMode. It then fills each picture's analysis value from the database with
 * loadAnalysisInfoFromDb, sorts the list and copies it into the gridAdapter's GridItems. Picking a
 * mode in the popup repeats the same scan and lookup inside an AsyncTask. The checked state lives
 * only in the GridItems, and it drives the preview pane, the button states and the extras sent to
 * the multi-screen activity.
 */
package com.dratavo.cdp.hair.register;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.DiagnosisCompareActivity;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.ThumbnailLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class CKBCapturePictureListActivity extends BaseActivity {
	public String logTag = CKBCapturePictureListActivity.class.getSimpleName(); // for log
	/**
	 * Request code for the multi-screen activity; onActivityResult acts only on this code and
	 * toasts for any other.
	 */
	public static final int _RequestCodeFor_246Screen = 110;
	private static final int _TEXT_SPINNER_ARRAY_AMOUNT = 7;
	public Context hostContext = null;
	/**
	 * Indexed by mode number: slot i holds the ModeInfo whose mode is i, so a popup row position
	 * can be passed straight to SetPicInfoByMode.
	 */
	public ModeInfo mSpinnerInfo1[];
	public int mSpinnerInfoAmount = _TEXT_SPINNER_ARRAY_AMOUNT;
	public ArrayList<PicInfo> mPicInfoList;
	public gridAdapter adapter;
	public GridView gridView;
	public ImageView mImgPic;
	public TextView mTxtLeftValue;
	public Button mBtn2Screen;
	public Button mBtn4Screen;
	public Button mBtn6Screen;
	public Button btnDelete;
	public String mUserID;
	/**
	 * Counts the files added by the scans since it was last reset to 0; onInit uses it to choose
	 * between the empty preview and the no-data alert.
	 */
	public int mPicInfoAmount;
	
	public PopupWindow popupWindow;
	public ListView modeListView; // list of modes inside the popup
	public ModeListAdapter modeAdapter;
	public TextView txtSelectDiagnosis;
	public ArrayList<String> mSpinnerArrayList;
	/**
	 * True while a mode scan task is between onPreExecute and onPostExecute, so popup taps during
	 * a scan are ignored.
	 */
	private boolean mModeScanRunning = false;

	// Loads a grid view with image thumbnails
	public class gridAdapter extends BaseAdapter {
		public class GridViewHolder {
			public ImageView thumbnail = null;
			public CheckBox checkBox = null;
			public TextView infoText = null;
			public TextView valueText = null;
		}

		public Context context = null;
		public LayoutInflater inflater = null;
		public ArrayList<GridItem> mList = null;
		public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		public ThumbnailLoader thumbnailLoader;

		// Minimum thumbnail edge used when choosing the sample size
		public int thumbnailSize = 120;

		public gridAdapter(Context context, ArrayList<PicInfo> array) {
			this.context = context;
			thumbnailLoader = new ThumbnailLoader(context);
			inflater = LayoutInflater.from(this.context);
			mList = new ArrayList<GridItem>();
			GridData2RowData(array);
			// Reduce the amount of memory when loading large images
			decodeOptions.inSampleSize = 8;
		}

		// Called when a checkbox is clicked directly or with an item container view
		private void toggleItemChecked(CheckBox checkbox) {
			// getView stores the row position in the checkbox tag, which maps the clicked view
			// back to its GridItem.
			final int position = (Integer) checkbox.getTag();
			// toggle checkbox
			GridItem item = getItem(position);
			item.checked = !item.checked;
			checkbox.setChecked(item.checked);

			// Unchecking clears the preview even when other items are still checked, because the
			// preview only ever shows the last picture that was checked.
			if (item.checked == false) {
				mImgPic.setImageResource(R.drawable.black11);
				mTxtLeftValue.setText("");
				updateScreenButtons();
				return;
			} else {
				String imgPath = item.filePath;
				// The full image is decoded with no sampling for the large preview on the left.
				Bitmap imgBuffer = BitmapFactory.decodeFile(imgPath);

				DbAdapter dbAdapter = DbAdapter.getInstance(hostContext);
				dbAdapter.open();
				String fileName = imgPath;
				// The database stores pictures by bare file name, so the part after the last
				// separator is used, for example "a/b/p1.jpg" becomes "p1.jpg". A path with no
				// separator is used whole.
				int sepPos = imgPath.lastIndexOf(File.separator);
				if(sepPos>-1) {fileName=imgPath.substring(sepPos+1);}
				CKBAnalysis2FileDataSet analyseData=dbAdapter.getAnalysis2FileData(
						-1,Integer.parseInt(mUserID), 	fileName);
				dbAdapter.close();
				if(analyseData!=null) {
					String drawString=analyseData.getAnalysis2FileValue(); 
					// The value is cached on the item, so SendImageFileTo246Screen can send it
					// without a second lookup.
					item.analyseValue=drawString;
					String drawTextStr=PrintTextOnly(drawString);
					mTxtLeftValue.setText(drawTextStr);
				} else {
					mTxtLeftValue.setText("");
				}				
				mImgPic.setImageBitmap(imgBuffer);

				updateScreenButtons();
			}
		}

		/**
		 * Unchecks every item, resets all buttons and the preview, then redraws the grid so no
		 * checkbox stays ticked.
		 */
		private void clearAllChecked() {
			for (GridItem item : mList) {item.checked=false;}
			Button246Off();
			mImgPic.setImageResource(R.drawable.black11);
			mTxtLeftValue.setText("");
			adapter.notifyDataSetChanged();
		}

		// Called when an item container view is clicked
		public OnClickListener itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				GridViewHolder holder = (GridViewHolder) v.getTag();
				toggleItemChecked(holder.checkBox);
			}
		};

		// Called when a checkbox is clicked directly
		public OnClickListener checkClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleItemChecked((CheckBox) v);
			}
		};

		// Enables the delete and multi-screen buttons according to the number of checked items.
		private void updateScreenButtons() {
			int selectCount = 0;
			for (GridItem item : mList) {
				if (item.checked) {
					selectCount++;
				}
			}
			// Resets every button, delete included, first, so the checks below only ever turn
			// buttons on.
			Button246Off();
			if (selectCount > 0) {
				btnDelete.setEnabled(true);
			} else {
				btnDelete.setEnabled(false);
			}
			if (selectCount >= 5) {
				mBtn6Screen.setEnabled(true);
				mBtn6Screen.setBackgroundResource(R.drawable.btn_6screen_n);
			}
			if (selectCount >= 3) {
				mBtn4Screen.setEnabled(true);
				mBtn4Screen.setBackgroundResource(R.drawable.btn_4screen_n);
			}
			if (selectCount >= 1) {
				mBtn2Screen.setEnabled(true);
				mBtn2Screen.setBackgroundResource(R.drawable.btn_2screen_n);
			}
		}

		// Decodes a down-sampled bitmap of the file, or returns null if it cannot be opened
		private Bitmap decodeSampledBitmap(File imageFile) {
			try {
				// Find an appropriate power-of-two scale factor for the
				// requested image size.
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the width and height, so no pixels are allocated.
				options.inJustDecodeBounds = true;
				FileInputStream boundsStream = new FileInputStream(imageFile);
				BitmapFactory.decodeStream(boundsStream, null, options);
				closeStream(boundsStream);
				int width = options.outWidth;
				int height = options.outHeight;
				int scale = 1;
				// Halves the size while both edges stay at least thumbnailSize, which keeps the
				// sample size a power of two.
				while ((width / 2 >= thumbnailSize) && (height / 2 >= thumbnailSize)) {
					width /= 2;
					height /= 2;
					scale *= 2;
				}
				BitmapFactory.Options optionSimple = new BitmapFactory.Options();
				optionSimple.inSampleSize = scale;
				// A new stream is opened because the bounds pass has already read and closed the
				// first one.
				FileInputStream sampleStream = new FileInputStream(imageFile);
				Bitmap bitmap = BitmapFactory.decodeStream(sampleStream, null, optionSimple);
				closeStream(sampleStream);
				return bitmap;
			} catch (FileNotFoundException ex) {
				return null;
			}
		}

		private void closeStream(FileInputStream stream) {
			try {
				stream.close();
			} catch (IOException ex) {
				// nothing more can be done if closing fails
			}
		}

		/**
		 * Deletes the files of the checked items, then drops those items from the grid. Checked
		 * items whose file no longer exists stay in the list.
		 */
		private void deleteCheckedFiles() {
			// delete files
			ArrayList<String> deleteFileList = new ArrayList<String>();

			for (GridItem item : mList) {
				if (item.checked) {
					File file = new File(item.filePath);
					if (file.exists()) {
						file.delete();
						deleteFileList.add(item.filePath);
					}
				}
			}

			for (String filename : deleteFileList) {
				for (GridItem item : mList) {
					if (filename.equals(item.filePath)) {
						mList.remove(item);
						// Each deleted path removes only its first matching item.
						break;
					}
				}
			}

			if (mList.size() > 0) {
				btnDelete.setEnabled(true);
			} else {
				btnDelete.setEnabled(false);
			}

			updateScreenButtons();

			adapter.notifyDataSetChanged();

		}

		/**
		 * Rebuilds the grid items from the given PicInfo list, with every checkbox unchecked. The
		 * date becomes the info text, and the analysis string is kept only when it is not empty.
		 */
		public void GridData2RowData(ArrayList<PicInfo> tmpList) {
			if (mList != null) {mList.clear();}
			for (PicInfo one : tmpList) {
				mList.add(new GridItem(false, one.filePath, one.date, one.analyseInfo));
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (mList != null) ? mList.size() : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public GridItem getItem(int position) {
			return (mList != null) ? mList.get(position) : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_adapter_list_grid_pic1_row, null);
				holder = new GridViewHolder();
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_pic_list1);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_pic_info1);
				holder.infoText = (TextView) convertView.findViewById(R.id.txt_pic_info1);
				holder.valueText = (TextView) convertView.findViewById(R.id.txt_pic_value);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}
			// Views are reused, so the tags are reset on every bind to keep clicks mapped to the
			// current position.
			holder.thumbnail.setTag(position);
			holder.checkBox.setTag(position);

			GridItem item = getItem(position);
			String imgPath = item.filePath;

			// Rows whose file cannot be opened keep whatever text and thumbnail the reused view
			// last showed; only the date and checkbox below are always refreshed.
			if (decodeSampledBitmap(new File(imgPath)) != null) {
				String drawTextStr = PrintTextOnly(item.analyseValue);
				if (drawTextStr.length() > 0) {
					Log.d("TEST", "drawTextStr: " + drawTextStr);
					Log.d("TEST", "drawTextStr: " + drawTextStr);
					Log.d("TEST", "drawTextStr: " + drawTextStr);
					holder.valueText.setText(drawTextStr);
				} else {
					holder.valueText.setText("");
				}

				// show the thumbnail
				thumbnailLoader.DisplayImage(imgPath, holder.thumbnail);
			}

			holder.infoText.setText(item.info);
			holder.checkBox.setChecked(item.checked);

			// Both listeners are set on every bind, so a reused view always points at the current
			// holder and position.
			convertView.setOnClickListener(itemClickListener);
			holder.checkBox.setOnClickListener(checkClickListener);

			return convertView;
		}

	}

	// Internal storage object for the GridView contents.
	public class GridItem {
		public String filePath;
		public boolean checked;
		public String info;
		public String analyseValue = null;

		public GridItem(boolean checked, String filePath, String info, String analyseInfo) {
			this.filePath = filePath;
			this.checked = checked;
			this.info = info;
			// analyseInfo must not be null here. An empty string leaves analyseValue null, which
			// PrintTextOnly turns into "".
			if (analyseInfo.length() > 0) {analyseValue = analyseInfo;}
		}
	}

	/**
	 * One picture found on disk. analyseInfo starts as "" and is replaced only if the database has
	 * a value for the file name.
	 */
	public class PicInfo {
		public String filePath;
		public String date;
		public String analyseInfo;

		public PicInfo(String filePath, String date, String analyseInfo) {
			this.filePath = filePath;
			this.date = date;
			this.analyseInfo = analyseInfo;
		}
	}

	/**
	 * One popup entry: its label, its mode number (the same as its index in mSpinnerInfo1) and the
	 * folder it scans.
	 */
	public class ModeInfo {
		public String name;
		public int mode;
		public String dirPath;

		public ModeInfo(String name, int mode, String dirPath) {
			this.name = name;
			this.mode = mode;
			this.dirPath = dirPath;
		}
	}

	/**
	 * Creates parent, parent/dirName and parent/dirName/dirNum one level at a time, skipping any
	 * that exist, and returns the deepest path. Example: ("/c", "12", 3) returns "/c/12/3".
	 */
	@Override
	public String CreateDirectoryCheck(String dirParentPath, String dirName, int dirNum) {
		File folder;
		String reString = "";
		// parent directory
		folder = new File(dirParentPath);
		if (folder.exists() == false) {folder.mkdir();}
		// parent/dirName
		reString = dirParentPath + File.separator + dirName;
		folder = new File(reString);
		if (folder.exists() == false) {folder.mkdir();}
		// parent/dirName/dirNum
		reString = reString + File.separator + dirNum;
		folder = new File(reString);
		if (folder.exists() == false) {folder.mkdir();}
		return reString;
	}

	/**
	 * Trims an analysis value for display. null gives "", values shorter than 5 characters are
	 * returned unchanged, and longer values starting with '0' are cut to their first five
	 * characters, so "0123456789" gives "01234" while "1234567" stays whole.
	 */
	public String PrintTextOnly(String value) {
		String reString = "";
		Log.d("TEST", "_analyseInDB: " + value);
		if (value != null) {
			reString = value;
			if (value.length() < 5) {
				// short values are returned as they are
			} else {
				if ('0' == value.charAt(0)) {reString = value.substring(0, 5);}
			}
		}
		return reString;
	}

	/**
	 * Greys out all three multi-screen buttons with their pressed-style backgrounds and disables
	 * delete; updateScreenButtons re-enables from here.
	 */
	public void Button246Off() {
		mBtn2Screen.setEnabled(false);
		mBtn2Screen.setBackgroundResource(R.drawable.btn_2screen_p);
		mBtn4Screen.setEnabled(false);
		mBtn4Screen.setBackgroundResource(R.drawable.btn_4screen_p);
		mBtn6Screen.setEnabled(false);
		mBtn6Screen.setBackgroundResource(R.drawable.btn_6screen_p);
		btnDelete.setEnabled(false);
	}

	/**
	 * Opens the database once for the whole loop and closes it after, filling analyseInfo for
	 * every picture that has a stored record. It must run after SetPicInfoByMode has filled
	 * mPicInfoList.
	 */
	private void loadAnalysisInfoFromDb() {
		Log.d("TEST", "TEST4");
		DbAdapter dbAdapter = DbAdapter.getInstance(hostContext);
		dbAdapter.open();
		for (PicInfo one : mPicInfoList) {// look up the stored analysis value for each picture
			String fileName = one.filePath;
			String fileStr = fileName;
			int sepPos = fileName.lastIndexOf(File.separator);
			if (sepPos > -1) {fileStr = fileName.substring(sepPos + 1);}
			Log.v("TEST", "H1.SetAnalyseInfoFromDB() fileStr:[" + fileStr + "] one.fileName:[" + one.filePath + "]");
			CKBAnalysis2FileDataSet analyseData = dbAdapter.getAnalysis2FileData(-1, Integer.parseInt(mUserID),
					fileStr);
			if (analyseData != null) {one.analyseInfo=analyseData.getAnalysis2FileValue();}
		}
		dbAdapter.close();
		Log.d("TEST", "TEST5");
	}

	/**
	 * Walks a folder tree and appends every file found as a PicInfo with its last-modified time
	 * formatted as yyyy-MM-dd HH:mm:ss. Each subfolder is scanned by recursion with the same mode.
	 */
	public void SetPicInfoByMode(int _mode, String _dirName) {
		Log.d("TEST", "TEST2");
		String dirName = _dirName;
		if (dirName == null) {dirName = "";}
		// A null, empty or one-character name falls back to the mode's folder. Recursive calls
		// always pass a full path, so they skip this fallback.
		if (dirName.length() <= 1) {dirName = mSpinnerInfo1[_mode].dirPath;}
		Log.v(logTag, "CKBCatpureH1.SetPicInfoByMode():dirName[" + dirName + "]");
		if ((dirName.equals("") == true) || (dirName.length() < 2)) { // Toast(error)
			Toast.makeText(hostContext, "CapturePicturListActivity.SetGridInfo() no dirName[" + dirName + "]", Toast.LENGTH_SHORT).show();
			return;
		}

		File dirFile = new File(dirName);
		File[] fileList = dirFile.listFiles();
		// A missing folder or an empty one returns quietly. An unreadable folder also gives null
		// from listFiles and returns here.
		if (fileList == null || (fileList.length < 1)) {
			Log.v(logTag, "CKBCatpureH1.SetPicInfoByMode():_mode[" + _mode + "] dirName[" + dirName + "] no files 2.");
			return;
		}

		for (File tmpFile : fileList) {
			if (tmpFile.isFile()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = sdf.format(tmpFile.lastModified());
				PicInfo item = new PicInfo(tmpFile.getParent() + "/" + tmpFile.getName(), date, "");
				mPicInfoList.add(item);
				mPicInfoAmount++;
			} else if (tmpFile.isDirectory()) {
				String subDirName = tmpFile.getParent() + "/" + tmpFile.getName();
				// Mode 0 points at the client's root folder, so this recursion gathers the
				// pictures of every mode subfolder.
				SetPicInfoByMode(_mode, subDirName);
			} // if(tmpFile.isDirectory
		} // for (File tmpFile : fileList)
		Log.d("TEST", "TEST3");
	}

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_register_image_history;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}
	
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_register_image_history;
	}

	@Override
	public void onInit() {
		// hostContext must be set before anything else, because the database, toast and navigation
		// calls all use it.
		hostContext = this;

		// The client number is kept as a string and turned back into an int with Integer.parseInt
		// for each database lookup.
		mUserID = "" + getClient2Sequence();
		SetNameAgeTitle(getString(R.string.txtActivityHeadTitleH1));

		mPicInfoList = new ArrayList<PicInfo>();
		gridView = (GridView) findViewById(R.id.grid_piclist1);
		adapter = new gridAdapter(this, mPicInfoList);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mImgPic = (ImageView) findViewById(R.id.img_left);
		mTxtLeftValue = (TextView) findViewById(R.id.txt_left_value);
		mBtn2Screen = (Button) findViewById(R.id.btn_2screen);
		mBtn4Screen = (Button) findViewById(R.id.btn_4screen);
		mBtn6Screen = (Button) findViewById(R.id.btn_6screen);
		btnDelete = (Button) findViewById(R.id.btn_delete);

		mSpinnerInfo1 = new ModeInfo[mSpinnerInfoAmount];
		// Mode 0 scans the client's whole folder. Modes 1 to 5 use subfolders 0 to 4, and mode 6
		// uses subfolder 6. CreateDirectoryCheck also creates any of these folders that are
		// missing.
		String thisUserPath = Constants.clientPath + File.separator + mUserID;
		mSpinnerInfo1[0] = new ModeInfo(getString(R.string.txtShowAll), 0, thisUserPath);
		mSpinnerInfo1[1] = new ModeInfo(getString(R.string.btnH1SpinnerHairLoss1), 
				1, CreateDirectoryCheck(Constants.clientPath, mUserID, 0));
		mSpinnerInfo1[2] = new ModeInfo(getString(R.string.btnH1SpinnerHairSkin1), 
				2, CreateDirectoryCheck(Constants.clientPath, mUserID, 1));
		mSpinnerInfo1[3] = new ModeInfo(getString(R.string.btnH1SpinnerHairKeratin1), 
				3, CreateDirectoryCheck(Constants.clientPath, mUserID, 2));
		mSpinnerInfo1[4] = new ModeInfo(getString(R.string.btnH1SpinnerHairSensitive1), 
				4, CreateDirectoryCheck(Constants.clientPath, mUserID, 3));
		mSpinnerInfo1[5] = new ModeInfo(getString(R.string.btnH1SpinnerHairPore1), 
				5, CreateDirectoryCheck(Constants.clientPath, mUserID, 4));
		mSpinnerInfo1[6] = new ModeInfo(getString(R.string.menu_crop_pores), 
				6, CreateDirectoryCheck(Constants.clientPath, mUserID, 6));

		// Names shown in the mode selection popup
		mSpinnerArrayList = new ArrayList<String>();
		for (int i = 0; i < mSpinnerInfoAmount; i++) {mSpinnerArrayList.add(mSpinnerInfo1[i].name);}

		txtSelectDiagnosis = (TextView) findViewById(R.id.txt_select_diagnosis);

		View layout = getLayoutInflater().inflate(R.layout.layout_popup_select_diagnosis_mode, null);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Passing -1 turns off the show and hide animation of the popup.
		popupWindow.setAnimationStyle(-1);
		modeListView = (ListView) layout.findViewById(R.id.list);
		modeAdapter = new ModeListAdapter();
		modeListView.setAdapter(modeAdapter);

		// Reset just before the first scan, which increments it once per file found.
		mPicInfoAmount = 0;

		SetPicInfoByMode(0, null);
		loadAnalysisInfoFromDb();

		if (mPicInfoAmount > 0) {
			mImgPic.setImageResource(R.drawable.black11);
		} else {
			AlertDialogSimple(hostContext, getString(R.string.txtAlertAlert1),
					getString(R.string.txtNoSavedData1), getString(R.string.txtAlertConfirm));
		}

		if ((mPicInfoList != null) && (mPicInfoList.size() > 0)) {
			// Sorts by full path in descending order, ignoring case, so within one folder, names
			// that are later in the alphabet come first.
			Collections.sort(mPicInfoList, new Comparator<PicInfo>() {
				@Override
				public int compare(PicInfo item1, PicInfo item2) {
					return item2.filePath.compareToIgnoreCase(item1.filePath);
				}
			});
		}

		// The grid is filled only here; until then the adapter holds the empty list it was built
		// with.
		adapter.GridData2RowData(mPicInfoList);

		// Nothing is checked yet, so every action button starts disabled.
		Button246Off();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel1:
			adapter.clearAllChecked();
			break;
		case R.id.btn_to_back:
			// The flag is set before leaving, so extra taps during the transition return early
			// instead of starting a second activity.
			if (PREVENT_MORE_CLICK)	return;
			PREVENT_MORE_CLICK = true;
			startActivity(new Intent(hostContext, DiagnosisCompareActivity.class));
			finish();
			overridePendingTransition( R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_to_main:
			if (PREVENT_MORE_CLICK)	return;
			PREVENT_MORE_CLICK = true;
			startActivity(new Intent(hostContext, MainActivity.class));
			finish();
			overridePendingTransition( R.anim.fade, R.anim.hold);
			break;
		case R.id.btn_2screen: {
			Intent intent = new Intent(hostContext, CKBCapturePic246ScreenActivity.class);
			SendImageFileTo246Screen(intent, 2);
			startActivityForResult(intent, _RequestCodeFor_246Screen);
		}
			break;
		case R.id.btn_4screen: {
			Intent intent = new Intent(hostContext, CKBCapturePic246ScreenActivity.class);
			SendImageFileTo246Screen(intent, 4);
			startActivityForResult(intent, _RequestCodeFor_246Screen);
		}
			break;
		case R.id.btn_6screen: {
			Intent intent = new Intent(hostContext, CKBCapturePic246ScreenActivity.class);
			SendImageFileTo246Screen(intent, 6);
			startActivityForResult(intent, _RequestCodeFor_246Screen);
		}
			break;
		case R.id.btn_delete: {
			// Builds a confirmation dialog whose cancel button is hidden. Accept deletes the
			// checked files, and close only dismisses.
			final LinearLayout root = (LinearLayout) getLayoutInflater().inflate( R.layout.layout_dialog_basic_ok_cancel, null);
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //will disable the title bar.
			dialog.setContentView(root);
			// Touching outside does not dismiss the dialog, so the user has to answer it with one
			// of its buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
			
			dialog.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);

			TextView tv_content = (TextView) dialog.findViewById(R.id.txt_contents);
			tv_content.setText(Html.fromHtml(getResources().getString(R.string.delete_image)));
			
			dialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					adapter.deleteCheckedFiles();
				}
			});
			
			dialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
			break;
		case R.id.btn_select_diagnosis_list:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else { popupWindow.showAsDropDown(txtSelectDiagnosis, 0, 0); }
			break;
		}
	}

	/**
	 * Puts the first ImageFileAmount checked items, in grid order, into extras file1, info1,
	 * analyse1 and so on, numbered from 1, and puts the count in data1. Example: a 2-screen
	 * request with three checked items sends only the first two, and data1 is 2.
	 */
	public void SendImageFileTo246Screen(Intent intent, int ImageFileAmount) {
		int packedCount = 0;
		Iterator<GridItem> it = adapter.mList.iterator();

		while (it.hasNext() && (packedCount < ImageFileAmount)) {
			GridItem item = it.next();
			if (item.checked == true) {
				packedCount++;
				Log.v("TEST", "count1:" + packedCount);
			} else {
				continue;
			}
			Log.v("TEST", "count1:" + packedCount + " FILENAME:" + item.filePath);
			Log.v("TEST", "count1:" + packedCount + " FILEINFO:" + item.info);
			Log.v("TEST", "count1:" + packedCount + " ANALYSEINFO:" + item.analyseValue);
			intent.putExtra("file" + packedCount, item.filePath);
			intent.putExtra("info" + packedCount, item.info);
			intent.putExtra("analyse" + packedCount, item.analyseValue);
		}
		intent.putExtra("data1", packedCount);

	}

	// Called when the multi-screen activity launched here returns.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("TEST", "CapturePicListActivity.onActivityResult() Start: requestCode:" + requestCode + " resultCode:"
				+ resultCode);
		switch (requestCode) {
		case _RequestCodeFor_246Screen: {
			if (resultCode == RESULT_OK) {
				// The multi-screen activity can ask to go straight to the main screen, in which
				// case this activity finishes too.
				boolean rvToMain = data.getBooleanExtra("toMain", false);
				if (rvToMain == true) {
					startActivity(new Intent(hostContext, MainActivity.class));
					finish();
				}
				Log.v("TEST", "CapturePicListActivity.onActivityResult() rvToMain:" + rvToMain);
			}
		}
			break;
		default:
			Log.v("TEST", "CapturePicListActivity.onActivityResult() requestCode:" + requestCode + " Strange.");
			Toast.makeText(hostContext,
					"CapturePicListActivity.onActivityResult() requestCode:" + requestCode + " Strange.",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Lists the mode names in the diagnosis popup. Tapping a name rescans that mode's folder in
	 * the background and rebuilds the grid.
	 */
	public class ModeListAdapter extends BaseAdapter {
		public class ViewHolder {
			public LinearLayout rowLayout;
			public TextView diagnosisText;
		}

		@Override
		public int getCount() {
			return (mSpinnerArrayList != null) ? mSpinnerArrayList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mSpinnerArrayList != null) ? mSpinnerArrayList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {return position;}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.layout_popup_select_diagnosis_mode_row, null);
				holder = new ViewHolder();
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_select_diagnosis);
				holder.diagnosisText = (TextView) convertView.findViewById(R.id.txt_diagnosis);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder
			holder.diagnosisText.setText((String) getItem(position));

			// Rows alternate backgrounds: odd positions are grey and even positions are white.
			if (position % 2 > 0)
				holder.rowLayout.setBackgroundResource(R.color.WHITE_GREY);
			else
				holder.rowLayout.setBackgroundResource(R.color.WHITE);
			holder.diagnosisText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores the tap while a scan is still running, so two tasks never fill the
					// lists at the same time.
					if (mModeScanRunning) return;
					new AsyncTask<Object, Object, Object>() {
						@Override
						public void onPreExecute() {
							txtSelectDiagnosis.setText((String) getItem(position));
							mModeScanRunning = true;
							mPicInfoList.clear();
							adapter.mList.clear();
							adapter.notifyDataSetChanged();
							mPicInfoAmount = 0;
							mBtn2Screen.setEnabled(false);
							mBtn4Screen.setEnabled(false);
							mBtn6Screen.setEnabled(false);
						}

						@Override
						public Object doInBackground(Object... params) {
							Log.d("TEST", "TEST1");
							// The row position is also the mode index, because mSpinnerArrayList
							// was built in mSpinnerInfo1 order.
							SetPicInfoByMode(position, null);
							loadAnalysisInfoFromDb();
							return null;
						}

						@Override
						public void onPostExecute(Object result) {
							super.onPostExecute(result);
							mModeScanRunning = false;
							
							Collections.sort(mPicInfoList, new Comparator<PicInfo>() {
								@Override
								public int compare(PicInfo item1, PicInfo item2) {
									return item2.filePath.compareToIgnoreCase(item1.filePath);
								}
							});
							adapter.GridData2RowData(mPicInfoList);
							Button246Off();
							if (popupWindow != null && popupWindow.isShowing())	popupWindow.dismiss();
						}
					}.execute();
				}
			});
			return convertView;
		}
	}
}
