/*
 * Runs a business signup form: initViews binds the fields and marks required labels, onClick
 * dispatches each control, and JoinTask does the network work off the UI thread. Registration
 * depends on a prior ID check. The check button runs JoinTask type 0, whose onPostExecute records
 * checkedId and duplicateState, and the register button builds a request only when that state is 2
 * and the ID text still equals checkedId. Results from address search, camera and gallery come
 * back through onActivityResult, which fills zipcode and address or sets imagePath. JoinTask type
 * 1 then sends the form fields, plus the file at imagePath, as one multipart request;
 * getPathFromUri turns picked URIs into file paths for that upload.
 */
package com.synovel.aio;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.synovel.aio.common.AddressActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MultipartRequest;

import info.hoang8f.widget.FButton;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own click and checkbox listener, so onClick tells controls apart by view ID
 * and onCheckedChanged serves the single checkbox.
 */
public class JoinActivity extends Activity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText userId;
    private EditText password;
    private EditText pwConfirm;
    private EditText companyName;
    /**
     * address and zipcode are TextViews filled only from the address-search result, never typed
     * directly.
     */
    private TextView address;
    private TextView zipcode;
    private EditText addressDetail;
    /**
     * Shows the path of the chosen business document, the same string stored in imagePath.
     */
    private TextView businessDocName;
    private EditText ceoName;
    private EditText email1;
    private EditText email2;
    private EditText regNum1;
    private EditText regNum2;
    private EditText regNum3;
    /**
     * There is no EditText for the first phone segment; that part is the text of phoneButton1,
     * picked from areaCodes.
     */
    private EditText phone2;
    private EditText phone3;
    private EditText mngName;
    private EditText mngEmail1;
    private EditText mngEmail2;
    private EditText mngTelnum2;
    private EditText mngTelnum3;

    private FButton registerButton;
    private FButton businessDocButton;
    private FButton addressButton;
    private Button duplicateButton;
    private Button emailButton;
    private Button phoneButton1;
    private Button mngEmailButton;
    private Button mngTelButton1;


    private CheckBox sameCheckBox;
    /**
     * Index 0 and the last index are not domains: the dialog handlers clear the domain field for
     * them instead of copying the entry.
     */
    private String[] emailDomains = {"선택", "naver.com", "gmail.com",
            "nate.com", "hanmail.net", "daum.net", "yahoo.co.kr", "paran.com", "empas.com", "직접입력"};

    /**
     * Choices for the first phone segment; the picked entry becomes the text of phoneButton1 or
     * mngTelButton1 and is later joined to the other parts with '-'.
     */
    private String[] areaCodes = {"02",
            "031", "032", "033", "041", "042", "043", "044", "051", "052", "053", "054",
            "055", "061", "062", "064",
            "0502",
            "0503", "0504", "0505", "0506", "0507",
            "070",
            "010", "011", "016", "017",
            "018", "019"};

    /**
     * Tapping this layout finishes the activity.
     */
    private LinearLayout homeLayout;

    /**
     * These labels are only used to append the required marker in initViews.
     */
    private TextView idLabel;
    private TextView pwLabel;
    private TextView pwConfirmLabel;
    private TextView addrLabel;
    private TextView ceoNameLabel;
    private TextView emailLabel;
    private TextView regNumLabel;

    /**
     * Output file handed to the camera. It is saved and restored with the instance state because
     * the activity can be recreated while the camera app is in front, and onActivityResult needs
     * it to find the photo.
     */
    private Uri imageUri;

    /**
     * Resolves a URI to a file path according to its provider. External-storage documents are
     * mapped from their 'volume:relative' document ID, downloads and plain content URIs are
     * queried for the _data column, media documents are looked up by ID in the matching MediaStore
     * table, and file URIs return their path. Some branches return an empty string when nothing is
     * found and others return null; a non-document URI whose scheme is neither content nor file
     * gives null.
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(final Context context, final Uri uri) {

        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document IDs are split at the colon; for 'primary', the part after the colon is
            // appended to the primary external storage root, e.g. 'primary:DCIM/a.png' gives root
            // + '/DCIM/a.png'.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                } else {
                    // For any other volume, the second external media directory is taken as that
                    // volume, and its path is cut just before 'Android' to get the root. E.g.
                    // '/storage/X/Android/media/pkg' gives '/storage/X/' plus the relative part.
                    File[] storage = context.getExternalMediaDirs();

                    if (storage.length > 1) {
                        final String extSdPath = storage[1].getAbsolutePath();
                        int sdKeyPosition = extSdPath.indexOf("Android");
                        return extSdPath.substring(0, sdKeyPosition) + split[1];
                    } else {
                        // With one media directory or fewer, no second volume is found, so the
                        // caller gets an empty path.
                        return "";
                    }
                }
            } else if (isDownloadsDocument(uri)) {
                // DownloadsProvider

                DocumentsContract.getDocumentId(uri);

                // Download documents are resolved by querying the URI itself for _data, which
                // yields null when the query returns no row.
                return queryDataColumn(context, uri, null, null);

            } else if (DocumentsContract.isDocumentUri(context, uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");

                String id, type;
                // An ID without a colon is used as both type and id, so it matches a media table
                // only if the whole ID is 'image', 'video' or 'audio'.
                if (split.length > 1) {
                    id = split[1];
                    type = split[0];
                } else {
                    id = split[0];
                    type = split[0];
                }

                // contentUri stays null for any other type; the cursor is then null and an empty
                // path is returned.
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                String path = "";
                // Looks up the row whose _id equals the part after the colon, e.g. 'image:42'
                // queries the Images table for _id 42.
                Cursor cursor = contentUri == null ? null
                        : context.getContentResolver().query(contentUri, new String[]{"_data"}, "_id=?", new String[]{id}, null);
                if (cursor != null) {
                    int index = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(index);
                    }
                    cursor.close();
                }
                return path;

            } else {
                String path = "";
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(index);
                    }
                    cursor.close();
                }
                return path;
            }

        } else {
            // Reached on versions before KitKat or for URIs that are not documents.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);

            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    /**
     * Distinct request codes keep camera, gallery and address-search results (code 10000) apart in
     * onActivityResult.
     */
    private final int REQUEST_CAMERA = 20001;

    private final int REQUEST_GALLERY = 30001;

    /**
     * Without CAMERA permission this call only requests it, using the same request code, and does
     * not start the camera. With permission, it names a file in the external storage root, keeps
     * its URI in imageUri and asks the camera to write the photo there.
     */
    private void launchCamera(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale
                    (this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ActivityCompat.requestPermissions
                    (this, new String[]{Manifest.permission.CAMERA}, requestCode);
        } else {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The current time makes the name unique per capture, e.g. 1500000000000 gives
            // 'tmp_1500000000000.png'.
            String fileName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".png";
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(captureIntent, requestCode);
        }
    }

    // Appends a red " *" to the label to mark a required field
    private void markRequired(TextView target) {
        // The old length is read before appending, so the colour span covers exactly the two new
        // characters: for a label 'ID' (length 2), indices 2 to 4 of 'ID *' are coloured.
        int length = target.getText().length();
        com.text.span.SpanBuilder.from(target, target.getText() + " *")
                .color(android.R.color.holo_red_dark, length, length + 2)
                .apply();
    }

    /**
     * Providers are told apart by URI authority; getPathFromUri uses this check and the next one
     * to pick a branch.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Returns the _data column of the first row, or null when the query gives no cursor or no
     * rows. The finally block closes the cursor on every path, including the early return from
     * inside the try. getColumnIndexOrThrow throws if the provider has no such column.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String columnName = MediaStore.Images.Media.DATA;
        final String[] projection = {columnName};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(columnName);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        // imageUri is restored before initViews and before any pending camera result is delivered,
        // so that result can still find the photo after recreation.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Must run after setContentView, because every findViewById resolves against activity_join.
     * Only buttons, the checkbox and the home layout get listeners; text fields are read directly
     * when register is pressed.
     */
    public void initViews() {

        idLabel = (TextView) findViewById(R.id.ag_id_tv);
        pwLabel = (TextView) findViewById(R.id.ag_pw_tv);
        pwConfirmLabel = (TextView) findViewById(R.id.ag_pw_cf_tv);
        addrLabel = (TextView) findViewById(R.id.ag_addr_tv);
        ceoNameLabel = (TextView) findViewById(R.id.ag_ceo_nm_tv);
        emailLabel = (TextView) findViewById(R.id.ag_email_tv);
        regNumLabel = (TextView) findViewById(R.id.ag_com_regnum_tv);
        homeLayout = (LinearLayout) findViewById(R.id.home_ll);

        markRequired(idLabel);
        markRequired(pwLabel);
        markRequired(pwConfirmLabel);
        markRequired(addrLabel);
        markRequired(ceoNameLabel);
        markRequired(emailLabel);
        markRequired(regNumLabel);

        userId = (EditText) findViewById(R.id.ag_id);
        duplicateButton = (Button) findViewById(R.id.ag_dupl_bt);
        password = (EditText) findViewById(R.id.ag_pw);
        pwConfirm = (EditText) findViewById(R.id.ag_pw_cf);
        companyName = (EditText) findViewById(R.id.ag_com_nm);
        zipcode = (TextView) findViewById(R.id.ag_zipcode);
        addressButton = (FButton) findViewById(R.id.ag_addr_bt);
        address = (TextView) findViewById(R.id.ag_addr);
        addressDetail = (EditText) findViewById(R.id.ag_addr_etc);
        ceoName = (EditText) findViewById(R.id.ag_ceo_nm);
        email1 = (EditText) findViewById(R.id.ag_email_1);
        email2 = (EditText) findViewById(R.id.ag_email_2);
        emailButton = (Button) findViewById(R.id.ag_email_bt);
        regNum1 = (EditText) findViewById(R.id.ag_com_regnum_1);
        regNum2 = (EditText) findViewById(R.id.ag_com_regnum_2);
        regNum3 = (EditText) findViewById(R.id.ag_com_regnum_3);
        businessDocName = (TextView) findViewById(R.id.customer_add_busi_doc_name);
        businessDocButton = (FButton) findViewById(R.id.customer_add_busi_doc_button);
        phoneButton1 = (Button) findViewById(R.id.ag_telnum_1);
        phone2 = (EditText) findViewById(R.id.ag_telnum_2);
        phone3 = (EditText) findViewById(R.id.ag_telnum_3);
        sameCheckBox = (CheckBox) findViewById(R.id.sameCheck);
        mngName = (EditText) findViewById(R.id.ag_mng_nm);
        mngEmail1 = (EditText) findViewById(R.id.ag_mng_email_1);
        mngEmail2 = (EditText) findViewById(R.id.ag_mng_email_2);
        mngEmailButton = (Button) findViewById(R.id.ag_mng_email_bt);
        mngTelButton1 = (Button) findViewById(R.id.ag_mng_telnum_1);
        mngTelnum2 = (EditText) findViewById(R.id.ag_mng_telnum_2);
        mngTelnum3 = (EditText) findViewById(R.id.ag_mng_telnum_3);
        registerButton = (FButton) findViewById(R.id.bt_reg);

        duplicateButton.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        businessDocButton.setOnClickListener(this);
        phoneButton1.setOnClickListener(this);

        sameCheckBox.setOnCheckedChangeListener(this);

        mngEmailButton.setOnClickListener(this);
        mngTelButton1.setOnClickListener(this);

        homeLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String name = null;
        switch (requestCode){
            // The address result is one string 'zipcode,address'. The part before the first comma
            // goes to zipcode and everything after it goes to address, so commas inside the
            // address survive, e.g. '12345,A, B' sets '12345' and 'A, B'.
            case 10000: {
                if (resultCode == RESULT_OK) {

                    String tmp = data.getExtras().getString("data");

                    try {
                        String[] addrArr = tmp.split(",");
                        zipcode.setText(addrArr[0]);

                        String addr = tmp.substring(tmp.indexOf(",") + 1, tmp.length());
                        address.setText(addr);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case REQUEST_GALLERY: {
                if(resultCode != RESULT_OK)
                    break;
                else
                {
                    // The resolved path may be null or empty; doInBackground then skips the file
                    // part because it checks for both.
                    name = getPathFromUri(this, data.getData());
                    businessDocName.setText(name);
                    imagePath = name;
                }
                break;
            }
            case REQUEST_CAMERA: {
                if(resultCode != RESULT_OK)
                    break;
                else
                {
                    // imageUri is normally the file given to the camera; only if it is null is the
                    // URI returned in the intent used. Only the path component is stored as
                    // imagePath.
                    if(imageUri == null)
                    {
                        imageUri = data.getData();
                    }

                    name = imageUri.getPath();
                    businessDocName.setText(name);
                    imagePath = name;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking copies the CEO name, phone and email into the manager fields. Unchecking clears
        // them, so the register step falls back to the CEO values again.
        if (isChecked) {
            mngName.setText(ceoName.getText().toString());
            mngTelButton1.setText(phoneButton1.getText().toString());
            mngTelnum2.setText(phone2.getText().toString());
            mngTelnum3.setText(phone3.getText().toString());

            mngEmail1.setText(email1.getText().toString());
            mngEmail2.setText(email2.getText().toString());
        } else {
            mngName.setText("");
            mngTelButton1.setText("");
            mngTelnum2.setText("");
            mngTelnum3.setText("");
            mngEmail1.setText("");
            mngEmail2.setText("");
        }

    }

    @Override
    public void onClick(View v) {

        Intent intent;
        AlertDialog.Builder dialog;
        JoinTask task = null;

        switch (v.getId()) {
            case R.id.bt_reg:
                // Checks run in order and stop at the first failure with a toast. The first check
                // also fails if the ID was edited after checking, because checkedId holds the
                // value that was checked. duplicateState is 0 before any check, 1 when the ID was
                // taken and 2 when it was free.
                if (duplicateState == 0 || !userId.getText().toString().equals(checkedId))
                    Toast.makeText
                            (getApplicationContext(), "ID 중복검색을 해주세요", Toast.LENGTH_SHORT).show();
                else if (duplicateState == 1)
                    Toast.makeText(getApplicationContext(), "동일한 ID가 존재합니다.", Toast.LENGTH_SHORT).show();
                else if (userId.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "ID를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                else if (password.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "패스워드를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                else if (!password.getText().toString().trim().equals(pwConfirm.getText().toString().trim()))
                    Toast.makeText(getApplicationContext(), "패스워드가 서로 다릅니다.", Toast.LENGTH_SHORT).show();
                else if (companyName.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "상호명을 입력해주세요.", Toast.LENGTH_SHORT).show();
                else if (address.getText().toString().trim().equals("") || zipcode.getText().toString().trim().equals("") || addressDetail.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "주소를 입력해주세요.", Toast.LENGTH_SHORT).show();
                else if (ceoName.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "대표자명을 입력해주세요.", Toast.LENGTH_SHORT).show();
                else if (email1.getText().toString().trim().equals("") || email2.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "대표자 이메일을 입력해주세요.", Toast.LENGTH_SHORT).show();
                else if (regNum1.getText().toString().trim().equals("") ||
                        regNum2.getText().toString().trim().equals("") || regNum3.getText().toString().trim().equals(""))
                    Toast.makeText(getApplicationContext(), "사업자 등록번호을 입력해주세요.", Toast.LENGTH_SHORT).show();
                else
                {
                    // Values are sent as typed; the trimming above is used only for the emptiness
                    // checks. The email is joined as local@domain and the registration number as
                    // three parts joined by '-'.
                    HashMap<String, String> reqParams = new HashMap<>();
                    reqParams.put("ag_id", userId.getText().toString());
                    reqParams.put("ag_pw", password.getText().toString());
                    reqParams.put("ag_com_nm", companyName.getText().toString());
                    reqParams.put("ag_addr", address.getText().toString());
                    reqParams.put("ag_addr_etc", addressDetail.getText().toString());
                    reqParams.put("ag_zipcode", zipcode.getText().toString());
                    reqParams.put("ag_ceo_nm", ceoName.getText().toString());
                    reqParams.put("ag_email", email1.getText().toString() + "@" + email2.getText().toString());
                    reqParams.put("ag_com_regnum",
                            regNum1.getText().toString() + "-" + regNum2.getText().toString() + "-" + regNum3.getText().toString());

                    // The phone is not validated; e.g. '02', '1234' and '5678' give
                    // '02-1234-5678', and blank parts leave empty segments between the dashes.
                    reqParams.put("ag_telnum", phoneButton1.getText().toString() + "-"
                            + phone2.getText().toString() + "-" + phone3.getText().toString());

                    // Each manager value falls back to the CEO value when one key field is blank:
                    // mngName for the name, mngTelnum2 for the phone and mngEmail1 for the email.
                    // So a blank mngTelnum2 sends the main phone even when mngTelnum3 has digits.
                    if (mngName.getText().toString().trim().equals("")) {
                        reqParams.put("ag_mng_nm", ceoName.getText().toString());
                    } else
                        reqParams.put("ag_mng_nm", mngName.getText().toString());

                    // 담당자 전화번호 값 셋
                    if (mngTelnum2.getText().toString().trim().equals("")) {
                        reqParams.put
                                ("ag_mng_telnum", phoneButton1.getText().toString() + "-"
                                        + phone2.getText().toString() + "-" + phone3.getText().toString());
                    } else
                        reqParams.put
                                ("ag_mng_telnum", mngTelButton1.getText().toString() + "-"
                                        + mngTelnum2.getText().toString() + "-" + mngTelnum3.getText().toString());

                    if (mngEmail1.getText().toString().trim().equals("")) {
                        reqParams.put("ag_mng_email", email1.getText().toString() + "@" + email2.getText().toString());
                    } else
                        reqParams.put("ag_mng_email", mngEmail1.getText().toString() + "@" + mngEmail2.getText().toString());

                    reqParams.put("ag_regid", FirebaseInstanceId.getInstance().d());

                    task = new JoinTask(1, reqParams);
                }

                // task stays null when any check failed, so nothing is sent.
                if(task != null)
                    task.execute();

                break;
            // 우편번호 검색
            case R.id.ag_addr_bt:
                // Request code 10000 routes the result to the address-parsing case of
                // onActivityResult; overridePendingTransition(0, 0) turns off the transition
                // animation.
                intent = new Intent(this, AddressActivity.class);
                startActivityForResult(intent, 10000);
                overridePendingTransition(0, 0);
                break;
            case R.id.ag_dupl_bt:
                // The ID is sent under cus_id without trimming, and type 0 later copies this same
                // value into checkedId, so the register step compares against exactly what was
                // checked.
                HashMap<String, String> reqParam = new HashMap<>();
                reqParam.put("cus_id", userId.getText().toString());

                task = new JoinTask(0, reqParam);
                task.execute();

                break;
            case R.id.ag_email_bt:
                dialog = new AlertDialog.Builder(this);
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        /*
                         *  which 는 선택한 index 값입니다.
                         */
                        if (which == 0)
                            email2.setText("");
                        else {
                            // No item is preselected (-1). Index 0 clears the domain, the last
                            // index clears it and makes the field focusable for typing, and any
                            // other index copies the domain.
                            if (which == emailDomains.length - 1) {
                                email2.setText("");
                                email2.setFocusable(true);
                            } else
                                email2.setText(emailDomains[which]);
                        }
                    }
                };

                dialog.setSingleChoiceItems(emailDomains, -1, dialogListener);
                dialog.show();

                break;

            // 사업자등록증 사진첨부
            case R.id.customer_add_busi_doc_button:
                // Item 0 starts the camera flow and item 1 opens an image picker; both results
                // come back to onActivityResult under their own request codes.
                final CharSequence[] items = {"카메라", "갤러리"};
                dialog = new AlertDialog.Builder(this);
                dialog.setTitle("선택해주세요.");
                dialog.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0)
                            launchCamera(REQUEST_CAMERA);
                        else {
                            Uri imageUri = Uri.parse("content://media/external/images/media");
                            Intent intent = new Intent(Intent.ACTION_VIEW, imageUri);
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(intent, REQUEST_GALLERY);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                break;


            case R.id.ag_telnum_1:
                dialog = new AlertDialog.Builder(this);
                dialogListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        phoneButton1.setText(areaCodes[which]);
                    }
                };

                // Index 0 is preselected; the tapped area code becomes the button text, which is
                // the first phone segment.
                dialog.setSingleChoiceItems(areaCodes, 0, dialogListener);
                dialog.show();

                break;

            case R.id.ag_mng_email_bt:
                dialog = new AlertDialog.Builder(this);
                dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        /*
                         *  which 는 선택한 index 값입니다.
                         */
                        if (which == 0 || which == emailDomains.length - 1)
                            mngEmail2.setText("");
                        else
                            mngEmail2.setText(emailDomains[which]);
                    }
                };

                dialog.setSingleChoiceItems(emailDomains, -1, dialogListener);
                dialog.show();

                break;

            case R.id.ag_mng_telnum_1:
                dialog = new AlertDialog.Builder(this);
                dialogListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mngTelButton1.setText(areaCodes[which]);
                    }
                };

                dialog.setSingleChoiceItems(areaCodes, 0, dialogListener);
                dialog.show();

                break;
            // As the last case, this needs no break.
            case R.id.home_ll:
                finish();
        }
    }

    /**
     * Set only in JoinTask.onPostExecute. checkedId is null until the first check reply parses,
     * and the equals test in the register step is false while it is null.
     */
    private int duplicateState = 0;
    private String checkedId;
    /**
     * Set by the gallery or camera result; while null or empty, the upload carries no file part.
     */
    private String imagePath;
    /**
     * requestType 0 checks an ID with a plain request, and 1 submits the registration as
     * multipart. onPreExecute shows a progress dialog the user cannot cancel, doInBackground
     * stores the raw reply in response, and onPostExecute parses it on the UI thread and updates
     * the activity's fields.
     */
    private class JoinTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog progressDialog;
        private HashMap<String, String> params = new HashMap<>();
        private String url = null;
        private String response;

        int  requestType = 0;

        JoinTask(int requestType, HashMap<String, String> params)
        {
            this.requestType = requestType;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(JoinActivity.this);
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (requestType == 0) {
                response = new HttpClient().request(url, 2, this.params);
            } else {

                try {

                    MultipartRequest multipartRequest = new MultipartRequest(url, "UTF-8");
                    // Every params entry becomes a form field; the file is added under ag_reg_img
                    // only when imagePath is non-empty.
                    for( String key : this.params.keySet() )
                    {
                        multipartRequest.addFormField(key, this.params.get(key));
                    }

                    if(imagePath != null && !imagePath.equals("")) {
                        File image = new File(imagePath);
                        multipartRequest.addFilePart("ag_reg_img", image);
                    }

                    // If anything here throws, response stays null. Parsing in onPostExecute then
                    // fails, and a failure message is shown.
                    response = multipartRequest.finish();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed before parsing, so the dialog closes even when parsing throws.
            progressDialog.dismiss();

            try {
                if (requestType == 0) {
                    // If the reply cannot be parsed, the catch below shows the failure toast and
                    // duplicateState keeps its old value.
                    JSONObject result = new JSONObject(response);
                    checkedId = this.params.get("cus_id");

                    // Here result 0 means the ID is free and any other value means it is taken.
                    if (result.getInt("result") == 0) {
                        Toast.makeText
                                (getApplicationContext(), "해당 ID는 사용가능합니다.", Toast.LENGTH_SHORT).show();
                        duplicateState = 2;
                    } else {
                        Toast.makeText
                                (getApplicationContext(), "동일한 ID가 존재합니다.", Toast.LENGTH_SHORT).show();
                        duplicateState = 1;
                    }
                } else if(requestType == 1) {
                    JSONObject result = new JSONObject(response);
                    // For registration, 0 shows the server's message after the prompt and 1 closes
                    // the screen; other values show nothing and leave the form open.
                    if(result.getInt("result") == 0)
                    {
                        Toast.makeText
                                (JoinActivity.this, "입력하신 정보를 다시 확인해주세요." + result.getString("message"), Toast.LENGTH_SHORT).show();
                    }else if(result.getInt("result") == 1)
                    {
                        Toast.makeText(JoinActivity.this, "등록이 완료되었습니다.\n관리자의 승인을 기다려주세요.", Toast.LENGTH_SHORT).show();
                        finish();
                        overridePendingTransition(0,0);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(JoinActivity.this, "요청을 처리하지 못했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
