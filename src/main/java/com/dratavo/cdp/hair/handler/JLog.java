/*
 * Static logging wrapper that writes to android Log under one shared tag. It does nothing while
 * isDebug is false. Each message starts with the free and total heap from getMemoryState().
 * Overloads add an object's class name or a given string in brackets before the text or the
 * exception.
 */
package com.dratavo.cdp.hair.handler;

import android.util.Log;

public class JLog {

	/**
	 * tag and isDebug are public and static, so a change applies to every caller in the app.
	 */
	public static String tag = "SKIN_LOG";
	public static boolean isDebug = true;
	
	public static boolean getIsDebug() {
		return isDebug;
	}
	
	public static void setIsDebug(boolean isDebug) {
		JLog.isDebug = isDebug;
	}
	
	
	/**
	 * Divides by 1000, not 1024. 5,000,000 free bytes show as "F_5000".
	 */
	public static String getMemoryState() {
		Runtime rt = Runtime.getRuntime();
		int kb = 1000;
		int freeSize = (int) rt.freeMemory()/kb;
		int totSize = (int) rt.totalMemory()/kb;
		
		String msg = "[F_" + freeSize + "/" + totSize + "]";
		
		return msg;
	}
	
	/**
	 * These two single-argument overloads turn down a null or empty message and print a notice to
	 * standard output instead. The two-argument overloads don't check msg, so null is logged as
	 * "null".
	 */
	public static void d(String msg) {
		if(!isDebug) return;
		if(msg == null || msg.length() <= 0) {
			System.out.println("Msg Is Null Or Msg Length Is '0'");
			return;
		}
		
		msg = getMemoryState() + " -" + msg;
		
		Log.d(tag, msg);
	}
	
	public static void i(String msg) {
		if(!isDebug) return;
		if(msg == null || msg.length() <= 0) {
			System.out.println("Msg Is Null Or Msg Length Is '0'");
			return;
		}
		
		msg = getMemoryState() + " -" + msg;
		
		Log.i(tag, msg);
	}
	
	public static void e(Exception ex) {
		if(!isDebug) return;
		
		String msg = getMemoryState() + " -" + ex;
		
		Log.e(tag, msg);
	}
	
	/**
	 * A null obj leaves out the bracket. Otherwise the runtime class name of obj goes in brackets.
	 */
	public static void e(Object obj, Exception ex) {
		if(!isDebug) return;
		
		String msg;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + ex;
			Log.e(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj.getClass().getName() + "] -" + ex;
			Log.e(tag, msg);
		}
	}
	
	public static void d(Object obj, String msg) {
		if(!isDebug) return;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + msg;
			Log.d(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj.getClass().getName() + "] -" + msg;
			Log.d(tag, msg);
		}
	}
	
	public static void i(Object obj, String msg) {
		if(!isDebug) return;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + msg;
			Log.i(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj.getClass().getName() + "] -" + msg;
			Log.i(tag, msg);
		}
	}
	
	/**
	 * String overloads put the given string itself in the brackets.
	 */
	public static void e(String obj, Exception ex) {
		if(!isDebug) return;
		
		String msg;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + ex;
			Log.e(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj + "] -" + ex;
			Log.e(tag, msg);
		}
	}
	
	public static void d(String obj, String msg) {
		if(!isDebug) return;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + msg;
			Log.d(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj + "] -" + msg;
			Log.d(tag, msg);
		}
	}
	
	public static void i(String obj, String msg) {
		if(!isDebug) return;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + msg;
			Log.i(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj + "] -" + msg;
			Log.i(tag, msg);
		}
	}
	
	public static void e(String obj, String msg) {
		if(!isDebug) return;
		
		if(obj == null) {
			msg = getMemoryState() + " -" + msg;
			Log.e(tag, msg);
		}
		else {
			msg = getMemoryState() + "[" + obj + "] -" + msg;
			Log.e(tag, msg);
		}
	}
	
}
