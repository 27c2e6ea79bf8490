/*
 * Base for fragments that keep a context and their inflated root view in fields that subclasses
 * fill.
 */
package com.beldavo.gamebox.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    protected Context context;
    protected View fragment_view;
}
