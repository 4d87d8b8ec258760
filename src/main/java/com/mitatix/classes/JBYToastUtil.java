package com.mitatix.classes;

import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Uses JBYSDKHelper's activity, so JBYSDKHelper.DoInit must have run first, or runOnUiThread
 * throws NullPointerException.
 */
public class JBYToastUtil {
    /**
     * Posts to the UI thread, so it can be called from any thread. The title is ignored, and only
     * message is shown.
     */
    public static void showToast(String title,String  message){
        JBYSDKHelper.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(JBYSDKHelper.getInstance().getGameActivity(), message,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void showAlertDialog(final String title,final String message){
        JBYSDKHelper.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(JBYSDKHelper.getInstance().getGameActivity()).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.show();
            }
        });

    }

    public static void showPayToast(){
        // The title text is dropped by showToast, so only the message appears.
        showToast("支付提示", "支付处理中,请您于5-10分钟到银行内查账,如未到账请联系客服");
    }
}
