/*
 * Shows a short toast, using the application instance as its context.
 */
package com.ellalin.BaseUtils;

import android.widget.Toast;

import com.galmera.dailynews.App;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
