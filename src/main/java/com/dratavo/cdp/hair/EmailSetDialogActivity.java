/*
 * Lists stored email drafts from the local database, lets the user check up to ten of them, and
 * either deletes them or sends them over SMTP with their captured image and an optional zip
 * archive. onInit loads the list, reformats its dates and may rejoin a saved Wi-Fi network, and
 * the adapter's listener keeps selectedEmails in step with the checks. A send runs in this order:
 * WifiCheckTask, then the confirm dialog, then sendMail, which builds one message from the head of
 * selectedEmails and hands it to MailSendAsyncTask. Each success removes that head and calls
 * sendMail again until the queue is empty. One alertDialog is reused for the confirm, progress and
 * result screens, and it is set back to null once a result is accepted.
 */
package com.dratavo.cdp.hair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavo.android.chowishelper.WifiConnectedStatus;
import com.dratavo.cdp.hair.email.EmailDataSet;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailSetDialogActivity extends BaseActivity implements Constants{
	public String tag = EmailSetDialogActivity.class.getSimpleName();
	public Context context = null;
	
	public ListView listView;
	public EmailListAdapter emailListAdapter;
	
	public CheckBox checkAllBox;
	public ArrayList<EmailDataSet> emailList;
	/**
	 * Holds the checked rows in list order and is rebuilt by the listener on every check change.
	 * During sending it is also the queue: its head is the mail in flight and is removed after
	 * each success.
	 */
	public ArrayList<EmailDataSet> selectedEmails;
	public final String subject = "DermoBella";
	/**
	 * Shared by WifiCheckTask and the confirm, sending and result screens. Each of these swaps the
	 * content view of this one dialog instead of opening a new one, and the result screens set it
	 * back to null once accepted.
	 */
	public Dialog					alertDialog;
	
	public WifiConnectedStatus wifiStatus;
	
	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_dialog_email_set;
	}

	@Override
	public int getButtonIdforLogo() {
		return -1;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_dialog_email_set;
	}

	@Override
	public void onInit() {
		context = this;
		
		DbAdapter mDb = DbAdapter.getInstance(this);
		mDb.open();
		String language = mDb.getConfig().getLanguage();
		ArrayList<EmailDataSet> temp = mDb.getAllEmailList();
		emailList = new ArrayList<EmailDataSet>();
		// Stored dates are read as an eight-character run: characters 0-3 are the year, 4-5 the
		// month and 6-7 the day. Korean, Japanese and Chinese get the year first and every other
		// language gets the month first. A stored date shorter than eight characters makes
		// substring throw.
		for(EmailDataSet e : temp){
			String originalDate = e.getEmailDate();
			String date;
			if(language.equals("ko") || language.equals("ja") || language.equals("zh")){
				date = originalDate.substring(0,4) + "/" + originalDate.substring(4, 6) + "/" + originalDate.substring(6,8); // yyyy/mm/dd
			}else{
				date = originalDate.substring(4,6) + "/" + originalDate.substring(6,8) + "/" + originalDate.substring(0,4); // mm/dd/yyyy
			}
			e.setEmailDate(date);
			emailList.add(e);
		}
		mDb.close();
		
		
		checkAllBox = (CheckBox) findViewById(R.id.chk_all_check);
		
		listView = (ListView) findViewById(R.id.list);
		
		emailListAdapter = new EmailListAdapter(context);
		emailListAdapter.setListener(listener);
		listView.setAdapter(emailListAdapter);

		emailListAdapter.setDataSetList(emailList);
		// Select-all is hidden when more than ten mails exist, since the listener refuses any
		// selection above ten.
		if(emailList.size() > 10) checkAllBox.setVisibility(View.INVISIBLE);
		
		wifiStatus = WifiConnectedStatus.getInstance(context);
		
		// Reconnect to the previously stored network, if it is configured
		String ssid = PreferenceHandler.getStrPreferences(getApplicationContext(),"CONNECTED_SSID");
		if(!TextUtils.isEmpty(ssid)){
    		WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    		List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();

    		int networkId = -1;
    		// getConfiguredNetworks may return null when Wi-Fi is off or access is refused, so
    		// the loop runs only on a non-null list.
    		if(list != null) for(WifiConfiguration w : list){
    			// Configured networks keep their SSIDs wrapped in double quotes, so the saved
    			// plain SSID is quoted before the comparison.
    			if(w.SSID.equals("\"" + ssid + "\"")){
    				networkId = w.networkId;
    				break;
    			}
    		}
    		// Disconnecting first and passing true to enableNetwork moves the device off its
    		// current network and onto the saved one. When no configured network matches, the
    		// connection is left as it is.
    		if(networkId != -1){
    			wifiMgr.disconnect();
    			wifiMgr.enableNetwork(networkId, true); 
    			wifiMgr.reconnect();
    		}
		}
	}

		

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_to_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.chk_all_check:
			// The guard keeps an empty or unloaded list away from the adapter. The send and delete
			// buttons still follow the box state either way.
			if(emailList !=null && emailList.size() > 0) emailListAdapter.setCheckList(checkAllBox.isChecked());
		
			findViewById(R.id.btn_send).setEnabled(checkAllBox.isChecked());
			findViewById(R.id.btn_delete).setEnabled(checkAllBox.isChecked());

			break;
		case R.id.btn_send:
			// With nothing selected, a caution dialog is shown instead. Its close button is
			// hidden, so accept is the only way out, and accept also resets the inherited
			// PREVENT_MORE_CLICK flag.
			if(selectedEmails == null || selectedEmails.size() == 0){
				
				final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_caution_serial, null);
				final Dialog customDialog = new Dialog(this);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(layout);
				customDialog.setCanceledOnTouchOutside(false);
				customDialog.getWindow().setGravity(Gravity.CENTER);
				customDialog.show();
				
				((TextView) customDialog.findViewById(R.id.txt_contents)).setText( getString(R.string.you_have_no) );

		      	customDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
		      		
		      		@Override
					public void onClick(View v) {
		      			PREVENT_MORE_CLICK = false;
						customDialog.dismiss();
					}
		      	});
		      	
		      	customDialog.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);

			}else{				
				DbAdapter mDb = DbAdapter.getInstance(context);
				mDb.open();
				ConfigDataSet mConfigSet = mDb.getConfig();
				String           sEmailSmtp         = mConfigSet.getEmail_smtp();
				String           sEmailPort         = mConfigSet.getEmail_port();
				String           sEmailUserName     = mConfigSet.getEmail_user_name();
				String           sEmailUserPassword = mConfigSet.getEmail_user_password();
				mDb.close();
				
				// All four SMTP settings must be non-empty before the connectivity check starts.
				// If any is missing, showInformationDialog tells the user and then closes this
				// screen.
				if(!TextUtils.isEmpty(sEmailSmtp)
						&& !TextUtils.isEmpty(sEmailPort)
						&& !TextUtils.isEmpty(sEmailUserName)
						&& !TextUtils.isEmpty(sEmailUserPassword)){
					
					new WifiCheckTask().execute();

				}else{
					showInformationDialog();

				}
			
			}
			
			break;
		case R.id.btn_delete:
			final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_cancel, null);
			final Dialog customDialog = new Dialog(context);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(layout);
			customDialog.setCanceledOnTouchOutside(false);
	      	customDialog.show();
	      	
			setTextTypeViewGroup(layout);

        	((TextView) customDialog.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
	      	((TextView) customDialog.findViewById(R.id.txt_contents)).setText(Html.fromHtml(String.format(getResources().getString(R.string.msglbldelemailalert), "")));
	      	((Button) customDialog.findViewById(R.id.btn_dialog_cancel)).setVisibility(View.GONE);
	      	
	      	customDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
					DbAdapter mDb = DbAdapter.getInstance(context);
					mDb.open();
					// Each selected mail loses both its database row and the files in its folder
					// under emailPath. The list is then reread, which also clears the selection
					// and disables the buttons.
					for(EmailDataSet e : selectedEmails){
						mDb.deleteEmail(e.getEmailSeq());
						deleteFiles(emailPath + e.getEmailPath());
					}
					
					reloadEmailList();
					mDb.close();
				}
			});
	      	
	      	customDialog.findViewById(R.id.btn_dialog_close).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
	      	
			break;
		default:
			break;
		}
	}
	
	
	private Message createMessage(Session session, EmailDataSet emailDataSet, String senderName) throws MessagingException, UnsupportedEncodingException{
		//Create message from receiver, sender, subject
		MimeMessage message = new MimeMessage(session);
		
		Log.d("TEST", "emailDataSet.getEmailPath(): " + emailPath + emailDataSet.getEmailPath());
		// The address comes from the record, which sendMail fills from the SMTP user name when it
		// lacks an "@". senderName becomes the display name shown beside that address.
		message.setFrom(new InternetAddress(emailDataSet.getEmailSenderAddress(), senderName));
		
		// Each record has exactly one receiver. It is trimmed and wrapped in an array so that
		// setRecipients can take it.
		String[] receiver = { emailDataSet.getEmailReceiver() } ;
		InternetAddress[] adds = new InternetAddress[receiver.length];
        int index = 0;
        for (int i = 0; i < receiver.length; i++) {
        	String addr = receiver[i];
            adds[index++] = new InternetAddress(addr.trim());
        }
        message.setRecipients(Message.RecipientType.TO, adds);
        
		message.setSubject(subject);
		message.setSentDate(new Date());
		
		File dir =  new File(emailPath + emailDataSet.getEmailPath());
		File[] files = dir.listFiles();
		// The last file whose name contains ".jpg" wins. If none matches, or the folder is missing,
		// "capture.jpg" is attached under that name anyway and the send fails.
		String imgName = "capture.jpg";
		if(files != null) for(File f : files){
			if(f.getName().contains(".jpg")){
				imgName = f.getName();
			}
		}
		
	    MimeMultipart multipart = new MimeMultipart();

		// The image is added as an attachment whose Content-ID equals its file name. This lets the
		// HTML part below show it inline through a cid: reference.
		MimeBodyPart body = new MimeBodyPart();
	    DataSource fds = new FileDataSource(emailPath + emailDataSet.getEmailPath() + "/" + imgName);
	    body.setDataHandler(new DataHandler(fds));
	    body.setFileName(imgName);
	    body.setDisposition("attachment; filename=\"" + imgName + "\"");
	    body.setHeader("Content-ID", "<" + imgName + ">");
	    multipart.addBodyPart(body);

	    MimeBodyPart part = new MimeBodyPart();
	    part.setContent("<IMG src=\"cid:" + imgName + "\" />", "text/html");
	    part.setDisposition("inline");
	    multipart.addBodyPart(part);
	    
		// When the folder holds a file with "zip" in its name, that file becomes a third part
		// under its own name. The exists check skips it if the path no longer resolves.
		String filePath = findZipFile(emailPath + emailDataSet.getEmailPath());
		if(filePath != ""){
			File dataFile = new File(filePath);
			if(dataFile.exists()){
				MimeBodyPart mbp2 = new MimeBodyPart();
				FileDataSource fds2 = new FileDataSource(filePath);
				mbp2.setDataHandler(new DataHandler(fds2));
				mbp2.setFileName(dataFile.getName());
				
				multipart.addBodyPart(mbp2);
			}
		}
		
		message.setContent(multipart);
		
		Log.d(tag, "Mail Message 구성 완료.");
		return message;
	}

	private Session createMailSession() {
		DbAdapter mDb = DbAdapter.getInstance(this.context);
		mDb.open();
		Properties props = new Properties();
		ConfigDataSet mConfigSet = mDb.getConfig();
		mDb.close();
		
        final String userName          = mConfigSet.getEmail_user_name();
        final String password          = mConfigSet.getEmail_user_password();
        final String smtp              = mConfigSet.getEmail_smtp();
        final String port              = mConfigSet.getEmail_port();
        final int security             = mConfigSet.getEmail_security();

        
        props.setProperty("mail.transport.protocol", "smtp");

        props.setProperty( "mail.smtp.host", smtp );
        props.setProperty( "mail.smtp.quitwait", "false" );
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", port );
        props.put("mail.smtp.debug", "true");
        
        
        // Security code 0 turns on STARTTLS, and 1 wraps the socket in SSL on the configured port.
        // Code 2 sets both, and any other value leaves the connection unencrypted. Fallback is
        // off, so a failed SSL connection is not retried as a plain socket.
        switch ( security ) {
        case 0:
        	props.put( "mail.smtp.starttls.enable", "true" );
			break;
		case 1:
			props.put("mail.smtp.socketFactory.port", port);
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");	
			
			props.put("mail.smtp.socketFactory.fallback", "false");	
			break;
		case 2:
			props.put("mail.smtp.starttls.enable", "true");
			props.put("mail.smtp.socketFactory.port", port);
			props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");	
			props.put("mail.smtp.socketFactory.fallback", "false");		
			break;
        }
        
		// 메일 전송 timeout 60초 설정
        props.put("mail.smtp.timeout", "60000");
        props.put("mail.smtp.connectiontimeout", "60000");
        
    	// A new session each time, so SMTP settings changed later are used.
    	Session mailSession = Session.getInstance(props,
	        new Authenticator() {
	            @Override
	            public PasswordAuthentication getPasswordAuthentication() {
	                    return new PasswordAuthentication(userName, password);
	            }
	        });

    	return mailSession;
	}
	
	/**
	 * Returns the configured email_sender value. sendMail passes it to createMessage as the From
	 * display name, not as the address.
	 */
	private String getSenderAddress(){
		DbAdapter mDb = DbAdapter.getInstance(this);
		mDb.open();
		ConfigDataSet mConfigSet = mDb.getConfig();
		mDb.close();
		return mConfigSet.getEmail_sender();
	};
	
	/**
	 * Sends one prepared message off the UI thread. On success it removes the sent mail's folder,
	 * database row and queue entry. The Integer result tells onPostExecute what to do next: 0
	 * means failure, 1 means more mails are queued, and 2 means all are sent.
	 */
	public class MailSendAsyncTask extends AsyncTask<Message, Void, Integer>{
		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Integer doInBackground(Message... messages) {

			try {
				// Any messaging failure ends the chain here with 0. The failed mail, its files and
				// the rest of the queue are left untouched.
				Transport.send(messages[0]);
				Log.d(tag, "mail send complate !!");
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
				Log.d(tag, e.getMessage(), e);
        		return 0;
			} catch (MessagingException e) {
				e.printStackTrace();
				Log.d(tag, e.getMessage(), e);
        		return 0;
			}
			
			// The head of selectedEmails is the mail just sent, because sendMail always builds
			// from index 0.
			EmailDataSet mDataSet = selectedEmails.get(0);
			
			if(mDataSet != null){
				deleteFolderRecursively(emailPath + mDataSet.getEmailPath());
			}
			
			deleteEmailRecord(mDataSet.getEmailSeq());
			
			selectedEmails.remove(0);
			
			// 1: more mails to send, 2: all sent
			if(selectedEmails.size() > 0){
				return 1;
			}else{
				return 2;
			}
			
		}

		/**
		 * Deletes children depth first and then the folder itself. It returns 1 if the path
		 * existed and 0 otherwise, a value the caller here ignores.
		 */
		private int deleteFolderRecursively(String path){
		    File file = new File(path);
		    if (file.exists()) {
		        for (File child : file.listFiles()) {
		            if (child.isDirectory())
		            	deleteFolderRecursively(child.getAbsolutePath());
		            else
		                child.delete();
		        }
		        file.delete();
		        return 1;
		    }else{
		    	return 0;
		    }
		}
		
		private int deleteEmailRecord(int emailSeq){
			DbAdapter mDb = DbAdapter.getInstance(EmailSetDialogActivity.this);
			mDb.open();
			int result = mDb.deleteEmail(emailSeq);
			mDb.close();
			
			return result;
		}
		
		@Override
		public void onPostExecute(Integer result) {
			// Result 1 calls sendMail for the next head back on the UI thread. Mails therefore go
			// out strictly one at a time while the sending dialog stays up.
			if(result == 1){
				sendMail();
			}else if(result == 2){
				showTransmissionCompleteDialog();

			}else{
				showTransmissionFailureDialog();
			}
			
			
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			
			// On cancellation, whichever screen alertDialog is showing is closed; the queue and
			// the list are not touched.
			if(alertDialog.isShowing()){
				alertDialog.dismiss();
			}
			
		}
	}
	
	private void sendMail(){
		// An empty queue makes this a no-op, so no task is started.
		if(selectedEmails.size() > 0){
			
			Session session = createMailSession();
			
			EmailDataSet dataSet = selectedEmails.get(0);
			// A missing sender address, or one without "@", is replaced on the record itself by
			// the SMTP user name before the From header is built.
			if(dataSet.getEmailSenderAddress() == null || !dataSet.getEmailSenderAddress().contains("@")){
				DbAdapter mDb = DbAdapter.getInstance(this);
				mDb.open();
				ConfigDataSet mConfigSet = mDb.getConfig();
				mDb.close();
				dataSet.setEmailSenderAddress(mConfigSet.getEmail_user_name());
			}
			String senderName = getSenderAddress();
			
			try {
				// Building the message can fail on a bad address or on encoding. In that case the
				// failure dialog is shown and no task starts. AddressException is caught before
				// its parent, MessagingException.
				Message message = createMessage(session, dataSet, senderName);
				new MailSendAsyncTask().execute(message);
			} catch (AddressException e) {
				e.printStackTrace();
				showTransmissionFailureDialog();
			} catch (MessagingException e) {
				e.printStackTrace();
				showTransmissionFailureDialog();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				showTransmissionFailureDialog();
			}
		}
	}
	
	
	/**
	 * Returns the absolute path of the last listed entry whose name contains "zip". It returns an
	 * empty string when there is no such entry or the folder cannot be listed.
	 */
	private String findZipFile(String folderPath){
		File dir = new File(folderPath);
		File[] files = dir.listFiles();
		String path = "";
		if(files != null && files.length > 0){
			for(File f : files){
				if(f.getName().contains("zip")){
					path = f.getAbsolutePath();
				}
			}
		}
		return path;
	}
	
	private void showTransmissionCompleteDialog(){
		// Only updates a dialog that is already showing progress; with alertDialog null there is
		// nothing to change.
		if(alertDialog == null)return;

		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		// Replacing the content view turns the still-open sending dialog into the result screen.
		alertDialog.setContentView(layout);
		
    	((TextView) alertDialog.findViewById(R.id.txt_contents)).setVisibility(View.INVISIBLE);
    	((TextView) alertDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.transmission_complete));
    	
    	((Button) alertDialog.findViewById(R.id.btn_dialog_accept)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
				// Clearing the field makes WifiCheckTask build a fresh dialog for the next send.
				// The list is reread because the sent mails were deleted.
				alertDialog = null;;
				reloadEmailList();
				
				
			}
		});
	}
	
	private void showTransmissionFailureDialog(){
		if(alertDialog == null)return;

		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
		alertDialog.setContentView(layout);
		// Unlike the completion screen, this one also runs the font setup through
		// setTextTypeViewGroup.
		setTextTypeViewGroup(layout);
		((TextView) alertDialog.findViewById(R.id.txt_contents)).setVisibility(View.INVISIBLE);
    	((TextView) alertDialog.findViewById(R.id.txt_dialog_title)).setText(getString(R.string.transmission_failure));
    	
    	((Button) alertDialog.findViewById(R.id.btn_dialog_accept)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
				alertDialog = null;
				// Mails sent before the failure are already deleted, so the reload shows only
				// those still stored.
				reloadEmailList();
				
			}
		});
	}
	
	/**
	 * Expects alertDialog to have been created by WifiCheckTask. Close only dismisses the dialog
	 * and keeps the object, so a later send reuses it.
	 */
	private void showSendConfirmDialog(){
				
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_delete_register, null);
		alertDialog.setContentView(layout);

      	alertDialog.show();
      	
      	((TextView) alertDialog.findViewById(R.id.txt_contents)).setText( new StringBuffer("").append(getString(R.string.you_have_drafts)).toString() );
      	
      	((Button) alertDialog.findViewById(R.id.btn_dialog_close)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
      	
      	Button ok = (Button) alertDialog.findViewById(R.id.btn_dialog_accept);
      	ok.setText(getString(R.string.btnsend));
      	ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress layout replaces the confirm layout before sendMail starts the
				// chain. This keeps alertDialog non-null for the result screens that follow.
				showSendingDialog();
				sendMail();
			}
		});
	}
	
	private void showSendingDialog(){
		if(alertDialog == null)return;
		
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_mail_sending, null);
		alertDialog.setContentView(layout);
		// Back cannot dismiss the progress screen while mails are going out.
		alertDialog.setCancelable(false);
		
		ImageView progressImageView = (ImageView)alertDialog.findViewById(R.id.img_dialog);
		progressImageView.setBackgroundResource(R.drawable.ic_loading_n1);
		progressImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));

	}
	
	/**
	 * Runs only when dir.length() is above zero. It removes the folder's direct children and then
	 * the folder, whereas deleteFolderRecursively also descends into subfolders.
	 */
	private void deleteFiles(String path){
		File dir = new File(path);
		if(dir.length() > 0){
			File[] files = dir.listFiles();
			if(files != null && files.length > 0){
				for(File f : files){
					f.delete();
				}
			}
			
			dir.delete();
		}
	}
	
	/**
	 * Rereads every mail and reformats its date as onInit does. An empty result hides the list and
	 * select-all and shows the empty-list text, instead of handing the adapter an empty list.
	 */
	private void reloadEmailList(){
		
		DbAdapter mDb = DbAdapter.getInstance(context);
		mDb.open();
		String language = mDb.getConfig().getLanguage();

		ArrayList<EmailDataSet> temp = mDb.getAllEmailList();
		mDb.close();

		
		emailList = new ArrayList<EmailDataSet>();
		for(EmailDataSet e : temp){
			String originalDate = e.getEmailDate();
			String date;
			if(language.equals("ko") || language.equals("ja") || language.equals("zh")){
				date = originalDate.substring(0,4) + "/" + originalDate.substring(4, 6) + "/" + originalDate.substring(6,8); // yyyy/mm/dd
			}else{
				date = originalDate.substring(4,6) + "/" + originalDate.substring(6,8) + "/" + originalDate.substring(0,4); // mm/dd/yyyy
			}
			e.setEmailDate(date);
			emailList.add(e);
		}

		if(emailList.size() > 0){
			emailListAdapter.setDataSetList(emailList);
		}else{
			findViewById(R.id.txt_empty_list).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			checkAllBox.setVisibility(View.INVISIBLE);
		}
		
		// The selection is dropped because the rows it pointed at were deleted or rebuilt. Send
		// and delete stay disabled until the listener sees a new check.
		selectedEmails.clear();
		findViewById(R.id.btn_send).setEnabled(false);
		findViewById(R.id.btn_delete).setEnabled(false);
	}
	
	
	/**
	 * Checks reachability off the UI thread with the loading dialog shown meanwhile. If online, it
	 * opens the send confirmation; if offline, it opens the system Wi-Fi settings.
	 */
	public class WifiCheckTask extends AsyncTask<Object, Object, Object>{

		@Override
		public Object doInBackground(Object... params) {
			return wifiStatus.isOnline();
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			hideLoadingDialog();
			
			boolean isOnline = (Boolean) result;
			if(isOnline){
				// The dialog is created once and then reused until a result screen is accepted.
				if(alertDialog == null){
					alertDialog = new Dialog(context);
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.getWindow().setGravity(Gravity.CENTER);
				}
	            
				showSendConfirmDialog();
			}else{
				moveWifiSetting();
			}
		}

		@Override
		public void onPreExecute() {
			showLoadingDialog();
		
		}
		
		
	}
	
	
	
	/**
	 * Shown when any SMTP setting is missing. Accepting ends this screen with RESULT_OK, where the
	 * back button returns RESULT_CANCELED.
	 */
	private void showInformationDialog(){
		
		final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_caution_serial, null);
		final Dialog customDialog = new Dialog(this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(layout);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.getWindow().setGravity(Gravity.CENTER);
		customDialog.show();;
		
		((TextView) customDialog.findViewById(R.id.txt_contents)).setText( getString(R.string.the_information_of) );

      	customDialog.findViewById(R.id.btn_dialog_accept).setOnClickListener(new OnClickListener() {
      		
      		@Override
			public void onClick(View v) {
      			PREVENT_MORE_CLICK = false;
				customDialog.dismiss();
      			setResult(Activity.RESULT_OK);
				finish();
			}
      	});
      	
      	customDialog.findViewById(R.id.btn_dialog_close).setVisibility(View.GONE);
	}
	
	/**
	 * Called with the position of the row whose check changed. It rebuilds selectedEmails from
	 * every row's flag rather than applying just that one change.
	 */
	public EmailListListener listener = new EmailListListener() {
		
		@Override
		public void onSelectCount(final int position) {
			
			if(selectedEmails == null){
				selectedEmails = new ArrayList<EmailDataSet>();
			}else{
				selectedEmails.clear();
			}
			
			int checkCount = 0;
			int size = emailList.size();
			for(int i = 0;i<size;i++){
				if(emailList.get(i).isListCheck()){
					checkCount++;
					selectedEmails.add(emailList.get(i));
				}
				
			}
			
			if(checkCount >= 1){
				findViewById(R.id.btn_send).setEnabled(true);
				findViewById(R.id.btn_delete).setEnabled(true);
			}else{
				findViewById(R.id.btn_send).setEnabled(false);
				findViewById(R.id.btn_delete).setEnabled(false);
			}
			
			// At most 10 mails may be selected. When that is exceeded, accepting the warning
			// unchecks the item just changed and rebuilds the selection.
			if(checkCount > 10){
				
				final LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_dialog_basic_ok_only, null);
				final Dialog customDialog = new Dialog(context);

				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(layout);
				customDialog.setCanceledOnTouchOutside(false);
      			customDialog.getWindow().setGravity(Gravity.CENTER);
      			customDialog.show();

            	((TextView) customDialog.findViewById(R.id.txt_dialog_title)).setText(getResources().getString(R.string.msgtitalert));
            	((TextView) customDialog.findViewById(R.id.txt_contents)).setText(getString(R.string.no_more_selection));
				
				((Button) customDialog.findViewById(R.id.btn_dialog_accept)).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						customDialog.dismiss();
						
						// Example: with eleven rows checked, accept unchecks the row at position.
						// The recursive call then counts ten and shows no dialog, and the adapter
						// redraws the cleared box.
						emailList.get(position).setListCheck(false);
						onSelectCount(position);
						emailListAdapter.notifyDataSetChanged();
					}
				});
			}
		}

	};
	
	
	public void showLoadingDialog() {
		
		// Skipped while the activity is finishing, so no dialog is attached to a closing window.
		if(isFinishing())return;

		// Built lazily as a transparent, non-cancelable dialog that holds only the animated image.
		// hideLoadingDialog drops it, so each check builds a new one.
		if(loadingDialog == null)
		{
			ImageView progressImageView = new ImageView(context);
			progressImageView.setBackgroundResource(R.drawable.ic_loading_n1);
			progressImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_custom_progress_dialog));
			loadingDialog = new Dialog(context);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(progressImageView);
			loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			loadingDialog.setCancelable(false);
			loadingDialog.getWindow().setGravity(Gravity.CENTER);
		}
		loadingDialog.show();
	}
	
	public void hideLoadingDialog() {
		if(loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public void moveWifiSetting() {
		// The action string opens the system Wi-Fi settings screen, and FLAG_ACTIVITY_NEW_TASK
		// launches it in its own task.
		Intent mIntent = new Intent("android.settings.WIFI_SETTINGS");
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mIntent);
	}
	
	/**
	 * True only when an active network exists, is in the CONNECTED state and is of the Wi-Fi type.
	 */
	public boolean isWiFiConnect() {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();

        if( info != null )
        {
            if( info.getState() == NetworkInfo.State.CONNECTED &&
                    info.getType() == ConnectivityManager.TYPE_WIFI ) {
                result = true;
            }
        }
		return result;
	}
	
	/**
	 * Set by showLoadingDialog and set back to null by hideLoadingDialog.
	 */
	public Dialog loadingDialog = null;
}
