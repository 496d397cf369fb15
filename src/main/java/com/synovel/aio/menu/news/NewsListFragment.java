/*
 * Shows a paged list of news posts fetched from the server and opens the tapped post in
 * NewsViewFragment. onResume clears the rows and requests the first page at offset 0. When the
 * list is scrolled to its last row, loadMore waits 300 ms, advances offset by 10 and starts
 * another NewsListTask. Each task shows a blocking progress dialog, sends the member index with
 * limit and offset, appends the parsed rows to items (which the adapter also reads) and records
 * the server total in totalCount. The loading flag is set by loadMore and cleared by onResult or
 * onResume, so scrolling queues at most one page request at a time.
 */
package com.synovel.aio.menu.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.NoticeAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.MediaItem;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends Fragment implements MainHomeActivity.HomeCallback {
    private NewsCallback listener;
    private ListView listView;
    private NoticeAdapter adapter;
    private List<MediaItem> items;
    private TextView dateText;
    private Button searchButton;
    private EditText searchInput;
    /**
     * Offset of the latest page asked for: 0 after onResume, plus 10 in each delayed loadMore run,
     * and 10 back when a page fails to parse.
     */
    private int offset = 0;
    /**
     * Posts the delayed page requests on the main thread; onResume clears its queue so a page
     * still waiting to be asked for does not fire after a reset.
     */
    private final Handler pageHandler = new Handler(Looper.getMainLooper());
    private int pageSize = 10;
    /**
     * Holds the server's cnt value; onScroll stops asking for pages once the list holds exactly
     * this many rows.
     */
    private int totalCount = 0;
    private String keyword = "";
    /**
     * True from loadMore until that page's onResult runs or onResume resets it; onScroll asks for
     * nothing while it is set.
     */
    private boolean loading = false;
    /**
     * Builds the post's arguments and replaces the content frame with NewsViewFragment; position
     * indexes items directly, which matches the rows because the adapter shows that same list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Bundle args = new Bundle();
                // The item's psIdx holds ps_idx (see NewsListTask), so this passes the post index.
                args.putString("ps_idx", "" + ((MediaItem) NewsListFragment.this.items.get(position)).getPsIdx());
                NewsViewFragment newsFragment = new NewsViewFragment();
                newsFragment.setArguments(args);
                FragmentTransaction transaction = NewsListFragment.this.getFragmentManager().beginTransaction();
                transaction.replace((int) R.id.content_frame, (android.support.v4.app.Fragment) newsFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Asks for the next page when the last row is visible, nothing is loading and the row
            // count differs from cnt. E.g. 10 rows with rows 3 to 9 visible gives 3 + 7 = 10, so
            // with cnt 25 a page is requested. The totalItemCount > 0 test keeps the empty list
            // from firing before the first page arrives.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && !NewsListFragment.this.loading && NewsListFragment.this.totalCount != totalItemCount) {
                NewsListFragment.this.loadMore(totalItemCount);
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    };
    /**
     * Time in milliseconds of the back press that opened the 2000 ms exit window in handleBack.
     */
    private long lastBackPress = 0;

    /**
     * Sets loading at once so repeated scroll callbacks during the 300 ms delay are ignored. The
     * offset grows by a fixed 10 per page, so after pages at 0 and 10 the next request asks for
     * offset 20.
     */
    private void loadMore(int totalItemCount) {
        this.loading = true;
        Runnable loadMoreTask = new Runnable() {
            public void run() {
                // Offset moves only when the delayed run starts, so a run removed by onResume
                // leaves offset at the 0 that onResume set.
                NewsListFragment.this.offset = NewsListFragment.this.offset + 10;
                HashMap<String, String> params = new HashMap();
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(NewsListFragment.this.offset));
                new NewsListTask(params).execute(new Void[0]);
            }
        };
        pageHandler.postDelayed(loadMoreTask, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the rows and resetting offset before the first-page request keeps rows from
        // being appended twice when this runs again. A page still waiting to be asked for is
        // dropped.
        pageHandler.removeCallbacksAndMessages(null);
        if (this.items.size() != 0) {
            this.items.clear();
            this.adapter.notifyDataSetChanged();
        }
        // A loadMore run removed above would never reach onResult, so without this reset loading
        // would stay true and block every later scroll request.
        this.loading = false;
        this.offset = 0;
        HashMap<String, String> params = new HashMap();
        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(this.offset));
        new NewsListTask(params).execute(new Void[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        this.listView = (ListView) view.findViewById(R.id.newsListview);
        this.dateText = (TextView) view.findViewById(R.id.date_dt);
        this.searchButton = (Button) view.findViewById(R.id.sear_bt);
        this.searchInput = (EditText) view.findViewById(R.id.sear_txt);
        // items and adapter are made here, before onResume touches them, and share one list:
        // adding to items and then calling notifyDataSetChanged is how rows appear.
        this.items = new ArrayList();
        this.adapter = new NoticeAdapter(getActivity(), this.items);
        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setWillNotCacheDrawing(true);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setOnItemClickListener(this.itemClickListener);
        this.listView.setAdapter(this.adapter);
        return view;
    }

    /**
     * Registers this fragment as the host's back-press handler; the context must be a
     * MainHomeActivity or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Exits only on a second press within 2000 ms of the first. E.g. a press at t = 10000 shows
     * the toast; a press at 11500 moves the task back, finishes the activity and kills the
     * process, while one at 12500 only shows the toast again and starts a new window.
     */
    @Override
    public void handleBack() {
        if (System.currentTimeMillis() > this.lastBackPress + 2000) {
            this.lastBackPress = System.currentTimeMillis();
            Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() <= this.lastBackPress + 2000) {
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public interface NewsCallback {
    }

    /**
     * Fetches one page off the main thread and keeps the raw body in response; onResult then
     * parses it on the main thread. The raw AsyncTask type is bridged by doInBackground and
     * onPostExecute, which cast to Void and call the typed methods.
     */
    private class NewsListTask extends AsyncTask {
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params = new HashMap();
        private String url = UrlBuilder.aioUrl("/m/news/news_list.work");

        NewsListTask(HashMap<String, String> params) {
            this.params = params;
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
            // The dialog cannot be cancelled, so it blocks input until onResult dismisses it.
            this.progressDialog = new ProgressDialog(NewsListFragment.this.getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        protected void onResult(Void result) {
            super.onPostExecute(result);
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            // Row count before this page, the point the failure path rolls back to.
            int sizeBefore = NewsListFragment.this.items.size();
            try {
                JSONObject jSONObject = new JSONObject(this.response);
                JSONArray jsonListspt = jSONObject.getJSONArray("pvList");
                // get returns cnt as either a number or a string, and toString followed by
                // parseInt accepts both. totalCount is set before the rows are added, so it keeps
                // the new value even if a later row fails.
                NewsListFragment.this.totalCount = Integer.parseInt(jSONObject.get("cnt").toString());
                for (int index = 0; index < jsonListspt.length(); index++) {
                    JSONObject jsonObject = (JSONObject) jsonListspt.get(index);
                    MediaItem item = new MediaItem();
                    // A literal "null" text becomes an empty string. Each server field lands in the
                    // setter named after its key, e.g. ps_title in setPsTitle and reg_dt in setRegDt.
                    item.setPsIdx(jsonObject.getString("ps_idx").equals("null") ? "" : jsonObject.getString("ps_idx"));
                    // ps_br_idx is read as an int with no "null" mapping, so a value that is not
                    // numeric throws and the whole page is rolled back.
                    item.setPsBrIdx(jsonObject.getInt("ps_br_idx"));
                    item.setMainMemIdx(jsonObject.getString("m_mem_idx").equals("null") ? "" : jsonObject.getString("m_mem_idx"));
                    item.setPsTitle(jsonObject.getString("ps_title").equals("null") ? "" : jsonObject.getString("ps_title"));
                    item.setRegId(jsonObject.getString("reg_id").equals("null") ? "" : jsonObject.getString("reg_id"));
                    item.setPsBody(jsonObject.getString("ps_body").equals("null") ? "" : jsonObject.getString("ps_body"));
                    item.setPsFile1(jsonObject.getString("ps_file1").equals("null") ? "" : jsonObject.getString("ps_file1"));
                    item.setPsFile2(jsonObject.getString("ps_file2").equals("null") ? "" : jsonObject.getString("ps_file2"));
                    item.setPsFile3(jsonObject.getString("ps_file3").equals("null") ? "" : jsonObject.getString("ps_file3"));
                    item.setFileYy1(jsonObject.getString("file_yy1").equals("null") ? "" : jsonObject.getString("file_yy1"));
                    item.setFileMm1(jsonObject.getString("file_mm1").equals("null") ? "" : jsonObject.getString("file_mm1"));
                    item.setFileYy2(jsonObject.getString("file_yy2").equals("null") ? "" : jsonObject.getString("file_yy2"));
                    item.setFileMm2(jsonObject.getString("file_mm2").equals("null") ? "" : jsonObject.getString("file_mm2"));
                    item.setFileYy3(jsonObject.getString("file_yy3").equals("null") ? "" : jsonObject.getString("file_yy3"));
                    item.setFileMm3(jsonObject.getString("file_mm3").equals("null") ? "" : jsonObject.getString("file_mm3"));
                    item.setRegDt(jsonObject.getString("reg_dt").equals("null") ? "" : jsonObject.getString("reg_dt"));
                    item.setPsCnt(jsonObject.getString("ps_cnt").equals("null") ? "" : jsonObject.getString("ps_cnt"));
                    item.setUseYn(jsonObject.getString("use_yn").equals("null") ? "" : jsonObject.getString("use_yn"));
                    NewsListFragment.this.items.add(item);
                }
                NewsListFragment.this.adapter.notifyDataSetChanged();
                // Clearing the flag after the rows are shown lets the next bottom-of-list scroll
                // ask for the following page.
                NewsListFragment.this.loading = false;
            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page, which the adapter was never told of, and step back,
                // so the next scroll asks for the same page again.
                while (NewsListFragment.this.items.size() > sizeBefore)
                    NewsListFragment.this.items.remove(NewsListFragment.this.items.size() - 1);
                // The check against 10 keeps offset from going below 0: a failed first page at
                // offset 0 stays at 0, while a failed page at 20 returns to 10.
                if (NewsListFragment.this.offset >= 10)
                    NewsListFragment.this.offset -= 10;
                NewsListFragment.this.loading = false;
            }
        }
    }
}
