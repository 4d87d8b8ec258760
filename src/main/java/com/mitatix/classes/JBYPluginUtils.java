/*
 * Entry points the native layer calls in Java, plus two native methods Java calls back.
 * callJavaMethodWithMap logs a map and then offers it to JBYSDKHelper and JBYPhotoHelper in turn,
 * each acting on the key. callJavaMethodWithString passes a key and value to JBYSDKHelper alone.
 * The two "Return" variants only log their arguments: the string one sends fixed test values back
 * through notifyCppPair and notifyCppObject and returns "success", and the map one returns a fixed
 * JSONObject. The native methods need their library loaded before the first call.
 */
package com.mitatix.classes;

import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class JBYPluginUtils {
	public static void printTableInfo(Hashtable<String, String> parmmap){
		System.out.println("-----------------java--------------------");
		 long start = System.currentTimeMillis();  
		 
		 // Hashtable enumeration has no fixed order, so the entries may print in any order.
		 Enumeration<String> en1 = parmmap.keys();
		 while(en1.hasMoreElements()) {
			String keyItem = en1.nextElement();
			String keyItemValue = parmmap.get(keyItem);
			System.out.println("--" + keyItem + "->" + keyItemValue);
		 }
		System.out.println("-----------------java--------------------");
		long end = System.currentTimeMillis(); //获取结束时间  
		System.out.println("info costs " + (end - start) + " milliseconds"); 
	}
    public static void callJavaMethodWithMap(String key,Hashtable<String, String> parmmap){
    	// A null map is dropped without logging or forwarding.
    	if (parmmap!=null) {
    		printTableInfo(parmmap);
    		JBYSDKHelper.getInstance().recevieCppNotifyMap(key,parmmap);
    		JBYPhotoHelper.getInstance().recevieCppNotifyMap(key,parmmap);
		}
    }
    
    
	   /**JNI调用java方法，必须是有参数的
	    * 把键值对转交给JBYSDKHelper处理。
	    */
	    public static void callJavaMethodWithString(String key, String value)
	    {
	    	System.out.println(key+"------"+value);
	    	JBYSDKHelper.getInstance().recevieCppNotifyPair(key,value);
	    }

	    /**JNI调用java方法，必须是有参数的
	     * 返回："success"
	     */
	     public static String callJavaMethodWithStringReturn(String key, String value)
	     {
		    	System.out.println(key+"------"+value);
		    	
		    	JSONObject obj = new JSONObject();  
		    	try {
					obj.put("hh", "single");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    	notifyCppPair("testkey", "testvalue");
		    	notifyCppObject("testmap", obj);
		    	
		        return "success";
	     }
	    public static Object callJavaMethodWithMapReturn(String key, Hashtable<String, String> parmmap)
	     {
	    		JSONObject obj = new JSONObject();  
	    		try {
					obj.put("hh", "single");
				} catch (JSONException e) {
					e.printStackTrace();
				}
					System.out.println(obj.toString());
		           return obj;
	     }
	
    /**
     * Implemented in native code; calling either one before its library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native static void notifyCppPair(String key,String value);
    public native static void notifyCppObject(String key,Object obj);
    
}
