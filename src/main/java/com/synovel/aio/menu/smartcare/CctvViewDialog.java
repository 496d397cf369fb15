/*
 * Shows the details of one subscribed service in a dialog that covers 95% of the screen width and
 * 80% of its height. onCreateView binds every view and then starts LoadDetailTask. That task posts
 * the cdm_idx argument to cctv_view.work off the main thread, then on the main thread fills the
 * text fields from the response's "sv" object and reveals the matching service rows. On attach the
 * dialog registers itself as the activity's back-press handler. handleBack, called by the close
 * button or a failed load, hides the dialog and passes that role to the target fragment, which
 * must implement BackPressHandler if one is set.
 */
package com.synovel.aio.menu.smartcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserExtraInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CctvViewDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private ImageView closeButton;
    
    /**
     * Rows svr1 to svr8 are revealed by svr_idx values "1" to "8" in onPostExecute; svr9 is
     * revealed only by the svr_op flag.
     */
    private ScalableLayout serviceLayout1;
    private ScalableLayout serviceLayout2;
    private ScalableLayout serviceLayout3;
    private ScalableLayout serviceLayout4;
    private ScalableLayout serviceLayout5;
    private ScalableLayout serviceLayout6;
    private ScalableLayout serviceLayout7;
    private ScalableLayout serviceLayout8;
    private ScalableLayout serviceLayout9;

    private TextView servicePay1;
    private TextView servicePay2;
    private TextView servicePay3;
    private TextView servicePay4;
    private TextView servicePay5;
    private TextView servicePay6;
    private TextView servicePay7;

    private TextView totalPayText;

    private TextView macNameText;
    private TextView serviceNameText;
    private TextView addressText;
    private TextView periodText;
    private TextView payStatusText;
    private TextView statusText;

    /**
     * Passed as LoadDetailTask's mode; 0 is the only mode that sets a request URL.
     */
    private final int state = 0;

    private List<UserExtraInfo> items;

    private String position = "";

    private TextView serviceName1;
    private TextView serviceName2;
    private TextView serviceName3;
    private TextView serviceName4;
    private TextView serviceName5;
    private TextView serviceName6;
    private TextView serviceName7;
    private TextView serviceName8;

    @Override
    public void onPause() {
        // Dismissing on every pause closes the dialog whenever the host leaves the foreground, for
        // example when another app opens, so it is gone when the user returns.
        dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_smartcare_view_dialog, container, false);
        // requestFeature must run before the window gets its content; onCreateView runs before the
        // fragment sets the returned view as the dialog's content, so the call is accepted here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // getArguments() must be non-null; a dialog shown without arguments throws a
        // NullPointerException here.
        position = getArguments().getString("position");

        closeButton = (ImageView)view.findViewById(R.id.closeBt);
        closeButton.setOnClickListener(this);

        serviceLayout1 = (ScalableLayout)view.findViewById(R.id.svr1);
        serviceLayout2 = (ScalableLayout)view.findViewById(R.id.svr2);
        serviceLayout3 = (ScalableLayout)view.findViewById(R.id.svr3);
        serviceLayout4 = (ScalableLayout)view.findViewById(R.id.svr4);
        serviceLayout5 = (ScalableLayout)view.findViewById(R.id.svr5);
        serviceLayout6 = (ScalableLayout)view.findViewById(R.id.svr6);
        serviceLayout7 = (ScalableLayout)view.findViewById(R.id.svr7);
        serviceLayout8 = (ScalableLayout)view.findViewById(R.id.svr8);
        serviceLayout9 = (ScalableLayout)view.findViewById(R.id.svr9);

        serviceName1 = (TextView)view.findViewById(R.id.svr_nm1);
        serviceName2 = (TextView)view.findViewById(R.id.svr_nm2);
        serviceName3 = (TextView)view.findViewById(R.id.svr_nm3);
        serviceName4 = (TextView)view.findViewById(R.id.svr_nm4);
        serviceName5 = (TextView)view.findViewById(R.id.svr_nm5);
        serviceName6 = (TextView)view.findViewById(R.id.svr_nm6);
        serviceName7 = (TextView)view.findViewById(R.id.svr_nm7);
        serviceName8 = (TextView)view.findViewById(R.id.svr_nm8);

        servicePay1 = (TextView)view.findViewById(R.id.svr_pay1);
        servicePay2 = (TextView)view.findViewById(R.id.svr_pay2);
        servicePay3 = (TextView)view.findViewById(R.id.svr_pay3);
        servicePay4 = (TextView)view.findViewById(R.id.svr_pay4);
        servicePay5 = (TextView)view.findViewById(R.id.svr_pay5);
        servicePay6 = (TextView)view.findViewById(R.id.svr_pay6);
        servicePay7 = (TextView)view.findViewById(R.id.svr_pay7);

        macNameText = (TextView)view.findViewById(R.id.mac_nm);
        serviceNameText = (TextView)view.findViewById(R.id.svr_nm);
        addressText = (TextView)view.findViewById(R.id.svr_addr);
        periodText = (TextView)view.findViewById(R.id.svr_dt);
        totalPayText = (TextView)view.findViewById(R.id.svr_pay);
        payStatusText = (TextView)view.findViewById(R.id.svr_pay_status);
        statusText = (TextView)view.findViewById(R.id.svr_status);

        items = new ArrayList<UserExtraInfo>();

        HashMap<String, String> params = new HashMap<String, String>();

        // cdm_idx is the only request parameter; a missing argument puts a null value into the
        // map.
        params.put("cdm_idx", getArguments().getString("cdm_idx"));

        // Started only after all views are bound, because onPostExecute writes into them; a
        // recreated view sends a fresh request.
        new LoadDetailTask(state, params).execute();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Nothing is sized when getDialog() gives null.
        if (getDialog() == null) {
            return;
        }

        // "window" is the value of Context.WINDOW_SERVICE. On a 1080 by 1920 pixel display the
        // casts truncate 1026.0 and 1536.0 to a 1026 by 1536 dialog.
        Display display = ((WindowManager)getActivity().getSystemService("window")).getDefaultDisplay();
        int width = (int)(display.getWidth() * 0.95);
        int height = (int)(display.getHeight() * 0.8);

        getDialog().getWindow().setLayout(width, height);

    }

    /**
     * Fetches the detail record for the given params; the constructor picks the URL from mode, and
     * any mode other than 0 leaves url null.
     */
    private class LoadDetailTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String responseBody;
        private ProgressDialog progressDialog;

        int mode = 0;

        LoadDetailTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            switch(mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/smartcare/cctv_view.work");
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient httpClient = new HttpClient();

            // The body is kept for onPostExecute; a null or malformed body makes the JSONObject
            // constructor there throw, and the catch turns that into a toast.
            responseBody = httpClient.request(this.url, 2, params);

            return null;
        }

        protected void onPostExecute(Void voids) {

            super.onPostExecute(voids);

            // Closed before parsing so it goes away on both success and failure.
            progressDialog.dismiss();

            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(responseBody);
                jsonObject = jsonObject.getJSONObject("sv");

                String op = "";

                // getString renders a JSON null as the text "null", so both an empty and a null
                // mac_addr fall back to serial_nm.
                macNameText.setText(jsonObject.getString(jsonObject.getString("mac_addr").equals("") || jsonObject.getString("mac_addr").equals("null") ? "serial_nm" : "mac_addr"));
                serviceNameText.setText(jsonObject.getString("svr_nm"));
                // A "null" address becomes empty; otherwise everything from the first "(" on is
                // cut, so "A 1(B)" becomes "A 1". svr_addr_etc is appended after one space as it
                // stands.
                String svrAddr = jsonObject.getString("svr_addr").equals("null") ? "" : jsonObject.getString("svr_addr").indexOf("(") != -1 ? jsonObject.getString("svr_addr").substring(0, jsonObject.getString("svr_addr").indexOf("(")) : jsonObject.getString("svr_addr");
                addressText.setText(svrAddr + " " + jsonObject.getString("svr_addr_etc"));
                // Status "1" shows svr_st_dt ~ svr_ed_dt; any other status shows svr_st_dt ~
                // svr_end followed by a fixed suffix.
                periodText.setText(jsonObject.getString("svr_status").equals("1") ? jsonObject.getString("svr_st_dt") + " ~ " + jsonObject.getString("svr_ed_dt") : jsonObject.getString("svr_st_dt") + " ~ " + jsonObject.getString("svr_end") + "(만료)");
                // The sum must parse as an int. "1234567" shows as 1,234,567, with the grouping
                // taken from the default locale, while a decimal or a value above 2147483647
                // throws and ends in the catch below.
                totalPayText.setText(jsonObject.getString("svr_sum_pay").equals("null") ? "0 원" : String.format("%,d", Integer.parseInt(jsonObject.getString("svr_sum_pay"))) + " 원");
                // Only pay type "2" selects the first label; any other value selects the second.
                payStatusText.setText(jsonObject.getString("cr_pay_type").equals("2") ? "입금대기" : "결제완료");
                statusText.setText(jsonObject.getString("svr_status").equals("1") ? "가입" : "만료");
                // op equal to "1" marks the add-on: it extends the header name for svr_idx 2 to 8
                // and reveals svr9.
                op = jsonObject.getString("svr_op");

                // Only the row for this svr_idx becomes visible; values outside "1" to "8" reveal
                // none. Rows 2 and 7 use fixed names instead of svr_nm. Row 1 never gets the
                // add-on suffix, so its header keeps the plain svr_nm set above.
                switch(jsonObject.getString("svr_idx")) {
                    case "1":
                        serviceLayout1.setVisibility(View.VISIBLE);
                        serviceName1.setText(jsonObject.getString("svr_nm"));
                        break;
                    case "2":
                        serviceLayout2.setVisibility(View.VISIBLE);
                        serviceName2.setText("스마트케어 베이직-사업장");
                        if(op.equals("1")) serviceNameText.setText(serviceName2.getText().toString() + ", 안심화재복구");
                        break;
                    case "3":
                        serviceLayout3.setVisibility(View.VISIBLE);
                        serviceName3.setText(jsonObject.getString("svr_nm"));
                        if(op.equals("1")) serviceNameText.setText(serviceName3.getText().toString() + ", 안심화재복구");
                        break;
                    case "4":
                        serviceLayout4.setVisibility(View.VISIBLE);
                        serviceName4.setText(jsonObject.getString("svr_nm"));
                        if(op.equals("1")) serviceNameText.setText(serviceName4.getText().toString() + ", 안심화재복구");
                        break;
                    case "5":
                        serviceLayout5.setVisibility(View.VISIBLE);
                        serviceName5.setText(jsonObject.getString("svr_nm"));
                        if(op.equals("1")) serviceNameText.setText(serviceName5.getText().toString() + ", 안심화재복구");
                        break;
                    case "6":
                        serviceLayout6.setVisibility(View.VISIBLE);
                        serviceName6.setText(jsonObject.getString("svr_nm"));
                        if(op.equals("1")) serviceNameText.setText(serviceName6.getText().toString() + ", 안심화재복구");
                        break;
                    case "7":
                        serviceLayout7.setVisibility(View.VISIBLE);
                        serviceName7.setText("스마트케어 베이직-주택");
                        if(op.equals("1")) serviceNameText.setText(serviceName7.getText().toString() + ", 안심화재복구");
                        break;
                    case "8":
                        serviceLayout8.setVisibility(View.VISIBLE);
                        serviceName8.setText(jsonObject.getString("svr_nm"));
                        if(op.equals("1")) serviceNameText.setText(serviceName8.getText().toString() + ", 안심화재복구");
                        break;
                    default:
                        break;
                }

                // svr9 depends only on op, so it shows even when svr_idx matched no row.
                if(op.equals("1")) {
                    serviceLayout9.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "정보를 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
                    handleBack();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot close it while the request runs; onPostExecute is
            // the only place that dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * getDialog() must be non-null here. getTargetFragment() is null when no target was set, and
     * then null is passed on as the handler; a target that does not implement BackPressHandler
     * makes the cast throw.
     */
    @Override
    public void handleBack() {
        // hide() only makes the dialog invisible; Back goes to the screen under it again.
        getDialog().hide();
        ((MainHomeActivity) getActivity()).setBackPressHandler((MainHomeActivity.BackPressHandler) getTargetFragment());
    }

    @Override
    public void onClick(View view) {
        // Only closeBt is handled, and it does the same as handleBack.
        int id = view.getId();
        switch (id) {
            case R.id.closeBt:
                handleBack();
        }
    }
}
