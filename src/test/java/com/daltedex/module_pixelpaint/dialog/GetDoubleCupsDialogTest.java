/*
 * Robolectric tests of GetDoubleCupsDialog, run against a local test server. One test installs the
 * advertised app after tapping the ad and expects coupons, a toast and one dismiss. Another checks
 * the amounts each constructor shows and that dialogs built with amount 0 dismiss at once. A third
 * checks that reaching the server's coupon limit hides the ad card on the next dialog. host also
 * makes the activity report itself as the top running task.
 */
package com.daltedex.module_pixelpaint.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.Collections;

/** The pixelpaint reward dialog: its amounts, its switch, its ad card and its closing. */
@RunWith(RobolectricTestRunner.class)
public class GetDoubleCupsDialogTest {
    private AppServer server;
    /**
     * Counts calls to the dismiss callbacks passed to the dialogs, so a test can assert how many
     * dialogs have closed; JUnit creates a new instance for each test, so the count starts at 0.
     */
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The pass-game slot's loader is reset to null before the server stops, so the next test
        // does not start with a loader set here.
        MediationManager.setLoader(Constants.AD_ZHITOU_PASS_GAME_TU, null);
        server.stop();
    }

    @Test
    public void installingTheAdAppClaimsCouponsAndCloses() throws Exception {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        TestSupport.serveAd(Constants.AD_ZHITOU_PASS_GAME_TU, "乐消消", "com.test.game", null, 0);
        ActivityController<TPDTabActivity> c = host();
        // Amount 30 with cash set means 30 fen, shown as +0.3元 (30 / 100 = 0.3); 2 is the coupon
        // count, shown as 提现券+2.
        GetDoubleCupsDialog d = new GetDoubleCupsDialog(c.get(), 30, true, 2, x -> dismissed++);
        d.show();
        TestSupport.waitFor(() -> d.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        assertEquals("+0.3元 提现券+2 乐消消 安装应用，立即领6枚提现券",
                text(d, R.id.tv_coin, R.id.tv_coupon, R.id.app_name_tv, R.id.ad_title));

        // Tapping the ad button starts a market link for the served package, so the next started
        // activity's data must name com.test.game.
        d.findViewById(R.id.ad_button).performClick();
        assertEquals("market://details?id=com.test.game",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // A resume before the package exists keeps the dialog open; only the resume after
        // installPackage closes it and shows the toast.
        c.pause().resume();
        assertTrue(d.isShowing());
        TestSupport.installPackage("com.test.game");
        c.pause().resume();
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(d.isShowing());
        assertEquals(1, dismissed);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("安装成功 +6枚", text(toast, R.id.title, R.id.coupon_num));
        // The server's private counter is read by reflection. It must hold exactly one entry, with
        // the 6 coupons granted by this install.
        Field f = AppServer.class.getDeclaredField("dayCouponsBySubScene");
        f.setAccessible(true);
        assertEquals("{38=6}", f.get(server).toString());
    }

    @Test
    public void theSwitchPicksTheLayoutAndEachCloses() {
        Activity a = Robolectric.setupActivity(TPDTabActivity.class);
        // This constructor takes no coupon count: 5 coins show as +5 and the coupon view is
        // hidden, so amounts gives "+5 " with a trailing space.
        GetDoubleCupsDialog d = new GetDoubleCupsDialog(a, 5, false, x -> dismissed++);
        d.show();
        assertEquals("+5 ", amounts(d));
        // Tapping iv_get closes d, which is the first callback call.
        d.findViewById(R.id.iv_get).performClick();
        assertEquals("+0.3元 提现券+1", amounts(new GetDoubleCupsDialog(a, 30, true, 1, null)));
        // This dialog is never shown, yet the count reaches 2 after it is built, so a dialog with
        // amount 0 dismisses while it is being constructed.
        new GetDoubleCupsDialog(a, 0, false, x -> dismissed++);
        assertEquals(2, dismissed);

        // With the zhuitou switch on, the constructor that takes a coupon count uses a layout
        // whose coin text reads 金币+5 instead of +5.
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        d = new GetDoubleCupsDialog(a, 5, false, 3, x -> dismissed++);
        d.show();
        assertEquals("金币+5 提现券+3", amounts(d));
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        // Closing through the close view must record the direct-ad close event, which is checked
        // in the StatRecorder log.
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(l -> l.msg.contains("receive_dialog_direct_ad_close")));
        new GetDoubleCupsDialog(a, 0, false, 0, x -> dismissed++);
        // In this layout too, the zero-amount dialog dismisses at once, which brings the count to
        // 4.
        assertEquals(4, dismissed);
    }

    @Test
    public void subSceneLimitEndsTheAdsForToday() {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        TestSupport.serveAd(Constants.AD_ZHITOU_PASS_GAME_TU, "消消乐", "com.test.open", null, 1);
        // With the server's subscene coupon limit lowered to 1, the claim on resume returns the
        // limit toast instead of coupons.
        server.subSceneCouponLimit = 1;
        ActivityController<TPDTabActivity> c = host();
        GetDoubleCupsDialog d = new GetDoubleCupsDialog(c.get(), 5, false, 1, null);
        d.show();
        TestSupport.waitFor(() -> d.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.ad_button).performClick();
        c.pause().resume();
        TestSupport.waitFor(() -> "今日获得提现券数量已达大分类上限".equals(ShadowToast.getTextOfLatestToast()));
        // After the limit answer, ZhuitouUtil reports today as limited, so the next dialog must
        // not show its ad card.
        assertTrue(ZhuitouUtil.isTodayLimit());
        GetDoubleCupsDialog next = new GetDoubleCupsDialog(c.get(), 5, false, 1, null);
        next.show();
        ShadowLooper.idleMainLooper();
        // The looper is idled first so any pending ad load has run, and the container still stays
        // GONE.
        assertEquals(View.GONE, next.findViewById(R.id.ad_container).getVisibility());
    }

    /** The app's activity, reported on top of its task as a device reports it. */
    private static ActivityController<TPDTabActivity> host() {
        // setup takes the activity through create, start and resume. The ActivityManager shadow
        // then reports one task whose top activity is this activity.
        ActivityController<TPDTabActivity> c = Robolectric.buildActivity(TPDTabActivity.class).setup();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = c.get().getComponentName();
        shadowOf((ActivityManager) c.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return c;
    }

    private static String amounts(Dialog d) {
        boolean coupon = d.findViewById(R.id.tv_coupon).getVisibility() == View.VISIBLE;
        // The coin text and, when it is visible, the coupon text are joined by a space; a hidden
        // coupon view leaves a trailing space, as in "+5 ".
        return text(d, R.id.tv_coin) + " " + (coupon ? text(d, R.id.tv_coupon) : "");
    }

    private static String text(Dialog d, int... ids) {
        return text(d.getWindow().getDecorView(), ids);
    }

    private static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // A space goes before the text of each id after the first, so two views reading A and
            // B give "A B".
            s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }
}
