/*
 * Shows a server-backed, paged member list with a search box, summary count buttons, and
 * navigation to the member add, edit and attendance screens. onResume clears the list and loads
 * the first page through MemberLoadTask. When the last row becomes visible, the scroll listener
 * calls loadMore, which moves offset forward by pageSize and starts another task after a 300 ms
 * delay. Each task parses its JSON reply on the main thread into UserSession rows appended to
 * members, which MemberAdapter displays. The task also refreshes totalCount, and paging stops once
 * the row count equals it.
 */
package com.synovel.aio.menu.work;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.MemberAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.UserSession;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private ListView memberList;
    private MemberAdapter memberAdapter;
    /**
     * Backing list handed to MemberAdapter by reference in onCreateView, so rows added or cleared
     * here show up after notifyDataSetChanged.
     */
    private List<UserSession> members;
    private EditText searchText;
    private TextView companyName;
    private FButton searchButton;
    private FButton jobButton;
    private FButton deptButton;
    private FButton memberCountButton;
    /**
     * True from the moment loadMore is called until a page's reply has been handled, so repeated
     * onScroll events in between start no extra request.
     */
    private boolean loading;
    private int offset = 0; // 조회할 시작번호
    private int pageSize = 10; // 한번에 가져오는 페이지 사이즈
    private int totalCount = 0; // 전체 멤버 수
    private String filterValue = ""; // 각자 필터 값

    public static interface MemberListCallback {

    }
    private MemberListCallback callback;

    /* 회원 정보 클릭 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        // position indexes members directly, which holds because the adapter is built on that same
        // list.
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

            try {

                Bundle bundle = new Bundle();
                bundle.putString("", members.get(position).getMemIdx());

                MemberEditFragment memberEditFragment = new MemberEditFragment();
                memberEditFragment.setArguments(bundle);

                // Replaces this screen in content_frame with the edit screen, which receives the
                // clicked member's idx as its argument. Any failure is only printed.
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame, memberEditFragment);
                fm.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * One page request: a blocking progress dialog on the main thread, the network call off it,
     * then parsing and list updates back on the main thread, where the adapter must be notified.
     */
    private class MemberLoadTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> requestParams = new HashMap<String, String>();
        private String requestUrl = UrlBuilder.aioUrl("");
        private String responseBody;

        /**
         * The passed map replaces the empty one created by the field initializer.
         */
        MemberLoadTask(HashMap<String, String> requestParams) {
            this.requestParams = requestParams;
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
        protected Void doInBackground(Void... args) {

            HttpClient httpClient = new HttpClient();
            // The reply text is kept in a field so onPostExecute can parse it after the background
            // step.
            responseBody = httpClient.a(requestUrl, 2, requestParams);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Row count before this page is added, so the catch block can trim exactly the rows
            // this reply added.
            int sizeBefore = members.size();
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                JSONArray jsonArray = jsonObject.getJSONArray("");
                // totalCount is what onScroll compares with the list's row count; once they are
                // equal, no more pages are requested.
                totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject content = (JSONObject) jsonArray.get(i);

                    UserSession user = new UserSession();
                    // Each field that arrives as the text null is stored as blank, so the adapter
                    // never shows the word null.
                    user.setMemName(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setJiVal(content.getString("ji_val").equals("null") ? "" : content.getString("ji_val"));  // 직급
                    user.setDpVal(content.getString("dp_val").equals("null") ? "" : content.getString("dp_val"));  // 부서
                    user.setMemTelnum(content.getString("mem_telnum").equals("null") ? "" : content.getString("mem_telnum"));  // 핸드폰
                    user.setMemEmail(content.getString("mem_email").equals("null") ? "" : content.getString("mem_email"));  // 이메일
                    user.setMemId(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setRegTp(content.getString("reg_tp").equals("null") ? "" : content.getString("reg_tp"));
                    user.setMemIdx(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setMemDo(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setMemImg(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setMemImgYy(content.getString("").equals("null") ? "" : content.getString(""));
                    user.setMemImgMm(content.getString("").equals("null") ? "" : content.getString(""));

                    members.add(user);

                }

                // The three buttons show the size of the jiList array, the size of the dpList2
                // array and the allCnt number from the same reply.
                jobButton.setText( "" + jsonObject.getJSONArray("jiList").length() + "");
                deptButton.setText( "" + jsonObject.getJSONArray("dpList2").length() + "");
                memberCountButton.setText(  "" + Integer.parseInt(jsonObject.get("allCnt").toString()) + "");

                memberAdapter.notifyDataSetChanged();
                loading = false;

            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page, which the adapter was never told of, and step back,
                // so the next scroll asks for the same page again.
                while (members.size() > sizeBefore) members.remove(members.size() - 1);
                if (offset > 0) offset -= pageSize;
                loading = false;
            }

        }

    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Fires only when the list is non-empty and its last row is on screen. With 10 rows,
            // for example, that means firstVisibleItem plus visibleItemCount equals 10.
            if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                // Example: totalCount 25 loads pages at offsets 10 and 20, reaching 25 rows, after
                // which totalCount equals totalItemCount and paging stops.
                if (loading == false && totalCount != totalItemCount) {
                    loadMore(totalItemCount);
                }
            }

        }
    };

    private void loadMore(int size) {

        // Set before the delay so scroll events during the 300 ms wait do not queue more
        // runnables.
        loading = true;

        Runnable runnable = new Runnable() {

            public void run() {

                // offset is advanced inside the runnable, so the first page loaded by onResume at
                // 0 is followed by requests at 10, 20 and so on.
                offset = offset + pageSize;

                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("", UserSession.getInstance().getMallIdx());
                requestParams.put("limit", "" + pageSize + "");
                requestParams.put("offset", String.valueOf(offset));
                requestParams.put("", filterValue);
                requestParams.put("self_mem_idx", UserSession.getInstance().getMemIdx());
                requestParams.put("rank_idx", UserSession.getInstance().getRankIdx());
                // Same parameters as the first-page request in onResume, so every page uses the
                // current search text and filterValue.
                requestParams.put("sch_value", searchText.getText().toString());

                MemberLoadTask memberLoadTask = new MemberLoadTask(requestParams);
                memberLoadTask.execute();

            }

        };

        // The handler runs the runnable on the thread that called loadMore, here the main thread
        // from onScroll, so the AsyncTask is started from that thread.
        Handler h = new Handler();
        h.postDelayed(runnable, 300);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing and resetting offset makes every return to this screen, and every search, start
        // again from the first page.
        if (members.size() != 0) {
            members.clear();
            memberAdapter.notifyDataSetChanged();
        }

        loading = false;
        offset = 0; // 조회할 시작번호

        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("", UserSession.getInstance().getMallIdx());
        requestParams.put("limit", "" + pageSize + "");
        requestParams.put("offset", String.valueOf(offset));
        requestParams.put("", filterValue);
        requestParams.put("self_mem_idx", UserSession.getInstance().getMemIdx());
        requestParams.put("rank_idx", UserSession.getInstance().getRankIdx());
        requestParams.put("sch_value", searchText.getText().toString());

        // Starts the first page without setting loading. The scroll listener cannot fire loadMore
        // until rows exist, because it requires a non-empty list.
        MemberLoadTask memberLoadTask = new MemberLoadTask(requestParams);
        memberLoadTask.execute();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_mem_list, container, false);

        memberList = (ListView) rootView.findViewById(R.id.memListview);
        companyName = (TextView) rootView.findViewById(R.id.com_nm);
        companyName.setText(UserSession.getInstance().getMallName());
        searchButton = (FButton) rootView.findViewById(R.id.sear_bt);

        searchText = (EditText) rootView.findViewById(R.id.sear_txt);
        // 회원 정보 목록
        members = new ArrayList<UserSession>();
        memberAdapter = new MemberAdapter(getActivity(), members);

        // Wires paging, row taps and the adapter to the same list view; the scroll listener reads
        // its row count for paging decisions.
        memberList.setOnScrollListener(scrollListener);
        memberList.setWillNotCacheDrawing(true);
        memberList.setDrawingCacheEnabled(false);
        memberList.setScrollingCacheEnabled(false);
        memberList.setOnItemClickListener(itemClickListener);
        memberList.setAdapter(memberAdapter);

        jobButton = (FButton) rootView.findViewById(R.id.ji_cnt);
        deptButton = (FButton) rootView.findViewById(R.id.dp_cnt);
        memberCountButton = (FButton) rootView.findViewById(R.id.mem_cnt);

        searchButton.setOnClickListener(this);

        // Resets paging state for a freshly created view; onResume resets it again before loading.
        loading = false;
        offset = 0; // 조회할 시작번호

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 받을 때
        if (requestCode == 1) {

            if (data == null) {
                return;
            } else {

                if (!data.getStringExtra("").equals("")) {
                    filterValue = data.getStringExtra("");
                }

            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, so the add action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /* 추가 버튼 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_plus:

                // The add action swaps this screen for MemberAddFragment in the same container the
                // edit screen uses.
                MemberAddFragment memberAddFragment = new MemberAddFragment();
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame, memberAddFragment);
                fm.commit();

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
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sear_bt:
                // Search reuses onResume, clearing the list and reloading the first page with the
                // text now in the search box.
                onResume();
                break;
        }

    }

    @Override
    public void handleBack() {

        // Back press leaves this list for the attendance screen by replacing the content frame
        // instead of popping a back stack.
        EmployeeAttendanceFragment employeeAttendanceFragment = new EmployeeAttendanceFragment();
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        fm.replace(R.id.content_frame, employeeAttendanceFragment);
        fm.commit();

    }

}
