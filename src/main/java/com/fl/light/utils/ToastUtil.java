/*
 * Shows short toasts with a custom layout, reusing one Toast object so each new message swaps in a
 * fresh view.
 */
package com.fl.light.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dl.drivelight.R;
import com.fl.light.MyApplication;

public final class ToastUtil {
   /**
    * Evaluated when the class is first used, so MyApplication.instance must already be set by
    * then.
    */
   public static final Context appContext = MyApplication.instance.getApplicationContext();
    public static Toast toast = null;

    public static void showToast(String text) {
        View customView = LayoutInflater.from(appContext).inflate(R.layout.view_toast_custom, null);
        //设置toast文字
        TextView textView = customView.findViewById(R.id.tvToast);
        textView.setText(text);
        //显示自定义toast
        if (toast != null) {
            toast.setView(customView);
        } else {
            toast = new Toast(appContext);
            toast.setView(customView);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
