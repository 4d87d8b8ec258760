/*
 * Runs the avatar photo flow that the native layer starts with a "forPhoto" map: take a camera
 * shot or pick a gallery image, crop it to 150 by 150, then upload the crop. DoInit stores the
 * Activity and registers a lifecycle listener with JBYPluginWrapper. That listener's
 * onActivityResult moves the flow on by request code: a camera or gallery result goes to crop, and
 * a crop result goes to upload. Steps share state through fields: origUri holds the camera target,
 * picname names the crop file, and getUploadTempFile sets protraitPath, protraitFile and
 * ownpathtemp for uploadNewPhoto and photoCallback. Cancels and failures reach
 * photoCallback("failed"), which notifies native code; success starts the upload.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jalritro.libs.utils.BYAliyunOssUtils;
import com.mitatix.classes.utils.ImageUtils;
import com.mitatix.classes.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class JBYPhotoHelper {
	 /**拍照的照片存储位置*/
	private static final File PHOTO_DIR = new File (
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	 /**照相的Request code*/
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Set by doTakePhoto; the camera writes the full image into this file through origUri.
	 */
	private static File mCurrentPhotoFile;//照相机拍照得到的图片
	/**
	 * Crops are saved here under picname, so repeating a picname overwrites the earlier crop.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/BYIMG/Portrait/";  //保存的确切位置
	/**裁剪完成的Request code*/
	private static final int REQUEST_CODE_GETIMAGE_BYCROP = 3024;
	/**从相册选取图片的Request code*/
	private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 3025;
	//c++传入的  网络唯一id，照相后拷贝到的位置
	public static String picpathdir="",picname="",ownpathtemp="";
	/**
	 * An instance field: getInstance reuses one object, so the value set in doTakePhoto is still
	 * there when the camera result arrives, unless purge has dropped the instance.
	 */
	private Uri origUri;
	 /**头像Uri*/
	private Uri cropUri;
	/**拍照后，按下确定后并剪切完 图片 后再上传图片*/
	private String protraitPath;
	/**上传的头像*/
	private Bitmap protraitBitmap;
	/**上传的头像文件*/
	private File protraitFile;
	/**
	 * The photopathdir of the latest request, used as the object key when uploading.
	 */
	private static String uploadObjectKey="";
	private static Activity gameActivity=null;
	private static JBYPhotoHelper mInstance=null;
	public static JBYPhotoHelper getInstance(){
		if (mInstance==null) {
			mInstance=new JBYPhotoHelper();
		}
		return mInstance;
	}
	public static void purge(){
		mInstance=null;
	}
	
	//java-单例模式-end
	public void DoInit(Activity context){
		gameActivity=context;
		addActivityListener();
	}
	//添加生命周期监听
	private void addActivityListener(){
		JBYPluginWrapper.addListener(photoLifecircleListener);
	}
	public Activity getGameActivity(){
		if (null==gameActivity) {
			Log.e("__", "____forget to call JBYPhotoHelper.DoInit(..) In onCreate function");
			return null;
		}
		return gameActivity;
	}
	/**
	 * Only onActivityResult does work here, and it returns false on every path.
	 */
	private JBYPluginListener photoLifecircleListener=new JBYPluginListener() {
		@Override
		public void onStop() {
		}
		
		@Override
		public void onStart() {
		}
		
		@Override
		public void onResume() {
		}
		
		@Override
		public void onRestart() {
		}
		
		@Override
		public void onPause() {
			
		}
		
		@Override
		public void onNewIntent(Intent intent) {
			
		}
		
		@Override
		public void onDestroy() {
			
		}
		
		@Override
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			JBYPhotoHelper.this.getGameActivity();
			if (resultCode == Activity.RESULT_OK) 
			{  
				// Gallery result goes to crop of the picked Uri, camera result goes to crop of
				// origUri, and crop result goes to upload.
				switch(requestCode){
				case REQUEST_CODE_GETIMAGE_BYSDCARD:
					doCropPhoto(data.getData());
					break;
				case REQUEST_CODE_GETIMAGE_BYCROP:
					uploadNewPhoto();
					break;
				case CAMERA_WITH_DATA:
					JBYPhotoHelper.this.getGameActivity();
					// origUri is null unless doTakePhoto set it on this instance; in that case
					// nothing happens and no callback is sent.
					if (resultCode == Activity.RESULT_OK && origUri!=null) 
					{
						System.out.println(origUri);
						System.gc();
						doCropPhoto(origUri);
					}
					break;
				}
			}else if (requestCode == CAMERA_WITH_DATA || requestCode == REQUEST_CODE_GETIMAGE_BYCROP || requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
				// 用户取消拍照、选图或裁剪
				photoCallback("failed","");
			}
			return false;
		}
	}; 

	/**
	 * 拍照或选图裁剪完成后调用，失败时通知C++，成功时上传头像
	 * 
	 * @param status
	 * @param photoUrl
	 */
	public void photoCallback(String status, String photoUrl) {  
		  JSONObject obj = new JSONObject(); 
			try {
				obj.put("status", status);
				// photopath is always ownpathtemp, which stays "" until getUploadTempFile has run.
				obj.put("photopath", ownpathtemp);
				obj.put("photourl", photoUrl);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			 
			System.out.println("begin upload...."+ownpathtemp+"....."+uploadObjectKey);
		    // Only a status equal to "failed", ignoring case, notifies native code here; any other
		    // status starts the upload with kind 1 and sends no notification from this method.
		    if (status.compareToIgnoreCase("failed")==0) {
				JBYPluginUtils.notifyCppObject("photocallback", obj);
			}else {
		    	BYAliyunOssUtils.getInstance().uploadHeadImage(ownpathtemp, uploadObjectKey,1);
		    }
		  
    }  

	/***
	 * 相机拍照或相册选图接口
	 * @param parmmap
	 */
	public void processUserPhoto(Hashtable<String, String> parmmap){
		// A null map does nothing. A map without "method" makes equalsIgnoreCase throw, and an
		// unknown method starts nothing.
		if (parmmap!=null) {
			String method=parmmap.get("method");
			String photopathdir = parmmap.get("photopathdir");
            String picname = parmmap.get("picname");
            // Set before dispatch, so it holds this request's photopathdir even if the flow fails
            // later.
            uploadObjectKey=photopathdir;
            if(method.equalsIgnoreCase("take")){
            	getpaizhaofuc(photopathdir,picname);
            }else if(method.equalsIgnoreCase("select")){
            	doPickPhotoFromGallery(photopathdir,picname);
            }
		}
	}
	 /***
	  * 保存C++层传入的参数；
	  * @param datapicpath
	  * @param _picname
	  */
     public static void setpicnameandpath(String datapicpath,String _picname){
    	picpathdir = datapicpath;
    	picname = _picname;
     };
     private static String getPhotoFileName() {
     	  // The timestamp has one-second resolution, so two shots in the same second get the same
     	  // file name.
     	  String timeStamp=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
     	  return "BYIMG"+timeStamp+".png";
     }
     public void getpaizhaofuc(String datapicpath,String _picname){
         setpicnameandpath(datapicpath,_picname);
         // The camera file goes under external cache storage, so an unmounted card fails at once
         // with a toast and a failed callback.
         if (Environment.getExternalStorageState().equals( 
           Environment.MEDIA_MOUNTED)) 
         { 
       	  doTakePhoto();
         } 
         else 
         { 
       	 JBYToastUtil.showToast("tip", "没有SD卡");
       	  photoCallback("failed","");

         } 
        
     }
    
     /**
 	 * 拍照获取图片
 	 */
 	protected void doTakePhoto()
 	{
 	    try
 	    {
 	    	File dir = getGameActivity().getExternalCacheDir();
 	    	mCurrentPhotoFile = new File(dir, getPhotoFileName());// 给新照的照片文件命名
 	    	Uri uri = Uri.fromFile(mCurrentPhotoFile);
 	    	origUri = uri;
 	    	System.out.println(origUri);
 	    	final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
 	    	// With EXTRA_OUTPUT the camera writes into the file, which is why the camera result
 	    	// case crops origUri instead of reading the result intent.
 	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
 	    	getGameActivity().startActivityForResult(intent, CAMERA_WITH_DATA);
 	    }
 	    catch (Exception e)
 	    {
	    	    e.printStackTrace();
	    	    photoCallback("failed","");
 	    }
 	}
    
    
 	/**
 	 * 从相册中取图片
 	 */
 	protected void doPickPhotoFromGallery(String datapicpath,String _picname)//调用相册
 	{
 		setpicnameandpath(datapicpath,_picname);
 		// Both branches use the same request code, so onActivityResult treats ACTION_GET_CONTENT
 		// (before KITKAT) and ACTION_PICK the same way.
 		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
 			Intent intent = new Intent();
 	    	intent.setAction(Intent.ACTION_GET_CONTENT);
 	        intent.setType("image/*");
 	        getGameActivity().startActivityForResult(Intent.createChooser(intent, 
 	                    "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
 		}else{
 			Intent intent = new Intent(Intent.ACTION_PICK);
 				intent.setType("image/*");
 				getGameActivity().startActivityForResult(Intent.createChooser(intent, 
 	                    "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
 		}
 		    	
  	}
 	
    /**
 	 * 裁剪图片方法实现
 	 * 
 	 * @param data
 	 */
 	private void doCropPhoto(Uri data)//裁切图片
 	{
 	    // 构造intent, 剪切图片
 	    Intent intent = new Intent("com.android.camera.action.CROP");
 	    intent.setDataAndType(data, "image/*");
 	    Uri outputUri = getUploadTempFile(data);
 	    // A null Uri means storage is not mounted; the flow then ends with a failed callback and
 	    // no crop.
 	    if(outputUri==null){
 	    	 photoCallback("failed","");
 	    }else{
 	    	// Returns the same file Uri as outputUri, since the path depends only on FILE_SAVEPATH
 	    	// and picname.
 	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
	 	    intent.putExtra("crop", "true");
	 	    intent.putExtra("aspectX",1); // 裁剪框比例
	 	    intent.putExtra("aspectY", 1);
	 	    // A 1:1 crop box with 150 by 150 output pixels.
	 	    intent.putExtra("outputX", 150); // 输出图片大小
	 	    intent.putExtra("outputY", 150);
	 	    intent.putExtra("scale", true); // 去黑边
	 	    intent.putExtra("scaleUpIfNeeded", true); // 去黑边
	 	    getGameActivity().startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
 	    }
 	    
 	}
 	
    
    
 	
 	/**
 	 * 上传新照片
 	 */
 	private void uploadNewPhoto()
 	{
 	    // 获取头像缩略图
 	    protraitBitmap = null;
 	    // protraitFile is set together with protraitPath in getUploadTempFile, so it is non-null
 	    // whenever the path is non-empty.
 	    if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists())
 	    {
 	        // The 100 by 100 thumbnail only checks that the crop decodes; the upload reads the
 	        // file at ownpathtemp, not this bitmap.
 	        protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, 100, 100);
 	    }
 	    if (protraitBitmap!=null)
 	    {
 	    	System.out.println(protraitBitmap);
 	    	System.out.println("照片存储位置:"+ownpathtemp);
 	    	photoCallback("success","http://www.baidu.com");
 	    	 
 	    }else{
 	    	JBYToastUtil.showToast("tip", "照片设置失败");
	    	photoCallback("failed","");
 	    }
 	}
    
 	/**
 	 * 上传头像保存临时文件的Uri
 	 * @param uri
 	 * @return Uri
 	 */
 	private Uri getUploadTempFile(Uri uri)
 	{
 	    String state = Environment.getExternalStorageState();
 	    //如果状态不是mounted，无法读写
 	    boolean canSave=true;
 	    // canSave depends only on the mount state; the mkdirs result below is not checked.
 	    if (!state.equals(Environment.MEDIA_MOUNTED))
 	    {
 	    	canSave = false;
 	    }
 	    else
 	    {
 	        //检查sd卡上FILE_SAVEPATH目录存在
 	    	File savedir= new File(FILE_SAVEPATH); //创建文件夹  
	        if(!savedir.exists()){     
	        	savedir.mkdirs();     
	        }
 	    }

 	    if (canSave)
 	    {
 	        // For example, picname "u1.png" gives FILE_SAVEPATH followed by "u1.png".
 	        protraitPath = FILE_SAVEPATH +picname;
 	        ownpathtemp=protraitPath;
 	        protraitFile=new File(protraitPath);
 	     // 裁剪后的图片Uri路径
 	        cropUri = Uri.fromFile(protraitFile);
 	       return cropUri;
 	    }
 	    else
 	    {
 	    	JBYToastUtil.showToast("tip", "无法保存上传的头像，请检查SD卡是否挂载");
 	        return null;
 	    }
 	}

    
	public void recevieCppNotifyMap(String key,Hashtable<String, String> parmmap){
		// Only the key "forPhoto", ignoring case, starts the flow; JBYPluginUtils also gives every
		// map to JBYSDKHelper.
		if (key.equalsIgnoreCase("forPhoto")) {
			processUserPhoto(parmmap);
		}
	}
}
