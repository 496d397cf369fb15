/*
 * Shows a form where the user enters a member id, or a name with a three-part phone number, to
 * look up a member to share with. The phone fields can be filled from the contacts picker. Saving
 * sends a lookup request through the inner AsyncTask. When the reply holds a user, an alert shows
 * the user's name and number partly masked. Confirming starts a second task in the save step,
 * using the found user's fields and the current session's main member id and index. Both steps
 * share one task class, which picks its URL by mode in the constructor and branches on the same
 * mode when the JSON reply arrives. After a successful save the form hides and calls onResume on
 * its target fragment so the caller reloads, so the target must be set before the dialog is shown.
 */
package com.synovel.aio.menu.cctv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAddDialog extends DialogFragment implements View.OnClickListener {

    private EditText idEdit, nameEdit, telPrefixEdit, telMiddleEdit, telLastEdit;
    private Button contactButton, saveButton;
    private ImageView closeButton;


    ArrayList<Object> pendingItems;
    /**
     * Mode codes for ShareAddTask. Being final and set from constants, they are compile-time
     * constants and can serve as case labels in the task's switches.
     */
    private final int stepLookup = 1;
    private final int stepSave = 2;

    /**
     * Choices in the single-choice list opened by tapping the prefix field. The picked entry is
     * copied as is into telPrefixEdit.
     */
    private String[] phonePrefixes = {"010", "011", "016", "017", "018", "019",
            "02", "031", "032", "033", "041", "042", "043", "044", "051", "052"
            , "053", "054", "055", "061", "062", "064", "0502", "0503", "0504", "0505", "0506", "0507", "070"};

    /**
     * Passed to startActivityForResult for the contacts picker, and matched again in
     * onActivityResult to tell that result apart.
     */
    private final int contactRequestCode = 10000;

    public ShareAddDialog() {
        pendingItems = null;
    }

    @Override
    public void onPause() {
        // The dialog is removed whenever this fragment pauses, so it is never restored after the
        // host goes to the background.
        dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cctv_share_add, container, false);

        // requestFeature only works before the dialog's content is set. DialogFragment sets the
        // content after onCreateView returns, so calling it here is in time.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        idEdit = (EditText) v.findViewById(R.id.m_mem_id);
        nameEdit = (EditText) v.findViewById(R.id.m_mem_nm);
        telPrefixEdit = (EditText) v.findViewById(R.id.m_mem_telnum1);
        telMiddleEdit = (EditText) v.findViewById(R.id.m_mem_telnum2);
        telLastEdit = (EditText) v.findViewById(R.id.m_mem_telnum3);



        // Moves focus to the last group as soon as the middle group holds 4 characters. A
        // 3-character middle group leaves focus where it is.
        telMiddleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (telMiddleEdit.getText().toString().length() == 4) {
                    telLastEdit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        contactButton = (Button) v.findViewById(R.id.telBt);
        closeButton = (ImageView) v.findViewById(R.id.closeBt);
        saveButton = (Button) v.findViewById(R.id.saveBt);

        saveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The prefix field gets a click listener so that tapping it opens the prefix chooser in
        // onClick.
        telPrefixEdit.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a contacts-picker result carrying data is read. A cancelled pick normally delivers
        // no data and falls through.
        if (requestCode == contactRequestCode && data != null) {
            // The projection order sets the column indices used below: 0 is the display name and 1
            // is the number.
            Cursor cursor = getActivity().getContentResolver().query(
                    data.getData(),
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null,
                    null,
                    null
            );

            cursor.moveToFirst();
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            cursor.close();
            nameEdit.setText(name);
            // A number without dashes is formatted by Korean rules, so "01012345678" becomes
            // "010-1234-5678". The split below expects at least three dash-separated groups, and
            // any group after the third is ignored.
            if (!phone.contains("-")) phone = PhoneNumberUtils.formatNumber(phone, "KR");
            telPrefixEdit.setText(phone.split("\\-")[0]);
            telMiddleEdit.setText(phone.split("\\-")[1]);
            telLastEdit.setText(phone.split("\\-")[2]);
        } else {
            getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and then there is no
        // window to size.
        if (getDialog() == null) {
            return;
        }

        // 다이얼로그의 폭을 화면의 90%로 정의한다.
        int dialogWidth = (int) (((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.9);
        // The height is 70% of the display height. A 1080 x 1920 display gives a 972 x 1344
        // dialog.
        int dialogHeight = (int) (((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.7);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.telBt :
                Intent contactIntent =
                        new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // The picker is started from the fragment, not the activity, so its result returns
                // to this fragment's onActivityResult.
                startActivityForResult(contactIntent, contactRequestCode);
                break;
            case R.id.closeBt :
                // hide only hides the window. The fragment stays added, and onPause later
                // dismisses it.
                getDialog().hide();
                break;
            case R.id.m_mem_telnum1 :
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Index 0 ("010") is always the preselected entry, whatever the field currently
                // holds. Picking any entry closes the chooser and writes that prefix.
                builder.setSingleChoiceItems(phonePrefixes, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        telPrefixEdit.setText(phonePrefixes[which]);
                    }
                });

                builder.show();
                break;
            case R.id.saveBt :

                // With an empty id, the name and all three phone groups are required, and break
                // leaves the switch without a request. With an id entered, the other fields may be
                // empty and are sent as typed.
                if (idEdit.getText().toString().equals("")) {
                    if (nameEdit.getText().toString().equals("") || telPrefixEdit.getText().toString().equals("") ||
                            telMiddleEdit.getText().toString().equals("") || telLastEdit.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "아이디 미입력시 이름과 전화번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("", nameEdit.getText().toString());
                // The groups are joined with dashes, for example "010-1234-5678". If only an id
                // was entered, this becomes "--".
                params.put("m_mem_telnum", telPrefixEdit.getText().toString() + "-" + telMiddleEdit.getText().toString() + "-" + telLastEdit.getText().toString());
                params.put("", idEdit.getText().toString());
                params.put("", UserSession.getInstance().getMainMemId());

                // A save click always begins with the lookup step. The save step is reached only
                // through the confirmation alert in onPostExecute.
                ShareAddTask task = new ShareAddTask(stepLookup, params);
                task.execute();

                break;
        }
    }

    /**
     * Runs one request per instance. An AsyncTask executes only once, so each step builds a new
     * task.
     */
    private class ShareAddTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        int mode = 0;
        private String url;
        private String response;

        private HashMap<String, String> params = new HashMap<String, String>();




        /**
         * The given map is kept as the request body. A mode other than the two steps leaves url
         * null.
         */
        ShareAddTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;


            switch(mode) {
                case stepLookup :
                    url = UrlBuilder.aioUrl("");
                    break;
                case stepSave :
                    url = UrlBuilder.aioUrl("");
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs on the main thread before doInBackground. The wait dialog is not cancelable, so the
         * user cannot dismiss it while the request is pending.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("잠시만 기다려주세요");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient client = new HttpClient();

            // The request runs off the main thread. AsyncTask makes the stored response visible to
            // onPostExecute.
            response = client.request(url, 2, this.params);

            return null;
        }

        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            if(progressDialog != null) {
                progressDialog.dismiss();
            }

            try {
                // A null or unparsable response throws here and is caught at the end. The user
                // then sees only the wait dialog close.
                final JSONObject obj = new JSONObject(response);
                AlertDialog.Builder alertBuilder;

                switch(mode) {
                    case stepLookup :
                        // A JSON null in the user slot prints as "null", so this branch means a
                        // user was found.
                        if(!obj.get("").toString().equals("null")) { // 정상 검색
                            final JSONObject user = (JSONObject)obj.get("");
                            // Keeps the first and last characters of the name around a star, so
                            // "Kim" becomes "K*m". A one-character name shows that character
                            // twice, and an empty name throws and ends in the catch.
                            final String subName = user.getString("").substring(0, 1) + "*" + user.getString("").substring(user.getString("").length() - 1, user.getString("").length());
                            // The middle group of the number is replaced, so "010-1234-5678"
                            // becomes "010-****-5678".
                            String subTelNum = user.getString("m_mem_telnum").split("\\-")[0] + "-****-" + user.getString("m_mem_telnum").split("\\-")[2];
                            // 검색 완료 Alert
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage(user.getString("") + "" + subName + "" + subTelNum + "\n님에게 라이브존 계정을 공유하시겠습니까?");
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();


                                    try {
                                        // 서버로 넘길 파라미터.
                                        HashMap<String, String> params = new HashMap<String, String>();
                                        params.put("", user.getString("").toString());
                                        params.put("m_regid", user.getString("m_regid").toString());
                                        params.put("", user.getString("").toString());
                                        params.put("", UserSession.getInstance().getMainMemId());
                                        params.put("", UserSession.getInstance().getMainMemIdx());


                                        // The save step runs as a fresh task started from the
                                        // alert's button, after this task has already finished.
                                        ShareAddTask task = new ShareAddTask(stepSave, params);
                                        task.execute();
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });

                            alertBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            alertBuilder.show();

                        } else {
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("검색된 사용자가 없습니다.");
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });

                            alertBuilder.show();
                        }
                        break;
                    case stepSave :

                        // A result of "0" means the save failed. Any other value counts as
                        // success.
                        if(obj.getString("result").equals("0")) {
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("저장에 실패했습니다.");
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    getDialog().hide();
                                }
                            });




                        } else {
                            // 저장 완료 Alert
                            alertBuilder = new AlertDialog.Builder(getActivity());
                            alertBuilder.setTitle("라이브존 공유");
                            alertBuilder.setMessage("정상적으로 저장되었습니다.");
                            alertBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    getDialog().hide();
                                    // Tells the target fragment to reload. ShareListFragment's
                                    // onResume clears its list and fetches from offset 0.
                                    getTargetFragment().onResume();
                                }
                            });


                        }
                        // One show call serves whichever of the two branches built the alert.
                        alertBuilder.show();

                        break;
                    default:
                        break;
                }


            } catch (Exception e) {
                // Any parse or field error ends here without an alert.
                e.printStackTrace();
            }
        }



    }
}
