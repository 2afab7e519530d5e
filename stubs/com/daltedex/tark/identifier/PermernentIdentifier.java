// Stand-in for the sign-in SDK's permanent identifier store: the preferences it keeps the identifier in.
package com.daltedex.tark.identifier;

import android.content.Context;
import android.content.SharedPreferences;

public class PermernentIdentifier {
    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences("permanent_identifier", Context.MODE_PRIVATE);
    }
}
