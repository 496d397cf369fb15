/*
 * Collects a company sign-up form plus the signed-in member's contact details, checks the required
 * fields, and passes the values in a Bundle to WorkJoinFragment. onCreateView binds the views,
 * reads joinKey and payType from the arguments, prefills member name, phone and email from
 * UserSession, and routes clicks to onClick. The two address buttons launch AddressLatActivity for
 * a result, and onActivityResult parses the returned text into the zip, address and coordinate
 * fields that the save branch later reads. Cancel and the back key, which reaches this fragment
 * through the handler registered in onAttach, both swap the main menu into content_frame.
 */
package com.synovel.aio.menu.workjoin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.common.AddressLatActivity;
import com.synovel.aio.menu.MainMenuFragment2;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the activity's back-press handler once onAttach registers it, so a back press runs
 * onBackPressed below.
 */
public class WorkJoinCompanyFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

	private JoinCallback listener;
	private final int defaultFlag = 0;
	private Button cancelButton;
	private TextView companyNameLabel;
	private EditText companyName;
	private TextView companyRegNumLabel;
	private TextView companyAddrLabel;
	private EditText companyRegNum1;
	private EditText companyRegNum2;
	private EditText companyRegNum3;
	private EditText companyTelNum1;
	private EditText companyTelNum2;
	private EditText companyTelNum3;
	private TextView companyZipCode;
	private FButton companyAddrButton;
	private TextView companyAddr;
	private EditText companyAddrDetail;
	private TextView memberZipCode;
	private FButton memberAddrButton;
	private TextView memberAddr;
	private EditText memberAddrDetail;
	private TextView memberNameLabel;
	private EditText memberName;
	private TextView memberTelLabel;
	private EditText memberTelNum1;
	private EditText memberTelNum2;
	private EditText memberTelNum3;
	private TextView memberEmailLabel;
	private EditText memberEmail1;
	private EditText memberEmail2;
	private EditText memberEmailSel;
	private Button saveButton;
	private CheckBox agreeCheck;
	/**
	 * Read from the arguments in onCreateView and passed on unchanged to WorkJoinFragment on save,
	 * so getArguments() must be non-null by the time the view is created.
	 */
	private String joinKey;
	private String payType;

	public interface JoinCallback {

	}

	/**
	 * Asks SpanBuilder to colour holo red the two characters starting at the label's current
	 * length, that is, just past its existing text. For a six-character label the range is 6 to 8.
	 */
	private void highlightTrailing(TextView text) {
		int start = text.getText().length();
		int end = start + 2;
		com.text.span.SpanBuilder.from(text, text.getText() + "").color(android.R.color.holo_red_dark, start, end).apply();
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		View view = paramLayoutInflater.inflate(R.layout.fragment_work_join_company, paramViewGroup, false);

		joinKey = getArguments().getString("");
		payType = getArguments().getString("pd_pay");
		Log.e("",joinKey);
		Log.e("pd_pay",payType);
		
		agreeCheck = (CheckBox)view.findViewById(R.id.agreeChk);
		
		cancelButton = (Button) view.findViewById(R.id.bt_cancle);
		companyNameLabel = (TextView) view.findViewById(R.id.com_nm_tv);
		companyName = (EditText) view.findViewById(R.id.com_nm);
		companyRegNumLabel = (TextView) view.findViewById(R.id.com_regnum_tv);
		companyAddrLabel = (TextView) view.findViewById(R.id.com_addr_tv);
		saveButton = (Button) view.findViewById(R.id.bt_save);

		companyRegNum1 = (EditText) view.findViewById(R.id.com_regnum1);
		companyRegNum2 = (EditText) view.findViewById(R.id.com_regnum2);
		companyRegNum3 = (EditText) view.findViewById(R.id.com_regnum3);

		// Auto-advance: once the first registration part holds exactly 3 characters, focus moves
		// to the second part. The second part moves focus to the third at exactly 2 characters.
		// Because the test is an exact length, pasting longer text does not move focus.
		companyRegNum1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (companyRegNum1.getText().toString().length() == 3)
					companyRegNum2.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		companyRegNum2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (companyRegNum2.getText().toString().length() == 2)
					companyRegNum3.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		companyTelNum1 = (EditText) view.findViewById(R.id.com_telnum1);
		companyTelNum2 = (EditText) view.findViewById(R.id.com_telnum2);
		companyTelNum3 = (EditText) view.findViewById(R.id.com_telnum3);

		// Only the middle phone part advances, at 4 characters; the first part is filled from a
		// pick list in onClick.
		companyTelNum2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (companyTelNum2.getText().toString().length() == 4)
					companyTelNum3.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		companyZipCode = (TextView) view.findViewById(R.id.com_zipcd);
		companyAddrButton = (FButton) view.findViewById(R.id.addr_bt);
		companyAddr = (TextView) view.findViewById(R.id.com_addr);
		companyAddrDetail = (EditText) view.findViewById(R.id.com_addr_etc);
		memberZipCode = (TextView) view.findViewById(R.id.mem_zipcd);
		memberAddrButton = (FButton) view.findViewById(R.id.mem_addr_bt);
		memberAddr = (TextView) view.findViewById(R.id.mem_addr);
		memberAddrDetail = (EditText) view.findViewById(R.id.mem_addr_etc);
		memberNameLabel = (TextView) view.findViewById(R.id.mem_nm_tv);
		memberName = (EditText) view.findViewById(R.id.mem_nm);
		memberTelLabel = (TextView) view.findViewById(R.id.mem_telnum_tv);
		memberTelNum1 = (EditText) view.findViewById(R.id.mem_telnum1);
		memberTelNum2 = (EditText) view.findViewById(R.id.mem_telnum2);
		memberTelNum3 = (EditText) view.findViewById(R.id.mem_telnum3);

		memberTelNum2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (memberTelNum2.getText().toString().length() == 4)
					memberTelNum3.requestFocus();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		memberEmailLabel = (TextView) view.findViewById(R.id.mem_email_tv);
		memberEmail1 = (EditText) view.findViewById(R.id.mem_email1);
		memberEmail2 = (EditText) view.findViewById(R.id.mem_email2);
		memberEmailSel = (EditText) view.findViewById(R.id.mem_email_sel);

		// Flags the label of every field that the save branch insists on.
		highlightTrailing(companyNameLabel);
		highlightTrailing(companyAddrLabel);
		highlightTrailing(companyRegNumLabel);
		highlightTrailing(memberNameLabel);
		highlightTrailing(memberTelLabel);
		highlightTrailing(memberEmailLabel);

		// A stored name equal to the text "null" is shown as an empty field.
		memberName.setText(UserSession.getInstance().getMemName().equals("null") ? "" : UserSession
				.getInstance().getMemName());
		// Prefills only when the stored number splits on '-' into exactly three parts. For
		// example, "010-1234-5678" fills 010, 1234 and 5678. Any other shape leaves all three
		// fields empty.
		if (UserSession.getInstance().getMemTelnum().split("\\-").length == 3
				&& UserSession.getInstance().getMemTelnum() != null
				&& !UserSession.getInstance().getMemTelnum().equals("")) {
			memberTelNum1.setText(UserSession.getInstance().getMemTelnum().split("\\-")[0]);
			memberTelNum2.setText(UserSession.getInstance().getMemTelnum().split("\\-")[1]);
			memberTelNum3.setText(UserSession.getInstance().getMemTelnum().split("\\-")[2]);
		}
		// Prefills only when splitting on '@' gives exactly two parts, for example "user@host"
		// becomes "user" and "host". "user@" yields one part and is skipped.
		if (UserSession.getInstance().getMemEmail().split("\\@").length == 2
				&& !UserSession.getInstance().getMemEmail().equals("@")) {
			memberEmail1.setText(UserSession.getInstance().getMemEmail().split("\\@")[0]);
			memberEmail2.setText(UserSession.getInstance().getMemEmail().split("\\@")[1]);
		}

		// Only these views route to onClick. The remaining inputs are plain text entry.
		cancelButton.setOnClickListener(this);
		companyAddrButton.setOnClickListener(this);
		companyTelNum1.setOnClickListener(this);
		memberTelNum1.setOnClickListener(this);
		memberEmailSel.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		memberAddrButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result "data" holds "zipcode,address|lat,lng"
		switch (requestCode) {
		// Company address result, requested by the addr_bt branch. Tracing "111,Xyz|1.5,2.5" gives
		// zip "111", address "Xyz", addrLat "1.5" and addrLng "2.5".
		case 50000:
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				String tempData = data.getExtras().getString("data");
				try {
					String tempAddr[] = tempData.split("\\|");
					String zipCode[] = tempAddr[0].split(",");
					companyZipCode.setText(zipCode[0]);
					// The address is everything after the first comma, so commas inside it
					// survive: "111,A,B|..." gives "A,B".
					companyAddr.setText(tempAddr[0].substring(
							tempData.indexOf(",") + 1, tempAddr[0].length()));
					String xy[] = tempAddr[1].split("\\,");
					addrLat = xy[0];
					addrLng = xy[1];
				} catch (Exception e) {
					// A malformed result is only logged. Fields set before the failing step keep
					// their new values: with no '|', for example, zip and address update but the
					// coordinates stay as they were.
					e.printStackTrace();
				}

			}
			break;
		// Member address result: same parsing, but the part after '|' is ignored, so addrLat and
		// addrLng still hold the company coordinates.
		case 50001:
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				String tempData = data.getExtras().getString("data");
				try {
					String tempAddr[] = tempData.split("\\|");
					String zipCode[] = tempAddr[0].split(",");
					memberZipCode.setText(zipCode[0]);
					memberAddr.setText(tempAddr[0].substring(
							tempData.indexOf(",") + 1, tempAddr[0].length()));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	/**
	 * The cast requires the host to be MainHomeActivity; any other host throws ClassCastException
	 * on attach.
	 */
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
		listener = null;
	}
	
	/**
	 * Choices for the member phone prefix dialog. The picked entry replaces the text of the first
	 * member phone field.
	 */
	private String[] mobilePrefixes = new String[] { "010", "011", "016",
			"017", "018", "019" };
	/**
	 * Choices for the email domain dialog, which opens with nothing preselected. Blank entries can
	 * be picked like any other.
	 */
	private String[] emailDomains = new String[] { "", "naver.com",
			"gmail.com", "", "hanmail.net", "daum.net", "", "paran.com",
			"empas.com", "" };
	/**
	 * Choices for the company area-code dialog, which opens with the first entry preselected.
	 */
	private String[] areaCodes = new String[] { "02", "031", "032", "033",
			"041", "042", "043", "044", "051", "052", "053", "054", "055",
			"061", "062", "064", "0502", "0503", "0504", "0505", "0506",
			"0507", "070", "010", "011", "016", "017", "018", "019" };

	@Override
	public void onClick(View view) {
		Intent intent;
		AlertDialog.Builder builder;
		switch (view.getId()) {
		// Throws away the form and shows the main menu, the same as onBackPressed.
		case R.id.bt_cancle:
			MainMenuFragment2 menuFragment = new MainMenuFragment2();
			FragmentTransaction fmanager = getFragmentManager().beginTransaction();
			fmanager.replace(R.id.content_frame, menuFragment);
			fmanager.commit();
			break;
		// Checks run in order and stop at the first failure, showing one toast for that field. The
		// Bundle is built only when every check passes. Company phone, company detail address and
		// the whole member address block are not checked.
		case R.id.bt_save:
			Map<String, String> params = new HashMap<String, String>();
			
			if(companyName.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "회사명(상점명)을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(companyRegNum1.getText().toString().trim().equals("")||companyRegNum2.getText().toString().trim().equals("")||companyRegNum3.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "사업자 번호를 입력해주세요", Toast.LENGTH_SHORT).show();
			}  else if(companyAddr.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "가업장 주소를 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(memberName.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "회원명 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(memberTelNum1.getText().toString().trim().equals("")||memberTelNum2.getText().toString().trim().equals("")||memberTelNum3.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "회원 전화번호를 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(memberEmail1.getText().toString().trim().equals("")||memberEmail2.getText().toString().trim().equals("")){
				Toast.makeText(getActivity(), "회원 이메일을 입력해주세요", Toast.LENGTH_SHORT).show();
			} else if(!agreeCheck.isChecked()){
				Toast.makeText(getActivity(), "개인정보 수집 및 이용에 대한 동의를 체크해주세요", Toast.LENGTH_SHORT).show();
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("", companyName.getText().toString());
				// Parts are joined with '-', so "123", "45" and "67890" become "123-45-67890".
				bundle.putString("com_regnum", companyRegNum1.getText()
						.toString()
						+ "-"
						+ companyRegNum2.getText().toString()
						+ "-" + companyRegNum3.getText().toString());
				// Company phone is joined the same way even when blank, giving "--" if no part was
				// entered.
				bundle.putString("com_telnum", companyTelNum1.getText()
						.toString()
						+ "-"
						+ companyTelNum2.getText().toString()
						+ "-" + companyTelNum3.getText().toString());
				// Coordinates come only from the last company address result that got past the '|'
				// split. They remain empty strings if none did.
				bundle.putString("", addrLat);
				bundle.putString("", addrLng);
				bundle.putString("", companyZipCode.getText().toString());
				bundle.putString("", companyAddr.getText().toString());
				bundle.putString("", companyAddrDetail.getText().toString());
				bundle.putString("", memberName.getText().toString());
				bundle.putString("mem_telnum", memberTelNum1.getText()
						.toString()
						+ "-"
						+ memberTelNum2.getText().toString()
						+ "-"
						+ memberTelNum3.getText().toString());
				// Rebuilt as local part, '@' and domain, so "user" and "host" give "user@host".
				bundle.putString("mem_email", memberEmail1.getText()
						.toString()
						+ "@"
						+ memberEmail2.getText().toString());
				bundle.putString("", memberZipCode.getText().toString());
				bundle.putString("", memberAddr.getText().toString());
				bundle.putString("", memberAddrDetail.getText()
						.toString());
				bundle.putString("", UserSession.getInstance().getMemId());
				bundle.putString("", UserSession.getInstance().getMainMemIdx());
				bundle.putString("ag_regid", FirebaseInstanceId.a().d());
				bundle.putString("", joinKey);
				bundle.putString("pd_pay", payType);

				// The Bundle is the only route by which the entered values reach WorkJoinFragment,
				// since the replace discards this form's views.
				WorkJoinFragment joinFragment = new WorkJoinFragment();
				joinFragment.setArguments(bundle);
				fmanager = getFragmentManager().beginTransaction();
				fmanager.replace(R.id.content_frame, joinFragment);
				fmanager.commit();
			}
			break;
		// Request codes 50000 and 50001 tell onActivityResult which address block to fill.
		case R.id.addr_bt:
			intent = new Intent(getActivity(), AddressLatActivity.class);
			startActivityForResult(intent, 50000);
			// Zero for both animation resources switches to the picker with no transition
			// animation.
			getActivity().overridePendingTransition(0, 0);
			break;
		case R.id.mem_addr_bt:
			intent = new Intent(getActivity(), AddressLatActivity.class);
			startActivityForResult(intent, 50001);
			getActivity().overridePendingTransition(0, 0);
			break;
		// Tapping the first phone part opens a pick list instead of typing. The chosen code
		// replaces the field text and the dialog closes.
		case R.id.com_telnum1:
			builder = new AlertDialog.Builder(getActivity());
			builder.setSingleChoiceItems(areaCodes, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							companyTelNum1.setText(areaCodes[which]);
						}
					});
			builder.show();
			break;
		case R.id.mem_telnum1:
			builder = new AlertDialog.Builder(getActivity());
			builder.setSingleChoiceItems(mobilePrefixes, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							memberTelNum1.setText(mobilePrefixes[which]);
						}
					});
			builder.show();
			break;
		// The picked domain is written into both the domain input and the selector field.
		case R.id.mem_email_sel:
			builder = new AlertDialog.Builder(getActivity());
			builder.setSingleChoiceItems(emailDomains, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							memberEmail2
									.setText(emailDomains[which].equals("") ? ""
											: emailDomains[which]);
							memberEmailSel.setText(emailDomains[which]);
						}
					});
			builder.show();
			break;
		}
	}
	/**
	 * Written only by the company branch of onActivityResult and read by the save branch.
	 */
	private String addrLat = "";
	private String addrLng = "";

	/**
	 * Leaves the form for the main menu, discarding anything entered.
	 */
	@Override
	public void onBackPressed() {
		MainMenuFragment2 menuFragment = new MainMenuFragment2();
		FragmentTransaction fmanager = getFragmentManager().beginTransaction();
		fmanager.replace(R.id.content_frame, menuFragment);
		fmanager.commit();
	}

}
