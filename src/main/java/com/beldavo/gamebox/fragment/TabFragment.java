package com.beldavo.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldavo.gamebox.R;

/** Page 0 of MainActivity: holds the home page MainFragment. */
public class TabFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the child fragment manager brings the child back itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_tab, MainFragment.getInstance("0")).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }
}
