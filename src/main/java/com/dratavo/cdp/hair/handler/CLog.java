package com.dratavo.cdp.hair.handler;

import android.util.Log;

/**
 * Static logging helper. Every message goes to Logcat under logTag and is prefixed with the heap
 * usage from getMemoryState(). All methods return at once when isDebug is false.
 */
public class CLog
{
  public static String logTag = "CDP_LOG";
  /**
   * Shared by all callers. setIsDebug changes logging for the whole process.
   */
  public static boolean isDebug = true;
  public static void d(String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    // Null or empty messages never reach Logcat; they only go to standard output.
    if (msg != null && msg.length() > 0)
    {
      String message = getMemoryState() + " -" + msg;
      Log.d(CLog.logTag, message);
    }
    else
    {
      System.out.println("Msg Is Null Or Msg Length Is '0'");
    }
  }

  public static void e(Exception e)
  {
    if (isDebug == false)
    {
      return;
    }
    String message = null;
    // The exception is rendered through string concatenation, so a null exception prints "null".
    message = getMemoryState() + " -" + e;
    Log.e(logTag, message);
  }

  public static boolean getIsDebug()
  {
    return isDebug;

  }

  /* Free and total memory in units of 1000 bytes */
  public static String getMemoryState()
  {
    String memInfo = "";
    Runtime rt = Runtime.getRuntime();
    // The cast binds before the division, so the long is narrowed to int first.
    int freeMem = (int) rt.freeMemory() / 1000;
    int totalMem = (int) rt.totalMemory() / 1000;
    memInfo = "[F_" + freeMem + "/" + totalMem + "]";
    return memInfo;
  }

  public static void i(String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    if (msg != null && msg.length() > 0)
    {
      String message = getMemoryState() + " -" + msg;
      Log.i(logTag, message);
    }
    else
    {
      System.out.println("Msg Is Null Or Msg Length Is '0'");
    }
  }

  public static void setIsDebug(boolean isDebug)
  {
    CLog.isDebug = isDebug;
  }

  public static void e(Object obj, Exception e)
  {
    if (isDebug == false)
    {
      return;
    }
    String className = null;
    String message = null;
    if (obj == null)
    {
      message = getMemoryState() + " -" + e;
      Log.e(logTag, message);
    }
    else
    {
      className = obj.getClass().getName();
      message = getMemoryState() + "[" + className + "] -" + e;
      Log.e(logTag, message);
    }
  }

  /**
   * Unlike d(String), a null or empty msg is not rejected here; a null msg is logged as the text
   * "null".
   */
  public static void d(Object obj, String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    String className = null;
    String message = null;
    if (obj == null)
    {
//Can't get the name of class object because object is null so
//print original user message
      message = getMemoryState() + " -" + msg;
      Log.d(logTag, message);
    }
    else
    {
//User class object + user message
      className = obj.getClass().getName();
      message = getMemoryState() + "[" + className + "] -" + msg;
      Log.d(logTag, message);
    }
  }

  public static void i(Object obj, String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    String className = null;
    String message = null;
    if (obj == null)
    {
//Can't get the name of class object because object is null so
//print original user message
      message = getMemoryState() + " -" + msg;
      Log.i(logTag, message);
    }
    else
    {
//User class object + user message
      className = obj.getClass().getName();
      message = getMemoryState() + "[" + className + "] -" + msg;
      Log.i(logTag, message);
    }
  }

  /**
   * A literal null as the first argument selects this String overload over e(Object, Exception),
   * because String is the more specific type.
   */
  public static void e(String className, Exception e)
  {
    if (isDebug == false)
    {
      return;
    }
    String message = null;
    if (className == null)
    {
      message = getMemoryState() + " -" + e;
      Log.e(logTag, message);
    }
    else
    {
      message = getMemoryState() + "[" + className + "] -" + e;
      Log.e(logTag, message);
    }
  }

  /**
   * Prefer this overload over d(Object, String) when the caller already has a name; it skips
   * getClass().
   */
  public static void d(String className, String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    String message = null;
    if (className == null)
    {
//Can't get the name of class object because object is null so
//print original user message
      message = getMemoryState() + " -" + msg;
      Log.d(logTag, message);
    }
    else
    {
//User class object + user message
      message = getMemoryState() + "[" + className + "] -" + msg;
      Log.d(logTag, message);
    }
  }

  public static void i(String className, String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    String message = null;
    if (className == null)
    {
//Can't get the name of class object because object is null so
//print original user message
      message = getMemoryState() + " -" + msg;
      Log.i(logTag, message);
    }
    else
    {
//User class object + user message
      message = getMemoryState() + "[" + className + "] -" + msg;
      Log.i(logTag, message);
    }

  }

  public static void e(String className, String msg)
  {
    if (isDebug == false)
    {
      return;
    }
    String message = null;
    if (className == null)
    {
//Can't get the name of class object because object is null so
//print original user message
      message = getMemoryState() + " -" + msg;
      Log.e(logTag, message);
    }
    else
    {
//User class object + user message
      message = getMemoryState() + "[" + className + "] -" + msg;
      Log.e(logTag, message);
    }
  }
}
