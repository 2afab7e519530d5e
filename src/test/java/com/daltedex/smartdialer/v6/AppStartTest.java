/*
 * Launches TPDTabActivity against a fresh stub server, waits until the first bubble is bound and
 * reads what each of the five bubbles shows. It prints that list for the README's start command
 * and asserts it against the server's default bubbles.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.daltedex.appserver.AppServer;
import com.daltedex.smartdialer.TestSupport;
import com.game.matrix_crazygame.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: TPApplication, then the launcher TPDTabActivity against the stub server. Also the
 * README's start command, which prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final int[] BUBBLES = {R.id.redpacket1, R.id.redpacket2, R.id.redpacket3, R.id.redpacket4, R.id.redpacket5};

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherShowsTheServersBubbles() {
        TPDTabActivity activity = Robolectric.setupActivity(TPDTabActivity.class);
        // A tag on the first bubble shows that the server's list has been bound.
        TestSupport.waitFor(() -> activity.findViewById(R.id.redpacket1).getTag() != null);

        List<String> shown = new ArrayList<>();
        for (int id : BUBBLES) {
            TextView reward = activity.findViewById(id).findViewById(R.id.reward_tv);
            // A hidden reward text marks the coupon bubble, which is printed as a placeholder.
            shown.add(reward.getVisibility() == View.VISIBLE ? reward.getText().toString() : "[coupon bubble]");
        }
        System.out.println("TPDTabActivity shows the bubbles: " + shown);
        assertEquals(Arrays.asList("100金币", "0.3元", "[coupon bubble]", "50金币", "2.5元"), shown);
    }
}
