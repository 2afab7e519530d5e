/*
 * Drives CouponCenterActivity against a local AppServer and a served ad to check the zhuitou card.
 * The tests cover the offer text, the claim made when the activity resumes after the install or
 * open, the daily limit, and the hidden card when no ad fills. Each test opens the activity
 * through open, which waits for the card and the coupon count. Pause then resume mimics the user
 * coming back.
 */
package com.game.baseutil.withdraw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.game.matrix_crazygame.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.*;

/** The coupon center's zhuitou ad card: its offer, the claim on return, the daily limit, no fill. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The zhuitou ad switch is on for every test.
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
    }

    @After
    public void tearDown() {
        MediationManager.setLoader(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, null);
        server.stop();
    }

    @Test
    public void installAdClaimsCouponsOnceAfterTheReturn() throws Exception {
        // "six" is not a number, yet the title still offers 6 coupons; the third test, with no
        // setting, shows 6 as well.
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM, "six");
        // The last argument picks the ad kind: 0 gives the install offer here, and 1 gives the
        // open offer in the next test.
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, "乐消消", "com.test.game", null, 0);
        ActivityController<CouponCenterActivity> c = open();
        assertEquals("安装立即领6枚提现券", text(c, R.id.ad_title));
        View button = c.get().findViewById(R.id.ad_button);
        button.performClick();
        // Clicking an install ad opens the market page for its package.
        assertEquals("market://details?id=com.test.game",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Coming back before the package exists claims nothing and leaves the button enabled.
        c.pause().resume();
        assertTrue(button.isEnabled());

        TestSupport.installPackage("com.test.game");
        c.pause().resume();
        // Once the package is installed, the next resume claims 6 coupons; they show in the count
        // and the toast, and the server books them under sub-scene 40.
        TestSupport.waitFor(() -> text(c, R.id.coupon_count).equals("我的提现券：6张"));
        assertEquals("安装成功+6枚", toast());
        assertEquals("{40=6}", scenes());
        // A further resume must not claim again; the sleep and the idle give any second claim time
        // to show, and the toast count stays at one.
        c.pause().resume();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void openAdNeedsTheAppAndNoFillHidesTheCard() {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM, "6");
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, "消消乐", "com.test.open", null, 1);
        ActivityController<CouponCenterActivity> c = open();
        assertEquals("打开立即领6枚提现券", text(c, R.id.ad_title));
        View button = c.get().findViewById(R.id.ad_button);
        button.performClick();
        // Clicking an open ad whose app is missing only shows a toast saying the app isn't
        // installed.
        assertEquals("哎呀，您没有安装消消乐~", ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        assertTrue(button.isEnabled());

        TestSupport.installPackage("com.test.open");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        button.performClick();
        // With the loader removed, the next request gets no fill, so after the claim the card is
        // hidden.
        MediationManager.setLoader(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, null);
        c.pause().resume();
        TestSupport.waitFor(() -> text(c, R.id.coupon_count).equals("我的提现券：6张"));
        assertEquals("打开成功+6枚", toast());
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, c.get().findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void clickedInstallAdStaysUntilItsClaimIsAnswered() throws Exception {
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, "乐消消", "com.test.game", null, 0);
        ActivityController<CouponCenterActivity> c = open();
        View button = c.get().findViewById(R.id.ad_button);
        button.performClick();
        // A different ad is served after the click, yet the resume keeps the clicked install ad on
        // the card until its claim is answered.
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, "消消乐", "com.test.open", null, 1);
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装立即领6枚提现券", text(c, R.id.ad_title));

        TestSupport.installPackage("com.test.game");
        c.pause().resume();
        TestSupport.waitFor(() -> text(c, R.id.coupon_count).equals("我的提现券：6张"));
        assertEquals("安装成功+6枚", toast());
        assertEquals("{40=6}", scenes());
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the claim does the card take the next ad: the open offer with 2 coupons,
        // since no open amount was set.
        assertEquals("打开立即领2枚提现券", text(c, R.id.ad_title));
        assertTrue(button.isEnabled());
    }

    @Test
    public void dailyLimitEndsTheAdsForToday() {
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_COUPON_CENTER_TU, "乐消消", "com.test.game", null, 0);
        TestSupport.installPackage("com.test.game");
        // A daily limit of 5, below the 6 the claim would give, makes the server answer with the
        // limit.
        server.dailyCouponLimit = 5;
        ActivityController<CouponCenterActivity> c = open();
        c.get().findViewById(R.id.ad_button).performClick();
        c.pause().resume();
        TestSupport.waitFor(() -> "今日获得提现券数量已达上限".equals(ShadowToast.getTextOfLatestToast()));
        // The limit is kept in essential_pref under a key ending in today's date.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("essential_pref", 0)
                .getBoolean("key_zhuitou_reward_coupon_daily_limit_" + LocalDate.now(), false));

        // A fresh activity on the same day shows no card.
        CouponCenterActivity again = Robolectric.setupActivity(CouponCenterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, again.findViewById(R.id.ad_container).getVisibility());
    }

    private ActivityController<CouponCenterActivity> open() {
        ActivityController<CouponCenterActivity> c = Robolectric.buildActivity(CouponCenterActivity.class).setup();
        View card = c.get().findViewById(R.id.ad_container);
        // Waits until the card is visible and the coupon count has text, so each test starts from
        // a loaded offer.
        TestSupport.waitFor(() -> card.getVisibility() == View.VISIBLE && text(c, R.id.coupon_count).length() > 0);
        return c;
    }

    private static String text(ActivityController<?> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    private static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        // Joins the custom toast's title and amount texts, for example the install title followed
        // by "+6枚".
        return ((TextView) v.findViewById(R.id.title)).getText() + "" + ((TextView) v.findViewById(R.id.coupon_num)).getText();
    }

    /**
     * dayCouponsBySubScene is private to AppServer; its map text, such as {40=6}, shows the
     * coupons booked for each sub-scene.
     */
    private String scenes() throws Exception {
        Field f = AppServer.class.getDeclaredField("dayCouponsBySubScene");
        f.setAccessible(true);
        return f.get(server).toString();
    }
}
