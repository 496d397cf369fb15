/*
 * Shows one cloud subscription's details in a dialog, fetched from the server by the "cloud_idx"
 * argument. onCreateView binds the text views and starts DetailLoadTask, whose onPostExecute fills
 * them from the "sv" object and works out the price after the 10% surcharge and the contract
 * discount. onStart sizes the window to 95% of the display width and 80% of its height. While the
 * dialog is attached it handles the back key, and handleBack hides it and gives back handling to
 * the target fragment.
 */
package com.synovel.aio.menu.cloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.AccountDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CloudViewFragment extends DialogFragment implements View.OnClickListener, MainHomeActivity.BackPressHandler{

	private ImageView closeButton;
	private TextView macText;
	private TextView addressText;
	private TextView periodText;
	private TextView statusText;
	private TextView nameText;
	private TextView payText;
	private TextView payStatusText;
	private TextView saveDayText;
	private TextView rcTypeText;
	private TextView secFrameText;
	private TextView priceText;

	private TextView discountLabel;
	private TextView discountValue;
	private TextView discountPrice;
	
	private List<AccountDetail> items;
	
	private final int kind = 0;
	private String position = "";

	/**
	 * Recomputed on each load: first the base price with 10% added, then reduced by the discount
	 * for c_dc_idx.
	 */
	int price = 0;

	@Override
	public void onPause() {
		// Dismissing on pause means the dialog does not stay open once the user leaves the screen.
		dismiss();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_cloud_view_dialog, container, false);
		// requestFeature only works before the dialog gets its content, which DialogFragment sets
		// after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		position = this.getArguments().getString("position");
		closeButton = (ImageView)convertView.findViewById(R.id.closeBt);
		closeButton.setOnClickListener(this);
		
		macText = (TextView)convertView.findViewById(R.id.mac_nm);
		addressText = (TextView)convertView.findViewById(R.id.c_addr);
		periodText = (TextView)convertView.findViewById(R.id.c_dt);
		statusText = (TextView)convertView.findViewById(R.id.c_status);
		nameText = (TextView)convertView.findViewById(R.id.sjc_nm);
		payText = (TextView)convertView.findViewById(R.id.c_pay);
		payStatusText = (TextView)convertView.findViewById(R.id.c_pay_status);
		saveDayText = (TextView)convertView.findViewById(R.id.sjc_save_day);
		rcTypeText = (TextView)convertView.findViewById(R.id.sjc_rc_type);
		secFrameText = (TextView)convertView.findViewById(R.id.sjc_sec_frame);
		priceText = (TextView)convertView.findViewById(R.id.sjc_price);

		discountLabel = (TextView)convertView.findViewById(R.id.c_dc_str);
		discountValue = (TextView)convertView.findViewById(R.id.c_dc_val);
		discountPrice = (TextView)convertView.findViewById(R.id.c_dc_price);

		
		items = new ArrayList<AccountDetail>();
		HashMap<String, String> params = new HashMap<String, String>();
		// The "cloud_idx" argument is the only request parameter; without arguments getArguments()
		// returns null and this line throws.
		params.put("cloud_idx", this.getArguments().getString("cloud_idx"));
		DetailLoadTask detailLoadTask = new DetailLoadTask(kind, params);
		detailLoadTask.execute();

		return convertView;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		MainHomeActivity mainHomeActivity = (MainHomeActivity)context;
		mainHomeActivity.setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Groups digits in threes with the default locale's separator, e.g. 22000 becomes "22,000".
	 */
	public String formatPrice(int price) {
		DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");

		String yourFormattedString = formatter.format(price);
		return yourFormattedString;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Nothing to size when getDialog() returns null.
		if (getDialog() == null)
			return;

		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int iWidth = (int) (display.getWidth() * 0.95); // Display 사이즈의 95%
		int iHeight = (int) (display.getHeight() * 0.8); // Display 사이즈의 80%
		getDialog().getWindow().setLayout(iWidth, iHeight);
	}

	@Override
	public void handleBack() {
		if(this.getDialog() != null)
			this.getDialog().hide();
		((MainHomeActivity) getActivity()).setBackPressHandler((MainHomeActivity.BackPressHandler) getTargetFragment());
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.closeBt:
				handleBack();
				break;
		}
	}

    private class DetailLoadTask extends AsyncTask<Void, Void, Void> {
        private String url;
        private String result;
        private ProgressDialog progressDialog;
        int type = 0;
        private HashMap<String, String> params = new HashMap<String, String>();

        DetailLoadTask(int type,
                             HashMap<String, String> params) {
            this.type = type;
            this.params = params;
            switch (type) {
                case 0:
                    this.url = (UrlBuilder.aioUrl("/m/cloud/cloud_view.work"));
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            result = httpClient.request(url, 2, this.params);

            return null;
        }

        /**
         * Runs on the UI thread, so it may write to the text views, and closes the progress dialog
         * before parsing.
         */
        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            progressDialog.dismiss();
            try {

                JSONObject jObject = new JSONObject(result);
                switch (type) {
                    case 0:
                        JSONObject jObj = jObject.getJSONObject("sv");

                        saveDayText.setText(jObj.getString("sjc_save_day"));
                        rcTypeText.setText(jObj.getString("sjc_rc_type").equals("1") ? "움직임" : "연속저장");
                        secFrameText.setText(jObj.getString("sjc_sec_frame").toString().replaceAll("fps", "프레임"));
                        // Throws when sjc_idx is missing, skipping the rest of the view
                        jObj.getString("sjc_idx").equals("0");

						price = Integer.parseInt(jObj.getString("sjc_price"));

                        // Adds 10% of the raw price, rounded, e.g. "20000" gives 20000 + 2000 =
                        // 22000.
                        price = price + (int)Math.round(Integer.parseInt(jObj.getString("sjc_price")) * 0.1);
						priceText.setText(formatPrice(price) + "원");

						// Applies the contract discount to the raised price, e.g. "10" turns 22000
						// into 19800; an unknown code leaves the price and both labels unchanged,
						// and "5" shows 0%.
						switch(jObj.getString("c_dc_idx")){
							case "5":
								discountLabel.setText("약정 선택 안함");
								discountValue.setText("0%");
								break;
							case "10":
								discountLabel.setText("12개월 약정");
								discountValue.setText("10%");
								price = (int)Math.round(price - (price * 0.1));
								break;
							case "15":
								discountLabel.setText("24개월 약정");
								discountValue.setText("15%");
								price = (int)Math.round(price - (price * 0.15));
								break;
							case "20":
								discountLabel.setText("36개월 약정");
								discountValue.setText("20%");
								price = (int)Math.round(price - (price * 0.2));
								break;
							case "30":
								discountLabel.setText("60개월 약정");
								discountValue.setText("30%");
								price = (int)Math.round(price - (price * 0.3));
								break;
						}

						discountPrice.setText("월 " + formatPrice(price) + "원");

						// Chooses which key to show: serial_nm when mac_addr is empty or the text
						// "null", which org.json's getString returns for a JSON null.
						macText.setText(jObj.getString(jObj.getString("mac_addr").equals("") || jObj.getString("mac_addr").equals("null") ? "serial_nm" : "mac_addr"));
						nameText.setText(jObj.getString("sjc_nm"));
						// Cuts the address at its first "(" and appends c_cus_addr_etc after a
						// space, e.g. "Main St 5 (B)" gives "Main St 5 " plus that suffix; a
						// "null" address shows nothing at all, suffix included.
						addressText.setText((jObj.getString("c_cus_addr").equals("null")) ? ""  : ((jObj.getString("c_cus_addr").indexOf("(") != -1) ? jObj.getString("c_cus_addr").substring(0, jObj.getString("c_cus_addr").indexOf("(")) : jObj.getString("c_cus_addr")) + " " + jObj.getString("c_cus_addr_etc"));
						// Status "1" shows start to c_ed_dt; any other status shows start to c_end
						// with an expired suffix.
						periodText.setText(jObj.getString("c_status").equals("1") ?jObj.getString("c_st_dt") + " ~ " + jObj.getString("c_ed_dt") : jObj.getString("c_st_dt") + " ~ " + jObj.getString("c_end") + "(만료)");
						// A "null" monthly payment shows as 0; otherwise the amount is grouped,
						// e.g. 33000 becomes "33,000".
						payText.setText(jObj.getString("c_mon_pay").equals("null") ? "0 원" : String.format("%,d", Integer.parseInt(jObj.getString("c_mon_pay"))) + " 원");
						payStatusText.setText(jObj.getString("cr_pay_type").equals("2") ? "입금대기" : "결제완료");
						statusText.setText(jObj.getString("c_status").equals("1") ? "가입" : "만료");
                        break;
                }
                ;
            } catch (Exception e) {
                // Views set before the failing line keep their new text, and the rest keep their
                // layout defaults.
                e.printStackTrace();
            }
        }
    }
}
