/*
 * Sets up push and share services from the third-party SDK when the app process starts. onCreate
 * registers the push agent in every process, then looks up the current process name through
 * getCurrentProcessName. It runs doOnCreate only when that name equals the package name, so the
 * share platform keys and the share API are set up only in the main process. The other lifecycle
 * overrides only log.
 */
package com.solnebex.gwad;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UmLog;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class BYFishGameApplication extends Application {

    private final static String TAG = BYFishGameApplication.class.getName();
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("BYFishGameApplication onCreate");
        String pkgname =  this.getPackageName();
        // If the lookup fails, this is an empty string, which cannot match a package name, so
        // doOnCreate is skipped.
        String processname = this.getCurrentProcessName(this);

        System.out.println("BYFishGameApplication onCreate:"+pkgname);
        System.out.println("BYFishGameApplication onCreate process:"+processname);

        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);

        //注册推送服务，每次调用register都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                UmLog.i(TAG, "device token: " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                UmLog.i(TAG, "register failed: " + s + " " + s1);
            }
        });


        // 只在主进程中初始化分享平台
        if(processname.equalsIgnoreCase(pkgname)) {
            this.doOnCreate();
        }
    }

    public void doOnCreate() {
        System.out.println("BYFishGameApplication onCreate: doOnCreate");

        // The share SDK's debug output follows the build flag, which is false in the build config.
        Config.DEBUG = BuildConfig.DEBUG;

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");


        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // The third argument is the redirect address for Weibo OAuth.
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "https://api.weibo.com/oauth2/default.html");

        // 获得UMShareAPI对象
        UMShareAPI.get(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        System.out.println("BYFishGameApplication onTerminate");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("BYFishGameApplication onConfigurationChanged");
    }

    // 返回当前进程名，找不到时返回空串
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, hence the check before the loop.
        List<ActivityManager.RunningAppProcessInfo> runningAppList = mActivityManager.getRunningAppProcesses();
        if (runningAppList != null && runningAppList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppList) {
                // The first entry whose pid matches this process gives the name.
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }
}
