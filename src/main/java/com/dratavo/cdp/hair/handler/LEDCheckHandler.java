/*
 * Watches the LiveView picture for change on a background thread. Each round grabs a frame into a
 * temp JPEG and reduces it to a small edge map. It then adds up the change against the previous
 * map, kept in recentPixels. The Handler gets msgChanged after two busy rounds in a row and
 * msgStable after four quiet rounds in a row. The constructor sets running, and onStopCheking()
 * clears it to end the loop.
 */
package com.dratavo.cdp.hair.handler;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.dratavo.cdp.hair.LiveView;

import java.io.File;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.highgui.Highgui;
import org.opencv.imgproc.Imgproc;

public class LEDCheckHandler extends Thread implements Runnable {
	public String storageDir = Environment.getExternalStorageDirectory() + File.separator + "System";
    public String tempDir = storageDir + File.separator + "temp";
    public String ledOffImagePath = tempDir + File.separator + "led_off.jpg";
    
    /**
     * What codes sent to the Handler by run().
     */
    public final int msgStable = 11111;
    public final int msgChanged = 10101;

    public LiveView liveView;
    public boolean running = false;
    public Handler handler;
    
    /**
     * The pause between rounds is 2000 one-millisecond sleeps, so a cleared running flag stops the
     * thread within about a millisecond.
     */
    public final int sleepIterations = 2000;
    public final int stableLimit = 2;
    public int diffCount = 0;
	public int sameCount = 0;
	public byte[] recentPixels = null;
	
	public LEDCheckHandler(LiveView liveView, Handler handler){
		this.liveView = liveView;
		this.running = true;
		this.handler = handler;
		
		if(!new File(tempDir).exists()) new File(tempDir).mkdirs();
	    
	}
	
	/**
	 * Three pyrDown calls cut each side to one eighth, so 640x480 becomes 80x60. The frame is then
	 * turned to grayscale, and the x and y Sobel gradients are blended half and half. The first
	 * call only stores a baseline and returns 0. Later calls add up the absolute pixel differences
	 * and replace the baseline. A failed grab returns -1, which run() counts as a quiet round.
	 */
	private int computeImageDiff(){
		 	if(liveView.onGrabCapture(ledOffImagePath) == -1) return -1;
		 	Mat colorImage = Highgui.imread(ledOffImagePath);
		 	Mat halfIm = new Mat();
	        Imgproc.pyrDown(colorImage, halfIm);
	        colorImage.release();
	        Mat quarterIm = new Mat();
	        Imgproc.pyrDown(halfIm, quarterIm);
	        halfIm.release();
	        Mat prevIm = new Mat();
	        Imgproc.pyrDown(quarterIm, prevIm);
	        quarterIm.release();
	        int cols = prevIm.cols();
	        int rows = prevIm.rows();
	        Mat img = new Mat();
	        Imgproc.cvtColor(prevIm, img, Imgproc.COLOR_BGR2GRAY);
	        prevIm.release();
	        Mat grad_x = new Mat();
	        Mat grad_y = new Mat();
	        Imgproc.Sobel(img, grad_x, CvType.CV_16S, 1, 0);
	        Core.convertScaleAbs(grad_x, grad_x);
	        Imgproc.Sobel(img, grad_y, CvType.CV_16S, 0, 1);
	        Core.convertScaleAbs(grad_y, grad_y);
	        Core.addWeighted(grad_x, 0.5, grad_y, 0.5, 0, img);
	        // Grayscale has one channel, so the index cols * i + j covers every value.
	        int pixelCount = (int) (img.total() * img.channels());
	        grad_x.release();
	        grad_y.release();
	        int diff = 0;
	        if(recentPixels == null){
	        	recentPixels = new byte[pixelCount];
	        	img.get(0, 0, recentPixels);
	        	
	        }else{
	        	int nextValue = 0;
	        	int pixelIndex = 0;
	        	byte[] nextPixels = new byte[pixelCount];
	        	img.get(0, 0, nextPixels);
	        	for (int i = 0; i < rows; i++) {
	                for (int j = 0; j < cols; j++) {
	                	pixelIndex = cols * i + j;
	                	// Java bytes are signed, so adding 256 maps negative values back to 0 to
	                	// 255. For example, -1 becomes 255.
	                	nextValue = nextPixels[pixelIndex] < 0 ? nextPixels[pixelIndex] + 256 : nextPixels[pixelIndex];
	                	int recentValue = recentPixels[pixelIndex] < 0 ? recentPixels[pixelIndex] + 256 : recentPixels[pixelIndex];
	                	nextValue = Math.abs(nextValue - recentValue);
	                	diff += nextValue;
	                	recentPixels[pixelIndex] = nextPixels[pixelIndex];
	                }
	            }
	        }
	        img.release();
	        colorImage.release();
	        return diff;
	}
	public void onStopCheking(){
		running = false;
	}
	
	@Override
	public void run() {
		 while (running) {
		 	if(Thread.currentThread().isInterrupted()) break;
		 	int diff = computeImageDiff();
		        // A sum above 15000 is a busy round. The first busy round moves diffCount to 1,
		        // and the second sends msgChanged and resets the count.
		        if (diff > 15000) {
		        	//has moved 
		        	sameCount = 0;
		        	Log.d("TEST", "diffCount: " + diffCount);
		        	if(diffCount > 0){
		        		handler.sendEmptyMessage(msgChanged);
		        		diffCount = 0;
		        	}else{
		        		diffCount ++;
		        	}
		        } else {
		        	diffCount = 0;
		        	Log.d("TEST", "sameCount: " + sameCount);
		        	// sameCount goes 0, 1, 2, 3, so the fourth quiet round in a row sends
		        	// msgStable.
		        	if(sameCount > stableLimit){
		        		handler.sendEmptyMessage(msgStable);
		        		sameCount = 0;
		        	}else{
		        		sameCount ++;
		        	}
		        }
		       
		        // An interrupt during these sleeps is caught, and that clears the interrupt flag,
		        // so running is what ends the loop here.
		        for(int i=0; i<sleepIterations; i++){
		        	if(!running) return;
		        	try {
 						Thread.sleep(1);
 					} catch (InterruptedException e) {
 						e.printStackTrace();
 					}
		        }
		
		    }

	}

}
