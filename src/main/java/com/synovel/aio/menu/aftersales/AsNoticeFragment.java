package com.synovel.aio.menu.aftersales;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

/**
 * Static notice screen: inflates fragment_as_notice and sends back presses to MainMenuFragment2.
 */
public class AsNoticeFragment extends i implements MainHomeActivity.HomeCallback {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void B() {
        super.B();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_as_notice, container, false);
        return rootView;
    }

    /**
     * The context must be a MainHomeActivity or the cast throws. Registering here routes back
     * presses to handleBack.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        ((MainHomeActivity)context).h().a(false);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void handleBack() {
        MainMenuFragment2 fragment;
        fragment = new MainMenuFragment2();
        //the transaction gets managed through the FragmentManager
        s fragmentTransaction = r().a();
        fragmentTransaction.a(R.id.content_frame, fragment);
        fragmentTransaction.b();
    }
}
