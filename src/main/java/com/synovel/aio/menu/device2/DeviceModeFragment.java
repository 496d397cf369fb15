/*
 * Shows the serial received in "de_serial" and lets the user choose a connection mode by tapping
 * the type field. The tap opens a list dialog with two entries: the first opens
 * DeviceAddP2pFragment and the second DeviceAddUniFragment, and each is given the serial currently
 * in the field. The back button and the back key return to DeviceAddManualFragment, and the close
 * button goes to the main menu.
 */
package com.synovel.aio.menu.device2;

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
import com.synovel.aio.menu.account.PushSettingsFragment;
import com.synovel.aio.menu.device.DeviceAddManualFragment;

public class DeviceModeFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    private final int initialCode = 0;
    private ImageView closeButton;
    /**
     * Bound to the backBt view and handled as the back button in onClick.
     */
    private ImageView secondCloseButton;
    private EditText serialInput;
    private EditText typeInput;

    private PushSettingsFragment.PushSettingsListener listener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_add_hik, container, false);

        closeButton = (ImageView)root.findViewById(R.id.closeBt);
        secondCloseButton = (ImageView) root.findViewById(R.id.backBt);
        serialInput = (EditText) root.findViewById(R.id.de_serial);
        typeInput = (EditText) root.findViewById(R.id.de_type);

        closeButton.setOnClickListener(this);
        secondCloseButton.setOnClickListener(this);
        // The type field gets a click listener, and a tap on it opens the mode picker in onClick.
        typeInput.setOnClickListener(this);

        // The fragment must have been created with an arguments Bundle, or this throws; a missing
        // "de_serial" only leaves the serial null.
        serialInput.setText(getArguments().getString("de_serial"));

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MainHomeActivity activity = (MainHomeActivity) context;
        activity.setBackPressHandler(this);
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
        // Returns to DeviceAddManualFragment with no arguments, the same target the back button
        // uses.
        DeviceAddManualFragment fragment = new DeviceAddManualFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // content_frame 화면 변경
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Fragment fragment = null;
        FragmentTransaction transaction = null;

        // backBt and closeBt only choose a target and then fall through to the shared replace at
        // the end. The de_type and default cases return early, so that replace never runs with a
        // null transaction.
        switch (viewId){
            case R.id.backBt:
                fragment = new DeviceAddManualFragment();
                transaction = getFragmentManager().beginTransaction();
                break;

            case R.id.closeBt:
                fragment = new MainMenuFragment2();
                transaction = getFragmentManager().beginTransaction();
                break;

            case R.id.de_type:
                // The item order decides the route: index 0 leads to the P2P form and index 1 to
                // the IP form in the listener below.
                CharSequence items[] = new CharSequence[] {"P2P", "IP / Domain / DDNS"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("모드 유형 선택");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment fragment = null;
                        FragmentTransaction transaction = null;
                        if (which == 0) {
                            fragment = new DeviceAddP2pFragment();

                            transaction = getFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            // The serial is read from the field at selection time, so any edit
                            // made on this screen is carried forward in place of the original
                            // argument.
                            args.putString("de_serial", serialInput.getText().toString());
                            fragment.setArguments(args);
                            // content_frame 화면 변경
                            transaction.replace(R.id.content_frame, fragment);
                            transaction.commit();
                        } else if (which == 1) {
                            fragment = new DeviceAddUniFragment();

                            transaction = getFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            args.putString("de_serial", serialInput.getText().toString());
                            fragment.setArguments(args);
                            // content_frame 화면 변경
                            transaction.replace(R.id.content_frame, fragment);
                            transaction.commit();
                        }
                        // Dismissed after the replace is committed, and for either choice.
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
                // Returns early because navigation happens later from the dialog listener, if at
                // all. Cancelling the dialog without choosing leaves this screen showing.
                return;
            default:
                return;
        }
        // content_frame 화면 변경
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }
}
