/*
 * Shows a screen that takes a serial number from its "de_serial" argument and lets the user choose
 * which follow-up form to open. Tapping the type field opens a two-item chooser. Picking an item
 * replaces the content frame with HikP2pDeviceFragment or HikIpDeviceFragment, and passes whatever
 * is currently in the serial field under the same "de_serial" key. The back button and the
 * activity's back path (handleBack, registered in onAttach) both return to
 * DeviceAddManualFragment, while the close button goes to MainMenuFragment2.
 */
package com.synovel.aio.menu.device.hik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.device.DeviceAddManualFragment;
import com.synovel.aio.menu.account.PushSettingsFragment.PushSettingsListener;

/**
 * Implements MainHomeActivity.HomeCallback so the host activity can route back presses to
 * handleBack while this screen is attached.
 */
public class HikDeviceTypeFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback{

    private ImageView closeButton, backButton;
    private PushSettingsListener listener;

    private EditText serialInput;
    private EditText typeInput;

    private final int defaultType = 0;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view itself; with true, inflate would
        // return the container instead of the new layout.
        View view = inflater.inflate(R.layout.fragment_device_add_hik, container, false);
        closeButton = (ImageView) view.findViewById(R.id.closeBt);
        backButton = (ImageView) view.findViewById(R.id.backBt);

        serialInput = (EditText) view.findViewById(R.id.de_serial);
        typeInput = (EditText) view.findViewById(R.id.de_type);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        typeInput.setOnClickListener(this);
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly. A missing "de_serial" key yields null, which setText shows as an
        // empty field.
        serialInput.setText(getArguments().getString("de_serial"));


        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainHomeActivity, and any other host throws
        // ClassCastException here; registering makes the activity's back press call handleBack.
        MainHomeActivity home = (MainHomeActivity) activity;
        home.setBackPressHandler(HikDeviceTypeFragment.this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void handleBack() {
        // Same destination as the back button; no arguments are passed, so the serial typed here
        // is not carried back.
        Fragment fmt = new DeviceAddManualFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fmt);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        Fragment fmt;
        FragmentTransaction ft;
        switch (view.getId()){
            case R.id.de_type:
                // The order of this array fixes the `which` index below: 0 opens the P2P form and
                // 1 opens the IP form.
                final CharSequence[] items = {"P2P", "IP / Domain"};
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("\ubaa8\ub4dc \uc720\ud615 \uc120\ud0dd");
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment fmt;
                        FragmentTransaction ft;
                        if(which == 0){
                            Bundle bundle = new Bundle();
                            // The serial is read from the field at selection time, so any edit
                            // made on this screen is what the next form receives.
                            bundle.putString("de_serial", serialInput.getText().toString());
                            fmt = new HikP2pDeviceFragment();
                            ft = getFragmentManager().beginTransaction();
                            fmt.setArguments(bundle);
                            ft.replace(R.id.content_frame, fmt);
                            ft.commit();
                        } else if (which == 1){
                            Bundle bundle = new Bundle();
                            bundle.putString("de_serial", serialInput.getText().toString());
                            fmt = new HikIpDeviceFragment();
                            ft = getFragmentManager().beginTransaction();
                            fmt.setArguments(bundle);
                            ft.replace(R.id.content_frame, fmt);
                            ft.commit();
                        }
                        // Runs after either branch so the chooser closes whichever item was
                        // picked.
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
                break;
            case R.id.backBt:
                fmt = new DeviceAddManualFragment();
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fmt);
                ft.commit();
                break;
            case R.id.closeBt:
                fmt = new MainMenuFragment2();
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fmt);
                ft.commit();
                break;
        }
    }
}
