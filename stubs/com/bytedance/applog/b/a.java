// Stand-in for the click analytics SDK (applog): logs each click it is handed.
package com.bytedance.applog.b;

import android.util.Log;
import android.view.View;

public class a {
    public static void a(View view) {
        Log.i("applog", "click: " + view.getClass().getSimpleName() + " id=" + view.getId());
    }
}
