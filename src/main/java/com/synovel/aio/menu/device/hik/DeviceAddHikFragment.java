/*
 * Shows a form prefilled with the serial passed in the "de_serial" argument, lets the user name
 * the device, and posts it to the server as a registration request. onCreateView binds the views
 * and reads the serial. onClick either swaps content_frame to another screen or builds a parameter
 * map from the inputs and UserSession and starts AddDeviceTask. The task shows a non-cancelable
 * progress dialog and sends the request on a worker thread. Back on the main thread it parses the
 * JSON reply, showing a failure dialog when result is 0 and moving to DeviceAddDoneFragment
 * otherwise; the back key and back button both return to HikDeviceTypeFragment with the same
 * serial.
 */
package com.synovel.aio.menu.device.hik;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.account.PushSettingsFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * onAttach registers this fragment as the activity's back handler, so handleBack runs on the
 * hardware back key instead of the default behaviour.
 */
public class DeviceAddHikFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    /**
     * Request codes for AddDeviceTask: the constructor uses the code to pick the endpoint, and
     * onPostExecute uses it to pick the reply handling. Only hikCode is passed from this fragment.
     */
    private final int hikCode = 0;
    private final int uniCode = 1;
    /**
     * Serial read from the arguments in onCreateView and kept so that both back paths can hand it
     * on to HikDeviceTypeFragment.
     */
    private String serial;

    private ImageView closeButton;
    private ImageView backButton;
    private Button addButton;

    private EditText nameInput;
    private EditText typeInput;
    private EditText serialInput;

    private PushSettingsFragment.PushSettingsListener listener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_add_hik_qr, container, false);

        closeButton = (ImageView)root.findViewById(R.id.closeBt);
        backButton = (ImageView) root.findViewById(R.id.backBt);
        addButton = (Button) root.findViewById(R.id.device_add);

        nameInput = (EditText) root.findViewById(R.id.de_name);
        typeInput = (EditText) root.findViewById(R.id.de_type);
        serialInput = (EditText) root.findViewById(R.id.de_serial);

        // The fragment must have been created with an arguments Bundle, or getArguments() returns
        // null and this line throws; a missing "de_serial" key only yields a null serial.
        serial = getArguments().getString("de_serial");
        serialInput.setText(serial);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be MainHomeActivity; any other host throws
        // ClassCastException here.
        MainHomeActivity activity = (MainHomeActivity) context;
        activity.setBackPressHandler(this);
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

    @Override
    public void handleBack() {
        // Rebuilds the previous step with the stored serial instead of popping a back stack,
        // because screens are swapped with replace and addToBackStack is never called.
        HikDeviceTypeFragment fragment = new HikDeviceTypeFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString("de_serial", serial);
        fragment.setArguments(args);
        // content_frame 화면 변경
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Fragment fragment = null;
        FragmentTransaction transaction = null;

        switch (viewId){
            // Close goes to the main menu with no arguments and drops whatever was typed.
            case R.id.closeBt:
                fragment = new MainMenuFragment2();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;

            case R.id.backBt:
                fragment = new HikDeviceTypeFragment();

                transaction = getFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                args.putString("de_serial", serial);
                fragment.setArguments(args);
                // content_frame 화면 변경
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;


            case R.id.device_add:
                HashMap<String, String> params = new HashMap<>();
                // Company and type index are sent as fixed "0" values; the IP-mode form in
                // DeviceAddUniFragment sends "1" for both.
                params.put("de_com_idx", "0");
                params.put("de_type", "0");
                params.put("de_name", nameInput.getText().toString().trim());
                // The serial is read from the editable field rather than from the stored serial,
                // so any edit the user makes is what gets registered. Both values are trimmed, so
                // a field holding only spaces is sent as an empty string.
                params.put("de_serial", serialInput.getText().toString().trim());

                // reg_id and m_mem_id both carry the main member id from the session singleton.
                params.put("reg_id", UserSession.getInstance().getMainMemId());
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("m_mem_id", UserSession.getInstance().getMainMemId());
                // An AsyncTask instance can run only once, so each tap builds a new task. The
                // non-cancelable progress dialog covers the screen until the reply arrives, which
                // keeps a second tap from starting a duplicate request.
                AddDeviceTask task = new AddDeviceTask(hikCode, params);
                task.execute();
                break;
            default:
                break;
        }
    }

    // 장비등록
    private class AddDeviceTask extends AsyncTask<Void, Void, Void> {
        /**
         * The fields pass data along the task's life: the constructor sets url, params and
         * requestType, doInBackground fills response, and onPostExecute reads it after AsyncTask
         * has finished the background step.
         */
        private ProgressDialog progressDialog;
        private String url;
        private HashMap<String, String> params = new HashMap<>();
        private String response;
        int requestType = 0;

        /**
         * Runs on the calling thread and picks the endpoint from the request code: hikCode selects
         * the hik_add path and uniCode the add path.
         */
        AddDeviceTask(int type, HashMap<String, String> parameters) {
            requestType = type;
            params = parameters;

            switch(requestType) {
                case hikCode:
                    url = UrlBuilder.aioUrl("/m/device/hik_add.work");
                    break;
                case uniCode:
                    url = UrlBuilder.aioUrl("/m/device/add.work");
                    break;
                default:
                    return;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // getActivity() must be non-null here; the task is started from a click while the
            // fragment is attached.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Blocks the worker thread until HttpClient returns the body as a string. this.params
            // is the map from the constructor; the varargs parameter named params shadows it and
            // is empty.
            response = httpClient.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes whether parsing succeeds or
            // throws.
            progressDialog.dismiss();

            try {
                // A null or non-JSON response throws here; the catch logs it and tells the user,
                // who stays on this screen.
                JSONObject json = new JSONObject(response);

                // Only hikCode has handling; a uniCode reply is parsed and then ignored.
                switch(requestType) {
                    case uniCode:
                        break;
                    case hikCode:
                        // getInt throws if "result" is missing or not numeric, which lands in the
                        // catch. Result 0 counts as failure, and any other value, for example 1 or
                        // -1, counts as success.
                        int result = json.getInt("result");

                        if (result == 0) {
                            // On failure the user stays on the form with the entered values kept,
                            // so they can correct them and tap add again.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("장치 등록");
                            builder.setMessage("등록이 실패했습니다.\n다시 확인해 주세요.");
                            builder.setPositiveButton("예",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.show();
                        } else {
                            Toast.makeText(getActivity(), "정상 등록되었습니다.", Toast.LENGTH_SHORT).show();
                            // On success the form is replaced by DeviceAddDoneFragment with no
                            // arguments.
                            DeviceAddDoneFragment fragment = new DeviceAddDoneFragment();
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            // content_frame 화면 변경
                            transaction.replace(R.id.content_frame, fragment);
                            transaction.commit();
                        }
                        break;
                }
            } catch(Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "등록이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
