/*
 * Shows the form reached after a QR scan, prefilled with the scanned serial and auth code, and
 * registers the device through a two-step server exchange. Pressing add always starts AddQrTask in
 * modeUpdate, which posts the form to the add path and reads a string "type" from the JSON reply.
 * That type picks the next step. "dupl" and "unknown" each replace the content frame with their
 * own screen. "uni" and "hik" rebuild the form map and start a second AddQrTask in modeAdd, whose
 * integer "result" decides between a failure alert and the done screen. Back navigation, by icon
 * or system key, returns to the mode chooser with the serial.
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
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.account.PushSettingsFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.menu.device.DeviceAddDuplicateFragment;
import com.synovel.aio.menu.device.DeviceAddUnknownFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registered as the activity's back handler in onAttach; unlike the P2P form there is no edit
 * mode, so no argument changes the title or the destinations.
 */
public class DeviceAddQrFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    private ImageView closeButton, backButton;
    private Button addButton;
    private EditText typeInput, nameInput, authInput, serialInput;
    private String serial;
    private PushSettingsFragment.PushSettingsListener listener;
    //백그라운드 메소드 실행 세팅값
    private final int modeAdd = 0;
    private final int modeUpdate = 1;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_device_add_uni_qr, container, false);

        closeButton = (ImageView) v.findViewById(R.id.closeBt);
        backButton = (ImageView) v.findViewById(R.id.backBt);
        addButton = (Button) v.findViewById(R.id.device_add);
        nameInput = (EditText) v.findViewById(R.id.de_name);
        typeInput = (EditText) v.findViewById(R.id.de_type);
        authInput = (EditText) v.findViewById(R.id.de_auth);
        serialInput = (EditText) v.findViewById(R.id.de_serial);

        // Arguments must be present and carry "de_serial" and "authcode"; the serial is kept in a
        // field for back navigation, while both requests read the editable fields, so the user's
        // edits are what get sent.
        serial = getArguments().getString("de_serial");

        authInput.setText(getArguments().getString("authcode"));
        serialInput.setText(serial);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        typeInput.setOnClickListener(this);
        addButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onAttach(Context activity) {
        // Attaching to anything other than MainHomeActivity throws ClassCastException from the
        // cast; while attached, the activity's back press goes to handleBack.
        super.onAttach(activity);
        ((MainHomeActivity) activity).setBackPressHandler(this);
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
        this.listener = null;
    }

    @Override
    public void handleBack() {

        Fragment nextfragment;
        FragmentTransaction fm;

        // Uses the serial from the arguments, not the possibly edited field, matching the back
        // icon in onClick.
        nextfragment = new DeviceModeFragment();
        fm = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("de_serial", serial);
        nextfragment.setArguments(bundle);

        fm.replace(R.id.content_frame, nextfragment);
        fm.commit();
    }

    @Override
    public void onClick(View v) {

        Fragment nextfragment;
        FragmentTransaction fm;

        switch (v.getId()) {

            case R.id.closeBt:
                // Close leaves the flow for the main menu without arguments.
                nextfragment = new MainMenuFragment2();
                fm = getFragmentManager().beginTransaction();

                fm.replace(R.id.content_frame, nextfragment);
                fm.commit();
                break;

            case R.id.backBt:

                nextfragment = new DeviceModeFragment();
                fm = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("de_serial", serial);
                nextfragment.setArguments(bundle);

                fm.replace(R.id.content_frame, nextfragment);
                fm.commit();
                break;

            case R.id.device_add:

                HashMap<String, String> hashMap = new HashMap<>();
                // de_type is fixed at "0" and de_com_idx at "1" regardless of typeInput; reg_id
                // and m_mem_id both carry the session's member id.
                hashMap.put("de_com_idx", "1");
                hashMap.put("de_type", "0");
                hashMap.put("de_name", nameInput.getText().toString().trim());
                hashMap.put("de_serial", serialInput.getText().toString().trim());
                hashMap.put("de_auth", authInput.getText().toString().trim());
                hashMap.put("reg_id", UserSession.getInstance().getMemId());
                hashMap.put("m_mem_idx", UserSession.getInstance().getMemIdx());
                hashMap.put("m_mem_id", UserSession.getInstance().getMemId());

                // The first request always runs in modeUpdate; modeAdd is reached only from
                // onPostExecute after the server answers "uni" or "hik".
                new AddQrTask(modeUpdate, hashMap).execute();
                break;
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so the blocking HTTP call stays off the UI thread and its reply reaches the
     * parsing code through the response field.
     */
    private class AddQrTask extends AsyncTask<Void, Void, Void> {

        private HashMap<String, String> hashMap = new HashMap<>();
        private ProgressDialog progressDialog;
        private String response;
        int mode = 0;
        private String url;

        AddQrTask(int mode, HashMap<String, String> hashMap) {
            this.mode = mode;
            this.hashMap = hashMap;

            // modeAdd targets the hik add path and modeUpdate the plain add path; any other mode
            // leaves url null.
            switch (mode) {
                case modeAdd:
                    url = UrlBuilder.aioUrl("/m/device/hik_add.work");
                    break;
                case modeUpdate:
                    url = UrlBuilder.aioUrl("/m/device/add.work");
                    break;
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
        protected Void doInBackground(Void... voids) {

            HttpClient httpClient = new HttpClient();
            // The map given to the constructor is posted as is; nothing in the task alters it.
            response = httpClient.request(url, 2, hashMap);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing so no dialog lingers on any outcome; when a second request
            // is chained, that task shows its own dialog.
            progressDialog.dismiss();

            switch (mode) {

                case modeAdd:

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Reached only as the second step. Result 0 keeps the user on the form
                        // with an alert; result 1, or any other non-zero value, shows a toast and
                        // opens the done screen.
                        int result = jsonObject.getInt("result");

                        if (result == 0) {//등록실패했을때

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle("장치 등록");
                            alertDialog.setMessage("등록이 실패했습니다.\n다시 확인해 주세요.");
                            alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        } else {//등록성공헀을때

                            Toast.makeText(getActivity(), "정상 등록되었습니다.", Toast.LENGTH_SHORT).show();
                            Fragment nextfragment = new DeviceAddDoneFragment();
                            FragmentTransaction fm = getFragmentManager().beginTransaction();
                            fm.replace(R.id.content_frame, nextfragment);
                            fm.commit();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "등록이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case modeUpdate:

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if "type" is missing, which lands in the catch. A type
                        // other than the four handled values matches no case, so the dialog is
                        // gone and nothing else happens.
                        String result = jsonObject.getString("type");
                        switch (result) {

                            case "dupl":

                                //중복
                                DeviceAddDuplicateFragment duplicateFragment = new DeviceAddDuplicateFragment();
                                FragmentTransaction fm = getFragmentManager().beginTransaction();
                                fm.replace(R.id.content_frame, duplicateFragment);
                                fm.commit();

                                break;

                            // Example trace: a first reply {"type":"uni"} builds a fresh map from
                            // the current field text and executes a new task in modeAdd, which
                            // posts to the hik add path and then takes the modeAdd branch above
                            // with its integer result.
                            case "uni":

                                //장비등록
                                HashMap<String, String> hashMap = new HashMap<>();
                                // This local map shadows the task's field of the same name and
                                // holds the same keys as the one built in onClick; a new task is
                                // needed because an AsyncTask instance cannot run twice.
                                hashMap.put("de_com_idx", "1");
                                hashMap.put("de_type", "0");
                                hashMap.put("de_name", nameInput.getText().toString().trim());
                                hashMap.put("de_serial", serialInput.getText().toString().trim());
                                hashMap.put("de_auth", authInput.getText().toString().trim());
                                hashMap.put("reg_id", UserSession.getInstance().getMemId());
                                hashMap.put("m_mem_idx", UserSession.getInstance().getMemIdx());
                                hashMap.put("m_mem_id", UserSession.getInstance().getMemId());

                                // the device auth code is kept out of the log
                                HashMap<String, String> logMap = new HashMap<>(hashMap);
                                // Only the copy loses de_auth; the map passed to the new task
                                // keeps it.
                                logMap.remove("de_auth");
                                Log.e("??", logMap.toString());

                                new AddQrTask(modeAdd, hashMap).execute();

                                break;

                            case "unknown":

                                DeviceAddUnknownFragment addfragment = new DeviceAddUnknownFragment();
                                FragmentTransaction fc = getFragmentManager().beginTransaction();
                                fc.replace(R.id.content_frame, addfragment);
                                fc.commit();

                                break;

                            // Handled exactly like "uni": the same keys, the same log and a second
                            // task in modeAdd; only the local names differ.
                            case "hik":

                                //장비등록
                                HashMap<String, String> hashMap2 = new HashMap<>();
                                hashMap2.put("de_com_idx", "1");
                                hashMap2.put("de_type", "0");
                                hashMap2.put("de_name", nameInput.getText().toString().trim());
                                hashMap2.put("de_serial", serialInput.getText().toString().trim());
                                hashMap2.put("de_auth", authInput.getText().toString().trim());
                                hashMap2.put("reg_id", UserSession.getInstance().getMemId());
                                hashMap2.put("m_mem_idx", UserSession.getInstance().getMemIdx());
                                hashMap2.put("m_mem_id", UserSession.getInstance().getMemId());

                                // the device auth code is kept out of the log
                                HashMap<String, String> logMap2 = new HashMap<>(hashMap2);
                                logMap2.remove("de_auth");
                                Log.e("??", logMap2.toString());

                                new AddQrTask(modeAdd, hashMap2).execute();

                                break;
                        }
                    } catch (Exception e) {
                        // A null or malformed reply lands here; the user is told the add failed.
                        e.printStackTrace();
                        // The message is the add-failure text, since this step is the first half
                        // of registering.
                        Toast.makeText(getActivity(), "등록이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
