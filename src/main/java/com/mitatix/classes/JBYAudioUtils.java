/*
 * Connects voice-chat recording to the native side. Each static entry point posts its work either
 * to the UI thread of the Activity stored by DoInit or to a new background thread, and then hands
 * it to SpeexTool. recorderStart stores the callback id, path and start time in static fields and
 * starts capture. recorderStop and recorderStopPlay each act one second after they are called.
 * recorderPlay decodes a .spx file into a .wav file beside it. DoInit must run first, because
 * getGameActivity returns null without it and the runOnUiThread call would then throw.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.util.Log;

import com.jalritro.libs.utils.BYAliyunOssUtils;
import com.sixin.speex.SpeexTool;

import java.util.Date;

import org.json.JSONObject;

public class JBYAudioUtils {
	/**
	 * Callback id from the latest recorderStart call; it stays -1 until a recording starts.
	 */
	private static int recorderCallbackFunId=-1;
	private static String recorderPath="";
	/**
	 * Time in epoch milliseconds at which the latest recording started.
	 */
	private static long recorderTime=0;
	private static Activity gameActivity=null;
	
	private static JBYAudioUtils mInstance=null;
	public static JBYAudioUtils getInstance(){
		if (mInstance==null) {
			mInstance=new JBYAudioUtils();
		}
		return mInstance;
	}
	public static void purge(){
		mInstance=null;
	}
	
	//java-单例模式-end
	public void DoInit(Activity context){
		gameActivity=context;
	}
	public Activity getGameActivity(){
		if (null==gameActivity) {
			Log.e("__", "____forget to call JBYAudioUtils.DoInit(..) In onCreate function");
			return null;
		}
		return gameActivity;
	}
	
	
    public static void uploadChatRecorder(final String picpathdir, final String picname, final String ownpath)
    {
    	// Queues the upload on the UI thread and returns at once, so the caller gets no result.
    	getInstance().getGameActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// ownpath is the recording to upload. The third argument selects the upload kind; the
				// photo upload in JBYPhotoHelper passes 1.
				BYAliyunOssUtils.getInstance().uploadHeadImage(ownpath, picname,2);
			}
		});
    }
    /***
     * 开始说话（录音）
     * 参数
     * {
     * 	"path":"",
     * }
     */
    
    public static void recorderStart(final String paraminfo,final int msgCallbackFunId){
    	getInstance().getGameActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					// The id is stored before the JSON is parsed, so it is kept even when parsing
					// fails below.
					recorderCallbackFunId=msgCallbackFunId;
					JSONObject jo = new JSONObject(paraminfo);
					// If paraminfo has no "path" key, getString throws; the catch then skips both
					// the timestamp and the start of recording.
					recorderPath=jo.getString("path");
					recorderTime=new Date().getTime();
					SpeexTool.start(recorderPath);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    	});
    }
    /***
     * 
     * 停止说话（录音）
     */
    public static void recorderStop(final String paraminfo){
    	Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// The sleep runs on this worker thread, so recorderStop returns at once and
					// SpeexTool.stop runs about one second later.
					Thread.currentThread().sleep(1000);
					SpeexTool.stop();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    	});
    	thread.start();
    }
    
    /***
     * 播放录音
     * 参数
     * {
     * 	"path":"spx录音文件路径，播放前转为wav格式",
     * }
     */
    public static void recorderPlay(final String param){
    	getInstance().getGameActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					JSONObject jo = new JSONObject(param);
					String path=jo.getString("path");
					// For example, "/a/msg.spx" decodes to "/a/msg.wav". replace changes every
					// ".spx" in the path, not just the extension.
					String newPath=path.replace(".spx", ".wav");
					SpeexTool.decodeSpx(getInstance().getGameActivity(), path, newPath);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
    }
    
    /***
     * 停止播放录音
     */
    public static void recorderStopPlay(final String param){
    	Thread thread=new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// Same one-second delay as recorderStop, so the caller returns before playback
					// stops.
					Thread.currentThread().sleep(1000);
					SpeexTool.stopMusic(getInstance().getGameActivity());
				}catch(Exception e){
					e.printStackTrace();
				}
			}
    	});
    	thread.start();
    }	
}
