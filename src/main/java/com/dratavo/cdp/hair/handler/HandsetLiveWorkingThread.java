/*
 * Keeps a socket connection to the handset alive from a background thread and reports its state to
 * a Handler. run() connects through ClientSocket, by port number or by Context, and sets the
 * capture mode. It then asks for the version and polls with an alive command about every half
 * second. The poll ends when the connection fails, the thread is interrupted or a reply times out.
 * connectionFailed is a public field that stops the loop at its next check. However run() ends,
 * the finally block posts MSG_SOCKET_DISCONNECTED, so the Handler gets that message even if the
 * connection never opened.
 */
package com.dratavo.cdp.hair.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dratavo.cdp.hair.ClientSocket;
import com.dratavo.cdp.hair.dataset.CMD_TYPE;
import com.dratavo.cdp.hair.dataset.CommandInfo;

public class HandsetLiveWorkingThread extends Thread {

	/**
	 * These are the what codes posted to the Handler. run() itself sends only MSG_SOCKET_CONNECTED
	 * and MSG_SOCKET_DISCONNECTED.
	 */
	final public static int MSG_GETVERSION = 0;
	final public static int MSG_PRESS_CAPTURE = 1;
    final public static int MSG_MOSITURE_VALUE = 2;
    final public static int MSG_BATTERY_INFO = 3;
    final public static int MSG_READY_SLEEP = 4;
    final public static int MSG_START_SLEEP = 5;
    final public static int MSG_FINISH_SHNAPSHOT = 6;
    final public static int MSG_SOCKET_DISCONNECTED = 7;
    final public static int MSG_INIT_LIVEVIEW = 8;
    final public static int MSG_SOCKET_CONNECTED = 9;
    final public static int MSG_SOCKET_RECONNECTING = 10;
    
    public final static int EVENT_PRESS_CAPTURE		= 0x0000;
    public final static int EVENT_MOISTURE_VALUE		= 0x0010;
    public final static int EVENT_BATTERY			= 0x0020;
    public final static int EVENT_READY_SLEEP		= 0x0040;
    public final static int EVENT_SLEEP				= 0x0050;
    
    
    public Context context;
    public Handler handler;
    public int port;
    /**
     * run() sets this from the connect result or from an alive timeout. Any true value ends both
     * the poll loop and its inner wait loop.
     */
    public boolean connectionFailed = false;
    public final String threadName = getName();
    
    
    public HandsetLiveWorkingThread(Context context,Handler handler, int port) {
    	this.context = context;
    	connectionFailed = false;
    	this.handler = handler;
    	this.port = port;
    	Log.d("TEST", "HandsetLiveWorkingThread");
    }
    
	/**
	 * Takes a pooled Message, so handler must be set before the thread starts.
	 */
	private void sendMessageWhat(int what){
		Message msg = Message.obtain();
		msg.what = what;
		handler.sendMessage(msg);
	}
	
	private void sendMessageWhatObj(int what,Object obj){
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
    
    @Override
    public void run() {
        try {
        	// A positive port connects by port number; zero or a negative port uses the
        	// Context-based connect.
        	if(port > 0){
        		connectionFailed = !ClientSocket.connectServer(port);
        		if(!connectionFailed){
            		sendMessageWhat(MSG_SOCKET_CONNECTED);
        		}
        	}else{
	        	connectionFailed = !ClientSocket.connectServer(context);
	        	if(!connectionFailed){
	        		sendMessageWhat(MSG_SOCKET_CONNECTED);
	        	}
        	}
            if (!connectionFailed) {
            	
            	// The setup commands go out only after a successful connect. An error while
            	// reading the version reply is caught here, so polling still begins.
            	ClientSocket.sendSetCaptureMode(0);
             
                ClientSocket.sendCommandGetVersion();
            
	            try{
		            CommandInfo msgHeader = new CommandInfo();
		            // Reads one header. The version is the three reserved fields joined with dots,
		            // so 1, 2 and 3 log as "1.2.3".
		            msgHeader.readDataBy(ClientSocket.socketInputStream);
		            // 22: version reply
		            if (msgHeader.cmd == CMD_TYPE.CMD_NET_GET_VERSION) {
		                String result = msgHeader.reserved0 + "." + msgHeader.reserved1 + "."
		                        + msgHeader.reserved2;
		                Log.d("TEST", "VER: " + result);
		            }
	            }catch(Exception e){
	            	e.printStackTrace();
	      	  	}
            }
            
            // Each round sends an alive command, waits for one whole header, reads it and then
            // sleeps 500 ms.
            while (!connectionFailed && !Thread.currentThread().isInterrupted()) {
                ClientSocket.sendCommandAlive();
                
                CommandInfo commandInfo = new CommandInfo();
                int aliveCheckCounter = 0;
                // Waits until the stream holds a full header, checking every 10 ms. The return
                // fires when the counter is 301, after 302 sleeps (about 3 s). It still passes
                // through finally, so the disconnect message is posted.
                while (ClientSocket.socketInputStream.available() < commandInfo.getSizeOfSelf()) {
                	if(connectionFailed) break;
                    Thread.sleep(10);
                    if(aliveCheckCounter > 300) {
                    	Log.d(threadName,"aliveCheckCounter > 300");
                    	connectionFailed = true;
                    	return;
                    }
                    aliveCheckCounter++;
                }
                commandInfo.readDataBy(ClientSocket.socketInputStream);

                Log.i(threadName,"commandInfo.cmd: "+commandInfo.cmd);
                // 13: alive reply
                if (commandInfo.cmd == CMD_TYPE.CMD_NET_CAM_ALIVE) {
                    Log.d(threadName,"Handset Socket is live.");
                    // port is only read at the start of run(), so clearing it does not change the
                    // current connection.
                    port = 0;
                }
                Thread.sleep(500);	
            }
            

        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.d(threadName,"InterruptedException.");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(threadName,"Exception.");
        }
        finally{
          	// Also runs after a failed connect, so MSG_SOCKET_DISCONNECTED can arrive without an
          	// earlier MSG_SOCKET_CONNECTED.
          	sendMessageWhat(MSG_SOCKET_DISCONNECTED);
          	interrupt();
        }
    }

}
