/*
 * Shows the signed-in member's name, phone and birth date above a paged list of cloud service
 * records fetched from the server. onCreateView builds the shared items list and its adapter, and
 * starts a birth-date request. onResume clears the list and requests the first page. Scrolling to
 * the last row calls loadMore, which requests the next page. Each request runs in a DataLoader
 * task, which fetches JSON off the main thread, then appends AccountDetail rows and updates
 * totalCount, offset and loading. Back press is routed to handleBack through the host activity.
 */
package com.synovel.aio.menu.cloud;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.cloud.CloudAgentListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.AccountDetail;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudAgentFragment extends Fragment implements View.OnClickListener,MainHomeActivity.BackPressHandler {

    private ListView listView;

    private TextView nameView;
    private TextView phoneView;
    private TextView birthView;

    private CloudAgentListAdapter adapter;
    /**
     * The adapter is built over this same list, so every change to it must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private List<AccountDetail> items;


    /**
     * Both mode fields are constant variables, which is what lets DataLoader use them as switch
     * case labels.
     */
    private final int listMode = 0;
    private final int birthMode = 1;

    /**
     * offset is the first row index sent to the server, and it advances by pageSize per page. The
     * "limit" parameter is written as the literal "10", so it must be kept equal to pageSize by
     * hand.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Row count reported by the server's cnt field. onScroll stops paging once the list holds this
     * many rows.
     */
    private int totalCount = 0;

    private boolean loading = false;


    @Override
    public void onResume() {

        super.onResume();

        // Each time onResume() runs, the list is cleared and paging restarts from offset 0, so rows are
        // not appended twice. loading is reset in case an earlier page never finished.
        if(items.size() != 0){
            items.clear();
            adapter.notifyDataSetChanged();
        }

        loading = false;
        offset  = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
        params.put("limit",     "10");
        params.put("offset",    String.valueOf(offset));
        new DataLoader(listMode, params).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View result = inflater.inflate(R.layout.fragment_cloud_agent, container, false);

        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("클라우드 서비스");

        listView        = (ListView)result.findViewById(R.id.care_list);
        nameView        = (TextView)result.findViewById(R.id.cus_nm);
        birthView       = (TextView)result.findViewById(R.id.cus_birth);
        phoneView       = (TextView)result.findViewById(R.id.cus_hp);

        nameView.setText(UserSession.getInstance().getMemName());
        phoneView.setText(UserSession.getInstance().getMemTelnum());

        // Created here rather than in onResume, which relies on it being non-null; onCreateView
        // runs before onResume in the fragment lifecycle.
        items   = new ArrayList<>();

        adapter = new CloudAgentListAdapter(CloudAgentFragment.this, items);
        listView.setOnScrollListener(scrollListener);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        // The birth request sends m_mem_id, while the list requests send m_mem_idx.
        HashMap<String, String> params = new HashMap<>();
        params.put("m_mem_id", UserSession.getInstance().getMemId());
        new DataLoader(birthMode, params).execute();

        return result;
    }

    /**
     * For actionId 0, reads the sjc_idx of the row at rowNum, so rowNum must be a valid index into
     * items or get throws IndexOutOfBoundsException. Any other actionId does nothing.
     */
    public void onItemAction(int actionId, final int rowNum){

        switch (actionId){
            case 0:
                Bundle             call_bd = new Bundle();
                call_bd.putString ("sjc_idx",   items.get(rowNum).getSjcIdx());
                call_bd.putString ("type",      "0");

                break;
            case 1:
                break;
        }

    }

    /**
     * Opens a CloudViewFragment through this fragment's manager under the tag "show", passing
     * cloudIdx as the "cloud_idx" argument.
     */
    public void showCloudDialog(int callType, String cloudIdx){

        FragmentManager fm = getFragmentManager();
        CloudViewFragment test_popup = new CloudViewFragment();

        Bundle args = new Bundle();
        args.putString("cloud_idx", cloudIdx);
        test_popup.setArguments(args);
        // target this fragment with request code 20000
        test_popup.setTargetFragment(this, 20000);
        test_popup.show(fm, "show");
    }

    private void loadMore(int lastIndex) {
        // The flag is set before the 300 ms delay. onScroll keeps firing while the last row stays
        // visible, and this stops those calls from queuing extra loads. onPostExecute clears it
        // once a list page is parsed or its load fails.
        loading = true;
        // new Handler() binds to the calling thread's looper. onScroll runs on the main thread, so
        // the runnable does too, and AsyncTask.execute must be called from there.
        Runnable run = new Runnable() {
            @Override
            public void run() {

                // The offset advances only when the delayed request actually starts. Starting from
                // 0, successive loads ask for offsets 10, then 20, and so on.
                offset += pageSize;
                HashMap<String, String> params = new HashMap<>();
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("limit",     "10");
                params.put("offset",    String.valueOf(offset));
                new DataLoader(listMode, params).execute();
            }
        };
        new Handler().postDelayed(run, 300);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainHomeActivity; any other host throws
        // ClassCastException. The registration makes the activity forward back presses to
        // handleBack.
        MainHomeActivity activity = (MainHomeActivity)context;
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void handleBack() {

        // The menu fragment replaces this one in content_frame. No addToBackStack is called, so
        // back from the menu does not return here.
        MainMenuFragment2 mainNextFragment   = new MainMenuFragment2();

        FragmentManager fm = getFragmentManager();
        // Falls back to the activity's support manager when this fragment has no manager.
        if (null == fm) fm = getActivity().getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();


        ft.replace(R.id.content_frame, mainNextFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        }
    };

    /**
     * The adapter's row count and totalCount together decide when paging stops.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // load the next page once the last row is visible and more rows remain
            if( (totalItemCount > 0) && (firstVisibleItem + visibleItemCount) == totalItemCount ) {

                // Example: with cnt 23, pages bring the list to 10, then 20, then 23 rows. At 23
                // the count equals totalCount and no load starts. An empty result leaves one
                // placeholder row with totalCount set to 1, so paging stops at once.
                if (totalItemCount == totalCount || loading) {

                }else{
                    loadMore(totalItemCount);
                }
            }
        }
    };

    /**
     * Each instance performs one request. Its mode picks both the URL and how the response is
     * parsed.
     */
    private class DataLoader extends AsyncTask<Void, Void, Void>
    {
        private ProgressDialog dialog;
        private String result;
        private HashMap<String,String> params = new HashMap<>();
        private String url;
        int mode = 0;

        DataLoader(int mode, HashMap<String,String> params) {
            super();
            this.mode = mode;
            this.params= params;

            // A mode other than the two constants leaves url null.
            switch(this.mode) {
                case listMode: this.url = UrlBuilder.aioUrl("/m/cloud/cloud_list_all.work") ; break;
                case birthMode: this.url = UrlBuilder.aioUrl("/m/smartcare/getBirth.work") ; break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The response string is kept in the field because onPostExecute's parameter shadows
            // the name; that is why it is read as this.result.
            result = (new HttpClient()).request(url,2, this.params);
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            dialog = new ProgressDialog(CloudAgentFragment.this.getActivity());
            dialog.setMessage("잠시만 기다려주세요");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            dialog.dismiss();

            // Records the list size so the catch block can remove rows this page appended before a
            // parse error.
            int sizeBefore = CloudAgentFragment.this.items.size();
            try {
                JSONObject object = new JSONObject(this.result);
                switch (mode){
                    case listMode:
                        // This local shadows the fragment's items, which is why the row list is
                        // reached as CloudAgentFragment.this.items.
                        JSONArray items = object.getJSONArray("svList");
                        // Going through toString lets cnt arrive as a JSON number or a string. A
                        // non-numeric value throws NumberFormatException, which the catch block
                        // handles.
                        totalCount      = Integer.parseInt(object.get("cnt").toString());

                        if(totalCount == 0){
                            // With zero results, one placeholder row with member index "0" is
                            // shown instead of an empty list.
                            AccountDetail item = new AccountDetail();
                            item.setMemberIdx("0");
                            CloudAgentFragment.this.items.add(item);
                            totalCount  = 1;
                        }else{

                            for(int i =0; i < items.length(); i++){
                                JSONObject r= (JSONObject)items.get(i);
                                AccountDetail item = new AccountDetail();

                                // A JSON null reads back from getString as the text "null", which
                                // is stored as "". A missing key throws JSONException, and the
                                // catch block rolls back the whole page.
                                item.setMemberIdx(r.getString("m_mem_idx").equals("null")?"":r.getString("m_mem_idx"));
                                item.setMacAddr(r.getString("mac_addr").equals("null")?"":r.getString("mac_addr"));
                                item.setCloudIdx(r.getString("cloud_idx").equals("null")?"":r.getString("cloud_idx"));
                                item.setSerialNm(r.getString("serial_nm").equals("null")?"":r.getString("serial_nm"));
                                item.setRegDate(r.getString("reg_dt").equals("null")?"":r.getString("reg_dt"));
                                item.setSjcName(r.getString("sjc_nm").equals("null")?"":r.getString("sjc_nm"));
                                item.setSjcIdx(r.getString("sjc_idx").equals("null")?"":r.getString("sjc_idx"));
                                item.setStartDate(r.getString("c_st_dt").equals("null")?"":r.getString("c_st_dt"));
                                item.setEndDate(r.getString("c_ed_dt").equals("null")?"":r.getString("c_ed_dt"));
                                item.setCustomerZipCode(r.getString("c_cus_zipcd").equals("null")?"":r.getString("c_cus_zipcd"));
                                item.setStatus(r.getString("c_status").equals("null")?"":r.getString("c_status"));
                                item.setEndedDate(r.getString("c_end").equals("null")?"":r.getString("c_end"));
                                item.setHikModel(r.getString("hik_model").equals("null")?"":r.getString("hik_model"));

                                // drop any parenthesized suffix from the address
                                String rmv    = r.getString("c_cus_addr").equals("null") ? "" : r.getString("c_cus_addr");
                                if (rmv.indexOf("(") != -1) {
                                    // Everything before the first "(" is kept, including a
                                    // trailing space. For example, "A-ro 12 (B-dong)" becomes
                                    // "A-ro 12 ".
                                    rmv = rmv.substring(0, rmv.indexOf("("));
                                }

                                item.setCustomerAddress(rmv);
                                item.setCustomerAddressDetail(r.getString("c_cus_addr_etc").equals("null")?"":r.getString("c_cus_addr_etc"));
                                item.setCustomerName(r.getString("c_cus_nm").equals("null")?"":r.getString("c_cus_nm"));
                                item.setCustomerBirth(r.getString("c_cus_yymmdd").equals("null")?"":r.getString("c_cus_yymmdd"));
                                item.setCustomerPhone(r.getString("c_cus_hp").equals("null")?"":r.getString("c_cus_hp"));
                                item.setCustomerEmail(r.getString("c_cus_email").equals("null")?"":r.getString("c_cus_email"));

                                Log.e("sv", item.getCustomerEmail());

                                CloudAgentFragment.this.items.add(item);
                            }
                        }

                        // Notified once, after the loop, so the adapter sees the whole page at
                        // once.
                        adapter.notifyDataSetChanged();
                        loading = false;

                        break;
                    case birthMode:

                        // A missing cus_yymmdd key throws and is caught, leaving the view
                        // unchanged. A JSON null is skipped.
                        String birth = object.getString("cus_yymmdd");
                        if(!birth.equals("null")) CloudAgentFragment.this.birthView.setText(birth);

                        break;
                }
            }catch (Exception e) {
                e.printStackTrace();
                if (mode == listMode) {
                    // Drop the rows of the failed page, which the adapter was never told of, and step back,
                    // so the next scroll asks for the same page again.
                    while (CloudAgentFragment.this.items.size() > sizeBefore)
                        CloudAgentFragment.this.items.remove(CloudAgentFragment.this.items.size() - 1);
                    // Example: a failed page at offset 20 steps back to 10, so the next loadMore
                    // asks for 20 again. A failed first page leaves offset at 0.
                    if (offset > 0) offset -= pageSize;
                    loading = false;
                }
            }
        }
    }
}
