/*
 * Runs as a dialog-style screen that sends a capture mode, taken from the "CROP_MODE" extra
 * (default 0), to the device over the shared ClientSocket and asks for its version. While that
 * happens it steps a three-page image pager through a fixed wait of about six seconds. It then
 * shows a success or failure message and finishes two seconds later. The pager pages show crop
 * images from stored preference paths, or bundled drawables when no path is stored. onPause sets a
 * preference flag and drops the socket connection, so leaving the screen ends the shared
 * connection.
 */
package com.dratavo.cdp.hair.wifi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;
import com.dratavo.cdp.hair.diagnosis.ResultViewPager;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.ThumbnailLoader;

public class ChangeResolutionDialogActivity extends Activity	{
	
	private Context context = null;
	/**
	 * Loop counter for the background wait. Only doInBackground writes it.
	 */
	private int progress = 0;
	private Handler handler = new Handler();
	private Dialog loadingDialog = null;
	
	private TextView contentsText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_reset);
		
		context = this;
		contentsText  = (TextView) findViewById(R.id.txt_contents);
		
		pager = (ResultViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(context);
		pager.setAdapter(pagerAdapter);
		// With swiping off, pages change only through onProgressUpdate.
		pager.setSwipeDisabled();
		
		int mode = getIntent().getIntExtra("CROP_MODE", 0);
		// connectTask is a single AsyncTask instance created with the activity. An AsyncTask can
		// execute only once, which holds here because onCreate runs once per activity instance.
		connectTask.execute(mode);
	}

	public void onClick(View view){
		switch(view.getId()){
		
		}
	}
	
	private ResultViewPager pager;
	private ImagePagerAdapter pagerAdapter;
	
	AsyncTask<Object, Object, Object> connectTask = new AsyncTask<Object, Object, Object>() {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The int from onCreate arrives boxed as an Integer and is unboxed here.
			int mode = (int) params[0];
			
			Log.e("TEST", "MODE: " + mode );
			boolean isError = false;
			Log.e("TEST", "MODE: " + mode );
			Log.e("TEST", "MODE: " + mode );

			// The mode and version commands are sent only after a successful connect. A failed
			// connect skips straight to the wait loop.
			isError = !ClientSocket.connectServer(context);

			if (!isError) {
				ClientSocket.sendSetCaptureMode(mode);
				ClientSocket.sendCommandGetVersion();
				try {
					CommandInfo cinfo = new CommandInfo();
					// Blocks while it reads one reply from the socket stream. Any exception, such
					// as a closed stream, counts as an error.
					cinfo.readDataBy(ClientSocket.socketInputStream);
					// 22: version response
					if (cinfo.cmd == CMD_TYPE.CMD_NET_GET_VERSION) {
						
						// The version is the three reserved fields joined with dots, for example
						// 1, 0 and 3 give "1.0.3". It is only logged.
						String verString = cinfo.reserved0 + "." + cinfo.reserved1 + "." + cinfo.reserved2;

						Log.d("TEST", "VER: " + verString);
					}
				} catch (Exception e) {
					e.printStackTrace();
					isError = true;
				}
			}

			// step through the pager pages while waiting for the device
			progress = 0;
			// progress is compared before it is incremented, so the body runs 60 times with
			// progress from 1 to 60, sleeping 100 ms each time. That is about 6 seconds even after
			// an error. Page 1 is shown at 20 (about 2 s) and page 2 at 40 (about 4 s).
			while (progress++ < 60) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				if (progress == 20) {
					publishProgress(1);
				} else if (progress == 40) {
					publishProgress(2);
				}
			}

			// Returned as a boxed Boolean, which onPostExecute casts back.
			return isError;
		}

		@Override
		protected void onProgressUpdate(Object... params) {
			// Runs on the UI thread, which is why the pager can be moved here and not in
			// doInBackground.
			int progressType = (Integer) params[0];
			if (progressType == 1) {
				pager.setCurrentItem(1);
			} else if (progressType == 2) {
				pager.setCurrentItem(2);
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A failed connect or reply shows the connection failure instead of the completion text.
			boolean isError = (Boolean) result;
			contentsText.setText(getString(isError ? R.string.handset_connect_fail : R.string.change_resolution_complite));
			if(!isError)	{
				Log.d("TEST", "SUCCESS!");
			}	else	{
				Log.d("TEST", "FAIL!");
			}

			// The two-second delay leaves the result message readable before the screen closes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 2000);
		}
	};
	
	private class ImagePagerAdapter extends PagerAdapter implements Constants {

		private String TAG = ImagePagerAdapter.class.getSimpleName();

		private Context context;
		private ThumbnailLoader thumbnailLoader;

		public ImagePagerAdapter(Context context) {
			super();
			this.context = context;
			
			thumbnailLoader = new ThumbnailLoader(context, 500);
		}

		@Override
		public Object instantiateItem(View pager, int position) {
			// instantiateItem returns the view itself as the page key, which is why
			// isViewFromObject compares by identity.
			View view = getMenuView(position, context);
			((ViewPager) pager).addView(view);
			view.setTag(position);
			return view;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getItemPosition(Object object) {
		  // POSITION_NONE makes the pager rebuild every page whenever the adapter is notified of a
		  // change.
		  return POSITION_NONE;
		}

		/**
		 * Builds a new ImageView for each page. TextUtils.isEmpty is true for both null and "", so
		 * a missing or empty path falls back to the bundled drawable for that page.
		 */
		private View getMenuView(int position, Context context) {
			ImageView view = new ImageView(context);

			view.setScaleType(ImageView.ScaleType.FIT_CENTER);

			switch (position) {
			case 0:
				String cropPath1 = PreferenceHandler.getStrPreferences(this.context, "PREF_CROP_IMAGE_PATH1");

				if(TextUtils.isEmpty(cropPath1))	{
					view.setImageResource(R.drawable.bg_crop_dratavo1);
				} else {
					thumbnailLoader.DisplayImage(cropPath1, view);
				}
				break;
			case 1:

				String cropPath2 = PreferenceHandler.getStrPreferences(this.context, "PREF_CROP_IMAGE_PATH2");

				if(TextUtils.isEmpty(cropPath2))	{
					view.setImageResource(R.drawable.bg_crop_dratavo2);
				} else {
					thumbnailLoader.DisplayImage(cropPath2, view);
				}
				break;
			case 2:

				String cropPath3 = PreferenceHandler.getStrPreferences(this.context, "PREF_CROP_IMAGE_PATH3");

				if(TextUtils.isEmpty(cropPath3))	{
					view.setImageResource(R.drawable.bg_crop_dratavo3);
				} else {
					thumbnailLoader.DisplayImage(cropPath3, view);
				}
				break;
			}
			return view;
		}
	}

	/**
	 * Skipped while the activity is finishing. Clearing the field means the next showLoadingDialog
	 * builds a new dialog.
	 */
	private void dismissLoadingDialog() {
		if (!isFinishing() && loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Builds the dialog lazily on first use and reuses it after that. It is not cancelable, so it
	 * stays until dismissLoadingDialog runs.
	 */
	private void showLoadingDialog()	{
		if (!isFinishing()) {

			if (loadingDialog == null) {

				ImageView img = new ImageView(this);
				img.setBackgroundResource(R.drawable.ic_loading_n1);
				Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_custom_progress_dialog);
				img.startAnimation(anim);

				loadingDialog = new Dialog(this);
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				loadingDialog.setContentView(img);

				Window window = loadingDialog.getWindow();
				window.setBackgroundDrawableResource(android.R.color.transparent);

				loadingDialog.setCancelable(false);
				window.setGravity(Gravity.CENTER);
			}

			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show();
			}
		}
	}

	@Override
	protected void onPause() {
		PreferenceHandler.setBoolPreferences(context, "PREF_HAIR_CROP", true);
		
		if (ClientSocket.isConnected) {
			ClientSocket.disconnect();
		}
		
		super.onPause();
	}

}
