/*
 * Shows one notice-board post: onCreateView binds the views, reads the post index from the
 * fragment arguments and starts BoardLoadTask. The task shows a non-cancelable progress dialog,
 * posts the index to the notice view endpoint off the UI thread, then on the UI thread fills the
 * title, date, writer, body and up to three attachment rows from the "vo" object of the JSON
 * reply. Clicking an attachment name downloads that file from a path built from the reply's folder
 * fields and shows it as a bitmap in a dialog sized to the screen. The list button and the host
 * activity's back press, registered in onAttach, both replace this fragment in content_frame with
 * a NoticeFragment given brd_tp "1".
 */
package com.synovel.aio.menu.board;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.ssomai.android.scalablelayout.ScalableLayout;

import info.hoang8f.widget.FButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BoardViewFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {

    /**
     * Listener slot; the shown code only clears it in onDetach and never assigns or calls it.
     */
    private BoardListener listener;
    private TextView titleView;
    private TextView writerView;
    private TextView dateView;
    private TextView bodyView;
    private TextView fileNameView1;
    private TextView fileNameView2;
    private TextView fileNameView3;
    private ScalableLayout fileLayout1;
    private ScalableLayout fileLayout2;
    private ScalableLayout fileLayout3;
    private ImageView thumbnailView1;
    private ImageView thumbnailView2;
    private ImageView thumbnailView3;
    private Button listButton;
	/**
	 * Compile-time constant, so BoardLoadTask can use it as a switch case label; it is the only
	 * mode the fragment creates tasks with.
	 */
	private final int loadMode = 0;
    /**
     * Filled from the "tp" argument in onCreateView; the shown code stores it but does not read it
     * afterwards.
     */
    private String boardType = "";
	public BoardViewFragment() {
		
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        // Every view must be bound before the load task starts, because onPostExecute writes into
        // these fields.
        View view = inflater.inflate(R.layout.fragment_brd_view, container, false);
        
        titleView = (TextView) view.findViewById(R.id.br_title);
        writerView = (TextView) view.findViewById(R.id.ji_nm);
        dateView = (TextView) view.findViewById(R.id.reg_dt);
        fileLayout1 = (ScalableLayout) view.findViewById(R.id.file_lay1);
        fileLayout2 = (ScalableLayout) view.findViewById(R.id.file_lay2);
        fileLayout3 = (ScalableLayout) view.findViewById(R.id.file_lay3);
        fileNameView1 = (TextView) view.findViewById(R.id.br_file1);
        fileNameView2 = (TextView) view.findViewById(R.id.br_file2);
        fileNameView3 = (TextView) view.findViewById(R.id.br_file3);
        bodyView = (TextView) view.findViewById(R.id.br_body);
        		
        listButton = (Button) view.findViewById(R.id.listBt);
        listButton.setOnClickListener(this);

        thumbnailView1 = (ImageView) view.findViewById(R.id.file_lay1_1);
        thumbnailView2 = (ImageView) view.findViewById(R.id.file_lay2_1);
        thumbnailView3 = (ImageView) view.findViewById(R.id.file_lay3_1);
        
        // getArguments() must have been set by the caller; with no arguments bundle the next line
        // throws a NullPointerException.
        Bundle bundle = getArguments();
        boardType  = bundle.getString("tp");
        
        // The only request parameter is the post index, passed through unchanged from the "br_idx"
        // argument.
        HashMap<String, String>param = new HashMap<String, String>();
        param.put("br_idx", bundle.getString("br_idx"));        
        BoardLoadTask loadTask = new BoardLoadTask(loadMode, param);
        
        // Started after all views are bound, so the UI-thread callback always finds them non-null.
        loadTask.execute();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is only ever hosted by MainHomeActivity; any other host
        // throws ClassCastException here.
        MainHomeActivity home = (MainHomeActivity) context;
        // Registering here makes the activity route back presses to handleBack instead of its own
        // default handling.
        home.setBackPressHandler(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    @Override
	public void handleBack() {
		// Builds the same NoticeFragment arguments as the list button, so back and "list" lead to
		// the same screen.
		Bundle b = new Bundle();
		
		b.putString("brd_tp", "1");//"1" => notice		

		NoticeFragment boardFragment = new NoticeFragment();
		boardFragment.setArguments(b);
		
		// replace drops this fragment from content_frame; the transaction is not added to the back
		// stack here.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, boardFragment);
	
        ft.commit();

	}


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Rebuilds the notice list instead of popping back, passing brd_tp "1" as the notice
            // board type.
            case R.id.listBt:
                //////////////// 공지사항 리스트 다시 표출하기 위한 데이터 셋팅
                Bundle b = new Bundle();
        		
        		b.putString("brd_tp", "1");//"1" => notice		

        		NoticeFragment boardFragment = new NoticeFragment();
        		boardFragment.setArguments(b);
        		
        		FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, boardFragment);
                ft.commit();
                break;

        }

    }

    public interface BoardListener {

    }       

    /**
     * Loads one post: the constructor picks the URL by mode, onPreExecute shows the dialog,
     * doInBackground fills response, and onPostExecute parses it and fills the views.
     */
    private class BoardLoadTask extends AsyncTask<Void, Void, Void> {
        private String url;
        private HashMap<String, String> params = new HashMap<String, String>();
        private ProgressDialog progressDialog;
        private String response;
        int mode = 0;
        BoardLoadTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            // Only loadMode sets url; any other mode value would leave url null for the request.
            switch(mode){
            case loadMode:
            	
            	url = UrlBuilder.aioUrl("/m/brd/notice_view.work");
            };
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the request; setCancelable(false) keeps the user on
            // this screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient httpClient = new HttpClient();
            // The reply is kept in a field so onPostExecute, which receives only Void, can read it
            // on the UI thread.
            response = httpClient.request(url, 2, params);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed before parsing, so a malformed reply still clears the dialog.
            progressDialog.dismiss();
            
            try {
                // A null or non-JSON response throws here and lands in the outer catch, leaving
                // every view as inflated from the layout.
                JSONObject jsonObject = new JSONObject(response);
                switch(mode){
                case loadMode:
                    JSONObject board = jsonObject.getJSONObject("vo");
                    
                    // org.json's getString turns a JSON null into the text "null", so that text is
                    // checked and shown as an empty string instead.
                    titleView.setText(board.getString("br_title").equals("null") ? "" : board.getString("br_title"));
                    dateView.setText(board.getString("reg_dt").equals("null") ? "" : board.getString("reg_dt"));

                    // Formats as rank(department/name); for ji_val "A", dp_val "B", mem_nm "C" it
                    // shows "A(B/C)". These fields skip the "null" check, so a JSON null appears
                    // literally as "null".
                    writerView.setText(board.getString("ji_val") + "("
                            + board.getString("dp_val") + "/"
                            + board.getString("mem_nm") + ")");

                    // A slot whose file field is "null" hides both its row and its thumbnail;
                    // otherwise the name is shown and becomes clickable.
                    if (board.getString("br_file1").equals("null")) {
                        fileLayout1.setVisibility(View.GONE);
                        thumbnailView1.setVisibility(View.GONE);
                    } else {
                    	
                        String fileName1 = board.getString("br_file1");
                        fileNameView1.setText(fileName1);
                        // The listener captures board, so the JSON fields are read again at click
                        // time rather than copied now.
                        fileNameView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A fresh dialog view is inflated on every click, so each dialog
                                // gets its own image and cancel button.
                                View alertview = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                try {
                                    // getString can throw JSONException inside the click handler;
                                    // the outer catch below then skips the dialog entirely.
                                    final AlertDialog alert = new AlertDialog.Builder(getActivity())
                                            .setTitle(board.getString("br_file1"))
                                            .setView(alertview).create();

                                    ImageView image = (ImageView) alertview.findViewById(R.id.img_popup);
                                    try {
                                        // Path is /data/<file_do>/<file_yy1>/<file_mm1>/ passed
                                        // through aioUrl, with the encoded file name appended
                                        // after it. URLEncoder turns spaces into "+", which a URL
                                        // path does not read as a space, so "+" is rewritten to
                                        // "%20": "my file.jpg" becomes "my+file.jpg", then
                                        // "my%20file.jpg".
                                        URL url = new URL(UrlBuilder.aioUrl("/data/" + board.getString("file_do") 
                                        		+ "/" + board.getString("file_yy1") 
                                        		+ "/" + board.getString("file_mm1") + "/") + URLEncoder.encode(board.getString("br_file1"), "UTF-8").replaceAll("\\+", "%20"));
                                        // Fetched synchronously inside the click handler; on an
                                        // IOException the catch leaves the ImageView empty and the
                                        // dialog still opens.
                                        Bitmap bmp = decodeUrl(url);
                                        image.setImageBitmap(bmp);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } 

                                    // The cancel button is the only dismissal wired up here; alert
                                    // is final so this inner listener can capture it.
                                    FButton cancel = (FButton) alertview.findViewById(R.id.bt_cancle);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert.dismiss();
                                        }
                                    });
                                    /**
                                     * 아래는 window크기 세팅하는 부분임
                                     */
                                    Display display = getActivity()
                                            .getWindowManager()
                                            .getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    // Dialog takes 90% of the screen width and 50% of its height;
                                    // a 1080x1920 display gives 972x960.
                                    int width = (int) (size.x * 0.9);
                                    int height = (int) (size.y * 0.5);
                                    // The size is written into the window attributes just before
                                    // show.
                                    WindowManager.LayoutParams wm = alert
                                            .getWindow().getAttributes();
                                    wm.width = width;
                                    wm.height = height;
                                    alert.getWindow().setAttributes(wm);
                                    alert.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                 
                   //br_file2
                    if (board.getString("br_file2").equals("null")) {
                        fileLayout2.setVisibility(View.GONE);
                        thumbnailView2.setVisibility(View.GONE);
                    } else {
                    	
                        String fileName2 = board.getString("br_file2");
                        fileNameView2.setText(fileName2);
                        fileNameView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                View alertview = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                try {
                                    final AlertDialog alert = new AlertDialog.Builder(getActivity())
                                            .setTitle(board.getString("br_file2"))
                                            .setView(alertview).create();

                                    ImageView image = (ImageView) alertview.findViewById(R.id.img_popup);
                                    try {
                                        // Slot 2 URL: same /data/<file_do>/<yy>/<mm>/ layout and
                                        // the same "+" to "%20" rewrite of the encoded name.
                                        URL url = new URL(UrlBuilder.aioUrl("/data/" + board.getString("file_do") 
                                        		+ "/" + board.getString("file_yy2") 
                                        		+ "/" + board.getString("file_mm2") + "/") + URLEncoder.encode(board.getString("br_file2"), "UTF-8").replaceAll("\\+", "%20"));
                                        Bitmap bmp = decodeUrl(url);
                                        image.setImageBitmap(bmp);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } 

                                    FButton cancel = (FButton) alertview.findViewById(R.id.bt_cancle);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert.dismiss();
                                        }
                                    });
                                    /**
                                     * 아래는 window크기 세팅하는 부분임
                                     */
                                    Display display = getActivity()
                                            .getWindowManager()
                                            .getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int width = (int) (size.x * 0.9);
                                    int height = (int) (size.y * 0.5);
                                    WindowManager.LayoutParams wm = alert
                                            .getWindow().getAttributes();
                                    wm.width = width;
                                    wm.height = height;
                                    alert.getWindow().setAttributes(wm);
                                    alert.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
             //br_file3
                    if (board.getString("br_file3").equals("null")) {
                        // Same flow as the first slot, using br_file3 with file_yy3 and file_mm3.
                        fileLayout3.setVisibility(View.GONE);
                        thumbnailView3.setVisibility(View.GONE);
                    } else {
                    	
                        String fileName3 = board.getString("br_file3");
                        fileNameView3.setText(fileName3);
                        fileNameView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                View alertview = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                try {
                                    final AlertDialog alert = new AlertDialog.Builder(getActivity())
                                            .setTitle(board.getString("br_file3"))
                                            .setView(alertview).create();

                                    ImageView image = (ImageView) alertview.findViewById(R.id.img_popup);
                                    try {
                                        // Slot 3 URL: same layout as slots 1 and 2, using this
                                        // slot's year and month fields.
                                        URL url = new URL(UrlBuilder.aioUrl("/data/" + board.getString("file_do") 
                                        		+ "/" + board.getString("file_yy3") 
                                        		+ "/" + board.getString("file_mm3") + "/") + URLEncoder.encode(board.getString("br_file3"), "UTF-8").replaceAll("\\+", "%20"));
                                        Bitmap bmp = decodeUrl(url);
                                        image.setImageBitmap(bmp);
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } 

                                    FButton cancel = (FButton) alertview.findViewById(R.id.bt_cancle);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alert.dismiss();
                                        }
                                    });
                                    /**
                                     * 아래는 window크기 세팅하는 부분임
                                     */
                                    Display display = getActivity()
                                            .getWindowManager()
                                            .getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int width = (int) (size.x * 0.9);
                                    int height = (int) (size.y * 0.5);
                                    WindowManager.LayoutParams wm = alert
                                            .getWindow().getAttributes();
                                    wm.width = width;
                                    wm.height = height;
                                    alert.getWindow().setAttributes(wm);
                                    alert.show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                             
                    // Html.fromHtml renders the stored markup, so tags in br_body show as
                    // formatting rather than as raw text.
                    bodyView.setText(board.getString("br_body").equals("null") ? "" : Html.fromHtml(board.getString("br_body")));
                    
                    
                    break;

                }

            } catch (Exception e) {
                // Catches any failure in parsing or view filling, including a missing key; views
                // filled before the failure keep their new text.
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by all three attachment dialogs; the caller handles the IOException from opening the
     * stream.
     */
    private static Bitmap decodeUrl(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            // decodeStream returns null when the bytes are not an image, which leaves the
            // ImageView blank; the finally block closes the stream whether decoding succeeds or
            // throws.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
