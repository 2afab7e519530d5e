package com.daltedex.smartdialer.v6;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daltedex.smartdialer.gamecenter.fragment.RedpacketBoombFragment;

/**
 * Launcher screen showing the home reward bubbles.
 */
public class TPDTabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showBubbles();
        }
    }

    /**
     * A new bubble fragment loads the bubbles again when it resumes.
     */
    public void refresh() {
        showBubbles();
    }

    private void showBubbles() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new RedpacketBoombFragment())
                .commit();
    }
}
