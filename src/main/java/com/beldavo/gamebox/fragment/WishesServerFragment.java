package com.beldavo.gamebox.fragment;

import android.support.v4.app.Fragment;

/** Placeholder page of MainActivity. */
public class WishesServerFragment extends Fragment {
}
