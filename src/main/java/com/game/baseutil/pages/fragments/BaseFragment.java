/*
 * An empty support Fragment subclass that adds no behavior.
 */
package com.game.baseutil.pages.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
