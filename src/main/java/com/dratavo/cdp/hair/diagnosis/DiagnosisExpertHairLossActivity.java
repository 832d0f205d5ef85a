/*
 * Lets the user photograph either the top of the head or the forehead through one shared camera
 * preview, then pick a hair-loss pattern from a grid dialog whose row and column become the result
 * text. The `camera` field is shared by the activity and the inner `CameraPreview`: the preview's
 * surface callbacks open and release it, and every other user checks it for null. `onInit`
 * attaches the preview to the head-top layout. The region buttons move it between the two layouts,
 * and each capture button alternates between taking a picture and discarding it to resume the
 * preview. Each picture callback decodes the JPEG into the matching overlay view.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;

import java.io.IOException;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class DiagnosisExpertHairLossActivity extends BaseActivity{

	/**
	 * Non-null only while the preview surface exists and opening succeeded, so every caller tests
	 * it before use.
	 */
	private Camera camera = null;
	/**
	 * Set to this activity in `onInit` and used as the `Context` for intents, the dialog and the
	 * preview.
	 */
	private Context activity = null;
	/**
	 * A single preview view that is moved between the head-top and forehead layouts rather than
	 * duplicated.
	 */
	private CameraPreview camerapreview;
	private RelativeLayout layout_headtop;
	private RelativeLayout layout_forehead;
	private ViewWithHeadTop img_take_headtop;
	private ImageView img_bg_guide_headtop;
	private ImageView img_guide_headtop;
	private ViewWithforehead img_take_forehead;
	private ImageView img_bg_guide_forehead;
	private ImageView img_guide_forehead;
	private Button button_initguide_headtop;
	private Button button_initguide_forehead;
	private Button button_capture_headtop;
	private Button button_capture_forehead;
	private TextView mResultText;
	
	
	private void resetImage(ImageView imageView) {
	}

	/**
	 * Receives the JPEG bytes requested by `takePicture2` and shows the decoded bitmap in the
	 * head-top overlay with touch enabled. Android stops the preview after a picture, so the
	 * preview stays frozen until the capture button is pressed again.
	 */
	private PictureCallback headtoppicturecallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

			img_take_headtop.setVisibility(View.VISIBLE);
			img_take_headtop.setBackgroundBmp(bmp);
			img_take_headtop.canTouch(true);
			img_bg_guide_headtop.setImageResource(R.drawable.bg_expert_select_headtop);
		}
	};

	/**
	 * Same as the head-top callback for the forehead overlay. Here the background switches to
	 * `bg_expert_guide_forehead`, while retaking in `onClick` sets `bg_expert_forehead`.
	 */
	private PictureCallback foreheadpicturecallback = new PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

			img_take_forehead.setVisibility(View.VISIBLE);
			img_take_forehead.setBackgroundBmp(bmp);
			img_take_forehead.canTouch(true);
			img_bg_guide_forehead.setImageResource(R.drawable.bg_expert_guide_forehead);
		}
	};

	/**
	 * Ties the camera's lifetime to its surface. Removing this view from a layout destroys the
	 * surface and releases the camera, and adding it back creates a surface and opens the camera
	 * again.
	 */
	public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

		private SurfaceHolder holder;

		@SuppressWarnings("deprecation")
		public CameraPreview(Context context) {
			super(context);
			
			holder = getHolder();
			holder.addCallback(this);
			
			// Older Android versions need this buffer type for a camera preview surface; newer
			// ones set it automatically.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		/**
		 * Returns false and does nothing when no camera is open; the callers in `onClick` ignore
		 * the result.
		 */
		public boolean takePicture2(PictureCallback pictureCallback) {
			if(camera != null){
				camera.takePicture(null, null, pictureCallback);
				return true;
			}
			return false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			// Can arrive after a failed open, when the field is still null.
			if(camera == null) return;
			try {
				Camera.Parameters parameters = camera.getParameters();

				// Requests a preview exactly the size of the surface, which the camera may reject.
				parameters.setPreviewSize(w, h);
				try {
					camera.setParameters(parameters);
				} catch (RuntimeException e) {
					// The surface size is not a supported preview size; the current size is kept.
					e.printStackTrace();
				}
				// An `IOException` here stops and releases the camera and clears the field, so
				// later null checks treat it as closed.
				camera.setPreviewDisplay(holder);
				camera.startPreview();

			} catch (IOException e) {
				if(camera != null){
					camera.stopPreview();
					camera.release();
					camera = null;
				}
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// Opens only once per surface. If `Camera.open()` finds no back camera it returns
				// null, the next call throws, and the catch leaves the field null.
				if(camera == null){
					camera = Camera.open();
					Camera.Parameters param = camera.getParameters();
					camera.setParameters(param);
					camera.setPreviewDisplay(holder);
				}
			} catch (Exception e) {
				if(camera != null){
					camera.release();
					camera = null;
				}
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here frees the device so that the next `surfaceCreated`, after the preview
			// is re-added, can open it again.
			if(camera != null){
				camera.release();
				camera = null;
			}
		}
	}
	

	/**
	 * Twenty-four cell ids in the order the dialog listener uses, four per row over six rows; the
	 * listener keeps an identical list, so both must change together.
	 */
	private int[] mHairLossIds = { R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13,
			R.id.img_hairloss14, R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23, R.id.img_hairloss24,
			R.id.img_hairloss31, R.id.img_hairloss32, R.id.img_hairloss33, R.id.img_hairloss34, R.id.img_hairloss41,
			R.id.img_hairloss42, R.id.img_hairloss43, R.id.img_hairloss44, R.id.img_hairloss51, R.id.img_hairloss52,
			R.id.img_hairloss53, R.id.img_hairloss54, R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63,
			R.id.img_hairloss64 };

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_back:
			startActivity(new Intent(activity, 	DiagnosisSelectProgramActivity.class));
			finish();
			break;

		case R.id.btn_capture_headtop:
			// When a photo is showing, this press discards it and restarts the frozen preview;
			// otherwise it hides the guide and takes a picture.
			if(img_take_headtop.isShown()){
				img_guide_headtop.setVisibility(View.VISIBLE);
				img_take_headtop.setVisibility(View.GONE);
				img_bg_guide_headtop.setImageResource(R.drawable.bg_expert_guide_headtop);
				if(camera != null) camera.startPreview();
			}else{
				img_guide_headtop.setVisibility(View.GONE);
				camerapreview.takePicture2(headtoppicturecallback);
			}
			break;

		case R.id.btn_capture_forehead:
			if(img_take_forehead.isShown()){
				img_guide_forehead.setVisibility(View.VISIBLE);
				img_take_forehead.setVisibility(View.GONE);
				img_bg_guide_forehead.setImageResource(R.drawable.bg_expert_forehead);
				if(camera != null) camera.startPreview();
			}else{
				img_guide_forehead.setVisibility(View.GONE);
				camerapreview.takePicture2(foreheadpicturecallback);
			}
			break;

		case R.id.btn_headtop:
			// Any child in this layout is taken to mean the preview is already here, so the
			// layouts must hold nothing else. Otherwise the preview moves over, which releases and
			// reopens the camera, and the other region's buttons and overlay touch are switched
			// off.
			if(layout_headtop.getChildCount() > 0) return;
			img_take_headtop.setVisibility(View.GONE);
			button_capture_headtop.setEnabled(true);
			button_initguide_headtop.setEnabled(true);
			button_capture_forehead.setEnabled(false);
			button_initguide_forehead.setEnabled(false);
			layout_forehead.removeAllViews();
			layout_headtop.addView(camerapreview);
			img_guide_headtop.setVisibility(View.VISIBLE);
			img_bg_guide_headtop.setImageResource(R.drawable.bg_expert_guide_headtop);
			img_take_forehead.canTouch(false);
			break;

		case R.id.btn_forehead:
			if(layout_forehead.getChildCount() > 0) return;
			img_take_forehead.setVisibility(View.GONE);
			button_capture_forehead.setEnabled(true);
			button_initguide_forehead.setEnabled(true);
			button_capture_headtop.setEnabled(false);
			button_initguide_headtop.setEnabled(false);
			layout_headtop.removeAllViews();
			layout_forehead.addView(camerapreview);
			img_guide_forehead.setVisibility(View.VISIBLE);
			img_bg_guide_forehead.setImageResource(R.drawable.bg_expert_forehead);
			img_take_headtop.canTouch(false);
			break;

		case R.id.btn_init_guide_headtop:
			img_take_headtop.setinit();
			break;

		case R.id.btn_init_guide_forehead:
			img_take_forehead.setinit();
			break;

		case R.id.btn_auto_hairloss:
			LayoutInflater inflater = getLayoutInflater();
			// Inflated without a parent; the dialog becomes its container through
			// `setContentView`.
			LinearLayout layout_dialog = (LinearLayout) inflater.inflate(R.layout.layout_diagnosis_expert_result_hairloss,
					null);
			final Dialog dialogExpertHairlossPopup = new Dialog(activity);
			
			dialogExpertHairlossPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogExpertHairlossPopup.setContentView(layout_dialog);
			// Keeps the dialog open on outside touches so that it closes only after a cell is
			// picked, or by the back key.
			dialogExpertHairlossPopup.setCanceledOnTouchOutside(false);
			
			Window window = dialogExpertHairlossPopup.getWindow();
			window.setGravity(Gravity.CENTER);
			dialogExpertHairlossPopup.show();
			
			// Listeners are attached after `show()`. Each listener captures its own cell id to
			// find its index when clicked.
			for(final int id : mHairLossIds) {
				View img = dialogExpertHairlossPopup.findViewById(id);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int[] image_id = { R.id.img_hairloss11, R.id.img_hairloss12, R.id.img_hairloss13,
								R.id.img_hairloss14, R.id.img_hairloss21, R.id.img_hairloss22, R.id.img_hairloss23,
								R.id.img_hairloss24, R.id.img_hairloss31, R.id.img_hairloss32, R.id.img_hairloss33,
								R.id.img_hairloss34, R.id.img_hairloss41, R.id.img_hairloss42, R.id.img_hairloss43,
								R.id.img_hairloss44, R.id.img_hairloss51, R.id.img_hairloss52, R.id.img_hairloss53,
								R.id.img_hairloss54, R.id.img_hairloss61, R.id.img_hairloss62, R.id.img_hairloss63,
								R.id.img_hairloss64 };
	
						// Parallel to `image_id`, so index i gives the highlighted and plain icons
						// for cell i; the first column of rows two to six reuses the `ic_male_m1`
						// icons.
						int[] resource_id_selected = { R.drawable.ic_female1_s, R.drawable.ic_female2_s, R.drawable.ic_female3_s,
								R.drawable.ic_female4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_m2_s,
								R.drawable.ic_male_m3_s, R.drawable.ic_male_m4_s, R.drawable.ic_male_m1_s,
								R.drawable.ic_male_o2_s, R.drawable.ic_male_o3_s, R.drawable.ic_male_o4_s,
								R.drawable.ic_male_m1_s, R.drawable.ic_male_u2_s, R.drawable.ic_male_u3_s,
								R.drawable.ic_male_u4_s, R.drawable.ic_male_m1_s, R.drawable.ic_male_complex2_s,
								R.drawable.ic_male_complex3_s, R.drawable.ic_male_complex4_s, R.drawable.ic_male_m1_s,
								R.drawable.ic_male_alopecia2_s, R.drawable.ic_male_alopecia3_s,
								R.drawable.ic_male_alopecia4_s };
	
						int[] resource_id_unselected = { R.drawable.ic_female1_n, R.drawable.ic_female2_n,
								R.drawable.ic_female3_n, R.drawable.ic_female4_n, R.drawable.ic_male_m1_n,
								R.drawable.ic_male_m2_n, R.drawable.ic_male_m3_n, R.drawable.ic_male_m4_n,
								R.drawable.ic_male_m1_n, R.drawable.ic_male_o2_n, R.drawable.ic_male_o3_n,
								R.drawable.ic_male_o4_n, R.drawable.ic_male_m1_n, R.drawable.ic_male_u2_n,
								R.drawable.ic_male_u3_n, R.drawable.ic_male_u4_n, R.drawable.ic_male_m1_n,
								R.drawable.ic_male_complex2_n, R.drawable.ic_male_complex3_n, R.drawable.ic_male_complex4_n,
								R.drawable.ic_male_m1_n, R.drawable.ic_male_alopecia2_n, R.drawable.ic_male_alopecia3_n,
								R.drawable.ic_male_alopecia4_n };
	
						// The clicked id always comes from the same 24 ids, so j ends between 0
						// and 23.
						int j = -1;
						// Resets every cell to its plain icon, then highlights only the clicked
						// one, so only one cell appears selected at a time.
						for (int i = 0; i < resource_id_selected.length; i++) {
							ImageView imgHairloss = (ImageView)dialogExpertHairlossPopup.findViewById(image_id[i]);
							imgHairloss.setImageResource(resource_id_unselected[i]);
	
							if(id == image_id[i]){
								j = i;
								imgHairloss.setImageResource(resource_id_selected[i]);
							}
						}
	
						// Indices follow the row-major order of the 24 ids: four columns per row,
						// six rows. For example, index 6 (img_hairloss23) gives X = 6 % 4 = 2 and
						// Y = 6 / 4 = 1. Y must stay below the six hairTypes entries and X below
						// the four hairStages entries.
						final int mTalmoSelectX = j%4;
						final int mTalmoSelectY = j/4;
						String hairStages[] = {
								getString(R.string.txthairlevel1_2),
								getString(R.string.txthairlevel2_2),
								getString(R.string.txthairlevel3_2),
								getString(R.string.txthairlevel4_2)};
						String hairTypes[] = {
								getString(R.string.txthairtype1) + " ",
								getString(R.string.txthairtype2) + " ",
								getString(R.string.txthairtype3) + " ",
								getString(R.string.txthairtype4) + " ",
								getString(R.string.txthairtype5) + " ",
								getString(R.string.txthairtype6) + " "};
						// The trailing space in each type string separates it from the stage,
						// giving "[ type stage ]".
						String resultString = "[ " +
								hairTypes[mTalmoSelectY] +
								hairStages[mTalmoSelectX] + " ]";
						mResultText.setText(resultString);
						Log.d("TEST", "mTalmoSelectX:"+mTalmoSelectX + " mTalmoSelectY:" + mTalmoSelectY);
						// Dismissing after 500 ms leaves the highlighted cell visible briefly. The
						// `Handler` is created on the UI thread, so `dismiss` runs there too.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								dialogExpertHairlossPopup.dismiss();
							}
						}, 500);
					}
				});
			}			
			break;

		// Returns to the main screen and finishes this activity so it is not left on the back
		// stack.
		case R.id.btn_to_main:
			startActivity(new Intent(activity, MainActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Holds a cell's position, size and selection flag as plain public fields.
	 */
	public class HairCell {
        public int x;
        public int y;
        public int size;
        public boolean selected;
        
        public HairCell(int x, int y, int size, boolean selected){
                this.x = x;
                this.y = y;
                this.size = size;
                this.selected = selected;
        }
    }
	
    /**
     * Wraps a `LinkedList` of cells, created empty by the constructor.
     */
    public class HairCellList {
            public LinkedList<HairCell> cells = new LinkedList<HairCell>();
            
            public HairCellList(){
            }
    }
	
    /**
     * Holds the four edges of a rectangle as plain public fields.
     */
    public class HairRegion {
        public int left;
        public int top;
        public int right;
        public int bottom;
        
        public HairRegion(int left, int top, int right, int bottom){
        	this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
    
	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_diagnosis_expert_hairloss;
	}

	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	/**
	 * `onInit` looks up all its views by id, so this layout must contain every id it searches for.
	 */
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_diagnosis_expert_hairloss;
	}

	/**
	 * Runs after the content view is set. The camera is not opened here but later, when the
	 * preview's surface is created after the `addView` below.
	 */
	@Override
	public void onInit() {
		
		activity = this;

		layout_headtop = (RelativeLayout) findViewById(R.id.layout_headtop);
		layout_forehead = (RelativeLayout) findViewById(R.id.layout_forehead);

		img_guide_headtop = (ImageView) findViewById(R.id.img_guide_headtop);
		img_guide_forehead = (ImageView) findViewById(R.id.img_guide_forehead);

		img_take_headtop = (ViewWithHeadTop) findViewById(R.id.img_take_headtop);
		img_take_forehead = (ViewWithforehead) findViewById(R.id.img_take_forehead);

		img_bg_guide_headtop = (ImageView) findViewById(R.id.img_bg_guide_headtop);
		img_bg_guide_forehead = (ImageView) findViewById(R.id.img_bg_guide_forehead);
		mResultText = ((TextView)findViewById(R.id.txt_result_description));

		camerapreview = new CameraPreview(activity);
		// Tapping the preview starts autofocus; the focus result is ignored, and the tap does
		// nothing without an open camera.
		camerapreview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(camera == null) return;
				camera.autoFocus(new AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
					}
				});
			}
		});
		// Head top is the starting region; a first press of the head-top button therefore returns
		// early because of the child-count check.
		layout_headtop.addView(camerapreview);

		button_initguide_headtop = (Button) findViewById(R.id.btn_init_guide_headtop);
		button_initguide_forehead = (Button) findViewById(R.id.btn_init_guide_forehead);
		button_capture_headtop = (Button) findViewById(R.id.btn_capture_headtop);
		button_capture_forehead = (Button) findViewById(R.id.btn_capture_forehead);
	}
}
