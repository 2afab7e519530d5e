/*
 * Checks Constants after the app has started under Robolectric: slot ids computed from the
 * manifest prefix, URLs equal to the app's string resources, and a base path inside the app's
 * files directory.
 */
package com.daltedex.module_pixelpaint.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.daltedex.module_pixelpaint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Constants once the app has started: slot ids, URLs and BASE_PATH from what the app holds. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

    @Test
    public void slotIdsUrlsAndBasePathComeFromTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // the manifest's TU_PREFIX is 1000
        assertEquals(1070, Constants.AD_ZHITOU_PASS_GAME_TU);
        // With the same prefix of 1000, this slot sits at offset 114: 1000 + 114 = 1114.
        assertEquals(1114, Constants.AD_LOTTERY_DOOUBLE_COMMERCIAL_TU);
        assertEquals(app.getString(R.string.separate_privacy_new_link), Constants.PRIVACY_POLICY_URL);
        assertEquals(app.getString(R.string.separate_policy_new_link), Constants.USER_AGREEMENT_URL);
        assertEquals(app.getString(R.string.logoff_clear_link), Constants.LOGOFF_CLEAR_URL);
        assertEquals(app.getString(R.string.separate_policy_local_link), Constants.PRIVACY_POLICY_LOCAL_URL);
        // BASE_PATH is the files directory's absolute path followed by /materials/ with a trailing
        // slash, so a file name can be appended to it directly.
        assertEquals(app.getFilesDir().getAbsolutePath() + "/materials/", Constants.BASE_PATH);
    }
}
