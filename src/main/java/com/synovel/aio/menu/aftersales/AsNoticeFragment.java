/*
 * Displays a fixed notice layout with no data of its own. Back presses from the host are routed
 * here, and they return to MainMenuFragment2.
 */
package com.synovel.aio.menu.aftersales;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

public class AsNoticeFragment extends Fragment implements MainHomeActivity.HomeCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_as_notice, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainHomeActivity for these casts. This hides the action bar's default
        // title and registers handleBack for the activity's back press.
        super.onAttach(context);
        ((MainHomeActivity)context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void handleBack() {
        MainMenuFragment2 fragment;
        fragment = new MainMenuFragment2();
        //the transaction gets managed through the FragmentManager
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Replaces whatever occupies content_frame, which is the same container the other menu
        // screens use.
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }
}
