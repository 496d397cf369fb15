/*
 * Shows one board entry fetched from the server: its title, date, up to three attachment names and
 * an HTML body. onCreateView binds the views, reads the entry index from the fragment arguments
 * and starts LoadBoardTask, which shows a blocking progress dialog, posts the index in the
 * background and fills the views from the "vo" object of the JSON reply. Tapping an attachment
 * name opens a dialog that downloads that file through decodeUrl and shows it as an image. The
 * list buttons and the back key swap NoticeFragment into the content frame, and the reply button
 * swaps in BoardWriteFragment with the same index; the back key path depends on onAttach
 * registering this fragment with MainHomeActivity.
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

public class BoardViewFragment2 extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * Nothing in this class assigns a listener; it is only reset to null in onDetach.
     */
    private BoardViewListener listener;
    private TextView titleView, writerView, dateView, file1View, file2View, file3View, bodyView;
    private Button replyButton, listButton, listButton2;
    private ScalableLayout mainLayout, emptyLayout, file1Layout, file2Layout, file3Layout;
    private ImageView file1Image, file2Image, file3Image;

    //요청 종류 구분
    private final int defaultMode = 0, altMode = 1;
    /**
     * Filled from the "tp" argument in onCreateView.
     */
    private String type = "";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The FAQ detail layout is reused for this screen; each findViewById below must match an
        // id in that layout or the cast or later calls fail.
        View rootView = inflater.inflate(R.layout.fragment_faq_view, container, false);
        mainLayout = (ScalableLayout) rootView.findViewById(R.id.sc1);
        emptyLayout = (ScalableLayout) rootView.findViewById(R.id.sc2);
        listButton2 = (Button) rootView.findViewById(R.id.listBt2);
        replyButton = (Button) rootView.findViewById(R.id.reBt2);
        replyButton.setOnClickListener(this);
        listButton2.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.br_re_title);
        writerView = (TextView) rootView.findViewById(R.id.ji_nm);
        dateView = (TextView) rootView.findViewById(R.id.reg_dt);
        file1Layout = (ScalableLayout) rootView.findViewById(R.id.file_lay1);
        file2Layout = (ScalableLayout) rootView.findViewById(R.id.file_lay2);
        file3Layout = (ScalableLayout) rootView.findViewById(R.id.file_lay3);
        file1View = (TextView) rootView.findViewById(R.id.br_file1);
        file2View = (TextView) rootView.findViewById(R.id.br_file2);
        file3View = (TextView) rootView.findViewById(R.id.br_file3);
        bodyView = (TextView) rootView.findViewById(R.id.br_body);
        listButton = (Button) rootView.findViewById(R.id.listBt);
        listButton.setOnClickListener(this);
        file1Image = (ImageView) rootView.findViewById(R.id.file_lay1_1);
        file2Image = (ImageView) rootView.findViewById(R.id.file_lay2_1);
        file3Image = (ImageView) rootView.findViewById(R.id.file_lay3_1);
        // The content layout starts visible and the empty-state layout hidden before any data
        // arrives; nothing later in this class changes either of them.
        mainLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        // Precondition: the fragment must be created with an arguments Bundle, or args is null and
        // the next line throws. "br_re_idx" is passed on as the only request parameter; if it is
        // absent the map holds a null value.
        Bundle args = getArguments();
        type = args.getString("tp");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("br_re_idx", args.getString("br_re_idx"));
        // The request runs asynchronously, so the views are returned empty and filled later in
        // onPostExecute.
        new LoadBoardTask(defaultMode, params).execute();

        return rootView;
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
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void handleBack() {
        //뒤로가기 키 누를때 처리할 것
        NoticeFragment noticeFragment = new NoticeFragment();
        // Replaces the current content with a NoticeFragment that has no arguments, unlike the
        // list buttons, which pass "brd_tp".
        FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.content_frame, noticeFragment);
        fragmentManager.commit();
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = null;
        switch (view.getId()) {
            // This case has no break, so a tap on listBt falls through and runs the listBt2 code
            // below, giving both buttons the same navigation.
            case R.id.listBt: {//목록 버튼
            }
            case R.id.listBt2: {
                Bundle bundle = new Bundle();
                // The value "3" is passed as given; NoticeFragment reads it from its arguments.
                bundle.putString("brd_tp","3");
                fragment = new NoticeFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, fragment);
                fragmentManager.commit();
                break;
            }
            case R.id.reBt2: {
                Bundle bundle = new Bundle();
                // The write screen gets the same entry index this view was opened with, read again
                // from the fragment arguments.
                bundle.putString("br_re_idx", getArguments().getString("br_re_idx"));
                fragment = new BoardWriteFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentManager = getFragmentManager().beginTransaction();
                fragmentManager.replace(R.id.content_frame, fragment);
                fragmentManager.commit();
                break;
            }
        }
    }

    public interface BoardViewListener {
    }

    private class LoadBoardTask extends AsyncTask<Void, Void, Void> {
        private String url;
        private String response;
        private HashMap<String, String> params = new HashMap<>();
        private ProgressDialog progress;
        int mode = 0;

        /**
         * Only defaultMode sets url; for altMode url stays null and the request in doInBackground
         * gets a null address.
         */
        LoadBoardTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            switch (mode) {
                case defaultMode:
                    url = UrlBuilder.aioUrl("/m/brd/faq_view.work");
                    break;
            }
        }

        protected Void doInBackground(Void... args) {
            HttpClient httpClient = new HttpClient();
            // Runs off the main thread; the raw reply text is kept in response for onPostExecute,
            // which runs on the main thread. The meaning of the 2 is defined by HttpClient.
            response = httpClient.request(url, 2, params);
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // progress was created in onPreExecute, which AsyncTask always runs before this
            // method, so it is not null here.
            progress.dismiss();
            try {
                // If response is null or not valid JSON, or a key used below is missing, the
                // exception is caught by the outer catch at the end and the views keep whatever
                // text they already had.
                JSONObject result = new JSONObject(response);
                switch (mode) {
                    case altMode:
                        break;
                    case defaultMode:
                        JSONObject vo = result.getJSONObject("vo");
                        // The reply marks an absent value with the text "null", so each field is
                        // checked against that string and shown as empty instead.
                        titleView.setText((vo.getString("br_re_title").equals("null") ? "" : vo.getString("br_re_title")));
                        dateView.setText(vo.getString("reg_dt").equals("null") ? "" : vo.getString("reg_dt"));

                        // An attachment named "null" hides both its row and its icon; otherwise
                        // its name is shown and tapping it opens the preview dialog. vo is
                        // captured by the click listener, so the dialog reads the same reply
                        // object later.
                        if (vo.getString("br_re_file1").equals("null")) {
                            file1Layout.setVisibility(View.GONE);
                            file1Image.setVisibility(View.GONE);
                        } else {
                            file1View.setText(vo.getString("br_re_file1"));
                            file1View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A new popup view and dialog are built on every tap, so
                                    // earlier dialogs are not reused.
                                    View popup = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                    try {
                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                .setTitle(vo.getString("br_re_file1"))
                                                .setView(popup)
                                                .create();
                                        ImageView imageView = (ImageView) popup.findViewById(R.id.img_popup);

                                        try {
                                            // The folder part
                                            // "/data/{file_do}/{file_yy1}/{file_mm1}/" goes
                                            // through UrlBuilder.aioUrl and the encoded file name
                                            // is appended after it. URLEncoder writes spaces as
                                            // '+', which is form encoding, so '+' is turned into
                                            // "%20" for a URL path: "my file.jpg" becomes
                                            // "my+file.jpg" and then "my%20file.jpg".
                                            URL img = new URL(UrlBuilder.aioUrl(
                                                    "/data/" + vo.getString("file_do") + "/" + vo.getString("file_yy1") + "/" + vo.getString("file_mm1") + "/") +
                                                            URLEncoder.encode(vo.getString("br_re_file1"), "UTF-8").replaceAll("\\+", "%20"));

                                            // The download and decode happen inside this click
                                            // handler. Any of the caught exceptions only prints a
                                            // stack trace, leaving the image view empty while the
                                            // dialog is still shown.
                                            imageView.setImageBitmap(decodeUrl(img));
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        FButton cancel = (FButton) popup.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        //*** setting dialog box size
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);

                                        // The dialog is sized from the screen: on a 1080x1920
                                        // display, width is (int)(1080 * 0.9) = 972 and height is
                                        // (int)(1920 * 0.5) = 960 pixels.
                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);

                                        // The window size is set on the created dialog's
                                        // attributes before show(), so the dialog opens at that
                                        // size.
                                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                                        wmlp.width = width;
                                        wmlp.height = height;
                                        dialog.getWindow().setAttributes(wmlp);

                                        dialog.show();
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Second attachment: the same steps as the first, but it uses br_re_file2
                        // with file_yy2 and file_mm2. file_do is shared by all three slots.
                        if (vo.getString("br_re_file2").equals("null")) {
                            file2Layout.setVisibility(View.GONE);
                            file2Image.setVisibility(View.GONE);
                        } else {
                            file2View.setText(vo.getString("br_re_file2"));
                            file2View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View popup = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                    try {
                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                .setTitle(vo.getString("br_re_file2"))
                                                .setView(popup)
                                                .create();
                                        ImageView imageView = (ImageView) popup.findViewById(R.id.img_popup);

                                        try {
                                            URL img = new URL(UrlBuilder.aioUrl(
                                                    "/data/" + vo.getString("file_do") + "/" + vo.getString("file_yy2") + "/" + vo.getString("file_mm2") + "/") +
                                                            URLEncoder.encode(vo.getString("br_re_file2"), "UTF-8").replaceAll("\\+", "%20"));

                                            imageView.setImageBitmap(decodeUrl(img));
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        FButton cancel = (FButton) popup.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        //*** setting dialog box size
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);

                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);

                                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                                        wmlp.width = width;
                                        wmlp.height = height;
                                        dialog.getWindow().setAttributes(wmlp);

                                        dialog.show();
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // Third attachment: the same steps again with br_re_file3, file_yy3 and
                        // file_mm3.
                        if (vo.getString("br_re_file3").equals("null")) {
                            file3Layout.setVisibility(View.GONE);
                            file3Image.setVisibility(View.GONE);
                        } else {
                            file3View.setText(vo.getString("br_re_file3"));
                            file3View.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    View popup = getLayoutInflater().inflate(R.layout.dialog_image_view, null);

                                    try {
                                        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                                .setTitle(vo.getString("br_re_file3"))
                                                .setView(popup)
                                                .create();
                                        ImageView imageView = (ImageView) popup.findViewById(R.id.img_popup);

                                        try {
                                            URL img = new URL(UrlBuilder.aioUrl(
                                                    "/data/" + vo.getString("file_do") + "/" + vo.getString("file_yy3") + "/" + vo.getString("file_mm3") + "/") +
                                                            URLEncoder.encode(vo.getString("br_re_file3"), "UTF-8").replaceAll("\\+", "%20"));

                                            imageView.setImageBitmap(decodeUrl(img));
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        FButton cancel = (FButton) popup.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        //*** setting dialog box size
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);

                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);

                                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                                        wmlp.width = width;
                                        wmlp.height = height;
                                        dialog.getWindow().setAttributes(wmlp);

                                        dialog.show();
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // The body is parsed as HTML through Html.fromHtml, so markup in the reply
                        // is rendered as styled text and not shown as raw tags.
                        bodyView.setText((vo.getString("br_re_body").equals("null") ? "" : Html.fromHtml(vo.getString("br_re_body"))));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user, so it stays until onPostExecute
            // dismisses it.
            progress = new ProgressDialog(getActivity());
            // The message is shown as written in Korean, matching the app's other user-facing
            // strings.
            progress.setMessage("잠시만 기다려주세요");
            progress.setCancelable(false);
            progress.show();
        }
    }

    /**
     * Opens the URL's stream and decodes it into a Bitmap. BitmapFactory returns null when the
     * bytes are not a decodable image, and setImageBitmap then shows nothing.
     */
    private static Bitmap decodeUrl(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // The finally block closes the stream even if decoding throws, so the connection's
            // input is not left open.
            in.close();
        }
    }
}
