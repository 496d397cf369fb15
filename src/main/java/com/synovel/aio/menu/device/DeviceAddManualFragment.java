/*
 * Lets the user type a device serial, registers it with the server, and then routes to the next
 * screen by the reply's type. Pressing the add button sends the serial and the logged-in member's
 * index to the device add endpoint through DeviceAddTask. The close button and the back handler
 * both return to MainMenuFragment2. The task maps "unknown" and "dupl" to their result screens,
 * and hands the serial to DeviceModeFragment for "uni" or to HikDeviceTypeFragment for "hik".
 */
package com.synovel.aio.menu.device;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.synovel.aio.menu.device.hik.HikDeviceTypeFragment;
import com.synovel.aio.menu.device2.DeviceModeFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class DeviceAddManualFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    private PushSettingsFragment.PushSettingsListener listener;
    private final int initialMode = 0;
    private ImageView closeButton;
    private Button addButton;
    private EditText serialField;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_menual, container, false);
        addButton = (Button) view.findViewById(R.id.device_add);
        serialField = (EditText) view.findViewById(R.id.device_serial);

        closeButton = (ImageView) view.findViewById(R.id.closeBt);
        addButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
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
     * Back replaces this screen with the main menu without adding a back-stack entry.
     */
    @Override
    public void handleBack() {
        MainMenuFragment2 fr = new MainMenuFragment2();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fr);
        ft.commit();
    }

    //선택(닫기, 기기 추가)에 따라 화면 변화를 주는 메소드
    @Override
    public void onClick(View v){
        Fragment fr;
        switch (v.getId()){
            case R.id.closeBt:
                fr = new MainMenuFragment2();
                break;
            case R.id.device_add:


                HashMap<String,String> params = new HashMap<String,String>();
                // The field text is sent as typed, with no trimming or empty check. The server's
                // type reply decides what follows.
                params.put("de_serial", serialField.getText().toString());

                params.put("m_mem_idx",  UserSession.getInstance().getMainMemIdx()); //로그인 회원 idx값입력
                // Mode 0 is the only mode the task maps to a URL.
                new DeviceAddTask(0,params).execute();
                return;
            default:
                return;
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fr);
        ft.commit();
    }

    /**
     * Posts the serial to the add endpoint and turns the reply's type into a screen change. The
     * progress dialog opened in onPreExecute is closed first thing in onPostExecute.
     */
    private class DeviceAddTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private String url, responseBody;
        private HashMap<String, String> params = new HashMap<>();
        int mode = 0;

        DeviceAddTask(int mode, HashMap<String,String> params) {
            this.mode = mode;
            this.params = params;
            switch (mode) {
                case 0:
                    String action = "/m/device/add.work";
                    url = UrlBuilder.aioUrl(action);
                    break;
                default:
                    return;
            }
        }


        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            // Runs off the UI thread. The raw reply waits in responseBody until onPostExecute
            // parses it.
            responseBody = client.request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void response) {
            super.onPostExecute(response);
            pd.dismiss();

            try {
                JSONObject j = new JSONObject(responseBody);
                String result = j.getString("type");
                Fragment fr;
                FragmentTransaction ft;
                // A type outside the four cases matches nothing, so no transaction runs and the
                // user stays on this screen with the dialog closed. Only "uni" and "hik" pass the
                // serial on in their arguments.
                switch (result){
                    case "unknown":
                        fr = new DeviceAddUnknownFragment();
                        ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "dupl":
                        fr = new DeviceAddDuplicateFragment();
                        ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "uni":
                        fr = new DeviceModeFragment();
                        ft = getFragmentManager().beginTransaction();

                        Bundle bundle = new Bundle();
                        // The serial is read from the field again when the reply arrives. The
                        // modal, non-cancelable progress dialog covers the screen while the
                        // request runs, so the field holds the text that was sent.
                        bundle.putString("de_serial",serialField.getText().toString());

                        fr.setArguments(bundle);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "hik":
                        fr = new HikDeviceTypeFragment();
                        ft = getFragmentManager().beginTransaction();

                        Bundle bundle2 = new Bundle();
                        bundle2.putString("de_serial",serialField.getText().toString());

                        fr.setArguments(bundle2);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                }

            } catch(Exception e){
                // Parse errors are printed and told, and the user stays on this screen.
                e.printStackTrace();
                Toast.makeText(getActivity(), "요청을 처리하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("잠시만 기다려주세요");
            // Not cancelable, so back cannot close the dialog while the request is in flight, and
            // the add button cannot be pressed a second time.
            pd.setCancelable(false);
            pd.show();
        }


    }
}
