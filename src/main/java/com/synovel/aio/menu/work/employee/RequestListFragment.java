/*
 * Shows a paged list of request rows fetched from the server. The list is refilled from the first
 * page each time the fragment resumes, and grows by ten rows whenever the user scrolls to the
 * bottom. onResume and the scroll listener both build the same parameter map and start a
 * WantListTask, whose onPostExecute parses the JSON rows into RequestItem objects, appends them to
 * the requests list and clears the loading flag. The offset, loading and totalCount fields are
 * shared by the scroll listener, the delayed page runnable and the task. Tapping a row opens a
 * detail screen whose result may open the request form.
 */
package com.synovel.aio.menu.work.employee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.EmployeeRequestAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.RequestItem;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HomeCallback so that, once onAttach registers it, the host activity hands back
 * presses to handleBack.
 */
public class RequestListFragment extends android.support.v4.app.Fragment
implements MainHomeActivity.HomeCallback {

    private ListView listView;
    private EmployeeRequestAdapter adapter;
    private List<RequestItem> requests;

    private RequestListCallback callback;

    public interface RequestListCallback {

    }

    /**
     * offset is the row offset of the most recently requested page: 0 for the first, then 10, 20
     * and so on, each step matching the fixed limit of 10 sent with every request.
     */
    private int offset = 0, pageSize = 10;
    /**
     * Bound to the main looper so the delayed runnable runs on the UI thread. It is kept as a
     * field so onResume can cancel a page that has not been requested yet.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper());
    /**
     * Row count the server reports in "cnt". The scroll listener stops asking for pages once the
     * list holds exactly this many rows.
     */
    private int totalCount = 0;

    public RequestListFragment() {}

    /**
     * Copies each field of the tapped row into extras and opens the detail screen with request
     * code 1, which onActivityResult matches. Any exception, such as a position outside the list,
     * is caught and only logged.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                Intent intent = new Intent(getActivity(), EmplReqViewActivity.class);
                intent.putExtra("wk_want_idx", requests.get(position).getWkWantIdx());
                intent.putExtra("want_st_dt", requests.get(position).getWantStDt());
                intent.putExtra("want_status", requests.get(position).getWantStatus());
                intent.putExtra("want_bigo", requests.get(position).getWantBigo());
                intent.putExtra("want_r_bigo", requests.get(position).getWantRBigo());
                intent.putExtra("use_yn", requests.get(position).getUseYn());
                intent.putExtra("mem_idx", requests.get(position).getMemIdx());
                intent.putExtra("mem_nm", requests.get(position).getMemName());
                intent.putExtra("wk_tm_day1", requests.get(position).getWkTmDay1());
                intent.putExtra("wk_tm_day2", requests.get(position).getWkTmDay2());
                intent.putExtra("wk_tm_day3", requests.get(position).getWkTmDay3());
                intent.putExtra("wk_tm_day4", requests.get(position).getWkTmDay4());
                intent.putExtra("wk_tm_day5", requests.get(position).getWkTmDay5());
                intent.putExtra("wk_tm_day6", requests.get(position).getWkTmDay6());
                intent.putExtra("wk_tm_day0", requests.get(position).getWkTmDay0());
                intent.putExtra("st_tm1", requests.get(position).getStTm1());
                intent.putExtra("ed_tm1", requests.get(position).getEdTm1());
                intent.putExtra("st_tm2", requests.get(position).getStTm2());
                intent.putExtra("ed_tm2", requests.get(position).getEdTm2());
                intent.putExtra("st_tm3", requests.get(position).getStTm3());
                intent.putExtra("ed_tm3", requests.get(position).getEdTm3());
                intent.putExtra("st_tm4", requests.get(position).getStTm4());
                intent.putExtra("ed_tm4", requests.get(position).getEdTm4());
                intent.putExtra("st_tm5", requests.get(position).getStTm5());
                intent.putExtra("ed_tm5", requests.get(position).getEdTm5());
                intent.putExtra("st_tm6", requests.get(position).getStTm6());
                intent.putExtra("ed_tm6", requests.get(position).getEdTm6());
                intent.putExtra("st_tm0", requests.get(position).getStTm0());
                intent.putExtra("ed_tm0", requests.get(position).getEdTm0());
                startActivityForResult(intent, 1);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Guards against overlapping page loads. It is set before the delayed fetch is posted and
     * cleared once the page has been parsed into the list or has failed.
     */
    private boolean loading = false;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // A page is requested only when the last row is visible, no load is running and the
            // row count differs from the server total. Example with cnt 25: at the bottom with 10
            // rows it loads offset 10, with 20 rows it loads offset 20, and with 25 rows it
            // requests nothing. The totalItemCount check keeps the empty list from triggering a
            // load before the first page arrives.
            if(totalItemCount > 0) {
                if(firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                    if(totalCount != totalItemCount) {
                        loadNextPage(totalItemCount);
                    }
                }
            }
        }
    };

    /**
     * Posts the fetch for the next page after 300 ms on the UI thread's Handler.
     */
    private void loadNextPage(int totalItemCount) {

        // Set right away, not inside the runnable, so scroll callbacks during the 300 ms delay
        // cannot post more pages.
        loading = true;

        Runnable r = new Runnable() {

            @Override
            public void run() {

                // offset advances only when the runnable really runs, so a page that onResume
                // cancels leaves offset unchanged.
                offset = offset + 10;

                HashMap<String,String> params = new HashMap<String, String>();
                params.put("mem_idx", UserSession.getInstance().getMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));
                params.put("rank_idx", UserSession.getInstance().getRankIdx());

                WantListTask listTask = new WantListTask(params);
                listTask.execute();
            }
        };
        pageHandler.postDelayed(r, 300);
    }

    // Clears the list and loads the first page again
    @Override
    public void onResume() {
        super.onResume();

        // Relies on onCreateView having created requests and adapter before this runs.
        if (requests.size() != 0) {
            requests.clear();
            adapter.notifyDataSetChanged();
        }
        // Reset so paging starts again from offset 0, even if an earlier load left loading set.
        // A page still waiting to be asked for is dropped.
        pageHandler.removeCallbacksAndMessages(null);
        loading = false;
        offset = 0;

        // Same parameters the page runnable sends, but the offset is 0, so the first ten rows come
        // back.
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("mem_idx", UserSession.getInstance().getMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));
        params.put("rank_idx", UserSession.getInstance().getRankIdx());

        WantListTask listTask = new WantListTask(params);
        listTask.execute();
    }

    // Builds the list view and its adapter
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_empl_req, container, false);

        listView = (ListView) rootView.findViewById(R.id.reqListview);
        requests = new ArrayList<RequestItem>();
        adapter = new EmployeeRequestAdapter(getActivity(), requests);

        listView.setOnScrollListener(scrollListener);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        // Resets paging for a freshly built view. onResume resets the same fields again before it
        // loads.
        loading = false;
        offset = 0;

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used when a row is tapped.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // data is null when the detail screen closes without a result. Only "re"
                    // reacts, by showing the new-request form.
                    if (data.getStringExtra("result").equals("re")) {
                        WantWorkFragment fragment = new WantWorkFragment();
                        fragment.show(getFragmentManager(), "show");
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a MainHomeActivity, or this cast throws ClassCastException.
        MainHomeActivity mainActivity = (MainHomeActivity) context;
        mainActivity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is not called and the plus action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The plus action opens the same request form as a "re" result from the detail screen.
            case R.id.action_plus:

                WantWorkFragment fragment = new WantWorkFragment();
                fragment.show(getFragmentManager(), "show");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void handleBack() {

        // Back swaps this fragment in content_frame for the attendance screen. The transaction is
        // not added to the back stack.
        EmployeeAttendanceFragment fragment = new EmployeeAttendanceFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs one page request. It shows a progress dialog that cannot be cancelled, makes the HTTP
     * call off the UI thread, then parses and appends the rows back on the UI thread.
     */
    private class WantListTask extends AsyncTask<Void, Void, Void> {

        private HashMap<String, String> params = new HashMap<String, String>();
        private ProgressDialog progressDialog;

        private String url = UrlBuilder.aioUrl("/m/present/want_list.work");

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the UI thread.
         */
        private String response;

        WantListTask(HashMap<String, String> params) {
            this.params = params;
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
        protected Void doInBackground(Void... voids) {

            HttpClient client = new HttpClient();
            response = client.request(url, 2, params);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed before parsing, so it closes even when the page fails.
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // Row count before this page, so a failure partway through removes exactly the rows
            // this page added. Example: with 20 rows, if the fourth new row fails, rows 21 to 23
            // are removed and 20 remain.
            int sizeBefore = requests.size();
            try {
                // A null or malformed response throws here and is caught below. The rows it added
                // are dropped, the offset steps back so the same page is asked for again, and
                // loading is cleared.
                JSONObject jsonObject = new JSONObject(response);

                JSONArray list = jsonObject.getJSONArray("wList");
                // get returns an Object, so toString followed by parseInt accepts cnt whether it
                // arrives as a JSON number or a string.
                totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                for (int i = 0; i < list.length(); i++) {

                    // Collects the names of the flagged weekdays into the display text.
                    String date = "";
                    JSONObject object = (JSONObject) list.get(i);

                    RequestItem item = new RequestItem();
                    item.setWkWantIdx(object.getString("wk_want_idx"));
                    item.setWantStDt(object.getString("want_st_dt").equals("null") ? "" : object.getString("want_st_dt"));

                    // A flag counts only when it holds its own day number. Example: wk_tm_day1 "1"
                    // and wk_tm_day3 "3" give the Monday and Wednesday names, each followed by a
                    // space. Sunday (day0) is checked last, so it always comes at the end.
                    if (object.getString("wk_tm_day1").equals("1")) { date = date + "월요일 "; }
                    if (object.getString("wk_tm_day2").equals("2")) { date = date + "화요일 "; }
                    if (object.getString("wk_tm_day3").equals("3")) { date = date + "수요일 "; }
                    if (object.getString("wk_tm_day4").equals("4")) { date = date + "목요일 "; }
                    if (object.getString("wk_tm_day5").equals("5")) { date = date + "금요일 "; }
                    if (object.getString("wk_tm_day6").equals("6")) { date = date + "토요일 "; }
                    if (object.getString("wk_tm_day0").equals("0")) { date = date + "일요일 "; }

                    // getString returns the text "null" for a JSON null, so these fields store an
                    // empty string instead.
                    item.setWkTmDay1(object.getString("wk_tm_day1").equals("null") ? "" : object.getString("wk_tm_day1"));
                    item.setWkTmDay2(object.getString("wk_tm_day2").equals("null") ? "" : object.getString("wk_tm_day2"));
                    item.setWkTmDay3(object.getString("wk_tm_day3").equals("null") ? "" : object.getString("wk_tm_day3"));
                    item.setWkTmDay4(object.getString("wk_tm_day4").equals("null") ? "" : object.getString("wk_tm_day4"));
                    item.setWkTmDay5(object.getString("wk_tm_day5").equals("null") ? "" : object.getString("wk_tm_day5"));
                    item.setWkTmDay6(object.getString("wk_tm_day6").equals("null") ? "" : object.getString("wk_tm_day6"));
                    item.setWkTmDay0(object.getString("wk_tm_day0").equals("null") ? "" : object.getString("wk_tm_day0"));
                    item.setStTm1(object.getString("st_tm1").equals("null") ? "" : object.getString("st_tm1"));
                    item.setStTm2(object.getString("st_tm2").equals("null") ? "" : object.getString("st_tm2"));
                    item.setStTm3(object.getString("st_tm3").equals("null") ? "" : object.getString("st_tm3"));
                    item.setStTm4(object.getString("st_tm4").equals("null") ? "" : object.getString("st_tm4"));
                    item.setStTm5(object.getString("st_tm5").equals("null") ? "" : object.getString("st_tm5"));
                    item.setStTm6(object.getString("st_tm6").equals("null") ? "" : object.getString("st_tm6"));
                    item.setStTm0(object.getString("st_tm0").equals("null") ? "" : object.getString("st_tm0"));
                    item.setEdTm1(object.getString("ed_tm1").equals("null") ? "" : object.getString("ed_tm1"));
                    item.setEdTm2(object.getString("ed_tm2").equals("null") ? "" : object.getString("ed_tm2"));
                    item.setEdTm3(object.getString("ed_tm3").equals("null") ? "" : object.getString("ed_tm3"));
                    item.setEdTm4(object.getString("ed_tm4").equals("null") ? "" : object.getString("ed_tm4"));
                    item.setEdTm5(object.getString("ed_tm5").equals("null") ? "" : object.getString("ed_tm5"));
                    item.setEdTm6(object.getString("ed_tm6").equals("null") ? "" : object.getString("ed_tm6"));
                    item.setEdTm0(object.getString("ed_tm0").equals("null") ? "" : object.getString("ed_tm0"));
                    item.setWorkDayText(date);
                    // use_yn, mem_idx and mem_nm are stored as returned, without the "null" to
                    // empty mapping.
                    item.setUseYn(object.getString("use_yn"));
                    item.setWantRBigo(object.getString("want_r_bigo").equals("null") ? "" : object.getString("want_r_bigo"));
                    item.setWantStatus(object.getString("want_status").equals("null") ? "" : object.getString("want_status"));
                    item.setWantBigo(object.getString("want_bigo").equals("null") ? "" : object.getString("want_bigo"));
                    item.setMemIdx(object.getString("mem_idx"));
                    item.setMemName(object.getString("mem_nm"));

                    requests.add(item);
                }

                // Notified once for the whole page rather than once per row.
                adapter.notifyDataSetChanged();
                loading = false;

            } catch(Exception e) {
                e.printStackTrace();
                while (requests.size() > sizeBefore) requests.remove(requests.size() - 1);
                offset = offset - 10;
                loading = false;
            }
        }
    }
}
