/*
 * Shows the signed-in customer's name, phone and birth date above a paged list of smartcare
 * service rows loaded from the server. onCreateView builds the list and adapter over the agents
 * list and asks for the birth date. onResume clears the list and asks for the first page, and the
 * scroll listener asks for later pages through loadNextPage until the list holds as many rows as
 * the server's count. Each request runs in AgentListTask, which shows a blocking progress dialog,
 * sends its parameters in the background and, on the UI thread, parses the JSON into agents and
 * updates offset, totalCount and loading. Back presses and row taps replace the content frame with
 * another fragment.
 */
package com.synovel.aio.menu.smartcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapters.SmartCareAgentAdapter;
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

public class SmartcareAgentFragment extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    private TextView customerNameText;
    private TextView customerBirthText;
    private TextView customerPhoneText;
    private ListView careList;
    private SmartCareAgentAdapter agentAdapter;
    /**
     * Rows shown by the list; the same instance is handed to SmartCareAgentAdapter, so rows are
     * added and removed in place and the adapter must be notified after each change.
     */
    private List<UserExtraInfo> agents;
    private final int listType = 0;
    private final int detailType = 1;
    /**
     * Offset of the last page asked for; it moves in steps of 10 to match the fixed limit, so
     * pages are requested at 0, 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * Runs the delayed page requests on the UI thread; onResume removes whatever is still waiting
     * on it.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper());
    private int pageSize = 10;
    /**
     * Row count the server reports as cnt; the scroll listener stops asking for pages once the
     * list holds this many rows.
     */
    private int totalCount = 0;
    /**
     * Keeps the scroll listener from scheduling another page while one is scheduled or in flight.
     */
    private boolean loading = false;

    public SmartcareAgentFragment() {
    }

    /**
     * Schedules the next page 300 ms later; offset only moves forward by 10 when the runnable
     * actually runs, so a runnable removed in onResume leaves offset untouched.
     */
    private void loadNextPage(int totalItems) {
        // Set before the 300 ms delay so that scroll events during the delay and the request do
        // not queue another page. It is cleared once a list response has been handled.
        this.loading = true;
        Runnable r = new Runnable() {
            public void run() {
                SmartcareAgentFragment.this.offset = SmartcareAgentFragment.this.offset + 10;
                HashMap params = new HashMap();
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(SmartcareAgentFragment.this.offset));
                (new SmartcareAgentFragment.AgentListTask(0, params)).execute(new Void[0]);
            }
        };
        // The Handler posts to the UI thread, so the task is started from the UI thread as
        // AsyncTask requires.
        pageHandler.postDelayed(r, 300L);
    }

    /**
     * Runs after onCreateView, so agents and agentAdapter already exist here; every return to this
     * fragment reloads the list from offset 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starting over from the first page: old rows are dropped so they are not shown twice, and
        // the offset and loading flag are reset, and a page still waiting to be asked for is
        // dropped.
        pageHandler.removeCallbacksAndMessages(null);
        if(this.agents.size() != 0) {
            this.agents.clear();
            this.agentAdapter.notifyDataSetChanged();
        }

        this.loading = false;
        this.offset = 0;
        HashMap params = new HashMap();
        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(this.offset));
        (new SmartcareAgentFragment.AgentListTask(0, params)).execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smartcare_agent, container, false);
        ((MainHomeActivity)this.getActivity()).getToolbarTitle().setText("스마트케어 관리");
        this.careList = (ListView)rootView.findViewById(R.id.care_list);
        this.customerNameText = (TextView)rootView.findViewById(R.id.cus_nm);
        this.customerBirthText = (TextView)rootView.findViewById(R.id.cus_birth);
        this.customerPhoneText = (TextView)rootView.findViewById(R.id.cus_hp);
        this.customerNameText.setText(UserSession.getInstance().getMemName());
        this.customerPhoneText.setText(UserSession.getInstance().getMemTelnum());
        // A fresh list and adapter are made each time the view is built; onResume fills them.
        this.agents = new ArrayList();
        this.agentAdapter = new SmartCareAgentAdapter(this, this.agents);
        this.careList.setOnScrollListener(this.scrollListener);
        this.careList.setWillNotCacheDrawing(true);
        this.careList.setDrawingCacheEnabled(false);
        this.careList.setScrollingCacheEnabled(false);
        this.careList.setOnItemClickListener(this.itemClickListener);
        this.careList.setAdapter(this.agentAdapter);
        // Separate request keyed by m_mem_id rather than m_mem_idx; its response only fills the
        // birth date text.
        HashMap params = new HashMap();
        params.put("m_mem_id", UserSession.getInstance().getMemId());
        (new SmartcareAgentFragment.AgentListTask(1, params)).execute(new Void[0]);
        return rootView;
    }

    public void onClick(View view) {
        view.getId();
    }

    /**
     * When rowType is 0, replaces this fragment with SmartCarePdJoinFragment for the row at
     * position idx, passing that row's cdm_idx and type "0"; other row types do nothing. idx must
     * be a valid index into agents.
     */
    public void openRow(int rowType, int idx) {
        Bundle args;
        FragmentTransaction transaction;
        switch(rowType) {
            case 0:
                args = new Bundle();
                args.putString("cdm_idx", ((UserExtraInfo)this.agents.get(idx)).getCdmIdx());
                args.putString("type", "0");
                SmartCarePdJoinFragment next = new SmartCarePdJoinFragment();
                next.setArguments(args);
                transaction = this.getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, next);
                transaction.commit();
            case 1:
            default:
        }
    }

    /**
     * Shows CctvViewDialog for the given cdm_idx; making this fragment its target with request
     * code 20000 lets the dialog reach back to it.
     */
    public void showServiceDialog(int serviceType, String cdmIdx) {
        android.support.v4.app.FragmentManager manager = this.getFragmentManager();
        CctvViewDialog dialog = new CctvViewDialog();
        Bundle args = new Bundle();
        args.putString("cdm_idx", cdmIdx);
        dialog.setArguments(args);
        dialog.setTargetFragment(this, 20000);
        dialog.show(manager, "show");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to any other activity; registering as back
        // press handler routes the activity's back button to handleBack.
        MainHomeActivity mainHomeActivity = (MainHomeActivity)context;
        mainHomeActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mainHomeActivity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleBack() {
        MainMenuFragment2 exitFragment = new MainMenuFragment2();
        if(this.getFragmentManager() != null) {
            FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, exitFragment);
            transaction.commit();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItemPosition, int visibleItemCount, int totalItemCount) {
            // Load the next page once the last row is visible and not everything has been loaded yet
            if(totalItemCount > 0) {
                // Example: first visible 5, 5 visible, 10 rows gives lastItem 10, the last row;
                // with totalCount 23 a page is requested, and once the list reaches 23 rows
                // lastItem equals totalCount and paging stops.
                int lastItem = firstVisibleItemPosition + visibleItemCount;
                if(lastItem == totalItemCount && !SmartcareAgentFragment.this.loading && SmartcareAgentFragment.this.totalCount != lastItem) {
                    SmartcareAgentFragment.this.loadNextPage(totalItemCount);
                }
            }

        }
    };

    /**
     * Runs one server request: requestType 0 fetches a page of list rows, 1 fetches the customer's
     * birth date. The request is sent from doInBackground and the response is handled in
     * onPostExecute on the UI thread.
     */
    private class AgentListTask extends AsyncTask {
        int requestType;
        private String url;
        private HashMap<String, String> params;
        private String response;
        private ProgressDialog progress;

        AgentListTask(int requestType, HashMap<String, String> params) {
            this.requestType = 0;
            this.params = new HashMap();
            this.requestType = requestType;
            this.params = params;
            String path;
            switch(requestType) {
                case 0:
                    path = "/m/smartcare/cctv_list_all.work";
                    break;
                case 1:
                    path = "/m/smartcare/getBirth.work";
                    break;
                // Any other type returns here and leaves url unset.
                default:
                    return;
            }

            this.url = UrlBuilder.aioUrl(path);
        }

        protected Void fetch(Void... params) {
            HttpClient client = new HttpClient();
            // The raw response text is kept for handleResponse, where a failed parse falls into
            // its catch block.
            this.response = client.request(this.url, 2, this.params);
            return null;
        }

        protected void handleResponse(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog goes away even when the response cannot be
            // read.
            this.progress.dismiss();

            // Row count before this response, used to undo a partly added page on error.
            int sizeBefore = SmartcareAgentFragment.this.agents.size();
            try {
                JSONObject json = new JSONObject(this.response);
                switch(this.requestType) {
                    case 0:
                        JSONArray ownerInfo = json.getJSONArray("svList");
                        // cnt is read through toString, so a numeric or a string value both parse.
                        SmartcareAgentFragment.this.totalCount = Integer.parseInt(json.get("cnt").toString());
                        JSONObject agentItem;
                        UserExtraInfo item;
                        if(SmartcareAgentFragment.this.totalCount == 0) {
                            // Placeholder row so the list shows an empty state
                            item = new UserExtraInfo();
                            // The placeholder only carries "0" in the field that real rows fill
                            // from m_mem_idx.
                            item.setMemberIdx("0");
                            SmartcareAgentFragment.this.agents.add(item);
                            // Setting totalCount to 1 makes it equal the single placeholder row,
                            // so the scroll listener asks for no further pages.
                            SmartcareAgentFragment.this.totalCount = 1;
                        } else {
                            // The server sends the text "null" for missing values
                            for(int index = 0; index < ownerInfo.length(); ++index) {
                                agentItem = (JSONObject)ownerInfo.get(index);
                                item = new UserExtraInfo();
                                item.setMemberIdx(agentItem.getString("m_mem_idx").equals("null")?"":agentItem.getString("m_mem_idx"));
                                item.setMacAddr(agentItem.getString("mac_addr").equals("null")?"":agentItem.getString("mac_addr"));
                                item.setCdmIdx(agentItem.getString("cdm_idx").equals("null")?"":agentItem.getString("cdm_idx"));
                                item.setSerialNm(agentItem.getString("serial_nm").equals("null")?"":agentItem.getString("serial_nm"));
                                item.setServiceOption(agentItem.getString("svr_op").equals("null")?"":agentItem.getString("svr_op"));
                                item.setRegDate(agentItem.getString("reg_dt").equals("null")?"":agentItem.getString("reg_dt"));
                                item.setServiceName(agentItem.getString("svr_nm").equals("null")?"":agentItem.getString("svr_nm"));
                                item.setServiceIdx(agentItem.getString("svr_idx").equals("null")?"":agentItem.getString("svr_idx"));
                                item.setServiceStartDate(agentItem.getString("svr_st_dt").equals("null")?"":agentItem.getString("svr_st_dt"));
                                item.setServiceEndDate(agentItem.getString("svr_ed_dt").equals("null")?"":agentItem.getString("svr_ed_dt"));
                                item.setServiceZipCode(agentItem.getString("svr_zipcd").equals("null")?"":agentItem.getString("svr_zipcd"));
                                item.setServiceStatus(agentItem.getString("svr_status").equals("null")?"":agentItem.getString("svr_status"));
                                item.setServiceEndedDate(agentItem.getString("svr_end").equals("null")?"":agentItem.getString("svr_end"));
                                item.setHikModel(agentItem.getString("hik_model").equals("null")?"":agentItem.getString("hik_model"));
                                // Address without the part in parentheses
                                String nick = "";
                                if(!agentItem.getString("svr_addr").equals("null")) {
                                    // Example: an svr_addr of "12 Main St (Apt 3)" gives "12 Main
                                    // St ", keeping the space before the parenthesis; without a
                                    // "(" the whole address is used.
                                    nick = agentItem.getString("svr_addr").indexOf("(") != -1?agentItem.getString("svr_addr").substring(0, agentItem.getString("svr_addr").indexOf("(")):agentItem.getString("svr_addr");
                                }

                                item.setServiceAddress(nick);
                                item.setServiceAddressDetail(agentItem.getString("svr_addr_etc").equals("null")?"":agentItem.getString("svr_addr_etc"));
                                item.setServiceMemberName(agentItem.getString("svr_mem_nm").equals("null")?"":agentItem.getString("svr_mem_nm"));
                                item.setServiceMemberBirth(agentItem.getString("svr_mem_birth").equals("null")?"":agentItem.getString("svr_mem_birth"));
                                item.setServiceMemberTelNum(agentItem.getString("svr_mem_telnum").equals("null")?"":agentItem.getString("svr_mem_telnum"));
                                item.setServiceMemberEmail(agentItem.getString("svr_mem_email").equals("null")?"":agentItem.getString("svr_mem_email"));
                                SmartcareAgentFragment.this.agents.add(item);
                            }
                        }

                        SmartcareAgentFragment.this.agentAdapter.notifyDataSetChanged();
                        SmartcareAgentFragment.this.loading = false;
                        break;
                    case 1:
                        String birth = json.getString("cus_yymmdd");
                        // A "null" birth date leaves whatever the text view already shows.
                        if(!birth.equals("null")) {
                            SmartcareAgentFragment.this.customerBirthText.setText(birth);
                        }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if(this.requestType == 0) {
                    // Drop the rows of the failed page, which the adapter was never told of, and step back,
                    // so the next scroll asks for the same page again.
                    while (SmartcareAgentFragment.this.agents.size() > sizeBefore)
                        SmartcareAgentFragment.this.agents.remove(SmartcareAgentFragment.this.agents.size() - 1);
                    // Example: at offset 20 it steps back to 10; on the first page, at 0, it stays
                    // 0 and never goes negative.
                    if (SmartcareAgentFragment.this.offset >= 10)
                        SmartcareAgentFragment.this.offset -= 10;
                    SmartcareAgentFragment.this.loading = false;
                }
            }

        }

        /**
         * Runs on the UI thread before each request; the dialog cannot be cancelled, so the screen
         * stays blocked until handleResponse dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = new ProgressDialog(SmartcareAgentFragment.this.getActivity());
            this.progress.setMessage("잠시만 기다려주세요");
            this.progress.setCancelable(false);
            this.progress.show();
        }

        /**
         * Bridges the raw AsyncTask signature to the typed fetch method.
         */
        protected Object doInBackground(Object[] params) {
            return this.fetch((Void[])params);
        }

        /**
         * Bridges the raw AsyncTask signature to handleResponse.
         */
        protected void onPostExecute(Object result) {
            this.handleResponse((Void)result);
        }
    }
}
