/*
 * Checks GetDoubleCupsDialog shown over TPDTabActivity. It covers the coin, cash, coupon and prop
 * amounts each constructor shows, the zhuitou ad card that claims coupons once the ad's app is
 * opened, and what a close click records and offers. The dismissed field counts the dismiss
 * callbacks given to the dialogs. The show and text helpers read the shown values. A
 * ZhuitouRefreshEvent on RxBus marks a finished claim.
 */
package com.game.idiomhero.crosswords.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.smartdialer.TestSupport;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.game.idiomhero.crosswords.data.ZhuitouRefreshEvent;
import com.game.idiomhero.model.RewardModel;
import com.game.matrix_crazygame.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;

import rx.Subscription;

/** The idiomhero reward dialog: its amounts, its ad card and its closing. */
@RunWith(RobolectricTestRunner.class)
public class GetDoubleCupsDialogTest {
    private AppServer server;
    /**
     * Counts calls of the dismiss callbacks passed into the dialogs.
     */
    private int dismissed;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        MediationManager.setLoader(AdsConstant.AD_ZHUITOU_PASS_GAME_TU, null);
        server.stop();
    }

    @Test
    public void openingTheAdAppClaimsCouponsAndCloses() throws Exception {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        TestSupport.installPackage("com.test.open");
        TestSupport.serveAd(AdsConstant.AD_ZHUITOU_PASS_GAME_TU, "消消乐", "com.test.open", null, 1);
        ActivityController<TPDTabActivity> c = Robolectric.buildActivity(TPDTabActivity.class).setup();
        List<Object> events = new ArrayList<>();
        // The test waits for exactly one refresh event, which marks the finished claim.
        Subscription s = RxBus.getIns().toObservable(ZhuitouRefreshEvent.class).subscribe(events::add);
        GetDoubleCupsDialog d = new GetDoubleCupsDialog(c.get(), 100, 2, false, x -> dismissed++);
        d.show();
        TestSupport.waitFor(() -> d.findViewById(R.id.ad_container).getVisibility() == View.VISIBLE);
        // The card shows the ad's app name and an open offer of 2 coupons.
        assertEquals("金币+100 提现券+2 消消乐 打开应用，立即领2枚提现券",
                text(d, R.id.tv_coin, R.id.tv_coupon, R.id.app_name_tv, R.id.ad_title));

        d.findViewById(R.id.ad_button).performClick();
        // Resuming after the click counts as the return from the opened app. The claim closes the
        // dialog with one dismiss, and the server books 2 coupons under sub-scene 38.
        c.pause().resume();
        TestSupport.waitFor(() -> events.size() == 1);
        s.unsubscribe();
        assertFalse(d.isShowing());
        assertEquals(1, dismissed);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("打开成功 +2枚", text(toast, R.id.title, R.id.coupon_num));
        Field f = AppServer.class.getDeclaredField("dayCouponsBySubScene");
        f.setAccessible(true);
        assertEquals("{38=2}", f.get(server).toString());
    }

    @Test
    public void eachConstructorShowsItsAmountsOrDismisses() {
        Activity a = Robolectric.setupActivity(TPDTabActivity.class);
        // Both switch values must give the same amounts, so the ad switch doesn't change the
        // reward lines.
        for (String zhuitou : new String[] {"false", "true"}) {
            TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, zhuitou);
            RewardModel cash = new RewardModel();
            cash.coinCount = 30;
            cash.isRedPacket = true;
            // A red-packet count of 30 shows as 0.3元, and 250 in the next line as 2.5元, so cash
            // counts are hundredths; the trailing space means the coupon line is hidden.
            assertEquals("+0.3元 ", show(new GetDoubleCupsDialog(a, cash, null)));
            assertEquals("+2.5元 提现券+1", show(new GetDoubleCupsDialog(a, 250, 1, null)));
            assertEquals("金币+8 ", show(new GetDoubleCupsDialog(a, 8, 0, false, null, true)));
            // Zero coins with 3 coupons leaves the coin text empty and shows only the coupon line.
            assertEquals(" 提现券+3", show(new GetDoubleCupsDialog(a, 0, 3, true, null)));
            // Both hint prop ids show the same hint label, and the perspective id shows its own
            // label.
            assertEquals("提示道具x2 ", show(new GetDoubleCupsDialog(a, "prop_hint_puzzle", 2, null)));
            assertEquals("提示道具x1 ", show(new GetDoubleCupsDialog(a, "prop_hint_idiom", 1, null)));
            assertEquals("透视道具x3 ", show(new GetDoubleCupsDialog(a, "prop_perspective_puzzle", 3, null)));
            // Of these three empty rewards, exactly two call the dismiss callback during
            // construction, without show ever being called.
            dismissed = 0;
            new GetDoubleCupsDialog(a, 0, 0, false, x -> dismissed++);
            new GetDoubleCupsDialog(a, "prop_unknown", 5, x -> dismissed++);
            new GetDoubleCupsDialog(a, null, x -> dismissed++);
            assertEquals(2, dismissed);
        }
    }

    @Test
    public void closeRecordsDismissesAndOffersTheReminder() {
        TestSupport.setControllerValue(Constants.KEY_ZHUITOU_AD_OPEN, "true");
        Activity a = Robolectric.setupActivity(TPDTabActivity.class);
        GetDoubleCupsDialog d = new GetDoubleCupsDialog(a, 250, 0, true, x -> dismissed++);
        // The reminder is set for the same 250, which its message later gives as 2.5元.
        d.setCalendarReminder(true, 250);
        d.show();
        // Closing dismisses once, logs the close event under StatRecorder, and then shows a
        // reminder alert.
        d.findViewById(R.id.close).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, dismissed);
        assertTrue(ShadowLog.getLogsForTag("StatRecorder").stream().anyMatch(l -> l.msg.contains("receive_dialog_direct_ad_close")));
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reminder.isShowing());
        assertTrue(Shadows.shadowOf(reminder).getMessage().toString().contains("2.5元"));
    }

    /**
     * Shows the dialog, reads the coin text plus the coupon text when visible, then dismisses it;
     * a hidden coupon line leaves a trailing space.
     */
    private static String show(Dialog d) {
        d.show();
        boolean coupon = d.findViewById(R.id.tv_coupon).getVisibility() == View.VISIBLE;
        String s = text(d, R.id.tv_coin) + " " + (coupon ? text(d, R.id.tv_coupon) : "");
        d.dismiss();
        return s;
    }

    private static String text(Dialog d, int... ids) {
        return text(d.getWindow().getDecorView(), ids);
    }

    /**
     * Joins the texts of the given views with single spaces, in the order of the ids.
     */
    private static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }
}
