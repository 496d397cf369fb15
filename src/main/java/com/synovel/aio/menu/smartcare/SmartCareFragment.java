/*
 * Runs a subscription screen for one or two smart-care services, whose ids arrive as the "svr_idx"
 * and "svr_idx2" arguments. When the view is created, a SmartCareJoinTask in view mode fetches
 * service details and fills the name, yearly price and total views. A year picker multiplies those
 * yearly prices. Save either submits the join request directly (when svr_idx is "1") or first
 * opens PayDemoActivity with request code 1. onActivityResult then sends the join request only
 * when the payment result is "0000". The task writes servicePrice, servicePrice2 and svrPrice, and
 * later steps read them, so the view response must arrive before the year picker or save give
 * meaningful totals.
 */
package com.synovel.aio.menu.smartcare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.kcp.PayDemoActivity;
import com.synovel.aio.model.UserSession;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and year label, and as the host activity's
 * back-press handler, which onAttach registers.
 */
public class SmartCareFragment extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    /**
     * Mode values passed to SmartCareJoinTask; 0 and 1 match the switch cases in its constructor
     * and onPostExecute.
     */
    private final int MODE_VIEW = 0;
    private final int MODE_JOIN = 1;

    private boolean syncing = false;
    private String cmdIdx = "";
    private String svrDetail        = "";
    private String svrDetail2       = "";
    /**
     * Yearly price of the first service, parsed from the view response; it stays 0 until that
     * response arrives, so picking a year earlier shows a total of 0원.
     */
    int servicePrice        = 0;
    /**
     * Yearly price of the second service; it is only set when svr_idx2 is non-empty, otherwise it
     * stays 0.
     */
    int servicePrice2       = 0;
    /**
     * Order matters: the picker uses index which+1 as the year count, and stripping "년" from the
     * chosen label gives the svr_yy value that is sent.
     */
    private String[] yearOptions = { "1년", "2년" ,"3년","4년","5년"};
    /**
     * Raw per-year price string of the first service, sent unchanged as "svr_pay" in the join
     * request.
     */
    private String svrPrice = "";
    private String p_type = "";
    /**
     * Service type from the arguments, sent as "type" in the join request and as "svr_tp" to the
     * payment screen.
     */
    private String type = "";
    private AdapterView.OnItemClickListener emptyItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    private TextView serviceNameView;
    private TextView serviceNameView2;
    private TextView servicePayView;
    private TextView servicePayView2;
    private TextView yearView;
    private TextView yearView2;
    private TextView sumPayView;
    private TextView sumPayView2;

    private RadioButton p_type1;
    private RadioButton p_type2;
    private RadioButton p_type3;

    private Button listButton;
    private Button saveButton;

    /**
     * One-shot background request: the mode picks the endpoint and how the response is applied. A
     * progress dialog is shown in onPreExecute and dismissed in onPostExecute, both on the UI
     * thread.
     */
    private class SmartCareJoinTask extends AsyncTask<Void, Void, Void> {

        private String url;

        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params    = new HashMap<>();
        int mode = 0;

        /**
         * The caller's map replaces the empty default, so the request sends exactly the keys the
         * caller filled in.
         */
        SmartCareJoinTask( int mode, HashMap<String, String> params ) {
            super();
            this.mode = mode;
            this.params = params;

            // Mode 0 targets the view endpoint that returns service details; mode 1 targets the
            // join endpoint.
            switch ( mode ) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/smartcare/cctv_join_view.work");
                    break;
                case 1:
                    url = UrlBuilder.aioUrl("/m/smartcare/cctv_joinDo.work");
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient client = new HttpClient();
            // The response is kept in a field because doInBackground returns Void; onPostExecute
            // parses it afterwards.
            response = client.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on success and on the error path
            // alike.
            progressDialog.dismiss();

            try {
                // Any JSON parse failure, missing key or non-numeric price goes to the catch
                // below, which shows the generic error.
                JSONObject jobj = new JSONObject(response);
                JSONObject sv;
                JSONObject sv2;
                JSONObject mv;
                switch ( mode ) {
                    case 0 :
                        // In view mode all three objects sv, sv2 and mv must be present even with
                        // no second service, because getJSONObject throws for a missing key.
                        sv = jobj.getJSONObject("sv");
                        sv2 = jobj.getJSONObject("sv2");
                        mv = jobj.getJSONObject("mv");
                        serviceNameView.setText(sv.getString("svr_nm"));
                        // For svr_price "120000" this shows "1년/120,000원", and the total starts at
                        // the same one-year amount to match the default "1년" label.
                        servicePayView.setText("1년/"+formatPrice(Integer.parseInt(sv.getString("svr_price")))+"원");
                        servicePrice = Integer.parseInt(sv.getString("svr_price"));
                        sumPayView.setText(formatPrice(Integer.parseInt(sv.getString("svr_price")))+"원");
                        svrPrice = sv.getString("svr_price");

                        // The second service's views are filled only when a second service id was
                        // supplied.
                        if(!getArguments().getString("svr_idx2").equals("")) {
                            serviceNameView2.setText(sv2.getString("svr_nm"));
                            servicePayView2.setText("1년/"+formatPrice(Integer.parseInt(sv2.getString("svr_price")))+"원");
                            servicePrice2 = Integer.parseInt(sv2.getString("svr_price"));
                            sumPayView2.setText(formatPrice(Integer.parseInt(sv2.getString("svr_price")))+"원");
                        }

                        break;
                    case 1 :
                        // Only "1" counts as success; confirming the success dialog replaces the
                        // content frame with SmartcareAgentFragment.
                        if( jobj.getString("result").equals("1")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("스마트케어 서비스 가입");
                            builder.setMessage("정상적으로 스마트케어 서비스 가입이 완료되었습니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    SmartcareAgentFragment areaService = new SmartcareAgentFragment();
                                    FragmentTransaction fms = getFragmentManager().beginTransaction();
                                    fms.replace(R.id.content_frame, areaService);
                                    fms.commit();
                                }
                            });
                            builder.show();
                        } else {
                            showError("스마트케어 서비스 가입 처리 중 오류가 발생했습니다. 고객센터로 문의해주세요.");
                        }
                        break;
                }

            } catch( Exception e ) {
                e.printStackTrace();
                showError("스마트케어 서비스 처리 중 오류가 발생했습니다. 고객센터로 문의해주세요.");
            }
        }

        /**
         * Returns without showing anything if the fragment is no longer attached to an activity.
         */
        private void showError(String message) {
            Activity activity = getActivity();
            if (activity == null) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("스마트케어 서비스");
            builder.setMessage(message);
            builder.setPositiveButton("확인", null);
            builder.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog( getActivity() );
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must contain "svr_idx" and "svr_idx2" (possibly empty), because .equals is
        // called on both throughout this class.
        View view = inflater.inflate(R.layout.fragment_smartcare_credit, container, false);

        Bundle args     = this.getArguments();
        cmdIdx = args.getString("cmd_idx");
        this.type = args.getString("type");
        // The cast requires the host to be MainHomeActivity, which owns the toolbar title.
        MainHomeActivity mainHomeActivity = (MainHomeActivity) this.getActivity();
        mainHomeActivity.getToolbarTitle().setText("스마트케어 서비스");

        serviceNameView = (TextView) view.findViewById(R.id.svr_nm);
        serviceNameView2 = (TextView) view.findViewById(R.id.svr_nm2);
        servicePayView = (TextView) view.findViewById(R.id.svr_pay);
        servicePayView2 = (TextView) view.findViewById(R.id.svr_pay2);
        yearView = (TextView) view.findViewById(R.id.svr_yy);
        yearView2 = (TextView) view.findViewById(R.id.svr_yy2);
        sumPayView = (TextView) view.findViewById(R.id.svr_sum_pay);
        sumPayView2 = (TextView) view.findViewById(R.id.svr_sum_pay2);
        // Defaults to one year, matching the one-year totals the view task writes.
        yearView.setText("1년");

        if(!getArguments().getString("svr_idx2").equals("")){
            yearView2.setText("1년");
        }

        listButton = (Button) view.findViewById( R.id.listBt);
        saveButton = (Button) view.findViewById( R.id.saveBt);

        p_type1 = (RadioButton) view.findViewById(R.id.p_type1);
        p_type2 = (RadioButton) view.findViewById(R.id.p_type2);
        p_type3 = (RadioButton) view.findViewById(R.id.p_type3);


        listButton.setOnClickListener( this );
        saveButton.setOnClickListener( this );

        // When svr_idx is "1", all payment-type radios are cleared and disabled and the year label
        // gets no listener, so the term stays "1년". Save then sends p_type "0" and joins without
        // payment.
        if( getArguments().getString("svr_idx").equals( "1")){
            p_type1.setChecked(false);
            p_type2.setChecked(false);
            p_type3.setChecked(false);
            p_type1.setEnabled(false);
            p_type2.setEnabled(false);
            p_type3.setEnabled(false);
        } else {
            yearView.setOnClickListener( this );
        }

        // Request for the view task; m_mem_id comes from the shared user session.
        HashMap<String, String> params = new HashMap<>();
        params.put("m_mem_id", UserSession.getInstance().getMemId() );
        params.put("svr_idx", getArguments().getString("svr_idx") );
        params.put("svr_idx2", getArguments().getString("svr_idx2") );

        // Runs asynchronously, so the views fill in only after this method has already returned
        // the view.
        new SmartCareJoinTask(MODE_VIEW, params).execute();

        return view;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the one launchPayment uses; any other code goes to the default
        // branch.
        switch (requestCode) {
            case (1) :
            {
                Activity activity = getActivity();
                // A result other than RESULT_OK is ignored here with no dialog.
                if (resultCode == Activity.RESULT_OK) {

                    // On RESULT_OK, data and its extras must be non-null; "0000" is treated as
                    // payment success, and "ActivityResult2" is forwarded below as cr_idx.
                    if(data.getExtras().getString("ActivityResult").equals("0000")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("cdm_idx", getArguments().getString("cdm_idx") );
                        params.put("svr_idx", getArguments().getString("svr_idx"));
                        // "1" marks that a second service is included, "0" that it is not.
                        params.put("svr_op", getArguments().getString("svr_idx2").equals("") ? "0" : "1");
                        params.put("svr_zipcd", getArguments().getString("svr_zipcd"));
                        params.put("svr_addr", getArguments().getString("svr_addr"));
                        params.put("svr_addr_etc", getArguments().getString("svr_addr_etc"));
                        params.put("svr_mem_birth", getArguments().getString("cus_yymmdd"));
                        // The selected label such as "3년" becomes "3".
                        params.put("svr_yy", yearView.getText().toString().replaceAll("년", ""));
                        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                        params.put("m_mem_id", UserSession.getInstance().getMemId());
                        params.put("svr_mem_nm", UserSession.getInstance().getMemName());
                        params.put("svr_mem_telnum", UserSession.getInstance().getMemTelnum());
                        params.put("svr_mem_email", UserSession.getInstance().getMemEmail());
                        params.put("svr_pay", svrPrice);
                        params.put("type", type);
                        params.put("cr_idx", data.getExtras().getString("ActivityResult2"));

                        // The total is rebuilt from the displayed text: "360,000원" becomes
                        // "360000". Integer.parseInt throws here, outside any catch, if the text
                        // is not plain digits after stripping.
                        String sum_pay = sumPayView.getText().toString().replaceAll("원", "");
                        sum_pay = sum_pay.replaceAll("\\,", ""); //콤마없애기

                        String sum_pay2 = "0";

                        if (!getArguments().getString("svr_idx2").equals("")) {
                            sum_pay2 = sumPayView2.getText().toString().replaceAll("원", "");
                            sum_pay2 = sum_pay2.replaceAll("\\,", ""); //콤마없애기
                        }

                        // Example: 360000 + 270000 = 420000 for two services; with no second
                        // service sum_pay2 stays "0".
                        int total_pay = Integer.parseInt(sum_pay) + Integer.parseInt(sum_pay2);

                        params.put("svr_sum_pay", ""+total_pay);

                        // Falls back to "0" when no radio is checked, as happens when the radios
                        // were disabled.
                        String p_type = "0";

                        if( p_type1.isChecked() ){
                            p_type = "0";
                        } else if( p_type2.isChecked() ){
                            p_type = "1";
                        } else if( p_type3.isChecked() ){
                            p_type = "2";
                        }

                        params.put("p_type", p_type);
                        // This join request differs from the one built in onClick only by the
                        // cr_idx taken from the payment result.
                        new SmartCareJoinTask(MODE_JOIN, params).execute();
                    }else {

                            // Shown when payment returned OK but without the "0000" success code.
                            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                            builder.setTitle("스마트케어 서비스 결제 에러");
                            builder.setMessage( "결과 알수 없음 (취소 또는 오류 발생)" );
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                    }
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires MainHomeActivity; the back handler is registered only when a support
        // action bar exists.
        MainHomeActivity activity = (MainHomeActivity) context;
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            activity.setBackPressHandler(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    // 결제 화면으로 이동
    private void launchPayment(String cdm_idx, String svr_yyyy, String svr_idx, String type, String svr_op, String svr_mem_name, String svr_mem_tel, String svr_mem_email, String svr_pay, String p_type  ){

        // The intent's "svr_pay" extra holds the multi-year total computed below, not the svr_pay
        // argument passed in.
        Intent intent = new Intent();

            // Fixed type tag telling the payment screen which product family this is.
            intent.putExtra("cr_tp", "scare" );
            intent.putExtra("cdm_idx", cdm_idx );
            intent.putExtra("svr_idx", svr_idx );
            intent.putExtra("svr_tp", type );
            intent.putExtra("svr_op", svr_op );
            intent.putExtra("svr_yy", svr_yyyy );
            intent.putExtra("svr_mem_nm", svr_mem_name );
            intent.putExtra("svr_mem_telnum", svr_mem_tel );
            intent.putExtra("svr_mem_email", svr_mem_email );
            intent.putExtra("p_type", p_type );

            intent.putExtra("m_mem_id", UserSession.getInstance().getMemId() );

            Log.e("cdm_idx", "cdm_idx==== > "+cdm_idx);

            // Same text-to-number conversion as in onActivityResult; for example "240,000원"
            // becomes 240000.
            String sumsum_pay = sumPayView.getText().toString().replaceAll("원", "");
            sumsum_pay = sumsum_pay.replaceAll("\\,", ""); //콤마없애기

            String sumsum_pay2 = "0";

            // The second service's total is added only when a second service id is present,
            // otherwise it contributes 0.
            if( !getArguments().getString("svr_idx2").equals( "")) {
                sumsum_pay2 = sumPayView2.getText().toString().replaceAll("원", "");
                sumsum_pay2 = sumsum_pay2.replaceAll("\\,", ""); //콤마없애기
            }

            int total_sum_pay = Integer.parseInt(sumsum_pay) + Integer.parseInt(sumsum_pay2);

            intent.putExtra("svr_pay", ""+total_sum_pay );

            intent.setClass(this.getActivity(), PayDemoActivity.class );

            // Request code 1 must stay in step with the case in onActivityResult, or the join
            // after payment is never sent.
            startActivityForResult(intent, 1);


    }


    /**
     * Groups digits with the default locale's separator, for example 1234567 becomes "1,234,567".
     * Comma stripping elsewhere assumes that separator is a comma.
     */
    public String formatPrice( int price ) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,###");
        return df.format( price );
    }

    @Override
    public void handleBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle("스마트케어 서비스 가입 취소");
        builder.setMessage("누리온 스마트케어 서비스 가입을 취소하시겠습니까?");
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SmartcareListFragment areaService = new SmartcareListFragment();
                FragmentTransaction fms = getFragmentManager().beginTransaction();
                fms.replace(R.id.content_frame, areaService);
                fms.commit();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch ( id ) {
            // Leaving the screen needs confirmation; the positive button swaps in the list
            // fragment.
            case R.id.listBt :

                AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                builder.setTitle("스마트케어 서비스 가입 취소");
                builder.setMessage("누리온 스마트케어 서비스 가입을 취소하시겠습니까?");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SmartcareListFragment areaService = new SmartcareListFragment();
                        FragmentTransaction fms = getFragmentManager().beginTransaction();
                        fms.replace(R.id.content_frame, areaService);
                        fms.commit();
                    }
                });
                builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

                break;
            // Only reachable when svr_idx is not "1", because only then is this listener attached.
            // Example: with servicePrice 120000, choosing "3년" (which = 2) shows 360,000원.
            case R.id.svr_yy :

                AlertDialog.Builder builder3 = new AlertDialog.Builder( getActivity() );
                builder3.setItems( yearOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yearView.setText( yearOptions[which] );
                        sumPayView.setText(formatPrice(servicePrice*(which+1))+"원");
                        // Both services always share the same term, so the second label and total
                        // follow the first.
                        if(!getArguments().getString("svr_idx2").equals("")) {
                            yearView2.setText( yearOptions[which] );
                            sumPayView2.setText(formatPrice(servicePrice2 * (which + 1)) + "원");
                        }
                    }
                });
                AlertDialog dg3 = builder3.create();
                dg3.show();

                break;

            // Builds the join parameters from the arguments, the user session and the displayed
            // year and totals.
            case R.id.saveBt : // 저장

                HashMap<String, String> params = new HashMap<>();
                params.put("cdm_idx", getArguments().getString("cdm_idx") );
                params.put("svr_idx", getArguments().getString("svr_idx"));
                params.put("svr_op", getArguments().getString("svr_idx2").equals("") ? "0" : "1");
                params.put("svr_zipcd", getArguments().getString("svr_zipcd"));
                params.put("svr_addr", getArguments().getString("svr_addr"));
                params.put("svr_addr_etc", getArguments().getString("svr_addr_etc"));
                params.put("svr_mem_birth", getArguments().getString("cus_yymmdd"));
                params.put("svr_yy", yearView.getText().toString().replaceAll("년", ""));
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("m_mem_id", UserSession.getInstance().getMemId());
                params.put("svr_mem_nm", UserSession.getInstance().getMemName());
                params.put("svr_mem_telnum", UserSession.getInstance().getMemTelnum());
                params.put("svr_mem_email", UserSession.getInstance().getMemEmail());
                params.put("svr_pay", svrPrice);
                params.put("type", type);

                String sum_pay = sumPayView.getText().toString().replaceAll("원", "");
                sum_pay = sum_pay.replaceAll("\\,", ""); //콤마없애기

                String sum_pay2 = "0";

                if( !getArguments().getString("svr_idx2").equals( "")) {
                    sum_pay2 = sumPayView2.getText().toString().replaceAll("원", "");
                    sum_pay2 = sum_pay2.replaceAll("\\,", ""); //콤마없애기
                }

                int total_pay = Integer.parseInt(sum_pay) +  Integer.parseInt(sum_pay2);

                params.put("svr_sum_pay", ""+total_pay);

                String p_type = "0";

                if( p_type1.isChecked() ){
                    p_type = "0";
                } else if( p_type2.isChecked() ){
                    p_type = "1";
                } else if( p_type3.isChecked() ){
                    p_type = "2";
                }

                params.put("p_type", p_type);

                // Service "1" joins immediately; any other service goes through payment first, and
                // the join is sent later from onActivityResult.
                if( getArguments().getString("svr_idx").equals( "1")){
                    new SmartCareJoinTask(MODE_JOIN, params).execute();
                }else{
                    // 결제 화면으로 넘겨준다.
                    launchPayment( getArguments().getString("cdm_idx"), this.yearView.getText().toString().replaceAll("년", ""),
                            params.get("svr_idx"),this.type, params.get("svr_op"),  params.get("svr_mem_nm"),
                            params.get("svr_mem_telnum"),  params.get("svr_mem_email"), params.get("svr_pay"), p_type  );
                }

                break;
        }
    }
}
