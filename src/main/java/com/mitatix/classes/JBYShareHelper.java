/*
 * Shares an image or a web link through the Umeng social SDK to QQ, QQ Zone, WeChat, WeChat
 * Moments or Sina, and reports the outcome to native code. shareGame parses numeric strings and
 * calls directShare on the singleton. directShare maps the platform id to a SHARE_MEDIA value,
 * checks that the client app is installed, loads the bitmap from assets or a file and starts a
 * ShareAction. Results arrive at umShareListener, which maps the platform back to the same id and
 * calls notifyShareCallback with "1" or "0". DoInit must run first, because it stores the static
 * activity and registers a listener that forwards activity results and releases the SDK on
 * destroy.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mitatix.classes.utils.ImageUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JBYShareHelper{
    private static JBYShareHelper mInstance = null;
    private static Activity gameActivity = null;
    /**
     * These ids are also the first argument that notifyShareCallback receives, sent as strings.
     */
    public static final int BY_PLAT_QQ = 1;
    public static final int BY_PLAT_QQZONE = 2;
    public static final int BY_PLAT_WX = 3;
    public static final int BY_PLAT_WXCIRCLE= 4;
    public static final int BY_PLAT_SINA = 5;

    /**
     * Both numbers come in as text. A non-numeric byShareTypeStr or platformStr throws
     * NumberFormatException before anything is shared.
     */
    public static void shareGame(String byShareTypeStr,String platformStr,String localImage,String contentText,String tileText,String shareUrlLink){
        int byShareType =Integer.parseInt(byShareTypeStr);
        int platform=Integer.parseInt(platformStr);
        JBYShareHelper.getInstance().directShare(byShareType,platform,localImage,contentText,tileText,shareUrlLink);
    }

    /**
     * Callback target for every ShareAction built in directShare.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            // For example, a successful share to WEIXIN_CIRCLE calls notifyShareCallback("4","1").
            // Platforms outside the five known ones get no callback and no toast.
            if(platform == SHARE_MEDIA.QQ){
                notifyShareCallback("1","1");
                JBYToastUtil.showToast("tip","QQ分享成功");
            }else if(platform == SHARE_MEDIA.QZONE){
                notifyShareCallback("2","1");
                JBYToastUtil.showToast("tip","QQ空间分享成功");
            }else if(platform == SHARE_MEDIA.WEIXIN){
                notifyShareCallback("3","1");
                JBYToastUtil.showToast("tip","微信分享成功");
            }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                notifyShareCallback("4","1");
                JBYToastUtil.showToast("tip","微信朋友圈分享成功");
            }else if(platform == SHARE_MEDIA.SINA) {
                notifyShareCallback("5", "1");
                JBYToastUtil.showToast("tip", "Sina分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast shows for every platform, and then only the five known platforms
            // send "0" to native code.
            JBYToastUtil.showToast("tip","分享失败");
            if(platform == SHARE_MEDIA.QQ){
                notifyShareCallback("1","0");
            }else if(platform == SHARE_MEDIA.QZONE){
                notifyShareCallback("2","0");
            }else if(platform == SHARE_MEDIA.WEIXIN){
                notifyShareCallback("3","0");
            }else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
                notifyShareCallback("4","0");
            }else if(platform == SHARE_MEDIA.SINA) {
                notifyShareCallback("5", "0");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel only shows a toast, so native code gets no callback for a cancelled share.
            JBYToastUtil.showToast("tip","分享取消");
        }
    };

    /**
     * Returns null when the file or asset cannot be opened or read. A missing file path throws
     * FileNotFoundException, which the IOException handlers catch.
     */
    public Bitmap getLoacalBitmap(String localImage) {
        Bitmap bitmap;
        // A leading "assets/" names an asset: "assets/img/s.png" opens "img/s.png".
        if(localImage.startsWith("assets/")) {
            int len = "assets/".length();
            String path=localImage.substring(len,localImage.length());
            AssetManager am = getGameActivity().getResources().getAssets();
            try {
                InputStream is = am.open(path);
                // decodeStream returns null for data it cannot decode, which also leads to a null
                // result.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();

            } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
            }

        }else {
            try {
                FileInputStream fis = new FileInputStream(localImage);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (IOException e) {
                bitmap = null;
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void directShare(int byShareType,int platform,String localImage ,String contentText, String tileText,String shareUrlLink) {
        System.out.println(byShareType+"   "+platform+"   "+localImage+"  "+contentText+"   "+tileText+"  "+shareUrlLink+"  ");
        // Ids outside 1 to 5 leave platform_media null.
        SHARE_MEDIA platform_media=null;
        if(platform==BY_PLAT_QQ){
            platform_media = SHARE_MEDIA.QQ;
        }else if(platform==BY_PLAT_QQZONE){
            platform_media = SHARE_MEDIA.QZONE;
        }else if(platform==BY_PLAT_WX){
            platform_media = SHARE_MEDIA.WEIXIN;
        }else if(platform==BY_PLAT_WXCIRCLE){
            platform_media = SHARE_MEDIA.WEIXIN_CIRCLE;
        }else if(platform==BY_PLAT_SINA) {
            platform_media = SHARE_MEDIA.SINA;
        }

        // QQ Zone is gated on the QQ client, and this check returns early before the general check
        // below.
        if( (platform_media == SHARE_MEDIA.QQ || platform_media == SHARE_MEDIA.QZONE) &&
                UMShareAPI.get(getGameActivity()).isInstall(getGameActivity(), SHARE_MEDIA.QQ) == false){
            JBYToastUtil.showToast("tip", "请先安装最新的QQ客户端");
            return;
        }

        // Sina skips the install check, so it goes straight to sharing even when no client app is
        // present.
        if(platform_media != SHARE_MEDIA.SINA && UMShareAPI.get(getGameActivity()).isInstall(getGameActivity(), platform_media) == false){
            if ((platform_media == SHARE_MEDIA.QQ || platform_media == SHARE_MEDIA.QZONE) ) {
                JBYToastUtil.showToast("tip", "请先安装最新的QQ客户端");
            }else if ((platform_media == SHARE_MEDIA.WEIXIN || platform_media == SHARE_MEDIA.WEIXIN_CIRCLE)) {
                JBYToastUtil.showToast("tip", "请先安装最新的微信客户端");
            }
        }else {
            UMImage image = null;
            Bitmap sharePicBMP = getLoacalBitmap(localImage);
            // A missing image does not stop a web share, which then goes out with a null
            // thumbnail.
            if(sharePicBMP==null){
                Log.e("share error","share pic cannot read");
            }else{
                image = new UMImage(getGameActivity(), sharePicBMP);
            }

            // Type 3 shares a link with title, description and the image as thumbnail.
            if (byShareType == 3) {
                // 分享网页
                final UMWeb web = new UMWeb(shareUrlLink);
                web.setTitle(tileText);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(contentText);//描述
                new ShareAction(getGameActivity()).withMedia(web)
                        .setPlatform(platform_media)
                        .setCallback(umShareListener)
                        .share();
                return;
            }
            else if ((byShareType == 1 || byShareType == 2) && image != null) {
                // The thumbnail comes from the same bitmap, passed to ImageUtils.scaleBitmap2half
                // with factor 0.3.
                Bitmap thumbBMP = ImageUtils.scaleBitmap2half(sharePicBMP,0.3f);
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                UMImage thumb=new UMImage(getGameActivity(), thumbBMP);
                image.setThumb(thumb);
                new ShareAction(getGameActivity()).withMedia(image)
                        .setPlatform(platform_media)
                        .setCallback(umShareListener)
                        .share();
            }
        }
    }

    /**
     * Creates the object on the first call and on the first call after purge.
     */
    public static JBYShareHelper getInstance() {
        if(mInstance==null){
            mInstance = new JBYShareHelper();
        }
        return mInstance;
    }

    public static void purge() {
        mInstance = null;
    }

    /**
     * Must run before shareGame, because every install check, bitmap load and ShareAction reads
     * getGameActivity().
     */
    public void DoInit(Activity context) {
        gameActivity=context;
        addActivityListener();
    }

    private void addActivityListener() {
        JBYPluginWrapper.addListener(shareLifecircleListener);
    }
    /**
     * Implemented in native code and bound through JNI.
     */
    public static native void notifyShareCallback(String platformId,String result);

    public Activity getGameActivity() {
        // Only logs when DoInit was skipped and still returns null.
        if(gameActivity==null) Log.e("__","____forget to call JBYShareHelper.DoInit(..) In onCreate function");
        return gameActivity;
    }


    private JBYPluginListener shareLifecircleListener=new JBYPluginListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // Releases the share SDK's resources tied to the activity when it is destroyed.
            UMShareAPI.get(getGameActivity()).release();
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Hands the activity result to the share SDK so it can finish its callback flow. Any
            // exception is swallowed, and false is returned either way.
            try{
                UMShareAPI.get(getGameActivity()).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e)
            {}
            return false;
        }

        @Override
        public void onNewIntent(Intent intent) {

        }

        @Override
        public void onRestart() {

        }
    };
}
