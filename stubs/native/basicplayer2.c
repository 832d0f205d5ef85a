/*
 * Stands in for libbasicplayer2.so, the native video decoder library behind LiveView
 * (com.dratavo.cdp.hair.LiveView: initFFMPEG, initDecoder, renderFrame, closeDecoder).
 * It decodes nothing: the frames it gets are the raw ones the handset stand-in sends, RGB565
 * little-endian, width x height as given to initDecoder. renderFrame scales a frame to the Bitmap's
 * size and stores it with Bitmap.setPixels (called through JNI), which works on a device, under
 * Robolectric's native graphics and under its legacy Bitmap shadow (whose copyPixelsFromBuffer only
 * accepts 4-byte-per-pixel bitmaps, and LiveView's bitmap is RGB_565).
 * If a frame still carries the app's 4-byte frame-type prefix, the last width*height*2 bytes are used.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *        -o libbasicplayer2.so basicplayer2.c
 */
#include <jni.h>
#include <stdlib.h>

static int frameWidth;
static int frameHeight;

JNIEXPORT jint JNICALL Java_com_dratavo_cdp_hair_LiveView_initFFMPEG(JNIEnv *env, jobject thiz)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dratavo_cdp_hair_LiveView_initDecoder(JNIEnv *env, jobject thiz,
		jint codecId, jint outWidth, jint outHeight, jbyteArray extradata, jint extradataSize)
{
	if (outWidth <= 0 || outHeight <= 0)
		return -1;
	frameWidth = outWidth;
	frameHeight = outHeight;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dratavo_cdp_hair_LiveView_renderFrame(JNIEnv *env, jobject thiz,
		jobject bitmap, jbyteArray srcData, jint srcLength)
{
	int frameBytes = frameWidth * frameHeight * 2;
	if (bitmap == NULL || srcData == NULL || frameBytes == 0 || srcLength < frameBytes
			|| (*env)->GetArrayLength(env, srcData) < srcLength)
		return -1;

	jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
	jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
	jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
	jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
	if ((*env)->ExceptionCheck(env) || width <= 0 || height <= 0)
		return -1;

	unsigned char *frame = malloc(frameBytes);
	jint *pixels = malloc(sizeof(jint) * width * height);
	if (frame == NULL || pixels == NULL) {
		free(frame);
		free(pixels);
		return -1;
	}
	(*env)->GetByteArrayRegion(env, srcData, srcLength - frameBytes, frameBytes, (jbyte *) frame);

	for (int y = 0; y < height; y++) {
		const unsigned char *row = frame + (long) (y * frameHeight / height) * frameWidth * 2;
		for (int x = 0; x < width; x++) {
			const unsigned char *p = row + (long) (x * frameWidth / width) * 2;
			unsigned int rgb565 = p[0] | (p[1] << 8);
			unsigned int r = (rgb565 >> 11) & 31, g = (rgb565 >> 5) & 63, b = rgb565 & 31;
			pixels[y * width + x] = (jint) (0xFF000000u | ((r << 3 | r >> 2) << 16)
					| ((g << 2 | g >> 4) << 8) | (b << 3 | b >> 2));
		}
	}
	free(frame);

	jintArray argb = (*env)->NewIntArray(env, width * height);
	if (argb != NULL) {
		(*env)->SetIntArrayRegion(env, argb, 0, width * height, pixels);
		(*env)->CallVoidMethod(env, bitmap, setPixels, argb, 0, width, 0, 0, width, height);
		(*env)->DeleteLocalRef(env, argb);
	}
	free(pixels);
	return (argb == NULL || (*env)->ExceptionCheck(env)) ? -1 : 0;
}

JNIEXPORT void JNICALL Java_com_dratavo_cdp_hair_LiveView_closeDecoder(JNIEnv *env, jobject thiz)
{
	frameWidth = 0;
	frameHeight = 0;
}
