/*
 * Runs the last screen of a company sign-up: it reads the company and member details passed in as
 * fragment arguments, lets the user pick a product from a dialog and one of four mutually
 * exclusive commitment terms, and recomputes the discounted monthly price after each change. On
 * save it sends the collected details, the chosen product and a term code to the server through a
 * background task. A success reply resets the app to the intro screen, and a failure reply shows a
 * toast. The back key and the list button both swap the content frame back to the main menu,
 * because the fragment registers itself as the host activity's back-press handler.
 */
package com.synovel.aio.menu.workjoin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synovel.aio.IntroActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.UserSession;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Final step of the company sign-up: lets the user pick a product and a
 * commitment term, shows the resulting monthly price and submits the request.
 */
public class WorkJoinFragment extends Fragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.BackPressHandler
{

    /**
     * Mode code passed to AcceptWorkTask; 0 is the only case that assigns a request URL.
     */
    private final int defaultMode = 0;

    private TextView productNameView;
    private TextView productPayView;
    private TextView productRuleView;
    private TextView productRulePercentView;
    private TextView productLastPayView;

    private RadioButton payTypeRadio1;
    private RadioButton payTypeRadio2;
    private RadioButton payTypeRadio3;

    private Button listButton;
    private Button saveButton;

    private CheckBox termCheck1;
    private CheckBox termCheck2;
    private CheckBox termCheck3;
    private CheckBox termCheck4;

    private WorkJoinCallback listener;

    private String productName;
    private String productPay;

    private String companyName;
    private String companyRegNum;
    private String companyTel;
    private String companyLat;
    private String companyLon;
    private String companyZipCode;
    private String companyAddress;
    private String companyAddressDetail;

    private String memberName;
    private String memberTel;
    private String memberEmail;
    private String memberZipCode;
    private String memberAddress;
    private String memberAddressDetail;
    private String memberId;

    /**
     * Casts the host to MainHomeActivity so that back presses reach handleBack, so the fragment
     * works only inside that activity; any other host throws ClassCastException here.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_work_join_company_final, container, false);

        // Needs a non-null arguments bundle; any key that is absent reads as null and is later
        // copied into the request as null.
        productName = this.getArguments().getString("pd_nm");
        productPay = this.getArguments().getString("pd_pay");

        companyName = this.getArguments().getString("com_nm");
        companyRegNum = this.getArguments().getString("com_regnum");
        companyTel = this.getArguments().getString("com_telnum");
        companyLat = this.getArguments().getString("com_lat");
        companyLon = this.getArguments().getString("com_lon");
        companyZipCode = this.getArguments().getString("com_zipcd");
        companyAddress = this.getArguments().getString("com_addr");
        companyAddressDetail = this.getArguments().getString("com_addr_etc");

        memberName = this.getArguments().getString("mem_nm");
        memberTel = this.getArguments().getString("mem_telnum");
        memberEmail = this.getArguments().getString("mem_email");
        memberZipCode = this.getArguments().getString("mem_zipcd");
        memberAddress = this.getArguments().getString("mem_addr");
        memberAddressDetail = this.getArguments().getString("mem_addr_etc");
        memberId = this.getArguments().getString("mem_id");

        termCheck1 = (CheckBox)rootView.findViewById(R.id.yy1);
        termCheck2 = (CheckBox)rootView.findViewById(R.id.yy2);
        termCheck3 = (CheckBox)rootView.findViewById(R.id.yy3);
        termCheck4 = (CheckBox)rootView.findViewById(R.id.yy4);

        productNameView = (TextView)rootView.findViewById(R.id.pd_nm);
        productPayView = (TextView)rootView.findViewById(R.id.pd_pay);
        productRuleView = (TextView)rootView.findViewById(R.id.pd_rule);
        productRulePercentView = (TextView)rootView.findViewById(R.id.pd_rule_percent);
        productLastPayView = (TextView)rootView.findViewById(R.id.pd_last_pay);

        payTypeRadio1 = (RadioButton)rootView.findViewById(R.id.p_type1);
        payTypeRadio2 = (RadioButton)rootView.findViewById(R.id.p_type2);
        payTypeRadio3 = (RadioButton)rootView.findViewById(R.id.p_type3);

        listButton = (Button)rootView.findViewById(R.id.listBt);
        saveButton = (Button)rootView.findViewById(R.id.saveBt);

        listButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        productNameView.setOnClickListener(this);

        // Shows the product and price from the arguments; pd_pay may contain thousands separators
        // because updatePaymentInfo strips commas before parsing.
        productNameView.setText(productName);
        productPayView.setText(productPay);

        termCheck1.setOnCheckedChangeListener(this);
        termCheck2.setOnCheckedChangeListener(this);
        termCheck3.setOnCheckedChangeListener(this);
        termCheck4.setOnCheckedChangeListener(this);

        return rootView;
    }

    /**
     * Parallel to productPrices: the dialog index i picks both the label and the price, so both
     * arrays must keep the same length and order.
     */
    private String[] productNames = new String[]{
            "BASIC 1~10인",
            "PLUS 1~10인",
            "PLUS 11~50인",
            "PLUS 51인 이상",
    };

    private String[] productPrices = new String[]{
            "0",
            "9900",
            "33000",
            "55000",
    };

    /**
     * Groups digits in thousands with no decimals, e.g. 33000.0 becomes "33,000".
     */
    DecimalFormat priceFormat = new DecimalFormat("###,###,###");

    /**
     * Derives the term label, the discount rate and the final monthly price from whichever term
     * box is checked, reading the base price back from productPayView after removing commas. With
     * none checked it blanks all three views, and onClick treats an empty final price as no term
     * chosen. The price text must be digits with optional commas, or parseInt and parseDouble
     * throw NumberFormatException.
     */
    public void updatePaymentInfo()
    {
        String lastPayText;

        if(termCheck1.isChecked() == true) {
            productRuleView.setText("12개월 약정");
            productRulePercentView.setText("10%");
            // 12-month term, 10% off: "33,000" parses to 33000, 33000 - 3300.0 = 29700.0, rounded
            // and shown as "월 29,700원".
            lastPayText = "월 " +
                    priceFormat.format(
                            Math.round(
                                    Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) -
                                    Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) * 0.1)) + "원";
        } else if(termCheck2.isChecked() == true) {
            productRuleView.setText("24개월 약정");
            productRulePercentView.setText("20%");
            // 24-month term, 20% off: 33000 - 6600.0 = 26400, shown as "월 26,400원".
            lastPayText = "월 " +
                    priceFormat.format(
                            Math.round(
                                    Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) -
                                            Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) * 0.2)) + "원";
        } else if(termCheck3.isChecked() == true) {
            productRuleView.setText("36개월 약정");
            productRulePercentView.setText("30%");
            // 36-month term, 30% off: 9900 - 2970.0 = 6930, shown as "월 6,930원".
            lastPayText = "월 " +
                    priceFormat.format(
                            Math.round(
                                    Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) -
                                            Integer.parseInt(productPayView.getText().toString().replaceAll("\\,", "")) * 0.3)) + "원";
        } else if(termCheck4.isChecked() == true) {
            productRuleView.setText("약정 선택안함");
            productRulePercentView.setText("0%");
            // No commitment: the base price is shown unchanged after reformatting, so no rounding
            // is needed.
            lastPayText = "월 " +
                    priceFormat.format(
                            Double.parseDouble(productPayView.getText().toString().replaceAll("\\,", "")
                                )) + "원";

        } else {
            productRuleView.setText("");
            productRulePercentView.setText("");
            lastPayText = "";
        }

        productLastPayView.setText(lastPayText);

    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // Clears the callback reference; nothing in this class assigns it.
        listener = null;
    }

    @Override
    public void handleBack() {

        // Replaces the current content with a new main menu fragment without adding to the back
        // stack, the same as the list button does.
        MainMenuFragment2 menuFragment = new MainMenuFragment2();
        FragmentTransaction fragmentManager = this.getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.content_frame, menuFragment);
        fragmentManager.commit();

    }

    /**
     * Makes the four term boxes act as a single choice. Checking one unchecks the others, and each
     * of those unchecks calls back in here with b false, running updatePaymentInfo again. The
     * final updatePaymentInfo then reflects the box that stays checked. Unchecking the only
     * checked box leaves none checked, which clears the price.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId()) {
            case R.id.yy1:
                if (b == true) {
                    termCheck2.setChecked(false);
                    termCheck3.setChecked(false);
                    termCheck4.setChecked(false);
                }
                break;
            case R.id.yy2:
                if (b == true) {
                    termCheck1.setChecked(false);
                    termCheck3.setChecked(false);
                    termCheck4.setChecked(false);
                }
                break;
            case R.id.yy3:
                if (b == true) {
                    termCheck2.setChecked(false);
                    termCheck1.setChecked(false);
                    termCheck4.setChecked(false);

                }
                break;
            case R.id.yy4:
                if (b == true) {
                    termCheck2.setChecked(false);
                    termCheck3.setChecked(false);
                    termCheck1.setChecked(false);
                }
                break;
        }

        updatePaymentInfo();

    }

    @Override

    public void onClick(View view)
    {
        switch(view.getId()) {
            case R.id.listBt:
                MainMenuFragment2 menuFragment = new MainMenuFragment2();
                FragmentTransaction fragmentManager = this.getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, menuFragment);
                fragmentManager.commit();

                break;
            case R.id.saveBt:

                // An empty final price means no term box is checked (see updatePaymentInfo), so
                // nothing is sent.
                if(productLastPayView.getText().toString().equals("")) {
                    Toast.makeText(this.getActivity(),
                            "가입상품 및 약정기간을 확인해주세요", Toast.LENGTH_SHORT).show();
                    return;
                }

                HashMap params = new HashMap();

                params.put("com_nm", companyName);
                params.put("com_regnum", companyRegNum);
                params.put("com_telnum", companyTel);
                params.put("com_lat", companyLat);
                params.put("com_lon", companyLon);
                params.put("com_zipcd", companyZipCode);
                params.put("com_addr", companyAddress);
                params.put("com_addr_etc", companyAddressDetail);

                params.put("mem_nm", memberName);
                params.put("mem_telnum", memberTel);
                params.put("mem_email", memberEmail);
                params.put("mem_zipcd", memberZipCode);
                params.put("mem_addr", memberAddress);
                params.put("mem_addr_etc", memberAddressDetail);
                // The member id and index sent come from the session singleton, not from the
                // mem_id argument.
                params.put("mem_id", UserSession.getInstance().getMainMemId());
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());

                // Adds the stored password only when the saved login JSON has an m_mem_pw field; a
                // missing or unparsable entry is ignored and the request is sent without mem_pw.
                PrefsStore store = new PrefsStore(getActivity());

                try {

                    JSONObject user = new JSONObject(store.getValue("login_l"));

                    if(user.has("m_mem_pw")) {
                        params.put("mem_pw", user.getString("m_mem_pw"));
                    }

                } catch (Exception ignored) { }

                // Rewrites m_mem_idx with the same session value already put above.
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("ag_regid", FirebaseInstanceId.a().d());
                // Product name and price are read from the views, so they carry the displayed,
                // comma-formatted text rather than the raw argument values.
                params.put("pd_nm", productNameView.getText().toString());
                params.put("pd_pay", productPayView.getText().toString());


                // Term code: 1 to 4 match the four boxes in order; 0 cannot be reached here
                // because an empty final price has already returned.
                params.put("pd_rule", "" +
                        (termCheck1.isChecked() ? 1 :
                                termCheck2.isChecked() ? 2 :
                                        termCheck3.isChecked() ? 3 :
                                                termCheck4.isChecked() ? 4 : 0));

                params.put("ag_regid", FirebaseInstanceId.a().d());

                // Sends the request off the UI thread; the raw HashMap is passed where the task
                // expects string keys and values.
                new AcceptWorkTask(defaultMode, params).execute();

                break;

            case R.id.pd_nm:

                // Opens a product list with nothing preselected (-1); choosing an item closes the
                // dialog, writes the matching name and formatted price, and recomputes the payment
                // so the final price follows the new base price.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                // single-choice list of products



                builder.setSingleChoiceItems(productNames, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        productNameView.setText(productNames[i]);
                        // "9900" parses to 9900.0 and is formatted as "9,900".
                        productPayView.setText(priceFormat.format(
                                Double.parseDouble(productPrices[i])));
                        updatePaymentInfo();
                    }
                });

                builder.show();

                break;

        }
    }

    /**
     * Callback type held in the listener field; it declares no methods.
     */
    public interface WorkJoinCallback {
    }

    /**
     * Posts the sign-up parameters to the server while a modal progress dialog blocks the screen.
     * The response is kept in resultJson, and onPostExecute handles it on the UI thread.
     */
    private class AcceptWorkTask extends AsyncTask<Void, Void, Void>
    {
        private HashMap<String, String> params = new HashMap<>();
        private ProgressDialog progressDialog;
        private String url;
        private String resultJson;
        private int mode = defaultMode;

        /**
         * Only mode 0 picks a URL; any other mode leaves url null.
         */
        AcceptWorkTask(int mode, HashMap<String, String> uploadParams) {
            this.params = uploadParams;
            this.mode = mode;
            switch(mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/req/req_acceptDo.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient httpClient = new HttpClient();
            // Runs on the background thread and stores the raw response for onPostExecute; the
            // meaning of method code 2 is defined in HttpClient.
            resultJson = httpClient.send(url, 2, params);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            try {

                // A null or non-JSON response, or one without a "result" key, throws here and ends
                // in the catch block's failure toast.
                JSONObject callResult = new JSONObject(resultJson);

                switch (mode) {
                    case 0:

                        // "0" means failure; any other result value is treated as success.
                        if (callResult.getString("result").equals("0")) {
                            Toast.makeText(getActivity(), "가입에 실패했습니다.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("가입");
                            builder.setMessage("정상 가입되었습니다.\n재로그인을 시도합니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();

                                    // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so with
                                    // a null name every back-stack entry is popped before leaving.
                                    getActivity().getSupportFragmentManager().popBackStack(null, 1);

                                    Intent intent = new Intent(getActivity(), IntroActivity.class);
                                    // Starts IntroActivity in a fresh task with the old task
                                    // cleared, so the user goes through login again with the new
                                    // account state.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                            builder.show();

                        return;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Skips the toast when the fragment is no longer attached, since getActivity()
                // would be null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "가입에 실패했습니다.", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

}
