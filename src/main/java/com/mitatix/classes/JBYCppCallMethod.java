/*
 * Gathers device helpers that the native layer calls: reading and writing small text files, a
 * saved device id, network and Wi-Fi state, battery level, and clipboard copy and paste. Most
 * methods use the static Activity set by DoInit, so DoInit must run first; only isNetworkConnected
 * and getBatteryLevel check for a missing Activity. Status results come back as strings such as
 * "1"/"0". getUUID keeps its id in a static field and in two files, checking the shared-storage
 * copy before the app-private one. pasteText blocks its caller until a UI-thread task fills the
 * shared pasteTextStr and sets isHaveCliped.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solnebex.gwad.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public class JBYCppCallMethod {
	/**
	 * Fixed prefix for the shared-storage id file; it does not depend on the real package name
	 * stored in LOCAL_PACKAGE_NAME.
	 */
	public static final  String GLOBAL_PACKAGE_NAME = "com.by.fishgame2";
	private static JBYCppCallMethod mInstance=null;
	  private static Activity appActivity = null;
	public static JBYCppCallMethod getInstance(){
		if (mInstance==null) {
			mInstance=new JBYCppCallMethod();
		}
		return mInstance;
	}
	public static void purge(){
		mInstance=null;
	}
	public void DoInit(Activity context){
		appActivity=context;
    // Empty until DoInit runs.
    LOCAL_PACKAGE_NAME = appActivity.getApplicationContext().getPackageName();
	}
	//程序包名
	public static String LOCAL_PACKAGE_NAME = "";
	/**
	 * Written by the UI task in pasteText and read by the waiting caller; isHaveCliped marks when
	 * it is ready.
	 */
	public static String pasteTextStr="";
	public static Boolean isHaveCliped=false;
	public static String getAppName(){
		return appActivity.getResources().getString(R.string.app_name);
	}
  
  /**
   * With isSDCard true, name is resolved against the external storage root; otherwise it is used
   * as given.
   */
  public static  String txtContent(String name,boolean isSDCard){
      	String str = "";
    	File file;
      	try{
      		if (isSDCard) {
            	 File sdcard = Environment.getExternalStorageDirectory();
              	 file = new File(sdcard,name);
      		}else{
      			file = new File(name);
      		}
	      	 BufferedReader br = new BufferedReader(new FileReader(file));
	    	 try {
	    	 String readline = "";
	    	 while ((readline = br.readLine()) != null) {
	    		 // Line breaks are dropped, so a file holding "ab" and "cd" on two lines reads
	    		 // back as "abcd".
	    		 str+=readline;
	    	 }
	    	 } finally {
	    	 br.close();
	    	 }
      	}catch (IOException e)
      	{
      		e.printStackTrace();
      		// Any IOException, including a missing file, yields "", which getUUID treats as "not
      		// stored".
      		str="";
      	}
      	return str;
 }
  
  //常用方法-写入文本内容，isSDCard为true时写入SD卡根目录下
  public static  boolean writeTxtContent(String name,String content,boolean isSDCard){
    	File file;
    	try{
    		if (isSDCard) {
          	 File sdcard = Environment.getExternalStorageDirectory();
            	 file = new File(sdcard,name);
    		}else{
    			file = new File(name);
    		}
    	 
    	 // FileWriter replaces any existing content. A missing parent directory raises
    	 // IOException, and the method then returns false.
    	 BufferedWriter bw =new BufferedWriter(new FileWriter(file)); 
    	 try {
    	 bw.write(content);
    	 } finally {
    	 bw.close();
    	 }
    	 return true;
    	}catch (IOException e)
    	{
    		e.printStackTrace();
    		return false;
    	}
    }
  //缓存当前的UUID
  private static String static_uuid="";
  //获取唯一标示-自定义方式，保存相应的设备信息，再生成uuid。
public static String getUUID() {
	
	  //已有缓存直接返回
	  if (static_uuid.length()>0) {
		return static_uuid;
	}
	  String global_UUID_path=GLOBAL_PACKAGE_NAME + "_uuid.txt";
	  // The lookup order is the shared-storage file, then the file in the app data directory, then
	  // a newly built id; the first non-empty value is cached.
	  String str_global_uuid=txtContent(global_UUID_path,true);
	  if (str_global_uuid.length()>0) {
		static_uuid=str_global_uuid;
		return static_uuid; 
	}
	  
	  String local_UUID_path=appActivity.getApplicationInfo().dataDir+"/uuid.txt";
      String str_local_uuid=txtContent(local_UUID_path,false);
      if (str_local_uuid.length()>0) {
    	  static_uuid=str_local_uuid;
  		return static_uuid; 
	}
      //开始生成UUID
      WifiManager wifi = (WifiManager)appActivity.getSystemService(Context.WIFI_SERVICE);
	  WifiInfo info = wifi.getConnectionInfo();
	  String wifiMac = info.getMacAddress();
	  TelephonyManager tm = (TelephonyManager) appActivity.getSystemService(Context.TELEPHONY_SERVICE); 
	  String imei=tm.getDeviceId();
	  // From Android 6 on every app reads the same placeholder MAC, which tells no device apart.
	  if (wifiMac==null || wifiMac.equals("02:00:00:00:00:00")) {
		wifiMac="";
	}
	  if (imei==null) {
		imei="";
	}
	  // For example, MAC "aa:bb" with no IMEI gives "aa:bb"; when both are empty, the id is built
	  // from time and randomness below.
	  String uid = wifiMac+imei;
	  if (uid.trim().equals("")) {
		Random r=new Random();
	    // The long sum is turned into decimal text, for example time 1000 plus random -5 gives
	    // "995"; the 32-character cap trims only longer strings.
	    uid=(System.currentTimeMillis()+r.nextInt())+"";
	    if (uid.length()>32) {
	       uid=uid.substring(0,32);
	      }
	    }

	    static_uuid=uid;
  	    //写入到本包目录下
  	    writeTxtContent(local_UUID_path,static_uuid,false);
  	    //写入指定目录下
  	    writeTxtContent(global_UUID_path,static_uuid,true);
      return static_uuid;
}

public static String getTrackId(){
	TelephonyManager tm = (TelephonyManager) appActivity.getSystemService(Context.TELEPHONY_SERVICE); 
	// The telephony device id comes first; a null or empty value falls back to getUUID.
	String tid=tm.getDeviceId();
	if (tid!=null&&tid.length()>0) {
		return tid;
	}
	return getUUID();
	
}
	//检测用户是否连上网络
	 public static String isNetworkConnected() {
	  boolean isAviable = false; 
	  if (appActivity != null) { 
ConnectivityManager mConnectivityManager = (ConnectivityManager) appActivity
   .getSystemService(appActivity.CONNECTIVITY_SERVICE); 
	  NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo(); 
	  if (mNetworkInfo != null) { 
	   isAviable = mNetworkInfo.isAvailable(); 
  	  }
	  }
	  // "1" only when an active network exists and reports itself available; "0" otherwise,
	  // including when there is no Activity.
	  return isAviable?"1":"0";
	 }
	 
	 public static void copy(final String content){
		 // Runs on the UI thread and returns before the clip is set; the first argument of
		 // newPlainText is only the clip label, and content is the copied text.
		 appActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ClipboardManager cmb = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE); 
					cmb.setPrimaryClip(ClipData.newPlainText("sinaweibo", content));  

				}
		 });
	 }
	 /***
	  * 在UI线程读取剪贴板文本，等待读取完成后返回剪贴板内容，没有内容时返回空字符串
	  */
	 public static String pasteText() {
		    // Both fields are reset before the task is posted, so the wait below cannot return an
		    // earlier result.
		    pasteTextStr="";
		    isHaveCliped=false;
		 	appActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					ClipboardManager clipboardManager =  (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
				        if(clipboardManager==null) 
			            {
			                Log.i("cp", "clipboardManager==null");
			            }

		            // Only the first item of the primary clip is read; an item with no text leaves
		            // pasteTextStr empty.
		            if (clipboardManager.hasPrimaryClip()) {
		            	CharSequence clipText = clipboardManager.getPrimaryClip().getItemAt(0).getText();
		            	if (clipText != null) {
		            		pasteTextStr = clipText.toString();
		            	}
				        System.out.println("clipboardManager:"+pasteTextStr);
		            }
		            // Set even when there is no clip, so the waiting loop always ends once the
		            // task runs.
		            isHaveCliped=true;
				}
		 	});
	        // Polls every 100 ms through delay(); it returns only after the UI task has run, so it
	        // must not be called on the UI thread itself.
	        while (isHaveCliped==false) {
	        	System.out.println("clipboardManager:.....");
	        	getInstance().delay();
			}
	        System.out.println("clipboardManager:"+pasteTextStr);
	          return pasteTextStr;
	    }
    public void delay(){
		try {
			Thread.currentThread().sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	   // 判断链接类型是否是WiFi
    public static String isWifi(String param) {
        ConnectivityManager connectivity = (ConnectivityManager) appActivity
                .getSystemService(appActivity.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    // Any connected network whose type name is "WIFI" gives "1"; the list is
                    // checked in the order the system returns it.
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                    	return "1";
                    }
                }
            }
        }
    	return "0";
    }
    public static String getBatteryLevel(String param){
    	if(appActivity==null){
    		return "50";
    	}
    	// Registering a null receiver returns the sticky battery broadcast without listening
    	// further.
    	Intent batteryIntent = appActivity.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    	int rawlevel = batteryIntent.getIntExtra("level", -1);
    	int scale = batteryIntent.getIntExtra("scale", -1);
    	if (rawlevel == -1 || scale == -1) {
    		// "50" also stands in when there is no Activity; it cannot be told apart from a real
    		// 50 percent.
    		return "50";
    	}
    	// 获得当前电量百分比
    	return ""+(int)((float)rawlevel / scale * 100.0F);
    }
}
