/*
 * Shows three on/off switches for push alerts, push sound and automatic attendance, and keeps each
 * in PrefsStore under "push", "push_sound" and "wk_auto" as the strings "on" or "off".
 * onCreateView builds the switches, registers this fragment as their listener, and sets each
 * switch from the stored value, writing "on" first when nothing is stored. After that, every
 * toggle goes through onCheckedChanged and is saved at once. The host activity sends back presses
 * here, and they leave for the attendance screen.
 */
package com.synovel.aio.menu.account;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;

public class PushSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, MainHomeActivity.BackPressHandler
{
	private PushSettingsListener listener;
	private Switch pushSwitch;
	private Switch soundSwitch;
	private Switch autoSwitch;
	/**
	 * Created in onCreateView before any switch is set, because onCheckedChanged writes through
	 * this store.
	 */
	private PrefsStore prefs = null;

	public interface PushSettingsListener
	{}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_config_push, container, false);

		pushSwitch = (Switch) view.findViewById(R.id.push_onoff);
		pushSwitch.setOnCheckedChangeListener(this);

		soundSwitch = (Switch) view.findViewById(R.id.push_sound);
		soundSwitch.setOnCheckedChangeListener(this);
		autoSwitch = (Switch) view.findViewById(R.id.wk_auto);
		autoSwitch.setOnCheckedChangeListener(this);

		// Must come before the setChecked calls below. A switch starts unchecked, so
		// setChecked(true) fires onCheckedChanged, which calls prefs.putValue and would hit a null
		// store if this line came later.
		prefs = new PrefsStore(getActivity());

		// an unset preference defaults to "on"
		if(prefs.getValue("push").equals("")){
			prefs.putValue("push", "on");
			pushSwitch.setChecked(true);
		}else if(!prefs.getValue("push").equals("on")){
			pushSwitch.setChecked(false);
		}else{
			pushSwitch.setChecked(true);
		}
		
		if(prefs.getValue("push_sound").equals("")){
			prefs.putValue("push_sound", "on");
			soundSwitch.setChecked(true);
		}else if(!prefs.getValue("push_sound").equals("on")){
			soundSwitch.setChecked(false);
		}else{
			soundSwitch.setChecked(true);
		}
		
		if(prefs.getValue("wk_auto").equals("")){
			prefs.putValue("wk_auto", "on");
			autoSwitch.setChecked(true);
		}else if(!prefs.getValue("wk_auto").equals("on")){
			autoSwitch.setChecked(false);
		}else{
			autoSwitch.setChecked(true);
		}

		return view;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The host must be MainHomeActivity or this cast throws ClassCastException; the activity
		// then routes back presses to handleBack.
		MainHomeActivity mainActivity = (MainHomeActivity) context;
		mainActivity.setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void handleBack()
	{
		// Back swaps the content frame to a new EmployeeAttendanceFragment without adding a
		// back-stack entry, so it does not return to the settings screen.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		EmployeeAttendanceFragment endFragment = new EmployeeAttendanceFragment();
		transaction.replace(R.id.content_frame, endFragment);
		transaction.commit();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Each switch is matched by view id to its preference key and saved as "on" or "off";
		// events from any other view id change nothing.
		if(buttonView.getId() == R.id.push_onoff){
			if(!isChecked)
				prefs.putValue("push", "off");
			else
				prefs.putValue("push", "on");
		}else if(buttonView.getId() == R.id.push_sound){
			if(!isChecked)
				prefs.putValue("push_sound", "off");
			else
				prefs.putValue("push_sound", "on");
		}else if(buttonView.getId() == R.id.wk_auto){
			if(!isChecked)
				prefs.putValue("wk_auto", "off");
			else
				prefs.putValue("wk_auto", "on");
		}
	}
}
