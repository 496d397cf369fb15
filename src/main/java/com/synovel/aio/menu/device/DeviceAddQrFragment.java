/*
 * Launches a barcode scan as soon as the view is built and, when scanned text comes back,
 * registers it as a device serial with the server. The result arrives in onActivityResult. A
 * cancelled scan returns to MainMenuFragment2, while scanned text is stored in serial and posted
 * with the member's index by DeviceAddQrTask. The task routes by the reply's type: it tags the
 * unknown and duplicate screens with tp "qr" and passes the serial on for "uni" and "hik". Any
 * failure while handling the reply shows a toast and goes back to the main menu.
 */
package com.synovel.aio.menu.device;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.BarcodeActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.account.PushSettingsFragment;
import com.synovel.aio.menu.device.hik.DeviceAddHikFragment;
import com.synovel.aio.model.UserSession;

import info.hoang8f.widget.FButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Starts a QR scan and requests device registration with the scanned serial.
 */
public class DeviceAddQrFragment extends Fragment implements DecoratedBarcodeView.TorchListener, MainHomeActivity.BackPressHandler {
    private PushSettingsFragment.PushSettingsListener listener;
    private final int initialMode = 0;
    private FButton toggleButton;
    /**
     * Mirrors the torch state: onTorchOn sets it to true and onTorchOff sets it to false.
     */
    private boolean scanning = false;
    /**
     * Raw scanned text, set in onActivityResult and read by the task when the reply arrives. The
     * hik branch overwrites it with its second line.
     */
    String serial ="";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_add_qr, container, false);

        // Each creation of this view opens a new scan in BarcodeActivity with the orientation
        // unlocked.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this.getActivity());
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setCaptureActivity(BarcodeActivity.class);
        intentIntegrator.initiateScan();

        return view;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0xC0DE is read as a scan result; any other code goes to the
        // superclass.
        if(requestCode == 0xC0DE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // Null contents means no code was read, for example when the user backs out of the
            // scanner. A toast is shown and the screen returns to the main menu.
            if (scanResult.getContents() == null) {
                Toast.makeText(this.getActivity(), "취소되었습니다.", Toast.LENGTH_LONG).show();
                MainMenuFragment2 mmf = new MainMenuFragment2();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, mmf);
                ft.commit();
            } else {
                HashMap<String,String> params = new HashMap<String,String>();
                serial = scanResult.getContents();
                Log.e("asd", serial);
                // The full scanned text goes to the server, even though the hik branch later
                // passes on only its second line.
                params.put("de_serial", scanResult.getContents());
                params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx()); //로그인 회원 idx값입력
                new DeviceAddQrTask(0, params).execute();
            }
        } else{
            super.onActivityResult(requestCode, resultCode, intent);
        }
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
     * The torch callbacks keep the toggle label and the scanning flag in step with the flash
     * state.
     */
    @Override
    public void onTorchOn() {
        toggleButton.setText("플래시끄기");
        scanning = true;
    }

    @Override
    public void onTorchOff() {
        toggleButton.setText("플래시켜기");
        scanning = false;
    }

    /**
     * Besides back presses, this handler also serves as the task's error path, replacing the
     * screen with the main menu.
     */
    @Override
    public void handleBack() {
        MainMenuFragment2 fr = new MainMenuFragment2();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, fr);
        ft.commit();
    }

    /**
     * Sends the same add request as the manual screen, but handles the reply differently. The
     * unknown and duplicate screens get tp set to "qr", and errors leave for the main menu.
     */
    private class DeviceAddQrTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private String url, responseBody;
        private HashMap<String, String> params = new HashMap<>();
        int mode = 0;

        DeviceAddQrTask(int mode, HashMap<String,String> params) {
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
                // One Bundle is made per reply, and since only one case runs, each target fragment
                // receives it with a single key.
                Bundle bundle = new Bundle();
                switch (result){
                    case "unknown":
                        fr = new DeviceAddUnknownFragment();
                        ft = getFragmentManager().beginTransaction();
                        bundle.putString("tp", "qr");
                        fr.setArguments(bundle);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "dupl":
                        fr = new DeviceAddDuplicateFragment();
                        ft = getFragmentManager().beginTransaction();
                        bundle.putString("tp","qr");
                        fr.setArguments(bundle);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "uni":
                        // The "uni" case goes to the device2 package's fragment of the same simple
                        // name, not to this class, with the whole scanned text as the serial.
                        fr = new com.synovel.aio.menu.device2.DeviceAddQrFragment();
                        ft = getFragmentManager().beginTransaction();
                        bundle.putString("de_serial",serial);
                        fr.setArguments(bundle);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                    case "hik":
                        fr = new DeviceAddHikFragment();
                        ft = getFragmentManager().beginTransaction();
                        // 스캔 결과의 두 번째 줄을 시리얼로 사용
                        serial = serial.split("(\r\n|\r|\n|\n\r)")[1];
                        // The regex tries "\r\n" first, so a Windows line break counts as one
                        // break. For a scan of "MODEL\r\nSN123", the split gives ["MODEL",
                        // "SN123"] and "SN123" is passed on. A single-line scan has no index 1,
                        // and the exception lands in the catch below.
                        bundle.putString("de_serial", serial);
                        fr.setArguments(bundle);
                        ft.replace(R.id.content_frame, fr);
                        ft.commit();
                        break;
                }

            } catch(Exception e){
                e.printStackTrace();
                Toast.makeText(getActivity(), "요청을 처리하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_LONG).show();
                // Unlike the manual screen, a failed reply does not stay here: handleBack replaces
                // this screen with the main menu.
                handleBack();
                return;
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("잠시만 기다려주세요");
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }


    }
}
