/*
 * Composes a board post with a title, a body and up to three image attachments, then uploads it.
 * Each attach button opens a two-item chooser: camera or gallery. The chosen file's path goes into
 * the matching filePath field and its label, and onActivityResult tells the slots apart by request
 * code. Save checks the inputs, builds a parameter map and runs FaqSubmitTask in mode 3. That task
 * sends the fields and every non-empty path as one multipart request, and a "1" result replaces
 * this screen with NoticeFragment. onAttach registers the fragment as the host activity's back
 * handler, so handleBack receives back presses.
 */
package com.synovel.aio.menu.board;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Iterator;

import org.json.JSONObject;

public class FaqAddFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    private FaqAddListener callback;
    private EditText titleInput;
    private EditText bodyInput;
    private TextView file1Text;
    private Button attachButton1;
    private TextView file2Text;
    private Button attachButton2;
    private TextView file3Text;
    private Button attachButton3;
    private Button saveButton;
    private Button listButton;
    /**
     * Set only by the camera path used below API 24, where the photo's file Uri is passed straight
     * to the camera app.
     */
    private Uri imageUri;
    private final int typeNone = 0;
    private final int typeOne = 1;
    /**
     * Each slot has a camera code and a gallery code. onActivityResult matches these by their
     * literal values, so changing one here means changing its case there too.
     */
    private final int requestCamera1 = 10001;
    private final int requestGallery1 = 10002;
    /**
     * An empty string means the slot has no attachment, and sendRequest skips empty paths. The
     * camera path is stored before the camera starts.
     */
    private String filePath1 = "";
    private final int requestCamera2 = 20001;
    private final int requestGallery2 = 20002;
    private String filePath2 = "";
    private final int requestCamera3 = 30001;
    private final int requestGallery3 = 30002;
    private String filePath3 = "";
    /**
     * FaqSubmitTask builds its URL and multipart body only for this mode. Every other mode takes
     * the plain HTTP branch.
     */
    private final int submitMode = 3;
    private final int listMode = 4;
    private HashMap<Integer, String> fieldNames = new HashMap();
    private HashMap<Integer, String> fieldValues = new HashMap();
    private String draftTitle = "";
    private String draftBody = "";
    private String draftRegId = "";
    private String draftMallDomain = "";
    private String draftExtra = "";
    private String formState = "1";
    /**
     * Starting at 0 means the first back press always counts as a first press, because the current
     * time is far past 0 + 2000.
     */
    private long lastBackPressTime = 0;

    public FaqAddFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq_add, container, false);
        this.titleInput = (EditText) view.findViewById(R.id.br_title);
        this.bodyInput = (EditText) view.findViewById(R.id.br_body);
        this.file1Text = (TextView) view.findViewById(R.id.br_file1);
        this.attachButton1 = (Button) view.findViewById(R.id.br_bt1);
        this.file2Text = (TextView) view.findViewById(R.id.br_file2);
        this.attachButton2 = (Button) view.findViewById(R.id.br_bt2);
        this.file3Text = (TextView) view.findViewById(R.id.br_file3);
        this.attachButton3 = (Button) view.findViewById(R.id.br_bt3);
        this.saveButton = (Button) view.findViewById(R.id.saveBt);
        this.listButton = (Button) view.findViewById(R.id.listBt);
        this.attachButton1.setOnClickListener(this);
        this.attachButton2.setOnClickListener(this);
        this.attachButton3.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.listButton.setOnClickListener(this);
        // When the arguments hold a value under this key, a mode 1 task is started with it. Mode 1
        // uses the plain HTTP branch of sendRequest, and handleResponse acts only on mode 3, so
        // the form is left unchanged apart from the progress dialog showing and closing.
        if (this.getArguments() != null && this.getArguments().getString("") != null) {
            HashMap<String, String> params = new HashMap();
            params.put("", this.getArguments().getString(""));
            (new FaqAddFragment.FaqSubmitTask(1, params)).execute(new Void[0]);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Camera cases compare resultCode with -1, which is Activity.RESULT_OK. Gallery cases
            // instead check that a data Uri came back, because a cancelled picker returns no data.
            switch(requestCode) {
                case 10001:
                    this.getActivity();
                    // The camera has already written the photo to the output Uri built from
                    // filePath1, so on success only the label needs updating.
                    if (resultCode == -1) {
                        this.file1Text.setText(this.filePath1);
                    }
                    // no photo taken: the slot keeps what it showed
                    if (resultCode != -1) this.filePath1 = this.file1Text.getText().toString();
                    break;
                case 10002:
                    if (data != null && data.getData() != null) {
                        // The decoded bitmap is not kept. If the image cannot be opened, this
                        // throws IOException, the catch below takes it, and filePath1 keeps its
                        // earlier value.
                        MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), data.getData());
                        this.filePath1 = getRealPathFromUri(this.getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (this.filePath1 == null) this.filePath1 = "";
                        this.file1Text.setText(this.filePath1);
                    }
                    break;
                // Same flow as slot 1, using filePath2 and file2Text.
                case 20001:
                    this.getActivity();
                    if (resultCode == -1) {
                        this.file2Text.setText(this.filePath2);
                    }
                    // no photo taken: the slot keeps what it showed
                    if (resultCode != -1) this.filePath2 = this.file2Text.getText().toString();
                    break;
                case 20002:
                    if (data != null && data.getData() != null) {
                        MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), data.getData());
                        this.filePath2 = getRealPathFromUri(this.getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (this.filePath2 == null) this.filePath2 = "";
                        this.file2Text.setText(this.filePath2);
                    }
                    break;
                // Same flow as slot 1, using filePath3 and file3Text.
                case 30001:
                    this.getActivity();
                    if (resultCode == -1) {
                        this.file3Text.setText(this.filePath3);
                    }
                    // no photo taken: the slot keeps what it showed
                    if (resultCode != -1) this.filePath3 = this.file3Text.getText().toString();
                    break;
                case 30002:
                    if (data != null && data.getData() != null) {
                        MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), data.getData());
                        this.filePath3 = getRealPathFromUri(this.getActivity(), data.getData());
                        // a provider without a file path for it (e.g. a cloud gallery) attaches nothing
                        if (this.filePath3 == null) this.filePath3 = "";
                        this.file3Text.setText(this.filePath3);
                    }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
    }

    @Override
    public void onClick(View v) {
        Builder builder;
        int id = v.getId();
        String[] items;
        DialogInterface.OnClickListener listener;
        // The three attach buttons differ only in the path field they fill and the request codes
        // they use.
        switch(id) {
            case R.id.br_bt1:
                builder = new Builder(this.getActivity());
                // Item 0 starts the camera; any other index opens the gallery picker.
                items = new String[]{"", ""};
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // -1 is PERMISSION_DENIED. In that case only the permission request is
                            // made and no camera starts, so the user must tap the button again
                            // after granting it.
                            if (ContextCompat.checkSelfPermission(FaqAddFragment.this.getActivity(), "android.permission.CAMERA") == -1) {
                                ActivityCompat.requestPermissions(FaqAddFragment.this.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
                            } else {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                if (Build.VERSION.SDK_INT >= 24) {
                                    SimpleDateFormat photoNumberFormat = new SimpleDateFormat("");
                                    String photoFileName = photoNumberFormat.format(new Date()) + ".jpg";
                                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    // The full path is stored before the camera starts, so that
                                    // onActivityResult can show it. It is also what sendRequest
                                    // later uploads.
                                    FaqAddFragment.this.filePath1 = file.getAbsolutePath() + "/" + photoFileName;
                                    file = new File(FaqAddFragment.this.filePath1);
                                    Uri apkURI = FileProvider.getUriForFile(FaqAddFragment.this.getActivity(), FaqAddFragment.this.getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                    intent.putExtra("output", apkURI);
                                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. setFlags replaces
                                    // any flags set earlier, whereas the older branch adds to them
                                    // with addFlags.
                                    intent.setFlags(1);
                                } else {
                                    // createImageFile returns null when the DLive folder cannot be
                                    // created.
                                    File file = FaqAddFragment.createImageFile();
                                    FaqAddFragment.this.imageUri = Uri.fromFile(file);
                                    intent.putExtra("output", FaqAddFragment.this.imageUri);
                                    intent.addFlags(1);
                                    FaqAddFragment.this.filePath1 = file.getPath();
                                }

                                FaqAddFragment.this.startActivityForResult(intent, 10001);
                            }

                            dialog.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media");
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setAction("android.intent.action.GET_CONTENT");
                            intent.setType("image/*");
                            FaqAddFragment.this.startActivityForResult(intent, 10002);
                        }

                        dialog.dismiss();
                    }
                };
                // Tapping an item in a single-choice list calls the listener right away, with the
                // item's index as which. The preselected index 0 only highlights the camera entry.
                builder.setSingleChoiceItems(items, 0, listener).show();
                break;
            // Same chooser as slot 1, writing filePath2 and using codes 20001 and 20002.
            case R.id.br_bt2:
                builder = new Builder(this.getActivity());
                items = new String[]{"", ""};
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (ContextCompat.checkSelfPermission(FaqAddFragment.this.getActivity(), "android.permission.CAMERA") == -1) {
                                ActivityCompat.requestPermissions(FaqAddFragment.this.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
                            } else {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                if (Build.VERSION.SDK_INT >= 24) {
                                    SimpleDateFormat photoNumberFormat = new SimpleDateFormat("");
                                    String photoFileName = photoNumberFormat.format(new Date()) + ".jpg";
                                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    FaqAddFragment.this.filePath2 = file.getAbsolutePath() + "/" + photoFileName;
                                    file = new File(FaqAddFragment.this.filePath2);
                                    Uri apkURI = FileProvider.getUriForFile(FaqAddFragment.this.getActivity(), FaqAddFragment.this.getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                    intent.putExtra("output", apkURI);
                                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                                    intent.setFlags(1);
                                } else {
                                    File file = FaqAddFragment.createImageFile();
                                    FaqAddFragment.this.imageUri = Uri.fromFile(file);
                                    intent.putExtra("output", FaqAddFragment.this.imageUri);
                                    intent.addFlags(1);
                                    FaqAddFragment.this.filePath2 = file.getPath();
                                }

                                FaqAddFragment.this.startActivityForResult(intent, 20001);
                            }

                            dialog.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media");
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setAction("android.intent.action.GET_CONTENT");
                            intent.setType("image/*");
                            FaqAddFragment.this.startActivityForResult(intent, 20002);
                        }

                        dialog.dismiss();
                    }
                };
                builder.setSingleChoiceItems(items, 0, listener).show();
                break;
            // Same chooser as slot 1, writing filePath3 and using codes 30001 and 30002.
            case R.id.br_bt3:
                builder = new Builder(this.getActivity());
                items = new String[]{"", ""};
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (ContextCompat.checkSelfPermission(FaqAddFragment.this.getActivity(), "android.permission.CAMERA") == -1) {
                                ActivityCompat.requestPermissions(FaqAddFragment.this.getActivity(), new String[]{"android.permission.CAMERA"}, 0);
                            } else {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                if (Build.VERSION.SDK_INT >= 24) {
                                    SimpleDateFormat photoNumberFormat = new SimpleDateFormat("");
                                    String photoFileName = photoNumberFormat.format(new Date()) + ".jpg";
                                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                    FaqAddFragment.this.filePath3 = file.getAbsolutePath() + "/" + photoFileName;
                                    file = new File(FaqAddFragment.this.filePath3);
                                    Uri apkURI = FileProvider.getUriForFile(FaqAddFragment.this.getActivity(), FaqAddFragment.this.getActivity().getApplicationContext().getPackageName() + ".provider", file);
                                    intent.putExtra("output", apkURI);
                                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                                    intent.setFlags(1);
                                } else {
                                    File file = FaqAddFragment.createImageFile();
                                    FaqAddFragment.this.imageUri = Uri.fromFile(file);
                                    intent.putExtra("output", FaqAddFragment.this.imageUri);
                                    intent.addFlags(1);
                                    FaqAddFragment.this.filePath3 = file.getPath();
                                }

                                FaqAddFragment.this.startActivityForResult(intent, 30001);
                            }

                            dialog.dismiss();
                        } else {
                            Uri uri = Uri.parse("content://media/external/images/media");
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            intent.setAction("android.intent.action.GET_CONTENT");
                            intent.setType("image/*");
                            FaqAddFragment.this.startActivityForResult(intent, 30002);
                        }

                        dialog.dismiss();
                    }
                };
                builder.setSingleChoiceItems(items, 0, listener).show();
                break;
            // The transaction is not added to the back stack, so back does not return to this
            // form. Any unsaved input is lost.
            case R.id.listBt:
                Bundle args = new Bundle();
                args.putString("", "3");
                NoticeFragment fragment = new NoticeFragment();
                fragment.setArguments(args);
                FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
                break;
            case R.id.saveBt:
                // trim() makes a title made only of spaces count as empty. The body is checked the
                // same way.
                if (this.titleInput.getText().toString().trim().equals("")) {
                    Toast.makeText(this.getActivity(), "제목을 입력해주세요", Toast.LENGTH_SHORT).show();
                } else if (this.bodyInput.getText().toString().trim().equals("")) {
                    Toast.makeText(this.getActivity(), "내용을 입력해주세요", Toast.LENGTH_SHORT).show();
                } else {
                    // Titles and bodies are sent as typed, untrimmed. The member id is read from
                    // the session twice, once under reg_id. The mall domain also comes from the
                    // session.
                    HashMap<String, String> postParams = new HashMap<>();
                    postParams.put("", UserSession.getInstance().getMainMemId());
                    postParams.put("", "0");
                    postParams.put("", this.titleInput.getText().toString());
                    postParams.put("", this.bodyInput.getText().toString());
                    postParams.put("reg_id", UserSession.getInstance().getMainMemId());
                    postParams.put("", UserSession.getInstance().getMemName());
                    postParams.put("", "1");
                    postParams.put("", "0");
                    postParams.put("", "1");
                    postParams.put("mall_domain", UserSession.getInstance().getMallDomain());
                    (new FaqSubmitTask(submitMode, postParams)).execute(new Void[0]);
                }
        }

    }

    // Closes the app when back is pressed twice within two seconds.
    @Override
    public void handleBack() {
        long tempTime = System.currentTimeMillis();
        // Trace: the first press at t=10000 is past 0+2000, so it records 10000 and shows the
        // toast. A press at 11500 is within 12000 and closes the app. A press at 12500 would
        // instead show the toast again and restart the two-second window.
        if (tempTime > this.lastBackPressTime + 2000L) {
            this.lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this.getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() <= this.lastBackPressTime + 2000L) {
            this.getActivity().moveTaskToBack(true);
            this.getActivity().finish();
            // After finish, the process is also killed, so nothing from this app keeps running in
            // the background.
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * Builds the file name "IMG_" + formatted current time + ".jpg" inside the DLive folder under
     * the public Pictures directory. It creates the folder if needed and returns null when that
     * fails. The file itself is not created here; the camera app writes it.
     */
    private static File createImageFile() {
        File filesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DLive");
        if (!filesDir.exists() && !filesDir.mkdirs()) {
            return null;
        } else {
            String timeStamp = (new SimpleDateFormat("")).format(new Date());
            return new File(filesDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
    }

    // Resolves a document, content or file Uri to a path on the file system.
    @SuppressLint("NewApi")
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String path = "";
        // Document Uris come from the Storage Access Framework on API 19 and later. Plain content
        // and file Uris go to the else branch at the end.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, contentUri)) {
            if (isExternalStorageDocument(contentUri)) {
                String docId = DocumentsContract.getDocumentId(contentUri);
                // External-storage document ids have the form volume:relative path. For example,
                // "primary:DCIM/a.jpg" becomes the external storage directory + "/DCIM/a.jpg".
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                // For any volume other than primary, the root comes from the second external media
                // directory, cut just before "Android". For example,
                // "/storage/sd/Android/media/app" gives "/storage/sd/" + the relative part. With
                // only one media directory, "" is returned.
                File[] externalMediaDirs = context.getExternalMediaDirs();
                if (externalMediaDirs.length > 1) {
                    String absolutePath = externalMediaDirs[1].getAbsolutePath();
                    path = absolutePath.substring(0, absolutePath.indexOf("Android")) + split[1];
                }

                return path;
            }

            // The downloads provider is asked for _data on the document Uri itself. It returns
            // null when there is no row.
            if (isDownloadsDocument(contentUri)) {
                DocumentsContract.getDocumentId(contentUri);
                String[] projection = new String[]{"_data"};
                String selection = null;
                String[] selectionArgs = null;
                Cursor cursor = null;

                try {
                    cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        String downloadPath = cursor.getString(column_index);
                        return downloadPath;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }

                }

                return null;
            }

            // Other document ids such as "image:42" are split into type "image" and id "42". The
            // id is then looked up in the matching MediaStore table. An id without a colon uses
            // the whole id as both type and id.
            if (DocumentsContract.isDocumentUri(context, contentUri)) {
                String wholeID = DocumentsContract.getDocumentId(contentUri);
                String[] splits = wholeID.split(":");
                String id;
                String type;
                if (splits.length > 1) {
                    id = splits[1];
                    type = splits[0];
                } else {
                    id = splits[0];
                    type = splits[0];
                }

                Uri contentUri1 = null;
                if ("image".equals(type)) {
                    contentUri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String selection = "";
                String[] selectionArgs = new String[]{id};
                String[] projection = new String[]{"_data"};
                // An unknown type leaves contentUri1 null, so no query runs and the method returns
                // "". A matching row with no path likewise leaves "".
                Cursor cursor = contentUri1 == null ? null
                        : context.getContentResolver().query(contentUri1, projection, selection, selectionArgs, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }

                    cursor.close();
                }

                return path;
            }

            String[] projection = new String[]{"_data"};
            Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    path = cursor.getString(column_index);
                }

                cursor.close();
            }

            return path;
        } else {
            // Outside the document branch, content Uris are read through the _data column and file
            // Uris already carry their path. Any other scheme returns null.
            if ("content".equalsIgnoreCase(contentUri.getScheme())) {
                return getDataColumn(context, contentUri, null, null);
            }

            if ("file".equalsIgnoreCase(contentUri.getScheme())) {
                return contentUri.getPath();
            }
        }

        return null;
    }

    /**
     * Returns the first row's _data value, or null when the query gives no cursor or no rows. The
     * finally block closes the cursor on every path, including return and exception.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};

        String col;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column. onActivityResult catches it.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                col = cursor.getString(column_index);
                return col;
            }

            col = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return col;
    }

    /**
     * Both checks compare only the Uri's authority with the system storage and downloads provider
     * authorities.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public interface FaqAddListener {
    }

    /**
     * AsyncTask runs onPreExecute on the UI thread to show a dialog that cannot be cancelled. It
     * then runs doInBackground, which calls sendRequest on a worker thread, and finally
     * onPostExecute, which calls handleResponse on the UI thread. The raw reply is carried between
     * these steps in response.
     */
    private class FaqSubmitTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response;
        private HashMap<String, String> params = new HashMap();
        int mode = 0;
        private String apiUrl;

        FaqSubmitTask(int mode, HashMap<String, String> params) {
            this.mode = mode;
            this.params = params;
            // Only mode 3 sets apiUrl. Its case has no break but falls into an empty default, so
            // no other mode gets a URL here.
            switch(mode) {
                case 3:
                    this.apiUrl = UrlBuilder.aioUrl("");
                default:
            }
        }

        protected Void sendRequest(Void... params) {
            switch(this.mode) {
                case 3:
                    try {
                        // Every entry in the map becomes a form field. A file part is then added
                        // for each slot whose path is not empty, reading the path fields at send
                        // time on this worker thread.
                        MultipartRequest multiRequest = new MultipartRequest(this.apiUrl, "UTF-8");
                        Iterator iterator = this.params.keySet().iterator();

                        while(iterator.hasNext()) {
                            String key = (String)iterator.next();
                            multiRequest.addFormField(key, (String)this.params.get(key));
                        }

                        if (!FaqAddFragment.this.filePath1.equals("")) {
                            multiRequest.addFilePart("", new File(FaqAddFragment.this.filePath1));
                        }

                        if (!FaqAddFragment.this.filePath2.equals("")) {
                            multiRequest.addFilePart("", new File(FaqAddFragment.this.filePath2));
                        }

                        if (!FaqAddFragment.this.filePath3.equals("")) {
                            multiRequest.addFilePart("", new File(FaqAddFragment.this.filePath3));
                        }

                        // finish returns the server's reply as a string. If anything above throws,
                        // response stays null, JSON parsing in handleResponse then fails, and its
                        // catch shows the failure toast.
                        this.response = multiRequest.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    HttpClient httpClient = new HttpClient();
                    // The request is made synchronously on the worker thread, using the same
                    // params map, and its reply goes into response.
                    this.response = httpClient.request(this.apiUrl, 2, this.params);
            }
            return null;
        }

        protected void handleResponse(Void result) {
            // This runs from onPostExecute, so calling the base onPostExecute here keeps the
            // normal AsyncTask step.
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes whatever the outcome. It is the
            // only place the non-cancellable dialog is closed.
            this.progressDialog.dismiss();

            try {
                JSONObject resJson = new JSONObject(this.response);
                switch(this.mode) {
                    case 3:
                        // getString throws JSONException when the reply has no "result" key. The
                        // catch below then shows the same failure toast.
                        if (resJson.getString("result").equals("1")) {
                            Toast.makeText(FaqAddFragment.this.getActivity(), "정상 저장되었습니다.", Toast.LENGTH_SHORT).show();
                            // On success, the same list screen as the list button replaces this
                            // form, with the same argument.
                            Bundle args = new Bundle();
                            args.putString("", "3");
                            NoticeFragment fragment = new NoticeFragment();
                            fragment.setArguments(args);
                            FragmentTransaction transaction = FaqAddFragment.this.getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, fragment);
                            transaction.commit();
                        } else {
                            Toast.makeText(FaqAddFragment.this.getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getActivity is null once the fragment has detached, for example if the user left
                // during the upload. The toast is skipped in that case.
                if (this.mode == 3 && FaqAddFragment.this.getActivity() != null) Toast.makeText(FaqAddFragment.this.getActivity(), "저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            return this.sendRequest(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            this.handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(FaqAddFragment.this.getActivity());
            this.progressDialog.setMessage("잠시만 기다려주세요");
            // The user cannot close the dialog while the request runs, which keeps the form from
            // being sent twice.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }
}
