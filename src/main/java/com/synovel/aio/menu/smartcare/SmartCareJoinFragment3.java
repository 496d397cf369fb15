/*
 * Lists the smart-care services a customer can join. onCreateView reads cdm_idx, creates the items
 * list and binds it to a ProductSelectAdapter that is handed this fragment. onResume runs after
 * that in the lifecycle: it empties the list and starts LoadServiceListTask, which posts an empty
 * parameter map to cctv_pd_list.work and appends one UserExtraInfo for each svList entry it keeps.
 * showSelectDialog and showDetailDialog open a dialog for one row, with this fragment as target.
 * handleBack and the list button both ask for confirmation before replacing content_frame with
 * SmartcareListFragment.
 */
package com.synovel.aio.menu.smartcare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapters.ProductSelectAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserExtraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Join screen that lists the services from cctv_pd_list.work. Each row is a UserExtraInfo holding
 * svr_idx, the display name, svr_desc, svr_type and svr_price.
 */
public class SmartCareJoinFragment3 extends android.support.v4.app.Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback{

    private Button cancelButton;
    private ImageView helpButton;

    /**
     * Passed as LoadServiceListTask's mode; 0 selects cctv_pd_list.work.
     */
    private final int listType = 0;

    private ScrollView scrollView;
    private ListView careList;
    private List<UserExtraInfo> items;
    private ProductSelectAdapter adapter;

    private int page = 0;
    private int pageSize = 10;
    private int totalCount = 0;
    private boolean loaded = false;

    /**
     * Read from the arguments in onCreateView and forwarded to SmartcareJoinDialog.
     */
    private String cdmIdx = "";

    private String keyword = "";
    private String filter = "";


    public SmartCareJoinFragment3() {

    }

    @Override
    public void onResume()
    {
        super.onResume();

        // onPostExecute appends rather than replaces, so clearing here stops a return to this
        // screen from doubling the rows. items and adapter are set in onCreateView, which runs
        // before onResume.
        if (items.size() != 0) {

            items.clear();
            adapter.notifyDataSetChanged();
        }

        loaded = false;
        page = 0;

        HashMap<String, String> params = new HashMap<String, String>();

        // The request carries no parameters; cdmIdx is not sent.
        new LoadServiceListTask(listType, params).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_smartcare_join_newservice, container, false);

        // getArguments() must be non-null or this throws a NullPointerException.
        cdmIdx = getArguments().getString("cdm_idx");

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("스마트케어 서비스");

        helpButton = (ImageView) view.findViewById(R.id.sc_help_bt); //도움말

        careList = (ListView) view.findViewById(R.id.care_list);
        helpButton = (ImageView) view.findViewById(R.id.sc_help_bt);
        helpButton.setOnClickListener(this);
        cancelButton = (Button)view.findViewById(R.id.listBt);
        cancelButton.setOnClickListener(this);

        items = new ArrayList<UserExtraInfo>();
        // The adapter gets the same list object the task fills, so appending to items and then
        // calling notifyDataSetChanged updates the rows.
        adapter = new ProductSelectAdapter(this, items);

        careList.setWillNotCacheDrawing(true);
        careList.setDrawingCacheEnabled(false);
        careList.setScrollingCacheEnabled(false);
        careList.setOnItemClickListener(itemClickListener);
        // Returning true for ACTION_MOVE consumes drags, so the ListView never scrolls on its own;
        // down and up return false and reach the list, so taps still work.
        careList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        careList.setAdapter(adapter);


        helpButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainHomeActivity or the cast throws.
        MainHomeActivity activity = ((MainHomeActivity)context);
        // Both the type and the purpose of getSupportActionBar() are left as they stand.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Registers this fragment as the activity's back-press handler; its handleBack asks for
        // confirmation before leaving.
        activity.setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Loads the joinable services; only mode 0 sets a URL in the constructor, and only mode 0
     * parses a result.
     */
    private class LoadServiceListTask extends AsyncTask<Void, Void, Void> {

        private String url;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String responseBody;
        private ProgressDialog progressDialog;

        int mode = 0;

        LoadServiceListTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            switch(mode) {
                case 0:
                    url = UrlBuilder.aioUrl("/m/smartcare/cctv_pd_list.work");
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient httpClient = new HttpClient();

            // A null or malformed body makes the JSONObject constructor below throw, and the catch
            // reports that with a toast.
            responseBody = httpClient.request(this.url, 2, params);

            return null;
        }

        protected void onPostExecute(Void voids) {

            super.onPostExecute(voids);

            // Closed before parsing so it goes away whatever the outcome.
            progressDialog.dismiss();

            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(responseBody);

                switch(mode) {
                    case 0:
                        JSONArray jsonArray = jsonObject.getJSONArray("svList");

                        // Stops one entry short of the end and skips index 6. With 10 entries,
                        // indices 0 to 5, 7 and 8 are added, 8 rows in all; 0 or 1 entries add
                        // none.
                        for(int i=0; i < jsonArray.length() - 1; i++) {

                            if(i == 6) continue;

                            // A non-object entry or a missing key throws. Rows already added stay
                            // in items, but notifyDataSetChanged is then not called.
                            JSONObject itemJson = (JSONObject)jsonArray.get(i);
                            UserExtraInfo info = new UserExtraInfo();
                            // svr_idx "1" and "2" get fixed names whatever svr_nm holds; other
                            // rows use svr_nm, with a JSON null shown as empty.
                            info.setServiceName(itemJson.getString("svr_idx").equals("1") ? "스마트케어 기본형" : itemJson.getString("svr_idx").equals("2") ? "스마트케어 베이직" : itemJson.getString("svr_nm").equals("null") ? "" : itemJson.getString("svr_nm"));
                            // Each field maps the text "null", which getString returns for a JSON
                            // null, to an empty string.
                            info.setServiceIdx(itemJson.getString("svr_idx").equals("null") ? "" : itemJson.getString("svr_idx"));
                            info.setServiceDesc(itemJson.getString("svr_desc").equals("null") ? "" : itemJson.getString("svr_desc"));
                            info.setServiceType(itemJson.getString("svr_type").equals("null") ? "" : itemJson.getString("svr_type"));
                            info.setServicePrice(itemJson.getString("svr_price").equals("null") ? "" : itemJson.getString("svr_price"));

                            items.add(info);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(careList.getContext(), "서비스 목록을 불러오지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * position indexes items directly, so it must come from the current list contents. ServiceIdx
     * holds the row's svr_idx.
     */
    public void showSelectDialog(int position) {
        // The dialog gets the row's svr_idx, type "2", cdmIdx and the position as a string, with
        // this fragment as target under request code 20000.
        FragmentManager fm = getFragmentManager();
        SmartcareJoinDialog dialog = new SmartcareJoinDialog();
        Bundle bundle = new Bundle();
        bundle.putString("svr_idx", this.items.get(position).getServiceIdx());
        bundle.putString("type", "2");
        bundle.putString("cdm_idx", cdmIdx);
        bundle.putString("position", "" + position);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 20000);
        dialog.show(fm, "show");
    }

    /**
     * Only the position goes into the bundle; no row data is passed. The target and request code
     * are the same as in showSelectDialog.
     */
    public void showDetailDialog(int position) {
        FragmentManager fm = getFragmentManager();
        SmartcareDescDialog dialog = new SmartcareDescDialog();
        Bundle bundle = new Bundle();
        bundle.putString("position", "" + position);
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 20000);
        dialog.show(fm, "show");
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * On confirm, a new SmartcareListFragment replaces content_frame and no back-stack entry is
     * added; cancel just closes the prompt. The list button in onClick shows the same prompt.
     */
    @Override
    public void handleBack() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("스마트케어 서비스 가입 취소");
        dialog.setMessage("새빛 스마트케어 서비스 가입을 취소하시겠습니까?");
        dialog.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SmartcareListFragment lf = new SmartcareListFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, lf);
                        ft.commit();
                    }
                });
        dialog.setNegativeButton("취소",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.sc_help_bt:
                // Opens the help PDF through ACTION_VIEW with an explicit application/pdf type, so
                // the system picks an app that handles that type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String url = "https://docs.example/resources/doc/smartcare.pdf";
                Uri uri = Uri.parse(url);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
                break;
            case R.id.listBt:
                // Same confirmation and navigation as handleBack.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle("스마트케어 서비스 가입 취소");
                dialog.setMessage("새빛 스마트케어 서비스 가입을 취소하시겠습니까?");
                dialog.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                SmartcareListFragment lf = new SmartcareListFragment();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.content_frame, lf);
                                ft.commit();
                            }
                        });
                dialog.setNegativeButton("취소",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
                break;
        }
    }
}
