/*
 * Shows up to three paged, searchable board lists in one tab host, all drawn from the single
 * shared items list, and sends each row tap or add action to another fragment in content_frame.
 * Every fresh load clears items, resets offset and loading, and starts a NoticeLoadTask. A fresh
 * load can come from a tab change, a search button, the fragment arguments or first display. The
 * task's onPostExecute parses the JSON reply, appends rows and notifies one adapter. Scroll
 * listeners ask for later pages through the loadMore methods, which raise loading at once and post
 * the request 300 ms later. The host must be MainHomeActivity, which the code casts to for the
 * toolbar title and back handling.
 */
package com.synovel.aio.menu.board;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.BranchListAdapter;
import com.synovel.aio.adapter.FaqAdapter;
import com.synovel.aio.adapter.FaqAdapter2;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserProfile;
import com.synovel.aio.model.UserSession;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three search buttons, and as the HomeCallback that the host
 * activity hands back presses to through handleBack.
 */
public class NoticeFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private ListView noticeListView;
    /**
     * All three adapters are built on this same list object, so whatever the latest load put here
     * is what every adapter sees; every fresh load clears it first so rows from different lists
     * are not mixed.
     */
    private List<UserProfile> items;
    private BranchListAdapter noticeAdapter;
    private EditText searchText;
    private FButton searchButton;

    private ListView faqListView;
    private FaqAdapter faqAdapter;
    private EditText faqSearchText;
    private FButton faqSearchButton;

    private ListView sysFaqListView;
    private FaqAdapter2 sysFaqAdapter;
    private EditText sysFaqSearchText;
    private FButton sysFaqSearchButton;

    /**
     * NoticeLoadTask handles the codes 0, 2 and 3, as its switches show: 0 for the notice list, 2
     * for the FAQ list and 3 for the system list. Loads pass MODE_NOTICE by name and the other two
     * as literals.
     */
    private final int MODE_NOTICE = 0;
    private final int MODE_FAQ = 1;
    private final int MODE_SYS_FAQ = 2;
    private final int MODE_SEARCH = 3;

    /**
     * Paging state is shared by all tabs. offset is the first row of the page last requested: each
     * follow-up request advances it by pageSize, and each fresh load resets it to 0. totalCount
     * holds "cnt" from the latest reply. loading is true from the moment a follow-up page is
     * scheduled until its reply has been handled.
     */
    private int offset = 0;
    private int pageSize = 10;
    private int totalCount = 0;
    private boolean loading = false;

    TabHost tabHost;
    private NoticeCallback callback;

    /**
     * Time in milliseconds of the last back press that showed the exit prompt; starting at 0 makes
     * the first press always prompt, since any current time exceeds 0 + 2000.
     */
    private long lastBackPressTime = 0;

    public NoticeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        // A new empty list is made on each view creation and handed to the adapters built below.
        items = new ArrayList<UserProfile>();

        // The notice and FAQ lists are set up only when the session has a mall index; otherwise
        // this method creates only the system list and its adapter.
        if (UserSession.getInstance().getMallIdx() != null) {
            noticeAdapter = new BranchListAdapter(getActivity(), items);
            noticeListView = (ListView) view.findViewById(R.id.noticeListview);
            noticeListView.setOnScrollListener(noticeScrollListener);
            // Drawing and scrolling caches are switched off for this list; the same three calls
            // are repeated for the FAQ and system lists.
            noticeListView.setWillNotCacheDrawing(true);
            noticeListView.setDrawingCacheEnabled(false);
            noticeListView.setScrollingCacheEnabled(false);
            noticeListView.setOnItemClickListener(noticeClickListener);
            noticeListView.setAdapter(noticeAdapter);

            faqListView = (ListView) view.findViewById(R.id.faqListview);
            faqAdapter = new FaqAdapter(getActivity(), items);
            faqListView.setOnScrollListener(faqScrollListener);
            faqListView.setWillNotCacheDrawing(true);
            faqListView.setDrawingCacheEnabled(false);
            faqListView.setScrollingCacheEnabled(false);
            faqListView.setOnItemClickListener(faqClickListener);
            faqListView.setAdapter(faqAdapter);
        }

        // The system list is set up for every session, with or without a mall index.
        sysFaqListView = (ListView) view.findViewById(R.id.sysFaqListview);
        sysFaqAdapter = new FaqAdapter2(getActivity(), items);
        sysFaqListView.setOnScrollListener(sysFaqScrollListener);
        sysFaqListView.setWillNotCacheDrawing(true);
        sysFaqListView.setDrawingCacheEnabled(false);
        sysFaqListView.setScrollingCacheEnabled(false);
        sysFaqListView.setOnItemClickListener(sysFaqClickListener);
        sysFaqListView.setAdapter(sysFaqAdapter);

        searchText = (EditText)view.findViewById(R.id.sear_txt);
        searchButton = (FButton)view.findViewById(R.id.sear_bt);
        searchButton.setOnClickListener(this);

        faqSearchText = (EditText)view.findViewById(R.id.faq_sear_txt);
        faqSearchButton = (FButton)view.findViewById(R.id.faq_sear_bt);
        faqSearchButton.setOnClickListener(this);

        sysFaqSearchText = (EditText)view.findViewById(R.id.sys_faq_sear_txt);
        sysFaqSearchButton = (FButton) view.findViewById(R.id.sys_faq_sear_bt);
        sysFaqSearchButton.setOnClickListener(this);

        // Start from a clean paging state; every load begun below in this method requests offset
        // 0.
        loading = false;
        offset = 0;
        // On API levels above 9 the UI thread's policy is replaced by one that permits everything,
        // so StrictMode flags no disk or network work done on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        tabHost = (TabHost) view.findViewById(R.id.tabHost);
        // setup() has to run before addTab when the TabHost is looked up by id instead of being
        // owned by a TabActivity.
        tabHost.setup();


        // With a mall index the tabs are notice, FAQ and system at indices 0, 1 and 2. Without one
        // the system tab is the only tab and sits at index 0, which the argument handling below
        // relies on.
        if (UserSession.getInstance().getMallIdx() != null) {
            TabHost.TabSpec ts1 = tabHost.newTabSpec("notice");
            ts1.setContent(R.id.tab1);
            ts1.setIndicator("");
            tabHost.addTab(ts1);

            TabHost.TabSpec ts2 = tabHost.newTabSpec("");
            ts2.setContent(R.id.tab2);
            ts2.setIndicator("");
            tabHost.addTab(ts2);
        }

        TabHost.TabSpec ts3 = tabHost.newTabSpec("");
        ts3.setContent(R.id.tab3);
        ts3.setIndicator("시스템 문의사항");
        tabHost.addTab(ts3);

        // The listener is attached only after all tabs are added, so the first addTab, which makes
        // tab 0 current, starts no load. Later setCurrentTab calls to a different index do fire
        // it; a call naming the tab that is already current does not, so some paths below start
        // their load by hand.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The tag is matched by its hash code first, then by its value
                int tabIndex = -1;
                switch (tabId.hashCode()) {
                    case -1039690024:
                        if (tabId.equals("notice")) {
                            tabIndex = 0;
                        }
                        break;
                    case 101142:
                        if (tabId.equals("")) {
                            tabIndex = 1;
                        }
                        break;
                    case -887341783:
                        if (tabId.equals("")) {
                            tabIndex = 2;
                        }
                        break;
                }
                // Each case clears the list, resets paging and asks for page 0 with its own tab's
                // search text. The notice case hides the options menu for rank "2"; the FAQ and
                // system cases show it.
                switch (tabIndex) {
                    case 0:
                        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                        if (items.size() != 0) {
                            items.clear();
                            noticeAdapter.notifyDataSetChanged();
                        }
                        loading = false;
                        offset = 0;
                        HashMap<String, String> param = new HashMap<>();
                        param.put("", UserSession.getInstance().getMallIdx());
                        param.put("", UserSession.getInstance().getMemIdx());
                        param.put("ji_idx", UserSession.getInstance().getJiIdx());
                        param.put("dp_idx", UserSession.getInstance().getDpIdx());
                        param.put("rank_idx", UserSession.getInstance().getRankIdx());
                        param.put("limit", "10");
                        param.put("offset", String.valueOf(offset));
                        param.put("sch_value", searchText.getText().toString());
                        new NoticeLoadTask(MODE_NOTICE, param).execute();
                        // equals is called on the session's rank index, so this path needs that
                        // value to be non-null.
                        if (UserSession.getInstance().getRankIdx().equals("2")) {
                            setHasOptionsMenu(false);
                        }
                        break;
                    case 1:
                        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                        if (items.size() != 0) {
                            items.clear();
                            faqAdapter.notifyDataSetChanged();
                        }
                        loading = false;
                        offset = 0;
                        HashMap<String, String> param2 = new HashMap<>();
                        param2.put("", UserSession.getInstance().getMallIdx());
                        param2.put("", UserSession.getInstance().getMemIdx());
                        param2.put("ji_idx", UserSession.getInstance().getJiIdx());
                        param2.put("dp_idx", UserSession.getInstance().getDpIdx());
                        param2.put("rank_idx", UserSession.getInstance().getRankIdx());
                        param2.put("limit", "10");
                        param2.put("offset", String.valueOf(offset));
                        param2.put("sch_value", faqSearchText.getText().toString());
                        // Code 2 makes NoticeLoadTask parse FAQ rows and notify faqAdapter.
                        new NoticeLoadTask(2, param2).execute();
                        setHasOptionsMenu(true);
                        break;
                    case 2:
                        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("시스템 문의사항");
                        if (items.size() != 0) {
                            items.clear();
                            sysFaqAdapter.notifyDataSetChanged();
                        }
                        loading = false;
                        offset = 0;
                        HashMap<String, String> param3 = new HashMap<>();
                        // The system request sends only the member type, paging and search text,
                        // with none of the mall, branch or rank fields the other two requests
                        // send.
                        param3.put("", UserSession.getInstance().getMemType());
                        param3.put("limit", "10");
                        param3.put("offset", String.valueOf(offset));
                        param3.put("sch_value", sysFaqSearchText.getText().toString());
                        new NoticeLoadTask(3, param3).execute();
                        setHasOptionsMenu(true);
                        break;
                }
            }
        });


        // The arguments choose the first tab. "1" loads the notice tab directly, "2" switches to
        // the FAQ tab and leaves the load to the listener, and "3" picks the system tab. With no
        // argument string the notice list is loaded; with no bundle at all, the rank index
        // decides.
        if (getArguments() != null) {
            if (getArguments().getString("") != null) {


                if (getArguments().getString("").equals("1")) {
                    ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                    if (UserSession.getInstance().getRankIdx().equals("2")) {
                        setHasOptionsMenu(false);
                    }

                    // Tab 0 is already current after addTab, so this call fires no listener, and
                    // the notice load below is started by hand.
                    tabHost.setCurrentTab(0);

                    if (items.size() != 0) {
                        items.clear();
                        noticeAdapter.notifyDataSetChanged();
                    }
                    loading = false;
                    offset = 0;
                    HashMap<String, String> param = new HashMap<>();
                    param.put("", UserSession.getInstance().getMallIdx());
                    param.put("", UserSession.getInstance().getMemIdx());
                    param.put("ji_idx", UserSession.getInstance().getJiIdx());
                    param.put("dp_idx", UserSession.getInstance().getDpIdx());
                    param.put("rank_idx", UserSession.getInstance().getRankIdx());
                    param.put("limit", "10");
                    param.put("offset", String.valueOf(offset));
                    param.put("sch_value", searchText.getText().toString());
                    new NoticeLoadTask(MODE_NOTICE, param).execute();
                    // With the bundle emptied, a later onCreateView on this instance finds no
                    // argument string and takes the plain notice-load path.
                    getArguments().clear();

                } else if (getArguments().getString("").equals("2")) {
                    ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                    setHasOptionsMenu(true);
                    // Moving from the current tab 0 to index 1 fires the tab listener, which
                    // clears the list and loads the first FAQ page.
                    tabHost.setCurrentTab(1);
                } else if (getArguments().getString("").equals("3")) {
                    ((MainHomeActivity) getActivity()).getToolbarTitle().setText("시스템 문의사항");
                    // Without a mall index the system tab is tab 0, already current, so it is
                    // loaded here directly. With one, setCurrentTab(2) fires the listener, which
                    // does the load.
                    if (UserSession.getInstance().getMallIdx() == null) {
                        tabHost.setCurrentTab(0);
                        if (items.size() != 0) {
                            items.clear();
                            sysFaqAdapter.notifyDataSetChanged();
                        }
                        loading = false;
                        offset = 0;
                        HashMap<String, String> param3 = new HashMap<>();
                        param3.put("", UserSession.getInstance().getMemType());
                        param3.put("limit", "10");
                        param3.put("offset", String.valueOf(offset));
                        param3.put("sch_value", sysFaqSearchText.getText().toString());
                        new NoticeLoadTask(3, param3).execute();
                        setHasOptionsMenu(true);

                    } else {
                        tabHost.setCurrentTab(2);
                    }

                }

            } else {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                if (UserSession.getInstance().getRankIdx().equals("2")) {
                    setHasOptionsMenu(false);
                }
                if (items.size() != 0) {
                    items.clear();
                    noticeAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param1 = new HashMap<>();
                param1.put("", UserSession.getInstance().getMallIdx());
                param1.put("", UserSession.getInstance().getMemIdx());
                param1.put("ji_idx", UserSession.getInstance().getJiIdx());
                param1.put("dp_idx", UserSession.getInstance().getDpIdx());
                param1.put("rank_idx", UserSession.getInstance().getRankIdx());
                param1.put("limit", "10");
                param1.put("offset", String.valueOf(offset));
                param1.put("sch_value", searchText.getText().toString());
                new NoticeLoadTask(MODE_NOTICE, param1).execute();
            }
            if (getArguments().getString("") != null) {

                switch (getArguments().getString("")) {
                    case "1":
                        Bundle args = new Bundle();
                        args.putString("br_idx", (getArguments().getString("br_idx")));
                        BoardViewFragment nf = new BoardViewFragment();
                        nf.setArguments(args);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, nf);
                        ft.commit();
                        break;

                }
            }
        } else {
            // With no bundle, a non-null rank index leads to the notice tab. A null one leads to
            // the system list, whose request needs neither rank nor mall values.
            if (UserSession.getInstance().getRankIdx() != null) {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                if (UserSession.getInstance().getRankIdx().equals("2")) {
                    setHasOptionsMenu(false);
                }
                tabHost.setCurrentTab(0);
                if (items.size() != 0) {
                    items.clear();
                    noticeAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param1 = new HashMap<>();
                param1.put("", UserSession.getInstance().getMallIdx());
                param1.put("", UserSession.getInstance().getMemIdx());
                param1.put("ji_idx", UserSession.getInstance().getJiIdx());
                param1.put("dp_idx", UserSession.getInstance().getDpIdx());
                param1.put("rank_idx", UserSession.getInstance().getRankIdx());
                param1.put("limit", "10");
                param1.put("offset", String.valueOf(offset));
                param1.put("sch_value", searchText.getText().toString());
                new NoticeLoadTask(MODE_NOTICE, param1).execute();

            } else {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("시스템 문의사항");
                if (items.size() != 0) {
                    items.clear();
                    sysFaqAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param3 = new HashMap<>();
                param3.put("", UserSession.getInstance().getMemType());
                param3.put("limit", "10");
                param3.put("offset", String.valueOf(offset));
                param3.put("sch_value", sysFaqSearchText.getText().toString());
                new NoticeLoadTask(3, param3).execute();
                setHasOptionsMenu(true);

            }

        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to MainHomeActivity, so any other host throws ClassCastException.
        // Registering as the back handler sends the activity's back presses to handleBack.
        MainHomeActivity activity = (MainHomeActivity) context;
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu starts enabled. The tab, argument and search paths switch it off for
        // rank "2" on the notice list and on again for the FAQ and system lists.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating the add menu supplies the action_plus item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.action_plus:
                String currentTabTag = tabHost.getCurrentTabTag();
                // The tag is matched by its hash code first, then by its value
                int tabIndex = -1;
                switch (currentTabTag.hashCode()) {
                    case -1039690024:
                        if (currentTabTag.equals("notice")) {
                            tabIndex = 0;
                        }
                        break;
                    case 101142:
                        if (currentTabTag.equals("")) {
                            tabIndex = 1;
                        }
                        break;
                    case -887341783:
                        if (currentTabTag.equals("")) {
                            tabIndex = 2;
                        }
                        break;
                }
                // The writer screen follows the current tab: index 0 opens BoardWriteFragment2, 1
                // opens BoardWriteFragment, 2 opens FaqAddFragment. A tag matching none leaves
                // fragment null, so nothing opens, yet the item is still reported as handled.
                switch (tabIndex) {
                    case 0:
                        fragment = new BoardWriteFragment2();
                        break;
                    case 1:
                        fragment = new BoardWriteFragment();
                        break;
                    case 2:
                        fragment = new FaqAddFragment();
                        break;
                }
                if (fragment != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                    // Only the notice search box is emptied when a writer screen opens; the FAQ
                    // and system boxes keep their text.
                    searchText.setText("");
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets loading at once so that the onScroll callbacks arriving during the 300 ms wait start no
     * second request. The Runnable then advances offset by pageSize, for example from 0 to 10, and
     * sends code 3 with the system search text. sysFaqScrollListener calls this method.
     */
    private void loadMoreNotice(int totalItemCount) {
        loading = true;
        Runnable runnable = new Runnable() {
            public void run() {
                offset += pageSize;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMemIdx());
                param.put("limit", String.valueOf(pageSize));
                param.put("offset", String.valueOf(offset));
                param.put("ji_idx", UserSession.getInstance().getJiIdx());
                param.put("dp_idx", UserSession.getInstance().getDpIdx());
                param.put("rank_idx", UserSession.getInstance().getRankIdx());
                param.put("", UserSession.getInstance().getMallIdx());
                param.put("sch_value", sysFaqSearchText.getText().toString());
                new NoticeLoadTask(3, param).execute();
            }
        };
        // The Handler is bound to the calling thread's looper, the UI thread for scroll callbacks,
        // so the task is created and executed there once the delay ends.
        Handler handler = new Handler();
        handler.postDelayed(runnable, 300);
    }

    private AbsListView.OnScrollListener sysFaqScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A page is requested only when the list is non-empty, its last row is visible, no
            // page is pending and the row count differs from the server's count. Example: with
            // totalCount 25 and 10 rows, first 5 plus visible 5 equals 10 and a load starts. Once
            // 25 rows are shown, 25 equals 25 and no more requests are made.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loading && totalCount != totalItemCount) {
                loadMoreNotice(totalItemCount);
            }
        }
    };

    /**
     * Uses the same scheduling as loadMoreNotice, but the Runnable sends code 2 with the FAQ
     * search text; faqScrollListener calls it.
     */
    private void loadMoreFaq(int totalItemCount) {
        loading = true;
        Runnable runnable = new Runnable() {
            public void run() {
                offset += pageSize;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMemIdx());
                param.put("limit", String.valueOf(pageSize));
                param.put("offset", String.valueOf(offset));
                param.put("ji_idx", UserSession.getInstance().getJiIdx());
                param.put("dp_idx", UserSession.getInstance().getDpIdx());
                param.put("rank_idx", UserSession.getInstance().getRankIdx());
                param.put("", UserSession.getInstance().getMallIdx());
                param.put("sch_value", faqSearchText.getText().toString());
                new NoticeLoadTask(2, param).execute();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 300);
    }

    private AbsListView.OnScrollListener faqScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Uses the same trigger condition as the system list, shared through the one loading
            // flag and totalCount.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loading && totalCount != totalItemCount) {
                loadMoreFaq(totalItemCount);
            }
        }
    };

    /**
     * Uses the same scheduling as the other two, but the Runnable sends MODE_NOTICE with the
     * notice search text; noticeScrollListener calls it.
     */
    private void loadMoreSysFaq(final int totalItemCount) {
        loading = true;
        final Runnable runnable = new Runnable() {
            public void run() {
                offset += pageSize;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMemIdx());
                param.put("limit", String.valueOf(pageSize));
                param.put("offset", String.valueOf(offset));
                param.put("ji_idx", UserSession.getInstance().getJiIdx());
                param.put("dp_idx", UserSession.getInstance().getDpIdx());
                param.put("rank_idx", UserSession.getInstance().getRankIdx());
                param.put("", UserSession.getInstance().getMallIdx());
                param.put("sch_value", searchText.getText().toString());
                new NoticeLoadTask(MODE_NOTICE, param).execute();
            }
        };
        Handler handler = new Handler();
        handler.postDelayed(runnable, 300);
    }

    private AbsListView.OnScrollListener noticeScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Uses the same trigger condition as the other lists; a match calls loadMoreSysFaq,
            // which requests a notice page.
            if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loading && totalCount != totalItemCount) {
                loadMoreSysFaq(totalItemCount);
            }
        }
    };

    /**
     * Opens BoardViewFragment for the tapped row, passing its br_idx, ji_val and dp_val plus the
     * marker "1". position indexes the shared items list; any exception, such as an index the list
     * no longer holds, is printed and the tap is ignored.
     */
    private AdapterView.OnItemClickListener noticeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Bundle args = new Bundle();
                args.putString("br_idx", (items.get(position).getBrIdx()));
                args.putString("ji_val", (items.get(position).getJiVal()));
                args.putString("dp_val", (items.get(position).getDpVal()));
                args.putString("", "1");
                BoardViewFragment nf = new BoardViewFragment();
                nf.setArguments(args);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, nf);
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens BoardViewFragment2 with the tapped row's values and the marker "3", replacing this
     * fragment in content_frame; failures are printed and ignored.
     */
    private AdapterView.OnItemClickListener sysFaqClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Bundle args = new Bundle();
                args.putString("", (items.get(position).getBrIdx()));
                args.putString("ji_val", (items.get(position).getJiVal()));
                args.putString("dp_val", (items.get(position).getDpVal()));
                args.putString("", "3");
                BoardViewFragment2 nf = new BoardViewFragment2();
                nf.setArguments(args);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, nf);
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens FaqViewFragment with the tapped row's values and the marker "2", replacing this
     * fragment in content_frame; failures are printed and ignored.
     */
    private AdapterView.OnItemClickListener faqClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Bundle args = new Bundle();
                args.putString("", (items.get(position).getBrIdx()));
                args.putString("ji_val", (items.get(position).getJiVal()));
                args.putString("dp_val", (items.get(position).getDpVal()));
                args.putString("", "2");
                FaqViewFragment nf = new FaqViewFragment();
                nf.setArguments(args);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, nf);
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback reference once the fragment leaves its host.
        callback = null;
    }

    @Override
    public void handleBack() {
        // A second press within two seconds closes the app
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getActivity(),
                    "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            // Sending the task back, finishing the activity and then killing the process ends the
            // whole app instead of returning to an earlier screen.
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public interface NoticeCallback {

    }

    @Override
    public void onClick(View view) {
        // Each search button restarts its own list from offset 0 with the typed text. The FAQ case
        // leaves the toolbar title unchanged, while the other two set it.
        switch (view.getId()) {
            case R.id.sear_bt: {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                if (items.size() != 0) {
                    items.clear();
                    noticeAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMallIdx());
                param.put("", UserSession.getInstance().getMemIdx());
                param.put("ji_idx", UserSession.getInstance().getJiIdx());
                param.put("dp_idx", UserSession.getInstance().getDpIdx());
                param.put("rank_idx", UserSession.getInstance().getRankIdx());
                param.put("limit", "10");
                param.put("offset", String.valueOf(offset));
                param.put("sch_value", searchText.getText().toString());
                new NoticeLoadTask(MODE_NOTICE, param).execute();
                if (UserSession.getInstance().getRankIdx().equals("2")) {
                    setHasOptionsMenu(false);
                }
                break;
            }
            case R.id.faq_sear_bt: {
                if (items.size() != 0) {
                    items.clear();
                    faqAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param = new HashMap<>();
                param.put("", UserSession.getInstance().getMallIdx());
                param.put("", UserSession.getInstance().getMemIdx());
                param.put("ji_idx", UserSession.getInstance().getJiIdx());
                param.put("dp_idx", UserSession.getInstance().getDpIdx());
                param.put("rank_idx", UserSession.getInstance().getRankIdx());
                param.put("limit", "10");
                param.put("offset", String.valueOf(offset));
                param.put("sch_value", faqSearchText.getText().toString());
                new NoticeLoadTask(2, param).execute();
                setHasOptionsMenu(true);
                break;
            }
            case R.id.sys_faq_sear_bt: {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("시스템 문의사항");
                if (items.size() != 0) {
                    items.clear();
                    sysFaqAdapter.notifyDataSetChanged();
                }
                loading = false;
                offset = 0;
                HashMap<String, String> param3 = new HashMap<>();
                param3.put("", UserSession.getInstance().getMemType());
                param3.put("limit", "10");
                param3.put("offset", String.valueOf(offset));
                param3.put("sch_value", sysFaqSearchText.getText().toString());
                new NoticeLoadTask(3, param3).execute();
                setHasOptionsMenu(true);
                break;
            }
        }
    }

    /**
     * One task serves one request. The constructor picks the URL from the type code,
     * doInBackground posts params off the UI thread, and onPostExecute, back on the UI thread,
     * parses the reply into items and notifies the adapter for that code.
     */
    private class NoticeLoadTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private String response;
        private ProgressDialog progressDialog;

        private HashMap<String, String> params = new HashMap<>();
        int type = 0;

        NoticeLoadTask(int type, HashMap<String, String> param) {
            this.type = type;
            this.params = param;

            switch (type) {
                case 0:
                    url = UrlBuilder.aioUrl("");
                    break;
                case 2:
                    url = UrlBuilder.aioUrl("");
                    break;
                case 3:
                    url = UrlBuilder.aioUrl("");
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Whatever post returns is kept for onPostExecute; a reply that is not a JSON object
            // makes the JSONObject constructor throw there and ends in the catch block.
            response = new HttpClient().post(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog was created by this task's own onPreExecute, so each task closes the
            // dialog it opened.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // The row count before this reply lets the catch block remove a page that was only
            // partly appended when parsing failed.
            int sizeBefore = items.size();
            try {
                JSONObject jo = new JSONObject(response);


                switch (type) {
                    case 0:
                        // cnt is read before the list, so totalCount follows the reply even when
                        // bvList is null. A cnt that is not a number throws into the catch block.
                        totalCount = Integer.parseInt(jo.getString("cnt"));
                        if (!jo.isNull("bvList")) {
                            JSONArray jArr = jo.getJSONArray("bvList");

                            for (int i = 0; i < jArr.length(); i++) {

                                JSONObject o = (JSONObject) jArr.get(i);
                                UserProfile item = new UserProfile();
                                // The literal text "null" becomes an empty string for each field.
                                // getString throws when a key is absent, which sends the whole
                                // reply to the catch block.
                                item.setBrIdx(o.getString("br_idx").equals("null") ? "" : o.getString("br_idx"));
                                item.setBrTitle(o.getString("br_title").equals("null") ? "" : o.getString("br_title"));
                                item.setRegDt(o.getString("reg_dt").equals("null") ? "" : o.getString("reg_dt"));
                                item.setJiVal(o.getString("ji_val").equals("null") ? "" : o.getString("ji_val"));
                                item.setDpVal(o.getString("dp_val").equals("null") ? "" : o.getString("dp_val"));
                                items.add(item);
                            }
                            noticeAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        totalCount = Integer.parseInt(jo.getString("cnt"));
                        if (!jo.isNull("bvList")) {
                            JSONArray jArr = jo.getJSONArray("bvList");

                            for (int i = 0; i < jArr.length(); i++) {

                                JSONObject o = (JSONObject) jArr.get(i);
                                UserProfile item = new UserProfile();
                                item.setBrIdx(o.getString("br_idx").equals("null") ? "" : o.getString("br_idx"));
                                item.setFaqTitle(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setThumbnailImage(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setPhoneNumber(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setCi(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setConnectedAt(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setEmail(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setRegDt(o.getString("reg_dt").equals("null") ? "" : o.getString("reg_dt"));
                                item.setJiVal(o.getString("ji_val").equals("null") ? "" : o.getString("ji_val"));
                                item.setDpVal(o.getString("dp_val").equals("null") ? "" : o.getString("dp_val"));
                                item.setJoinedAt(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setCountry(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setSignupChannel(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setLocale(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setAccessToken(o.getString("").equals("null") ? "" : o.getString(""));
                                Log.e("", item.getFaqTitle());
                                items.add(item);

                            }
                            faqAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 3:
                        totalCount = Integer.parseInt(jo.getString("cnt"));
                        // System replies carry their rows under brList; the notice and FAQ replies
                        // use bvList.
                        if (!jo.isNull("brList")) {
                            JSONArray jArr = jo.getJSONArray("brList");

                            for (int i = 0; i < jArr.length(); i++) {

                                JSONObject o = (JSONObject) jArr.get(i);
                                UserProfile item = new UserProfile();
                                item.setBrIdx(o.getString("br_idx").equals("null") ? "" : o.getString("br_idx"));
                                item.setFaqTitle(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setThumbnailImage(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setPhoneNumber(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setCi(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setConnectedAt(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setEmail(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setRegDt(o.getString("reg_dt").equals("null") ? "" : o.getString("reg_dt"));
                                item.setJiVal(o.getString("ji_val").equals("null") ? "" : o.getString("ji_val"));
                                item.setDpVal(o.getString("dp_val").equals("null") ? "" : o.getString("dp_val"));
                                item.setJoinedAt(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setCountry(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setSignupChannel(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setLocale(o.getString("").equals("null") ? "" : o.getString(""));
                                item.setAccessToken(o.getString("").equals("null") ? "" : o.getString(""));
                                items.add(item);
                            }
                            sysFaqAdapter.notifyDataSetChanged();
                        }
                        break;

                }
                // loading is cleared only after the rows are added and the adapter notified, so
                // the scroll listener cannot ask for another page before this one is shown.
                loading = false;
            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page, which the adapter was never told of, and step back,
                // so the next scroll asks for the same page again.
                while (items.size() > sizeBefore) items.remove(items.size() - 1);
                // Example: a page requested at offset 20 fails, offset drops to 10, and the next
                // scroll advances it to 20 again. A failed fresh load at offset 0 leaves offset at
                // 0.
                if (offset > 0) offset -= pageSize;
                loading = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new task has no dialog yet, so each request shows one. Being non-cancelable, it
            // blocks the screen until onPostExecute dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("잠시만 기다려주세요");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }
}
