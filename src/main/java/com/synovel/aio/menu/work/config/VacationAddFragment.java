/*
 * A dialog for adding, editing and deleting one vacation type. When arguments are present,
 * onCreateView fills the form from them, keeps vac_idx and shows the edit panel; without arguments
 * it shows the add panel. The save buttons and a confirmed delete each start a VacationSaveTask,
 * which posts its params on a background thread. When the result is "1", the task replaces
 * content_frame with a fresh VacationFragment and dismisses this dialog. vacationIdx is the one
 * piece of state shared by argument loading, saving and deleting.
 */
package com.synovel.aio.menu.work.config;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.MemberEditFragment;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

public class VacationAddFragment extends DialogFragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    private Button saveButton;
    private Button saveButton2;
    private Button deleteButton;
    private EditText nameInput;
    private RadioButton typeOneRadio;
    private RadioButton typeTwoRadio;
    private RadioButton yearYesRadio;
    private RadioButton yearNoRadio;
    private EditText remarkInput;
    private ImageView closeImage;
    private LinearLayout addPanel;
    private LinearLayout editPanel;

    /**
     * Mode values for VacationSaveTask. Its constructor and onPostExecute switch on the literals 1
     * and 2.
     */
    private final int addMode = 0;
    private final int updateMode = 1;
    private final int deleteMode = 2;

    /**
     * This stays empty unless onCreateView reads vac_idx from the arguments. Save sends vac_idx
     * only when this is non-empty, and delete always sends it.
     */
    private String vacationIdx = "";

    /**
     * Adds a new MemberEditFragment on top of content_frame. Because it uses add rather than
     * replace, the existing content stays underneath.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                MemberEditFragment memberEditFragment = new MemberEditFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.content_frame, memberEditFragment);
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One request per instance. The mode chooses the endpoint in the constructor and the reply
     * handling in onPostExecute.
     */
    private class VacationSaveTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String, String> params = new HashMap<>();

        int mode = 0;
        private String response;
        private String url;
        private ProgressDialog progressDialog;

        VacationSaveTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            switch (mode) {
                // Mode 1 posts to the vacAdd endpoint, which both save buttons use for adding and
                // for editing; mode 2 posts to vacDelete.
                case 1: {
                    url = UrlBuilder.aioUrl("/m/config/vacAdd.work");
                    break;
                }
                case 2:
                    url = UrlBuilder.aioUrl("/m/config/vacDelete.work");
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            response = httpClient.post(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // The dialog is dismissed outside the try, so it closes whatever the reply contains.
            progressDialog.dismiss();
            try {
                JSONObject result;
                switch (mode) {
                    case 1: {
                        result = new JSONObject(response);
                        // Only a result of "1" counts as success. Any other value shows the
                        // failure toast and keeps the dialog open, so the user can try again.
                        if (result.getString("result").equals("1")) {
                            Toast.makeText(getActivity(), "정상적으로 저장되었습니다.", Toast.LENGTH_SHORT).show();

                            // On success a new VacationFragment with empty arguments replaces the
                            // list in content_frame, and the dialog is dismissed.
                            Bundle b = new Bundle();
                            VacationFragment vacationFragment = new VacationFragment();
                            vacationFragment.setArguments(b);
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, vacationFragment);
                            transaction.commit();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), "정상적으로 저장에 실패했습니다", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    // Delete success follows the same path as save: a toast, then a fresh
                    // VacationFragment, then dismiss. Failure leaves the dialog open.
                    case 2: {
                        result = new JSONObject(response);
                        if (result.getString("result").equals("1")) {
                            Toast.makeText(getActivity(), "정상 삭제되었습니다.", Toast.LENGTH_SHORT).show();

                            Bundle b = new Bundle();
                            VacationFragment vacationFragment = new VacationFragment();
                            vacationFragment.setArguments(b);
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, vacationFragment);
                            transaction.commit();
                            dismiss();
                        } else {
                            Toast.makeText(getActivity(), "삭제가 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The guard skips the toast when the fragment is no longer attached. The message
                // is chosen by mode, so mode 2 reports a delete failure and every other mode
                // reports a save failure.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), mode == 2 ? "삭제가 실패했습니다." : "정상적으로 저장에 실패했습니다", Toast.LENGTH_SHORT).show();
                }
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
    }

    private VacationListener listener;

    public VacationAddFragment() {
        // Required empty public constructor
    }

    /**
     * Any pause dismisses the dialog, so leaving the screen closes it instead of restoring it
     * later. dismiss is called before super.onPause.
     */
    @Override
    public void onPause() {
        dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vac_add, container, false);

        // The title feature is requested here, while the view is being built and before the
        // dialog's content is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        addPanel = (LinearLayout) view.findViewById(R.id.sc1_1);
        editPanel = (LinearLayout) view.findViewById(R.id.sc2_1);
        nameInput = (EditText) view.findViewById(R.id.vac_nm);
        typeOneRadio = (RadioButton) view.findViewById(R.id.vac_tp1);
        typeTwoRadio = (RadioButton) view.findViewById(R.id.vac_tp2);
        yearYesRadio = (RadioButton) view.findViewById(R.id.vac_year_yn1);
        yearNoRadio = (RadioButton) view.findViewById(R.id.vac_year_yn2);
        remarkInput = (EditText) view.findViewById(R.id.vac_bigo);
        saveButton = (Button) view.findViewById(R.id.saveBt);
        saveButton.setOnClickListener(this);

        closeImage = (ImageView) view.findViewById(R.id.closeBt);
        closeImage.setOnClickListener(this);

        saveButton2 = (Button) view.findViewById(R.id.saveBt2);
        deleteButton = (Button) view.findViewById(R.id.delBt);
        saveButton2.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Arguments mean edit mode and must include vac_tp and vac_year_yn. These arrive as
        // display labels and are compared with fixed strings: a match checks the first radio, and
        // anything else checks the second.
        Bundle args = getArguments();
        if (args != null) {
            nameInput.setText(args.getString("vac_nm"));
            if (args.getString("vac_tp").equals("일수")) {
                typeOneRadio.setChecked(true);
            } else {
                typeTwoRadio.setChecked(true);
            }

            if (args.getString("vac_year_yn").equals("연차반영")) {
                yearYesRadio.setChecked(true);
            } else {
                yearNoRadio.setChecked(true);
            }

            remarkInput.setText(args.getString("vac_bigo"));
            vacationIdx = args.getString("vac_idx");
            addPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
        } else {
            addPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
        }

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
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart because the dialog's window exists by then. The dialog takes
        // 90% of the display width and 70% of its height, so a 1080x1920 display gives 972x1344.
        if (getDialog() == null)
            return;
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int dialogWidth = (int) (display.getWidth() * 0.9);
        int dialogHeight = (int) (display.getHeight() * 0.7);

        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void handleBack() {
        // The dialog is not dismissed by this transaction.
        VacationFragment fragment = new VacationFragment();
        // The new VacationFragment has no arguments. It replaces whatever is in content_frame.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBt:
            case R.id.saveBt2: {
                // The radios are sent as codes, not labels: vac_tp as 1 or 2, and vac_year_yn as Y
                // or N. vac_idx is added only in edit mode, so an add request carries no vac_idx
                // key.
                HashMap<String, String> params = new HashMap<>();
                params.put("com_idx", UserSession.getInstance().getMallIdx());
                params.put("vac_nm", nameInput.getText().toString());
                params.put("vac_tp", typeOneRadio.isChecked() ? "1" : "2");
                params.put("vac_year_yn", yearYesRadio.isChecked() ? "Y" : "N");
                params.put("vac_bigo", remarkInput.getText().toString());

                if (!vacationIdx.equals("")) {
                    params.put("vac_idx", vacationIdx);
                }
                // Both save buttons use updateMode. Whether the request adds or edits depends only
                // on whether vac_idx is present.
                new VacationSaveTask(updateMode, params).execute();
            }
            break;
            case R.id.delBt: {
                // Delete needs confirmation. The alert cannot be cancelled, so the user must
                // choose one of the two buttons, and only the positive one starts the task, with
                // vac_idx as its only param.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setMessage("정말 삭제하시겠습니까?").setCancelable(false)
                        .setPositiveButton("네",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("vac_idx", vacationIdx);
                                        new VacationSaveTask(deleteMode, params).execute();
                                    }
                                })
                        .setNegativeButton("아니오",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle("삭제");
                alertDialog.show();
            }
            break;
            case R.id.closeBt: {
                // hide only makes the window invisible. The fragment stays attached, so a later
                // pause still runs dismiss in onPause.
                getDialog().hide();
            }
            break;
        }
    }

    public interface VacationListener {
    }
}
