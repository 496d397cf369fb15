/*
 * Shows a near-fullscreen dialog in which the user picks among numbered option panels, sees a
 * fixed price update as options and add-ons change, and then opens the join screen with the chosen
 * identifiers. onCreateView binds every panel, radio button, check box and price label, shows the
 * panel named by the svr_idx argument, and then starts ServerListLoader. When the loader's
 * response arrives, its onPostExecute writes a fetched name into the panel chosen by the position
 * argument. onCheckedChanged handles every registered toggle by hiding one panel, showing another
 * and rewriting price text; because it calls setChecked on other toggles, it can re-enter itself.
 * onClick turns a save button into a Bundle for SmartCareJoinFragment, while onAttach and
 * handleBack pass the host activity's back-press handling to this dialog and back again.
 */
package com.synovel.aio.menu.smartcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserExtraInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments must carry position, svr_idx, cdm_idx and type as strings, and the host must be a
 * MainHomeActivity, because onAttach and handleBack cast to it. svr_idx is dereferenced with
 * equals while the view is built, so it has to be present.
 */
public class SmartcareJoinDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.HomeCallback {

    private final int defaultIndex = 0;
    /**
     * Index into the fetched svList array, kept as a string; "0" selects panel 1 and so on up to
     * "8", which selects panel 9.
     */
    private String position = "";

    private ImageView closeButton;
    /**
     * Panels 1 and 8 have two radio options, panels 2 to 6 have three, and panels 7 and 9 have
     * none.
     */
    private RadioButton server1Radio1, server1Radio2;
    private CheckBox server1CheckBox;
    private RadioButton server2Radio1, server2Radio2, server2Radio3;
    private CheckBox server2CheckBox;
    private RadioButton server3Radio1, server3Radio2, server3Radio3;
    private CheckBox server3CheckBox;
    private RadioButton server4Radio1, server4Radio2, server4Radio3;
    private CheckBox server4CheckBox;
    private RadioButton server5Radio1, server5Radio2, server5Radio3;
    private CheckBox server5CheckBox;
    private RadioButton server6Radio1, server6Radio2, server6Radio3;
    private CheckBox server6CheckBox;
    private RadioButton server8Radio1, server8Radio2;
    private CheckBox server8CheckBox;

    /**
     * Each panel has a header layout and, except panels 7 and 9, a detail layout; panels are
     * switched by setting these pairs to VISIBLE or GONE.
     */
    private ScalableLayout server1Layout, server1DetailLayout;
    private ScalableLayout server2Layout, server2DetailLayout;
    private ScalableLayout server3Layout, server3DetailLayout;
    private ScalableLayout server4Layout, server4DetailLayout;
    private ScalableLayout server5Layout, server5DetailLayout;
    private ScalableLayout server6Layout, server6DetailLayout;
    private ScalableLayout server7Layout;
    private ScalableLayout server8Layout, server8DetailLayout;
    private ScalableLayout server9Layout;

    private Button server1SaveButton;
    private Button server2SaveButton;
    private Button server3SaveButton;
    private Button server4SaveButton;
    private Button server5SaveButton;
    private Button server6SaveButton;
    private Button server8SaveButton;

    private TextView server1Name;
    private TextView server2Name;
    private TextView server3Name;
    private TextView server4Name;
    private TextView server5Name;
    private TextView server6Name;
    private TextView server7Name;
    private TextView server8Name;
    private TextView server9Name;

    /**
     * Labels beside each add-on box; only the panel 2 label is ever hidden or shown, following
     * that panel's radio choice.
     */
    private TextView server2CheckBoxText;
    private TextView server3CheckBoxText;
    private TextView server4CheckBoxText;
    private TextView server5CheckBoxText;
    private TextView server6CheckBoxText;
    private TextView server8CheckBoxText;

    private List<UserExtraInfo> serverList;

    /**
     * Price labels are set only from fixed strings in onCreateView and onCheckedChanged, never
     * from the fetched data.
     */
    private TextView server1Price;
    private TextView server2Price;
    private TextView server3Price;
    private TextView server4Price;
    private TextView server5Price;
    private TextView server6Price;
    private TextView server8Price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in a needed order: views are bound before listeners are attached and
        // before the svr_idx switch shows a panel, and the loader starts last so that its callback
        // finds every field assigned.
        View view = inflater.inflate(R.layout.fragment_smartcare_join_dialog, container, false);

        // Title 제거
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Bundle extras = getArguments();
        // position is not parsed here; the loader parses it inside its try block, so a non-numeric
        // value is caught there.
        position = extras.getString("position");

        // 닫기 버튼
        closeButton = (ImageView)view.findViewById(R.id.closeBt);
        // The close button and all save buttons share onClick, which dispatches on the view id.
        closeButton.setOnClickListener(this);

        // 체크박스, 라디오 버튼
        server1Radio1 = (RadioButton)view.findViewById(R.id.svr1_r1);
        server1Radio2 = (RadioButton)view.findViewById(R.id.svr1_r2);
        server1CheckBox = (CheckBox)view.findViewById(R.id.svr1_c1);

        server2Radio1 = (RadioButton)view.findViewById(R.id.svr2_r1);
        server2Radio2 = (RadioButton)view.findViewById(R.id.svr2_r2);
        server2Radio3 = (RadioButton)view.findViewById(R.id.svr2_r3);
        server2CheckBox = (CheckBox)view.findViewById(R.id.svr2_c1);
        server2CheckBoxText = (TextView)view.findViewById(R.id.svr2_c1_t);

        server3Radio1 = (RadioButton)view.findViewById(R.id.svr3_r1);
        server3Radio2 = (RadioButton)view.findViewById(R.id.svr3_r2);
        server3Radio3 = (RadioButton)view.findViewById(R.id.svr3_r3);
        server3CheckBox = (CheckBox)view.findViewById(R.id.svr3_c1);
        server3CheckBoxText = (TextView)view.findViewById(R.id.svr3_c1_t);

        server4Radio1 = (RadioButton)view.findViewById(R.id.svr4_r1);
        server4Radio2 = (RadioButton)view.findViewById(R.id.svr4_r2);
        server4Radio3 = (RadioButton)view.findViewById(R.id.svr4_r3);
        server4CheckBox = (CheckBox)view.findViewById(R.id.svr4_c1);
        server4CheckBoxText = (TextView)view.findViewById(R.id.svr4_c1_t);

        server5Radio1 = (RadioButton)view.findViewById(R.id.svr5_r1);
        server5Radio2 = (RadioButton)view.findViewById(R.id.svr5_r2);
        server5Radio3 = (RadioButton)view.findViewById(R.id.svr5_r3);
        server5CheckBox = (CheckBox)view.findViewById(R.id.svr5_c1);
        server5CheckBoxText = (TextView)view.findViewById(R.id.svr5_c1_t);

        server6Radio1 = (RadioButton)view.findViewById(R.id.svr6_r1);
        server6Radio2 = (RadioButton)view.findViewById(R.id.svr6_r2);
        server6Radio3 = (RadioButton)view.findViewById(R.id.svr6_r3);
        server6CheckBox = (CheckBox)view.findViewById(R.id.svr6_c1);
        server6CheckBoxText = (TextView)view.findViewById(R.id.svr6_c1_t);

        server8Radio1 = (RadioButton)view.findViewById(R.id.svr8_r1);
        server8Radio2 = (RadioButton)view.findViewById(R.id.svr8_r2);
        server8CheckBox = (CheckBox)view.findViewById(R.id.svr8_c1);
        server8CheckBoxText = (TextView)view.findViewById(R.id.svr8_c1_t);

        // 서버 정보
        server1Layout  = (ScalableLayout)view.findViewById(R.id.svr1);
        server1DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr1_1);
        server2Layout  = (ScalableLayout)view.findViewById(R.id.svr2);
        server2DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr2_1);
        server3Layout  = (ScalableLayout)view.findViewById(R.id.svr3);
        server3DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr3_1);
        server4Layout  = (ScalableLayout)view.findViewById(R.id.svr4);
        server4DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr4_1);
        server5Layout  = (ScalableLayout)view.findViewById(R.id.svr5);
        server5DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr5_1);
        server6Layout  = (ScalableLayout)view.findViewById(R.id.svr6);
        server6DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr6_1);
        server7Layout  = (ScalableLayout)view.findViewById(R.id.svr7);
        server8Layout  = (ScalableLayout)view.findViewById(R.id.svr8);
        server8DetailLayout  = (ScalableLayout)view.findViewById(R.id.svr8_1);
        server9Layout  = (ScalableLayout)view.findViewById(R.id.svr9);

        server1Name = (TextView)view.findViewById(R.id.svr_nm1);
        server2Name = (TextView)view.findViewById(R.id.svr_nm2);
        server3Name = (TextView)view.findViewById(R.id.svr_nm3);
        server4Name = (TextView)view.findViewById(R.id.svr_nm4);
        server5Name = (TextView)view.findViewById(R.id.svr_nm5);
        server6Name = (TextView)view.findViewById(R.id.svr_nm6);
        server7Name = (TextView)view.findViewById(R.id.svr_nm7);
        server8Name = (TextView)view.findViewById(R.id.svr_nm8);
        server9Name = (TextView)view.findViewById(R.id.svr_nm9);

        server1Price = (TextView)view.findViewById(R.id.svr1_pay);
        server2Price = (TextView)view.findViewById(R.id.svr2_pay);
        server3Price = (TextView)view.findViewById(R.id.svr3_pay);
        server4Price = (TextView)view.findViewById(R.id.svr4_pay);
        server5Price = (TextView)view.findViewById(R.id.svr5_pay);
        server6Price = (TextView)view.findViewById(R.id.svr6_pay);
        server8Price = (TextView)view.findViewById(R.id.svr8_pay);

        server1SaveButton = (Button)view.findViewById(R.id.svr1_save);
        server2SaveButton = (Button)view.findViewById(R.id.svr2_save);
        server3SaveButton = (Button)view.findViewById(R.id.svr3_save);
        server4SaveButton = (Button)view.findViewById(R.id.svr4_save);
        server5SaveButton = (Button)view.findViewById(R.id.svr5_save);
        server6SaveButton = (Button)view.findViewById(R.id.svr6_save);
        server8SaveButton = (Button)view.findViewById(R.id.svr8_save);

        server1SaveButton.setOnClickListener(this);
        server2SaveButton.setOnClickListener(this);
        server3SaveButton.setOnClickListener(this);
        server4SaveButton.setOnClickListener(this);
        server5SaveButton.setOnClickListener(this);
        server6SaveButton.setOnClickListener(this);
        server8SaveButton.setOnClickListener(this);

        // Only these toggles report to onCheckedChanged; the first radio option of panels 1, 3, 4,
        // 5, 6 and 8 has no listener, so choosing it changes neither the panel nor the price.
        server1CheckBox.setOnCheckedChangeListener(this);
        server1Radio2.setOnCheckedChangeListener(this);

        server2Radio1.setOnCheckedChangeListener(this);
        server2Radio2.setOnCheckedChangeListener(this);
        server2Radio3.setOnCheckedChangeListener(this);
        server2CheckBox.setOnCheckedChangeListener(this);

        server8Radio2.setOnCheckedChangeListener(this);
        server8CheckBox.setOnCheckedChangeListener(this);

        server3Radio2.setOnCheckedChangeListener(this);
        server3Radio3.setOnCheckedChangeListener(this);
        server3CheckBox.setOnCheckedChangeListener(this);

        server4Radio2.setOnCheckedChangeListener(this);
        server4Radio3.setOnCheckedChangeListener(this);
        server4CheckBox.setOnCheckedChangeListener(this);

        server5Radio2.setOnCheckedChangeListener(this);
        server5Radio3.setOnCheckedChangeListener(this);
        server5CheckBox.setOnCheckedChangeListener(this);

        server6Radio2.setOnCheckedChangeListener(this);
        server6Radio3.setOnCheckedChangeListener(this);
        server6CheckBox.setOnCheckedChangeListener(this);

        // Shows the starting panel and its base price; for example, svr_idx "4" shows panel 4 at
        // 135,000원. Values such as "7" or "9" match no branch, so no panel is made visible here
        // and only the loader can reveal a header.
        if (getArguments().getString("svr_idx").equals("1")){
            server1Layout.setVisibility(View.VISIBLE);
            server1DetailLayout.setVisibility(View.VISIBLE);
            server1Price.setText("0원");
        } else if (getArguments().getString("svr_idx").equals("2")){
            server2Layout.setVisibility(View.VISIBLE);
            server2DetailLayout.setVisibility(View.VISIBLE);
            server2Price.setText("14,300원");
        } else if (getArguments().getString("svr_idx").equals("3")){
            server3Layout.setVisibility(View.VISIBLE);
            server3DetailLayout.setVisibility(View.VISIBLE);
            server3Price.setText("45,000원");
        } else if (getArguments().getString("svr_idx").equals("4")){
            server4Layout.setVisibility(View.VISIBLE);
            server4DetailLayout.setVisibility(View.VISIBLE);
            server4Price.setText("135,000원");
        } else if (getArguments().getString("svr_idx").equals("5")){
            server5Layout.setVisibility(View.VISIBLE);
            server5DetailLayout.setVisibility(View.VISIBLE);
            server5Price.setText("225,000원");
        } else if (getArguments().getString("svr_idx").equals("6")){
            server6Layout.setVisibility(View.VISIBLE);
            server6DetailLayout.setVisibility(View.VISIBLE);
            server6Price.setText("450,000원");
        } else if (getArguments().getString("svr_idx").equals("8")){
            server8Layout.setVisibility(View.VISIBLE);
            server8DetailLayout.setVisibility(View.VISIBLE);
            server8Price.setText("55,000원");
        }

        //서버정보 호출
        serverList = new ArrayList<UserExtraInfo>();
        // Mode 0 selects the list URL, and the request is sent with this empty parameter map.
        HashMap params = new HashMap<String, String>();

        ServerListLoader request = new ServerListLoader(0, params);
        // The request runs off the UI thread, so this method returns the view before any response
        // is parsed.
        request.execute();
        return view;
    }

    @Override
    public void onAttach(Context context){
        // After this call, the activity routes back presses to handleBack until handleBack gives
        // the handler back to the target fragment.
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onPause() {
        // Dismissing on pause means the dialog does not survive its host being paused and must be
        // shown again afterwards.
        dismiss();
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        // The window size is taken from the default display: full width and 90 percent of height,
        // truncated to int; a 1080 by 1920 display gives a 1080 by 1728 window.
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = (int) (display.getWidth() * 1); // Use 1 for fullscreen
        int height = (int) (display.getHeight() * 0.9);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void handleBack() {
        // The dialog is hidden rather than dismissed, so it stays attached. Back-press handling
        // then passes to the target fragment, which must implement
        // MainHomeActivity.BackPressHandler or the cast throws; a null target is passed on as
        // null.
        if(getDialog() != null)
            getDialog().hide();
        ((MainHomeActivity) getActivity()).setBackPressHandler((MainHomeActivity.BackPressHandler) getTargetFragment());
    }

    @Override
    public void onClick(View v) {
        // Both stay null until a save case assigns them; close and unknown ids return first, so
        // the code after the switch never reads them as null.
        SmartCareJoinFragment fragment = null;
        Bundle bundle = null;

        switch(v.getId()){
            case R.id.closeBt : {
                handleBack();
                return;
            }
            case R.id.svr1_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "1");
                // Panel 1 offers no add-on to submit, because checking its box switches the dialog
                // to panel 2, so svr_idx2 is always empty here.
                bundle.putString("svr_idx2", "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr2_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                // "2" is sent only when the first radio is checked; otherwise "7" is sent, so the
                // second option, priced at 22,000원, is submitted as 7.
                bundle.putString("svr_idx", server2Radio1.isChecked() ? "2" : "7");
                // "1" when the add-on box is checked, otherwise an empty string; panels 3, 4, 5, 6
                // and 8 repeat this rule.
                bundle.putString("svr_idx2", server2CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr3_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "3");
                bundle.putString("svr_idx2", server3CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr4_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "4");
                bundle.putString("svr_idx2", server4CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr5_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "5");
                bundle.putString("svr_idx2", server5CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr6_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "6");
                bundle.putString("svr_idx2", server6CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            case R.id.svr8_save : {
                fragment = new SmartCareJoinFragment();
                bundle = new Bundle();
                bundle.putString("cdm_idx", getArguments().getString("cdm_idx"));
                bundle.putString("svr_idx", "8");
                bundle.putString("svr_idx2", server8CheckBox.isChecked() ? "1" : "");
                bundle.putString("type", getArguments().getString("type"));
                break;
            }
            default:
                return;
        }

        // The new fragment receives cdm_idx and type copied from getArguments(), plus the svr_idx and
        // svr_idx2 chosen above.
        fragment.setArguments(bundle); // 데이터 bundle 넘기기

        // The join fragment replaces whatever content_frame holds. The dialog is only hidden, so
        // the activity's back-press handler still points at this dialog until handleBack runs.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
        getDialog().hide();
    }


    /**
     * 서버리스트 정보 가져오기
     */
    private class ServerListLoader extends AsyncTask<Void, Void, Void> {
        /**
         * mode chooses the URL in the constructor and the parsing branch in onPostExecute; only
         * mode 0 sets a URL or parses a result.
         */
        int mode = 0;
        private String url; // 서버 Url
        /**
         * Written on the worker thread in doInBackground and read on the UI thread in
         * onPostExecute; AsyncTask orders these two steps, so no locking is used.
         */
        private String response;
        private HashMap<String, String> params = new HashMap<String, String>();
        /**
         * Created in onPreExecute and closed in onPostExecute; it cannot be cancelled, so the user
         * waits for the response.
         */
        private ProgressDialog progressDialog;

        ServerListLoader(int type, HashMap<String, String> params) {
            this.mode = type;
            this.params = params;
            switch (this.mode) {
                case 0:
                    this.url = UrlBuilder.aioUrl("/m/smartcare/cctv_pd_list.work");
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
            // HTTP Client
            HttpClient client = new HttpClient();
            // The result is kept in a field because onPostExecute receives no value; the Void
            // result is always null.
            response = client.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed before parsing so the spinner goes away even when parsing fails and the catch
            // below is reached.
            progressDialog.dismiss();

            try {
                // A failure here is caught below and only printed, leaving the panels as
                // onCreateView set them. Such failures include an unparseable or null response, a
                // missing svList or svr_nm, or a non-numeric position.
                JSONObject jsonObj = new JSONObject(response);

                switch (this.mode) {
                    // 서버 리스트 불러오기
                    case 0:

                        JSONArray jsonArray = jsonObj.getJSONArray("svList");
                        for (int i=0; i < jsonArray.length(); i++) {
                            JSONObject serverInfo = (JSONObject) jsonArray.get(i);

                            // Only the element at index position is used, and the loop stops after
                            // it. For position "2" and a five-element svList, the third element's
                            // svr_nm becomes panel 3's name and panel 3's header is shown; if
                            // position is not below the array length, nothing changes.
                            if (i == Integer.parseInt(position)){
                                // The string switch maps position n to panel n+1; a value above
                                // "8" matches no case but still ends the loop.
                                switch(position) {
                                    case "0" : {
                                        server1Layout.setVisibility(View.VISIBLE);
                                        server1Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "1" : {
                                        server2Layout.setVisibility(View.VISIBLE);
                                        server2Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "2" : {
                                        server3Layout.setVisibility(View.VISIBLE);
                                        server3Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "3" : {
                                        server4Layout.setVisibility(View.VISIBLE);
                                        server4Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "4" : {
                                        server5Layout.setVisibility(View.VISIBLE);
                                        server5Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "5" : {
                                        server6Layout.setVisibility(View.VISIBLE);
                                        server6Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "6" : {
                                        server7Layout.setVisibility(View.VISIBLE);
                                        server7Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "7" : {
                                        server8Layout.setVisibility(View.VISIBLE);
                                        server8Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                    case "8" : {
                                        server9Layout.setVisibility(View.VISIBLE);
                                        server9Name.setText(serverInfo.getString("svr_nm"));
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio branches act only on the checked event, and their unchecked events fall through.
        // Box branches act on both states to switch between a base price and an add-on price. A
        // setChecked call inside a branch runs this method again whenever it changes state, so one
        // tap can run several branches.
        if (buttonView.getId() == R.id.svr1_c1) {
            // Moves from panel 1 to panel 2 with its box checked; if the box was unchecked, that
            // setChecked re-enters through svr2_c1 and sets the price to 50,300원. Unchecking the
            // box does nothing.
            if (isChecked){
                server1Layout.setVisibility(View.GONE);
                server1DetailLayout.setVisibility(View.GONE);

                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2CheckBox.setChecked(true);

            }
        }
        else if (buttonView.getId() == R.id.svr1_r2) {
            // Moves from panel 1 to panel 8 at its 55,000원 base with the add-on cleared; if the
            // box had been checked, the nested svr8_c1 call writes 55,000원 again.
            if (isChecked){

                server1Layout.setVisibility(View.GONE);
                server1DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr8_r2) {
            // Moves from panel 8 to panel 2. The price is first set to 14,300원, but checking
            // server2Radio2 re-enters through svr2_r2, which hides the add-on box and sets 22,000원
            // when that radio was not already checked. The last setChecked(false) then finds the
            // box already cleared.
            if (isChecked){
                server8Layout.setVisibility(View.GONE);
                server8DetailLayout.setVisibility(View.GONE);

                server2Price.setText("14,300원");
                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2Radio1.setChecked(false);
                server2Radio2.setChecked(true);
                server2CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr8_c1) {
            // Panel 8 add-on: 91,000원 when checked and 55,000원 when cleared, a difference of
            // 36,000원.
            if (isChecked) {
                server8Price.setText("91,000원");
            } else {
                server8Price.setText("55,000원");
            }
        }

        else if (buttonView.getId() == R.id.svr2_r2) {
            // The second option has no add-on, so the box and its label are hidden and cleared.
            // Clearing a checked box first runs the svr2_c1 branch, whose 14,300원 is then
            // overwritten with 22,000원.
            if (isChecked) {
                server2CheckBoxText.setVisibility(View.GONE);
                server2CheckBox.setVisibility(View.GONE);
                server2CheckBox.setChecked(false);

                server2Price.setText("22,000원");
            }
        }

        else if (buttonView.getId() == R.id.svr2_r1) {
            // The first option shows the add-on box again, unchecked, at the 14,300원 base price.
            if (isChecked) {
                server2CheckBoxText.setVisibility(View.VISIBLE);
                server2CheckBox.setVisibility(View.VISIBLE);
                server2CheckBox.setChecked(false);

                server2Price.setText("14,300원");
            }
        }

        else if (buttonView.getId() == R.id.svr2_c1) {
            // The box is visible only under the first option, so 14,300원 is the base here and the
            // add-on raises it by 36,000원 to 50,300원.
            if (isChecked) {
                server2Price.setText("50,300원");
            } else {
                server2Price.setText("14,300원");
            }
        }

        else if (buttonView.getId() == R.id.svr2_r3) {
            // Moves from panel 2 to panel 8 with its first radio checked and the add-on cleared;
            // server8Radio1 has no listener, so checking it triggers nothing further.
            if (isChecked) {
                server2Layout.setVisibility(View.GONE);
                server2DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8Radio1.setChecked(true);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr3_r2) {
            // For panels 3 to 6, the second option moves to panel 2 on its second radio, and the
            // third option moves to panel 8. As in the svr8_r2 branch, the svr2_r2 re-entry can
            // replace the 14,300원 just written with 22,000원.
            if (isChecked) {
                server3Layout.setVisibility(View.GONE);
                server3DetailLayout.setVisibility(View.GONE);

                server2Price.setText("14,300원");
                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2Radio2.setChecked(true);
                server2CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr3_r3) {
            // Unlike svr2_r3, this branch does not check server8Radio1, so panel 8's radios keep
            // whatever state they already had.
            if (isChecked) {
                server3Layout.setVisibility(View.GONE);
                server3DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr3_c1) {
            // Every add-on adds 36,000원 to its panel's base price; here 45,000원 becomes 81,000원.
            if (isChecked) {
                server3Price.setText("81,000원");
            } else {
                server3Price.setText("45,000원");
            }
        }

        else if (buttonView.getId() == R.id.svr4_r2) {
            // The same move to panel 2 as svr3_r2, starting from panel 4.
            if (isChecked) {
                server4Layout.setVisibility(View.GONE);
                server4DetailLayout.setVisibility(View.GONE);

                server2Price.setText("14,300원");
                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2Radio2.setChecked(true);
                server2CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr4_r3) {
            // The same move to panel 8 as svr3_r3; server8Radio1 is left as it was.
            if (isChecked) {
                server4Layout.setVisibility(View.GONE);
                server4DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr4_c1) {
            // Base 135,000원, or 171,000원 with the add-on.
            if (isChecked) {
                server4Price.setText("171,000원");
            } else {
                server4Price.setText("135,000원");
            }
        }

        else if (buttonView.getId() == R.id.svr5_r2) {
            // The same move to panel 2 as svr3_r2, starting from panel 5; the final price depends
            // on the svr2_r2 re-entry.
            if (isChecked) {
                server5Layout.setVisibility(View.GONE);
                server5DetailLayout.setVisibility(View.GONE);

                server2Price.setText("14,300원");
                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2Radio2.setChecked(true);
                server2CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr5_r3) {
            // The same move to panel 8 as svr3_r3, starting from panel 5.
            if (isChecked) {
                server5Layout.setVisibility(View.GONE);
                server5DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr5_c1) {
            // Base 225,000원, or 261,000원 with the add-on.
            if (isChecked) {
                server5Price.setText("261,000원");
            } else {
                server5Price.setText("225,000원");
            }
        }

        else if (buttonView.getId() == R.id.svr6_r2) {
            // The same move to panel 2 as svr3_r2, starting from panel 6.
            if (isChecked) {
                server6Layout.setVisibility(View.GONE);
                server6DetailLayout.setVisibility(View.GONE);

                server2Price.setText("14,300원");
                server2Layout.setVisibility(View.VISIBLE);
                server2DetailLayout.setVisibility(View.VISIBLE);
                server2Radio2.setChecked(true);
                server2CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr6_r3) {
            // The same move to panel 8 as svr3_r3, starting from panel 6; the add-on is cleared,
            // so the 55,000원 base stands.
            if (isChecked) {
                server6Layout.setVisibility(View.GONE);
                server6DetailLayout.setVisibility(View.GONE);

                server8Price.setText("55,000원");
                server8Layout.setVisibility(View.VISIBLE);
                server8DetailLayout.setVisibility(View.VISIBLE);
                server8CheckBox.setChecked(false);
            }
        }

        else if (buttonView.getId() == R.id.svr6_c1) {
            // Base 450,000원, or 486,000원 with the add-on; unchecking the box restores the base.
            if (isChecked) {
                server6Price.setText("486,000원");
            } else {
                server6Price.setText("450,000원");
            }
        }
    }
}
