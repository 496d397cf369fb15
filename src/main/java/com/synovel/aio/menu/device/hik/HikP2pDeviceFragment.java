/*
 * Registers or updates a device identified only by its serial number and name, and sends it to the
 * server with "de_type" "0". The presence of "dm_idx" in the arguments marks an edit: it changes
 * the title, adds "dm_idx" to the request, selects the update endpoint and changes where back
 * navigation leads. onClick builds the map from the two fields and session values and runs
 * HikP2pRegisterTask. The task shows a non-cancelable progress dialog and posts on a background
 * thread. On the main thread it then reads the JSON "result": 0 keeps the user on the form with an
 * alert, and any other value moves to DeviceAddDoneFragment.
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

public class HikP2pDeviceFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback{

    private ImageView closeButton, backButton;
    private PushSettingsListener listener;

    private EditText serialInput;
    private EditText typeInput;
    private EditText nameInput;
    private Button addButton;
    private TextView titleView;
    /**
     * Constant variables, so they can serve as case labels in the task's switch statements.
     */
    private final int addMode = 0;
    private final int updateMode = 1;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_hik_p2p, container, false);
        closeButton = (ImageView) view.findViewById(R.id.closeBt);
        backButton = (ImageView) view.findViewById(R.id.backBt);
        addButton = (Button) view.findViewById(R.id.device_add);
        typeInput = (EditText) view.findViewById(R.id.de_type);
        serialInput = (EditText) view.findViewById(R.id.de_serial);
        nameInput = (EditText) view.findViewById(R.id.de_name);
        titleView = (TextView) view.findViewById(R.id.title);
        // Unlike the IP form, the serial is shown in an editable field and read back from it on
        // submit, so an edit here changes what is sent. The fragment must have an arguments
        // Bundle, and missing keys leave the fields empty.
        serialInput.setText(getArguments().getString("de_serial"));
        nameInput.setText(getArguments().getString("de_name"));
        // Edit mode only changes the title; the name is pre-filled from "de_name" in both modes.
        if(getArguments().getString("dm_idx") != null) {
            titleView.setText("\uc7a5\ube44 \uc218\uc815");
        }
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Requires MainHomeActivity as host; registering routes the activity's back press to
        // handleBack below.
        MainHomeActivity home = (MainHomeActivity) activity;
        home.setBackPressHandler(HikP2pDeviceFragment.this);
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
        Fragment fmt;
        FragmentTransaction ft;
        // Edit mode returns to the main menu, and add mode returns to the type chooser.
        if (getArguments().getString("dm_idx") != null) {
            fmt = new MainMenuFragment2();
            ft = getFragmentManager().beginTransaction();

        } else {
            fmt = new HikDeviceTypeFragment();
            ft = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // Passes the serial from the arguments, not the field, so edits made to the serial
            // field here are not carried back.
            bundle.putString("de_serial", getArguments().getString("de_serial"));
            fmt.setArguments(bundle);
        }

        ft.replace(R.id.content_frame, fmt);
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        Fragment fmt;
        FragmentTransaction ft;

        switch (view.getId()){
            case R.id.device_add:
                // One map serves both modes. Values are sent untrimmed, so surrounding spaces in
                // the serial or name reach the server as typed.
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("de_type", String.valueOf(0));
                params.put("de_com_idx", "0");
                params.put("de_serial", serialInput.getText().toString());
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                params.put("m_mem_id", UserSession.getInstance().getMemId());
                params.put("reg_id", UserSession.getInstance().getMemId());
                params.put("de_name", nameInput.getText().toString());
                // "dm_idx" is read from the arguments at submit time, because this fragment does
                // not store it in a field.
                if (getArguments().getString("dm_idx") != null) {

                    params.put("dm_idx", getArguments().getString("dm_idx"));
                    new HikP2pRegisterTask(updateMode, params).execute();
                } else {
                    new HikP2pRegisterTask(addMode, params).execute();
                }

                break;
            case R.id.backBt:
                // Same destinations as handleBack, chosen by the same "dm_idx" check.
                if (getArguments().getString("dm_idx") == null) {
                    fmt = new HikDeviceTypeFragment();
                    ft = getFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("de_serial",  getArguments().getString("de_serial"));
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
     * Runs on AsyncTask's threads: onPreExecute and onPostExecute use the enclosing fragment on
     * the main thread, and doInBackground only performs the request.
     */
    private class HikP2pRegisterTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String response;
        private String url;
        /**
         * The empty default map is replaced by the constructor argument, and the caller's map is
         * used without copying.
         */
        private HashMap<String, String> params = new HashMap<>();
        int mode = 0;
        HikP2pRegisterTask(int mode, HashMap<String, String> params){
            this.mode = mode;
            this.params = params;

            // Add mode posts to hik_add_p2p.work, and update mode posts to hik_update.work, the
            // same path the IP form uses for updates.
            switch (mode) {
                case addMode:
                    url= UrlBuilder.aioUrl("/m/device/hik_add_p2p.work");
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
            // The blocking call happens off the main thread, and the reply is kept in a field for
            // onPostExecute, which runs only after this returns.
            response = client.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694");
            // Non-cancelable, so the back key cannot close it, and the form cannot be left or
            // resubmitted while the request is pending.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Closed first so it goes away on every outcome, including the exception path below.
            progressDialog.dismiss();
            switch (mode) {
                case addMode:
                    try {
                        // A null or malformed response, or a "result" that is missing or not an
                        // integer, throws and is handled by the catch with a toast, leaving the
                        // user on the form.
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("result");
                        // For example, {"result":0} shows the alert and keeps the form, and
                        // {"result":2} shows a toast and opens DeviceAddDoneFragment.
                        if (code == 0) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("\uc7a5\uce58 \ub4f1\ub85d");
                            dialog.setMessage("\ub4f1\ub85d\uc774 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.\n\ub2e4\uc2dc \ud655\uc778\ud574 \uc8fc\uc138\uc694.");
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
                // Mirrors the add branch with update messages, and success leads to the same
                // DeviceAddDoneFragment.
                case updateMode:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("result");
                        // 0 is again the path that keeps the user on the form; every other integer
                        // is treated as success.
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
