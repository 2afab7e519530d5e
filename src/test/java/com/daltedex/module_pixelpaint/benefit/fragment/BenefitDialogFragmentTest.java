/*
 * Robolectric test run against a local test server. For each of two dialog fragments it shows the
 * dialog on a launched TPDTabActivity, taps its close view, and checks that the fragment is
 * removed and that the autotrack log names its onClick.
 */
package com.daltedex.module_pixelpaint.benefit.fragment;

import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;

import com.daltedex.appserver.AppServer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.v6.TPDTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The benefit and ten-piece dialogs close through the tracer aspect and their closures. */
@RunWith(RobolectricTestRunner.class)
public class BenefitDialogFragmentTest {

    @Test
    public void closeRunsThroughTheTracer() throws Exception {
        AppServer server = TestSupport.startServer();
        TPDTabActivity a = Robolectric.setupActivity(TPDTabActivity.class);
        // The dialogs are checked one after another with the same steps, so if an earlier dialog
        // fails, the later one is never checked.
        for (DialogFragment dialog : new DialogFragment[] {new BenefitDialogFragment(), new TenPieceResultDialog()}) {
            dialog.show(a.getSupportFragmentManager(), "d");
            // Idling the main looper runs the pending show transaction, so the dialog exists
            // before findViewById; the second idle lets the dismissal finish before isAdded is
            // checked.
            ShadowLooper.idleMainLooper();
            dialog.getDialog().findViewById(R.id.close).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isAdded());
            String click = dialog.getClass().getSimpleName() + ".onClick";
            assertTrue(ShadowLog.getLogsForTag("autotrack").stream().anyMatch(l -> l.msg.contains(click)));
        }
        server.stop();
    }
}
