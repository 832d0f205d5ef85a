/*
 * Shows live video on a SurfaceView: compressed frame bytes go to a native decoder, which writes
 * each decoded picture into a 640x480 RGB_565 bitmap, and that bitmap is then painted onto the
 * surface through a transform matrix. The constructor starts the native library. initFFDecoder
 * must run before draw renders anything, and surfaceCreated must run before drawing or capturing,
 * because it creates the bitmap. The capture methods save the current bitmap as a JPEG. The zoom
 * setters and the pinch listener rebuild the matrix that draw applies, and busy is true while a
 * draw or capture is running.
 */
package com.dratavo.cdp.hair;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LiveView extends SurfaceView implements SurfaceHolder.Callback {
	public String tag = LiveView.class.getSimpleName();

	public native int initFFMPEG();

	public native int initDecoder(int codecId, int outWidth, int outHeight,
			byte[] extradata, int extradataSize);

	public native int renderFrame(Bitmap bitmap, byte[] srcData, int srcLength);

	public native void closeDecoder();

	public boolean decoderReady = false;
	public boolean busy = false;
	public final int msgCaptureDone = 3;
	public final int msgCaptureDoneAlt = 4;
	public byte[] srcData;
	public int srcLength;
	public int previousWidth = -1;
	public int previousHeight = -1;

	public Handler handler = null;

	static {
		// Loaded in a static initializer so that the native methods are bound before any instance
		// calls them.
		System.loadLibrary("basicplayer2");
	}

	public LiveView(Context context, Handler hdlr) {
		super(context);
		handler = hdlr;
		// A negative result means the native setup failed. The context is then cast to Activity
		// and finished, so this constructor needs an Activity context. Construction still
		// continues after finish is called.
		if (initFFMPEG() < 0) {
			Log.d(tag, "Live Decoder Init Error");
			((Activity) context).finish();
		}
		mMatrix = new Matrix();
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	/**
	 * The extraData array must be non-null because its length is passed as the size. A negative
	 * status is shown in a toast and returned unchanged.
	 */
	public int initFFDecoder(int codecId, int outWidth, int outHeight,
			byte[] extraData) {
		decoderWidth = outWidth;
		decoderHeight = outHeight;
		int stat = initDecoder(codecId, outWidth, outHeight, extraData,
				extraData.length);
		if (stat < 0) {
			Toast.makeText(getContext(), "Init Error: " + stat,
					Toast.LENGTH_LONG).show();
		}
		decoderReady = true;
		return stat;
	}

	public float minScale;
	public float scaleFactor = 1.0f;
	public float baseScaleX = 1.0f;
	public float baseScaleY = 1.0f;
	public Matrix mMatrix;
	/**
	 * These are the reference frame dimensions, matching the bitmap made in surfaceCreated. They
	 * serve as the divisors for device scaling and as the pinch-zoom pivot (320, 240).
	 */
	public final float galleryWidth = 640.0f;
	public final float galleryHeight = 480.0f;
	public SurfaceHolder surfaceHolder;
	public Bitmap frameBitmap;
	public Canvas bitmapCanvas;
	public byte[] frameData;
	public int decoderWidth;
	public int decoderHeight;

	public void captureImage(String path) {
		captureImage(path, false);
	}

	/**
	 * The surface canvas stays locked while the JPEG is written. Exceptions are only printed, so
	 * the Handler receives a message with what 3 (or 4 when useAltMsg is true) and the path as obj
	 * even if the write failed.
	 */
	public void captureImage(String path, boolean useAltMsg) {
		busy = true;
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas(null);
			File file = new File(path);
			OutputStream fOut = null;

			try {
				fOut = new FileOutputStream(file);
				frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		busy = false;
		if (useAltMsg) {
			handler.obtainMessage(msgCaptureDoneAlt, path).sendToTarget();
		} else
			handler.obtainMessage(msgCaptureDone, path).sendToTarget();
	}

	public void draw() {
		busy = true;
		if (decoderReady) {
			Canvas canvas = null;
			try {
				// A result of 0 means a new picture was decoded into frameBitmap. Only then is the
				// surface locked, the view's own drawing done and the bitmap drawn with mMatrix.
				// frameData must be non-null.
				int flag = renderFrame(frameBitmap, frameData, frameData.length);
				if (flag == 0) {
					canvas = surfaceHolder.lockCanvas(null);
					if (canvas != null) {
						super.draw(canvas);
						canvas.drawBitmap(frameBitmap, mMatrix, null);
					}
				}
			} finally {
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

		busy = false;

	}

	/**
	 * Returns -1 when the surface has not yet created the bitmap. Otherwise it returns 0, even
	 * when writing the file fails.
	 */
	public int onGrabCapture(String savePath) {
		if (frameBitmap == null)
			return -1;

		File file = new File(savePath);
		Canvas canvas = null;
		OutputStream fOut = null;

		try {
			canvas = surfaceHolder.lockCanvas(null);
			fOut = new FileOutputStream(file);
			frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
		return 0;
	}

	/**
	 * The argument is ignored. The matrix is always a fixed 1.8x zoom about (320, 240), the centre
	 * of the 640x480 frame.
	 */
	public void setKeratinScale(boolean isZoomIn) {

		mMatrix.reset();
		mMatrix.postScale(1.8f, 1.8f, 320, 240);
	}

	public void setScaleDevice(boolean isZoomIn, int widthDimension,
			int heightDimension) {
		// The frame is stretched to fill the device. For example, 1280x960 gives 1280/640 = 2.0
		// and 960/480 = 2.0.
		float sWidth = (float) widthDimension / galleryWidth;
		float sHeight = (float) heightDimension / galleryHeight;
		Log.d("TEST", "sHeight: " + sWidth);
		Log.d("TEST", "sWidth: " + sHeight);
		mMatrix.reset();
		mMatrix.postScale(sWidth, sHeight);

	}

	public void setSrcData(byte[] srcData, int pLength) {
		this.srcData = srcData;
		this.srcLength = pLength;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		// Created at the fixed 640x480 frame size that the native decoder renders into.
		frameBitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565);
		bitmapCanvas = new Canvas();
		bitmapCanvas.setBitmap(frameBitmap);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	public float focusX;
	public float focusY;
	public float prevFocusX = -1;
	public float prevFocusY = -1;
	public float translateX;
	public float translateY;

	public float width;
	public float height;
	public float xoffset;
	public float yoffset;
	public float newScale;
	public static final int UNSET = -1;
	public int activePointerId = UNSET;
	public ScaleGestureDetector scaleDetector;
	public int startOrientation = 0;

	public class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaleFactor *= detector.getScaleFactor();
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			// On the first scale event after onScaleBegin, the previous focus equals the current
			// one, so the first translation delta is zero.
			if (prevFocusX == UNSET) {
				prevFocusX = focusX;
			}
			if (prevFocusY == UNSET) {
				prevFocusY = focusY;
			}
			translateX += focusX - prevFocusX;
			translateY += focusY - prevFocusY;

			Log.v("Hi Zoom", "Factor:" + scaleFactor);

			// keep the zoom between 1x and 1.5x
			scaleFactor = Math.max(1, Math.min(scaleFactor, 1.5F));

			mMatrix.reset();
			// The base scales set elsewhere are multiplied in so that pinch zoom keeps any device
			// stretch.
			mMatrix.postScale(scaleFactor * baseScaleX, scaleFactor
							* baseScaleY, galleryWidth / 2,
					galleryHeight / 2);
			prevFocusX = focusX;
			prevFocusY = focusY;

			invalidate();
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Resetting to UNSET stops the first onScale of a new gesture from jumping by the
			// distance between the old and new focus points.
			prevFocusX = UNSET;
			prevFocusY = UNSET;
			return true;
		}
	}

}
