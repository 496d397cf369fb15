/*
 * Lists the signed-in member's cloud service entries ten at a time and routes from a row to the
 * join screens. Each onResume clears the rows and requests offset 0. When the last row comes into
 * view, the scroll listener calls loadNextPage, which requests the next ten after 300 ms.
 * CloudListTask parses each response into AccountDetail rows, records the server total in
 * totalCount and clears loading; these two fields decide whether more pages are requested.
 * openItem opens CloudJoinFragment or CloudJoinFragment2 with the row's cloud_idx, back returns to
 * MainMenuFragment2, and the help icon opens CloudServiceFragment.
 */
package com.synovel.aio.menu.cloud;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.cloud.CloudListAdapter;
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

public class CloudListFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    /**
     * Request kind for CloudListTask; 0 is the only case with a URL.
     */
    private final int mode = 0;
    private ListView listView;
    private CloudListAdapter adapter;
    private List<AccountDetail> items;
    /**
     * Offset of the last page requested. It grows by 10 for each extra page and steps back when a
     * page fails to parse.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Row count the server reports in cnt, or 1 when the placeholder row is shown. Paging stops
     * once the adapter holds this many rows.
     */
    private int totalCount = 0;
    /**
     * Set in loadNextPage as soon as a page is due and cleared only after the response is handled.
     * This keeps the many onScroll calls in between from starting a second request.
     */
    private boolean loading = false;
    private TextView serviceNameText;
    private ImageView helpButton;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }

    };

    //스크롤시 추가 데이터 조회
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstItem, int visibleItems, int itemTotalCount) {
            // itemTotalCount > 0 keeps an empty list, where 0 + 0 == 0, from counting as scrolled
            // to the end. Example with cnt 25: once rows 0 to 9 show, 10 != 25 so offset 10 is
            // requested. Offset 20 then returns 5 rows, and 25 == 25 ends paging.
            if (itemTotalCount > 0 && (firstItem + visibleItems) == itemTotalCount) {
                //페이지의 마지막에 있다면 리스트 추가
                if (!loading && totalCount != itemTotalCount) {
                    //현재 로딩중이 아니고 전체 데이터의 수가 조회항 아이템이 아닐때 추가 데이터 조회
                    loadNextPage(itemTotalCount);
                }
            }
        }
    };

    private void loadNextPage(int page) {
        // Set before the delay, so scroll events arriving during the 300 ms wait do not queue more
        // runnables.
        loading = true;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                //데이터 조회
                offset = offset + 10;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("m_mem_idx", UserSession.getInstance().getMemIdx());
                params.put("limit", "10");
                params.put("offset", String.valueOf(offset));
                new CloudListTask(mode, params).execute();

            }
        };
        // The Handler is bound to the calling thread, the main thread for scroll callbacks, so the
        // task is also started there.
        new Handler().postDelayed(r, 300);
    }
    //-- 스크롤시 추가 데이터 조회 END

    @Override
    public void onResume() {
        super.onResume();
        // items exists once onCreateView has run, which the lifecycle puts before onResume.
        // Clearing here stops the first page from being appended onto old rows.
        if (items.size() != 0) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        //데이터 조회
        loading = false;
        offset = 0;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("m_mem_idx", UserSession.getInstance().getMemIdx());
        params.put("limit", "10");
        params.put("offset", String.valueOf(offset));
        new CloudListTask(mode, params).execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud, container, false);
        ((MainHomeActivity) getActivity()).getSupportActionBar().show();

        ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();

        ((MainHomeActivity) getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl3Image().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getAsLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getSmartcareLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("클라우드 서비스");

        listView = view.findViewById(R.id.care_list);
        serviceNameText = view.findViewById(R.id.sc_nm_txt);
        helpButton = view.findViewById(R.id.cl_help_bt);

        String userName = UserSession.getInstance().getMemName();
        // A name stored as the text "null" leaves the header blank instead of showing that text.
        if (userName.equals("null")) {
            serviceNameText.setText("");
        } else {
            serviceNameText.setText(UserSession.getInstance().getMemName() + "님 가입된 클라우드 서비스");
        }

        helpButton.setOnClickListener(this);

        items = new ArrayList<AccountDetail>();
        // The adapter shares the items list, so rows that CloudListTask adds appear after
        // notifyDataSetChanged.
        adapter = new CloudListAdapter(this, items);

        listView.setOnScrollListener(scrollListener);
        listView.setWillNotCacheDrawing(true);
        listView.setDrawingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);

        return view;
    }

    /**
     * position must be a valid index into items. cloud_idx is taken from the row's cloudIdx field.
     * Mode 1 opens no screen.
     */
    public void openItem(int mode, int position) {

        Bundle bundle = new Bundle();
        Fragment fragment = null;
        switch (mode) {
            case 0: //클라우드서비스 가입으로 가기
                bundle.putString("cloud_idx", items.get(position).getCloudIdx());
                fragment = new CloudJoinFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                bundle.putString("cloud_idx", items.get(position).getCloudIdx());
                break;
            case 2:
                bundle.putString("cloud_idx", items.get(position).getCloudIdx());
                fragment = new CloudJoinFragment2();
                fragment.setArguments(bundle);
                break;
        }

        // Only modes 0 and 2 build a fragment, so any mode other than those leaves the current
        // screen in place.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Fetches one page of entries for the given params off the main thread, then appends the
     * parsed rows from onPostExecute on the main thread.
     */
    private class CloudListTask extends AsyncTask<Void, Void, Void> {
        int mode = 0;
        private String url;
        private String response;
        private ProgressDialog pd;
        private HashMap<String, String> params = new HashMap<String, String>();

        CloudListTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            switch (mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/cloud/cl_list.work");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("잠시만 기다려주세요");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = new HttpClient().request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void dummy) {
            super.onPostExecute(dummy);
            // Dismissed first, so the progress dialog also closes on failure.
            pd.dismiss();
            // Row count before this page arrives; the catch trims items back to this size.
            int sizeBefore = items.size();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray data = null;
                switch(mode){
                    case 0:
                        data = json.getJSONArray("clList");
                        // cnt may arrive as a number or as a string, since it is converted through
                        // toString before parsing.
                        totalCount = Integer.parseInt(json.get("cnt").toString());

                        // An item whose member index is "0" and whose other fields are unset stands
                        // for an empty result.
                        if (totalCount == 0) {
                            //조회된 항목이 없을 때 넣는 빈 항목
                            AccountDetail item = new AccountDetail();
                            // The placeholder sets only the member index. totalCount 1 then equals
                            // the one row, so the scroll listener never requests more.
                            item.setMemberIdx("0");
                            items.add(item);
                            totalCount = 1;
                        } else {

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = (JSONObject) data.get(i);

                                AccountDetail item = new AccountDetail();
                                // Every field below goes through the same step: org.json's
                                // getString turns a JSON null into the text "null", which is
                                // replaced by "". A missing key throws and fails the whole page.
                                String memIdx = obj.getString("m_mem_idx");
                                if (memIdx.equals("null")) {
                                    memIdx = "";
                                }
                                item.setMemberIdx(memIdx);

                                String macAdd = obj.getString("mac_addr");
                                if (macAdd.equals("null")) {
                                    macAdd = "";
                                }
                                item.setMacAddr(macAdd);

                                String clouidx = obj.getString("cloud_idx");
                                if (clouidx.equals("null")) {
                                    clouidx = "";
                                }
                                item.setCloudIdx(clouidx);

                                String serialnm = obj.getString("serial_nm");
                                if (serialnm.equals("null")) {
                                    serialnm = "";
                                }
                                item.setSerialNm(serialnm);

                                String reg = obj.getString("reg_dt");
                                if (reg.equals("null")) {
                                    reg = "";
                                }
                                item.setRegDate(reg);

                                String cloudnm = obj.getString("sjc_nm");
                                if (cloudnm.equals("null")) {
                                    cloudnm = "";
                                }
                                item.setSjcName(cloudnm);

                                String cloudidx = obj.getString("sjc_idx");
                                if (cloudidx.equals("null")) {
                                    cloudidx = "";
                                }
                                item.setSjcIdx(cloudidx);

                                String model = obj.getString("hik_model");
                                if (model.equals("null")) {
                                    model = "";
                                }
                                item.setHikModel(model);

                                String stdate = obj.getString("c_st_dt");
                                if (stdate.equals("null")) {
                                    stdate = "";
                                }
                                item.setStartDate(stdate);

                                String eddate = obj.getString("c_ed_dt");
                                if (eddate.equals("null")) {
                                    eddate = "";
                                }
                                item.setEndDate(eddate);

                                String email = obj.getString("c_cus_zipcd");
                                if (email.equals("null")) {
                                    email = "";
                                }
                                item.setCustomerZipCode(email);

                                String cusaddr = obj.getString("c_cus_addr");
                                if (cusaddr.equals("null")) {
                                    cusaddr = "";
                                } else {
                                    // Keeps the text before the first "(", so a parenthesised
                                    // suffix is dropped. "A-ro 10 (B-dong)" becomes "A-ro 10 ",
                                    // keeping its trailing space.
                                    if (cusaddr.indexOf("(") != -1) {
                                        cusaddr = cusaddr.substring(0, cusaddr.indexOf("("));
                                    }
                                }
                                item.setCustomerAddress(cusaddr);

                                String cusbirth = obj.getString("c_cus_addr_etc");
                                if (cusbirth.equals("null")) {
                                    cusbirth = "";
                                }
                                item.setCustomerAddressDetail(cusbirth);

                                String cuscam = obj.getString("c_cus_nm");
                                if (cuscam.equals("null")) {
                                    cuscam = "";
                                }
                                item.setCustomerName(cuscam);

                                String secnm = obj.getString("c_cus_yymmdd");
                                if (secnm.equals("null")) {
                                    secnm = "";
                                }
                                item.setCustomerBirth(secnm);

                                String phone = obj.getString("c_cus_hp");
                                if (phone.equals("null")) {
                                    phone = "";
                                }
                                item.setCustomerPhone(phone);

                                String division = obj.getString("c_cus_email");
                                if (division.equals("null")) {
                                    division = "";
                                }
                                item.setCustomerEmail(division);

                                items.add(item);

                            }
                        }
                        // loading is cleared here and after a failed parse. This lets the next
                        // scroll to the bottom ask for another page.
                        adapter.notifyDataSetChanged();
                        loading = false;

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Drop the rows of the failed page, which the adapter was never told of, and step back,
                // so the next scroll asks for the same page again.
                while (items.size() > sizeBefore) items.remove(items.size() - 1);
                // Example: a failed page at offset 20 steps back to 10, and the next loadNextPage
                // adds 10 to request offset 20 again. A failed first load stays at offset 0.
                if (offset > 0) offset -= 10;
                loading = false;
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must be MainHomeActivity for these casts. Registering as back handler sends the
        // back key to handleBack, which here leaves without asking for confirmation.
        super.onAttach(context);
        ((MainHomeActivity) context).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainHomeActivity) context).setBackPressHandler((MainHomeActivity.BackPressHandler) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleBack() {
        // Back replaces this screen with MainMenuFragment2 in content_frame.
        MainMenuFragment2 fragment = new MainMenuFragment2();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        Fragment fragmentChange = null;

        // Only the help icon is handled; any other view leaves fragmentChange null, and nothing is
        // replaced.
        switch (id) {


            case R.id.cl_help_bt://클라우드 서비스 가이드
                fragmentChange = new CloudServiceFragment();
                break;

        }

        if (fragmentChange != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentChange);
            fragmentTransaction.commit();
        }
    }
}
