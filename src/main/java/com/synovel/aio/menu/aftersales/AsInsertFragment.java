/*
 * Runs an after-sales service request form inside MainHomeActivity. On view creation it asks the
 * server for the signed-in member's customer record and two fault-type lists, fills the customer
 * fields, and builds the first product row: a radio group of top-level fault types with hidden
 * sub-type checkboxes. Further product rows are built in code on demand. Five parallel lists
 * (productIdxs, productNameViews, radioMaps, checkBoxMaps, bigoInputs) hold one entry per row,
 * with index 0 for the row from the layout and index k for the k-th added row, while goodsRows
 * holds only the added rows' containers. Product and address pickers report back through
 * onActivityResult, a date picker fills the visit day, and the save button flattens every row into
 * separator-joined strings that RequestTask posts.
 */
package com.synovel.aio.menu.aftersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.AddressActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button bound in onCreateView, and as the activity's
 * back-press handler once attached.
 */
public class AsInsertFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * Request kinds passed to RequestTask. Being final ints set from constants makes them constant
     * variables, which is what lets them serve as case labels in RequestTask's switch statements.
     */
    private final int loadType = 0;
    private final int saveType = 1;

    private TextView customerName;
    private TextView customerCompany;

    private EditText phoneFirst;
    private EditText phoneMiddle;
    private EditText phoneLast;

    private EditText telFirst;
    private EditText telMiddle;
    private EditText telLast;

    private TextView zipCode;
    private TextView address;
    private TextView addressDetail;

    /**
     * Radio buttons of the first row, keyed 0, 1, 2 in the order they pass the fault-type filter,
     * so the save loop can walk keys 0 to size-1. Added rows build their own local maps of the
     * same shape.
     */
    HashMap<Integer, RadioButton> radioButtons = new HashMap<Integer, RadioButton>();
    /**
     * Sub-type checkboxes of the first row, keyed by their position in smallGoodsArray. A listener
     * looping over that array can then fetch the matching box with the same index.
     */
    HashMap<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();

    private TextView productName;
    private TextView productButton;
    private ImageView productAddButton;
    private LinearLayout bigGoodsContainer;
    private HorizontalScrollView bigGoodsScroll;
    private LinearLayout smallGoodsContainer;
    private HorizontalScrollView smallGoodsScroll;

    private EditText uniqueBigo;

    private Button listButton;
    private Button saveButton;
    private Button addressButton;

    private ImageView addGoodsButton;

    private LinearLayout goodsContainer;

    /**
     * Customer index taken from the load response and sent back unchanged in the save request.
     */
    private String customerIdx;

    /**
     * Per-row lists kept in step by index. productIdxs holds the chosen product index as a string,
     * with "0" for an added row whose product is not picked yet. Its entry 0, like that of
     * productNameViews, appears only when the first product is picked, while radioMaps,
     * checkBoxMaps and bigoInputs get entry 0 from the load response.
     */
    ArrayList productIdxs = new ArrayList();
    ArrayList<TextView> productNameViews = new ArrayList();
    ArrayList radioMaps = new ArrayList();
    ArrayList checkBoxMaps = new ArrayList();
    ArrayList bigoInputs = new ArrayList();

    /**
     * Containers of added rows only, so a row's position here is one less than its index in the
     * per-row lists.
     */
    ArrayList goodsRows = new ArrayList();

    /**
     * Fault-type lists from the load response. The first row's listeners read these fields
     * directly; each added row takes its own array of the same entries.
     */
    JSONArray bigGoodsArray = new JSONArray();
    JSONArray smallGoodsArray = new JSONArray();

    private TextView visitDayView;
    private ImageView visitDayImage;
    private Spinner visitTimeSpinner1;
    private Spinner visitTimeSpinner2;

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Twenty-five half-hour visit times from 09:00 to 21:00, shared by both time spinners.
     */
    private String [] visitTimeSlots = {
            "09:00", "09:30", "10:00", "10:30", "11:00",
            "11:30", "12:00", "12:30", "13:00", "13:30",
            "14:00", "14:30", "15:00", "15:30", "16:00",
            "16:30", "17:00", "17:30", "18:00", "18:30",
            "19:00", "19:30", "20:00", "20:30", "21:00"
    };

    /**
     * Sets the host activity's toolbar and side layouts for this screen, binds the layout's views
     * and click listeners, fills both time spinners and starts the load request. The casts require
     * the host to be MainHomeActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_as_insert, container, false);


        ((MainHomeActivity)getActivity()).getSupportActionBar().show();
        ((MainHomeActivity)getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity)getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl3Image().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getSmartcareLayout().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getAsLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity)getActivity()).getClLayout().setVisibility(View.GONE);

        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("");

        // Binding must finish before the load request starts, because onPostExecute writes
        // straight into these fields.
        customerName = (TextView)view.findViewById(R.id.cus_nm);
        customerCompany = (TextView)view.findViewById(R.id.cus_com_nm);

        phoneFirst = (EditText)view.findViewById(R.id.cus_hp1);
        phoneMiddle = (EditText)view.findViewById(R.id.cus_hp2);
        phoneLast = (EditText)view.findViewById(R.id.cus_hp3);

        visitDayImage = (ImageView) view.findViewById(R.id.visit_day_img);

        telFirst = (EditText)view.findViewById(R.id.cus_telnum1);
        telMiddle = (EditText)view.findViewById(R.id.cus_telnum2);
        telLast = (EditText)view.findViewById(R.id.cus_telnum3);

        zipCode = (TextView) view.findViewById(R.id.cus_zipcode);
        address = (TextView) view.findViewById(R.id.cus_addr);
        addressDetail = (TextView) view.findViewById(R.id.cus_addr_etc);

        addGoodsButton = (ImageView) view.findViewById(R.id.as_plus);

        productName = (TextView) view.findViewById(R.id.pd_nm);
        productButton = (TextView) view.findViewById(R.id.pd_bt);
        productAddButton = (ImageView) view.findViewById(R.id.pd_bt_add);
        bigGoodsContainer = (LinearLayout) view.findViewById(R.id.poor_big_goods);
        bigGoodsScroll = (HorizontalScrollView) view.findViewById(R.id.bigPoorList_view_scr);
        smallGoodsContainer = (LinearLayout) view.findViewById(R.id.poor_small_goods);
        smallGoodsScroll = (HorizontalScrollView) view.findViewById(R.id.smallPoorList_view_scr);
        uniqueBigo = (EditText) view.findViewById(R.id.unique_bigo);

        listButton = (Button) view.findViewById(R.id.listBt);
        saveButton = (Button) view.findViewById(R.id.saveBt);
        addressButton = (Button) view.findViewById(R.id.addr_bt);

        goodsContainer = (LinearLayout) view.findViewById(R.id.ll);

        visitDayView = (TextView) view.findViewById(R.id.visit_day1);
        visitTimeSpinner1 = (Spinner) view.findViewById(R.id.visit_tm1);
        visitTimeSpinner2 = (Spinner) view.findViewById(R.id.visit_tm2);


        // Button Event
        productButton.setOnClickListener(this);
        // pd_bt and pd_bt_add both open the product search for row 0, and the visit-day text and
        // its icon both open the date picker, so each pair shares one case in onClick.
        productAddButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        addGoodsButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        visitDayView.setOnClickListener(this);
        visitDayImage.setOnClickListener(this);


        // Relaxes StrictMode to allow every operation, network access included, on the main thread
        // for API levels above 9.
        if(android.os.Build.VERSION.SDK_INT > 9){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both spinners draw their items as black size-12 text on a white background with 10
        // pixels of left padding, in the closed spinner as well as in the dropdown.
        ArrayAdapter<String> visitTime1Adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, visitTimeSlots) {
            //어댑터
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.BLACK);
                ((TextView) v).setPadding(10, 0, 0, 0);
                ((TextView) v).setBackgroundResource(R.color.white);
                ((TextView) v).setTextSize(12);

                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.BLACK);
                ((TextView) v).setPadding(10, 0, 0, 0);
                ((TextView) v).setBackgroundResource(R.color.white);
                ((TextView) v).setTextSize(12);

                return v;
            }
        };
        visitTimeSpinner1.setAdapter(visitTime1Adapter);

        // Same styling as the first adapter, built as a separate instance for the second spinner.
        ArrayAdapter<String> visitTime2Adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, visitTimeSlots) {
            //어댑터
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.BLACK);
                ((TextView) v).setPadding(10, 0, 0, 0);
                ((TextView) v).setBackgroundResource(R.color.white);
                ((TextView) v).setTextSize(12);

                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.BLACK);
                ((TextView) v).setPadding(10, 0, 0, 0);
                ((TextView) v).setBackgroundResource(R.color.white);
                ((TextView) v).setTextSize(12);

                return v;
            }
        };
        visitTimeSpinner2.setAdapter(visitTime2Adapter);

        // The load request carries only the member index from UserSession. Its response drives the
        // whole first-row setup in onPostExecute.
        final HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("", UserSession.getInstance().getMemIdx());

        new RequestTask(loadType, reqParams).execute();

        return view;
    }

    /**
     * Posts one request on a background thread and applies the result on the UI thread.
     * requestType picks both the URL at construction time and the branch that reads the response.
     */
    private class RequestTask extends AsyncTask<Void, Integer, Void> {

        int requestType = 0;
        private String url;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String response;

        RequestTask(int requestType, HashMap<String, String> params) {
            this.requestType = requestType;
            this.params = params;

            switch (requestType) {

                case loadType:
                    this.url = UrlBuilder.aioUrl("");
                    break;
                case saveType:
                    this.url = UrlBuilder.aioUrl("");
                    break;

            }
        }

        /**
         * Blocks the screen from onPreExecute until onPostExecute, since the user cannot cancel
         * it.
         */
        private ProgressDialog progressDialog;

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
            // Only the network call runs off the UI thread. The raw response is kept in a field
            // for onPostExecute to parse.
            response = httpClient.request(url, 2, this.params);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before parsing, so a malformed response, caught below, still closes the
            // dialog.
            progressDialog.dismiss();

            try {
                JSONObject json = new JSONObject(response);

                switch (requestType) {

                    case loadType:

                        // Fills the customer fields. A JSON null comes back from getString as the
                        // text null, and each field turns that into a blank.
                        JSONObject cus = json.getJSONObject("");

                        customerIdx = cus.getString("");
                        customerName.setText(cus.getString("").equals("null") ? "" : cus.getString(""));
                        customerCompany.setText(cus.getString("").equals("null") ? "" : cus.getString(""));

                        String hp = cus.getString("").equals("null") ? "" : cus.getString("");

                        // The phone is split only when the stored value has exactly three
                        // dash-separated parts. For example, 02-123-4567 gives 02, 123 and 4567;
                        // any other shape leaves the three boxes empty. The tel number below
                        // follows the same rule.
                        if(!hp.equals("") && hp.split("\\-").length == 3) {
                            phoneFirst.setText(hp.split("\\-")[0]);
                            phoneMiddle.setText(hp.split("\\-")[1]);
                            phoneLast.setText(hp.split("\\-")[2]);
                        }

                        String telnum = cus.getString("cus_telnum").equals("null") ? "" : cus.getString("cus_telnum");

                        if(!telnum.equals("") && telnum.split("\\-").length == 3) {
                            telFirst.setText(telnum.split("\\-")[0]);
                            telMiddle.setText(telnum.split("\\-")[1]);
                            telLast.setText(telnum.split("\\-")[2]);

                        }

                        zipCode.setText(cus.getString("cus_zipcode").equals("null") ? "" : cus.getString("cus_zipcode"));
                        address.setText(cus.getString("").equals("null") ? "" : cus.getString(""));
                        addressDetail.setText(cus.getString("").equals("null") ? "" : cus.getString(""));

                        // bigPoorList holds top-level fault types and smallPoorList their
                        // sub-types. Each sub-type points at its parent through comm_up_idx.
                        bigGoodsArray = (JSONArray) json.get("bigPoorList");

                        smallGoodsArray = (JSONArray) json.get("smallPoorList");

                        // Every sub-type gets a hidden checkbox whose view id is its comm_idx, so
                        // a checked box's id is the value sent on save. Boxes appear only while
                        // their parent radio is checked.
                        for(int i = 0; i < smallGoodsArray.length(); i++) {

                            JSONObject object = smallGoodsArray.getJSONObject(i);

                            CheckBox checkBox = new CheckBox(getActivity());
                            checkBox.setText(object.get("comm_val").toString());
                            checkBox.setId(object.getInt("comm_idx"));

                            checkBox.setVisibility(View.GONE);

                            checkBox.setScaleX((float) 0.8);
                            checkBox.setScaleY((float) 0.8);

                            checkBoxes.put(i, checkBox);

                            smallGoodsContainer.addView(checkBox);
                        }

                        // Becomes entry 0 of checkBoxMaps, the layout's row.
                        checkBoxMaps.add(checkBoxes);

                        RadioGroup radioGroup = new RadioGroup(getActivity());
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                        int count = 0;

                        // Only top-level types whose comm_val equals one of the listed values get
                        // a radio. count numbers the created radios from 0 without gaps,
                        // independently of i.
                        for(int i = 0; i < bigGoodsArray.length(); i++) {

                            final JSONObject object = bigGoodsArray.getJSONObject(i);

                            if (object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("")) {

                                RadioButton radio = new RadioButton(getActivity());
                                radio.setText(object.get("comm_val").toString());
                                radio.setId(object.getInt("comm_idx"));

                                radio.setScaleX((float) 0.8);
                                radio.setScaleY((float) 0.8);

                                radioGroup.addView(radio);
                                radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                                // Checking a radio reveals the sub-type boxes whose comm_up_idx
                                // equals this radio's comm_idx and whose text passes the filter
                                // chosen by the radio's own comm_val. Unchecking hides all of its
                                // sub-types. Because the buttons share a RadioGroup, checking one
                                // unchecks the previous one, whose listener then hides its own
                                // sub-types.
                                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                        try {

                                            if(isChecked) {
                                                // Index i walks smallGoodsArray and checkBoxes
                                                // together, which works because the checkboxes were
                                                // keyed by the same position.
                                                for(int i = 0; i < smallGoodsArray.length(); i++) {

                                                    JSONObject smallObj = (JSONObject) smallGoodsArray.get(i);

                                                    if (smallObj.getInt("comm_up_idx") == object.getInt("comm_idx")) {
                                                        if(object.get("comm_val").toString().equals("")) {

                                                            if(checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }

                                                        } else if (object.get("comm_val").toString().equals("")) {
                                                            if(checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);

                                                            }

                                                        }
                                                        else if (object.get("comm_val").toString().equals("")) {
                                                            if(checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }

                                                        }
                                                        else if (object.get("comm_val").toString().equals("")) {
                                                            if (checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            else {
                                                for(int i = 0; i < smallGoodsArray.length(); i++) {

                                                    JSONObject smallObj = (JSONObject) smallGoodsArray.get(i);

                                                    if(smallObj.getInt("comm_up_idx") == object.getInt("comm_idx")) {
                                                        checkBoxes.get(i).setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                radioButtons.put(count, radio);

                                count++;
                            }
                        }


                        // The first row's radio map and note box become entry 0 of radioMaps and
                        // bigoInputs. productIdxs gets its entry 0 later, when a product is first
                        // picked.
                        bigGoodsContainer.addView(radioGroup);

                        radioMaps.add(radioButtons);

                        bigoInputs.add(uniqueBigo);

                        break;

                    case saveType:

                        // A positive asResult means the request was accepted. The confirmation
                        // dialog's button then replaces this screen with AsListFragment.
                        int result = json.getInt("asResult");

                        if(result > 0) {

                            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                            b.setTitle("서비스 신청 접수가 완료 되었습니다.");
                            b.setMessage("방문 전에 상담원이 연락드릴 예정입니다.\n문의사항이 있으시면 고객센터(0000-0000)로 연락주세요.");
                            b.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    AsListFragment fragment = new AsListFragment();
                                    FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
                                    fm.replace(R.id.content_frame, fragment);
                                    fm.commit();
                                }
                            });

                            b.show();

                        } else {
                            Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }

            } catch(Exception e) {
                // Any parse, cast or missing-key failure in either branch is only logged, leaving
                // the form as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives two results. Code 20000 comes from ProductSearchFragment, with the row's list index
     * in idx and the product in pd_idx; code 50000 comes from AddressActivity, with a comma-joined
     * address under data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 제품 검색 결과 -> AsInsertFragment
        if (requestCode == 20000) {

            String pd_idxStr = data.getStringExtra("pd_idx");
            String pd_val = data.getStringExtra("");
            String idx = data.getStringExtra("idx");

            Log.e("pd_idx_str", pd_idxStr);
            Log.e("pd_idx_ar.size()", String.valueOf(productIdxs.size()));

            // The first pick can only come from row 0, since the plus button refuses to add rows
            // before then. It appends entry 0 and adopts the layout's product name view. Later
            // picks overwrite the entry at idx, which the plus button already created; for
            // example, idx 2 updates productIdxs entry 2 and the name view of the second added
            // row.
            if (productIdxs.size() == 0) {
                productIdxs.add(Integer.parseInt(idx), pd_idxStr);
                productName.setText(pd_val);
                productNameViews.add(productName);
            } else {
                productIdxs.set(Integer.parseInt(idx), pd_idxStr);
                productNameViews.get(Integer.parseInt(idx)).setText(pd_val);
            }

            // 주소 검색 결과
        } else if (requestCode == 50000 && data != null) {
            // The address arrives as the zip code, a comma, then the rest. For example, 12345,Main
            // Road 1 puts 12345 in zipCode and Main Road 1 in address, and any later commas stay
            // inside the address.
            String str = data.getExtras().getString("data");

            Log.e("aa", data.getExtras().getString("data"));

            try {
                // A value with no comma makes the index-1 access throw, so the catch below leaves
                // both fields unchanged.
                String postnumber[] = str.split(",");

                Log.e("", postnumber[0]);
                Log.e("", postnumber[1]);

                zipCode.setText(postnumber[0]);
                address.setText(str.substring(str.indexOf(",") + 1, str.length()));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Hides the action-bar title and registers this fragment as the activity's back-press handler.
     * The cast assumes the host is MainHomeActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MainHomeActivity homeActivity = (MainHomeActivity)context;

        homeActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        homeActivity.setBackPressHandler(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Back from this screen always replaces it with MainMenuFragment2 instead of popping the back
     * stack.
     */
    @Override
    public void handleBack() {
        MainMenuFragment2 fragment = new MainMenuFragment2();
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.replace(R.id.content_frame, fragment);
        fm.commit();
    }

    /**
     * Number of rows added with the plus button, raised on add and lowered in removeGoodsRow. It
     * is read only by the close button's toast.
     */
    private int goodsRowCount = 0;

    /**
     * Dispatches the clicks registered in onCreateView. Views in dynamically built rows have their
     * own anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {

        Bundle bundle;
        FragmentManager fm;
        ProductSearchFragment fragment;


        switch(v.getId()) {

            // Opens a date picker set to today, with the earliest selectable day two days from
            // now. The chosen date goes to visitDateListener.
            case R.id.visit_day_img:
            case R.id.visit_day1:

                // 오늘 날짜 저장
                GregorianCalendar today = new GregorianCalendar();
                // 올해, 이번달, 하루를 int변수에 저장
                final int year = today.get(Calendar.YEAR);
                final int month = today.get(Calendar.MONTH);
                final int date = today.get(Calendar.DATE);
                List<Calendar> calendars = new ArrayList<Calendar>();

                for (int index = 0; index < 5; index++) {
                    final Calendar cal2 = Calendar.getInstance();
                    cal2.add(Calendar.DAY_OF_YEAR, 1 -  cal2.get(Calendar.DAY_OF_WEEK)+7+ ( index * 7) );
                    calendars.add(cal2);
                }
                Calendar[] validCal = calendars.toArray(new Calendar[calendars.size()]);

                DatePickerDialog pickerDialog = new DatePickerDialog(
                        getActivity(), visitDateListener, year, month, date);

                Calendar cal = Calendar.getInstance();
                // Adding 2 to the day field relies on Calendar rolling over leniently. For
                // example, the 30th of a 31-day month becomes the 1st of the next month.
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DATE)+2);

                pickerDialog.getDatePicker().setMinDate(cal.getTime().getTime());

                pickerDialog.show();

                break;

            case R.id.listBt:
                AsListFragment listFragment = new AsListFragment();
                FragmentTransaction fm_list = getActivity().getSupportFragmentManager().beginTransaction();
                fm_list.replace(R.id.content_frame, listFragment);
                fm_list.commit();

                break;

            // Checks run in order: at least one product picked, all three phone parts filled, zip
            // code filled. The first failing check shows its toast and nothing is sent.
            case R.id.saveBt:

                //저장하기가 여기서부터

                if(productIdxs.size() == 0) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                } else if(!phoneFirst.getText().toString().trim().equals("") && !phoneMiddle.getText().toString().trim().equals("")
                        && !phoneLast.getText().toString().trim().equals("")) {

                    if(!zipCode.getText().toString().trim().equals("")) {

                        String phoneno1, phoneno2, phoneno3;
                        phoneno1 = phoneFirst.getText().toString();
                        phoneno2 = phoneMiddle.getText().toString();
                        phoneno3 = phoneLast.getText().toString();

                        String telno1, telno2, telno3;
                        telno1 = telFirst.getText().toString();
                        telno2 = telMiddle.getText().toString();
                        telno3 = telLast.getText().toString();

                        String pd_idx_str = "";
                        String bigPoorList_str = "";
                        String smallPoorList_str = "";
                        String unique_bigo_str = "";

                        // Walks every row by its productIdxs index, reading the same index from
                        // radioMaps, checkBoxMaps and bigoInputs, and ends each row's piece with a
                        // pipe.
                        for(int i = 0; i < productIdxs.size(); i++) {

                            pd_idx_str += productIdxs.get(i) + "|";

                            HashMap radioMap = (HashMap) radioMaps.get(i);

                            // Each checked radio adds its id followed by a pipe. A row with no
                            // radio checked adds nothing to this string.
                            for(int m = 0; m < radioMap.size(); m++) {
                                RadioButton radio = (RadioButton) radioMap.get(m);

                                if(radio.isChecked()) {
                                    bigPoorList_str += radio.getId() + "|";
                                }

                            }

                            HashMap checkBoxMap = (HashMap) checkBoxMaps.get(i);

                            for(int n = 0; n < checkBoxMap.size(); n++) {
                                CheckBox check = (CheckBox) checkBoxMap.get(n);

                                if(check.isChecked()) {
                                    smallPoorList_str += check.getId() + ",";
                                }
                            }

                            // Checked boxes of one row are joined with commas and the row is
                            // closed with a pipe. For example, ids 5 and 7 in row 0 and none in
                            // row 1 give 5,7| then 5,7||, which the final trim turns into 5,7|.
                            if(smallPoorList_str.endsWith(",")) {
                                smallPoorList_str = smallPoorList_str.substring(0, smallPoorList_str.length()-1);
                            }

                            smallPoorList_str += "|";

                            // Each note is followed by a space and a pipe. The final trim removes
                            // only the pipe, so noise becomes noise | and then noise with a
                            // trailing space.
                            unique_bigo_str += ((EditText) bigoInputs.get(i)).getText() + " |";

                        }

                        // pd_idx_str cannot be empty here because productIdxs has at least one
                        // entry, so its trailing pipe is dropped without a check. For example,
                        // 12|34| becomes 12|34.
                        pd_idx_str = pd_idx_str.substring(0, pd_idx_str.length()-1);

                        if(bigPoorList_str.length() != 0) {
                            bigPoorList_str = bigPoorList_str.substring(0, bigPoorList_str.length()-1);
                        }
                        if(smallPoorList_str.length() != 0) {
                            smallPoorList_str = smallPoorList_str.substring(0, smallPoorList_str.length()-1);
                        }

                        if(unique_bigo_str.length() != 0) {
                            unique_bigo_str = unique_bigo_str.substring(0, unique_bigo_str.length()-1);
                        }

                        Log.e("pd_idx_str", pd_idx_str);
                        Log.e("bigPoorList_str", bigPoorList_str);
                        Log.e("smallPoorList_str", smallPoorList_str);
                        Log.e("unique_bigo_str", unique_bigo_str);


                        // Phone and tel are rejoined with dashes, the inverse of the split done on
                        // load. The visit day is whatever text visitDayView currently holds.
                        HashMap<String, String> reqParams = new HashMap<String, String>();

                        reqParams.put("", customerIdx);
                        reqParams.put("cus_zipcode", zipCode.getText().toString());
                        reqParams.put("", address.getText().toString());
                        reqParams.put("", addressDetail.getText().toString());
                        reqParams.put("", phoneno1 + "-" + phoneno2+"-"+ phoneno3);
                        reqParams.put("cus_telnum", telno1 + "-" + telno2+"-"+ telno3);
                        reqParams.put("visit_day1", visitDayView.getText().toString());
                        // getSelectedItem reads each spinner's current slot, which stays on the
                        // first slot, 09:00, until the user picks another.
                        reqParams.put("visit_time1", visitTimeSpinner1.getSelectedItem().toString());
                        reqParams.put("visit_time2", visitTimeSpinner2.getSelectedItem().toString());
                        reqParams.put("pd_idx", pd_idx_str);
                        reqParams.put("bigPoorList", bigPoorList_str);
                        reqParams.put("smallPoorList", smallPoorList_str);
                        reqParams.put("unique_bigo", unique_bigo_str);

                        // On a successful save, the response branch in onPostExecute navigates
                        // away to AsListFragment.
                        new RequestTask(saveType, reqParams).execute();

                    } else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "휴대폰번호를 입력해주세요", Toast.LENGTH_SHORT).show();
                }

                break;

            // 제품 idx를 받아 오는 작업
            case R.id.pd_bt:
            // Both product controls ask ProductSearchFragment for row 0. The dialog reports back
            // to onActivityResult with request code 20000 and the idx passed here.
            case R.id.pd_bt_add:

                bundle = new Bundle();
                bundle.putString("idx", "0");

                fm = AsInsertFragment.this.getFragmentManager();
                fragment = new ProductSearchFragment();
                fragment.setArguments(bundle);
                fragment.setTargetFragment(AsInsertFragment.this, 20000);

                fragment.show(fm, "show");

                break;

            // Opens AddressActivity with no transition animation. Its result comes back with
            // request code 50000.
            case R.id.addr_bt:
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                startActivityForResult(intent, 50000);
                getActivity().overridePendingTransition(0, 0);
                break;

            // Adds a row only when the last row already has a product, meaning productIdxs is
            // non-empty and its last entry is not the placeholder 0. Otherwise it shows a dialog
            // and changes nothing.
            case R.id.as_plus:

                Log.e("", String.valueOf(productIdxs.size()));

                if(productIdxs.size() == 0 || productIdxs.get(productIdxs.size()-1).equals("0")) {

                    AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                    b.setTitle("");
                    b.setMessage("");

                    b.setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    b.show();
                } else {
                    // Each new row gets its own arrays holding the same JSONObject entries, so its
                    // listeners loop over a stable snapshot even if a later load replaces
                    // bigGoodsArray or smallGoodsArray.
                    JSONArray arrBigPoor = new JSONArray();
                    for(int i = 0; i< bigGoodsArray.length() ; i++){
                        try {
                            arrBigPoor.put((JSONObject) bigGoodsArray.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    JSONArray arrSmallPoor = new JSONArray();

                    for(int i = 0; i< smallGoodsArray.length() ; i++){
                        try {
                            arrSmallPoor.put(smallGoodsArray.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    LinearLayout layout = new LinearLayout(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(params);

                    goodsRowCount++;

                    ScalableLayout closeLayout = new ScalableLayout(getActivity(), 800, 100);

                    ImageView closeButton = new ImageView(getActivity());
                    closeButton.setImageResource(R.drawable.as_close);
                    closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Removes this row by its current position, looked up on each click so it
                    // stays correct after earlier rows are removed. For example, the second of two
                    // added rows has goodsRows index 1 and list index 2.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Toast.makeText(getContext(), goodsRowCount+"", Toast.LENGTH_SHORT).show();

                            removeGoodsRow(goodsRows.indexOf(layout) + 1);
                        }
                    });

                    closeLayout.a(closeButton, 700, 30, 100, 40);

                    layout.addView(closeLayout);

                    // 제품 검색하기 UI
                    ImageView edge1 = new ImageView(getActivity());
                    edge1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1));
                    edge1.setBackgroundResource(R.color.lineColor);

                    layout.addView(edge1);

                    ScalableLayout rowLayout = new ScalableLayout(getActivity(), 800, 120);

                    TextView productLabel = new TextView(getActivity());
                    productLabel.setText("");
                    productLabel.setTextColor(Color.BLACK);
                    productLabel.setGravity(Gravity.CENTER_VERTICAL);
                    productLabel.setTypeface(null, Typeface.BOLD);
                    productLabel.setPadding(40, 0, 0, 0);
                    productLabel.setBackgroundColor(getResources().getColor(R.color.grayBack3));

                    rowLayout.a(productLabel, 0, 0, 240, 120);
                    rowLayout.a(productLabel, 24);


                    TextView productName = new TextView(getActivity());
                    productName.setTextColor(Color.BLACK);
                    productName.setGravity(Gravity.CENTER_VERTICAL);
                    productName.setTypeface(null, Typeface.BOLD);

                    rowLayout.a(productName, 270, 10, 270, 100);
                    rowLayout.a(productName, 24);

                    // 제품명 추가
                    productNameViews.add(productName);
                    // The row's name view and its placeholder product 0 are appended together,
                    // keeping productNameViews and productIdxs the same length.
                    productIdxs.add("0");

                    TextView product = new TextView(getActivity());
                    product.setText("제품 검색하기");
                    product.setTextColor(Color.BLACK);
                    product.setGravity(Gravity.CENTER_VERTICAL);
                    // Opens the product search for this row, passing the list index computed at
                    // click time, so a pick lands on the right entry even after earlier rows are
                    // removed.
                    product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("idx",(goodsRows.indexOf(layout) + 1)+"");

                            FragmentManager fm = AsInsertFragment.this.getFragmentManager();
                            ProductSearchFragment fragment = new ProductSearchFragment();
                            fragment.setArguments(bundle);
                            fragment.setTargetFragment(AsInsertFragment.this, 20000);

                            fragment.show(fm, "show");

                        }
                    });

                    rowLayout.a(product, 550, 10, 150, 100);
                    rowLayout.a(product, 24);

                    ImageView plusButton = new ImageView(getActivity());
                    plusButton.setImageResource(R.drawable.as_next2);
                    plusButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Behaves exactly like the product search text beside it.
                    plusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Bundle bundle = new Bundle();
                            bundle.putString("idx",(goodsRows.indexOf(layout) + 1)+"");

                            FragmentManager fm = AsInsertFragment.this.getFragmentManager();
                            ProductSearchFragment fragment = new ProductSearchFragment();
                            fragment.setArguments(bundle);
                            fragment.setTargetFragment(AsInsertFragment.this, 20000);

                            fragment.show(fm, "show");

                        }
                    });

                    rowLayout.a(plusButton, 680, 40, 100, 40);

                    layout.addView(rowLayout);

                    // 구분선 추가
                    ImageView edge2 = new ImageView(getActivity());
                    edge2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1));
                    edge2.setBackgroundResource(R.color.lineColor);

                    layout.addView(edge2);

                    ScalableLayout goodsLayout = new ScalableLayout(getActivity(), 800, 80);

                    TextView goodsLabel = new TextView(getActivity());
                    goodsLabel.setText("");
                    goodsLabel.setTextColor(Color.BLACK);
                    goodsLabel.setGravity(Gravity.CENTER_VERTICAL);
                    goodsLabel.setPadding(40, 0, 0, 0);
                    goodsLabel.setBackgroundColor(getResources().getColor(R.color.grayBack3));

                    goodsLayout.a(goodsLabel, 0, 0, 240, 80);
                    goodsLayout.a(goodsLabel, 24);

                    // Holds this row's radio group, which is added after the row's checkboxes are
                    // built.
                    HorizontalScrollView bigPoorScroll = new HorizontalScrollView(getActivity());
                    LinearLayout bigPoorLayout = new LinearLayout(getActivity());

                    bigPoorScroll.addView(bigPoorLayout);

                    goodsLayout.a(bigPoorScroll, 270, 10, 510, 60);

                    layout.addView(goodsLayout);

                    // 구분선 추가
                    ImageView edge3 = new ImageView(getActivity());
                    edge3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1));
                    edge3.setBackgroundResource(R.color.lineColor);

                    layout.addView(edge3);

                    ScalableLayout smallPoorLayout = new ScalableLayout(getActivity(), 800, 80);

                    TextView smallLabel = new TextView(getActivity());
                    smallLabel.setText("");
                    smallLabel.setTextColor(Color.BLACK);
                    smallLabel.setGravity(Gravity.CENTER_VERTICAL);
                    smallLabel.setPadding(40, 0, 0, 0);
                    smallLabel.setBackgroundColor(getResources().getColor(R.color.grayBack3));

                    smallPoorLayout.a(smallLabel, 0, 0, 240, 80);
                    smallPoorLayout.a(smallLabel, 24);

                    HorizontalScrollView smallPoorScroll = new HorizontalScrollView(getActivity());
                    LinearLayout smallPoorLayout1 = new LinearLayout(getActivity());

                    smallPoorScroll.addView(smallPoorLayout1);

                    smallPoorLayout.a(smallPoorScroll, 270, 10, 510, 60);

                    layout.addView(smallPoorLayout);

                    ImageView edge5 = new ImageView(getActivity());
                    edge5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1));
                    edge5.setBackgroundResource(R.color.lineColor);

                    layout.addView(edge5);

                    ScalableLayout bigoLayout = new ScalableLayout(getActivity(), 800, 150);

                    TextView bigoLabel = new TextView(getActivity());
                    bigoLabel.setText("");
                    bigoLabel.setTextColor(Color.BLACK);
                    bigoLabel.setGravity(Gravity.CENTER_VERTICAL);
                    bigoLabel.setPadding(40, 0, 0, 0);
                    bigoLabel.setBackgroundColor(getResources().getColor(R.color.grayBack3));

                    bigoLayout.a(bigoLabel, 0, 0, 240, 150);
                    bigoLayout.a(bigoLabel, 24);

                    // This row's note box. It is appended to bigoInputs at the same index as the
                    // row's product entry.
                    EditText uniqueBigo = new EditText(getActivity());
                    uniqueBigo.setHint("-고장 증상을 상세히 입력해주세요\n-모델명을 정확히 입력해주시면\n수리에 많은 도움이 됩니다.");
                    uniqueBigo.setTextColor(Color.BLACK);

                    bigoLayout.a(uniqueBigo, 270, 0, 510, 150);
                    bigoLayout.a(uniqueBigo, 24);


                    bigoInputs.add(uniqueBigo);

                    layout.addView(bigoLayout);

                    // 구분선 추가
                    ImageView edge4 = new ImageView(getActivity());
                    edge4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1));
                    edge4.setBackgroundResource(R.color.lineColor);

                    layout.addView(edge4);

                    // These local maps shadow the first row's fields of the same names, so the
                    // listeners below see only this row's controls.
                    HashMap<Integer, CheckBox> checkBoxes = new HashMap<Integer, CheckBox>();
                    HashMap<Integer, RadioButton> radioButtons = new HashMap<Integer, RadioButton>();

                    try {

                        // Builds the hidden sub-type boxes the same way as for the first row,
                        // keyed by position in arrSmallPoor.
                        for (int i = 0; i < arrSmallPoor.length(); i++) {

                            final JSONObject object = arrSmallPoor.getJSONObject(i);

                            CheckBox checkBox = new CheckBox(getActivity());
                            checkBox.setText(object.get("comm_val").toString());
                            checkBox.setId(object.getInt("comm_idx"));

                            checkBox.setVisibility(View.GONE);

                            checkBox.setScaleX((float) 0.8);
                            checkBox.setScaleY((float) 0.8);

                            checkBoxes.put(i, checkBox);

                            smallPoorLayout1.addView(checkBox);
                        }

                        checkBoxMaps.add(checkBoxes);

                        RadioGroup radioGroup = new RadioGroup(getActivity());
                        radioGroup.setOrientation(RadioGroup.HORIZONTAL);

                        int count = 0;

                        // Radio creation and the show/hide rules repeat the first row's, but read
                        // arrSmallPoor and this row's own checkBoxes.
                        for (int i = 0; i < arrBigPoor.length(); i++) {

                            final JSONObject object = arrBigPoor.getJSONObject(i);

                            if (object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("") ||
                                    object.get("comm_val").toString().equals("")) {

                                RadioButton radio = new RadioButton(getActivity());
                                radioGroup.addView(radio);
                                radio.setText(object.get("comm_val").toString());
                                radio.setId(object.getInt("comm_idx"));

                                radio.setScaleX((float) 0.8);
                                radio.setScaleY((float) 0.8);

                                radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                                radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        try {

                                            if (isChecked) {
                                                for (int i = 0; i < arrSmallPoor.length(); i++) {

                                                    JSONObject smallObj = (JSONObject) arrSmallPoor.get(i);

                                                    if (smallObj.getInt("comm_up_idx") == object.getInt("comm_idx")) {
                                                        if (object.get("comm_val").toString().equals("")) {

                                                            if (checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }

                                                        } else if (object.get("comm_val").toString().equals("")) {
                                                            if (checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);

                                                            }

                                                        } else if (object.get("comm_val").toString().equals("")) {
                                                            if (checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }

                                                        } else if (object.get("comm_val").toString().equals("")) {
                                                            if (checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("") ||
                                                                    checkBoxes.get(i).getText().toString().equals("")) {
                                                                checkBoxes.get(i).setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                for (int i = 0; i < arrSmallPoor.length(); i++) {

                                                    JSONObject smallObj = (JSONObject) arrSmallPoor.get(i);

                                                    if (smallObj.getInt("comm_up_idx") == object.getInt("comm_idx")) {
                                                        checkBoxes.get(i).setVisibility(View.GONE);
                                                    }
                                                }

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                radioButtons.put(count, radio);

                                count++;
                            }
                        }

                        // The row is attached and recorded in goodsRows only after both maps are
                        // registered. That keeps goodsRows.indexOf(layout)+1 equal to the row's
                        // index in the other lists.
                        bigPoorLayout.addView(radioGroup);

                        radioMaps.add(radioButtons);

                        goodsContainer.addView(layout);

                        goodsRows.add(layout);

                    } catch (Exception e) {
                        // the row is left unfinished
                    }
                }

                break;

            default:
                break;

        }

    }

    /**
     * Writes the picked date into visitDayView as year-MM-dd, padding month and day to two digits;
     * for example, month 2 (March) and day 5 give 03 and 05. Sundays are refused and the picker
     * reopens.
     */
    private DatePickerDialog.OnDateSetListener visitDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int date) {
            String monthOfYear = "";
            String dayOf = "";
            // month는 0부터 시작하기 때문에 1을 더해줍니다.
            monthOfYear = ((month + 1) < 10) ? "0" + (month + 1) : (month + 1) + "";
            dayOf = ((date < 10) ? "0" + date : date + "");
            SimpleDateFormat dayFormat = new SimpleDateFormat("");

            Date date_ = null;

            try {
                // The parse is used only to learn the weekday of the chosen date.
                date_ = dayFormat.parse(year + monthOfYear + dayOf);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date_);
            int dayNum = cal2.get(Calendar.DAY_OF_WEEK);

            // DAY_OF_WEEK 1 is Sunday. That choice shows a toast and opens a fresh picker with the
            // same two-day minimum instead of storing the date.
            if(dayNum == 1) {
                Toast.makeText(getActivity(), "일요일은 선택이 불가능합니다.", Toast.LENGTH_SHORT).show();

                // 오늘 날짜 저장
                GregorianCalendar today = new GregorianCalendar();
                // 올해, 이번달, 하루를 int변수에 저장
                final int thisYear = today.get(Calendar.YEAR);
                final int thisMonth = today.get(Calendar.MONTH);
                final int date2 = today.get(Calendar.DATE);
                List<Calendar> calendars = new ArrayList<Calendar>();

                for (int index = 0; index < 5; index++) {
                    final Calendar weekCal = Calendar.getInstance();
                    weekCal.add(Calendar.DAY_OF_YEAR, 1 -  weekCal.get(Calendar.DAY_OF_WEEK)+7+ ( index * 7) );
                    calendars.add(weekCal);
                }
                Calendar[] validCal = calendars.toArray(new Calendar[calendars.size()]);

                DatePickerDialog pickerDialog = new DatePickerDialog(
                        getActivity(), visitDateListener, thisYear, thisMonth, date2);

                Calendar cal = Calendar.getInstance();
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DATE)+2);

                pickerDialog.getDatePicker().setMinDate(cal.getTime().getTime());

                pickerDialog.show();
            } else {

                // Only a non-Sunday date reaches the field that the save request reads as
                // visit_day1.
                visitDayView.setText(year + "-" + monthOfYear + "-" +dayOf);
            }

        }
    };

    /**
     * Takes the row's index in the per-row lists, so its container sits at idx-1 in goodsRows. For
     * example, idx 1 removes goodsRows entry 0 and entry 1 of the five per-row lists, shifting
     * later rows down by one. Clearing the container's children empties it on screen.
     */
    public void removeGoodsRow(int idx) {

        ((LinearLayout)goodsRows.get(idx - 1)).removeAllViews();
        goodsRows.remove(idx -1);
        // With an int argument, ArrayList.remove removes by position, not by value, which matters
        // for productIdxs because it holds strings.
        productIdxs.remove(idx);
        productNameViews.remove(idx);
        bigoInputs.remove(idx);
        radioMaps.remove(idx);
        checkBoxMaps.remove(idx);

        // Logs the six list sizes run together; after a removal, the five per-row sizes should be
        // equal and one more than the goodsRows size.
        Log.e("", goodsRows.size() + "" + productIdxs.size() + "" + productNameViews.size() + "" + bigoInputs.size() + "" + radioMaps.size() + "" + checkBoxMaps.size());

        goodsRowCount--;
    }
}
