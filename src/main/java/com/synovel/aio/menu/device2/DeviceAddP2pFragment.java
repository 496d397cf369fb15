/*
 * Shows a form for registering a P2P device by serial, auth code and name, or for editing one
 * already registered, and sends it to the server in the background. A "dm_idx" value in the
 * fragment's arguments means edit and its absence means add. That one test picks the title, the
 * endpoint, whether dm_idx is sent and where back navigation leads. The add button builds a form
 * map and hands it to AddP2pTask. The task shows a blocking progress dialog, posts the map on a
 * worker thread, then on the UI thread reads the integer "result" from the JSON reply and either
 * shows an alert or replaces the content frame with the done screen.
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
import com.synovel.aio.menu.account.PushSettingsFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registered as the activity's back handler on attach, so the system back key and the back icon
 * lead to the same screens in each mode.
 */
public class DeviceAddP2pFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    //layout
    private ImageView closeButton, backButton;
    private Button addButton;
    private EditText serialInput, typeInput, nameInput, authInput;
    private String serial;
    private TextView titleView;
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

        View v = inflater.inflate(R.layout.fragment_device_add_uni_p2p, container, false);

        closeButton = (ImageView) v.findViewById(R.id.closeBt);
        backButton = (ImageView) v.findViewById(R.id.backBt);
        addButton = (Button) v.findViewById(R.id.device_add);
        serialInput = (EditText) v.findViewById(R.id.de_serial);
        typeInput = (EditText) v.findViewById(R.id.de_type);
        authInput = (EditText) v.findViewById(R.id.de_auth);
        nameInput = (EditText) v.findViewById(R.id.de_name);
        titleView = (TextView) v.findViewById(R.id.title);

        // Arguments must be present, since getArguments() is dereferenced directly. The serial
        // argument is only a prefill: the request later reads whatever serialInput holds when the
        // button is pressed.
        serial = getArguments().getString("de_serial");
        serialInput.setText(serial);

        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Edit mode example: arguments {de_serial, dm_idx "12", de_name, de_auth} retitle the
        // screen and prefill name and auth; without dm_idx the layout's title and empty fields
        // stay.
        if (getArguments().getString("dm_idx") != null) {//수정일경우

            titleView.setText("장비 수정");
            nameInput.setText(getArguments().getString("de_name"));
            authInput.setText(getArguments().getString("de_auth"));
        }

        return v;
    }

    @Override
    public void onAttach(Context activity) {
        // The context must be a MainHomeActivity or the cast below throws ClassCastException;
        // registering routes the activity's back press to handleBack.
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

        // Edit mode returns to the main menu; add mode goes back to the mode chooser, passing the
        // serial from this fragment's own arguments rather than the edited field.
        if (getArguments().getString("dm_idx") != null) {
            nextfragment = new MainMenuFragment2();
            fm = getFragmentManager().beginTransaction();
        }else {
            nextfragment = new DeviceModeFragment();
            fm = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("de_serial", getArguments().getString("de_serial"));
            nextfragment.setArguments(bundle);
        }

        fm.replace(R.id.content_frame, nextfragment);
        fm.commit();
    }

    @Override
    public void onClick(View v) {

        Fragment nextfragment;
        FragmentTransaction fm;

        switch (v.getId()) {

            // Close goes to the main menu in either mode and passes no arguments.
            case R.id.closeBt:
                nextfragment = new MainMenuFragment2();
                fm = getFragmentManager().beginTransaction();
                fm.replace(R.id.content_frame, nextfragment);
                fm.commit();
                break;

            case R.id.backBt:

                // Same destinations as handleBack, with the test written the other way round.
                if (getArguments().getString("dm_idx") == null) {
                    nextfragment = new DeviceModeFragment();
                    fm = getFragmentManager().beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putString("de_serial", getArguments().getString("de_serial"));
                    nextfragment.setArguments(bundle);

                } else {
                    nextfragment = new MainMenuFragment2();
                    fm = getFragmentManager().beginTransaction();
                }
                fm.replace(R.id.content_frame, nextfragment);
                fm.commit();
                break;

            case R.id.device_add:

                //시리얼번호: 사용자 입력
                //인증코드: 사용자 입력
                //장비이름: 사용자 입력

                HashMap<String, String> hashMap = new HashMap<>();
                // Every text field is trimmed and empty ones are sent as empty strings; typeInput
                // is not read, so de_type is always "0" and de_com_idx always "1".
                hashMap.put("de_serial", serialInput.getText().toString().trim());
                hashMap.put("de_type", "0");
                hashMap.put("de_auth", authInput.getText().toString().trim());
                hashMap.put("de_name", nameInput.getText().toString().trim());
                // Member index and id are taken from the UserSession singleton at click time.
                hashMap.put("m_mem_idx", UserSession.getInstance().getMemIdx());
                hashMap.put("m_mem_id", UserSession.getInstance().getMemId());
                hashMap.put("de_com_idx", "1");

                AddP2pTask task;

                // dm_idx goes into the map only in edit mode, so only the update endpoint receives
                // it.
                if (getArguments().getString("dm_idx") != null) {//수정인경우

                    hashMap.put("dm_idx", getArguments().getString("dm_idx"));

                    task = new AddP2pTask(modeUpdate, hashMap);//dm_idx가 있어야 함
                } else {//장비등록

                    task = new AddP2pTask(modeAdd, hashMap);//dm_idx가 없어야 함
                }

                // A new task is made per click because an AsyncTask instance can be executed only
                // once.
                task.execute();

                break;
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground on a
     * worker thread, so the blocking HTTP call stays off the UI thread and its reply reaches the
     * parsing code through the response field.
     */
    private class AddP2pTask extends AsyncTask<Void, Void, Void> {

        private HashMap<String, String> hashMap = new HashMap<>();
        private ProgressDialog progressDialog;
        private String response;
        int mode = 0;
        private String url;

        AddP2pTask(int mode, HashMap<String, String> hashMap) {
            this.mode = mode;
            this.hashMap = hashMap;

            // The endpoint is fixed at construction: modeAdd posts to the P2P add path, modeUpdate
            // to the update path, both resolved by UrlBuilder.aioUrl.
            switch (mode) {
                case modeAdd:
                    url = UrlBuilder.aioUrl("/m/device/hik_add_p2p.work");
                    break;
                case modeUpdate:
                    url = UrlBuilder.aioUrl("/m/device/hik_update.work");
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
            // The reply is kept in the field rather than returned, and read in onPostExecute.
            response = httpClient.request(url, 2, hashMap);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so the dialog goes away on every outcome, the exception
            // path included.
            progressDialog.dismiss();

            switch (mode) {

                case modeAdd:

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any non-zero result counts as success. Result 0 shows an alert and
                        // leaves the user on the form to correct the fields; result 1, or any
                        // other value, shows a toast and opens the done screen.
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
                        // A null or malformed reply, or one without an integer "result", ends up
                        // here. The stack trace is printed, the progress dialog is already gone,
                        // and the user sees a failure message.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "등록이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case modeUpdate:

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Same reply format as the add case; only the messages differ, and success
                        // also leads to the done screen.
                        int result = jsonObject.getInt("result");

                        if (result == 0) {//등록실패했을때

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle("장치 등록");
                            alertDialog.setMessage("수정이 실패했습니다.\n다시 확인해 주세요.");
                            alertDialog.setPositiveButton("예", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();

                        } else {//등록성공헀을때

                            Toast.makeText(getActivity(), "정상 수정되었습니다.", Toast.LENGTH_SHORT).show();
                            DeviceAddDoneFragment doneFragment = new DeviceAddDoneFragment();
                            FragmentTransaction fm = getFragmentManager().beginTransaction();
                            fm.replace(R.id.content_frame, doneFragment);
                            fm.commit();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "수정이 실패했습니다.\n다시 확인해 주세요.", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
