/*
 * Shows a paged list of vacation request rows that is reloaded from the first page on each resume
 * and grows by ten rows when the user scrolls to the bottom. Scroll and resume both start a
 * VacListTask, whose onPostExecute parses the "vvList" array into VacationItem objects, appends
 * them to items and clears loading. A loadGeneration counter is bumped in onResume and captured by
 * both the delayed page runnable and each task. Any runnable or task begun before the latest
 * resume then drops its work. Tapping a row opens a detail screen, and its "re" result opens the
 * vacation request form.
 */
package com.synovel.aio.menu.work.employee;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.synovel.aio.adapter.EmployeeVacationAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.VacationItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VacationListFragment extends android.support.v4.app.Fragment
implements MainHomeActivity.HomeCallback {

    /**
     * offset is the row offset of the last requested page (0, 10, 20 and so on), matching the
     * fixed limit of 10 sent with every request.
     */
    private int offset = 0, pageSize = 10;
    /**
     * Server row count from "cnt". Paging stops once items holds exactly this many rows.
     */
    private int totalCount = 0;

    private ListView listView;
    private EmployeeVacationAdapter adapter;
    private List<VacationItem> items;

    private VacationListCallback callback;

    public interface VacationListCallback {

    }

    public VacationListFragment() {}

    /**
     * Copies the tapped row's fields into extras and opens the detail screen with request code 1,
     * which onActivityResult matches. Exceptions are only logged.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                Intent intent = new Intent(getActivity(), EmplVacViewActivity.class);
                intent.putExtra("vac_idx", items.get(position).getVacIdx());
                intent.putExtra("v_want_idx", items.get(position).getVWantIdx());
                intent.putExtra("vac_nm", items.get(position).getVacNm());
                intent.putExtra("v_want_st_dt", items.get(position).getVWantStDt());
                intent.putExtra("v_want_ed_dt", items.get(position).getVWantEdDt());
                intent.putExtra("v_want_status", items.get(position).getVWantStatus());
                intent.putExtra("v_want_bigo", items.get(position).getVWantBigo());
                intent.putExtra("vac_tp", items.get(position).getVacTp());
                intent.putExtra("vac_year_yn", items.get(position).getVacYearYn());
                intent.putExtra("mem_nm", items.get(position).getMemNm());
                intent.putExtra("use_yn", items.get(position).getUseYn());
                intent.putExtra("v_want_r_bigo", items.get(position).getVWantRBigo());
                startActivityForResult(intent, 1);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Blocks overlapping loads. It is set before the delayed fetch and cleared once a page request
     * finishes.
     */
    private boolean loading = false;
    // Bumped on every refresh so loads started before it are dropped.
    private int loadGeneration = 0;
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // A page is requested only at the bottom of the list, when no load is running and the
            // row count differs from cnt. Example with cnt 15: at 10 rows it loads offset 10, and
            // at 15 rows it stops.
            if(totalItemCount > 0) {
                if(firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                    if(totalCount != totalItemCount) {
                        loadNextPage(totalItemCount);
                    }
                }
            }
        }
    };

    private void loadNextPage(int totalItemCount) {

        // Set before the delay, so scroll callbacks during the 300 ms wait post nothing more.
        loading = true;
        // Captures the generation current when the page was asked for, so a later onResume can
        // invalidate it.
        final int generation = loadGeneration;

        // A new Handler is made per call on the UI thread, where onScroll runs, so the runnable
        // runs there too. No reference to it is kept, so it cannot be cancelled, and the
        // generation check stands in for cancelling.
        Handler handler = new Handler();
        Runnable r = new Runnable() {

            @Override
            public void run() {

                // A runnable posted before a resume returns without touching offset, so the
                // freshly reset paging is not shifted.
                if (generation != loadGeneration) return;

                offset = offset + 10;

                HashMap<String,String> params = new HashMap<String, String>();
                params.put("mem_idx", UserSession.getInstance().getMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));
                params.put("rank_idx", UserSession.getInstance().getRankIdx());

                VacListTask listTask = new VacListTask(params);
                listTask.execute();
            }
        };
        handler.postDelayed(r, 300);
    }

    // Clears the list and loads the first page again
    @Override
    public void onResume() {
        super.onResume();

        if (items.size() != 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        loading = false;
        offset = 0;
        // Invalidates both pending runnables and in-flight tasks started before this resume.
        loadGeneration++;

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("mem_idx", UserSession.getInstance().getMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));
        params.put("rank_idx", UserSession.getInstance().getRankIdx());

        VacListTask listTask = new VacListTask(params);
        listTask.execute();
    }

    // Builds the list view and its adapter
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_empl_vac, container, false);

        listView = (ListView) rootView.findViewById(R.id.vacListview);
        items = new ArrayList<VacationItem>();
        adapter = new EmployeeVacationAdapter(getActivity(), items);

        listView.setOnScrollListener(scrollListener);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);

        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used when a row is tapped.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // data is null when the detail screen closes without a result. Only "re" opens
                    // the vacation request form.
                    if (data.getStringExtra("result").equals("re")) {
                        VacationRequestFragment fragment = new VacationRequestFragment();
                        fragment.show(getFragmentManager(), "show");
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a MainHomeActivity, or this cast throws ClassCastException. Registering
        // routes back presses to handleBack.
        MainHomeActivity mainActivity = (MainHomeActivity) context;
        mainActivity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called and the plus action to appear.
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

            case R.id.action_plus:

                // Opens the same request form as a "re" result from the detail screen.
                VacationRequestFragment fragment = new VacationRequestFragment();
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

        // Back swaps this fragment in content_frame for the attendance screen, and the transaction
        // is not added to the back stack.
        EmployeeAttendanceFragment fragment = new EmployeeAttendanceFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Runs one page request: a progress dialog that cannot be cancelled, the HTTP call off the UI
     * thread, then parsing and appending on the UI thread.
     */
    private class VacListTask extends AsyncTask<Void, Void, Void> {

        private HashMap<String, String> params = new HashMap<String, String>();
        private ProgressDialog progressDialog;

        private String url = UrlBuilder.aioUrl("/m/present/vac_list.work");

        private String response;
        /**
         * The field initializer runs when the task is constructed, so it records the generation at
         * the moment the request was started.
         */
        private final int generation = loadGeneration;

        VacListTask(HashMap<String, String> params) {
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

            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // Placed after the dismiss so a stale task still closes its own dialog. It leaves
            // items, totalCount and loading to the newer load.
            if (generation != loadGeneration) return;

            // Lets a failure partway through remove only this page's rows. Example: with 10 rows,
            // if the third new row fails, rows 11 and 12 are removed.
            int sizeBefore = items.size();
            try {
                // A null or malformed response is caught below. Nothing is added and loading is
                // cleared.
                JSONObject jsonObject = new JSONObject(response);

                JSONArray list = jsonObject.getJSONArray("vvList");
                // Accepts cnt as either a JSON number or a string, because get returns an Object
                // that is passed through toString.
                totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                for (int i = 0; i < list.length(); i++) {

                    JSONObject object = (JSONObject) list.get(i);
                    VacationItem item = new VacationItem();
                    // Each field maps the "null" text that getString gives for a JSON null to an
                    // empty string.
                    item.setVacIdx(object.getString("vac_idx").equals("null") ? "" : object.getString("vac_idx"));
                    item.setVWantIdx(object.getString("v_want_idx").equals("null") ? "" : object.getString("v_want_idx"));
                    item.setVacNm(object.getString("vac_nm").equals("null") ? "" : object.getString("vac_nm"));
                    item.setVWantStDt(object.getString("v_want_st_dt").equals("null") ? "" : object.getString("v_want_st_dt"));
                    item.setVWantEdDt(object.getString("v_want_ed_dt").equals("null") ? "" : object.getString("v_want_ed_dt"));
                    item.setVWantStatus(object.getString("v_want_status").equals("null") ? "" : object.getString("v_want_status"));
                    item.setVWantBigo(object.getString("v_want_bigo").equals("null") ? "" : object.getString("v_want_bigo"));
                    item.setVacTp(object.getString("vac_tp").equals("null") ? "" : object.getString("vac_tp"));
                    item.setVacYearYn(object.getString("vac_year_yn").equals("null") ? "" : object.getString("vac_year_yn"));
                    item.setMemNm(object.getString("mem_nm").equals("null") ? "" : object.getString("mem_nm"));
                    item.setUseYn(object.getString("use_yn").equals("null") ? "" : object.getString("use_yn"));
                    // ji_val and bu_val are stored on the item but are not put into the detail
                    // screen's extras.
                    item.setJiVal(object.getString("ji_val").equals("null") ? "" : object.getString("ji_val"));
                    item.setBuVal(object.getString("bu_val").equals("null") ? "" : object.getString("bu_val"));
                    item.setVWantRBigo(object.getString("v_want_r_bigo").equals("null") ? "" : object.getString("v_want_r_bigo"));

                    items.add(item);
                }

                adapter.notifyDataSetChanged();
                loading = false;

            } catch(Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page and step back, so the next scroll asks for the
                // same page again.
                while (items.size() > sizeBefore) {
                    items.remove(items.size() - 1);
                }
                // The guard keeps a failed first page at offset 0. A failed page at offset 20 goes
                // back to 10, and the next scroll advances it to 20 again.
                if (offset > 0) {
                    offset = offset - 10;
                }
                loading = false;
            }
        }
    }
}
