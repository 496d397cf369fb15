/*
 * Inflates fragment_device_unknown with back and close buttons and holds no data of its own. Each
 * exit, a button or the system back press, swaps in a new fragment. With an arguments bundle
 * present it goes to MainMenuFragment2, otherwise to DeviceAddManualFragment.
 */
package com.synovel.aio.menu.device;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

public class DeviceAddUnknownFragment extends Fragment implements View.OnClickListener,
        MainHomeActivity.HomeCallback {
    private Listener listener;

    private ImageView backButton;
    private ImageView closeButton;


    public interface Listener {
    }

    @Override
    public void onResume() {
	super.onResume();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflate the layout for this fragment

	View view = inflater.inflate(
		R.layout.fragment_device_unknown, container, false);

	backButton = (ImageView) view.findViewById(R.id.backBt);
	closeButton = (ImageView) view.findViewById(R.id.closeBt);

	backButton.setOnClickListener(this);
	closeButton.setOnClickListener(this);

	return view;
    }

    @Override
    public void onAttach(Context activity) {
	super.onAttach(activity);
	((MainHomeActivity) activity).setBackPressHandler(this);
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

    /**
     * A back press with arguments attached passes a new bundle with "qr" under key "qr" to the
     * main menu, the same as the back button does; the incoming arguments are never read.
     */
    @Override
    public void handleBack() {
	Fragment fragment;
	if (getArguments() != null) {
	    fragment = new MainMenuFragment2();

	    Bundle args = new Bundle();
	    args.putString("qr", "qr");
	    fragment.setArguments(args);
	} else {
	    fragment = new DeviceAddManualFragment();
	}

	FragmentTransaction fragmentManager = getFragmentManager()
		.beginTransaction();
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();
    }


    @Override
    public void onClick(View view) {
	Fragment fragment;
	switch (view.getId()) {

	// Unlike back, the main menu created from close carries no arguments at all.
	case R.id.closeBt:
	    if (getArguments() != null) fragment = new MainMenuFragment2();
	    else fragment = new DeviceAddManualFragment();

	    break;
	case R.id.backBt:
	    // The target depends only on whether getArguments() is null: MainMenuFragment2 if not,
	    // DeviceAddManualFragment otherwise.
	    if (getArguments() != null) {
		 fragment = new MainMenuFragment2();

		    Bundle args = new Bundle();
		    args.putString("qr", "qr");
		    fragment.setArguments(args);
	    } else {
		fragment = new DeviceAddManualFragment();
	    }
		break;
	    default:
		return;
	}

	// A new fragment instance replaces this one in content_frame; the transaction is not added to
	// the back stack.
	FragmentTransaction fragmentManager = getFragmentManager()
		.beginTransaction();
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();
    }
}
