package com.daltedex.module_pixelpaint.benefit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BenefitUtil {

    /**
     * The local day of a time in ms, as "yyyy-MM-dd".
     */
    public static String getDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }
}
