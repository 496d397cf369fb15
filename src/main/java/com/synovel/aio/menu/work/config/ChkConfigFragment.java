/*
 * Shows three groups of checkbox rows that come from the server, and posts their checked states
 * back. Each onResume starts a ConfigTask in load mode. That task posts the session's mall index
 * to the chk endpoint, then on the UI thread rebuilds the three containers and the aaBoxes,
 * abBoxes and acBoxes lists from the aaList, abList and acList arrays. The save button's onClick
 * reads those same lists in order and starts a ConfigTask in save mode, whose reply only produces
 * a toast. onCreateView finds the containers that onPostExecute fills, and the fragment lifecycle
 * runs it before onResume.
 */
package com.synovel.aio.menu.work.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChkConfigFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    private LinearLayout aaContainer;
    private LinearLayout abContainer;
    private LinearLayout acContainer;
    private ChkConfigListener listener;
    private Button saveButton;

    /**
     * Mode values for ConfigTask. Its constructor and onPostExecute switch on the literals 0 and
     * 1, so these two must keep those values.
     */
    private final int loadMode = 0;
    private final int saveMode = 1;
    /**
     * Each list holds one box per row of its container, in server order. onClick turns position i
     * into the i-th value it sends, so list order is the only link between a saved flag and its
     * item.
     */
    ArrayList<CheckBox> aaBoxes = new ArrayList<>();
    ArrayList<CheckBox> abBoxes = new ArrayList<>();
    ArrayList<CheckBox> acBoxes = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        params.put("com_idx", UserSession.getInstance().getMallIdx());
        params.put("sel_idx", "");
        // This runs on every resume, not only on first creation, so coming back to the fragment
        // reloads all rows from the server.
        new ConfigTask(loadMode, params).execute();
    }

    /**
     * One request per instance. The constructor picks the endpoint from the mode, doInBackground
     * posts the params off the UI thread, and onPostExecute handles the reply using the same mode.
     */
    private class ConfigTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String, String> params = new HashMap<>();

        int mode = 0;
        private String response;
        private String url;
        private ProgressDialog progressDialog;

        ConfigTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            switch (mode) {
                case 0: {
                    url = UrlBuilder.aioUrl("/m/config/chk.work");
                    break;
                }
                case 1: {
                    url = UrlBuilder.aioUrl("/m/config/chkUpdate.work");
                    break;
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // The response is kept as a raw string. Parsing happens later on the UI thread, and
            // any parse failure ends in the catch, which only prints the stack trace.
            response = httpClient.post(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                // The dialog is dismissed before any parsing, so it closes even when the reply
                // cannot be read.
                progressDialog.dismiss();
                JSONObject result;
                switch (mode) {
                    case 0: {
                        // All three arrays are read before anything is cleared. A reply missing
                        // any of them throws into the catch and leaves the previous rows and box
                        // lists untouched.
                        result = new JSONObject(response);
                        JSONArray aaList = result.getJSONArray("aaList");
                        JSONArray abList = result.getJSONArray("abList");
                        JSONArray acList = result.getJSONArray("acList");
                        // loaded again on every resume: the rows of the last load go first
                        aaBoxes.clear(); abBoxes.clear(); acBoxes.clear();
                        aaContainer.removeAllViews(); abContainer.removeAllViews(); acContainer.removeAllViews();
                        ScalableLayout layout;
                        JSONObject item;
                        TextView tv;
                        CheckBox cb;
                        LinearLayout.LayoutParams linear;
                        // Each row is a bordered ScalableLayout with margins, holding a gray label
                        // taken from comm_val and a checkbox that is checked only when use_yn is
                        // exactly "Y". A comm_idx that is not an integer throws in parseInt and
                        // stops the rebuild partway, keeping the rows already added.
                        for(int i = 0; i < aaList.length(); i++) {
                            item = (JSONObject) aaList.get(i);
                            layout = new ScalableLayout(getActivity(), 800, 100);
                            layout.setBackgroundResource(R.drawable.lay_border);
                            linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            linear.setMargins(50, 20, 50, 20);
                            linear.gravity = Gravity.CENTER;
                            layout.setLayoutParams(linear);
                            tv = new TextView(getActivity());
                            tv.setText(item.getString("comm_val"));
                            tv.setTextColor(getResources().getColor(R.color.grayText));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            layout.a(tv, 120, 0, 650, 100);
                            layout.a(tv, 24);
                            cb = new CheckBox(getActivity());
                            // The view id is the server's comm_idx. onClick never reads these ids
                            // and relies on list position instead.
                            cb.setId(Integer.parseInt(item.getString("comm_idx")));
                            if(item.getString("use_yn").equals("Y")) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                            }
                            // The third row of the first group (index 2) is always shown checked
                            // and disabled, whatever use_yn says. Since it stays checked, save
                            // always sends true in that position, for example [x, y, true, ...].
                            if(i == 2) {
                                cb.setChecked(true);
                                cb.setEnabled(false);
                            }
                            aaBoxes.add(cb);
                            layout.a(cb, 10, 0, 90, 100);
                            aaContainer.addView(layout);
                        }

                        // Rows are built the same way as in the first group, with no forced row.
                        for(int i = 0; i < abList.length(); i++) {
                            item = (JSONObject) abList.get(i);
                            layout = new ScalableLayout(getActivity(), 800, 100);
                            layout.setBackgroundResource(R.drawable.lay_border);
                            linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            linear.setMargins(50, 20, 50, 20);
                            linear.gravity = Gravity.CENTER;
                            layout.setLayoutParams(linear);
                            tv = new TextView(getActivity());
                            tv.setText(item.getString("comm_val"));
                            tv.setTextColor(getResources().getColor(R.color.grayText));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            layout.a(tv, 120, 0, 650, 100);
                            layout.a(tv, 24);
                            cb = new CheckBox(getActivity());
                            cb.setId(Integer.parseInt(item.getString("comm_idx")));
                            if(item.getString("use_yn").equals("Y")) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                            }
                            abBoxes.add(cb);
                            layout.a(cb, 10, 0, 90, 100);
                            abContainer.addView(layout);
                        }

                        // Rows are built the same way as in the first group, with no forced row.
                        for(int i = 0; i < acList.length(); i++) {
                            item = (JSONObject) acList.get(i);
                            layout = new ScalableLayout(getActivity(), 800, 100);
                            layout.setBackgroundResource(R.drawable.lay_border);
                            linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            linear.setMargins(50, 20, 50, 20);
                            linear.gravity = Gravity.CENTER;
                            layout.setLayoutParams(linear);
                            tv = new TextView(getActivity());
                            tv.setText(item.getString("comm_val"));
                            tv.setTextColor(getResources().getColor(R.color.grayText));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            layout.a(tv, 120, 0, 650, 100);
                            layout.a(tv, 24);
                            cb = new CheckBox(getActivity());
                            cb.setId(Integer.parseInt(item.getString("comm_idx")));
                            if(item.getString("use_yn").equals("Y")) {
                                cb.setChecked(true);
                            } else {
                                cb.setChecked(false);
                            }
                            acBoxes.add(cb);
                            layout.a(cb, 10, 0, 90, 100);
                            acContainer.addView(layout);
                        }
                    }
                    break;

                    case 1: {
                        // A result of "0" shows the failure toast, and any other value shows the
                        // success toast. A missing result key throws into the catch and shows no
                        // toast at all.
                        result = new JSONObject(response);
                        Toast toast;
                        if(result.getString("result").equals("0")) {
                            toast = Toast.makeText(getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT);
                        } else {
                            toast = Toast.makeText(getActivity(), "정상 저장되었습니다.", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled and is shown on the UI thread before the request
            // starts. Only onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The three LinearLayouts found here hold the server rows. onPostExecute clears and
        // refills them on each load.
        View view = inflater.inflate(R.layout.fragment_chk_config, container, false);

        aaContainer = (LinearLayout) view.findViewById(R.id.aaView);
        abContainer = (LinearLayout) view.findViewById(R.id.abView);
        acContainer = (LinearLayout) view.findViewById(R.id.acView);

        saveButton = (Button) view.findViewById(R.id.saveBt);
        saveButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        // Casting the context means the host must be a MainHomeActivity. This fragment is
        // registered as that activity's back-press handler.
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void handleBack() {
        // Going back replaces content_frame with a new EmployeeAttendanceFragment, without using
        // the back stack.
        EmployeeAttendanceFragment employeeFragement = new EmployeeAttendanceFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, employeeFragement);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBt: {
                // Each group becomes a list of "true"/"false" strings in box order, sent through
                // ArrayList.toString. For example, boxes that are checked, unchecked, checked give
                // aa=[true, false, true].
                HashMap<String, String> params = new HashMap<>();
                params.put("com_idx", UserSession.getInstance().getMallIdx());

                ArrayList<String> aaList = new ArrayList<>();
                ArrayList<String> abList = new ArrayList<>();
                ArrayList<String> acList = new ArrayList<>();
                for(int i = 0; i < aaBoxes.size(); i++) {
                    aaList.add(aaBoxes.get(i).isChecked() + "");
                }
                params.put("aa", aaList.toString());

                for(int i = 0; i < abBoxes.size(); i++) {
                    abList.add(abBoxes.get(i).isChecked() + "");
                }
                params.put("ab", abList.toString());

                for(int i = 0; i < acBoxes.size(); i++) {
                    acList.add(acBoxes.get(i).isChecked() + "");
                }
                params.put("ac", acList.toString());

                // If no load has finished yet, the box lists are empty and every group is sent as
                // [].
                new ConfigTask(saveMode, params).execute();
            }
            break;
        }
    }

    public interface ChkConfigListener {
    }

}
