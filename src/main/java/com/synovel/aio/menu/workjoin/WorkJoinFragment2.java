/*
 * Lists six fixed plans of the attendance service with their prices and routes the user onward
 * from them. onCreateView fills items from the parallel labels and prices arrays and hands the
 * list and this fragment to WorkJoinAdapter; showItemDialog and openProductDetail take a row
 * position that indexes the same arrays. The help button swaps in WorkWebFragment. The join button
 * runs JoinCodeTask, which asks the server for an invitation for the member id and then either
 * opens InviteRegActivity or falls back to MemberJoinFragment for a company search. Back returns
 * to MainMenuFragment2.
 */
package com.synovel.aio.menu.workjoin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.InviteRegActivity;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.WorkJoinAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.PersonName;
import com.synovel.aio.model.UserSession;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WorkJoinFragment2 extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    private WorkJoinAdapter adapter;
    private List<PersonName> items;
    private ListView listView;
    private FButton helpButton ,joinButton;
    private TextView nameText;
    private final int mode = 0;
    private int startIndex = 0;
    private int pageSize = 10;
    private int count = 0;
    private boolean loaded = false;
    private final int initialOffset = 0;
    /**
     * labels and prices are parallel: index i of one pairs with index i of the other, so both must
     * keep the same length, since the row loop reads prices with the labels index.
     */
    private String[] labels = new String[]{"BASIC 1~10인", "PLUS 1~10인", "PLUS 11~50인", "PLUS 51인 이상", "Premium 1~10인", "Premium 11인 이상" };
    private String[] prices = new String[]{"0", "9,900", "33,000", "55,000", "14,300", "사용인원*1,430" };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        for (int index = 0; index < labels.length; index++) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_work_join, container, false);
        ((MainHomeActivity) getActivity()).getHomeActionBar().show();
        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("근태관리 서비스");
        listView = (ListView) v.findViewById(R.id.care_list);
        nameText = (TextView) v.findViewById(R.id.sc_nm_txt);
        helpButton = (FButton) v.findViewById(R.id.cl_help_bt);
        joinButton = (FButton) v.findViewById(R.id.cl_join_bt);
        helpButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        this.items = new ArrayList();
        this.adapter = new WorkJoinAdapter(this, this.items);
        this.listView.setWillNotCacheDrawing(true);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setAdapter(this.adapter);
        // One row per plan. The label goes into name and the price text into price, so
        // row 1 carries "PLUS 1~10인" and "9,900".
        for (int index = 0; index < labels.length; index++) {
            PersonName person = new PersonName();
            person.setName(labels[index]);
            person.setPrice(prices[index]);
            this.items.add(person);
        }
        this.adapter.notifyDataSetChanged();
        this.loaded = false;
        return v;
    }

    /**
     * Hides the action bar's title and registers this fragment as the back-press handler; the
     * context must be a MainHomeActivity or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainHomeActivity activity = (MainHomeActivity) context;
        activity.getHomeActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows WorkJoinDescFragment as a dialog, passing the row position as the string idx; setting
     * this fragment as target with request code 20000 gives the dialog a way back to it.
     */
    public void showItemDialog(int position) {
        FragmentManager fragmentManager = getFragmentManager();
        WorkJoinDescFragment workJoinDescFragment = new WorkJoinDescFragment();
        Bundle args = new Bundle();
        args.putString("idx", "" + position);
        workJoinDescFragment.setArguments(args);
        workJoinDescFragment.setTargetFragment(this, 20000);
        workJoinDescFragment.show(fragmentManager, "show");
    }

    /**
     * Opens the company step for the chosen plan with its position, label and price. E.g. position
     * 2 sends idx "2", pd_nm "PLUS 11~50인" and pd_pay "33,000". The replace is not added to the
     * back stack.
     */
    public void openProductDetail(int position) {
        android.support.v4.app.Fragment fragmentCompanyInfo = new WorkJoinCompanyFragment();
        FragmentManager fragmentManager = getFragmentManager();
        Bundle args = new Bundle();
        args.putString("idx", "" + position);
        args.putString("pd_nm", labels[position]);
        args.putString("pd_pay", prices[position]);
        fragmentCompanyInfo.setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragmentCompanyInfo);
        fragmentTransaction.commit();
    }

    /**
     * Back builds a fresh MainMenuFragment2 and replaces the content frame with it instead of
     * popping a back stack.
     */
    @Override
    public void handleBack() {
        MainMenuFragment2 mainMenuFragment2 = new MainMenuFragment2();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, mainMenuFragment2);
        fragmentTransaction.commit();
    }

    /**
     * Only the help and join buttons have cases; any other view id matches nothing and the click
     * does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_help_bt:
                android.support.v4.app.Fragment fragmentWebDesc = new WorkWebFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragmentWebDesc);
                fragmentTransaction.commit();
                break;
            case R.id.cl_join_bt:
                HashMap<String, String> params = new HashMap<>();
                params.put("m_mem_id", UserSession.getInstance().getMemId());
                // Mode 0 makes the task use the join code URL and take the invitation branch in
                // onResult.
                new JoinCodeTask(0, params).execute(new Void[0]);
                break;
        }
    }

    /**
     * Sends the params off the main thread, keeps the raw body in response and handles it on the
     * main thread in onResult. mode picks both the URL in the constructor and the branch in
     * onResult, and only 0 is set up in each; the raw AsyncTask type is bridged by casts to Void.
     */
    private class JoinCodeTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params = new HashMap();
        private int mode = 0;
        private String url;

        JoinCodeTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            if (mode == 0) {
                this.url = UrlBuilder.aioUrl("/m/mem/joinCode.work");
            }
        }

        protected Void requestInBackground(Void... voidArr) {
            HttpClient httpClient = new HttpClient();
            this.response = httpClient.request(this.url, 2, this.params);
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        protected void onResult(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes whether the reply is read or
            // fails.
            this.progressDialog.dismiss();
            try {
                JSONObject jSONObject = new JSONObject(this.response);
                // Only mode 0 acts on the reply; any other mode returns once the body has parsed.
                if (this.mode != 0) {
                    return;
                }
                // There is no invitation when result is "0" or mv is JSON null, which equals null
                // through JSONObject.NULL; the user then goes to MemberJoinFragment to search for
                // a company. With result "0", mv is not read; otherwise a missing mv throws and
                // lands in the catch.
                if (jSONObject.getString("result").equals("0") || jSONObject.get("mv").equals(null)) {
                    Toast.makeText(WorkJoinFragment2.this.getActivity(), "초대 내역이 없어 회사를 검색해 가입합니다.", Toast.LENGTH_SHORT).show();
                    android.support.v4.app.Fragment memberJoinFragment = new MemberJoinFragment();
                    FragmentManager fragmentManager = WorkJoinFragment2.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, (android.support.v4.app.Fragment) memberJoinFragment);
                    fragmentTransaction.commit();
                    return;
                }
                // With an invitation, mv is passed on as a string extra to InviteRegActivity.
                Intent intent = new Intent(WorkJoinFragment2.this.getActivity(), InviteRegActivity.class);
                intent.putExtra("mv", jSONObject.getString("mv"));
                WorkJoinFragment2.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(WorkJoinFragment2.this.getActivity(), "요청을 처리하지 못했습니다. 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
