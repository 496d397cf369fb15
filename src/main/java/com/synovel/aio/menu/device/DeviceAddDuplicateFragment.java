/*
 * Inflates fragment_device_duplication with back and close buttons and keeps no data of its own.
 * Each exit, from a button or the system back press, replaces the content frame with a new
 * fragment. Where it goes depends only on whether this fragment was given an arguments bundle:
 * with one it goes to MainMenuFragment2, without one to DeviceAddManualFragment.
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

public class DeviceAddDuplicateFragment extends Fragment implements View.OnClickListener,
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
		R.layout.fragment_device_duplication, container, false);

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
     * Only the presence of arguments is checked, never their contents. With arguments the main
     * menu gets a new bundle holding "qr" under key "qr"; without them the flow returns to
     * DeviceAddManualFragment.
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

	// Close reaches the same targets as back, except that the main menu it opens gets no "qr"
	// arguments.
	case R.id.closeBt:
	    if (getArguments() != null) fragment = new MainMenuFragment2();
	    else fragment = new DeviceAddManualFragment();

	    break;
	case R.id.backBt:
	    // A non-null getArguments() leads to MainMenuFragment2 with "qr"; a null one falls back to
	    // DeviceAddManualFragment.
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

	// The new fragment replaces this one in content_frame, and the transaction is not added to the
	// back stack.
	FragmentTransaction fragmentManager = getFragmentManager()
		.beginTransaction();
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();
    }
}
