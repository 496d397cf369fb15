/*
 * Builds a notice-writing form: the user picks a branch and a department from two spinners, types
 * a title and body, attaches up to three images from the camera or the gallery, and posts
 * everything to the server. Each network step runs in BoardRequestTask, whose mode sets both the
 * request and how the JSON reply is applied. Creating the view loads the branch list. Choosing a
 * branch loads its departments. Saving sends the form as a multipart request with the image files,
 * then swaps the list screen in on success. The three photoPath fields carry each chosen image
 * from onActivityResult to the upload in doInBackground.
 */
package com.synovel.aio.menu.board;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MultipartRequest;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoardWriteFragment2 extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * The spinners are filled only in BoardRequestTask.onPostExecute, so until the first reply
     * arrives they have no adapter and report no selected position.
     */
    private Spinner jiSpinner, dpSpinner;
    /**
     * Parallel arrays: the spinner shows the names, and the id at the same index is what gets
     * posted. Both arrays are rebuilt together on every reply, so the index of a spinner position
     * always fits the id array.
     */
    private String[] jiNames, dpNames;
    private String[] jiIds, dpIds;
    private EditText titleInput, bodyInput;
    private TextView file1Label, file2Label, file3Label;
    private Button file1Button, file2Button, file3Button, saveButton, listButton;
    private final int requestNone = 0x0000;
    /**
     * Each request code is the slot number times 10000, plus 1 for the camera or 2 for the
     * gallery, giving 10001/10002, 20001/20002 and 30001/30002. They must stay compile-time
     * constants (final with constant initialisers) to serve as case labels in onActivityResult.
     * They must also fit the 16 bits that a support Fragment allows for startActivityForResult.
     */
    private final int requestCodeCamera1 = 0x1 * 10000 + 1;
    private final int requestCodeGallery1 = 0x1 * 10000 + 2;
    /**
     * Local file path of slot 1's attachment, with "" meaning nothing attached. doInBackground
     * calls equals on it, so every assignment must leave it non-null.
     */
    private String photoPath1 = "";
    private final int requestCodeCamera2 = 0x2 * 10000 + 1;
    private final int requestCodeGallery2 = 0x2 * 10000 + 2;
    private String photoPath2 = "";
    private final int requestCodeCamera3 = 0x3 * 10000 + 1;
    private final int requestCodeGallery3 = 0x3 * 10000 + 2;
    private String photoPath3 = "";
    /**
     * Modes for BoardRequestTask: they choose the server URL, the request kind and which branch of
     * onPostExecute handles the reply.
     */
    private final int modeLoadJi = 0x0;
    private final int modeJiSelected =0x01;
    private final int modeLoadDp = 0x02;
    private final int modeSubmit = 0x03;
    /**
     * File URI of the pending capture below Android N, shared by all three slots; only the path
     * copied from it into a photoPath field is kept.
     */
    private Uri photoUri;

    private BoardCallback callback;


    private HashMap<Integer, String> pathsByRequest = new HashMap<>();
    private HashMap<Integer, String> fileNamesByRequest = new HashMap<>();


    /**
     * Maps a picked content URI to a file-system path so the image can be uploaded as a File. It
     * returns "" or null when no path can be worked out. The annotation silences lint's API-level
     * warnings for the newer calls made here.
     */
    @SuppressLint("NewApi")
    public static String getRealPath(final Context context, final Uri uri) {
        String filePath = "";

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // Storage Access Framework document URIs need their document id parsed. Plain content and
        // file URIs are handled in the outer else.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An external-storage document id has the form volume:relative/path. For example
                // "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg".
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                // The primary volume maps straight onto the external storage root, so that example
                // gives the root followed by "/DCIM/a.jpg".
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }

                // For other volumes, the second external media directory is taken as the removable
                // volume. Its path is cut just before "Android" to get the volume root. With one
                // directory or fewer, the result stays "".
                File[] extDirs = context.getExternalMediaDirs();
                if (extDirs.length > 1) {
                    File file = extDirs[1];
                    String path = file.getAbsolutePath();

                    // For example "/storage/X/Android/media/pkg" becomes "/storage/X/", followed
                    // by the relative part of the document id.
                    filePath = path.substring(0, path.indexOf("Android")) + split[1];
                }
                return filePath;
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                Cursor cursor = null;
                final String column = "_data";
                final String[] projection = {column};

                // Downloads documents are asked for their _data column directly. The finally block
                // closes the cursor even on the early return. With no row, control falls through
                // to the final return null.
                try {
                    cursor = context.getContentResolver().query(uri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        final int column_index = cursor.getColumnIndexOrThrow(column);
                        return cursor.getString(column_index);
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                String type;
                String id;
                // A media document id such as "image:42" splits into the table type and the row
                // id. An id with no colon is used as both.
                if (split.length > 1) {
                    id = split[1];
                    type = split[0];
                } else {
                    type = split[0];
                    id = split[0];

                }
                Uri contentUri = null;
                // Only image, video and audio ids map to a MediaStore table. Any other type leaves
                // contentUri null, skips the query and returns "".
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }


                final String selection = "";
                final String[] selectionArgs = new String[]{
                        id
                };

                final String column = "_data";
                final String[] projection = {column};

                // The row id is passed as the only selection argument, and the _data value of the
                // first matching row becomes the path.
                Cursor cursor = contentUri == null ? null
                        : context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(column);

                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
                return filePath;
            } else {
                final String column = "_data";
                final String[] projection = {column};

                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    // getColumnIndexOrThrow raises IllegalArgumentException when the provider has
                    // no _data column. onActivityResult catches it, and the slot then keeps its
                    // previous path.
                    int column_index = cursor.getColumnIndexOrThrow(column);

                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(column_index);
                    }
                    cursor.close();
                }
                return filePath;
            }

        } else {
            // Non-document URIs, including every URI before KitKat: content URIs go through the
            // _data lookup, file URIs already carry their path, and any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme()))
                return getDataColumn(context, uri, null, null);
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }


    /**
     * Queries the URI for the _data column and returns the first row's value, or null when the
     * query yields no cursor or no rows. The cursor is closed on every path out.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        final String column = "_data";
        final String[] projection = {column};

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Checks whether the URI comes from the platform's external-storage documents provider, which
     * getRealPath parses as volume:path ids.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Checks whether the URI comes from the platform's downloads documents provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Used only for captures below Android N. It places the image in a DLive folder under the
     * public Pictures directory, making the folder when it is missing. It returns null when the
     * folder cannot be made.
     */
    private static File createImageFile() {
        File imageFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DLive");
        if (!imageFileDir.exists()) {
            if (!imageFileDir.mkdirs()) return null;
        }

        String timeStamp = new SimpleDateFormat("").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        // The file itself is not created here; the camera app writes it through the EXTRA_OUTPUT
        // URI.
        return new File(imageFileDir.getPath() + File.separator + imageFileName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        // The view fields are bound here and used only after this runs, both by the click handler
        // and by the task's reply handling.
        View rootView = inflater.inflate(R.layout.fragment_notice_add, container, false);

        titleInput = (EditText) rootView.findViewById(R.id.br_title);
        jiSpinner = (Spinner) rootView.findViewById(R.id.ji_sel);
        dpSpinner = (Spinner) rootView.findViewById(R.id.dp_sel);
        bodyInput = (EditText) rootView.findViewById(R.id.br_body);
        file1Label = (TextView) rootView.findViewById(R.id.br_file1);
        file1Button = (Button) rootView.findViewById(R.id.br_bt1);
        file2Label = (TextView) rootView.findViewById(R.id.br_file2);
        file2Button = (Button) rootView.findViewById(R.id.br_bt2);
        file3Label = (TextView) rootView.findViewById(R.id.br_file3);
        file3Button = (Button) rootView.findViewById(R.id.br_bt3);
        saveButton = (Button) rootView.findViewById(R.id.saveBt);
        listButton = (Button) rootView.findViewById(R.id.listBt);

        // All five buttons share one listener; onClick tells them apart by view id.
        file1Button.setOnClickListener(this);
        file2Button.setOnClickListener(this);
        file3Button.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        listButton.setOnClickListener(this);


        HashMap<String, String> params = new HashMap<>();
        params.put("", UserSession.getInstance().getMainMemId());
        params.put("", UserSession.getInstance().getMainMemIdx());
        params.put("rank_idx", UserSession.getInstance().getRankIdx());

        // The branch list is requested on every view creation. Its reply installs the branch
        // listener, which in turn loads the departments.
        new BoardRequestTask(modeLoadJi, params).execute();

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The codes are the slot-and-source values set in the fields, so each case updates only
        // its own slot's path and label.
        switch (requestCode) {
            case requestCodeCamera1:

                getActivity();
                // The camera launch already put the new target path in photoPath1. Without the
                // reset on a non-OK result, the upload would pick up a file that was never
                // written.
                if (resultCode == Activity.RESULT_OK) {
                    file1Label.setText(photoPath1);
                }
                // no photo taken: the slot keeps what it showed
                if (resultCode != Activity.RESULT_OK) photoPath1 = file1Label.getText().toString();
                break;

            case requestCodeGallery1:
                // Cancelling the picker normally returns no data, which leaves the slot unchanged.
                if (data != null && data.getData() != null) {

                    try {
                        // The image is decoded first. If the content cannot be read, an
                        // IOException is thrown before photoPath1 is changed, so the slot keeps
                        // its earlier attachment.
                        MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        photoPath1 = getRealPath(getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (photoPath1 == null) photoPath1 = "";
                        // The label shows the same path that will be uploaded, which is also what
                        // a later cancelled camera run falls back to.
                        file1Label.setText(photoPath1);
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Same handling as slot 1, using photoPath2 and file2Label.
            case requestCodeCamera2:

                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    file2Label.setText(photoPath2);
                }
                // no photo taken: the slot keeps what it showed
                if (resultCode != Activity.RESULT_OK) photoPath2 = file2Label.getText().toString();
                break;

            // Same gallery handling as slot 1, for slot 2.
            case requestCodeGallery2:
                if (data != null && data.getData() != null) {

                    try {
                        MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        photoPath2 = getRealPath(getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (photoPath2 == null) photoPath2 = "";
                        file2Label.setText(photoPath2);
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // Same handling as slot 1, using photoPath3 and file3Label.
            case requestCodeCamera3:

                getActivity();
                if (resultCode == Activity.RESULT_OK) {
                    file3Label.setText(photoPath3);
                }
                // no photo taken: the slot keeps what it showed
                if (resultCode != Activity.RESULT_OK) photoPath3 = file3Label.getText().toString();
                break;

            // Same gallery handling as slot 1, for slot 3.
            case requestCodeGallery3:
                if (data != null && data.getData() != null) {

                    try {
                        MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                        photoPath3 = getRealPath(getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (photoPath3 == null) photoPath3 = "";
                        file3Label.setText(photoPath3);
                    } catch (IOException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface BoardCallback {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // The cast requires a MainHomeActivity host and throws ClassCastException under any other
        // activity. Registering here sends the host's back presses to handleBack.
        MainHomeActivity activity = (MainHomeActivity) context;
        activity.setBackPressHandler((MainHomeActivity.HomeCallback) this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The reference is cleared so the detached fragment no longer holds it.
        callback = null;

    }

    /**
     * Time of the last press that showed the exit hint. Starting at 0 means the very first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    // A second back press within two seconds closes the app.
    @Override
    public void handleBack() {

        // For example, a press at t=10000 ms stores 10000 and shows the hint. A press at 11500
        // falls inside 10000+2000 and exits. A press at 12500 instead shows the hint again and
        // restarts the window.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {

            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();

        } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {

            // Exiting sends the task to the background, finishes the activity and then ends the
            // whole process, not just this screen.
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }


    /**
     * Runs one network call off the main thread under a blocking progress dialog, then applies the
     * JSON reply to the views on the main thread. Each user action creates a new task, since an
     * AsyncTask runs only once.
     */
    private class BoardRequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * One of the mode constants; it is fixed at construction and read by both doInBackground
         * and onPostExecute.
         */
        int mode = 0;
        private HashMap<String, String> params = new HashMap<>();
        private String serverUrl;
        /**
         * Raw reply text. It stays null when the submit request throws, and parsing then fails in
         * onPostExecute.
         */
        private String responseBody;
        private ProgressDialog progressDialog;

        BoardRequestTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;

            // A mode outside the four constants leaves serverUrl null.
            switch (mode) {
                case modeLoadJi:
                    this.serverUrl = UrlBuilder.aioUrl("");
                    break;
                case modeJiSelected:
                    this.serverUrl = UrlBuilder.aioUrl("");
                    break;
                case modeLoadDp:
                    this.serverUrl = UrlBuilder.aioUrl("");
                    break;
                case modeSubmit:
                    this.serverUrl = UrlBuilder.aioUrl("");
                    break;
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for the reply. It is dismissed in
            // onPostExecute on every outcome.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            // Only the submit mode sends a multipart body, because it may carry image files. The
            // list loads send plain parameters through HttpClient.
            if (mode == modeSubmit) {
                try {
                    MultipartRequest request = new MultipartRequest(serverUrl, "UTF-8");
                    // Each form field becomes a text part, followed by one file part for each slot
                    // that has a path.
                    for (String key : params.keySet()) {
                        request.addPart(key, params.get(key));
                    }

                    // An empty path marks an unused slot, so zero to three files are attached.
                    if (!photoPath1.equals("")) {
                        File imgFile1 = new File(photoPath1);
                        request.addFile("", imgFile1);
                    }
                    if (!photoPath2.equals("")) {
                        File imgFile2 = new File(photoPath2);
                        request.addFile("", imgFile2);
                    }
                    if (!photoPath3.equals("")) {
                        File imgFile3 = new File(photoPath3);
                        request.addFile("", imgFile3);
                    }
                    // Any exception while building or sending is printed, and the null
                    // responseBody then takes the failure route in onPostExecute.
                    responseBody = request.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                HttpClient request = new HttpClient();
                responseBody = request.request(serverUrl, 2, params);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissing before parsing means a reply that fails to parse still removes the
            // dialog.
            progressDialog.dismiss();

            try {
                // A null or malformed body throws here. The catch below then reports the failure,
                // but only in submit mode.
                JSONObject jsonObject = new JSONObject(responseBody);

                switch (mode) {
                    case modeLoadJi:
                        JSONArray jiArray = jsonObject.getJSONArray("jiList");
                        int i;
                        // When the session's rank index is "0", the list starts with a blank entry
                        // whose id is "0", and choosing a branch uses modeJiSelected. Any other
                        // rank gets only the server's branches and modeLoadDp.
                        if (UserSession.getInstance().getRankIdx().equals("0")) {

                            // With a leading entry the arrays are one longer than the reply. For 3
                            // branches they hold 4 items, and reply item i sits at index i+1.
                            jiNames = new String[jiArray.length() + 1];
                            jiIds = new String[jiArray.length() + 1];
                            jiNames[0] = "";
                            jiIds[0] = "0";
                            for (i = 0; i < jiArray.length(); i++) {
                                JSONObject ji = (JSONObject) jiArray.get(i);
                                jiNames[i + 1] = ji.getString("comm_val");
                                jiIds[i + 1] = ji.getString("comm_idx");
                            }

                            // Only the closed spinner view is styled: black, single-line,
                            // ellipsized, 13sp. The dropdown rows use the platform layout set
                            // below.
                            ArrayAdapter<String> jiAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, jiNames) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView textView = (TextView) view;

                                    ((TextView) view).setTextColor(getResources().getColor(R.color.blackTextColor));
                                    textView.setSingleLine();
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                    textView.setTextSize(13);

                                    return view;
                                }
                            };
                            jiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            jiSpinner.setAdapter(jiAdapter);
                            // A spinner reports its initial selection once laid out, so the
                            // department list loads for the first entry without a tap.
                            jiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                    params.put("", UserSession.getInstance().getMainMemIdx());
                                    params.put("comm_code", "");
                                    // The spinner position indexes the id array directly, since
                                    // both were filled in the same order.
                                    params.put("ji_idx", jiIds[i]);

                                    // modeJiSelected replies get the leading "0" department entry,
                                    // matching the leading branch entry added above.
                                    new BoardRequestTask(modeJiSelected, params).execute();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                        } else {

                            // Without the leading entry, spinner position i maps straight to reply
                            // item i.
                            jiNames = new String[jiArray.length()];
                            jiIds = new String[jiArray.length()];
                            for (i = 0; i < jiArray.length(); i++) {
                                JSONObject ji = (JSONObject) jiArray.get(i);
                                jiNames[i] = ji.getString("comm_val");
                                jiIds[i] = ji.getString("comm_idx");
                            }

                            ArrayAdapter<String> jiAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, jiNames) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);

                                    TextView textView = (TextView) view;

                                    ((TextView) view).setTextColor(getResources().getColor(R.color.blackTextColor));
                                    textView.setSingleLine();
                                    textView.setEllipsize(TextUtils.TruncateAt.END);
                                    textView.setTextSize(13);

                                    return view;
                                }
                            };
                            jiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            jiSpinner.setAdapter(jiAdapter);
                            jiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("", UserSession.getInstance().getMainMemId());
                                    params.put("rank_idx", UserSession.getInstance().getRankIdx());
                                    params.put("comm_code", "");
                                    params.put("ji_idx", jiIds[i]);
                                    params.put("", UserSession.getInstance().getMainMemIdx());

                                    // modeLoadDp replies fill the department spinner without a
                                    // leading entry.
                                    new BoardRequestTask(modeLoadDp, params).execute();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        break;
                    case modeJiSelected:
                        // Both department modes read the same dpList array; they differ only in
                        // whether a leading blank entry with id "0" comes first.
                        JSONArray dpArray1 = jsonObject.getJSONArray("dpList");
                        int i1;

                        // For 2 departments, the arrays hold 3 items: the blank entry at 0, then
                        // reply items at 1 and 2.
                        dpNames = new String[dpArray1.length() + 1];
                        dpIds = new String[dpArray1.length() + 1];
                        dpNames[0] = "";
                        dpIds[0] = "0";
                        for (i1 = 0; i1 < dpArray1.length(); i1++) {

                            JSONObject dp = (JSONObject) dpArray1.get(i1);
                            dpNames[i1 + 1] = dp.getString("comm_val");
                            dpIds[i1 + 1] = dp.getString("comm_idx");
                        }

                        ArrayAdapter<String> dpAdapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner, dpNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);

                                TextView textView = (TextView) view;

                                ((TextView) view).setTextColor(getResources().getColor(R.color.blackTextColor));
                                textView.setSingleLine();
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setTextSize(13);

                                return view;
                            }
                        };
                        dpAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                        // A new adapter replaces the old department list, and the department
                        // selection goes back to the start of the new list.
                        dpSpinner.setAdapter(dpAdapter1);


                        break;


                    case modeLoadDp:
                        // Each reply item supplies a display name from comm_val and a posted id
                        // from comm_idx.
                        JSONArray dpArray = jsonObject.getJSONArray("dpList");
                        int i2;

                        dpNames = new String[dpArray.length()];
                        dpIds = new String[dpArray.length()];
                        for (i2 = 0; i2 < dpArray.length(); i2++) {
                            JSONObject dp = (JSONObject) dpArray.get(i2);
                            dpNames[i2] = dp.getString("comm_val");
                            dpIds[i2] = dp.getString("comm_idx");
                        }

                        ArrayAdapter<String> dpAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner, dpNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);

                                TextView textView = (TextView) view;

                                ((TextView) view).setTextColor(getResources().getColor(R.color.blackTextColor));
                                textView.setSingleLine();
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setTextSize(13);

                                return view;
                            }
                        };
                        dpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        dpSpinner.setAdapter(dpAdapter);


                        break;
                    case modeSubmit:
                        // Only a result of "1" counts as saved. Any other value shows the failure
                        // toast and keeps the form as it is.
                        if (jsonObject.getString("result").equals("1")) {
                            Toast.makeText(getActivity(), "정상 저장되었습니다.", Toast.LENGTH_SHORT).show();

                            // After a successful save, return to the notice list.
                            Bundle bundle = new Bundle();
                            bundle.putString("", "1");

                            // The list screen is rebuilt with the same argument bundle the list
                            // button uses.
                            NoticeFragment noticeFragment = new NoticeFragment();
                            noticeFragment.setArguments(bundle);


                            // The replace is not added to the back stack, so back from the list
                            // does not return to this form.
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, noticeFragment);
                            fragmentTransaction.commit();
                        } else {
                            Toast.makeText(getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A failed load of a branch or department list is only printed. A failed submit
                // also tells the user, provided the fragment still has an activity.
                if (mode == modeSubmit && getActivity() != null) Toast.makeText(getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        // One listener serves every button: list navigation, the three attachment slots and save.
        switch (view.getId()) {
            case R.id.listBt:
                Bundle bundle = new Bundle();
                bundle.putString("", "1");

                NoticeFragment noticeFragment = new NoticeFragment();
                noticeFragment.setArguments(bundle);


                // Replacing content_frame removes this form; any typed text and chosen attachments
                // are lost.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, noticeFragment);
                fragmentTransaction.commit();

                break;
            case R.id.br_bt1:

                builder = new AlertDialog.Builder(getActivity());
                // The dialog starts with item 0 checked. Tapping item 0 opens the camera, and
                // tapping the other item opens the image picker.
                builder.setSingleChoiceItems(new String[]{"", ""}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Without the camera permission, this tap only asks for it with request
                        // code 0 and does not open the camera. After granting, the user picks the
                        // camera again.
                        if (i == 0) {
                            // check permission
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                // request permission
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CAMERA},
                                        0);

                            } else {
                                // 권한이 있는 경우
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File imageFile = null;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    String timeStamp = new SimpleDateFormat("").format(new Date());
                                    String imageFileName = timeStamp + ".jpg";

                                    File imageFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    // The path is stored before launch so onActivityResult can
                                    // show it on success, or reset it on cancel.
                                    photoPath1 = imageFileDir.getAbsolutePath() + "/" + imageFileName;

                                    imageFile = new File(photoPath1);
                                    // The authority must equal the package name plus ".provider",
                                    // matching a FileProvider declared for the app with a path
                                    // that covers the Pictures directory.
                                    Uri imageUri = FileProvider.getUriForFile(getActivity(),
                                            getActivity().getApplicationContext().getPackageName() + ".provider",
                                            imageFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                } else {
                                    // Below Android N, a plain file URI into the DLive folder is
                                    // passed to the camera as the output.
                                    photoUri = Uri.fromFile(createImageFile());
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    photoPath1 = photoUri.getPath();

                                }
                                // The result comes back through onActivityResult under this slot's
                                // camera code.
                                startActivityForResult(intent, requestCodeCamera1);    // 카메라 앱 실행
                            }
                            dialogInterface.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media"); // 갤러리 Uri
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setAction(Intent.ACTION_GET_CONTENT);  // ACTION_GET_CONTENT)의 다양한 매개변수 설정을 통해 사용자가 선택할 수 있는 앱의 종류를 지정
                            intent.setType("image/*");  // 안드로이드 내부에서 사용하는 다중 매체 데이터
                            startActivityForResult(intent, requestCodeGallery1);
                        }
                        // The dialog is closed after every choice, so each tap on a slot button
                        // shows it fresh.
                        dialogInterface.dismiss();
                    }
                }).show();

                break;
            case R.id.br_bt2:
                // Same camera-or-gallery dialog as slot 1, writing photoPath2 and using slot 2's
                // request codes.
                builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(new String[]{"", ""}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // check permission
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                // request permission
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CAMERA},
                                        0);

                            } else {
                                // 권한이 있는 경우
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File imageFile = null;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    String timeStamp = new SimpleDateFormat("").format(new Date());
                                    String imageFileName = timeStamp + ".jpg";

                                    File imageFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    photoPath2 = imageFileDir.getAbsolutePath() + "/" + imageFileName;

                                    imageFile = new File(photoPath2);
                                    Uri imageUri = FileProvider.getUriForFile(getActivity(),
                                            getActivity().getApplicationContext().getPackageName() + ".provider",
                                            imageFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                } else {
                                    photoUri = Uri.fromFile(createImageFile());
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    photoPath2 = photoUri.getPath();

                                }
                                startActivityForResult(intent, requestCodeCamera2);    // 카메라 앱 실행
                            }
                            dialogInterface.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media"); // 갤러리 Uri
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setAction(Intent.ACTION_GET_CONTENT);  // ACTION_GET_CONTENT)의 다양한 매개변수 설정을 통해 사용자가 선택할 수 있는 앱의 종류를 지정
                            intent.setType("image/*");  // 안드로이드 내부에서 사용하는 다중 매체 데이터
                            startActivityForResult(intent, requestCodeGallery2);
                        }
                        dialogInterface.dismiss();
                    }
                }).show();

                break;

            case R.id.br_bt3:
                // Same camera-or-gallery dialog as slot 1, writing photoPath3 and using slot 3's
                // request codes.
                builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(new String[]{"", ""}, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (i == 0) {
                            // check permission
                            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                // request permission
                                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.CAMERA},
                                        0);

                            } else {
                                // 권한이 있는 경우
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File imageFile = null;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                    String timeStamp = new SimpleDateFormat("").format(new Date());
                                    String imageFileName = timeStamp + ".jpg";

                                    File imageFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    photoPath3 = imageFileDir.getAbsolutePath() + "/" + imageFileName;

                                    imageFile = new File(photoPath3);
                                    Uri imageUri = FileProvider.getUriForFile(getActivity(),
                                            getActivity().getApplicationContext().getPackageName() + ".provider",
                                            imageFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                } else {
                                    photoUri = Uri.fromFile(createImageFile());
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    photoPath3 = photoUri.getPath();

                                }
                                startActivityForResult(intent, requestCodeCamera3);    // 카메라 앱 실행
                            }
                            dialogInterface.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media"); // 갤러리 Uri
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setAction(Intent.ACTION_GET_CONTENT);  // ACTION_GET_CONTENT)의 다양한 매개변수 설정을 통해 사용자가 선택할 수 있는 앱의 종류를 지정
                            intent.setType("image/*");  // 안드로이드 내부에서 사용하는 다중 매체 데이터
                            startActivityForResult(intent, requestCodeGallery3);
                        }
                        dialogInterface.dismiss();
                    }
                }).show();

                break;
            case R.id.saveBt:
                // Title and body are checked after trimming, so input made only of whitespace is
                // rejected. The text actually sent is untrimmed.
                if (titleInput.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                } else if (bodyInput.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                } else {
                    // no branch or department to post to (none loaded yet, or none there)
                    if (jiSpinner.getSelectedItemPosition() < 0 || dpSpinner.getSelectedItemPosition() < 0) break;
                    // Passing the position checks guarantees both id arrays exist and that the
                    // selected positions index them.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("", UserSession.getInstance().getMainMemId());
                    params.put("", UserSession.getInstance().getMainMemId());
                    params.put("", "0");
                    params.put("", "0");
                    // For rank "0" sessions, leaving the leading entry selected posts id "0" for
                    // the branch or the department.
                    params.put("ji_idx", jiIds[jiSpinner.getSelectedItemPosition()]);
                    params.put("dp_idx", dpIds[dpSpinner.getSelectedItemPosition()]);
                    params.put("br_title", titleInput.getText().toString());
                    params.put("br_body", bodyInput.getText().toString());
                    params.put("reg_id", UserSession.getInstance().getMainMemId());
                    params.put("mall_domain", UserSession.getInstance().getMallDomain());


                    // The image paths are not put in params; doInBackground reads the three
                    // photoPath fields directly when it builds the request.
                    new BoardRequestTask(modeSubmit, params).execute();
                }
                break;
        }
    }
}
