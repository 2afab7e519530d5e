/*
 * Drives the launcher TPDTabActivity against the stub AppServer with the zhuitou switch off,
 * checking how the home bubbles render and what a tap on one grants. setUp starts the server,
 * which also points the app's base URL at it and resets the click debounce time, builds the
 * activity and waits until bubble slot 0 is bound to server bubble 1. Tests then change the
 * server's public fields (emptyBubbleList, bubbles, forcedResultCode) and trigger a reload with
 * pause and resume. They read the outcome from the HomeRedpacketBoombItem tag on each bubble view,
 * from the latest dialog or toast, and from the server's grant counters.
 */
package com.daltedex.smartdialer.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.appserver.AppServer.Bubble;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.dialog.VideoLoadingDialog;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombItem;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog;
import com.game.matrix_crazygame.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

/**
 * Home bubbles on TPDTabActivity against the stub server, with the zhuitou switch off: the bubbles
 * the server lists, and a tap that plays the reward video and shows what the server granted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBubbleRewardTest {
    /**
     * Reward video slot; its loader is static in MediationManager, so tearDown clears it to keep a
     * served fill out of later tests.
     */
    private static final int REWARD_TU = AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU;
    /**
     * The five bubble views in screen order; test indexes 0 to 4 map onto this array.
     */
    private static final int[] BUBBLES = {R.id.redpacket1, R.id.redpacket2, R.id.redpacket3, R.id.redpacket4, R.id.redpacket5};

    private AppServer server;
    private ActivityController<TPDTabActivity> controller;
    private TPDTabActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        activity = controller.get();
        // Waits until the server's first list has loaded, with bubble id 1 bound in slot 0.
        waitBound(0, 1);
    }

    @After
    public void tearDown() {
        MediationManager.setLoader(REWARD_TU, null);
        server.stop();
    }

    @Test
    public void bubblesShowTheServersList() {
        // Expected background per bubble type; the third bubble is the coupon one.
        int[] backgrounds = {R.drawable.redpacket_boomb_coin_bg, R.drawable.redpacket_boomb_cash_bg,
                R.drawable.redpacket_boomb_coupon_bg, R.drawable.redpacket_boomb_coin_bg, R.drawable.redpacket_boomb_cash_bg};
        // Null marks the coupon bubble, whose reward text is hidden.
        String[] texts = {"100金币", "0.3元", null, "50金币", "2.5元"};
        for (int i = 0; i < 5; i++) {
            View bubble = activity.findViewById(BUBBLES[i]);
            TextView reward = bubble.findViewById(R.id.reward_tv);
            // getCreatedFromResId tells which drawable resource the background was inflated from.
            assertEquals(backgrounds[i], shadowOf(bubble.getBackground()).getCreatedFromResId());
            assertEquals(texts[i] == null ? View.GONE : View.VISIBLE, reward.getVisibility());
            if (texts[i] != null) {
                assertEquals(texts[i], reward.getText().toString());
            }
        }

        // The page loads the list on each return: an empty list hides the bubbles, a later
        // valid one binds and shows them again.
        server.emptyBubbleList = true;
        controller.pause().resume();
        // An empty list hides the whole page view, not single bubbles.
        TestSupport.waitFor(() -> fragmentView().getVisibility() == View.GONE);
        server.emptyBubbleList = false;
        // The second value is shown divided by 100: 100 becomes 1元, and 1 becomes 0.01元.
        server.bubbles.set(0, new Bubble(7, 100, true));
        server.bubbles.set(1, new Bubble(8, 1, true));
        controller.pause().resume();
        // Bubble id 7 in slot 0 shows that the new list was bound.
        waitBound(0, 7);
        assertEquals(View.VISIBLE, fragmentView().getVisibility());
        assertEquals("1元", rewardText(0));
        assertEquals("0.01元", rewardText(1));

        // A refused answer toasts and leaves the bubbles as they were.
        server.forcedResultCode = 20001;
        controller.pause().resume();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取红包信息失败，请稍候重试~", ShadowToast.getTextOfLatestToast());
        // The refused load keeps the earlier binding, so slot 0 still reads 1元.
        assertEquals("1元", rewardText(0));

        // Back from the back stack the view is made again without onCreate, and it loads again.
        server.forcedResultCode = 0;
        Fragment page = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detach and attach destroy and recreate the view without a new onCreate, and the wait
        // below only passes if the recreated view loads and binds again.
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        waitBound(0, 7);
    }

    @Test
    public void tapPlaysTheRewardVideoAndShowsTheGrant() {
        // Media type 1, an open material, so the reward video has a fill.
        TestSupport.serveAd(REWARD_TU, "video", "com.video", null, 1);
        tap(0);
        // The loading dialog shows at once on tap, before the video result.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoLoadingDialog);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        // Bubble 0 carries 100 coins, and the server records that grant.
        assertEquals(100, server.coinsGranted);
        assertEquals("金币+100", dialogText(R.id.tv_coin));

        // The granted bubble was replaced on the server: the refreshed page shows its successor.
        waitBound(0, 5);
    }

    @Test
    public void rewardDialogShowsCashAndCoupons() {
        TestSupport.serveAd(REWARD_TU, "video", "com.video", null, 1);
        // Slot 1 is the 0.3元 cash bubble.
        tap(1);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog);
        assertEquals("+0.3元", dialogText(R.id.tv_coin));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_get).performClick();

        // Through the reward video the coupon bubble is a bubble like any other: sendCoins.
        waitBound(1, 5);
        tap(2);
        // The earlier cash dialog is also a GetDoubleCupsDialog, so the wait also requires the
        // latest dialog to be showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The coupon bubble grants one coupon.
        assertEquals(1, server.couponTotal);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin).getVisibility());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_coupon).getVisibility());
        assertEquals("提现券+1", dialogText(R.id.tv_coupon));
    }

    @Test
    public void failuresShowTheirMessages() throws Exception {
        // No fill: the reward fail dialog.
        tap(0);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardFailDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The server refuses the bubble.
        TestSupport.serveAd(REWARD_TU, "video", "com.video", null, 1);
        // With bubble 0 removed from the list, the server refuses a claim on it with code 20001.
        server.bubbles.remove(0);
        tap(0);
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获得奖励失败，错误码：20001", ShadowToast.getTextOfLatestToast());

        // A null answer: the failure toast without a code.
        HttpServer nullServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        nullServer.createContext("/", x -> {
            x.sendResponseHeaders(200, 4);
            x.getResponseBody().write("null".getBytes());
            x.close();
        });
        nullServer.start();
        System.setProperty("app.server.host", "http://127.0.0.1:" + nullServer.getAddress().getPort() + "/");
        tap(0);
        // The toast ends right after the label, with no code.
        TestSupport.waitFor(() -> "获得奖励失败，错误码：".equals(ShadowToast.getTextOfLatestToast()));
        nullServer.stop(0);

        // The server cannot be reached.
        System.setProperty("app.server.host", "http://127.0.0.1:1/");
        tap(0);
        TestSupport.waitFor(() -> "奖励发放失败，请稍候重试~".equals(ShadowToast.getTextOfLatestToast()));
    }

    private View fragmentView() {
        // The page fragment sits in the activity's content container.
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /**
     * Null until the view exists; the tag is the item the page bound to that bubble.
     */
    private HomeRedpacketBoombItem bubble(int index) {
        View view = activity.findViewById(BUBBLES[index]);
        return view == null ? null : (HomeRedpacketBoombItem) view.getTag();
    }

    private String rewardText(int index) {
        return ((TextView) activity.findViewById(BUBBLES[index]).findViewById(R.id.reward_tv)).getText().toString();
    }

    private void waitBound(int index, int bubbleId) {
        TestSupport.waitFor(() -> bubble(index) != null && bubble(index).bubbleId == bubbleId);
    }

    private void tap(int index) {
        // Moving the shadow clock forward a second keeps successive taps a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(BUBBLES[index]).performClick();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
