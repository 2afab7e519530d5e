/*
 * Checks two clicks whose handlers are traced in the autotrack log. The first closes the zhuitou
 * ad dialog opened from the home red packet. The second is the game-pass double button, which
 * waits for reward data before showing it. Each test ends by confirming, through traced, that the
 * click's handler name was logged.
 */
package com.game.idiomhero.crosswords.dialog;

import static org.junit.Assert.*;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.game.matrix_crazygame.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

/** Clicks that run their body through the tracer aspect and the click's closure. */
@RunWith(RobolectricTestRunner.class)
public class TracedClickTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Clears the red-packet slot's loader so the served ad doesn't reach later tests.
        MediationManager.setLoader(AdsConstant.AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU, null);
        server.stop();
    }

    @Test
    public void zhuitouAdDialogCloses() {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU, "消消乐", "com.test.open", null, 1);
        TPDTabActivity a = Robolectric.setupActivity(TPDTabActivity.class);
        // Waits until the red packet has a tag before clicking it.
        TestSupport.waitFor(() -> a.findViewById(R.id.redpacket1).getTag() != null);
        a.findViewById(R.id.redpacket1).performClick();
        // The ad dialog is a fragment added under the tag propsDialog.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("propsDialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("propsDialog");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.getDialog().findViewById(R.id.close).performClick();
        ShadowLooper.idleMainLooper();
        // The close click removes the fragment once the queued main-thread work has run.
        assertFalse(dialog.isAdded());
        assertTrue(traced("ZhuitouAdDialog.onClick"));
    }

    @Test
    public void gamePassButtonWaitsForTheRewardThenShowsIt() {
        TPDTabActivity a = Robolectric.setupActivity(TPDTabActivity.class);
        // Port 1 on localhost takes no connection here, so the first reward load ends without
        // data.
        System.setProperty("app.server.host", "http://127.0.0.1:1/");
        GamePassRedPacketDialog d = new GamePassRedPacketDialog(a);
        d.show();
        View button = d.findViewById(R.id.btn_double);
        // A click before the data arrives only shows the slow-network toast; the load then
        // finishes with rewardData still null.
        button.performClick();
        assertEquals("网速慢，请稍候", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> d.isDataLoaded);
        assertNull(d.rewardData);

        // With the test server as host, the next click loads the reward data again.
        System.setProperty("app.server.host", server.baseUrl());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        TestSupport.waitFor(() -> d.rewardData != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Once data is present, the click closes this dialog and opens the reward dialog showing
        // 88 coins.
        button.performClick();
        assertFalse(d.isShowing());
        assertEquals("金币+88", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
        assertTrue(traced("GamePassRedPacketDialog.DoubleButtonClickListener.onClick"));
    }

    /**
     * True when any autotrack line contains the click's handler name.
     */
    private static boolean traced(String click) {
        return ShadowLog.getLogsForTag("autotrack").stream().anyMatch(l -> l.msg.contains(click));
    }
}
