/*
 * Shows one FAQ entry fetched from the server, lets the user open its attached files as images,
 * and navigates back to the notice list or on to the write screen. onCreateView binds the views,
 * picks a button bar by member type, reads the entry index from the arguments and starts
 * LoadFaqTask. That task posts the index in the background and fills the views on the main thread
 * in onPostExecute. Each of the three attachment slots either hides itself or gets a click handler
 * that builds an image URL from the JSON fields, decodes it with decodeUrl and shows it in a
 * dialog sized to the screen. Back presses reach handleBack because onAttach registers this
 * fragment with the host activity.
 */
package com.synovel.aio.menu.board;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three navigation buttons and as the host activity's back
 * handler; the attachment names get separate anonymous listeners once data arrives.
 */
public class FaqViewFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback{

	private TextView titleText;
	private TextView jiNameText;
	private TextView regDateText;
	private TextView fileName1;
	private TextView fileName2;
	private TextView fileName3;
	private TextView bodyText;
	private Button listButton;
	private Button listButton2;
	private Button reButton;
	
	/**
	 * One row per attachment slot; a row and its icon are set to GONE when the matching JSON file
	 * field comes back as the string "null".
	 */
	private ScalableLayout fileLayout1;
	private ScalableLayout fileLayout2;
	private ScalableLayout fileLayout3;
	
	/**
	 * For members whose type is not "2", onCreateView hides hiddenLayout and shows visibleLayout;
	 * for type "2" both keep the visibility set in the layout file.
	 */
	private ScalableLayout hiddenLayout;
	private ScalableLayout visibleLayout;
	
	private ImageView fileImage1;
	private ImageView fileImage2;
	private ImageView fileImage3;
	
	private FaqHostListener listener;
	
	private final int typeNormal = 0;
	private final int typeAdmin = 1;
	/**
	 * Filled from the "tp" argument in onCreateView.
	 */
	private String type = "";
	
	public FaqViewFragment() {
    	
    }
	
	@Override
	public void onResume() {
		super.onResume();			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_faq_view, container, false);
				
		hiddenLayout = (ScalableLayout) rootView.findViewById(R.id.sc1);
		visibleLayout = (ScalableLayout) rootView.findViewById(R.id.sc2);
		
		listButton2 = (Button) rootView.findViewById(R.id.listBt2);
		reButton = (Button) rootView.findViewById(R.id.reBt2);
		
		reButton.setOnClickListener(this);
		listButton2.setOnClickListener(this);
		
		titleText = (TextView) rootView.findViewById(R.id.br_re_title);
		jiNameText = (TextView) rootView.findViewById(R.id.ji_nm);
		regDateText = (TextView) rootView.findViewById(R.id.reg_dt);

		fileLayout1 = (ScalableLayout) rootView.findViewById(R.id.file_lay1);
		fileLayout2 = (ScalableLayout) rootView.findViewById(R.id.file_lay2);
		fileLayout3 = (ScalableLayout) rootView.findViewById(R.id.file_lay3);
		fileName1 = (TextView) rootView.findViewById(R.id.br_file1);
		fileName2 = (TextView) rootView.findViewById(R.id.br_file2);
		fileName3 = (TextView) rootView.findViewById(R.id.br_file3);
		bodyText = (TextView) rootView.findViewById(R.id.br_body);
		listButton = (Button) rootView.findViewById(R.id.listBt);
		listButton.setOnClickListener(this);
		
		fileImage1 = (ImageView) rootView.findViewById(R.id.file_lay1_1);
		fileImage2 = (ImageView) rootView.findViewById(R.id.file_lay2_1);
		fileImage3 = (ImageView) rootView.findViewById(R.id.file_lay3_1);
			
		
		// Users other than type "2" get the alternate button bar
		if(!UserSession.getInstance().getMemType().equals("2")) {
			hiddenLayout.setVisibility(View.GONE);
			visibleLayout.setVisibility(View.VISIBLE);
		}
		
		// The arguments must be set before this fragment is shown and must carry "tp" and
		// "br_re_idx"; the index is the only request parameter.
		Bundle bundle = getArguments();
		type = bundle.getString("tp");
		
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("br_re_idx", bundle.getString("br_re_idx"));
		
		// Mode 0 selects the FAQ view endpoint. The view is returned before the task finishes, so
		// the text fields stay empty until onPostExecute fills them.
		new LoadFaqTask(0, params).execute();
				
		return rootView;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		((MainHomeActivity) context).setBackPressHandler(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        
	        super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
	
	@Override
	public void handleBack() {
		NoticeFragment noticeFragment = new NoticeFragment();
			
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, noticeFragment);
		transaction.commit();
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if(i == R.id.listBt) {
			Bundle bundle = new Bundle();
			bundle.putString("brd_tp", "2");
			NoticeFragment nextFragment = new NoticeFragment();
			nextFragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, nextFragment);
			transaction.commit();
		} else if(i == R.id.reBt2) {
			Bundle bundle = new Bundle();
			bundle.putString("br_re_idx", getArguments().getString("br_re_idx"));
			BoardWriteFragment nextFragment = new BoardWriteFragment();
			nextFragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, nextFragment);
			transaction.commit();
		} else if(i == R.id.listBt2) {
			Bundle bundle = new Bundle();
			bundle.putString("brd_tp", "2");
			NoticeFragment nextFragment = new NoticeFragment();
			nextFragment.setArguments(bundle);
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, nextFragment);
			transaction.commit();
		}
	}
	
	
	
	public interface FaqHostListener {
	 
    }
	
	/**
	 * The finally block closes the stream even when decoding throws. BitmapFactory returns null
	 * for data it cannot decode, and setImageBitmap(null) then leaves the view empty.
	 */
	private static Bitmap decodeUrl(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
	
	/**
	 * onPreExecute shows a progress dialog the user cannot cancel, doInBackground stores the raw
	 * response, and onPostExecute dismisses the dialog and parses the response. AsyncTask runs
	 * these steps in that order, so response is set before it is read.
	 */
	private class LoadFaqTask extends AsyncTask<Void, Void, Void>{

		private String response;
		private String url;
		private HashMap<String,String> params = new HashMap<String,String>();
		
		int mode = 0;
		private ProgressDialog progressDialog;
		
		LoadFaqTask(int mode, HashMap<String,String> params) {
			this.mode = mode;
			this.params = params;
			// Only mode 0 assigns a URL; any other mode leaves url null.
			switch(mode){
			case 0:
				url = UrlBuilder.aioUrl("/m/brd/faq_view.work");
				break;
			}
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The response is kept as a string so that all parsing and view updates happen in
			// onPostExecute on the main thread.
			response = new HttpClient().post(url, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so a parse failure still clears it.
			progressDialog.dismiss();
			// Any exception, including a JSONException for a missing key, is printed, and every
			// view after the failing line stays unfilled.
			try {
				JSONObject jsonObject = new JSONObject(response);
				switch(mode){
				case 0:
					final JSONObject vo = jsonObject.getJSONObject("vo");
					// The org.json getString call returns the text "null" for a JSON null, which
					// is why the code compares against that string.
					titleText.setText(vo.getString("br_re_title").equals("null")? "" :vo.getString("br_re_title"));
					regDateText.setText(vo.getString("reg_dt").equals("null") ? "" :vo.getString("reg_dt"));
					// This line has no "null" check. For example, ji_val "A", dp_val "B" and
					// mem_nm "C" give "A(B/C)", and any JSON null shows as the word null.
					jiNameText.setText(vo.getString("ji_val") +"(" + vo.getString("dp_val") +"/" + vo.getString("mem_nm") + ")");
										
					// An attachment exists only when br_re_file1 is not the string "null".
					if(vo.getString("br_re_file1").equals("null")){
						fileLayout1.setVisibility(View.GONE);
						fileImage1.setVisibility(View.GONE);
					} else {
						fileName1.setText(vo.getString("br_re_file1"));
						// vo is final so this handler can read it when the name is tapped, long
						// after onPostExecute returns.
						fileName1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								LayoutInflater inflater = getLayoutInflater();
								View dialogLayout = inflater.inflate(R.layout.dialog_image_view, null);
								
								try {
									final AlertDialog dlg = new AlertDialog.Builder(getActivity())
											.setTitle(vo.getString("br_re_file1"))
											.setView(dialogLayout)
											.create();
									
									ImageView imgView = (ImageView) dialogLayout.findViewById(R.id.img_popup);
									try {
										// The file name is appended after UrlBuilder.aioUrl
										// returns. URLEncoder turns spaces into "+", and the
										// replace changes them to "%20". For example, "my
										// file.png" becomes "my%20file.png" after the
										// "/data/{file_do}/{file_yy1}/{file_mm1}/" path.
										imgView.setImageBitmap(decodeUrl(new URL(UrlBuilder.aioUrl("/data/" + vo.getString("file_do") +"/"+vo.getString("file_yy1") +"/" + vo.getString("file_mm1") +"/") + URLEncoder.encode(vo.getString("br_re_file1"), "UTF-8").replaceAll("\\+","%20"))));
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									FButton confirmBt = (FButton) dialogLayout.findViewById(R.id.bt_cancle);
									confirmBt.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dlg.dismiss();
										}
									});
									
									Display display = getActivity().getWindowManager().getDefaultDisplay();
									Point size = new Point();
									display.getSize(size);
									// The dialog is 90% of the screen width and 50% of its height;
									// a 1080x1920 display gives 972x960.
									int width = (int) (size.x * 0.90);
									int height = (int) (size.y * 0.50);
									
									WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
									lp.width = width;
									lp.height = height;
									
									// The size is applied before show() so the dialog window opens
									// at that size.
									dlg.getWindow().setAttributes(lp);
									dlg.show();
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					}
					
					// Same as slot 1, but uses br_re_file2 with file_yy2 and file_mm2; file_do is
					// shared by all slots.
					if(vo.getString("br_re_file2").equals("null")){
						fileLayout2.setVisibility(View.GONE);
						fileImage2.setVisibility(View.GONE);
					} else {
						fileName2.setText(vo.getString("br_re_file2"));
						fileName2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								LayoutInflater inflater = getLayoutInflater();
								View dialogLayout = inflater.inflate(R.layout.dialog_image_view, null);
								
								try {
									final AlertDialog dlg = new AlertDialog.Builder(getActivity())
											.setTitle(vo.getString("br_re_file2"))
											.setView(dialogLayout)
											.create();
									
									ImageView imgView = (ImageView) dialogLayout.findViewById(R.id.img_popup);
									try {
										imgView.setImageBitmap(decodeUrl(new URL(UrlBuilder.aioUrl("/data/" + vo.getString("file_do") +"/"+vo.getString("file_yy2") +"/" + vo.getString("file_mm2") +"/") + URLEncoder.encode(vo.getString("br_re_file2"), "UTF-8").replaceAll("\\+","%20"))));
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									FButton confirmBt = (FButton) dialogLayout.findViewById(R.id.bt_cancle);
									confirmBt.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dlg.dismiss();
										}
									});
									
									Display display = getActivity().getWindowManager().getDefaultDisplay();
									Point size = new Point();
									display.getSize(size);
									int width = (int) (size.x * 0.90);
									int height = (int) (size.y * 0.50);
									
									WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
									lp.width = width;
									lp.height = height;
									
									dlg.getWindow().setAttributes(lp);
									dlg.show();
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					}
					
					// Same as slot 1, but uses br_re_file3 with file_yy3 and file_mm3.
					if(vo.getString("br_re_file3").equals("null")){
						fileLayout3.setVisibility(View.GONE);
						fileImage3.setVisibility(View.GONE);
					} else {
						fileName3.setText(vo.getString("br_re_file3"));
						fileName3.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								LayoutInflater inflater = getLayoutInflater();
								View dialogLayout = inflater.inflate(R.layout.dialog_image_view, null);
								
								try {
									final AlertDialog dlg = new AlertDialog.Builder(getActivity())
											.setTitle(vo.getString("br_re_file3"))
											.setView(dialogLayout)
											.create();
									
									ImageView imgView = (ImageView) dialogLayout.findViewById(R.id.img_popup);
									try {
										imgView.setImageBitmap(decodeUrl(new URL(UrlBuilder.aioUrl("/data/" + vo.getString("file_do") +"/"+vo.getString("file_yy3") +"/" + vo.getString("file_mm3") +"/") + URLEncoder.encode(vo.getString("br_re_file3"), "UTF-8").replaceAll("\\+","%20"))));
									} catch (MalformedURLException e) {
										e.printStackTrace();
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
									
									FButton confirmBt = (FButton) dialogLayout.findViewById(R.id.bt_cancle);
									confirmBt.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											dlg.dismiss();
										}
									});
									
									Display display = getActivity().getWindowManager().getDefaultDisplay();
									Point size = new Point();
									display.getSize(size);
									int width = (int) (size.x * 0.90);
									int height = (int) (size.y * 0.50);
									
									WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
									lp.width = width;
									lp.height = height;
									
									dlg.getWindow().setAttributes(lp);
									dlg.show();
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						});
					}
					
					// The body is rendered as HTML through Html.fromHtml; the string "null" gives
					// an empty body.
					bodyText.setText(vo.getString("br_re_body").equals("null") ? "" : Html.fromHtml(vo.getString("br_re_body")));
					
					break;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
							
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// getActivity is used here, so the fragment must be attached when the task starts.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
	}
}
