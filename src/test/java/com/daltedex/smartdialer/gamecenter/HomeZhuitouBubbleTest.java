/*
 * Drives the launcher activity against the stub server with the zhuitou switch turned on through a
 * stored controller value. That value is written before the activity is built, so it is in place
 * when the page starts. A typical flow serves a material for the zhuitou slot, taps a bubble,
 * waits for the propsDialog fragment, taps its ad button, and installs the package through the
 * shadow package manager. pause and resume then stand for coming back to the app. The tests assert
 * on the server's coinsGranted and couponTotal, the custom toast view, and the daily coupon limit
 * flag kept in essential_pref. tearDown clears all three loaders these tests may register, because
 * MediationManager keeps them statically.
 */
package com.daltedex.smartdialer.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.dialog.RewardFailDialog;
import com.daltedex.module_pixelpaint.benefit.model.CouponInfo;
import com.daltedex.module_pixelpaint.net.ApiSevice;
import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;
import com.daltedex.module_pixelpaint.util.ServerTimeHelper;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.game.idiomhero.crosswords.dialog.GetDoubleCupsDialog;
import com.game.idiomhero.crosswords.dialog.ZhuitouRewardUtil;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;

/**
 * Home bubbles with the zhuitou switch on: a tap shows the served app's ad dialog, and installing
 * or opening that app, then coming back, grants the bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeZhuitouBubbleTest {
    private static final int ZHUITOU_TU = AdsConstant.AD_ZHUITOU_HOME_REDPACKET_BOOMB_TU;
    private static final String PKG = "com.example.game";

    private AppServer server;
    private ActivityController<TPDTabActivity> controller;
    private TPDTabActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        controller = Robolectric.buildActivity(TPDTabActivity.class).setup();
        activity = controller.get();
        // A tag on the fifth bubble shows that binding has reached the last slot.
        TestSupport.waitFor(() -> activity.findViewById(R.id.redpacket5).getTag() != null);
    }

    @After
    public void tearDown() {
        MediationManager.setLoader(ZHUITOU_TU, null);
        MediationManager.setLoader(AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU, null);
        MediationManager.setLoader(AdsConstant.AD_ZHUITOU_PASS_GAME_TU, null);
        server.stop();
    }

    @Test
    public void installAdGrantsTheBubble() throws Exception {
        // Writes a real 8×8 PNG so the dialog can load the icon from a local path.
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Media type 0 is a download material, so the dialog asks for an install.
        TestSupport.serveAd(ZHUITOU_TU, "欢乐农场", PKG, icon.getPath(), 0);
        View dialog = tapBubble(R.id.redpacket1);
        assertEquals("欢乐农场", text(dialog, R.id.app_name_tv));
        // The title names bubble 0's 100-coin reward.
        assertEquals("安装应用，立即领100金币", text(dialog, R.id.ad_title));
        ImageView iconView = dialog.findViewById(R.id.ad_img);
        // The icon is set asynchronously, so the test polls for it.
        TestSupport.waitFor(() -> iconView.getDrawable() != null);

        tapButton(dialog);
        // A download material opens the market details page for its package.
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + PKG, market.getDataString());
        // Back without the app installed: nothing yet.
        controller.pause().resume();
        assertNotNull(adDialog());
        TestSupport.installPackage(PKG);
        // Coming back after the install grants the coins, closes the dialog and shows a custom
        // toast.
        controller.pause().resume();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(100, server.coinsGranted);
        assertNull(adDialog());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("安装成功", text(toast, R.id.title));
        assertEquals("+100金币", text(toast, R.id.coupon_num));
    }

    @Test
    public void openAdGrantsOnlyAnInstalledApp() {
        TestSupport.serveAd(ZHUITOU_TU, "欢乐农场", PKG, null, 1);
        View dialog = tapBubble(R.id.redpacket2);
        // An open material on the 0.3元 bubble.
        assertEquals("打开应用，立即领0.3元现金", text(dialog, R.id.ad_title));
        tapButton(dialog);
        // Without the package, the button only toasts, naming the app.
        assertEquals("哎呀，您没有安装欢乐农场~", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertNotNull(adDialog());

        TestSupport.installPackage(PKG);
        claimShown();
        // 0.3元 is recorded as 30, the same hundredths scale as the bubble amounts.
        assertEquals(30, server.coinsGranted);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("打开成功", text(toast, R.id.title));
        assertEquals("+0.3元", text(toast, R.id.coupon_num));
    }

    @Test
    public void couponBubbleClaimsCouponsUpToTodaysLimit() {
        TestSupport.serveAd(ZHUITOU_TU, "欢乐农场", PKG, null, 0);
        // Installed before the claim, so the first return already counts as an install.
        TestSupport.installPackage(PKG);
        assertEquals("安装应用，立即领6枚提现券", text(tapBubble(R.id.redpacket3), R.id.ad_title));
        claimShown();
        // The install coupon count is 6 here, and all 6 are granted.
        assertEquals(6, server.couponTotal);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("安装成功", text(toast, R.id.title));
        assertEquals("+6枚", text(toast, R.id.coupon_num));

        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM, "0");
        claim();
        // A configured count of 0 is refused, and the daily limit flag stays unset.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ZhuitouRewardUtil.hasReachedDailyLimit());

        // The claims go to sub-scene 39: its 6 and 1 more there leave room for 3 of its 10, not 4.
        boolean[] got = new boolean[1];
        // A direct request for one coupon in sub-scene 39 brings that sub-scene to 7, so a
        // 4-coupon claim would go over its limit of 10.
        ApiSevice.getInstance().getCoupon(39, 1, new ApiSevice.ObserverCallBack<BaseResponse<CouponInfo>>() {
            @Override
            public void onNext(BaseResponse<CouponInfo> t) {
                got[0] = true;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        TestSupport.waitFor(() -> got[0]);
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM, "4");
        claim();
        assertEquals("今日获得提现券数量已达大分类上限", ShadowToast.getTextOfLatestToast());
        // Hitting the category limit stores a per-day flag keyed by today's date.
        assertTrue(prefs().getBoolean("key_zhuitou_reward_coupon_daily_limit_" + LocalDate.now(), false));

        // Clearing the prefs drops the flag; with a sub-scene limit of 100 and a daily limit of
        // 10, the 7 already granted plus 4 would go over 10.
        prefs().edit().clear().commit();
        server.subSceneCouponLimit = 100;
        server.dailyCouponLimit = 10;
        claim();
        assertEquals("今日获得提现券数量已达上限", ShadowToast.getTextOfLatestToast());
        // The refused claim adds nothing to the total.
        assertEquals(7, server.couponTotal);

        // Past today's limit the tap plays the reward video (no fill here); tomorrow it does not.
        tap(R.id.redpacket3);
        // With today's limit reached, the tap skips the ad dialog and goes to the reward video,
        // which has no fill.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardFailDialog);
        assertNull(adDialog());
        // Moving server time a day ahead makes the stored flag stale, because it is keyed by date.
        ServerTimeHelper.setServerTime((int) (ServerTimeHelper.getServerTime() / 1000 + 86400));
        assertFalse(ZhuitouRewardUtil.hasReachedDailyLimit());
    }

    @Test
    public void noFillPlaysTheRewardVideo() {
        // No zhuitou fill, so the tap falls back to the reward video, which also has no fill.
        tap(R.id.redpacket1);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardFailDialog);
        assertNull(adDialog());

        // The reward dialog after the video asks for its own ad once it shows.
        TestSupport.serveAd(AdsConstant.AD_HOME_REDPACKET_BOOMB_REWARD_TU, "视频", "com.example.video", "", 1);
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_PASS_GAME_TU, "欢乐农场", PKG, "", 1);
        tap(R.id.redpacket1);
        // The dialog first shows without its ad, so the wait also requires the ad container to be
        // visible.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("欢乐农场", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_name_tv)).getText().toString());
    }

    private DialogFragment adDialog() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("propsDialog");
    }

    private void tap(int bubble) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(bubble).performClick();
    }

    /**
     * Waits until the fragment is added and its view has been created.
     */
    private View tapBubble(int bubble) {
        tap(bubble);
        TestSupport.waitFor(() -> adDialog() != null && adDialog().getView() != null);
        return adDialog().getView();
    }

    private void tapButton(View dialog) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        dialog.findViewById(R.id.ad_button).performClick();
    }

    /** Taps the coupon bubble, installs through the shown ad and comes back. */
    private void claim() {
        tapBubble(R.id.redpacket3);
        claimShown();
    }

    private void claimShown() {
        // The reset makes sure the wait below only sees the toast from this claim.
        ShadowToast.reset();
        tapButton(adDialog().getView());
        // Pausing and resuming stands for coming back from the market or the opened app.
        controller.pause().resume();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    private static SharedPreferences prefs() {
        // The daily limit flag lives in this store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("essential_pref", Context.MODE_PRIVATE);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
