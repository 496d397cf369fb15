/*
 * Collects connection details for a device reached by IP or domain and sends them to the server,
 * either as a new registration or as an update of an existing one. The arguments pick the mode:
 * when "dm_idx" is present the form is pre-filled from the other arguments and submitted as an
 * update carrying that index, and otherwise it is submitted as an add. onClick builds the
 * parameter map and starts HikIpRegisterTask. The task shows a blocking progress dialog, posts the
 * map on a background thread, then parses the JSON "result" on the main thread and either keeps
 * the user on the form or moves to DeviceAddDoneFragment. Back and close navigation also branch on
 * "dm_idx": edits return to MainMenuFragment2, and new registrations return to
 * HikDeviceTypeFragment with the serial.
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
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.menu.account.PushSettingsFragment.PushSettingsListener;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class HikIpDeviceFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback{

    private ImageView closeButton, backButton;
    private PushSettingsListener listener;

    private EditText typeInput;
    private EditText nameInput;

    private EditText ipInput;
    private EditText portInput;

    private EditText memberNameInput;
    private EditText passwordInput;
    private Button addButton;
    private TextView titleView;
    private EditText cameraNumInput;
    private String serial;

    /**
     * These are constant variables, which lets the task's switch statements use them as case
     * labels; a mode value other than 0 or 1 matches no case and leaves the task's url unset.
     */
    private final int addMode = 0;
    private final int updateMode = 1;

    /**
     * Set only in edit mode, from the "dm_idx" argument, and sent back unchanged as "dm_idx" in
     * update requests.
     */
    private String deviceIdx;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_hik_ip, container, false);
        closeButton = (ImageView) view.findViewById(R.id.closeBt);
        backButton = (ImageView) view.findViewById(R.id.backBt);
        addButton = (Button) view.findViewById(R.id.device_add);
        typeInput = (EditText) view.findViewById(R.id.de_type);
        nameInput = (EditText) view.findViewById(R.id.de_name);

        ipInput = (EditText) view.findViewById(R.id.de_ip);
        portInput = (EditText) view.findViewById(R.id.de_port);

        memberNameInput = (EditText) view.findViewById(R.id.de_mem_nm);
        passwordInput = (EditText) view.findViewById(R.id.de_pass);

        cameraNumInput = (EditText) view.findViewById(R.id.de_camera_num);
        titleView = (TextView) view.findViewById(R.id.title);

        // Kept in a field so both back paths can hand the serial to HikDeviceTypeFragment, which
        // refills its serial field from it.
        serial = getArguments().getString("de_serial");

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Fills the name in both modes; in add mode a missing "de_name" leaves the field empty.
        nameInput.setText(getArguments().getString("de_name"));

        // Only the presence of "dm_idx" matters, not its value. The same null check reappears in
        // handleBack and onClick, so all three agree on add versus edit.
        if(getArguments().getString("dm_idx") != null) {
            // The title is replaced only in edit mode; add mode keeps the title from the layout.
            titleView.setText("\uc7a5\ube44 \uc218\uc815");
            nameInput.setText(getArguments().getString("de_name"));

            ipInput.setText(getArguments().getString("de_ip"));
            portInput.setText(getArguments().getString("de_port"));
            memberNameInput.setText(getArguments().getString("de_mem_nm"));
            passwordInput.setText(getArguments().getString("de_pass"));
            cameraNumInput.setText(getArguments().getString("de_camera_num"));
            deviceIdx=getArguments().getString("dm_idx");
        }

        return view;

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be MainHomeActivity or the cast throws; registering this fragment routes
        // the activity's back press to handleBack.
        MainHomeActivity home = (MainHomeActivity) activity;
        home.setBackPressHandler(HikIpDeviceFragment.this);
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
        Fragment fmt ;
        FragmentTransaction ft;

        // Mirrors the back button. Edit mode returns to the main menu, and add mode returns to the
        // type screen with the stored serial so it is shown again.
        if (getArguments().getString("dm_idx") != null) {

            fmt = new MainMenuFragment2();
            ft = getFragmentManager().beginTransaction();

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("de_serial", serial);
            fmt = new HikDeviceTypeFragment();
            ft = getFragmentManager().beginTransaction();
            fmt.setArguments(bundle);
        }
        // Both branches only prepare fmt and ft, so this single replace and commit covers either
        // destination.
        ft.replace(R.id.content_frame, fmt);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        Fragment fmt;
        FragmentTransaction ft;
        switch (view.getId()){
            case R.id.device_add:
                // Both branches build the same map, and the update branch adds "dm_idx". "de_type"
                // is fixed at "1" for this form and "de_com_idx" at "0". Text inputs are trimmed,
                // so "  8000 " is sent as "8000".
                if (getArguments().getString("dm_idx") != null) {

                    HashMap<String,String> params = new HashMap<String,String>();
                    // The serial comes from the arguments, not from a view, so it is exactly what
                    // the previous screen passed in.
                    params.put("de_serial", getArguments().getString("de_serial"));
                    params.put("de_type", String.valueOf(1));
                    params.put("de_com_idx", "0");
                    params.put("de_name", nameInput.getText().toString().trim());

                    params.put("de_ip", ipInput.getText().toString().trim());
                    params.put("de_port", portInput.getText().toString().trim());
                    params.put("de_mem_nm", memberNameInput.getText().toString().trim());
                    params.put("de_pass", passwordInput.getText().toString().trim());
                    params.put("de_camera_num", cameraNumInput.getText().toString().trim());

                    // Session values come from the UserSession singleton; "m_mem_id" and "reg_id"
                    // both carry getMemId().
                    params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                    params.put("m_mem_id", UserSession.getInstance().getMemId());
                    params.put("reg_id", UserSession.getInstance().getMemId());
                    params.put("dm_idx", deviceIdx);

                    // Every value is already copied into strings, so editing the inputs after
                    // tapping does not change the request in flight.
                    new HikIpRegisterTask(updateMode, params).execute();
                } else {

                    HashMap<String,String> params = new HashMap<String,String>();
                    params.put("de_serial", getArguments().getString("de_serial"));
                    params.put("de_type", String.valueOf(1));
                    params.put("de_com_idx", "0");
                    params.put("de_name", nameInput.getText().toString().trim());

                    params.put("de_ip", ipInput.getText().toString().trim());
                    params.put("de_port", portInput.getText().toString().trim());
                    params.put("de_mem_nm", memberNameInput.getText().toString().trim());
                    params.put("de_pass", passwordInput.getText().toString().trim());
                    params.put("de_camera_num", cameraNumInput.getText().toString().trim());

                    params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                    params.put("m_mem_id", UserSession.getInstance().getMemId());
                    params.put("reg_id", UserSession.getInstance().getMemId());

                    new HikIpRegisterTask(addMode, params).execute();
                }

                break;
            case R.id.backBt:
                // Same branching as handleBack, keyed on the same "dm_idx" check.
                if (getArguments().getString("dm_idx") == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("de_serial", serial);
                    fmt = new HikDeviceTypeFragment();
                    ft = getFragmentManager().beginTransaction();
                    fmt.setArguments(bundle);
                    ft.replace(R.id.content_frame, fmt);
                    ft.commit();
                } else {
                    fmt = new MainMenuFragment2();
                    ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fmt);
                    ft.commit();
                }
                break;
            case R.id.closeBt:
                fmt = new MainMenuFragment2();
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fmt);
                ft.commit();
                break;
        }
    }

    /**
     * A non-static inner class, so it can call the enclosing fragment's getActivity() and
     * getFragmentManager(). Those calls run in onPreExecute and onPostExecute on the main thread,
     * while doInBackground does only the network request.
     */
    private class HikIpRegisterTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String response;
        private String url;
        /**
         * The initial empty map is replaced by the constructor argument, and the caller's map is
         * used as-is rather than copied.
         */
        private HashMap<String, String> params = new HashMap<>();
        int mode = 0;

        HikIpRegisterTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            // The endpoint is fixed once at construction: addMode selects hik_add.work and
            // updateMode selects hik_update.work, both resolved through UrlBuilder.aioUrl.
            switch (mode) {
                case addMode:
                    url=UrlBuilder.aioUrl("/m/device/hik_add.work");
                    break;
                case updateMode:
                    url=UrlBuilder.aioUrl("/m/device/hik_update.work");
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient client = new HttpClient();
            // Blocks on the background thread. The result is kept in a field because AsyncTask
            // passes nothing from doInBackground (its type is Void) and calls onPostExecute on the
            // main thread afterwards.
            response = client.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694");
            // Non-cancelable, so the back key cannot close it, and the user cannot leave or
            // resubmit the form until the request returns.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog closes on every outcome, including the
            // exceptions caught below.
            progressDialog.dismiss();
            switch (mode) {
                case addMode:
                    try {
                        // A null or non-JSON response, or a missing or non-integer "result",
                        // throws here and falls to the catch, which shows a toast and keeps the
                        // form.
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("result");
                        // Result 0 is the failure path: for example {"result":0} shows an alert
                        // and leaves the user on the form, while {"result":1} or any other
                        // non-zero value shows a toast and opens DeviceAddDoneFragment.
                        if (code == 0) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("\uc7a5\uce58 \ub4f1\ub85d");
                            dialog.setMessage("\ub4f1\ub85d\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \ud655\uc778\ud574 \uc8fc\uc138\uc694.");
                            // The button only closes the alert; the entered values stay in place
                            // so the user can correct and resubmit.
                            dialog.setPositiveButton("\uc608", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            //사용자에게 알리는 처리
                        } else {
                            Toast.makeText(getActivity(), "\uc815\uc0c1 \ub4f1\ub85d\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();

                            //성공처리
                            final Fragment fmt = new DeviceAddDoneFragment();
                            final FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, fmt);
                            ft.commit();
                        }
                    } catch (Exception e) {
                        // Logged and reported to the user, who stays on the form.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "\ub4f1\ub85d\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \ud655\uc778\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Same shape as the add branch with update-specific messages; a successful update
                // also lands on DeviceAddDoneFragment.
                case updateMode:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("result");
                        // As in add mode, 0 keeps the user on the form, and any other value counts
                        // as success.
                        if (code == 0) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("\uc7a5\uce58 \ub4f1\ub85d");
                            dialog.setMessage("\uc218\uc815\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \ud655\uc778\ud574 \uc8fc\uc138\uc694.");
                            dialog.setPositiveButton("\uc608", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                            //사용자에게 알리는 처리
                        } else {
                            Toast.makeText(getActivity(), "\uc815\uc0c1 \uc218\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                            //성공처리
                            final Fragment fmt = new DeviceAddDoneFragment();
                            final FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.content_frame, fmt);
                            ft.commit();
                        }
                    } catch (Exception e) {
                        // Logged and reported to the user, who stays on the form.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "\uc218\uc815\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \ud655\uc778\ud574 \uc8fc\uc138\uc694.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
