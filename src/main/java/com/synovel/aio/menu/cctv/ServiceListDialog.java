/*
 * Shows a list of accounts built from two parallel string arrays in the arguments, handing the
 * list and this dialog to ShareAddListAdapter; connectAccount and deleteAccount act on a row
 * position. Connect and the two device buttons report to the target fragment by calling its
 * onActivityResult directly and then dismiss, so a target fragment must be set before the dialog
 * is shown. Delete first asks for confirmation, then posts m_mem_idx and sh_idx in DeleteTask, and
 * on success removes the row from items and refreshes the adapter.
 */
package com.synovel.aio.menu.cctv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.synovel.aio.R;
import com.synovel.aio.adapter.ShareAddListAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.OAuthSession;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The member's registered accounts, from the string arrays the menu puts in its arguments ("shIdx"
 * and the name array; index 0 is the member's own blank row). Connect hands the row back to the
 * target fragment with request 1000; qrBt / serialBt ask the target to add a device with request
 * 2000 ("0" = QR, "1" = serial number). Delete removes the account on the server.
 */
public class ServiceListDialog extends DialogFragment implements View.OnClickListener {

    private ListView serviceList;
    private ImageView closeButton;
    private Button qrButton, serialButton;
    private ShareAddListAdapter adapter;
    /**
     * The same list object is passed to the adapter, so removing an entry and calling
     * notifyDataSetChanged updates the screen without rebuilding the adapter.
     */
    private List<OAuthSession> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_service_list_dialog, container, false);

        // The title feature must be requested before the dialog's content is set, which is why
        // this call is made here in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        serviceList = (ListView) v.findViewById(R.id.service_list);
        closeButton = (ImageView) v.findViewById(R.id.closeBt);
        qrButton = (Button) v.findViewById(R.id.qrBt);
        serialButton = (Button) v.findViewById(R.id.serialBt);

        // The two arrays are read side by side: a missing id array gives an empty list, and a name
        // array that is missing or shorter gives blank names for the extra rows; for example, 3
        // ids and 2 names give a third row with an empty name.
        String[] shIdx = getArguments().getStringArray("shIdx");
        String[] names = getArguments().getStringArray("");
        for (int j = 0; shIdx != null && j < shIdx.length; j++) {
            OAuthSession item = new OAuthSession();
            item.setShareId(shIdx[j]);
            item.setMemberName(names != null && j < names.length ? names[j] : "");
            items.add(item);
        }
        adapter = new ShareAddListAdapter(this, items);
        serviceList.setAdapter(adapter);

        closeButton.setOnClickListener(this);
        qrButton.setOnClickListener(this);
        serialButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is shown as an embedded view rather than as a
        // dialog, and in that case there is no window to size.
        if (getDialog() == null) {
            return;
        }

        // 다이얼로그의 폭을 화면의 90%로 정의한다.
        int dialogWidth = (int) (((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() * 0.9);
        // On a 1080 x 1920 display this gives 972 x 1344 pixels; the int casts drop any fraction.
        int dialogHeight = (int) (((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.7);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Returns the host activity, which is null once the fragment is detached.
     */
    public Context getDialogContext() {
        return getActivity();
    }

    // 선택한 계정으로 연결: 대상 화면의 요청 1000 처리로 넘긴다
    public void connectAccount(int position) {
        // The share id goes back in an Intent extra. The target's onActivityResult runs
        // synchronously with request 1000 before dismiss, and a null target fragment would throw a
        // NullPointerException here.
        Intent data = new Intent();
        data.putExtra("", items.get(position).getShareId());
        getTargetFragment().onActivityResult(1000, Activity.RESULT_OK, data);
        dismiss();
    }

    public void deleteAccount(final int position) {
        // Nothing is sent until the user confirms; position is final so that the listener deletes
        // the row that was tapped.
        new AlertDialog.Builder(getActivity())
                .setMessage("해당 계정을 정말 삭제하시겠습니까?")
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        HashMap<String, String> params = new HashMap<>();
                        // The request names the member from the session and the account by the
                        // row's share id.
                        params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
                        params.put("sh_idx", items.get(position).getShareId());
                        new DeleteTask(position, params).execute();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeBt:
                dismiss();
                break;
            case R.id.qrBt:
            case R.id.serialBt:
                // 기기 등록 방식: "0" QR, 그 외 시리얼 직접 입력
                Intent data = new Intent();
                // Any id other than qrBt that reaches this branch, which here is only serialBt,
                // sends "1".
                data.putExtra("", view.getId() == R.id.qrBt ? "0" : "1");
                getTargetFragment().onActivityResult(2000, Activity.RESULT_OK, data);
                dismiss();
                break;
        }
    }

    /**
     * Deletes one account; position is the row to drop from items once the reply is handled.
     */
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        private int position;
        private HashMap<String, String> params;
        private String response;

        DeleteTask(int position, HashMap<String, String> params) {
            this.position = position;
            this.params = params;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            response = new HttpClient().request(UrlBuilder.aioUrl(""), 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            try {
                JSONObject obj = new JSONObject(response);
                // Any result other than "0" counts as success, including unexpected values; a
                // parse failure only prints the stack trace and shows no toast.
                if (obj.getString("result").equals("0")) { // 삭제 불가능
                    Toast.makeText(getActivity(), "삭제에 실패했습니다.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "정상적으로 삭제되었습니다.", Toast.LENGTH_SHORT).show();
                    // Removing by index assumes items has not changed since the tap; the adapter
                    // is then told to redraw.
                    items.remove(position);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
