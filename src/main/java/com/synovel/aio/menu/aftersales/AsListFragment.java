/*
 * Shows the signed-in member's after-sales (AS) requests as a list fetched from the server ten
 * rows at a time. Each onResume clears the rows and starts an AsListTask at offset 0. The task
 * posts the member id, limit and offset, parses the JSON reply into ShopInfo rows and appends them
 * to items, which AsListAdapter renders. When the last row scrolls into view and the server's
 * count differs from the row count, loadMore advances offset by 10 after a short delay and starts
 * another task. The loading flag, set in loadMore and cleared when a task finishes or fails, stops
 * scrolling from starting a second page request while one is pending. Tapping a row opens
 * AsViewFragment for that request, and back returns to MainMenuFragment2.
 */
package com.synovel.aio.menu.aftersales;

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
import android.widget.ListView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.aftersales.AsListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.ShopInfo;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private ListView asListView;
    private AsListAdapter adapter;
    private List<ShopInfo> items;

    /**
     * Passed as the task type, where 0 selects the list URL and the list parser.
     */
    private final int initialPage = 0;
    /**
     * Server offset of the next page. It grows by 10 in loadMore and steps back by 10 when a reply
     * fails to parse.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * The "cnt" value from the latest reply. Paging stops once the list holds exactly this many
     * rows.
     */
    private int totalCount = 0;
    /**
     * True from the moment loadMore is scheduled until the task's onPostExecute finishes, success
     * or failure.
     */
    private boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // items is created in onCreateView, which runs before onResume. Clearing it makes each
        // return to this screen reload from the first page instead of appending the same rows
        // again.
        if(items.size() != 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Reset so a flag left from before the pause cannot block scrolling, and so the first
        // request asks for offset 0.
        loading = false;
        offset = 0;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m_mem_id", UserSession.getInstance().getMemId());
        // The page size of 10 matches the step of 10 used in loadMore and in the parse-failure
        // rollback. Changing one without the others would skip or repeat rows.
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));

        new AsListFragment.AsListTask(initialPage, params).execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Besides inflating its layout, this reconfigures the host's shared toolbar and drawer: it
        // clears the navigation menu, hides the other sections' layouts, shows the AS layout and
        // sets the title.
        View rootView = inflater.inflate(R.layout.fragment_as, container, false);
        ((MainHomeActivity) getActivity()).getSupportActionBar().show();
        ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity) getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl3Image().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getSmartcareLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getAsLayout().setVisibility(View.VISIBLE);

        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("AS 신청/조회");

        asListView = (ListView) rootView.findViewById(R.id.as_list);

        // as 리스트 Adapter 연결
        items = new ArrayList<ShopInfo>();
        // The adapter reads items. Rows are only ever added or removed through this list, followed
        // by notifyDataSetChanged.
        adapter = new AsListAdapter(this, items);

        asListView.setOnScrollListener(scrollListener);
        asListView.setWillNotCacheDrawing(true);
        asListView.setDrawingCacheEnabled(false);
        asListView.setScrollingCacheEnabled(false);
        asListView.setOnItemClickListener(itemClickListener);
        asListView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity)context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void handleBack() {
        MainMenuFragment2 fragment = new MainMenuFragment2();
        //the transaction gets managed through the FragmentManager
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            try {
                Bundle args = new Bundle();
                // position indexes items directly. Any exception from the lookup or the
                // transaction is printed, and the click does nothing.
                args.putString("hw_idx",items.get(position).getHwIdx());
                args.putString("tp",items.get(position).getTp());

                AsViewFragment fragment = new AsViewFragment();
                fragment.setArguments(args);
                // Uses the same content_frame container that handleBack replaces, so back from the
                // list returns to the main menu.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame,fragment);
                fragmentTransaction.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
            // Fires when the last row is visible. For example, with 10 rows loaded, first visible
            // row 3 and 7 rows visible, 3 + 7 = 10 equals the total. The totalItemCount > 0 check
            // keeps an empty list from triggering a load.
            if(totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                if(!loading) {
                    // With cnt 25, loads happen at 10 and 20 rows. At 25 rows the counts are equal
                    // and no more requests are made.
                    if(totalCount != totalItemCount) {
                        loadMore(totalItemCount);
                    }
                }
            }
        }
    };

    private class AsListTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String url;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String response;
        int type = 0;

        /**
         * Only type 0 sets a URL. Any other type leaves url null.
         */
        AsListTask(int type, HashMap<String, String> params) {
            this.type = type;
            this.params = params;

            switch (type) {
                case 0:
                    // AS 리스트 요청
                    this.url = UrlBuilder.aioUrl("/m/as/as_list.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //서버연결
            HttpClient httpClient = new HttpClient();
            // Runs off the main thread. The reply text is kept in a field so onPostExecute can
            // parse it on the main thread.
            response = httpClient.request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing so the dialog goes away even when the response cannot be
            // parsed. On a parse error the user is told and loading is reset.
            progressDialog.dismiss();

            // Row count before parsing, so the catch block can remove rows added from a reply that
            // failed partway through.
            int sizeBefore = items.size();
            try {
                JSONObject jsonObject = new JSONObject(response);

                switch (type) {
                    case 0:
                        // as 리스트
                        JSONArray asList = jsonObject.getJSONArray("asList");
                        JSONArray asPdList = jsonObject.getJSONArray("asPdList");

                        // toString then parseInt accepts cnt sent as either a number or a numeric
                        // string. Anything else throws into the catch block.
                        totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                        if(totalCount != 0) {
                            for(int i = 0; i < asList.length(); i++) {
                                JSONObject jo = (JSONObject) asList.get(i);
                                ShopInfo shopInfo = new ShopInfo();
                                shopInfo.setHwIdx(jo.getString("hw_idx"));
                                // A field whose text is "null" is stored as an empty string, so
                                // the list shows a blank instead of that word.
                                shopInfo.setTp(jo.getString("tp").equals("null") ? "" : jo.getString("tp"));
                                shopInfo.setHwRegdt(jo.getString("hw_regdt").equals("null") ? "" : jo.getString("hw_regdt"));
                                shopInfo.setPoorSmallGoodsStr(jo.getString("poor_small_goods_str").equals("null") ? "" : jo.getString("poor_small_goods_str"));
                                shopInfo.setHwStatus(jo.getString("hw_status").equals("null") ? "" : jo.getString("hw_status"));
                                shopInfo.setLastDt(jo.getString("last_dt").equals("null") ? "" : jo.getString("last_dt"));

                                String strPdNm = "";
                                // Joins the product names of every asPdList entry with the same
                                // hw_idx. For example, products A and B build ",A,B", and the
                                // leading comma is cut below to give "A,B".
                                for(int j = 0; j < asPdList.length(); j++) {
                                    JSONObject pdObj = (JSONObject) asPdList.get(j);

                                    if(jo.getString("hw_idx").equals(pdObj.getString("hw_idx"))) {
                                        strPdNm += "," + pdObj.getString("pd_nm");
                                    }
                                }
                                // substring(1) drops the leading comma. A row with no matching
                                // products keeps an empty string.
                                strPdNm = strPdNm.equals("") ? "" : strPdNm.substring(1, strPdNm.length());

                                shopInfo.setPdNm(strPdNm);

                                items.add(shopInfo);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // Cleared only after the rows are added, so the scroll listener sees the
                        // new row count before another page can be requested.
                        loading = false;
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page and step back, so it is asked for again on
                // the next scroll.
                while (items.size() > sizeBefore) items.remove(items.size() - 1);
                // The first page stays at offset 0 rather than going negative.
                if (offset > 0) offset -= 10;
                loading = false;
                // Shown from the list view's context, which stays valid as long as the view
                // exists.
                Toast.makeText(asListView.getContext(), "목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadMore(int totalItemCount) {
        // Set before the delay, so the repeated onScroll calls during the 300 ms wait do not
        // schedule further loads.
        loading = true;

        final Runnable r = new Runnable() {
            public void run() {
                // If the fragment was detached during the delay, nothing is requested and loading
                // stays true. The offset is advanced inside run, when it executes, not when it is
                // scheduled.
                if (getActivity() == null) {
                    return;
                }

                // offset 10씩 증가
                offset += 10;

                // 서버접속
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("m_mem_id", UserSession.getInstance().getMemId());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));

                new AsListFragment.AsListTask(initialPage, params).execute(new Void[0]);
            }
        };

        // The Handler is bound to the calling thread's looper, which is the UI thread since
        // onScroll runs there. The 300 ms delay spaces out page requests.
        new Handler().postDelayed(r, 300);
    }
}
