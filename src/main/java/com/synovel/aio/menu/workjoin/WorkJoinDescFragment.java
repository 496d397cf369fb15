/*
 * Shows one of three description images in a dialog fragment, chosen by the "idx" string argument.
 * When it starts, it sizes the dialog window to the full display width and 90% of the display
 * height. On attach it registers itself as MainHomeActivity's back-press handler, and a back press
 * replaces content_frame with the main menu.
 */
package com.synovel.aio.menu.workjoin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.menu.MainMenuFragment2;

public class WorkJoinDescFragment extends DialogFragment implements View.OnClickListener,MainHomeActivity.BackPressHandler {

	private DescCallback callback;
	private ImageView descImage;

	public interface DescCallback {}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(R.layout.fragment_work_join_desc, paramViewGroup, false);
		descImage = (ImageView) view.findViewById(R.id.imgTp);
		
		// "0" gives ws1, and "1", "2" or "3" give ws2. Every other value, such as "4" or "10",
		// gives ws3. The "idx" argument must be present, since equals is called on it.
		if(getArguments().getString("idx").equals("0")){
			descImage.setImageDrawable(getResources().getDrawable(R.drawable.ws1));
		} else if(getArguments().getString("idx").equals("1")||getArguments().getString("idx").equals("2")||getArguments().getString("idx").equals("3")){
			descImage.setImageDrawable(getResources().getDrawable(R.drawable.ws2));
		} else {
			descImage.setImageDrawable(getResources().getDrawable(R.drawable.ws3));
		}
		
		return view;
	}
	
	@Override
	public void onAttach(Context paramActivity) {
		super.onAttach(paramActivity);
		((MainHomeActivity)paramActivity).setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		getArguments();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// With no dialog, for example when the fragment is embedded as a plain view, there is no
		// window to size.
		if (getDialog() == null)
			return;
		
		double width = 1f;
		double height = .9;
		
	
		// getDefaultDisplay() 메소드를 사용하기 위해서는 
		// Activity 또는 객체가 필요하다
		getActivity();
		Display dim = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	
		// Display 객체를 이용해서 넓이와 높이를 가져온다
		int width_pixel = dim.getWidth();
		int height_pixel = dim.getHeight();

	
		// Dialog 띄우는 것이기때문에
		// 비율을 정해서 그 비율을 기준으로 다이얼로그의 창의 크기를 설정
		int width_dialog = (int) (width_pixel * width);
		// For example, a 1080×1920 display gives a 1080×1728 dialog, with the int cast truncating
		// any fraction.
		int height_dialog = (int) (height_pixel * height);
		
		// Dialog 크기
	    getDialog().getWindow().setLayout(width_dialog, height_dialog);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/**
	 * Replaces content_frame with the main menu, just as the company form does on back.
	 */
	@Override
	public void onBackPressed() {
		MainMenuFragment2 menuFragment = new MainMenuFragment2();
		FragmentTransaction fmanager = getFragmentManager().beginTransaction();
		fmanager.replace(R.id.content_frame, menuFragment);
		fmanager.commit();
	}

}
