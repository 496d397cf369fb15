/*
 * Lists the smart care service products from the same endpoint SmartCareJoinFragment2 uses, and
 * hands a row to SmartcareJoinDialog through e. Each onResume empties the shared services list and
 * starts PdServiceLoadTask. That task blocks the screen with a progress dialog, posts the request
 * on a worker thread, then on the UI thread turns svList entries into UserExtraInfo rows for
 * ProductActionAdapter. It skips index 6 and the final entry. The back key and the cancel button
 * both ask for confirmation before returning to SmartcareListFragment. The help icon opens a PDF
 * in an outside viewer.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapters.ProductActionAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserExtraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 스마트케어 서비스 상품 목록 화면
 */
public class SmartCarePdJoinFragment extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    /**
     * Shared by the adapter and the load task. The serviceIdx of each row is what e sends to the
     * join dialog.
     */
    private List<UserExtraInfo> services;
    private ImageView helpButton;
    private ListView careList;
    private ProductActionAdapter adapter;
    private ScrollView scrollView;

    /**
     * Selects the list URL in PdServiceLoadTask. Mode 0 is the only case there that sets one.
     */
    private final int loadMode = 0;
    private int page = 0;
    private int pageSize = 10;
    private int offset = 0;
    private boolean loaded = false;
    /**
     * Taken from the cdm_idx argument and passed to SmartcareJoinDialog by e.
     */
    private String cdmIdx = "";
    private String svrIdx = "";
    private String svrIdx2 = "";
    private Button cancelButton;

    @Override
    public void onResume() {
        super.onResume();
        // Emptying before each reload keeps a second resume from showing every product twice. The
        // immediate notify keeps the adapter in step with the now empty list.
        if(services.size() != 0) {
            services.clear();
            adapter.notifyDataSetChanged();
        }
        loaded = false;
        page = 0;

        // No request parameters are sent for the product list.
        HashMap<String, String> params = new HashMap<String, String>();
        new PdServiceLoadTask(loadMode, params).execute();
    }


    private AdapterView.OnItemClickListener itemClickBox = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    @Override
    public void onAttach(Context activity) {
        // The host has to be MainHomeActivity, otherwise the casts throw ClassCastException. The
        // back-press registration routes the activity's back key to onBackPressed here.
        super.onAttach(activity);
        ((MainHomeActivity) activity).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainHomeActivity) activity).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_smartcare_pd_join, container, false);
        // Arguments must have been set, or the next lines throw NullPointerException. Missing keys
        // make svrIdx or cdmIdx null, replacing their empty defaults.
        Bundle bundle = getArguments();
        svrIdx = bundle.getString("svr_idx");
        cdmIdx = bundle.getString("cdm_idx");
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("스마트케어 서비스");

        helpButton = (ImageView) view.findViewById(R.id.sc_help_bt);
        careList = (ListView) view.findViewById(R.id.care_list);
        helpButton = (ImageView) view.findViewById(R.id.sc_help_bt);
        helpButton.setOnClickListener(this);
        cancelButton  = (Button) view.findViewById(R.id.listBt);
        cancelButton.setOnClickListener(this);
        services = new ArrayList<>();
        // ProductActionAdapter gets this fragment and the same list object. New rows show up once
        // handleResult notifies it.
        adapter = new ProductActionAdapter(this, services);

        careList.setWillNotCacheDrawing(true);
        careList.setDrawingCacheEnabled(false);
        careList.setScrollingCacheEnabled(false);
        careList.setOnItemClickListener(itemClickBox);
        careList.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            // Disallow the touch request for parent scroll on touch of child view
            scrollView.requestDisallowInterceptTouchEvent(true);
            // Not consuming the event lets the ListView go on scrolling its own rows after the
            // ScrollView is told to stop intercepting.
            return false;
            }
        });
        careList.setAdapter(adapter);
        helpButton.setOnClickListener(this);
        return view;
    }

    public void d(int position){
        // Shows the description dialog for one row, with its position as a string. Request code
        // 20000 and this fragment as target let the dialog reach back.
        FragmentManager fm = getFragmentManager();
        SmartcareDescDialog descDialog = new SmartcareDescDialog();
        Bundle args = new Bundle();
        args.putString("position", ""+position);
        descDialog.setArguments(args);
        descDialog.setTargetFragment(this, 20000);
        descDialog.show(fm,"show");
    }

    /**
     * position must index an existing row or services.get throws. The svr_idx sent to the join
     * dialog is the value the load task stored in that row's serviceIdx field. Here type is "0"
     * and cdm_idx is passed on unchanged.
     */
    public void e(int position){
        FragmentManager fm = getFragmentManager();
        SmartcareJoinDialog joinDialog = new SmartcareJoinDialog();
        Bundle args = new Bundle();
        args.putString("svr_idx", services.get(position).getServiceIdx());
        args.putString("type", "0");
        args.putString("cdm_idx", cdmIdx);
        // The row position also travels as a string, as in d.
        args.putString("position", "" + position);
        joinDialog.setArguments(args);
        joinDialog.setTargetFragment(this, 20000);
        joinDialog.show(fm,"show");
    }

    @Override
    public void onBackPressed() {
        // Back here asks for the same confirmation as the cancel button, unlike
        // SmartCareJoinFragment2, which replaces the screen at once.
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("스마트케어 서비스 가입 취소");
        builder.setMessage("예제사 스마트케어 서비스 가입을 취소하시겠습니까?");
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming swaps the content frame for the list screen. The negative button only
                // closes the dialog.
                SmartcareListFragment listFragment = new SmartcareListFragment();
                FragmentTransaction fragmentActivity = getFragmentManager().beginTransaction();
                fragmentActivity.replace(R.id.content_frame, listFragment);
                fragmentActivity.commit();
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
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // Same confirm-then-replace flow as onBackPressed.
            case R.id.listBt:
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("스마트케어 서비스 가입 취소");
                builder.setMessage("예제사 스마트케어 서비스 가입을 취소하시겠습니까?");
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SmartcareListFragment listFragment = new SmartcareListFragment();
                        FragmentTransaction fragmentActivity = getFragmentManager().beginTransaction();
                        fragmentActivity.replace(R.id.content_frame, listFragment);
                        fragmentActivity.commit();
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
            case R.id.sc_help_bt:
                // Hands a PDF URI to whichever app handles application/pdf. startActivity throws
                // ActivityNotFoundException when no such app is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://docs.example/resources/doc/smartcare.pdf"), "application/pdf");
                startActivity(intent);
                break;
        }
    }

    /**
     * 서비스 리스트
     */
    private class PdServiceLoadTask extends AsyncTask<Void, Void, Void> {
        private String url;
        private ProgressDialog progressDialog;
        /**
         * Set by request on the worker thread and read by handleResult on the UI thread. AsyncTask
         * ensures the write is visible after doInBackground returns.
         */
        private String response;
        private HashMap<String, String> params = new HashMap<String, String>();
        int mode = 0;

        PdServiceLoadTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            // Only mode 0 gets a URL. Any other mode leaves url null.
            switch (this.mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/smartcare/cctv_pd_list.work");
                    break;

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so the screen stays blocked until
            // handleResult dismisses it. The dismiss comes before parsing, so a failed load also
            // releases the screen.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Reached only through doInBackground, so the network call stays off the UI thread. The
         * varargs are unused, and the constructor's map is what gets sent.
         */
        protected Void request(Void... params) {

            // Making a request to url and getting response
            HttpClient client = new HttpClient();
            response = client.send(url, 2, this.params);
            return null;
        }

        protected void handleResult(Void result) {
            // Invokes the base onPostExecute explicitly, since the override below calls this
            // method in its place.
            super.onPostExecute(result);

            progressDialog.dismiss();
            try {
                // A null response, a missing svList or a missing key in any entry throws. The
                // user is told the load failed, rows added before the failure stay, and the
                // adapter is notified.
                JSONObject jsonObject = new JSONObject(response);
                switch (mode) {
                    case 0:
                        JSONArray svLi = jsonObject.getJSONArray("svList");
                        // The bound stops one short of the array's end, so the last entry is never
                        // read, and index 6 is skipped as well. Example: 10 entries visit 0 to 8
                        // without 6, which gives 8 rows. An empty or single-entry array adds none.
                        for (int i = 0; i < svLi.length()-1; i++) {
                            if (i != 6) {
                            JSONObject smartCares = (JSONObject) svLi.get(i);
                            UserExtraInfo item = new UserExtraInfo();
                            // Indexes 1 and 2 map to fixed names, and any other index uses svr_nm.
                            // org.json returns the text null for a JSON null, which becomes an
                            // empty string here.
                            item.setServiceName(smartCares.getString("svr_idx").equals("1") ?
                                    "스마트케어 기본형" : smartCares.getString("svr_idx").equals("2") ?
                                    "스마트케어 베이직" : smartCares.getString("svr_nm").equals("null") ?
                                    "" : smartCares.getString("svr_nm"));
                            // This value is what e later reads back through getServiceIdx for the
                            // join dialog.
                            item.setServiceIdx(smartCares.getString("svr_idx").equals("null") ?
                                    "" : smartCares.getString("svr_idx"));
                            // The remaining fields use the same null-to-empty rule. A key that is
                            // absent throws and ends the loop early.
                            item.setServiceDesc(smartCares.getString("svr_desc").equals("null") ?
                                    "" : smartCares.getString("svr_desc"));
                            item.setServiceType(smartCares.getString("svr_type").equals("null") ?
                                    "" : smartCares.getString("svr_type"));
                            item.setServicePrice(smartCares.getString("svr_price").equals("null") ?
                                    "" : smartCares.getString("svr_price"));
                            services.add(item);
                            }
                        }
                        // One notify after the loop shows all the added rows together.
                        adapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                Toast.makeText(careList.getContext(), "서비스 목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keeps the request in request, which AsyncTask runs on its worker thread.
            return request(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Called on the UI thread, so handleResult can update the adapter and show toasts.
            handleResult(aVoid);
        }
    }
}
