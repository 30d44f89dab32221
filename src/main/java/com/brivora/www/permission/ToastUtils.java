/*
 * Shows long or short toasts near the bottom of the screen using the application context. A single
 * static Toast is shared by both methods, so every call after the first updates and re-shows that
 * same Toast instead of creating another.
 */
package com.brivora.www.permission;

import android.view.Gravity;
import android.widget.Toast;

import com.brivora.www.push.MyApplication;

public class ToastUtils {

    /**
     * Created by whichever show method runs first, then reused by every later call from either
     * method.
     */
    private static Toast toast;

    public static void showLongToast(String message) {
    	// Nothing is shown while the application instance is null, and no Toast is created in that
    	// case.
    	if(MyApplication.getInstance()!=null){
 	        if (toast == null) {
 	            toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG);
 	            toast.setGravity(Gravity.BOTTOM, 0, 100);
 	            toast.show();
 	        } else {
 	            toast.setGravity(Gravity.BOTTOM, 0, 100);
 	            // The duration is reset because the reused Toast may still carry LENGTH_SHORT from
 	            // an earlier showShortToast call.
 	            toast.setDuration(Toast.LENGTH_LONG);
 	            toast.setText(message);
 	            toast.show();
 	        }
     }
    }

    public static void showShortToast(String message) {
        if(MyApplication.getInstance()!=null) {
	        if (toast == null) {
	            toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
	            toast.setGravity(Gravity.BOTTOM, 0, 100);
	            toast.show();
	        } else {
	            toast.setGravity(Gravity.BOTTOM, 0, 100);
	            toast.setDuration(Toast.LENGTH_SHORT);
	            toast.setText(message);
	            toast.show();
	        }
    	}
    }

}
