/*
 * Shows one news post fetched from the server, and lets the user open up to three attached images
 * in a popup. When the view is built, onCreateView reads the post id from the fragment arguments
 * and starts NewsLoadTask. That task shows a blocking progress dialog, sends the id over HTTP in
 * the background, then parses the JSON reply on the UI thread into the title, date, attachment
 * rows and HTML body. Each attachment row that has a file gets a click handler that builds the
 * image URL from the same reply, downloads the bitmap through decodeUrl and shows it in a dialog
 * sized to the screen. Both the list button and the back key, which the host activity routes here,
 * swap this fragment for a fresh NewsListFragment.
 */
package com.synovel.aio.menu.news;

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

/**
 * Serves as its own click listener for the list button and as the host activity's back-press
 * handler, and both paths lead to the same list screen.
 */
public class NewsViewFragment extends Fragment implements View.OnClickListener, MainHomeActivity.BackPressHandler {
    private NewsViewListener listener;
    private TextView title;
    private TextView regDate;
    private TextView file1Name;
    private TextView file2Name;
    private TextView file3Name;
    private TextView body;
    private Button listButton;
    private ImageView file1Icon;
    private ImageView file2Icon;
    private ImageView file3Icon;
    private ScalableLayout fileLayout1;
    private ScalableLayout fileLayout2;
    private ScalableLayout fileLayout3;
    /**
     * Compile-time constant 0, the only request mode; being final lets it act as a case label in
     * the switches inside NewsLoadTask.
     */
    private final int index = 0;
    private String pendingId = "";

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields so that NewsLoadTask can fill them when
        // its reply arrives, which is why the task is started only after every assignment below.
        View view = inflater.inflate(R.layout.fragment_news_view, container, false);
        title = (TextView) view.findViewById(R.id.br_title);
        regDate = (TextView) view.findViewById(R.id.reg_dt);
        fileLayout1 = (ScalableLayout) view.findViewById(R.id.file_lay1);
        fileLayout2 = (ScalableLayout) view.findViewById(R.id.file_lay2);
        fileLayout3 = (ScalableLayout) view.findViewById(R.id.file_lay3);
        file1Name = (TextView) view.findViewById(R.id.br_file1);
        file2Name = (TextView) view.findViewById(R.id.br_file2);
        file3Name = (TextView) view.findViewById(R.id.br_file3);
        body = (TextView) view.findViewById(R.id.br_body);
        listButton = (Button) view.findViewById(R.id.listBt);
        listButton.setOnClickListener(this);
        file1Icon = (ImageView) view.findViewById(R.id.file_lay1_1);
        file2Icon = (ImageView) view.findViewById(R.id.file_lay2_1);
        file3Icon = (ImageView) view.findViewById(R.id.file_lay3_1);
        // Requires arguments holding a "ps_idx" string; without a Bundle, getArguments gives null
        // and the put below throws. The id is the only request parameter, and a new load runs each
        // time the view is recreated.
        Bundle bundle = this.getArguments();
        HashMap<String, String> params = new HashMap<>();
        params.put("ps_idx", bundle.getString("ps_idx"));
        new NewsLoadTask(index, params).execute();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // registering here lets back presses reach handleBack.
        MainHomeActivity mainActivity = (MainHomeActivity) context;
        mainActivity.setBackPressHandler(this);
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
        // The list screen is rebuilt from scratch with empty arguments, and replace without
        // addToBackStack discards this view instead of keeping it to return to.
        Bundle bundle = new Bundle();
        NewsListFragment fragment2 = new NewsListFragment();
        fragment2.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment2);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Performs the same replacement as handleBack, so a change to one navigation path has
            // to be made in both.
            case R.id.listBt:
                Bundle bundle = new Bundle();
                NewsListFragment fragment2 = new NewsListFragment();
                fragment2.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment2);
                transaction.commit();
                break;
        }
    }

    public interface NewsViewListener {

    }

    /**
     * Handles one request per instance: the constructor picks the URL for the mode, onPreExecute
     * blocks the screen, doInBackground stores the raw reply in result, and onPostExecute reads it
     * on the UI thread.
     */
    private class NewsLoadTask extends AsyncTask<Void, Void, Void> {
        private String result;
        private String url;
        private HashMap<String, String> params = new HashMap<>();
        private ProgressDialog progressDialog;
        /**
         * Defaults to index and is overwritten by the constructor; index is the only mode with a
         * URL, so any other type leaves url null.
         */
        int mode = index;

        NewsLoadTask(int type, HashMap<String, String> params) {
            mode = type;
            // Keeps the caller's map in place of the field's initial one, so the parameters sent
            // are exactly those built in onCreateView.
            this.params = params;
            switch (mode) {
                case index:
                    url = UrlBuilder.aioUrl("/m/news/news_view.work");
                    break;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so the user cannot act on half-filled views; onPostExecute
            // dismisses it before parsing, whatever the reply holds.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            // Only the network call runs off the UI thread; result keeps the raw reply string and
            // is parsed later in onPostExecute.
            result = httpClient.request(url, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            progressDialog.dismiss();
            try {
                // Any exception from here on, such as a reply that isn't JSON or a missing key, is
                // caught at the end and only printed. Views filled before the failure keep their
                // new values, and the rest keep their layout defaults.
                JSONObject jsonObject = new JSONObject(result);
                switch (mode) {
                    case index:
                        final JSONObject pv = jsonObject.getJSONObject("pv");
                        // org.json's getString returns the text "null" for a JSON null, so this
                        // comparison turns both a null field and a field that literally reads null
                        // into an empty string.
                        String ps_title = pv.getString("ps_title").equals("null") ? "" : pv.getString("ps_title");
                        title.setText(ps_title);
                        String regDt = pv.getString("reg_dt").equals("null") ? "" : pv.getString("reg_dt");
                        regDate.setText(regDt);
                        // A "null" file name hides both the row and its icon; otherwise the row
                        // shows the name and opens a preview when tapped. Slots 2 and 3 repeat
                        // this pattern with keys ending in 2 and 3.
                        if(pv.getString("ps_file1").equals("null")) {
                            fileLayout1.setVisibility(View.GONE);
                            file1Icon.setVisibility(View.GONE);
                        } else {
                            file1Name.setText(pv.getString("ps_file1"));
                            file1Name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // setup the alert builder
                                    LayoutInflater inflater = getLayoutInflater();
                                    // Inflated without a parent because the dialog supplies its
                                    // own container through setView.
                                    View v = inflater.inflate(R.layout.dialog_image_view, null);

                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(pv.getString("ps_file1")).setView(v);
                                        AlertDialog dialog = builder.create();
                                        ImageView imageView = (ImageView) v.findViewById(R.id.img_popup);
                                        try {
                                            // The image path is adminUrl of a folder built from
                                            // file_yy1 and file_mm1, plus the encoded stored name
                                            // br_file1, which is read apart from the display name
                                            // ps_file1. URLEncoder turns spaces into '+', which a
                                            // path does not read as a space, so each '+' becomes
                                            // %20: "a b.jpg" becomes "a+b.jpg" and then
                                            // "a%20b.jpg". A real '+' is already encoded as %2B,
                                            // so the replace leaves it alone.
                                            URL url = new URL(UrlBuilder.adminUrl("/dev/upload/aiopush/" + pv.getString("file_yy1") + "/" + pv.getString("file_mm1") + "/") + URLEncoder.encode(pv.getString("br_file1"), "UTF-8").replaceAll("\\+", "%20"));
                                            // If the download or decoding fails, the error is
                                            // printed and the dialog still opens with an empty
                                            // image view.
                                            Bitmap pic = decodeUrl(url);
                                            imageView.setImageBitmap(pic);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // Cancel closes the dialog created above, which the
                                        // anonymous listener captures.
                                        FButton cancel = (FButton) v.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // Sizes the window to 90% of the screen width and 50% of
                                        // its height, truncated to int; on a 1080x1920 screen that
                                        // is 972 by 960. The window exists only after create, and
                                        // the attributes are applied before show so the dialog
                                        // first appears at this size.
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);
                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);
                                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                        lp.width = width;
                                        lp.height = height;
                                        dialog.getWindow().setAttributes(lp);
                                        dialog.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Second slot: same handling as the first, reading the keys that end in 2.
                        if(pv.getString("ps_file2").equals("null")) {
                            fileLayout2.setVisibility(View.GONE);
                            file2Icon.setVisibility(View.GONE);
                        } else {
                            file2Name.setText(pv.getString("ps_file2"));
                            file2Name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // setup the alert builder
                                    LayoutInflater inflater = getLayoutInflater();
                                    View v = inflater.inflate(R.layout.dialog_image_view, null);

                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(pv.getString("ps_file2")).setView(v);
                                        AlertDialog dialog = builder.create();
                                        ImageView imageView = (ImageView) v.findViewById(R.id.img_popup);
                                        try {
                                            // Same path building and %20 rewriting as slot 1,
                                            // using file_yy2, file_mm2 and br_file2.
                                            URL url = new URL(UrlBuilder.adminUrl("/dev/upload/aiopush/" + pv.getString("file_yy2") + "/" + pv.getString("file_mm2") + "/") + URLEncoder.encode(pv.getString("br_file2"), "UTF-8").replaceAll("\\+", "%20"));
                                            Bitmap pic = decodeUrl(url);
                                            imageView.setImageBitmap(pic);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        FButton cancel = (FButton) v.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);
                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);
                                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                        lp.width = width;
                                        lp.height = height;
                                        dialog.getWindow().setAttributes(lp);
                                        dialog.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Third slot, reading the keys that end in 3.
                        if(pv.getString("ps_file3").equals("null")) {
                            fileLayout3.setVisibility(View.GONE);
                            file3Icon.setVisibility(View.GONE);
                        } else {
                            file3Name.setText(pv.getString("ps_file3"));
                            file3Name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // setup the alert builder
                                    LayoutInflater inflater = getLayoutInflater();
                                    View v = inflater.inflate(R.layout.dialog_image_view, null);

                                    try {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(pv.getString("ps_file3")).setView(v);
                                        AlertDialog dialog = builder.create();
                                        ImageView imageView = (ImageView) v.findViewById(R.id.img_popup);
                                        try {
                                            // Same path building as slot 1, using file_yy3,
                                            // file_mm3 and br_file3.
                                            URL url = new URL(UrlBuilder.adminUrl("/dev/upload/aiopush/" + pv.getString("file_yy3") + "/" + pv.getString("file_mm3") + "/") + URLEncoder.encode(pv.getString("br_file3"), "UTF-8").replaceAll("\\+", "%20"));
                                            Bitmap pic = decodeUrl(url);
                                            imageView.setImageBitmap(pic);
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        FButton cancel = (FButton) v.findViewById(R.id.bt_cancle);

                                        cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                                        Point size = new Point();
                                        display.getSize(size);
                                        int width = (int) (size.x * 0.9);
                                        int height = (int) (size.y * 0.5);
                                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                        lp.width = width;
                                        lp.height = height;
                                        dialog.getWindow().setAttributes(lp);
                                        dialog.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Html.fromHtml renders the body's HTML markup as styled text, and a
                        // "null" body shows as empty. The body is filled last, so an exception in
                        // any attachment block leaves it unset.
                        CharSequence content = pv.getString("ps_body").equals("null") ? "" : Html.fromHtml(pv.getString("ps_body"));
                        body.setText(content);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the URL, decodes the whole stream into a Bitmap and closes the stream in finally, even
     * when decoding throws. BitmapFactory returns null for data it cannot decode, and
     * setImageBitmap(null) then shows nothing. The calling thread waits until the download
     * finishes.
     */
    private static Bitmap decodeUrl(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
