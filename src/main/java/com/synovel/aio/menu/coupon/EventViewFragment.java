/*
 * Shows one event fetched from the server and lets the user register a coupon for it or go back to
 * the event list. onCreateView reads ev_idx from the arguments and starts an EventRequestTask in
 * view mode. When that task finishes, it fills the name, date range and HTML body, picks which of
 * two layouts to show, and stores the coupon index when one is present. Pressing the register
 * button starts a second task in registration mode with that stored index and the logged-in
 * member's index, and the reply's result codes choose which alert appears. The list buttons, the
 * back handler and a confirmed successful registration all replace this screen with EventFragment.
 */
package com.synovel.aio.menu.coupon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class EventViewFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler{
    private WebView bodyView;
    private TextView nameView, dateView;
    private Button listButton, listButton2, regButton;

    private LinearLayout noCuLayout,cuLayout;

    private EventViewListener listener;

    /**
     * Task modes passed to EventRequestTask: 0 selects the event view endpoint and 1 the coupon
     * check endpoint. Being constant final ints, they can serve as case labels in the task's
     * switches.
     */
    private final int modeView = 0;
    private final int modeReg = 1;

    private String eventIdx = "";
    /**
     * Coupon index taken from the view response. It is set only in the branch that shows the
     * coupon layout, and it is what the register button sends.
     */
    private String cuIdx;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_view, container, false);

        nameView = (TextView) view.findViewById(R.id.ev_nm);
        bodyView = (WebView) view.findViewById(R.id.ev_body);
        dateView = (TextView) view.findViewById(R.id.ev_dt);

        noCuLayout = (LinearLayout) view.findViewById(R.id.ev_no_cu);
        cuLayout = (LinearLayout) view.findViewById(R.id.ev_cu);

        listButton = (Button) view.findViewById(R.id.listBt);
        listButton.setOnClickListener(this);
        listButton2 = (Button) view.findViewById(R.id.listBt2);
        listButton2.setOnClickListener(this);
        regButton = (Button) view.findViewById(R.id.regBt);
        regButton.setOnClickListener(this);

        // The arguments must be present and carry ev_idx, since getString is called on the Bundle
        // directly. The request starts on every view creation, so returning to this fragment
        // fetches the event again.
        Bundle b = getArguments();
        HashMap<String, String> params = new HashMap<>();
        params.put("ev_idx",b.getString("ev_idx"));
        new EventRequestTask(modeView,params).execute();
        return view;
    }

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
        listener = null;
    }

    /**
     * Back goes to the event list by replacing the content frame. No back-stack entry is added, so
     * a later back press does not restore this screen.
     */
    @Override
    public void handleBack() {
        EventFragment fr = new EventFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fr);
        ft.commit();
    }


    @Override
    public void onClick(View v){
        Fragment fr;
        // Register sends the stored coupon index with the member index and returns without
        // navigating. Both list buttons fall through to the same EventFragment, and any other view
        // id is ignored.
        switch (v.getId()){
            case R.id.regBt:
                HashMap<String, String> params = new HashMap<>();
                params.put("cu_idx",cuIdx);

                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx()); //로그인 회원 idx값입력
                new EventRequestTask(modeReg,params).execute();
                return;
            case R.id.listBt2:
            case R.id.listBt:
                fr = new EventFragment();
                break;
            default:
                return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fr);
        ft.commit();
    }

    public interface EventViewListener {
    }

    /**
     * Posts params to one of two endpoints chosen by mode and handles the JSON reply on the UI
     * thread. onPreExecute creates the progress dialog that onPostExecute dismisses, so these
     * callbacks depend on the AsyncTask order.
     */
    private class EventRequestTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private String url, responseBody;
        private HashMap<String, String> params= new HashMap<>();
        private int mode;

        public EventRequestTask(int mode, HashMap<String,String> params) {
            url = null;
            this.params = params;
            this.mode = mode;
            // A mode other than modeView or modeReg returns early and leaves url null.
            switch (mode) {
                case modeView:
                    String view_url = "/m/event/ev_view.work";
                    url = UrlBuilder.aioUrl(view_url);
                    break;
                case modeReg:
                    String reg_url = "/m/event/cu_code_check2.work";
                    url = UrlBuilder.aioUrl(reg_url);
                    break;
                default:
                    return;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            // Runs off the UI thread. The raw reply is kept in responseBody for onPostExecute,
            // which parses it on the UI thread.
            responseBody = client.request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
            pd.dismiss();
            try {
                JSONObject j = new JSONObject(responseBody);
                switch (mode){
                    case modeView:
                        JSONObject vo = j.getJSONObject("vo");
                        nameView.setText(vo.getString("ev_nm"));
                        dateView.setText(vo.getString("ev_st_dt") +" ~ "+ vo.getString("ev_ed_dt"));
                        bodyView.loadData(vo.getString("ev_body"), "text/html", null);

                        // The no-coupon layout is shown if either the server's cu_idx or the
                        // argument cu_idx is "0"; for example, server "12" with argument "0" still
                        // shows it. Because of short-circuiting, the argument is read only when
                        // the server value is not "0", and a missing argument then throws into the
                        // catch below.
                        if(vo.getString("cu_idx").equals("0") || getArguments().getString("cu_idx").equals("0"))
                        {
                            noCuLayout.setVisibility(View.VISIBLE); //등록 버튼 & 등록 정보 입력받은 뒤 등록가능함
                            cuLayout.setVisibility(View.GONE);
                        }
                        else
                        {
                            noCuLayout.setVisibility(View.GONE);
                            cuLayout.setVisibility(View.VISIBLE); //이미 등록된 쿠폰이 있다.

                            cuIdx  =  vo.getString("cu_idx");
                        }

                        break;

                    // Result codes map to alerts as follows. Result 0 with result2 0 asks the user
                    // to recheck the coupon number. Result 0 with any other result2, or a non-zero
                    // result with a non-zero result2, reports the coupon as already registered. A
                    // non-zero result with result2 0 succeeds only when result3 is 1 and otherwise
                    // reports failure.
                    case modeReg:
                        if(j.getInt("result") == 0)
                        {
                            if(j.getInt("result2") == 0)
                            {

                                AlertDialog.Builder builder = new AlertDialog.Builder(EventViewFragment.this.getActivity());
                                builder.setTitle("쿠폰");
                                builder.setMessage("쿠폰번호를 다시 확인해주세요.");
                                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                            else
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EventViewFragment.this.getActivity());
                                builder.setTitle("쿠폰");
                                builder.setMessage("이미 등록된 쿠폰입니다.");
                                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                        else
                        {
                            if(j.getInt("result2") == 0)
                            {
                                if(j.getInt("result3") == 1) // 정상적으로 등록됨
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EventViewFragment.this.getActivity());
                                    builder.setTitle("쿠폰");
                                    builder.setMessage("정상적으로 쿠폰이 등록되었습니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // Only the success alert navigates: confirming it
                                            // replaces this screen with the event list.
                                            EventFragment fr
                                                    = new EventFragment();
                                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                                            ft.replace(R.id.content_frame, fr);
                                            ft.commit();
                                        }
                                    });
                                    builder.show();
                                }
                                else // 쿠폰이 등록되지 않았음
                                {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EventViewFragment.this.getActivity());
                                    builder.setTitle("쿠폰");
                                    builder.setMessage("등록이 실패했습니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                            else
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EventViewFragment.this.getActivity());
                                builder.setTitle("쿠폰");
                                builder.setMessage("이미 등록된 쿠폰입니다.");
                                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }

                        break;
                }
            } catch(Exception e){
                // Any JSON or missing-field error ends handling with no message, leaving whatever
                // views were already updated as they are.
                return;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the request starts and tied to the host activity. It
            // keeps the default cancelable setting, so the user can dismiss it while the request
            // runs.
            pd = new ProgressDialog(EventViewFragment.this.getActivity());
	        pd.setMessage("잠시만 기다려주세요");
            pd.show();
        }

    }



}
