/*
 * Shows a form for a device reached by IP, domain or DDNS, used both to add a new device and to
 * edit an existing one. The mode depends only on the arguments. When "dm_idx" is present,
 * onCreateView fills the fields from argument values, and the submit sends an update carrying that
 * index; otherwise it is an add. The title, back target, endpoint and messages each repeat the
 * same dm_idx check on getArguments(). The submit builds a parameter map and runs
 * AddOrUpdateUniDeviceTask, which posts it on a worker thread and then, on the main thread, shows
 * a failure dialog for result 0 or moves to DeviceAddDoneFragment otherwise.
 */
package com.synovel.aio.menu.device2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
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

public class DeviceAddUniFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    /**
     * Request codes for AddOrUpdateUniDeviceTask: addCode is used when there is no dm_idx argument
     * and updateCode when there is one. Each code picks both the endpoint and the reply handling.
     */
    private final int addCode = 0;
    private final int updateCode = 1;

    /**
     * Used only for the add-mode back path to DeviceModeFragment. The submit reads "de_serial"
     * straight from the arguments, because this form has no serial field.
     */
    private String serial;

    private EditText typeInput;
    private EditText nameInput;
    private EditText ipInput;
    private EditText portInput;
    private EditText memberNameInput;
    private EditText passwordInput;
    private RadioButton alarmRadio1;
    private RadioButton alarmRadio2;
    private RadioButton autoLoginRadio1;
    private RadioButton autoLoginRadio2;

    private TextView titleView;

    private ImageView closeButton;
    private ImageView backButton;
    private Button addButton;

    private PushSettingsFragment.PushSettingsListener listener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_add_uni_ip, container, false);

        closeButton = (ImageView)root.findViewById(R.id.closeBt);
        backButton = (ImageView) root.findViewById(R.id.backBt);
        addButton = (Button) root.findViewById(R.id.device_add);

        typeInput = (EditText) root.findViewById(R.id.de_type);
        nameInput = (EditText) root.findViewById(R.id.de_name);
        ipInput = (EditText) root.findViewById(R.id.de_ip);
        portInput = (EditText) root.findViewById(R.id.de_port);
        memberNameInput = (EditText) root.findViewById(R.id.de_mem_nm);
        passwordInput = (EditText) root.findViewById(R.id.de_pass);
        alarmRadio1 = (RadioButton) root.findViewById(R.id.alarm1);
        alarmRadio2 = (RadioButton) root.findViewById(R.id.alarm2);
        titleView = (TextView) root.findViewById(R.id.title);
        autoLoginRadio1 = (RadioButton) root.findViewById(R.id.de_auto_login1);
        autoLoginRadio2 = (RadioButton) root.findViewById(R.id.de_auto_login2);

        // The fragment must have been created with an arguments Bundle; a null getArguments()
        // throws here.
        serial = getArguments().getString("de_serial");

        // dm_idx acts as the edit-mode flag. Its value is never shown on screen and is only sent
        // back with the update request.
        if (getArguments().getString("dm_idx") != null) {
            titleView.setText("장비 수정");

            nameInput.setText(getArguments().getString("de_name"));
            ipInput.setText(getArguments().getString("de_ip"));
            portInput.setText(getArguments().getString("de_port"));
            memberNameInput.setText(getArguments().getString("de_mem_nm"));
            passwordInput.setText(getArguments().getString("de_pass"));

            Log.e("asd", getArguments().getString("de_alarm"));
            Log.e("asd", getArguments().getString("de_auto_login"));

            // In edit mode "de_alarm" must be present, or equals throws. "0" checks the first
            // radio and any other value checks the second, which matches the submit's mapping of
            // the first radio to "0" and anything else to "1".
            if (getArguments().getString("de_alarm").equals("0")) {
                alarmRadio1.setChecked(true);
                alarmRadio2.setChecked(false);
            } else {
                alarmRadio1.setChecked(false);
                alarmRadio2.setChecked(true);
            }

            // Uses the same round-trip mapping as the alarm radios: "0" checks the first radio,
            // any other value the second, and a missing "de_auto_login" throws.
            if (getArguments().getString("de_auto_login").equals("0")) {
                autoLoginRadio1.setChecked(true);
                autoLoginRadio2.setChecked(false);
            } else {
                autoLoginRadio1.setChecked(false);
                autoLoginRadio2.setChecked(true);
            }
        }

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the host to be MainHomeActivity; any other host throws
        // ClassCastException.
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
        // Mirrors the back button. In edit mode it goes to the main menu; in add mode it returns
        // to DeviceModeFragment with the serial, so that screen can refill its serial field.
        Fragment fragment = null;
        FragmentTransaction transaction = null;
        if (getArguments().getString("dm_idx") != null) {
            fragment = new MainMenuFragment2();
            transaction = getFragmentManager().beginTransaction();
        } else {
            fragment = new DeviceModeFragment();
            transaction = getFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putString("de_serial", serial);
            fragment.setArguments(args);
        }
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
            case R.id.closeBt:
                fragment = new MainMenuFragment2();
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;

            case R.id.backBt:
                // This is the same branching as handleBack with the test inverted, so a change to
                // back navigation has to be made in both places.
                if (getArguments().getString("dm_idx") == null) {
                    fragment = new DeviceModeFragment();
                    transaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("de_serial", serial);
                    fragment.setArguments(args);
                } else {
                    fragment = new MainMenuFragment2();
                    transaction = getFragmentManager().beginTransaction();
                }

                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;


            case R.id.device_add:
                HashMap<String, String> params = new HashMap<>();
                // Because the serial comes from the arguments, it cannot be changed on this form;
                // in add mode it is whatever DeviceModeFragment read from its own field.
                params.put("de_serial", getArguments().getString("de_serial"));
                // Company and type index are sent as fixed "1" values, where DeviceAddHikFragment
                // sends "0".
                params.put("de_com_idx", "1");
                params.put("de_type", "1");
                params.put("de_name", nameInput.getText().toString().trim());
                // IP, port, login name and password are sent as trimmed text. The port is never
                // parsed, so a non-numeric port is sent unchanged.
                params.put("de_ip", ipInput.getText().toString().trim());
                params.put("de_port", portInput.getText().toString().trim());
                params.put("de_mem_nm", memberNameInput.getText().toString().trim());
                params.put("de_pass", passwordInput.getText().toString().trim());
                // Each radio pair is sent as "0" when the first button is checked and "1"
                // otherwise; onCreateView applies the reverse mapping when editing.
                params.put("de_alarm", alarmRadio1.isChecked() ? "0" : "1");
                params.put("de_auto_login", autoLoginRadio1.isChecked() ? "0" : "1");

                params.put("reg_id", UserSession.getInstance().getMainMemId());
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("m_mem_id", UserSession.getInstance().getMainMemId());

                AddOrUpdateUniDeviceTask task;
                // dm_idx is added only in edit mode, so an add request carries no index.
                if (getArguments().getString("dm_idx") != null) {
                    params.put("dm_idx", getArguments().getString("dm_idx"));
                    task = new AddOrUpdateUniDeviceTask(updateCode, params);
                } else {
                    task = new AddOrUpdateUniDeviceTask(addCode, params);
                }

                // A new task is built for each tap because an AsyncTask runs only once. Its
                // non-cancelable progress dialog keeps a second tap from starting until the reply
                // arrives.
                task.execute();
                break;
            default:
                break;
        }
    }

    // 장비등록 / 수정
    private class AddOrUpdateUniDeviceTask extends AsyncTask<Void, Void, Void> {
        /**
         * The fields pass data along the task's life: the constructor sets url, params and
         * requestType, doInBackground fills response, and onPostExecute reads it after the
         * background step.
         */
        private ProgressDialog progressDialog;
        private String url;
        private HashMap<String, String> params = new HashMap<>();
        private String response;
        int requestType = 0;

        /**
         * Picks the endpoint on the calling thread: addCode selects the uni_add path and
         * updateCode the hik_update path.
         */
        AddOrUpdateUniDeviceTask(int type, HashMap<String, String> parameters) {
            requestType = type;
            params = parameters;

            switch(requestType) {
                case addCode:
                    url = UrlBuilder.aioUrl("/m/device/uni_add.work");
                    break;
                case updateCode:
                    url = UrlBuilder.aioUrl("/m/device/hik_update.work");
                    break;
                default:
                    return;
            }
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
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Blocks the worker thread until HttpClient returns the body. this.params is the
            // constructor's map; the varargs parameter named params shadows it and is empty.
            response = httpClient.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so it closes even when parsing throws.
            progressDialog.dismiss();

            try {
                // A null or non-JSON response throws; it is logged and a short message is shown,
                // with no navigation.
                JSONObject json = new JSONObject(response);

                // Both branches read an integer "result". 0 means failure, and any other value,
                // for example 1, means success.
                switch(requestType) {
                    case addCode:
                        int addResult = json.getInt("result");

                        // On failure the user stays on the form with the entered values kept, so
                        // they can correct them and submit again.
                        if (addResult == 0) {
                            AlertDialog.Builder addBuilder = new AlertDialog.Builder(getActivity());
                            addBuilder.setTitle("장치 등록");
                            addBuilder.setMessage("등록이 실패했습니다.\n다시 확인해 주세요.");
                            addBuilder.setPositiveButton("예",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            addBuilder.show();
                        } else {
                            Toast.makeText(getActivity(), "정상 등록되었습니다.", Toast.LENGTH_SHORT).show();
                            // Add and update successes both go to the same DeviceAddDoneFragment,
                            // with no arguments.
                            DeviceAddDoneFragment addFragment = new DeviceAddDoneFragment();
                            FragmentTransaction addTransaction = getFragmentManager().beginTransaction();
                            // content_frame 화면 변경
                            addTransaction.replace(R.id.content_frame, addFragment);
                            addTransaction.commit();
                        }
                        break;
                    case updateCode:
                        int updateResult = json.getInt("result");

                        if (updateResult == 0) {
                            AlertDialog.Builder updateBuilder = new AlertDialog.Builder(getActivity());
                            // This dialog uses the same title text as the add-failure dialog; only
                            // the message differs.
                            updateBuilder.setTitle("장치 등록");
                            updateBuilder.setMessage("수정이 실패했습니다.\n다시 확인해 주세요.");
                            updateBuilder.setPositiveButton("예",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            updateBuilder.show();
                        } else {
                            Toast.makeText(getActivity(), "정상 수정되었습니다.", Toast.LENGTH_SHORT).show();
                            DeviceAddDoneFragment updateFragment = new DeviceAddDoneFragment();
                            FragmentTransaction updateTransaction = getFragmentManager().beginTransaction();
                            // content_frame 화면 변경
                            updateTransaction.replace(R.id.content_frame, updateFragment);
                            updateTransaction.commit();
                        }
                        break;
                }
            } catch(Exception e) {
                e.printStackTrace();
                // The toast wording is chosen by request code, so a parse failure during an update
                // reports an update failure and not a registration failure.
                Toast.makeText(getActivity(), requestType == updateCode ? "수정이 실패했습니다.\n다시 확인해 주세요." : "등록이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
