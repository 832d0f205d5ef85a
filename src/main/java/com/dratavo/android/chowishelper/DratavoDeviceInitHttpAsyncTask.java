/*
 * Registers a device by POSTing a form-encoded body with user_email, optic_no and serial_no to a
 * fixed endpoint on a background thread. The callback drives the flow. onPreExecute calls
 * onB2CPreRequest and then takes the data map from onB2CRequestJsonData on the UI thread.
 * doInBackground sends the data and stores the HTTP status in responseCode. onPostExecute calls
 * onB2CRequestContents for status 200 or 201 and onB2CCancelRequest otherwise; it does not pass
 * the body string on to the callback.
 */
package com.dratavo.android.chowishelper;

import android.app.Dialog;
import android.os.AsyncTask;

import com.dratavo.b2c.DratavoB2CConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class DratavoDeviceInitHttpAsyncTask extends AsyncTask<String, Integer, String> implements DratavoB2CConstant {

    public DratavoDeviceInitHttpAsyncTaskCallback callback = null;
    /**
     * Stays -1 when no status is read, either because the request was skipped or because an
     * exception was thrown first, so onPostExecute takes the cancel path.
     */
    public int responseCode = -1;
    public HashMap<String, Object> requestData = null;

    public interface DratavoDeviceInitHttpAsyncTaskCallback {
        void onB2CPreRequest();
        HashMap<String, Object> onB2CRequestJsonData();
        void onB2CRequestContents();
        void onB2CCancelRequest();
    }

    public DratavoDeviceInitHttpAsyncTask(DratavoDeviceInitHttpAsyncTaskCallback callback) {
        this(callback, null);
    }

    public DratavoDeviceInitHttpAsyncTask(DratavoDeviceInitHttpAsyncTaskCallback callback,
                                         Dialog dialog) {
        this.callback = callback;
    }

    @Override
    public void onCancelled() {
        if (callback != null) callback.onB2CCancelRequest();
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onB2CPreRequest();
            // A null map makes doInBackground skip the request and return null.
            requestData = callback.onB2CRequestJsonData();
        }
    }

    @Override
    public String doInBackground(String... cmd) {
        String httpPostUrl = "http://api.device-service.example/CASP/DermobellaSkin/device/add";
        byte[] result = null;
        String str = null;
        HttpURLConnection conn = null;

        if (callback != null && requestData != null) {
            try {
                URL url = new URL(httpPostUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                String requestParam = null;

                String userEmail = (String) requestData.get("user_email");
                String opticNo = (String) requestData.get("optic_no");
                // A missing key yields null, and String.valueOf turns it into the literal text
                // "null", so the body would contain serial_no=null.
                String serialNo = (String) requestData.get("serial_no");

                // form body: values are URL-encoded so characters like '+' or '&' survive
                requestParam = new StringBuffer().append("user_email").append("=").append(URLEncoder.encode(String.valueOf(userEmail), "UTF-8")).append("&")
                        .append("optic_no").append("=").append(URLEncoder.encode(String.valueOf(opticNo), "UTF-8")).append("&")
                        .append("serial_no").append("=").append(URLEncoder.encode(String.valueOf(serialNo), "UTF-8")).toString();

                PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                out.write(requestParam);
                // The flush sends the body before getResponseCode, which is what triggers the
                // exchange.
                out.flush();

                responseCode = conn.getResponseCode();
                if (responseCode == 200 || responseCode == 201) {
                    result = readStream(conn.getInputStream());
                } else {
                    if (conn.getErrorStream() != null)
                        result = readStream(conn.getErrorStream());
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }

            if (result != null)
                str = new String(result);
        }
        return str;
    }

    @Override
    public void onPostExecute(String json) {
        // Only the status decides the outcome here; the json argument is not inspected.
        if (responseCode == 200 || responseCode == 201) callback.onB2CRequestContents();
        else callback.onB2CCancelRequest();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. If an IOException occurs, any
     * partial data is dropped and null is returned.
     */
    private byte[] readStream(InputStream in) {
        byte[] body = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int nReadCnt = 0;

        try {

            while ( (nReadCnt = in.read(buffer)) != -1) {
                out.write(buffer, 0, nReadCnt);
            }

            body = out.toByteArray();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return body;
    }

}
