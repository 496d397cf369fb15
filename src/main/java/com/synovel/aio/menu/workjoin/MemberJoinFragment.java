/*
 * Shows a member join form, prefilled from the user session, next to a paged company search whose
 * tapped row supplies the company id sent with the join. The join submission and every search page
 * both go through the inner RequestTask, which posts a parameter map to a URL chosen by mode on a
 * background thread and reads the JSON reply back on the UI thread. The find button, the region
 * spinner, the scroll listener and the task's result handler all share companyList, offset,
 * totalCount and the loading flag. The scroll listener asks for another page only while loading is
 * false. The back key and a confirmed successful join both replace the content frame with the main
 * menu fragment.
 */
package com.synovel.aio.menu.workjoin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.CompanyListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.PostalAddress;
import com.synovel.aio.model.UserSession;
import com.text.span.Annotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for its own buttons and takes back presses from the host activity once onAttach
 * has registered it.
 */
public class MemberJoinFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    private MemberJoinListener listener;

    private Button saveButton;
    private EditText memNameInput;
    private Button emailSelectButton;
    private Button telnum1Button;
    private TextView comNameView;
    private Button findButton;
    private EditText email1Input;
    private EditText email2Input;
    private TextView selectedComNameView;
    private EditText telnum2Input;
    private EditText telnum3Input;
    private TextView memNameLabel;
    private TextView memEmailLabel;
    private TextView memHpLabel;

    //회사검색을위한 필요한 값들
    private EditText schValueInput;
    private Spinner searchLocSpinner; //회사 지역 검색을위한 스피너
    private List<PostalAddress> companyList;   //회사 검색리스트
    private ListView comListView;              //회사리스트뷰
    private CompanyListAdapter companyAdapter;
    /**
     * offset is the start index of the newest page asked for and moves in steps of 10, matching
     * the "limit" sent. totalCount holds the server's "cnt" value, which the scroll listener
     * compares with the list's row count.
     */
    private int offset = 0, pageSize = 10, totalCount = 0;
    /**
     * Set before a scroll-driven page is posted and cleared when a search reply is parsed or
     * fails, so repeated onScroll calls during one load do not queue more pages.
     */
    private boolean loading = false;

    //회사검색 범위 탐색을위한 값들
    private String locCodes[] = {"", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""};

    //이메일 선택을위한 값들
    private String emailDomains[] = {"", "naver.com", "gmail.com", "", "hanmail.net", "daum.net",
            "", "paran.com", "empas.com", ""};

    //휴대폰 번호 입력을위한 값들
    private String[] phonePrefixes = {"010", "011", "016", "017", "018", "019"};

    private String[] placeholders = {"", ""};

    /**
     * modeOne marks a join submission and modeTwo a company search page. RequestTask uses them to
     * pick its URL and to pick how onPostExecute reads the reply. Because they are final and
     * initialized with constants, they can serve as switch case labels.
     */
    private final int requestCodeA = 10001, requestCodeB = 10002, modeNone = 0,
            modeOne = 1, modeTwo = 2;

    /**
     * An empty selectedComId means no company has been chosen, and the save button refuses to
     * submit in that state. It is filled by a list tap or by onActivityResult.
     */
    private String selectedComId = "", selectedComInfo = "";

    /**
     * Takes the label's current text length as the start and two past it as the end, so for a
     * four-character label the range handed to Annotation is 4 to 6.
     */
    private void highlightText(TextView view){
        int start = view.getText().length();
        int end = start + 2;
        Annotation.with(view, view.getText() + "").color(android.R.color.holo_red_dark, start, end).apply();
    }

    /**
     * Sets loading at once, so the onScroll calls that keep arriving during the 300 ms delay do
     * not start more loads. The Handler is made on the calling UI thread, so the runnable also
     * runs there and can read widgets and start the task.
     */
    private void loadMore(int totalItemCount) {

        loading = true;
        // Do the work to load more items at the end of list
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The offset is advanced before the request is built. After a fresh search at
                // offset 0, the first scroll therefore asks for offset 10, then 20, and so on.
                offset = offset + 10;

                HashMap<String, String> params = new HashMap<>();

                params.put("limit", "10");
                params.put("sch_value", schValueInput.getText().toString());
                // Spinner position 0 means no region filter; any other position adds the matching
                // locCodes entry.
                if( searchLocSpinner.getSelectedItemPosition() != 0) {
                    params.put("", locCodes[searchLocSpinner.getSelectedItemPosition()]);
                }
                params.put("offset", String.valueOf(offset));

                RequestTask requestTask = new RequestTask(modeTwo, getActivity(), params);
                requestTask.execute();
            }
        };
        new Handler().postDelayed(runnable, 300);
    }

    // scrolling pagination 처리 리스너
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // A page is requested only when the list is non-empty, its last row is visible, no load is
        // pending, and the row count differs from the server total. For example, with cnt 23 and
        // 20 rows shown, loadMore runs; once 23 rows are shown, it stops.
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            if (totalItemCount > 0) {
                // Check if last item is visible or not
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    // Check if a load is already in progress
                    if (loading == false) {
                        // Check if all items have already been loaded
                        if (totalCount != totalItemCount) {
                            loadMore(totalItemCount);
                        }
                    }
                }
            }
        }
    };

    // 회사 검색창에서 검색된 회사를 클릭했을때 처리리스너
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Copies the id and mall domain of the tapped row and shows its name. Any exception is
            // only printed.
            try {
                selectedComId = companyList.get(position).getComId();
                selectedComInfo = companyList.get(position).getMallDomain();

                selectedComNameView.setText(companyList.get(position).getComName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public interface MemberJoinListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds the form, restores values from the session, and wires the search list, spinner
        // and buttons. It also resets paging state, since these fields outlive a re-created view.
        View root = inflater.inflate(R.layout.fragement_main_work_mem_join, container, false);

        // On API levels above 9 this lifts the StrictMode thread policy checks for the calling UI
        // thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        comNameView = (TextView) root.findViewById(R.id.com_nm);
        findButton = (Button) root.findViewById(R.id.bt_find);
        selectedComNameView = (TextView) root.findViewById(R.id.com_nm_sel);

        memNameLabel = (TextView) root.findViewById(R.id.mem_nm_tv);
        memEmailLabel = (TextView) root.findViewById(R.id.mem_email_tv);
        memHpLabel = (TextView) root.findViewById(R.id.mem_hp_tv);

        email1Input = (EditText) root.findViewById(R.id.mem_email1);
        email2Input = (EditText) root.findViewById(R.id.mem_email2);
        emailSelectButton = (Button) root.findViewById(R.id.mem_email_sel);

        telnum1Button = (Button) root.findViewById(R.id.mem_telnum1);
        telnum2Input = (EditText) root.findViewById(R.id.mem_telnum2);
        telnum3Input = (EditText) root.findViewById(R.id.mem_telnum3);

        memNameInput = (EditText) root.findViewById(R.id.mem_nm);
        // A session name stored as the text "null" is shown as an empty field.
        memNameInput.setText((UserSession.getInstance().getMemName().equals("null"))? "": UserSession.getInstance().getMemName());

        // The stored phone number must split on hyphens into exactly three parts. For example,
        // "010-1234-5678" fills the prefix button, then the two inputs. Any other shape leaves all
        // three empty.
        if (UserSession.getInstance().getMemTelnum().split("\\-").length == 3) {
            telnum1Button.setText(UserSession.getInstance().getMemTelnum().split("\\-")[0]);
            telnum2Input.setText(UserSession.getInstance().getMemTelnum().split("\\-")[1]);
            telnum3Input.setText(UserSession.getInstance().getMemTelnum().split("\\-")[2]);
        }

        if(!(UserSession.getInstance().getMemEmail() == null)) {
            if (UserSession.getInstance().getMemEmail().split("\\@").length == 2) {
                if (!(UserSession.getInstance().getMemEmail().equals("")) && !(UserSession.getInstance().getMemEmail().equals("@"))) {
                    email1Input.setText(UserSession.getInstance().getMemEmail().split("\\@")[0]);
                    email2Input.setText(UserSession.getInstance().getMemEmail().split("\\@")[1]);
                }
            }
        }

        saveButton = (Button) root.findViewById(R.id.saveBt);

		/*
		 * 회사 검색에 필요한 변수들
		 */
        schValueInput = (EditText) root.findViewById(R.id.sch_value);
        comListView = (ListView) root.findViewById(R.id.comList);
        searchLocSpinner = (Spinner) root.findViewById(R.id.sear_loc);

        // The adapter reads this same list, so every change below is followed by
        // notifyDataSetChanged before the view can show it.
        companyList = new ArrayList<PostalAddress>();
        companyAdapter = new CompanyListAdapter(this, companyList);

        comListView.setOnScrollListener(scrollListener);
        comListView.setWillNotCacheDrawing(true);
        comListView.setDrawingCacheEnabled(false);
        comListView.setScrollingCacheEnabled(false);
        comListView.setAdapter(companyAdapter);
        comListView.setOnItemClickListener(itemClickListener);

        // The spinner shows the locCodes entries themselves, so its selected position indexes
        // straight into locCodes for the region value sent.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, locCodes);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchLocSpinner.setAdapter(spinnerAdapter);
        searchLocSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // A Spinner reports its first selection once laid out, which is position 0 here,
                // so this check also keeps the form from searching as soon as it opens. Other
                // positions start a fresh search at offset 0 without clearing the list first.
                // onPostExecute drops the old rows when it sees offset 0.
                if( !(position == 0) ) {
                    offset = 0;
                    HashMap<String, String> params = new HashMap<>();

                    params.put("limit", "10");
                    params.put("sch_value", schValueInput.getText().toString());
                    params.put("", locCodes[searchLocSpinner.getSelectedItemPosition()]);
                    params.put("offset", String.valueOf(offset));

                    RequestTask requestTask = new RequestTask(modeTwo, getActivity(), params);
                    requestTask.execute();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        loading = false;
        offset = 0;

        emailSelectButton.setOnClickListener(this);
        telnum1Button.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        findButton.setOnClickListener(this);

        // Runs after the labels are found above, applying highlightText to the name, email and
        // phone labels.
        highlightText(memNameLabel);
        highlightText(memEmailLabel);
        highlightText(memHpLabel);

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. A null intent leaves the shown name and selection
        // unchanged. This path sets comNameView, not the selectedComNameView a list tap sets.
        switch (requestCode) {

            case 1: {

                if (data != null) {
                    comNameView.setText(data.getStringExtra(""));
                    selectedComId = data.getStringExtra("");
                    selectedComInfo = data.getStringExtra("");
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        // The cast means this fragment only works inside MainHomeActivity. Registering lets that
        // activity route back presses to handleBack.
        super.onAttach(activity);
        ((MainHomeActivity) activity).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    //뒤로가기 버튼을 눌렀을때 메인메뉴 화면으로 돌아간다
    @Override
    public void handleBack() {
        // The main menu replaces this fragment in the content frame without a back stack entry, so
        // this form is not returned to by a further back press.
        MainMenuFragment2 fragment = new MainMenuFragment2();

        FragmentTransaction manager = getFragmentManager().beginTransaction();
        manager.replace(R.id.content_frame, fragment);
        manager.commit();
    }

    @Override
    public void onClick(View v) {

        // Shared by both picker cases below, each of which makes its own builder.
        AlertDialog.Builder builder = null;

        switch (v.getId()) {

            // 요청 서버전송값 셋팅
            case R.id.saveBt: {

                HashMap<String, String> params = new HashMap<>();

                // Checks run in order: company, name, all three phone parts, then both email
                // parts. Only the first failing check shows a toast, and nothing is sent.
                if(selectedComId.equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                } else if(memNameInput.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }
                else if(telnum1Button.getText().toString().equals("")
                        || telnum2Input.getText().toString().equals("")
                        || telnum3Input.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }
                else if(email1Input.getText().toString().equals("")
                        || email2Input.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                }  else {

                    params.put("", UserSession.getInstance().getMainMemId());

                    JSONObject jsonObject;
                    PrefsStore store = new PrefsStore(getActivity());

                    try {
                        // Reads the login JSON saved under "login_l". When join_type is "0", one
                        // more value is added. A JSONException here is only printed, and the
                        // request goes on with the remaining values.
                        jsonObject = new JSONObject(store.getValue("login_l"));


                       if(jsonObject.getString("join_type").equals("0")){
                           params.put("", jsonObject.getString(""));
                       }

                        params.put("", jsonObject.getString(""));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    params.put("", memNameInput.getText().toString().trim());

                    params.put("", selectedComId);
                    // Email is joined as local@domain and phone as prefix-middle-last, e.g.
                    // "010-1234-5678". These are the same shapes onCreateView splits when
                    // prefilling.
                    params.put("mem_email", email1Input.getText().toString() + "@" + email2Input.getText().toString());
                    params.put("mem_telnum", telnum1Button.getText().toString() + "-"
                            + telnum2Input.getText().toString() + "-"
                            + telnum3Input.getText().toString());


                    RequestTask requestTask = new RequestTask(modeOne, getActivity(), params);
                    requestTask.execute();
                }
                break;
            }

            case R.id.bt_find: {

                // Old results are cleared and shown as gone at once, before the new page arrives.
                // Resetting offset to 0 makes onPostExecute treat the reply as the first page of a
                // new search.
                if(companyList.size() != 0) {
                    companyList.clear();
                    companyAdapter.notifyDataSetChanged();
                }
                offset = 0;
                HashMap<String, String> params = new HashMap<>();
                params.put("limit", "10");
                params.put("sch_value", schValueInput.getText().toString());
                if( !(searchLocSpinner.getSelectedItemPosition() == 0) ) {
                    params.put("", locCodes[searchLocSpinner.getSelectedItemPosition()]);
                }
                params.put("offset", String.valueOf(offset));
                RequestTask requestTask = new RequestTask(modeTwo, getActivity(), params);
                requestTask.execute();

                break;
            }

            // 이메일 선택
            case R.id.mem_email_sel: {

                builder = new AlertDialog.Builder(getActivity());
                // No domain is preselected (-1). Picking one fills the domain input and relabels
                // the button, and the input stays editable.
                builder.setSingleChoiceItems(emailDomains, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        email2Input.setText(emailDomains[which]);
                        emailSelectButton.setText(emailDomains[which]);
                    }
                });
                builder.show();

                break;
            }

            // 전화번호 선택
            case R.id.mem_telnum1: {

                builder = new AlertDialog.Builder(getActivity());
                // The first prefix in the list is preselected. Picking one only relabels the
                // button, whose text is then read as the first phone part.
                builder.setSingleChoiceItems(phonePrefixes, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        telnum1Button.setText(phonePrefixes[which]);
                    }
                });
                builder.show();

                break;
            }

            default: {
                break;
            }

        }
    }

    /**
     * Each instance runs once, as an AsyncTask can only be executed once, so every join or page
     * request builds a new task with its own parameter map.
     */
    private class RequestTask extends AsyncTask<Void, Void, Void> {

        private String result;
        private ProgressDialog progressDailog;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String url = "";

        private int requestType = 0;
        private Context context;

        // 요청 종류에 따라 서버 URL을 정하는 부분
        public RequestTask(int mode, Context context, HashMap<String, String> params) {

            this.requestType = mode;
            this.params = params;
            this.context = context;

            switch (this.requestType) {

                case modeOne: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }

                case modeTwo: {
                    this.url = UrlBuilder.aioUrl("");
                    break;
                }
            }
        }

        // 서버 통신하는 부분
        @Override
        protected Void doInBackground(Void... arg) {

            // 2. 서버통신 결과 JSON리턴값
            result = new HttpClient().request(url, 2, params);
            return null;
        }

        // UI화면 Progress bar 그리는 부분
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work starts, and dismissed first thing
            // in onPostExecute, whatever the reply.
            progressDailog = new ProgressDialog(context);
            progressDailog.setMessage("\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694");
            progressDailog.show();
        }

        // 서버통신후 값에 따라 처리 하는부분
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDailog.dismiss();

            // Records the row count before parsing, so the catch block can trim rows a half-parsed
            // page already appended.
            int sizeBefore = companyList.size();
            try {
                // 3. 서버통신 결과를 JSON오브젝트에 담아서 각 로직 처리
                JSONObject jsonObject = new JSONObject(this.result);

                switch (this.requestType) {

                    // 회원가입 요청 결과: '1'이면 정상 등록, '2'는 동일한 ID 존재, 그 외는 실패

                    case modeOne: {

                        // Both failure branches assign this toast and share the single show below.
                        // The success branch returns early with a dialog instead.
                        Toast toast;

                        if (jsonObject.getString("result").equals("2")) {
                            toast = Toast.makeText(getActivity(), "\ub3d9\uc77c\ud55c ID\uac00 \uc874\uc7ac\ud569\ub2c8\ub2e4.", Toast.LENGTH_SHORT);

                        } else if (jsonObject.getString("result").equals("1")) {

                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle("");
                            alert.setMessage("\uc815\uc0c1\uc801\uc73c\ub85c \uc2e0\uccad\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uad00\ub9ac\uc790 \uc2b9\uc778\uc774\ud6c4 \ub85c\uadf8\uc778\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4");
                            alert.setPositiveButton("", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the success dialog leads to the main menu, the
                                    // same way handleBack does.
                                    MainMenuFragment2 fragment = new MainMenuFragment2();

                                    FragmentTransaction manager = getFragmentManager().beginTransaction();
                                    manager.replace(R.id.content_frame, fragment);
                                    manager.commit();
                                }
                            });
                            alert.show();
                            return;
                        } else {
                            toast = Toast.makeText(getActivity(), "\uc2e0\uccad\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT);
                        }

                        toast.show();
                        break;
                    }

                    case modeTwo : {

                        JSONArray jsonArray = jsonObject.getJSONArray("");
                        // Stores the server's total so the scroll listener can tell when every row
                        // has been loaded.
                        totalCount = Integer.parseInt(jsonObject.get("cnt").toString());

                        // Offset 0 means this reply is the first page of a new search, so earlier
                        // rows go. This matters on the spinner path, which does not clear the list
                        // beforehand. Later pages are appended.
                        if(companyList.size() != 0 && offset == 0) {
                            companyList.clear();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject node = (JSONObject) jsonArray.get(i);
                            PostalAddress addressItem = new PostalAddress();

                            addressItem.setComId(node.getString(""));
                            // Fields the server sends as the text "null" are stored as empty
                            // strings.
                            addressItem.setComName(node.getString("").equals("null")? "": node.getString(""));
                            addressItem.setComTelnum(node.getString("com_telnum").equals("null")? "": node.getString("com_telnum"));
                            addressItem.setComAddress(node.getString("").equals("null")? "": node.getString(""));
                            addressItem.setComRegion(node.getString("").equals("null")? "": node.getString(""));
                            addressItem.setMallDomain(node.getString("mall_domain").equals("null")? "": node.getString("mall_domain"));

                            companyList.add(addressItem);
                        }

                        companyAdapter.notifyDataSetChanged();
                        // Cleared only after the rows are added and the list refreshed, so the
                        // next scroll to the bottom can request the following page.
                        loading = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Join failures skip this rollback because a join reply touches no list or paging
                // state.
                if (this.requestType == modeTwo) {
                    // Drop the rows of the failed page, which the adapter was never told of, and step back,
                    // so the next scroll asks for the same page again.
                    while (companyList.size() > sizeBefore) companyList.remove(companyList.size() - 1);
                    if (offset > 0) offset -= 10;
                    loading = false;
                }
            }
        }
    }
}
