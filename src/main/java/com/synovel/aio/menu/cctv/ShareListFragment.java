/*
 * Lists the accounts the current user shares with, fetching pages of 10 rows from the server as
 * the list is scrolled to its end. From here the user can also add and delete shares. Every server
 * call goes through ShareListTask, whose mode (load, join or delete) picks the URL and how the
 * JSON reply is handled on the main thread. onResume clears the list and loads the first page. A
 * deletion here and a save in ShareAddDialog both call onResume, so either one refreshes the list.
 * If a load reports no share account and the session's join type is "0", a password prompt asks
 * the user to register, and a successful registration offers to open ShareAddDialog. The plus menu
 * item appears only after a listing load or a join succeeds.
 */
package com.synovel.aio.menu.cctv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.ShareListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.OAuthSession;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareListFragment extends Fragment implements MainHomeActivity.HomeCallback {
    private ShareCallback listener;
    private ListView shareList;
    private ShareListAdapter adapter;
    private List<OAuthSession> items;
    /**
     * Mode codes for ShareListTask. They are compile-time constants, so they can serve as case
     * labels.
     */
    private final int modeLoad = 0;
    private final int modeJoin = 1;
    private final int modeDelete = 2;

    /**
     * offset is the start row of the last requested page, and totalCount is the server's "cnt".
     * loading blocks new page requests from onScroll until a page arrives or fails.
     */
    private int offset = 0;
    private int pageSize = 10;
    private int totalCount = 0;
    private boolean loading = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        // The host must be MainHomeActivity, because it is cast to register this fragment as the
        // back handler.
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only after setHasOptionsMenu(true), which the task sets once a listing load or
        // join succeeds.
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {

            case R.id.action_plus :
                FragmentManager fm = getFragmentManager();
                ShareAddDialog dialog = new ShareAddDialog();
                // The target lets the dialog call this fragment's onResume after a save to reload
                // the list.
                dialog.setTargetFragment(this, 0);
                dialog.show(fm, "show");
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Turns off StrictMode thread-policy checks on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // items is created in onCreateView, which runs before onResume, so it exists here.
        // Clearing it and notifying the adapter empties the list before page 0 is fetched again.
        if (items.size() != 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        offset = 0;

        HashMap<String, String> params = new HashMap<>();
        params.put("", UserSession.getInstance().getMainMemId());
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));


        ShareListTask task = new ShareListTask(modeLoad, params);
        task.execute();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cctv_share, container, false);
        ((MainHomeActivity) getActivity()).getSupportActionBar().show();
        ((MainHomeActivity)getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);


        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("라이브존 공유");

        // The adapter holds this same list. Tasks append to it and then notify the adapter.
        items = new ArrayList<>();
        adapter = new ShareListAdapter(this, items);
        shareList = (ListView) v.findViewById(R.id.shareList);
        shareList.setOnScrollListener(scrollListener);
        shareList.setWillNotCacheDrawing(true);
        shareList.setDrawingCacheEnabled(false);
        shareList.setScrollingCacheEnabled(false);
        shareList.setAdapter(adapter);


        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface ShareCallback {

    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount > 0) {
                // For example, 10 rows loaded with rows 4 to 9 on screen gives 4 + 6 = 10. That
                // matches the loaded count, so loadMore runs if nothing is loading and "cnt" is
                // not 10.
                int lastInScreen = firstVisibleItem + visibleItemCount;

                if(lastInScreen == totalItemCount && !loading) {
                    if (totalCount != totalItemCount) {
                        loadMore(totalItemCount);
                    }
                }
            }
        }
    };

    private void loadMore(int totalItemCount) {
        // Set at once, so the repeated onScroll calls during the delay do not queue more pages.
        loading = true;

        Runnable addNew = new Runnable() {

            @Override
            public void run() {
                // The offset advances only when the delayed request runs. From 0 it becomes 10,
                // which asks for rows 10 to 19.
                offset += pageSize;
                HashMap<String, String> params = new HashMap<>();
                params.put("",UserSession.getInstance().getMainMemId());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));

                ShareListTask task = new ShareListTask(modeLoad, params);
                task.execute();

            }

        };

        // Created on the main thread, where onScroll runs, so the request starts there after 300
        // ms.
        Handler handleMore = new Handler();
        handleMore.postDelayed(addNew, 300);
    }

    /**
     * Sends a delete request for share sid with the session's main member id and index. On
     * success, onPostExecute shows a toast and reloads the list through onResume.
     */
    public void deleteShare(String sid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("",UserSession.getInstance().getMainMemId());
        params.put("", sid);
        params.put("", UserSession.getInstance().getMainMemIdx());
        params.put("", "1");

        ShareListTask task = new ShareListTask(modeDelete, params);
        task.execute();
    }

    /**
     * One request per instance, mirroring ShareAddTask. The mode chosen in the constructor selects
     * both the URL and the reply handling.
     */
    private class ShareListTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        int mode = 0;
        private String url;
        private String response;

        private HashMap<String, String> params = new HashMap<>();

        ShareListTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;


            switch(mode) {
                case modeLoad :
                    url = UrlBuilder.aioUrl("");
                    break;
                case modeJoin :
                    url = UrlBuilder.aioUrl("");
                    break;
                case modeDelete :
                    url = UrlBuilder.aioUrl("");
                    break;
                default:
                    break;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog != null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("잠시만 기다려주세요");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient client = new HttpClient();

            response = client.request(url, 2, this.params);

            return null;
        }

        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            // Recorded before parsing so the catch can trim rows that a half-parsed page appended.
            int sizeBefore = items.size();
            try {
                JSONObject obj = new JSONObject(response);
                AlertDialog.Builder alertBuilder;

                switch(mode) {
                    case modeLoad :
                        // A JSON null in the account slot, together with join type "0", means no
                        // share account exists yet, so the user is asked for a password. Any other
                        // reply is read as a listing.
                        if(obj.get("").toString().equals("null") && UserSession.getInstance().getJoinType().equals("0")) {
                            final EditText edittext = new EditText(getActivity());
                            edittext.setMaxLines(1);
                            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("라이브존 계정 공유를 위한 로그인 비밀번호를 입력해주세요");
                            alertBuilder.setView(edittext);
                            // The button sends a join request with the session id, join type and
                            // typed password. The alert closes on its own after the click.
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("join_type", UserSession.getInstance().getJoinType());
                                    params.put("", edittext.getText().toString());

                                    ShareListTask task = new ShareListTask(modeJoin, params);
                                    task.execute();
                                }
                            });

                            alertBuilder.show();


                        } else {
                            setHasOptionsMenu(true);
                            // A non-numeric "cnt" throws and ends in the catch. With a count of
                            // zero, nothing more is read and the list stays empty.
                            totalCount = Integer.parseInt(obj.getString("cnt"));
                            if (totalCount == 0) break;
                            // loading is cleared only when a page array arrives.
                            if(!obj.isNull("shList")) {
                                JSONArray values = obj.getJSONArray("shList");

                                for(int i = 0; i < values.length(); i++) {
                                    JSONObject item = (JSONObject) values.get(i);
                                    OAuthSession oauth = new OAuthSession();
                                    oauth.setShareId(item.getString(""));
                                    oauth.setOwnerId(item.getString(""));
                                    // JSON nulls arrive as the string "null" and are shown as
                                    // empty text.
                                    oauth.setRegDate(item.getString("reg_dt").equals("null") ? "" : item.getString("reg_dt"));
                                    oauth.setMemberName(item.getString("").equals("null") ? "" : item.getString(""));
                                    oauth.setTelNum(item.getString("m_mem_telnum").equals("null") ? "" : item.getString("m_mem_telnum"));
                                    oauth.setMemberId(item.getString("").equals("null") ? "" : item.getString(""));

                                    items.add(oauth);
                                }
                                // 리스트 새로고침
                                adapter.notifyDataSetChanged();
                                // Clearing the flag lets onScroll request the next page.
                                loading = false;
                            }
                        }
                        break;
                    case modeJoin :
                        // When the password is rejected, the prompt is rebuilt with a retry
                        // message and the same join request, so it repeats until accepted or left.
                        if(obj.getString("result").equals("0")) { // 공유 불가능

                            final EditText edittext = new EditText(getActivity());
                            edittext.setMaxLines(1);
                            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("비밀번호가 틀립니다. 로그인 비밀번호를 입력해주세요");
                            alertBuilder.setView(edittext);
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("join_type", UserSession.getInstance().getJoinType());
                                    params.put("", edittext.getText().toString());

                                    ShareListTask task = new ShareListTask(modeJoin, params);
                                    task.execute();
                                }
                            });
                        } else {
                            setHasOptionsMenu(true);
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("정상적으로 등록되었습니다.\n공유 대상 추가를 진행해주세요");
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    FragmentManager fm = getFragmentManager();
                                    ShareAddDialog addDialog = new ShareAddDialog();
                                    // The qualified this names the fragment, not the click
                                    // listener, as the dialog's target.
                                    addDialog.setTargetFragment(com.synovel.aio.menu.cctv.ShareListFragment.this, 0);
                                    addDialog.show(fm, "show");
                                }
                            });

                            alertBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                        }

                        // One show call serves the retry prompt and the success alert.
                        alertBuilder.show();
                        break;
                    case modeDelete :
                        // A result of "0" means the delete failed. Any other value counts as
                        // success.
                        if(obj.getString("result").equals("0")) { // 삭제 불가능
                            Toast.makeText(getActivity(), "삭제에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        } else { // 삭제 성공
                            Toast.makeText(getActivity(), "정상적으로 삭제되었습니다.", Toast.LENGTH_SHORT).show();
                            // Calling onResume clears the rows and fetches page 0 again, so the
                            // deleted share disappears.
                            onResume();
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Only load failures are undone. Join and delete failures are just printed.
                if (mode == modeLoad) {
                    // Drop the rows of the failed page, which the adapter was never told of, and step back,
                    // so the next scroll asks for the same page again.
                    while (items.size() > sizeBefore) items.remove(items.size() - 1);
                    // For example, a failed page at offset 20 steps back to 10, and loadMore's
                    // next increment asks for 20 again. An offset of 0 stays at 0.
                    if (offset > 0) offset -= pageSize;
                    loading = false;
                }
            }
        }



    }

    /**
     * Called by MainHomeActivity through HomeCallback after onAttach registered this fragment. The
     * main menu replaces this fragment without a back-stack entry.
     */
    @Override
    public void handleBack() {
        MainMenuFragment2 mainMenuFragment2 = new MainMenuFragment2();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, mainMenuFragment2);
        ft.commit();
    }
}
