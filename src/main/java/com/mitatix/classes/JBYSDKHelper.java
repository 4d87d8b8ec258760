/*
 * Forwards commands from the game's native layer to SDK hooks and owns the game's exit
 * confirmation. recevieCppNotifyPair and recevieCppNotifyMap turn string commands into calls for
 * login, logout, exit, pay and create or update role. State is a lazily created singleton plus a
 * static activity that DoInit stores, so DoInit must run before anything reads getGameActivity.
 * DoInit also registers a lifecycle listener with JBYPluginWrapper that shows or hides the float
 * button on resume or pause, and on destroy drops the singleton and unregisters itself.
 */
package com.mitatix.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.solnebex.gwad.R;

import java.util.Hashtable;

import org.cocos2dx.lua.AppActivity;

public class JBYSDKHelper {
    private static JBYSDKHelper mInstance = null;
    private static Activity gameActivity = null;

    /**
     * onResume and onPause go through getInstance() rather than this object, so after purge they
     * act on a freshly created singleton.
     */
    private JBYPluginListener loginPayListener=new JBYPluginListener() {
        @Override
        public void onStart() {
            System.out.println("JBYPluginWrapper onStart");
        }

        @Override
        public void onResume() {
            System.out.println("JBYPluginWrapper onResume");
            getInstance().showFloatButton();
        }

        @Override
        public void onPause() {
            System.out.println("JBYPluginWrapper onPause");
            getInstance().hideFloatButton();

        }

        @Override
        public void onStop() {
            System.out.println("JBYPluginWrapper onStop");
        }

        @Override
        public void onDestroy() {
            System.out.println("JBYPluginWrapper onDestroy");
            // purge runs before removal. gameActivity is static and purge leaves it set, so it
            // keeps pointing at the destroyed activity until DoInit runs again.
            purge();
            JBYPluginWrapper.removeListener(loginPayListener);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

            // Always reports the result as not handled.
            return false;
        }

        @Override
        public void onNewIntent(Intent intent) {
            System.out.println("JBYPluginWrapper onNewIntent");
        }

        @Override
        public void onRestart() {
            System.out.println("JBYPluginWrapper onRestart");
        }
    };
    public void doExitNative(){
        // The dialog is built inside a runnable handed to runOnMainThread, so this method can be
        // called from the native thread.
        JBYPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Uses AppActivity.getContext() rather than gameActivity as the dialog's context.
                new AlertDialog.Builder(AppActivity.getContext())
                        .setTitle("退出游戏")
                        .setIcon(R.drawable.icon)
                        .setMessage("大侠你确定退出游戏吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Analytics is finished first because System.exit(0) ends the
                                // process at once and nothing after it runs.
                                JBYUmengAnalyticsHelper.getInstance().finishUmengAnalytics();
                                AppActivity.endGame();
                                getGameActivity().finish();
                                System.exit(0);

                            }
                        })
                        .show();
            }
        });
    }

    //----------------------应集成方实现------------------------------------------
    public void InitThirdSdkInfo(){
        System.out.println("InitThirdSdkInfo");

    }

    public void hideFloatButton(){
        System.out.println("hideFloatButton");
    }

    public void showFloatButton(){
        System.out.println("showFloatButton");
    }

    public void doThirdSdkLogin(){
        System.out.println("doThirdSdkLogin");
        JBYPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void doThirdSdkLogout(){
        System.out.println("doThirdSdkLogout");
    }

    public void doThirdSdkExit(){
        System.out.println("doThirdSdkExit");
        // Exit only shows the confirmation dialog, and the process ends only if the player
        // confirms.
        doExitNative();
    }

    public void doThirdSdkCreateRoleInfo(Hashtable<String, String> parmmap){
        System.out.println("doThirdSdkCreateRoleInfo");

    }

    public void doThirdSdkUpdateRoleInfo(Hashtable<String, String> parmmap){
        System.out.println("doThirdSdkUpdateRoleInfo");

        JBYPluginUtils.printTableInfo(parmmap);
    }

    public void doThirdSdkPay(Hashtable<String, String> parmmap){
        System.out.println("doThirdSdkPay");
        JBYPluginUtils.printTableInfo(parmmap);
        JBYPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Commands match case-insensitively and unknown ones are ignored. value is never read. A null
     * key throws NullPointerException.
     */
    public void recevieCppNotifyPair(String key, String value){
        //回传的消息接口
        if(key.equalsIgnoreCase("login")){
            doThirdSdkLogin();
        }else if(key.equalsIgnoreCase("logout")){
            doThirdSdkLogout();
        }else if(key.equalsIgnoreCase("exit")){
            doThirdSdkExit();
        }
    }

    /**
     * Dispatches the same way as recevieCppNotifyPair and passes parmmap through unchanged.
     */
    public void recevieCppNotifyMap(String key,Hashtable<String, String> parmmap){
        if(key.equalsIgnoreCase("pay")){
            doThirdSdkPay(parmmap);
        }else if(key.equalsIgnoreCase("createrole")){
            doThirdSdkCreateRoleInfo(parmmap);
        }else if(key.equalsIgnoreCase("updaterole")){
            doThirdSdkUpdateRoleInfo(parmmap);
        }
    }

    /**
     * Creates the object on the first call and on the first call after purge.
     */
    public static JBYSDKHelper getInstance() {
        if(mInstance==null){
            mInstance = new JBYSDKHelper();
        }
        return mInstance;
    }

    public static void purge() {
        mInstance = null;
    }

    public JBYSDKHelper() {

    }
    /**
     * The activity is stored before the listener is registered and the SDK hook runs. Each call
     * hands the listener to addListener again.
     */
    public void DoInit(Activity context) {
        gameActivity=context;
        addActivityListener();
        InitThirdSdkInfo();

    }

    public Activity getGameActivity() {
        // Only logs when DoInit was skipped and still returns null.
        if(gameActivity==null) Log.e("__","____forget to call JBYSDKHelper.DoInit(..) In onCreate function");
        return gameActivity;
    }

    private void addActivityListener() {
        JBYPluginWrapper.addListener(loginPayListener);
    }
}
