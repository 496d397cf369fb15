/*
 * Shows a smart-care service sign-up form and hands the entered details on to the next screen.
 * onCreateView binds the form and eight service rows, then starts JoinInfoTask, which posts the
 * member id and two service indexes to the server. In onPostExecute the task fills the customer
 * fields and reveals only the row whose number matches the returned "svr_idx". The address button
 * opens AddressActivity, and onActivityResult splits its "zipcode,address" reply into the zip and
 * address views. Save checks the agreement box and a yyMMdd birth date, then builds a new Bundle
 * for SmartCareFragment; back and the confirmed list button both return to SmartcareListFragment.
 */
package com.synovel.aio.menu.smartcare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.AddressActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements HomeCallback so that MainHomeActivity can route back presses to handleBack once
 * onAttach has registered this fragment with setBackPressHandler.
 */
public class SmartCareJoinFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback   {

    private Button listButton;
    private TextView addressView;
    private EditText detailAddressField;
    private Button addressButton;
    private CheckBox agreeCheckBox;
    /**
     * Fixed at 0 and passed to JoinInfoTask, whose constructor and onPostExecute only act on mode
     * 0: that mode picks the join-view URL and parses the "sv"/"mv" response.
     */
    private final int mode= 0;

    private TextView agreeView;
    private EditText nameField;
    private TextView zipCodeView;
    private TextView phonePrefixView;
    private EditText phoneField;
    private EditText birthDateField;
    /**
     * The eight layouts below, with the name, feature and price views that follow, form parallel
     * sets: set n is shown only when the server's "svr_idx" equals the string "n".
     */
    private ScalableLayout serviceLayout1;
    private ScalableLayout serviceLayout2;
    private ScalableLayout serviceLayout3;
    private ScalableLayout serviceLayout4;
    private ScalableLayout serviceLayout5;
    private ScalableLayout serviceLayout6;
    private ScalableLayout serviceLayout7;
    private ScalableLayout serviceLayout8;
    private TextView serviceNameView1;
    private TextView serviceNameView2;
    private TextView serviceNameView3;
    private TextView serviceNameView4;
    private TextView serviceNameView5;
    private TextView serviceNameView6;
    private TextView serviceNameView7;
    private TextView serviceNameView8;

    private TextView featureView1;
    private TextView featureView2;
    private TextView featureView3;
    private TextView featureView4;
    private TextView featureView5;
    private TextView featureView6;
    private TextView featureView7;
    private TextView featureView8;

    private TextView priceView1;
    private TextView priceView2;
    private TextView priceView3;
    private TextView priceView4;
    private TextView priceView5;
    private TextView priceView6;
    private TextView priceView7;
    private TextView priceView8;
    private Button saveButton;
    private int index= 0;
    private int limit= 10;
    private int state= 0;
    private boolean isLoading= false;
    private String commandIdx= "", extraValue1= "", extraValue2= "";
    /**
     * Used as the items of the prefix choice dialog, and the clicked position indexes straight
     * back into this array, so dialog order and array order must match.
     */
    private String[] phonePrefixes= {"010", "011", "016", "017", "018", "019"};

    /**
     * Read from the "type" argument in onCreateView and forwarded unchanged to SmartCareFragment
     * on save.
     */
    private String joinType = "";

    @Override
    public void onResume(){
        super.onResume();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_smartcare_join2, container, false);

        // The arguments Bundle is dereferenced directly here and again in onClick and
        // onPostExecute, so whoever creates this fragment must supply it with "cmd_idx", "type",
        // "svr_idx" and "svr_idx2".
        Bundle args = getArguments();
        commandIdx= args.getString("cmd_idx");
        joinType = args.getString("type");

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.chk);
        nameField = (EditText) rootView.findViewById(R.id.cus_nm);
        birthDateField = (EditText) rootView.findViewById(R.id.cus_yymmdd);
        phoneField = (EditText) rootView.findViewById(R.id.cus_hp);
        zipCodeView = (TextView) rootView.findViewById(R.id.cus_zipcode);
        addressView = (TextView) rootView.findViewById(R.id.cus_addr);
        detailAddressField = (EditText) rootView.findViewById(R.id.cus_addr_etc);
        addressButton = (Button) rootView.findViewById(R.id.addr_bt);


        addressButton.setOnClickListener(this);

        agreeView = (TextView) rootView.findViewById(R.id.agreeBt);


        serviceLayout1 = (ScalableLayout) rootView.findViewById(R.id.svr1);
        serviceLayout2 = (ScalableLayout) rootView.findViewById(R.id.svr2);
        serviceLayout3 = (ScalableLayout) rootView.findViewById(R.id.svr3);
        serviceLayout4 = (ScalableLayout) rootView.findViewById(R.id.svr4);
        serviceLayout5 = (ScalableLayout) rootView.findViewById(R.id.svr5);
        serviceLayout6 = (ScalableLayout) rootView.findViewById(R.id.svr6);
        serviceLayout7 = (ScalableLayout) rootView.findViewById(R.id.svr7);
        serviceLayout8 = (ScalableLayout) rootView.findViewById(R.id.svr8);

        serviceNameView1 = (TextView) rootView.findViewById(R.id.svr_nm1);
        serviceNameView2 = (TextView) rootView.findViewById(R.id.svr_nm2);
        serviceNameView3 = (TextView) rootView.findViewById(R.id.svr_nm3);
        serviceNameView4 = (TextView) rootView.findViewById(R.id.svr_nm4);
        serviceNameView5 = (TextView) rootView.findViewById(R.id.svr_nm5);
        serviceNameView6 = (TextView) rootView.findViewById(R.id.svr_nm6);
        serviceNameView7 = (TextView) rootView.findViewById(R.id.svr_nm7);
        serviceNameView8 = (TextView) rootView.findViewById(R.id.svr_nm8);

        featureView1 = (TextView) rootView.findViewById(R.id.svr_f1);
        featureView2 = (TextView) rootView.findViewById(R.id.svr_f2);
        featureView3 = (TextView) rootView.findViewById(R.id.svr_f3);
        featureView4 = (TextView) rootView.findViewById(R.id.svr_f4);
        featureView5 = (TextView) rootView.findViewById(R.id.svr_f5);
        featureView6 = (TextView) rootView.findViewById(R.id.svr_f6);
        featureView7 = (TextView) rootView.findViewById(R.id.svr_f7);
        featureView8 = (TextView) rootView.findViewById(R.id.svr_f8);

        priceView1 = (TextView) rootView.findViewById(R.id.svr_pay1);
        priceView2 = (TextView) rootView.findViewById(R.id.svr_pay2);
        priceView3 = (TextView) rootView.findViewById(R.id.svr_pay3);
        priceView4 = (TextView) rootView.findViewById(R.id.svr_pay4);
        priceView5 = (TextView) rootView.findViewById(R.id.svr_pay5);
        priceView6 = (TextView) rootView.findViewById(R.id.svr_pay6);
        priceView7 = (TextView) rootView.findViewById(R.id.svr_pay7);
        priceView8 = (TextView) rootView.findViewById(R.id.svr_pay8);


        agreeView.setOnClickListener(this);

        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("스마트케어 서비스");

        listButton = (Button) rootView.findViewById(R.id.listBt);
        saveButton = (Button) rootView.findViewById(R.id.saveBt);
        listButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // svr_idx2 is sent to the server and also read again in onPostExecute, where "1" adds the
        // extra feature and its surcharge to the shown price.
        HashMap<String, String> params= new HashMap<String, String>();
        params.put("m_mem_id", UserSession.getInstance().getMemId());
        params.put("svr_idx", getArguments().getString("svr_idx"));
        params.put("svr_idx2",getArguments().getString("svr_idx2"));
        // Started after every view is bound, because onPostExecute writes into these fields; it
        // runs each time the view is created, so returning to this screen refetches the data.
        new JoinInfoTask(mode, params).execute();

        return rootView;
    }

    /**
     * Code 50000 matches the request made by the address button in onClick; results for other
     * codes are ignored. The chosen address arrives as the "data" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 50000:
                if (data == null) break;

                String response = data.getExtras().getString("data");

                // All three fields are cleared first, so an old address cannot remain beside a new
                // one. The detail field stays empty because it belonged to the previous base
                // address.
                zipCodeView.setText("");
                addressView.setText("");
                detailAddressField.setText("");

                // "zipcode,address": the zip code comes before the first comma
                try {
                    // Example: "12345,Some Road 1, Apt 2" gives zip "12345" and address "Some Road
                    // 1, Apt 2", since the substring starts after the first comma and keeps any
                    // later ones. With no comma, indexOf gives -1, so both views receive the whole
                    // string.
                    String[] temp = response.split(",");
                    zipCodeView.setText(temp[0]);
                    addressView.setText(response.substring(response.indexOf(",") + 1, response.length()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }



    /**
     * Hides the action bar title and registers this fragment as the back handler. The cast
     * requires the host to be MainHomeActivity and throws ClassCastException otherwise.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainHomeActivity activity = (MainHomeActivity)context;
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Strict parse: with lenient mode off, an impossible date such as "990230" (30 February)
     * fails, while "991231" passes. The ParsePosition overload returns null instead of throwing,
     * which the caller turns into a toast.
     */
    boolean isValidBirthDate(String value){
        SimpleDateFormat formatter = new SimpleDateFormat ("yyMMdd");
        formatter.setLenient(false);
        return formatter.parse(value, new ParsePosition(0))!=null;
    }

    /**
     * Groups digits in threes using the default locale's grouping separator; with a comma
     * separator, 120000 becomes "120,000". Callers append the currency suffix themselves.
     */
    public String formatPrice(int value){
        DecimalFormat formatter = new DecimalFormat("###,###,###,###,###");
        return formatter.format(value);
    }

    /**
     * Unlike the list button, this leaves without asking for confirmation and drops whatever was
     * typed. When getFragmentManager returns null, it falls back to the activity's support
     * manager.
     */
    @Override
    public void handleBack() {

        Fragment fragment = new SmartcareListFragment() ;
        FragmentManager fragmentManager = getFragmentManager() ;
        if (fragmentManager == null)
            fragmentManager = getActivity().getSupportFragmentManager() ;
        FragmentTransaction transaction = fragmentManager.beginTransaction() ;
        transaction.replace(R.id.content_frame, fragment) ;
        transaction.commit() ;

    }

    /**
     * Cases that build a dialog break out to builder.show() at the end. Cases that navigate, start
     * an activity or stop on a validation error return early, so no dialog is shown for them.
     */
    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder ;
        switch(v.getId()){

            // Asks for confirmation first. The positive button replaces the content frame with the
            // list screen, discarding the form, and the negative button only dismisses the dialog.
            case R.id.listBt:
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("스마트케어 서비스 가입 취소");
                builder.setMessage("누리온 스마트케어 서비스 가입을 취소하시겠습니까?");
                builder.setPositiveButton("확인", new  DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment fragment = new SmartcareListFragment() ;
                        FragmentTransaction transaction = getFragmentManager().beginTransaction() ;
                        transaction.replace(R.id.content_frame, fragment) ;
                        transaction.commit();
                    }
                });

                builder.setNegativeButton("취소", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss() ;
                    }
                });
                break;

            case R.id.addr_bt:
                // The request code must match the case in onActivityResult.
                // overridePendingTransition(0, 0) turns off the activity switch animation.
                startActivityForResult(new Intent(getActivity(), AddressActivity.class), 50000);
                getActivity().overridePendingTransition(0, 0);

                return;

            case R.id.agreeBt:
                // Opens the agreement document as a PDF through ACTION_VIEW, which relies on an
                // installed app that handles application/pdf.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://care-docs.example/resources/doc/smartcare.pdf"), "application/pdf");
                startActivity(intent);
                return;
            // Single-choice dialog with the first prefix preselected; a pick dismisses the dialog
            // and writes the chosen prefix text.
            case R.id.cus_hp1:
                builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(phonePrefixes, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        phonePrefixView.setText(phonePrefixes[which]);
                    }
                });
                break;
            case R.id.saveBt:

                // Checks run in a fixed order, and the first failure shows its toast and keeps the
                // user on the form: agreement, then empty birth date, then date validity. Name,
                // phone and address are not checked here.
                if (!agreeCheckBox.isChecked()){
                    Toast.makeText(getActivity(), "약관에 동의해주세요", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(birthDateField.getText().toString().equals("")){
                    Toast.makeText(getActivity(), "생년월일을 적어주세요", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(!isValidBirthDate(birthDateField.getText().toString())){
                    Toast.makeText(getActivity(), "정확한 생년월일을 적어주세요", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A fresh Bundle carries the incoming service arguments, the typed birth date and
                // the address fields to SmartCareFragment. The name and phone fields are not
                // included.
                Bundle args = new Bundle();
                args.putString("cdm_idx",getArguments().getString("cdm_idx"));
                args.putString("svr_idx", getArguments().getString("svr_idx"));
                args.putString("svr_idx2",getArguments().getString("svr_idx2"));
                args.putString("cus_yymmdd",birthDateField.getText().toString());
                args.putString("svr_zipcd", zipCodeView.getText().toString());
                args.putString("svr_addr",addressView.getText().toString());
                args.putString("svr_addr_etc",detailAddressField.getText().toString());

                args.putString("type",joinType);

                SmartCareFragment fragment = new SmartCareFragment();
                fragment.setArguments(args);

                FragmentTransaction trans = getFragmentManager().beginTransaction();
                trans.replace(R.id.content_frame, fragment);
                trans.commit();

                return;

            default:
                return;
        }

        // Reached only by the list-button and phone-prefix cases, which are the only ones that
        // break instead of returning.
        builder.show();
    }

    /**
     * Loads the data that prefills the form. onPreExecute shows a blocking progress dialog,
     * doInBackground performs the HTTP request off the UI thread, and onPostExecute closes the
     * dialog and parses the JSON into the fragment's views. Those views and getArguments are read
     * when it finishes, so the fragment is expected to still be attached then.
     */
    private class JoinInfoTask extends AsyncTask<Void, Void, Void>{

        /**
         * Shadows the fragment's own mode; the constructor copies the caller's value in.
         */
        int mode= 0;
        private String url;
        private HashMap<String, String> params= new HashMap<String, String>();
        private String responseJson;
        private ProgressDialog progressDialog;

        JoinInfoTask(int mode, HashMap<String, String> params){
            super();
            this.mode= mode;
            this.params= params;

            // Only mode 0 assigns a URL; any other mode leaves url null for doInBackground.
            switch(this.mode){
                case 0:
                    url= UrlBuilder.aioUrl("/m/smartcare/cctv_join_view.work");
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            // Not cancelable, so the form cannot be used until the response has been handled.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void ... nothing){
            HttpClient hClient = new HttpClient();
            // The raw response is kept in a field because doInBackground returns nothing;
            // onPostExecute reads it on the UI thread.
            responseJson= hClient.request(url, 2, params);

            return null;
        }

        protected void onPostExecute(Void nothing){
            super.onPostExecute(nothing);
            progressDialog.dismiss();

            try{

                // Any failure while parsing is caught at the end and only printed: a missing key,
                // a non-numeric price or an unparseable response. Fields are filled one after
                // another, so a failure partway leaves the earlier ones set.
                JSONObject jsonObject= new JSONObject(responseJson);

                switch(mode){
                    case 0:

                        JSONObject sv_idx = jsonObject.getJSONObject("sv");
                        // The result is discarded. The call's only effect is that a response
                        // without "sv2" throws here and stops the parse before any field is
                        // filled.
                        jsonObject.getJSONObject("sv2");
                        JSONObject customerObject = jsonObject.getJSONObject("mv");

                        // With the org.json getString used here, a JSON null comes back as the
                        // text "null", so both that and a literal "null" string are shown as an
                        // empty field.
                        nameField.setText(customerObject.getString("cus_nm").equals("null") ? "" : customerObject.getString("cus_nm"));
                        addressView.setText(customerObject.getString("cus_addr").equals("null") ? "" : customerObject.getString("cus_addr"));
                        detailAddressField.setText(customerObject.getString("cus_addr_etc").equals("null") ? "" : customerObject.getString("cus_addr_etc"));
                        zipCodeView.setText(customerObject.getString("cus_zipcode").equals("null") ? "" : customerObject.getString("cus_zipcode"));
                        phoneField.setText(customerObject.getString("cus_hp").equals("null") ? "" : customerObject.getString("cus_hp"));
                        birthDateField.setText(customerObject.getString("cus_yymmdd").equals("null") ? "" : customerObject.getString("cus_yymmdd"));


                        // Matches the string form of svr_idx; a value outside "1" to "8" reveals
                        // no service row at all.
                        switch(sv_idx.getString("svr_idx")){
                            case "1":
                                serviceLayout1.setVisibility(View.VISIBLE);
                                serviceNameView1.setText(sv_idx.getString("svr_nm"));
                                priceView1.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                // When the "svr_idx2" argument is "1", the feature line is shown
                                // and the price is redrawn with 36000 added; for example, a price
                                // of 120000 is shown as "156,000원" instead of "120,000원".
                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView1.setVisibility(View.VISIBLE);
                                    priceView1.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "2":
                                serviceLayout2.setVisibility(View.VISIBLE);
                                serviceNameView2.setText(sv_idx.getString("svr_nm"));
                                priceView2.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                // Same reveal-and-surcharge steps as row 1, applied to row 2's
                                // views.
                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView2.setVisibility(View.VISIBLE);
                                    priceView2.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "3":
                                serviceLayout3.setVisibility(View.VISIBLE);
                                serviceNameView3.setText(sv_idx.getString("svr_nm"));
                                priceView3.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView3.setVisibility(View.VISIBLE);
                                    priceView3.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "4":
                                serviceLayout4.setVisibility(View.VISIBLE);
                                serviceNameView4.setText(sv_idx.getString("svr_nm"));
                                priceView4.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView4.setVisibility(View.VISIBLE);
                                    priceView4.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "5":
                                serviceLayout5.setVisibility(View.VISIBLE);
                                serviceNameView5.setText(sv_idx.getString("svr_nm"));
                                priceView5.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView5.setVisibility(View.VISIBLE);
                                    priceView5.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "6":
                                serviceLayout6.setVisibility(View.VISIBLE);
                                serviceNameView6.setText(sv_idx.getString("svr_nm"));
                                priceView6.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView6.setVisibility(View.VISIBLE);
                                    priceView6.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            case "7":
                                serviceLayout7.setVisibility(View.VISIBLE);
                                serviceNameView7.setText(sv_idx.getString("svr_nm"));
                                priceView7.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView7.setVisibility(View.VISIBLE);
                                    priceView7.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                            // Last row; each case uses the same steps and differs only in which
                            // numbered views it touches.
                            case "8":
                                serviceLayout8.setVisibility(View.VISIBLE);
                                serviceNameView8.setText(sv_idx.getString("svr_nm"));
                                priceView8.setText(formatPrice(sv_idx.getInt("svr_price")) + "원");

                                if(getArguments().getString("svr_idx2").equals("1")){
                                    featureView8.setVisibility(View.VISIBLE);
                                    priceView8.setText(formatPrice(sv_idx.getInt("svr_price")+36000)+"원");
                                }
                                break;
                        }
                        break;


                }

            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler with an empty body: an item click through it does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){


        }
    };

}
