/*
 * Shows the cloud plans available for a service entry and collects a plan and one of five discount
 * options before moving to the payment screen. onCreateView reads the target cloud_idx from the
 * arguments and wires the views. Each onResume empties the list and runs PlanListTask, which
 * fetches the plans and appends them as AccountDetail rows with a computed price text. selectPlan
 * records the chosen plan and, for plan "1", locks the options, while onCheckedChanged keeps at
 * most one option checked. The join button passes plan, discount code and cloud_idx to
 * CloudCreditFragment; back and the list button both confirm before returning to
 * CloudListFragment.
 */
package com.synovel.aio.menu.cloud;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.cloud.CloudPayAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.AccountDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudJoinFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MainHomeActivity.BackPressHandler {
    /**
     * Fixed request kind passed to PlanListTask; 0 is the only case for which the task sets a URL.
     */
    private final int mode = 0;
    private ScrollView scrollView;
    private ListView cloudList;
    private Button listButton;
    private Button joinButton;
    private CloudPayAdapter adapter;
    private List<AccountDetail> items;
    private int offset = 0;
    private int pageSize = 10;
    private int pageIndex = 0;
    private boolean loading = false;
    private ImageView helpButton;
    private CheckBox option1Check, option2Check, option3Check, option4Check, option5Check;
    /**
     * cloudIdx comes from the fragment arguments and is forwarded unchanged to the payment screen.
     */
    private String cloudIdx = "", cloudName = "", memoText = "";


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // items is created in onCreateView, which the lifecycle runs before onResume. Clearing
        // here keeps rows from doubling on every resume, because PlanListTask only appends.
        if (items.size() != 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        //데이터 조회
        loading = false;
        offset = 0;
        // The plan request sends no parameters, but the task still needs a map to hand to
        // HttpClient.
        HashMap<String, String> params = new HashMap<String, String>();

        new PlanListTask(mode, params).execute();
    }

    /**
     * sjc_idx of the row picked in selectPlan, empty until then; it is the value sent as sjc_idx
     * to the payment screen.
     */
    private String selectedPlanIdx = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cloud_join, container, false);
        Bundle bundle = this.getArguments();

        // The fragment must be created with arguments holding cloud_idx, as
        // CloudListFragment.openItem does. Without a bundle, getArguments returns null and this
        // line throws.
        cloudIdx = bundle.getString("cloud_idx");

        scrollView = view.findViewById(R.id.scrollView);

        ((MainHomeActivity) this.getActivity()).getToolbarTitle().setText("클라우드 서비스");

        helpButton = view.findViewById(R.id.sc_help_bt);
        cloudList = view.findViewById(R.id.cloud_list);
        helpButton = view.findViewById(R.id.sc_help_bt);
        helpButton.setOnClickListener(this);
        option1Check = view.findViewById(R.id.sjc_r1);
        option2Check = view.findViewById(R.id.sjc_r2);
        option3Check = view.findViewById(R.id.sjc_r3);
        option4Check = view.findViewById(R.id.sjc_r4);
        option5Check = view.findViewById(R.id.sjc_r5);
        // All five boxes share one listener, onCheckedChanged, which makes them act as a
        // single-choice group.
        option1Check.setOnCheckedChangeListener(this);
        option2Check.setOnCheckedChangeListener(this);
        option3Check.setOnCheckedChangeListener(this);
        option4Check.setOnCheckedChangeListener(this);
        option5Check.setOnCheckedChangeListener(this);

        listButton = view.findViewById(R.id.listBt);
        joinButton = view.findViewById(R.id.joinBt);
        listButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);

        items = new ArrayList<AccountDetail>();
        adapter = new CloudPayAdapter(this, items);

        cloudList.setWillNotCacheDrawing(true);
        cloudList.setDrawingCacheEnabled(false);
        cloudList.setScrollingCacheEnabled(false);
        cloudList.setOnItemClickListener(itemClickListener);

        // The list sits inside scrollView. On each touch the scroll view is allowed to intercept
        // again, and returning false leaves the event to the list's normal handling.
        cloudList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                scrollView.requestDisallowInterceptTouchEvent(false);

                return false;
            }
        });


        cloudList.setAdapter(adapter);



        helpButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be MainHomeActivity, or both casts below fail. Registering as its back
        // handler routes the back key to handleBack.
        super.onAttach(context);
        ((MainHomeActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainHomeActivity) context).setBackPressHandler((MainHomeActivity.BackPressHandler) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Plan "1" forces the first discount option and disables the other four. Any other plan
     * re-enables those four but keeps the current checks. For example, picking plan "1" after
     * option 3 was checked leaves only option 1 checked, with options 2 to 5 greyed out.
     */
    public void selectPlan(int position) {
        selectedPlanIdx = items.get(position).getSjcIdx();
        if (selectedPlanIdx.equals("1")) {
            option1Check.setChecked(true);
            option2Check.setChecked(false);
            option3Check.setChecked(false);
            option4Check.setChecked(false);
            option5Check.setChecked(false);
        }

        // A local flag for setEnabled that hides the class field of the same name.
        boolean mode = true;
        if (selectedPlanIdx.equals("1")) {
            mode = false;
        } else {
            mode = true;
        }

        option2Check.setEnabled(mode);
        option3Check.setEnabled(mode);
        option4Check.setEnabled(mode);
        option5Check.setEnabled(mode);
    }

    @Override
    public void handleBack() {

        // Only the positive button navigates, replacing this screen with CloudListFragment in
        // content_frame. The negative button just closes the dialog and keeps the selections.
        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
        alertBox.setTitle("클라우드 서비스 가입 취소");
        alertBox.setMessage("클라우드 서비스 가입을 취소하시겠습니까?");
        alertBox.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CloudListFragment fragment = new CloudListFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        });
        alertBox.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertBox.show();

    }

    /**
     * Fetches the plan list off the main thread behind a non-cancelable progress dialog, then
     * appends the parsed plans to the shared items list. It is created and executed from onResume
     * on the main thread, where onPreExecute and onPostExecute can touch views.
     */
    private class PlanListTask extends AsyncTask<Void, Void, Void> {
        int mode = 0;
        private String url;
        private String response;
        private ProgressDialog pd;
        private HashMap<String, String> params = new HashMap<String, String>();

        PlanListTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            // Only mode 0 has a URL; any other mode leaves url null.
            switch (mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/cloud/cl_pd_list.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("잠시만 기다려주세요");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The result is stored in a field and read only in onPostExecute, after this method
            // returns.
            response = new HttpClient().request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);
            // The dialog is closed before parsing, so it also goes away when parsing fails.
            pd.dismiss();
            try {
                // Any failure below lands in the catch, such as a null response, a missing key or
                // a non-numeric price. Rows added before the failure stay in items and are shown
                // by the refresh there.
                JSONObject json = new JSONObject(response);
                JSONArray data = null;
                switch(mode){
                    case 0:
                        data = json.getJSONArray("svList");

                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = (JSONObject) data.get(i);

                            AccountDetail item = new AccountDetail();
                            item.setSjcIdx(obj.getString("sjc_idx"));//상품
                            item.setSaveDay(obj.getString("sjc_save_day"));//클라우드저장
                            item.setRecordType(obj.getString("sjc_rc_type"));//녹화
                            item.setSecFrame(obj.getString("sjc_sec_frame"));//VOD재생
                            int addedPrice = 0;
                            // Plan "1" gets fixed text instead of a price, so its sjc_price is
                            // never parsed.
                            if (obj.getString("sjc_idx").equals("1")) {
                                item.setPriceText("1년 무료 이벤트");
                            } else {
                                addedPrice = Integer.parseInt(obj.getString("sjc_price")); //상품가격
                                // Adds 10 percent, rounded half up, to the base price. For 12345
                                // the extra is round(1234.5) = 1235, giving 13580.
                                addedPrice = addedPrice + (int) Math.round(addedPrice * 0.1); //부가세 추가
                                item.setPriceText(addedPrice + "");

                            }
                            items.add(item);


                        }
                        // One refresh after the whole response is appended, rather than one per
                        // row.
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "상품 목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking a box unchecks the other four. Those unchecks call this method again with b
        // false, which changes nothing, so the calls do not cascade. Unchecking a box by hand
        // leaves no option selected.
        switch (compoundButton.getId()) {
            case R.id.sjc_r1:
                if (b) {
                    option2Check.setChecked(false);
                    option3Check.setChecked(false);
                    option4Check.setChecked(false);
                    option5Check.setChecked(false);
                }
                break;

            case R.id.sjc_r2:
                if (b) {
                    option1Check.setChecked(false);
                    option3Check.setChecked(false);
                    option4Check.setChecked(false);
                    option5Check.setChecked(false);
                }
                break;

            case R.id.sjc_r3:
                if (b) {
                    option1Check.setChecked(false);
                    option2Check.setChecked(false);
                    option4Check.setChecked(false);
                    option5Check.setChecked(false);
                }
                break;

            case R.id.sjc_r4:
                if (b) {
                    option1Check.setChecked(false);
                    option2Check.setChecked(false);
                    option3Check.setChecked(false);
                    option5Check.setChecked(false);
                }
                break;

            case R.id.sjc_r5:
                if (b) {
                    option1Check.setChecked(false);
                    option2Check.setChecked(false);
                    option3Check.setChecked(false);
                    option4Check.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Fragment fragmentChange = null;

        switch (id) {
            case R.id.listBt:
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
                alertBox.setTitle("클라우드 서비스 가입 취소");
                alertBox.setMessage("클라우드 서비스 가입을 취소하시겠습니까?");
                alertBox.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CloudListFragment fragment = new CloudListFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragment);
                        fragmentTransaction.commit();
                    }
                });
                alertBox.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertBox.show();
                break;

            case R.id.joinBt:
                if (selectedPlanIdx == "") {
                    Toast.makeText(getActivity(), "상품을 선택해주세요", Toast.LENGTH_SHORT).show();
                } else {
                    // Join continues only when a discount option is checked; otherwise a toast
                    // asks for one and the screen stays.
                    if (option1Check.isChecked() || option2Check.isChecked() || option3Check.isChecked() || option4Check.isChecked() || option5Check.isChecked()) {
                        String dcCode = "";
                        // The first checked box, tested in order 1 to 5, picks the code: 1 gives
                        // "10", 2 gives "15", 3 gives "20", 4 gives "30" and 5 gives "5". Since
                        // onCheckedChanged keeps one box checked, at most one branch applies.
                        if (option1Check.isChecked()) {
                            dcCode = "10";
                        } else if (option2Check.isChecked()) {
                            dcCode = "15";
                        } else if (option3Check.isChecked()) {
                            dcCode = "20";
                        } else if (option4Check.isChecked()) {
                            dcCode = "30";
                        } else if (option5Check.isChecked()) {
                            dcCode = "5";
                        }

                        // Arguments for the payment screen: the plan, the discount code, the
                        // cloud_idx received from the list screen and type "0".
                        Bundle send = new Bundle();
                        send.putString("sjc_idx", selectedPlanIdx);
                        send.putString("c_dc_idx", dcCode);
                        send.putString("cloud_idx", cloudIdx);
                        send.putString("type","0");
                        fragmentChange = new CloudCreditFragment();
                        fragmentChange.setArguments(send);

                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, fragmentChange);
                        fragmentTransaction.commit();
                    } else {
                        Toast.makeText(getActivity(), "약정할인을 선택해주세요", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.sc_help_bt:
                // Hands the guide PDF to whichever installed app views application/pdf content;
                // this fragment does not render it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://cloud-docs.example/resources/doc/cloud.pdf"), "application/pdf");
                startActivity(intent);
                break;
        }

    }

}
