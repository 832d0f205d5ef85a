/*
 * Wraps one MediaScannerConnection that is reused for every call. The first mediaScanning() call
 * creates it. If it is already connected, the path is scanned at once. If not, it connects, and
 * the connected callback scans the stored path. path holds only the latest request, so several
 * calls made before the connection is up end in one scan of the last path.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner {

    public MediaScannerConnection connection;
    public Context context;
    public MediaScannerConnection.MediaScannerConnectionClient connectionClient;
    public String path;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /**
     * 인스턴스 생성
     *
     * @param context 컨텍스트
     */
    public static MediaScanner newInstance(Context context) {
        return new MediaScanner(context);
    }

    /**
     * 미디어스캐닝 수행
     *
     * @param path 미디어 파일경로
     */
    public void mediaScanning(String path) {
        // The connection and its client are created once and kept for later calls.
        if (connection == null) {
            connectionClient = new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    // Reads the connection and the latest path through the static accessors at
                    // callback time.
                    MediaScanner.getConnection(MediaScanner.this).scanFile(MediaScanner.getPath(MediaScanner.this), null);
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            };
            connection = new MediaScannerConnection(context, connectionClient);
        }
        // Stored before connect() so that the connected callback finds it.
        this.path = path;
        if (connection.isConnected()) {
            connection.scanFile(path, null);
        } else {
            connection.connect();
        }
    }

    public static MediaScannerConnection getConnection(MediaScanner mediaScanner) {
        return mediaScanner.connection;
    }

    public static String getPath(MediaScanner mediaScanner) {
        return mediaScanner.path;
    }

}
