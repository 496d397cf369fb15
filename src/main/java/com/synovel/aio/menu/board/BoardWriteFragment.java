/*
 * Collects a title and body for a board entry, refuses a blank one, and posts them with the
 * session's member id and mall domain from a background WriteTask; an answer also sends br_re_idx
 * taken from the arguments. onClick starts the save, and WriteTask shows a non-cancelable progress
 * dialog, sends the request off the main thread, and on result "1" returns through showList. The
 * list button and the back key reach showList as well; back goes through handleBack, which works
 * because onAttach registers this fragment with the activity.
 */
package com.synovel.aio.menu.board;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Write form of the 문의 (FAQ) board, opened from "+" on the FAQ tab without arguments, or from
 * reBt2 of FaqViewFragment / BoardViewFragment2 with "br_re_idx" to answer that entry.
 * Save and list both return to NoticeFragment with brd_tp "2".
 */
public class BoardWriteFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    /**
     * Form fields and buttons, bound in onCreateView; the save branch of onClick reads the two
     * inputs when the user presses save.
     */
    private EditText titleInput;
    private EditText bodyInput;
    private Button saveButton;
    private Button listButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_write, container, false);
        this.titleInput = (EditText) view.findViewById(R.id.br_title);
        this.bodyInput = (EditText) view.findViewById(R.id.br_body);
        this.saveButton = (Button) view.findViewById(R.id.saveBt);
        this.listButton = (Button) view.findViewById(R.id.listBt);
        this.saveButton.setOnClickListener(this);
        this.listButton.setOnClickListener(this);
        return view;
    }

    /**
     * Registers this fragment with MainHomeActivity so the back key ends up in handleBack; the
     * cast throws ClassCastException if the host is any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.listBt:
                showList();
                break;
            case R.id.saveBt:
                // The blank checks use the trimmed text, so a title of only spaces is refused, but
                // the values put into params below are the untrimmed text.
                if (this.titleInput.getText().toString().trim().equals("")) {
                    Toast.makeText(this.getActivity(), "제목을 입력해주세요", Toast.LENGTH_SHORT).show();
                } else if (this.bodyInput.getText().toString().trim().equals("")) {
                    Toast.makeText(this.getActivity(), "내용을 입력해주세요", Toast.LENGTH_SHORT).show();
                } else {
                    // The arguments are tested for null first because the "+" path opens this
                    // fragment without a bundle, and calling getString on a null bundle would
                    // throw.
                    HashMap<String, String> params = new HashMap<>();
                    // 답변일 때만 원글 번호가 있다
                    if (this.getArguments() != null && this.getArguments().getString("br_re_idx") != null) {
                        params.put("br_re_idx", this.getArguments().getString("br_re_idx"));
                    }
                    params.put("br_re_title", this.titleInput.getText().toString());
                    params.put("br_re_body", this.bodyInput.getText().toString());
                    // Author and mall come from the UserSession singleton, so the session must
                    // already be filled in when save is pressed.
                    params.put("reg_id", UserSession.getInstance().getMainMemId());
                    params.put("mall_domain", UserSession.getInstance().getMallDomain());
                    // Network I/O runs in WriteTask so the UI thread is not blocked; the
                    // non-cancelable dialog from onPreExecute covers the form until the reply is
                    // handled.
                    new WriteTask(params).execute();
                }
                break;
        }
    }

    @Override
    public void handleBack() {
        showList();
    }

    // 문의 목록(brd_tp "2")으로 돌아간다
    private void showList() {
        // A new NoticeFragment replaces whatever is in content_frame, with brd_tp "2" selecting
        // the inquiry list; no addToBackStack call is made, so this form is not kept behind the
        // list.
        Bundle args = new Bundle();
        args.putString("brd_tp", "2");
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**
     * Runs one save: onPreExecute on the UI thread, doInBackground on a worker thread, and
     * onPostExecute back on the UI thread, reading the stored response.
     */
    private class WriteTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private HashMap<String, String> params;
        private String response;

        WriteTask(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(BoardWriteFragment.this.getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The reply is kept in a field rather than returned, because the task's result type is
            // Void; onPostExecute parses it.
            this.response = new HttpClient().request(UrlBuilder.aioUrl(""), 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            try {
                // A null or non-JSON response, or a missing result key, throws into the catch,
                // which shows the same failure toast as any result other than "1".
                JSONObject resJson = new JSONObject(this.response);
                if (resJson.getString("result").equals("1")) {
                    Toast.makeText(BoardWriteFragment.this.getActivity(), "정상 저장되었습니다.", Toast.LENGTH_SHORT).show();
                    // Only success leaves the form; on failure the typed text stays in place so
                    // the user can try again.
                    showList();
                } else {
                    Toast.makeText(BoardWriteFragment.this.getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(BoardWriteFragment.this.getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
