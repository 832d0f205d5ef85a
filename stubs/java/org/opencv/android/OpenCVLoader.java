/*
 * Stand-in for org.opencv.android.OpenCVLoader of OpenCV's Android SDK, which no registry serves
 * (the other OpenCV classes come from org.openpnp:opencv). Like the real one, initDebug() loads
 * the native library "opencv_java" and answers whether it could.
 */
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            System.loadLibrary("opencv_java");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
