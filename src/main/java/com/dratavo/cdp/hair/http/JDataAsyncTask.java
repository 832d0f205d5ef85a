/*
 * Runs one HTTP request on a background thread and reports the outcome to a
 * JDataAsyncTaskCallback. On the UI thread, onPreExecute asks the callback for a parameter map
 * holding "url", "rest" and form fields, then shows the optional dialog. doInBackground sends a
 * GET for rest 0 or a form-encoded POST for rest 11 or 12 and returns the body as text.
 * onPostExecute turns the HTTP status into either a completion or an error code. responseCode is
 * written on the background thread and read afterwards in onPostExecute.
 */
package com.dratavo.cdp.hair.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class JDataAsyncTask extends AsyncTask<String, Integer, String> {

	/**
	 * onPostExecute also passes bare numbers 1, 2, 3 and 5, so callbacks receive both these
	 * constants and those values.
	 */
	public static final int ERROR_CODE_FAIL = 2;
	public static final int ERROR_CODE_CALCEL = 3;
	public static final int ERROR_CODE_NO_CONNECTION = 4;
	public static final int ERROR_CODE_BAD_REQUEST = 5;
	public static final int ERROR_CODE_SERVERERROR = 6;
	public static final int ERROR_CODE_AUTH_EXPIRE = 7;
	public static final int ERROR_CODE_PARSING_ERROR = 9;
	
	/**
	 * Static, so it is shared by every instance; each task keeps its own copy of the reference in
	 * taskParams for use in the background.
	 */
	public static HashMap<String, Object> requestParams = null;
	
	/**
	 * Only this reference is read in doInBackground, so a later task reassigning requestParams
	 * does not change what this task sends.
	 */
	private HashMap<String, Object> taskParams = null;
	
	public Context context = null;
	public Dialog dialog = null;
	public JDataAsyncTaskCallback callback = null;
	/**
	 * Stays -1 unless getResponseCode returns.
	 */
	public int responseCode = -1;
	
	final public int requestGetCode = 0;
	final public int requestUseCode = 11;
	final public int requestAdminCode = 12;
	
	public JDataAsyncTask(Context context, JDataAsyncTaskCallback callback, Dialog dialog){
		this.context = context;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	public JDataAsyncTask(Context context, JDataAsyncTaskCallback callback){
		this(context,callback,null);
	}
	
	/**
	 * Collects the stream in 1024-byte chunks until read returns -1. After an IOException it
	 * returns null and drops any bytes already read. The stream is not closed here; the caller's
	 * disconnect releases it.
	 */
	private byte[] readStream(InputStream is){
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		byte[] ret = null;
		while(true){
			
			try {
				int readByte = is.read(data);
				if(readByte!=-1) outStream.write(data, 0, readByte);
				else{
					ret = outStream.toByteArray();
					outStream.close();
					break;
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				break;
			}
		}
		
		return ret;
	}
	
	@Override
	public void onCancelled() {
		
		if(dialog!=null) dialog.cancel();
		
		if(callback!=null)
			callback.onCancelRequest();
	}

	/**
	 * With no callback, taskParams stays null, so no request is made and onPostExecute only
	 * dismisses the dialog.
	 */
	@Override
	public void onPreExecute() {
		
		if(callback!=null)
		{
			callback.onPreRequest();
			requestParams = callback.onRequestJsonData();
			taskParams = requestParams;
		}
		
		if(dialog!=null) dialog.show();
		
			
		
	}

	/**
	 * Takes URL and method only from taskParams, which must hold a String under "url" and an
	 * Integer under "rest". Any other rest value, or any failure, returns null.
	 */
	@Override
	public String doInBackground(String... params) {


		byte[] httpResponse = null;
		HashMap<String, Object> requestParams = taskParams;
		if(callback!=null && requestParams!=null){
			String urlString = (String)requestParams.get("url");
			int restCode = (Integer)requestParams.get("rest");
			if(restCode == requestGetCode)
			{
				HttpURLConnection conn = null;
				try {
					
					URL url = new URL(urlString);
					conn = (HttpURLConnection)url.openConnection();
					conn.setRequestMethod("GET");
					conn.setUseCaches(false);
					conn.setConnectTimeout(10000);
					
					responseCode = conn.getResponseCode();
					// For 200 or 201 the body comes from the input stream, and otherwise from the
					// error stream, so error pages still reach onPostExecute, where responseCode
					// picks the error branch.
					if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED ){
						httpResponse = readStream(conn.getInputStream());						
	                   	}
	
					else if(conn.getErrorStream() != null){
						httpResponse = readStream(conn.getErrorStream());
	                   	}
					
					  
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					if(conn!=null) conn.disconnect();
				}
			}

			else if(restCode == requestUseCode)
			{
				HttpURLConnection conn = null;
				try {
					
					URL url = new URL(urlString);
					conn = (HttpURLConnection)url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(10000);

					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					String optic = (String)requestParams.get("optic_number");
					String usedate = (String)requestParams.get("use_date");
					String usetime = (String)requestParams.get("use_time");
					String wifimac = (String)requestParams.get("mac_address");

					// Values are joined exactly as given, and a null value becomes the text
					// "null".
					StringBuffer postData = new StringBuffer()
				    
				    .append("optic_number").append("=").append(optic).append("&")
                    .append("use_date").append("=").append(usedate).append("&")
                    .append("use_time").append("=").append(usetime).append("&")
                    .append("mac_address").append("=").append(wifimac);
					
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"UTF-8"));
					
					
					//Write parameter
					writer.write(postData.toString());
					// The body must be flushed before getResponseCode, which waits for the
					// server's reply.
					writer.flush();

					responseCode = conn.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED ){
						httpResponse = readStream(conn.getInputStream());						
						
                   	}
	
					else if(conn.getErrorStream() != null){
						httpResponse = readStream(conn.getErrorStream());
                   	}
					
					  
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					if(conn!=null) conn.disconnect();
				}
			}
			
			else if(restCode == requestAdminCode)
			{
				HttpURLConnection conn = null;
				try {
					
					URL url = new URL(urlString);
					conn = (HttpURLConnection)url.openConnection();
					conn.setRequestMethod("POST");
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setConnectTimeout(10000);

					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					String optic = (String)requestParams.get("optic_number");

					String wifimac = (String)requestParams.get("mac_address");
					String admin = (String)requestParams.get("admin");


					StringBuffer postData = new StringBuffer()
				    
				    .append("optic_number").append("=").append(optic).append("&")
                     .append("mac_address").append("=").append(wifimac).append("&")
                     .append("admin").append("=").append(admin);
					
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(),"UTF-8"));
					
					
					//Write parameter
					writer.write(postData.toString());
					writer.flush();

					responseCode = conn.getResponseCode();
					if(responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED ){
						httpResponse = readStream(conn.getInputStream());						
						
                   	}
	
					else if(conn.getErrorStream() != null){
						httpResponse = readStream(conn.getErrorStream());
                   	}
					
					  
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} 
				catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					if(conn!=null) conn.disconnect();
				}
			}
			
			
		}
		// Bytes are decoded with the platform default charset.
		return httpResponse==null?null:new String(httpResponse);
	}
	
	@Override
	public void onPostExecute(String httpResponse) {

		Log.d("TEST", "httpResponse: " + httpResponse);		
		
		
		if(httpResponse!=null) // a response body was received
		{
			// No null check on callback is needed here, because a non-null response is only
			// produced when callback was set.
			if(responseCode == HttpURLConnection.HTTP_OK	|| 	responseCode == HttpURLConnection.HTTP_CREATED)
            {
                callback.onRequestCompleted(httpResponse);
            }

	                 
	        else if(responseCode == HttpURLConnection.HTTP_MOVED_PERM)
	        {
	        	callback.onRequestError(ERROR_CODE_NO_CONNECTION);
	        }
	        
	        else if(responseCode == HttpURLConnection.HTTP_BAD_REQUEST)
	        {
	        	callback.onRequestError(1);
	        }
	        
	        else if(responseCode == HttpURLConnection.HTTP_FORBIDDEN)
	        {
	        	callback.onRequestError(2);
	        }
	        
	        else if(responseCode == HttpURLConnection.HTTP_NOT_FOUND)
	        {
	        	callback.onRequestError(3);
	        }
	        
	        else if(responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
	        {
	        	callback.onRequestError(ERROR_CODE_NO_CONNECTION);
	        }
	        
	        else if(responseCode == HttpURLConnection.HTTP_UNAVAILABLE)
	        {
	        	callback.onRequestError(5);
	        }
	        
	        else
	        {
	        	callback.onRequestError(ERROR_CODE_NO_CONNECTION);
	        }
			
		}
		else{
			if(callback!=null)
			{
				Log.d("TEST", "onPostExecute is NULL, ERROR_CODE_NO_CONNECTION");
				callback.onRequestError(ERROR_CODE_NO_CONNECTION);
			}
		}
        // Runs on every path, after the callback has been told the outcome.
        if(dialog!=null) dialog.dismiss();

		
		
		
	}

	/**
	 * Call order: onPreRequest, then onRequestJsonData before the request, then one of
	 * onRequestCompleted or onRequestError, or onCancelRequest if the task is cancelled.
	 */
	public static interface JDataAsyncTaskCallback{
		public void onPreRequest();
		public HashMap<String, Object> onRequestJsonData();
		public void onRequestCompleted(String json);
		public void onCancelRequest();
		public void onRequestError(int errorId);
	}
	
}
