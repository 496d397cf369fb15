/*
 * Lists the signed-in member's smartcare subscriptions in a ListView, loading them ten rows at a
 * time from the list endpoint. Each onResume clears the rows, resets offset and loading, bumps
 * generation and requests the first page. Scrolling to the last row then calls loadMore, which
 * after a 300 ms delay advances offset by limit and requests the next page. Every
 * SmartcareListLoader records generation when it is created and drops its response if a later
 * onResume has moved it on, so an older request never adds rows to a fresh list. The help button,
 * back press and openDetail each replace the content frame with another fragment.
 */
package com.synovel.aio.menu.smartcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapters.SmartCareListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.UserExtraInfo;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartcareListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * Loader mode; 0 selects the list endpoint and its parsing branch.
     */
    private final int mode = 0;
    private ListView careList;
    /**
     * Rows shown by adapter; every change to this list is followed by notifyDataSetChanged.
     */
    private List<UserExtraInfo> items;
    private SmartCareListAdapter adapter;
    private TextView nameText;
    private ImageView helpButton;
    /**
     * Start index of the most recently requested page: advanced by limit in loadMore, reset in
     * onResume, stepped back when a page fails.
     */
    private int offset = 0;
    /**
     * Page size, matching the "limit" value sent with each request.
     */
    private int limit = 10;
    /**
     * Row count the server reports in "cnt"; paging stops once the list holds this many rows.
     */
    private int totalCount = 0;
    /**
     * True from loadMore until that page finishes, so repeated onScroll calls at the bottom do not
     * start a second request.
     */
    private boolean loading = false;
    /**
     * Incremented on each onResume; loaders and delayed loadMore runs compare it with their
     * captured copy to detect that the list was reset.
     */
    private int generation = 0;

    public SmartcareListFragment() {}


    /**
     * Schedules the next page. loading is set at once, before the 300 ms delay, so onScroll cannot
     * queue another run in the meantime. The Handler is created on the calling thread, which is
     * onScroll's UI thread, so the runnable and the loader it starts run there too.
     */
    private void loadMore(int total) {
        this.loading = true;
        final int gen = generation;
        Runnable r = new Runnable() {
            public void run() {
                // If onResume ran during the delay, the list was reset and offset already zeroed,
                // so the run is abandoned and cannot move the fresh offset; loading needs no
                // clearing because onResume cleared it.
                if (gen != generation) return;

                // For example, offset goes from 0 to 10 on the first scroll, then to 20 on the
                // next.
                offset = offset + limit;

                HashMap<String, String> params = new HashMap<>();

                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));

                new SmartcareListLoader(mode,params).execute();
            }
        };

        new Handler().postDelayed(
                r, 300);
    }
    /**
     * Runs on every return to the fragment, including the first after onCreateView, so items and
     * adapter already exist. Clearing the rows and then bumping generation makes any still-pending
     * loader discard its response, and the loader started below captures the new generation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(this.items.size() != 0) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }
        this.generation++;
        this.loading = false;
        this.offset = 0;

        HashMap<String, String> params = new HashMap<>();

        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(this.offset));

        new SmartcareListLoader(this.mode,params).execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The casts below require a MainHomeActivity host; they switch its chrome to the smartcare
        // state: action bar shown, navigation menu cleared, other section layouts hidden,
        // smartcare layout shown and toolbar title set.
        View root = inflater.inflate(R.layout.fragment_smartcare, container, false);

        ((MainHomeActivity) getActivity()).getSupportActionBar().show();
        ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity) getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl3Image().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getAsLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getSmartcareLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("스마트케어 서비스");

        careList =  (ListView) root.findViewById(R.id.care_list);
        nameText =  (TextView) root.findViewById(R.id.sc_nm_txt);
        helpButton =  (ImageView) root.findViewById(R.id.sc_help_bt);

        String name ="";

        // getMemName() must be non-null; the string "null" yields an empty header.
        if(UserSession.getInstance().getMemName().equals("null")) {
            name = "";
        }else {
            name = UserSession.getInstance().getMemName() + "님 가입된 스마트케어 상품";
        }

        this.nameText.setText(name);

        this.helpButton.setOnClickListener(this);

        // items is created here, and onResume relies on it existing; the adapter is given this
        // fragment along with the list.
        this.items = new ArrayList<>();
        this.adapter = new SmartCareListAdapter(this,this.items);

        // The scroll listener drives paging through loadMore.
        this.careList.setOnScrollListener(this.scrollListener);
        this.careList.setWillNotCacheDrawing(true);
        this.careList.setDrawingCacheEnabled(false);
        this.careList.setScrollingCacheEnabled(false);
        this.careList.setOnItemClickListener(this.itemClickListener);
        this.careList.setAdapter(this.adapter);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hides the default action bar title and makes this fragment the activity's back-press
        // handler.
        MainHomeActivity activity = ((MainHomeActivity) context);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sc_help_bt:
                // The help page replaces the list, and the transaction is not added to the back
                // stack.
                SmartCareWebFragment smartCareWebfragmnet = new SmartCareWebFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, smartCareWebfragmnet);
                transaction.commit();
                break;
            default:
                break;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads more only when rows exist, the last one is visible, no page is pending and the
            // list is still short of the server count. For example, with cnt 23, 10 rows loaded
            // and rows 6 to 9 visible, 6 + 4 = 10 requests the next page; after three pages, 23
            // rows equal totalCount and paging stops.
            if((totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) == totalItemCount) && (loading == false) && totalCount != totalItemCount) {
                loadMore(totalItemCount);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // A back press returns to the main menu by replacing the content frame.
        MainMenuFragment2 mainMenuFragment2 = new MainMenuFragment2();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, mainMenuFragment2);
        transaction.commit();
    }

    private class SmartcareListLoader extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> p = new HashMap<>();
        int mode = 0;
        private String result;
        private String aioApiUrl;
        /**
         * Captured when the loader is constructed, that is after onResume's increment or inside
         * the loadMore runnable.
         */
        private final int gen = generation;

        SmartcareListLoader(int mode, HashMap<String, String> p) {
            this.mode = mode;
            this.p = p;
            switch (mode) {
                case 0: {
                    // Any mode but 0 leaves aioApiUrl null.
                    this.aioApiUrl = UrlBuilder.aioUrl("/m/smartcare/cctv_list.work");
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog blocks input until onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient client = new HttpClient();
            // The raw response is kept for onPostExecute, which runs on the UI thread and may
            // touch items and adapter.
            this.result = client.request(aioApiUrl, 2, p);
            return null;

        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            // Dismissing before the generation check means a discarded response still clears the
            // dialog. A stale loader returns without touching items, offset or loading, which
            // onResume has already reset.
            progressDialog.dismiss();
            if (gen != generation) return;
            JSONObject jsonObject = null;
            // Row count before this page, the point the catch rolls back to.
            int sizeBefore = items.size();
            try {
                jsonObject = new JSONObject(result);
                switch (this.mode){
                    default: break;
                    case 0: {
                        JSONArray svList = jsonObject.getJSONArray("svList");
                        // A missing or non-numeric "cnt" throws into the catch, which drops the
                        // page so that the next scroll asks for it again.
                        totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                        // An empty result adds one placeholder row and sets totalCount to 1, so
                        // the single row matches the count and onScroll stops asking for pages;
                        // svList is not read in this case.
                        if(totalCount == 0) {
                            // placeholder row for an empty list
                            UserExtraInfo item = new UserExtraInfo();
                            item.setMemberIdx("0");
                            items.add(item);
                            totalCount = 1;
                        } else {
                            for (int i = 0; i < svList.length() ; i++) {
                                JSONObject obj = (JSONObject) svList.get(i);
                                UserExtraInfo item = new UserExtraInfo();

                                // Each field maps the JSON text "null" to an empty string; a
                                // missing key makes getString throw, which sends the whole page to
                                // the rollback in the catch.
                                item.setMemberIdx(obj.getString("m_mem_idx").equals("null") ? "" : obj.getString("m_mem_idx"));
                                item.setMacAddr(obj.getString("mac_addr").equals("null") ? "" : obj.getString("mac_addr"));
                                item.setCdmIdx(obj.getString("cdm_idx").equals("null") ? "" : obj.getString("cdm_idx"));
                                item.setSerialNm(obj.getString("serial_nm").equals("null") ? "" : obj.getString("serial_nm"));
                                item.setRegDate(obj.getString("reg_dt").equals("null") ? "" : obj.getString("reg_dt"));
                                item.setServiceName(obj.getString("svr_nm").equals("null") ? "" : obj.getString("svr_nm"));
                                item.setServiceIdx(obj.getString("svr_idx").equals("null") ? "" : obj.getString("svr_idx"));
                                item.setServiceOption(obj.getString("svr_op").equals("null") ? "" : obj.getString("svr_op"));
                                item.setHikModel(obj.getString("hik_model").equals("null") ? "" : obj.getString("hik_model"));
                                item.setServiceStartDate(obj.getString("svr_st_dt").equals("null") ? "" : obj.getString("svr_st_dt"));
                                item.setServiceEndDate(obj.getString("svr_ed_dt").equals("null") ? "" : obj.getString("svr_ed_dt"));
                                item.setServiceZipCode(obj.getString("svr_zipcd").equals("null") ? "" : obj.getString("svr_zipcd"));
                                // The service address is cut before its first "(", so "Main Road 5
                                // (Unit 2)" becomes "Main Road 5 " with the trailing space kept;
                                // an address without "(" is kept whole.
                                item.setServiceAddress(obj.getString("svr_addr").equals("null") ? "" : obj.getString("svr_addr").indexOf("(") != -1 ? obj.getString("svr_addr").substring(0,obj.getString("svr_addr").indexOf("(") ) : obj.getString("svr_addr"));
                                item.setServiceAddressDetail(obj.getString("svr_addr_etc").equals("null") ? "" : obj.getString("svr_addr_etc"));
                                item.setServiceMemberName(obj.getString("svr_mem_nm").equals("null") ? "" : obj.getString("svr_mem_nm"));
                                item.setServiceMemberBirth(obj.getString("svr_mem_birth").equals("null") ? "" : obj.getString("svr_mem_birth"));
                                item.setServiceMemberTelNum(obj.getString("svr_mem_telnum").equals("null") ? "" : obj.getString("svr_mem_telnum"));
                                item.setServiceMemberEmail(obj.getString("svr_mem_email").equals("null") ? "" : obj.getString("svr_mem_email"));
                                items.add(item);
                            }
                        }

                        // Rows are appended, not replaced, so pages accumulate; loading is cleared
                        // only after they are shown.
                        adapter.notifyDataSetChanged();
                        loading = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page and step back, so it is asked for again on
                // the next scroll.
                while (items.size() > sizeBefore) items.remove(items.size() - 1);
                // For example, a failed second page had moved offset from 0 to 10, so it goes back
                // to 0 and the next loadMore asks for 10 again; at offset 0 nothing changes.
                if (offset >= limit) offset -= limit;
                loading = false;
            }

        }

    }

    /**
     * position picks the detail screen (0 to 2), and id indexes items for the row whose cdm_idx is
     * passed as the "cdm_idx" argument. Any other position returns without navigating, and an id
     * outside items throws IndexOutOfBoundsException.
     */
    public void openDetail(int position, int id){
        Fragment fragment;

        switch (position){
            case 0:
                Bundle serverSessionBundle  = new Bundle();
                serverSessionBundle .putString("cdm_idx", items.get(id).getCdmIdx());
                fragment = new SmartCarePdJoinFragment();
                fragment.setArguments(serverSessionBundle);
                break;
            case 1:
                Bundle serverSessionBundle2  = new Bundle();
                serverSessionBundle2 .putString("cdm_idx", items.get(id).getCdmIdx());
                fragment = new SmartCareJoinFragment2();
                fragment.setArguments(serverSessionBundle2);
                break;
            case 2:
                Bundle serverSessionBundle3  = new Bundle();
                serverSessionBundle3 .putString("cdm_idx", items.get(id).getCdmIdx());
                fragment = new SmartCareJoinFragment3();
                fragment.setArguments(serverSessionBundle3);
                break;
            default:
                return;
        }

        // The detail fragment replaces the list, and the transaction is not added to the back
        // stack.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }


}
