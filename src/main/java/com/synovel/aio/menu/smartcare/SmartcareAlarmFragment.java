package com.synovel.aio.menu.smartcare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.s;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

public class SmartcareAlarmFragment extends android.support.v4.a.i implements MainHomeActivity.BackPressHandler {

    private final int kind = 0;
    private int offset = 0;
    private int pageSize = 10;
    private int count = 0;
    private boolean loading = Boolean.valueOf(false);

    public SmartcareAlarmFragment() {
    }

    @Override
    public void B() {
        super.B();

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the shared MainHomeActivity chrome for this screen. The navigation menu is
        // cleared, the company, employee and AS layouts are hidden, and the empl3 image and
        // smartcare layout are shown.
        View rootView = inflater.inflate(R.layout.fragment_smartcare_alarm, container, false);
        ((MainHomeActivity) this.p()).getSupportActionBar().b();
        ((MainHomeActivity) this.p()).getNavigationView().getMenu().clear();
        ((MainHomeActivity) this.p()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.p()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.p()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) this.p()).getEmpl3Image().setVisibility(View.VISIBLE);
        ((MainHomeActivity) this.p()).getAsLayout().setVisibility(View.GONE);
        ((MainHomeActivity) this.p()).getSmartcareLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity) this.p()).getToolbarTitle().setText("스마트케어 사고접수 안내");
        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The host must be MainHomeActivity, or the cast throws. Registering here routes the back
        // press to handleBack.
        MainHomeActivity mainHomeActivity = (MainHomeActivity) context;
        mainHomeActivity.getSupportActionBar().a(false);
        mainHomeActivity.setBackPressHandler(this);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    @Override
    public void handleBack() {
        // Back leads to MainMenuFragment2 in content_frame.
        MainMenuFragment2 exitFragment = new MainMenuFragment2();
        if (this.r() != null) {
            s transaction = this.p().f().a();
            transaction.a(R.id.content_frame, exitFragment);
            transaction.b();
        }
    }

}
