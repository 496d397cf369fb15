/*
 * Shows a dialog that reveals one smartcare product row, picked by the "position" argument.
 * onCreateView binds the close button and the numbered row views, then starts a ServerLoader that
 * posts an empty parameter map to the product-list endpoint on a worker thread. Back on the UI
 * thread, the loader parses the "svList" array and walks it to the entry whose index equals
 * position. It makes the matching row visible, gives it a name and stops. The close button and
 * back press both go through onBackPressed, which hides the dialog and passes back-press handling
 * to the target fragment, while onPause dismisses the dialog outright.
 */
package com.synovel.aio.menu.smartcare;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserExtraInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartcareDescDialog extends DialogFragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * Request mode passed to ServerLoader; 0 is the only mode the loader maps to an endpoint and
     * to a parsing branch.
     */
    private final int kind = 0;
    private List<UserExtraInfo> items;
    private ImageView closeButton;
    /**
     * Row index as a decimal string, read from the "position" argument in onCreateView and
     * compared with each svList index in ServerLoader.onPostExecute.
     */
    private String position = "";
    /**
     * Row containers for indexes 0 to 8; one load makes at most one of them visible.
     */
    private ScalableLayout serverLayout1,serverLayout2,serverLayout3,serverLayout4,serverLayout5,serverLayout6,serverLayout7,serverLayout8,serverLayout9;
    /**
     * Name labels paired with the row containers above, filled from the matched entry's "svr_nm"
     * or with a fixed label for some indexes.
     */
    private TextView serverNameText1,serverNameText2,serverNameText3,serverNameText4,serverNameText5,serverNameText6,serverNameText7,serverNameText8,serverNameText9;
    private TextView payText1,payText2,payText3,payText4,payText5,payText6,payText7,payText8;

    public SmartcareDescDialog() {}

    @Override
    public void onPause() {
        // Dismissing here means the dialog does not outlive a pause of its host; it has to be
        // shown again afterwards.
        dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_smartcare_desc_dialog, container, false);

        // A window feature must be requested before the dialog's content is set, which is why this
        // runs while the view is still being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The arguments must carry a "position" string; with no arguments, bundle is null and the
        // next line throws.
        Bundle bundle  = getArguments();

        position = bundle.getString("position");
        closeButton = (ImageView) root.findViewById(R.id.closeBt);
        closeButton.setOnClickListener(this);
        serverLayout1 = (ScalableLayout) root.findViewById(R.id.svr1);
        serverLayout2 = (ScalableLayout) root.findViewById(R.id.svr2);
        serverLayout3 = (ScalableLayout) root.findViewById(R.id.svr3);
        serverLayout4 = (ScalableLayout) root.findViewById(R.id.svr4);
        serverLayout5 = (ScalableLayout) root.findViewById(R.id.svr5);
        serverLayout6 = (ScalableLayout) root.findViewById(R.id.svr6);
        serverLayout7 = (ScalableLayout) root.findViewById(R.id.svr7);
        serverLayout8 = (ScalableLayout) root.findViewById(R.id.svr8);
        serverLayout9 = (ScalableLayout) root.findViewById(R.id.svr9);
        serverNameText1 = (TextView) root.findViewById(R.id.svr_nm1);
        serverNameText2 = (TextView) root.findViewById(R.id.svr_nm2);
        serverNameText3 = (TextView) root.findViewById(R.id.svr_nm3);
        serverNameText4 = (TextView) root.findViewById(R.id.svr_nm4);
        serverNameText5 = (TextView) root.findViewById(R.id.svr_nm5);
        serverNameText6 = (TextView) root.findViewById(R.id.svr_nm6);
        serverNameText7 = (TextView) root.findViewById(R.id.svr_nm7);
        serverNameText8 = (TextView) root.findViewById(R.id.svr_nm8);
        serverNameText9 = (TextView) root.findViewById(R.id.svr_nm9);
        payText1 = (TextView) root.findViewById(R.id.svr_pay1);
        payText2 = (TextView) root.findViewById(R.id.svr_pay2);
        payText3 = (TextView) root.findViewById(R.id.svr_pay3);
        payText4 = (TextView) root.findViewById(R.id.svr_pay4);
        payText5 = (TextView) root.findViewById(R.id.svr_pay5);
        payText6 = (TextView) root.findViewById(R.id.svr_pay6);
        payText7 = (TextView) root.findViewById(R.id.svr_pay7);
        payText8 = (TextView) root.findViewById(R.id.svr_pay8);

        items = new ArrayList<>();

        // The product-list request sends no parameters.
        HashMap<String, String> params = new HashMap<>();

        // Starts the load asynchronously; the view is returned at once and the row is filled when
        // the response arrives.
        new ServerLoader(kind,params).execute();

        return root;
    }

    /**
     * Makes this dialog the activity's back-press handler, so back presses reach onBackPressed
     * below; the cast throws ClassCastException if the host is not a MainHomeActivity.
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
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() can be null at this point, and the window sizing below would then throw.
        if (getDialog() == null) {
            return;
        }

        FragmentActivity p = getActivity();
        WindowManager windowManager = (WindowManager)getActivity().getSystemService(p.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // 다이얼로그에 설정할 width, height 값 지정
        int dialogWidth = (int) (display.getWidth() * 0.95);
        int dialogHeight = (int) (display.getHeight() * 0.70);

        // Applies the sizes computed above; for example, a 1080 x 1920 display gives 1080 * 0.95 =
        // 1026 by 1920 * 0.70 = 1344 pixels, with the int casts dropping any fraction.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);

    }

    /**
     * Back press and the close button share this path: the dialog is hidden, then back-press
     * handling goes to whatever getTargetFragment() returns, cast to BackPressHandler, so later
     * back presses no longer reach this dialog.
     */
    @Override
    public void onBackPressed() {
        // hide keeps the dialog object attached to this fragment, unlike dismiss.
        if (getDialog() != null) {
            getDialog().hide();
        }
        ((MainHomeActivity) getActivity()).setBackPressHandler((MainHomeActivity.BackPressHandler) getTargetFragment());
    }

    @Override
    public void onClick(View v) {
        // Only the close button has a case; clicks on any other view are ignored.
        switch (v.getId()){
            case R.id.closeBt: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the product list and fills one row. Android runs onPreExecute and onPostExecute on
     * the UI thread and doInBackground on a worker, so result is written on the worker and read
     * only after it finishes.
     */
    private class ServerLoader extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> p = new HashMap<>();
        int mode = 0;
        private String result;
        private String aioApiUrl;

        /**
         * Picks the endpoint from mode; any mode but 0 leaves aioApiUrl null.
         */
        ServerLoader(int mode, HashMap<String, String> p) {
            this.mode = mode;
            this.p = p;
            switch (mode) {
                case 0: {
                    this.aioApiUrl = UrlBuilder.aioUrl("/m/smartcare/cctv_pd_list.work");
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog blocks input until onPostExecute dismisses it,
            // which it does before parsing so that a bad response still clears it.
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient client = new HttpClient();
            // Keeps the raw response text; parsing waits for onPostExecute because views may only
            // be touched on the UI thread.
            this.result = client.request(aioApiUrl, 2, p);
            return null;

        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            progressDialog.dismiss();
            JSONObject jsonObject = null;
            try {
                // A response that is not a JSON object with an "svList" array lands in the catch,
                // which only prints the stack trace and leaves every row as the layout set it.
                jsonObject = new JSONObject(result);
                switch (this.mode){
                    default: break;
                    case 0: {
                        JSONArray svList = jsonObject.getJSONArray("svList");
                        for (int i = 0; i < svList.length() ; i++) {
                            JSONObject obj = (JSONObject) svList.get(i);
                            // position is parsed on every pass, so a non-numeric or null value
                            // throws NumberFormatException into the catch. For example, position
                            // "2" with five entries matches at i = 2 and fills the third row from
                            // that entry; with only two entries the loop ends without a match and
                            // nothing is shown.
                            if(i == Integer.parseInt(position)) {
                                // The string itself picks the row; a matched index outside "0" to
                                // "8" falls to default and shows nothing.
                                switch (position){
                                    default:
                                        break;
                                    case "0":   serverLayout1.setVisibility(View.VISIBLE);
                                                serverNameText1.setText(obj.getString("svr_nm"));
                                                break;
                                    case "1":   serverLayout2.setVisibility(View.VISIBLE);
                                                // Indexes 1 and 6 get fixed labels instead of the
                                                // entry's "svr_nm".
                                                serverNameText2.setText("스마트케어 베이직");
                                                break;
                                    case "2":   serverLayout3.setVisibility(View.VISIBLE);
                                                serverNameText3.setText(obj.getString("svr_nm"));
                                                break;
                                    case "3":   serverLayout4.setVisibility(View.VISIBLE);
                                                serverNameText4.setText(obj.getString("svr_nm"));
                                                break;
                                    case "4":   serverLayout5.setVisibility(View.VISIBLE);
                                                serverNameText5.setText(obj.getString("svr_nm"));
                                                break;
                                    case "5":   serverLayout6.setVisibility(View.VISIBLE);
                                                serverNameText6.setText(obj.getString("svr_nm"));
                                                break;
                                    case "6": serverLayout8.setVisibility(View.VISIBLE);
                                            serverNameText8.setText("스페셜 플랜");
                                            break;
                                    case "7": serverLayout8.setVisibility(View.VISIBLE);
                                            serverNameText8.setText(obj.getString("svr_nm"));
                                            break;
                                    case "8": serverLayout9.setVisibility(View.VISIBLE);
                                              serverNameText9.setText(obj.getString("svr_nm"));
                                        break;
                                }

                              // Leaves onPostExecute after the first match, so each load fills at
                              // most one row.
                              return;
                            }
                        }

                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
