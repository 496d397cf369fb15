/*
 * Shows a smartcare accident-reporting notice screen and sets up the host MainHomeActivity for it.
 * onCreateView inflates the layout, shows the action bar, clears the navigation menu, hides the
 * layouts from getComLayout, getEmplLayout, getEmpl2Layout and getAsLayout, shows the
 * getEmpl3Image view and the smartcare layout, and sets the toolbar title. onAttach registers the
 * fragment for back presses, and handleBack returns to MainMenuFragment2.
 */
package com.synovel.aio.menu.smartcare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

public class SmartcareAlarmFragment extends android.support.v4.app.Fragment implements MainHomeActivity.BackPressHandler {

    private final int kind = 0;
    private int offset = 0;
    private int pageSize = 10;
    private int count = 0;
    private boolean loading = false;

    public SmartcareAlarmFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smartcare_alarm, container, false);
        ((MainHomeActivity) this.getActivity()).getSupportActionBar().show();
        ((MainHomeActivity) this.getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity) this.getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) this.getActivity()).getEmpl3Image().setVisibility(View.VISIBLE);
        ((MainHomeActivity) this.getActivity()).getAsLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.getActivity()).getSmartcareLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity) this.getActivity()).getToolbarTitle().setText("스마트케어 사고접수 안내");
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to any other activity; registering here
        // routes the back button to handleBack.
        MainHomeActivity mainHomeActivity = (MainHomeActivity) context;
        mainHomeActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mainHomeActivity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleBack() {
        MainMenuFragment2 exitFragment = new MainMenuFragment2();
        // The null check skips the transaction when the fragment is no longer attached to a
        // manager.
        if (this.getFragmentManager() != null) {
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, exitFragment);
            transaction.commit();
        }
    }

}
