/*
 * Two static helpers. decodeFile reads an image file scaled down by a power of two, keeping both
 * sides at or above a given size. getBytesFromInputStream reads a whole InputStream into a byte
 * array of exactly the length read.
 */
package com.dratavo.cdp.hair.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class JImageUtils {

    /**
     * The first pass reads only the bounds. The scale doubles while halving both sides keeps them
     * at or above col. For example, 2000x1500 with col 400 becomes 1000x750, which gives scale 2.
     * Halving again would make the height 375, which is below 400. A missing file returns null.
     */
    public static Bitmap decodeFile(String file, int col){
    	File f = new File(file);
        Bitmap bitmap = null;
        // decode image size
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;	//처음 인식시에는 파일 크기만 확인
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = col;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE){
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            //decode an image with the scale.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;	// 정수로 제곱값에 대응함.
            o2.inPurgeable = true;
            o2.inDither = true;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
        } catch (FileNotFoundException e) {
        }
        
        return bitmap;
    }
    
    /**
     * Reads 8 KB chunks into a 512 KB buffer. When the total passes the buffer's length, the
     * buffer grows by 512 KB. A chunk is never more than 8192 bytes, so one growth step is always
     * enough. On IOException it keeps and returns whatever was read so far.
     */
    public static byte[] getBytesFromInputStream(InputStream is) {
		final int HALF_MEGABYTE = 1024 * 512;
    	final int MAX_BUFFER = 8192;
    	int bytesRead;
	    int bufferSize = HALF_MEGABYTE;			
	    byte[] buffer = new byte[bufferSize];
	    byte[] buffer8k = new byte[MAX_BUFFER];
	    int totCnt = 0;
	    
	    try {
	    	while ( (bytesRead = is.read(buffer8k)) >= 0 ) {
	    		totCnt += bytesRead;
	    		
	    		// Only the bytes already filled before this chunk (totCnt - bytesRead) are copied
	    		// into the larger array.
	    		if(totCnt > buffer.length) {
	    			final byte[] bytesTmp = new byte[buffer.length + HALF_MEGABYTE];
	    			System.arraycopy(buffer, 0, bytesTmp, 0, totCnt-bytesRead);
	    			buffer = bytesTmp;
	    		}
	    		System.arraycopy(buffer8k, 0, buffer, totCnt-bytesRead, bytesRead);
	    	}
		} catch (IOException e) {
			e.printStackTrace();
		}
	    // buffer copy to resulBytes
	    byte[] resulBytes = new byte[totCnt];
	    System.arraycopy(buffer, 0, resulBytes, 0, totCnt);
	    return resulBytes;
	}
}
