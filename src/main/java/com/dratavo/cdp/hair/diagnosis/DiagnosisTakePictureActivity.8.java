package com.dratavo.cdp.hair.diagnosis;

import android.util.Log;
import android.widget.Button;
import android.widget.RadioGroup;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.BaseActivity;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DiagnosisTakePictureActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public WifiConnectedStatus wifiStatus;
    public Button saveButton;
    public int tabMode;
    public Runnable decoderRunnable;
    public Runnable captureRunnable;
    public ArrayBlockingQueue<byte[]> frameQueue;
    public final int maxFrameIndex;
    public int[] pixelBuffer;
    public int frameCount;
    public int frameIndex;

    /**
     * Worker that drains the frame queue returned by getFrameQueue2 and fans each payload out to
     * the display, frame and preview queues, then draws one display frame per loop pass.
     */
    public class DataInputThread extends Thread {
        @Override
        public void run() {
            byte[] message = null;

            try {
                byte[] payload;
                int index = 0;
                // Thread.interrupted() clears the interrupt flag, while the later isInterrupted()
                // checks leave it set. Either way the loop ends and the finally block runs.
                while (!Thread.interrupted()) {
                    // The lock on the input queue is held through every offer below, so other
                    // threads locking it wait up to about 3 ms per message.
                    synchronized (getFrameQueue2(DiagnosisTakePictureActivity.this)) {
                        // The 1 ms poll keeps the loop moving, so drawing still happens when no
                        // input arrives.
                        message = (byte[]) getFrameQueue2(DiagnosisTakePictureActivity.this).poll(1, TimeUnit.MILLISECONDS);
                        if (message != null && message.length > 0) {
                            // The first four bytes hold the frame index (big-endian), the rest is the frame
                            index = (((int) message[0] & 0xFF) << 24) + (((int) message[1] & 0xFF) << 16)
                                    + (((int) message[2] & 0xFF) << 8) + (((int) message[3] & 0xFF) << 0);
                            // Holds only the bytes after the 4-byte index. For example, a 10-byte
                            // message gives a 6-byte payload with index 0x00000102 = 258.
                            payload = new byte[message.length - 4];

                            for(int inx = 4; inx < message.length; inx++){
                                payload[inx-4] = message[inx];
                            }

                            // When the input queue is backed up, only frames with index 0 are passed on
                            if (getFrameQueue2(DiagnosisTakePictureActivity.this).size() >= getCurrentIndex(DiagnosisTakePictureActivity.this)) {
                                if (index == 0) {
                                    // The same payload array goes to all three queues, so a
                                    // consumer that edits it changes what the others see.
                                    boolean result = getDisplayQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                    // A failed offer drops the frame for this queue only, with no
                                    // retry. The short sleep then yields before the next queue is
                                    // tried.
                                    if (!result) {
                                        if (Thread.currentThread().isInterrupted())
                                            break;
                                        Thread.sleep(1);
                                    }
                                }
                            } else {
                                boolean result = getDisplayQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                if (!result) {
                                    if (Thread.currentThread().isInterrupted())
                                        break;
                                    Thread.sleep(1);
                                }
                            }

                            // The backlog is checked again before each queue, so a size change
                            // between checks can route one frame to some queues and not others.
                            if (getFrameQueue2(DiagnosisTakePictureActivity.this).size() >= getCurrentIndex(DiagnosisTakePictureActivity.this)) {
                                if (index == 0) {
                                    boolean result = getFrameQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                    if (!result) {
                                        if (Thread.currentThread().isInterrupted())
                                            break;
                                        Thread.sleep(1);
                                    }
                                }
                            } else {
                                boolean result = getFrameQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                if (!result) {
                                    if (Thread.currentThread().isInterrupted())
                                        break;
                                    Thread.sleep(1);
                                }
                            }

                            if (getFrameQueue2(DiagnosisTakePictureActivity.this).size() >= getCurrentIndex(DiagnosisTakePictureActivity.this)) {
                                if (index == 0) {
                                    boolean result = getPreviewQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                    if (!result) {
                                        if (Thread.currentThread().isInterrupted())
                                            break;
                                        Thread.sleep(1);
                                    }
                                }
                            } else {
                                boolean result = getPreviewQueue(DiagnosisTakePictureActivity.this).offer(payload, 1, TimeUnit.MILLISECONDS);
                                if (!result) {
                                    if (Thread.currentThread().isInterrupted())
                                        break;
                                    Thread.sleep(1);
                                }
                            }
                        }
                    }

                    // This poll runs outside the lock, so drawing never blocks the input side. At
                    // most one frame is drawn per pass.
                    getLiveView(DiagnosisTakePictureActivity.this).frameData = (byte[]) getDisplayQueue(DiagnosisTakePictureActivity.this).poll(1, TimeUnit.MILLISECONDS);
                    if (getLiveView(DiagnosisTakePictureActivity.this).frameData != null) {
                        getLiveView(DiagnosisTakePictureActivity.this).draw();
                    } else {
                        if (Thread.currentThread().isInterrupted())
                            break;
                        Thread.sleep(1);
                    }
                }
            } catch (InterruptedException e) {
                Log.i("updateLiveImageThread","Update Thread Exit!!");
            } finally {
                Log.i("updateLiveImageThread","finally in update Thread");
                // The decoder is closed only if the preview was ready, and the flag is cleared so
                // a second exit does not close it again.
                if (isPreviewReady(DiagnosisTakePictureActivity.this)) {
                    getLiveView(DiagnosisTakePictureActivity.this).closeDecoder();
                    setPreviewReady(DiagnosisTakePictureActivity.this, false);
                }
            }
        }
    }
}
