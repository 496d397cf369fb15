/*
 * Collects sign-up details for a new member, checks the chosen ID against the server, and submits
 * the request with an optional profile photo. onClick validates the form and starts
 * JoinRequestTask in one of two modes: an ID duplicate check sent through HttpClient, or the
 * sign-up insert sent as a multipart form through MultipartRequest. The check's outcome is kept in
 * dupStatus and checkedId, and saving is refused until the ID in the field equals the one last
 * reported free. The company comes back from ComSearchActivity and the photo path from the camera
 * or gallery, both through onActivityResult, which fills comIdx, memDo and imagePath for the later
 * insert.
 */
package com.synovel.aio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.common.FilePathResolver;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MultipartRequest;
import com.synovel.aio.common.UrlBuilder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for every button wired in onCreate, and onClick dispatches on
 * the view id.
 */
public class JoinWorkActivity extends Activity implements View.OnClickListener {

    // 회원가입 요청시
    private class JoinRequestTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private ProgressDialog progressDialog;
        private String response;

        /**
         * The constructor replaces this map with the caller's map, so the empty default is never
         * used for a request.
         */
        private HashMap<String, String> params = new HashMap<>();
        private String url = "";
        /**
         * Chooses both the endpoint and how the response is read; modeDuplicate and modeInsert are
         * final fields with constant initializers, which lets them serve as case labels here.
         */
        private int mode = 0;

        /**
         * For either known mode, resolves the endpoint path and turns it into a full URL through
         * UrlBuilder.aioUrl. For any other mode it returns early, so url stays empty and
         * doInBackground skips the request.
         */
        public JoinRequestTask(int mode, Context context, HashMap<String, String> params) {
            this.mode = mode;
            this.context = context;
            this.params = params;

            String _url = "";
            switch (this.mode) {
                case modeDuplicate: _url = "/m/mem/mem_id_dupl.work"; break;
                case modeInsert: _url = "/m/mem/memRequestInsert.work"; break;
                default: return;
            }

            url = UrlBuilder.aioUrl(_url);
        }

        /**
         * Runs on the UI thread before the background work, and the dialog it shows is dismissed
         * in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 프로그레스 다이얼로그
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("잠시만 기다려주세요");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread. If the request produces no response, this.response stays
            // null, and onPostExecute reports that as a failed request.
            switch(mode) {
                case modeDuplicate: {
                    HttpClient httpClient = new HttpClient();
                    this.response = httpClient.request(url, 2, this.params);
                } break;
                case modeInsert: {
                    try{
                        // Every entry of params becomes a form field, and the photo is attached as
                        // mem_img_file.
                        MultipartRequest multipart = new MultipartRequest(url, "UTF-8");

                        // 파라미터 설정
                        for (String key : this.params.keySet()) {
                            multipart.addParameter(key, this.params.get(key));
                        }

                        // file parameter
                        if (!imagePath.equals("")) {
                            File file = new File(imagePath);
                            multipart.addFile("mem_img_file", file);
                        }

                        this.response = multipart.send();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } break;
                default: break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            // Dismissing before any branch closes the dialog on success, on failure and on a parse
            // error alike.
            progressDialog.dismiss();
            // 요청이 실패해 응답이 없는 경우
            if (this.response == null) {
                Toast.makeText(getApplicationContext(), "요청에 실패했습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The body must be JSON with a string "result". A parse failure or a missing key
                // throws JSONException, which is handled below with the same failure toast.
                JSONObject json = new JSONObject(this.response);
                Toast toast;

                switch (this.mode) {
                    case modeDuplicate: {
                        // "0" means the ID is free, so dupStatus becomes 1 and checkedId records
                        // exactly the ID that was sent; editing the field afterwards makes the
                        // save check fail again. Any other value sets dupStatus to 2.
                        if (json.getString("result").equals("0")) {
                            dupStatus = 1;
                            checkedId = this.params.get("mem_id");
                            toast = Toast.makeText(getApplicationContext(), "등록 가능한 ID 입니다.", Toast.LENGTH_SHORT);
                        } else {
                            dupStatus = 2;
                            toast = Toast.makeText(getApplicationContext(), "동일한 ID가 존재합니다.", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    } break;
                    case modeInsert: {
                        // "2" means the ID is taken and "1" means the request was accepted, after
                        // which finish() closes the form. Any other value shows the generic
                        // failure.
                        if(json.getString("result").equals("2")) {
                            toast = Toast.makeText(getApplicationContext(), "동일한 ID가 존재합니다.", Toast.LENGTH_SHORT);
                            toast.show();
                        } else if(json.getString("result").equals("1")) {

                            toast = Toast.makeText(getApplicationContext(), "정상적으로 신청되었습니다.\n관리자 승인이후 로그인이 가능합니다.", Toast.LENGTH_SHORT);
                            toast.show();

                            finish();

                        } else {
                            toast = Toast.makeText(getApplicationContext(), "신청에 실패했습니다.", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    } break;
                    default: break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "요청에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    // 카메라
    private Uri imageUri;
    /**
     * Without camera permission it only requests it, reusing cameraRequestCode as the permission
     * request code, and returns, so the user must tap again after granting. With permission it
     * asks the camera app to write the image to a file on external storage named tmp_ plus the
     * current milliseconds.
     */
    private void openCamera(int cameraRequestCode) {

        if(ContextCompat.checkSelfPermission(JoinWorkActivity.this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.shouldShowRequestPermissionRationale(JoinWorkActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(JoinWorkActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String file = "tmp_"+String.valueOf(System.currentTimeMillis())+".png";
            // Kept in a field and saved in onSaveInstanceState, so the target file is still known
            // if the activity is recreated while the camera is open.
            imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), file));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, cameraRequestCode);
        }

    }

    /**
     * These codes tell camera and gallery results apart in onActivityResult, and request code 1 is
     * used for the company search.
     */
    final private int cameraRequestCode = 10001;
    final private int galleryRequestCode = 10002;
    /**
     * An empty string means no photo, and doInBackground compares against "" to decide whether to
     * attach a file.
     */
    private String imagePath = "";

    /**
     * A company search result is stored and the method returns without touching the photo. A
     * successful camera or gallery result leaves the switch to update imageDocView and imagePath.
     * Cancelled or unknown requests return with nothing changed.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);


        String path;

        switch(reqCode)
        {
            case galleryRequestCode:
                if (resultCode == RESULT_OK) {
                    Uri _img = data.getData();

                    // The gallery returns a content Uri, which FilePathResolver turns into a file
                    // path that doInBackground can open as a File.
                    path = FilePathResolver.getFilePath(_img, JoinWorkActivity.this);
                } else {
                    return;
                }
                break;
            case cameraRequestCode:
                if (resultCode == RESULT_OK) {
                    // data.getData() is used only when no output Uri is held; otherwise the file
                    // named in openCamera is used.
                    if(imageUri==null) {
                        imageUri = data.getData();
                    }
                    // For the file Uri built in openCamera, getPath gives the absolute path of the
                    // image on external storage.
                    path = imageUri.getPath();

                } else {
                    return;
                }
                break;
            case 1:
                // data is null when the search returns nothing, and then the earlier company
                // selection stays as it was.
                if (data!=null) {
                    comNameView.setText(data.getStringExtra("com_nm"));
                    comIdx = data.getStringExtra("com_idx");
                    memDo = data.getStringExtra("mem_do");
                }

                // to avoid execution
                return;
            default:
                return;
        }

        imageDocView.setText(path);
        imagePath = path;
    }


    // 회원가입 입력 폼 화면 구성
    private Button dupCheckButton;
    private Button saveButton;
    private Button imageButton;
    private EditText idField;
    private EditText pwField;
    private EditText pwConfirmField;
    private EditText nameField;
    private Button comSearchButton;
    private TextView comNameView;
    private EditText emailIdField;
    private EditText emailDomainField;
    private Button emailSelButton;
    private EditText telMiddleField;
    private EditText telLastField;
    private Button telPrefixButton;

    private TextView imageDocView;
    private ImageView imageView;

    private String memberIdx;
    /**
     * An empty comIdx means no company has been chosen, and the save button checks for this.
     */
    private String comIdx = "";
    private String memDo = "";

    /**
     * The first and last entries are not domains: picking either clears the domain field so the
     * user types the domain.
     */
    private String[] emailDomains = {"선택", "naver.com", "gmail.com", "nate.com",
                    "hanmail.net", "daum.net", "yahoo.co.kr",
                    "paran.com", "empas.com", "직접입력"};
    private String[] telPrefixes = {"010", "011", "016", "017", "018", "019"};
    private String[] imageSources = {"직접촬영", "앨범"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_work);

        // Restores the camera target so that a result arriving after recreation still finds its
        // file.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        // Replaces the UI thread's StrictMode policy with one that permits all operations on SDK
        // versions above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // 버튼 연결
        comNameView = (TextView)findViewById(R.id.com_nm);
        dupCheckButton = (Button)findViewById(R.id.btn_dupl);
        comSearchButton = (Button)findViewById(R.id.btn_com);


        // id 연결
        idField = (EditText)findViewById(R.id.mem_id);
        pwField = (EditText)findViewById(R.id.mem_pw);
        pwConfirmField = (EditText)findViewById(R.id.mem_pw_confirm);
        nameField = (EditText)findViewById(R.id.mem_nm);
        imageButton = (Button)findViewById(R.id.mem_img);
        emailIdField = (EditText)findViewById(R.id.mem_email1);
        emailDomainField = (EditText)findViewById(R.id.mem_email2);
        emailSelButton = (Button)findViewById(R.id.mem_email_sel);
        telPrefixButton = (Button)findViewById(R.id.mem_telnum1);
        telMiddleField = (EditText)findViewById(R.id.mem_telnum2);
        telLastField = (EditText)findViewById(R.id.mem_telnum3);


        // mem_img
        imageDocView = (TextView)findViewById(R.id.mem_img_doc);
        imageView = (ImageView)findViewById(R.id.mem_img_iv);

        // btn
        saveButton = (Button)findViewById(R.id.saveBt);


        // click listener
        dupCheckButton.setOnClickListener(this);
        emailSelButton.setOnClickListener(this);
        telPrefixButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        comSearchButton.setOnClickListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    // for dup check
    final private int modeDuplicate = 0;
    final private int modeInsert = 1;
    /**
     * 0 means not yet checked, 1 means reported free and 2 means reported taken.
     */
    private int dupStatus = 0;
    private String checkedId = "";

    /**
     * Branches that start work or open a dialog return directly. Validation failures break out of
     * the switch with msg set, and msg is shown as a toast at the end.
     */
    @Override
    public void onClick(View v)
    {
        String msg = "";
        AlertDialog.Builder builder;

        switch (v.getId()) {
            case R.id.btn_dupl:
                // 아이디 입력해주세요
                if(idField.getText().toString().trim().equals("")) {
                    msg = "아이디를 입력해주세요.";
                    break;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("mem_id", idField.getText().toString());

                JoinRequestTask duplCheckTask = new JoinRequestTask(modeDuplicate, this, params);
                duplCheckTask.execute();
                return;
            case R.id.btn_com:
                Intent intent = new Intent(this, ComSearchActivity.class);
                startActivityForResult(intent, 1);
                return;
            case R.id.saveBt:

                HashMap<String, String> paramsSave = new HashMap<>();

                // The order of checks decides which single message appears. For example, with both
                // password and ID empty, only the password message is shown.
                if(pwField.getText().toString().trim().equals("")) {
                    msg = "비밀번호를 입력해주세요.";
                } else if(idField.getText().toString().trim().equals("")) {
                    msg = "아이디를 입력해주세요.";
                } else if(!pwField.getText().toString().equals(pwConfirmField.getText().toString())) {
                    msg = "비밀번호가 서로 틀립니다.";
                } else if(comIdx.equals("")) {
                    msg = "회사를 선택해주세요.";
                } else if (dupStatus == 0 || dupStatus == 2 || !idField.getText().toString().equals(checkedId)) {
                    msg = "아이디 중복조회를 해주세요.";
                } else {
                    // 공통

                    paramsSave.put("mem_id", idField.getText().toString());
                    paramsSave.put("mem_do", memDo);
                    paramsSave.put("mem_idx", memberIdx);
                    paramsSave.put("mem_pw", pwField.getText().toString());
                    paramsSave.put("mem_nm", nameField.getText().toString().trim());
                    paramsSave.put("com_idx", comIdx);


                    // The email is joined as id@domain, so an empty domain field still yields a
                    // value ending in "@".
                    paramsSave.put("mem_email", emailIdField.getText().toString() + "@" + emailDomainField.getText().toString());

                    // Joined with hyphens, for example 010-1234-5678, taking the prefix from the
                    // button's label.
                    paramsSave.put(
                            "mem_telnum",
                            telPrefixButton.getText().toString() + "-"
                                    + telMiddleField.getText().toString() + "-"
                                    + telLastField.getText().toString()
                    );

                    // 요청하기
                    JoinRequestTask authRequestTask = new JoinRequestTask(modeInsert, this, paramsSave);
                    authRequestTask.execute();
                    return;
                }
                break;
            case R.id.mem_email_sel:
                builder = new AlertDialog.Builder(this);
                // Passing -1 shows the list with nothing preselected.
                builder.setSingleChoiceItems(emailDomains, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0 || which == emailDomains.length - 1)
                            emailDomainField.setText("");
                        else
                            emailDomainField.setText(emailDomains[which]);

                        emailSelButton.setText(emailDomains[which]);
                    }
                });
                builder.show();

                return;
            case R.id.mem_telnum1:
                builder = new AlertDialog.Builder(this);
                // The first prefix is shown as preselected, but the button label changes only when
                // an entry is tapped.
                builder.setSingleChoiceItems(telPrefixes, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        telPrefixButton.setText(telPrefixes[which]);
                    }
                });
                builder.show();

                return;
            case R.id.mem_img:
                builder = new AlertDialog.Builder(this)
                    .setSingleChoiceItems(new String[]{"카메라", "앨범"}, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Index 0 opens the camera, and any other index opens the gallery
                            // picker.
                            if (which == 0) {
                                openCamera(cameraRequestCode);
                            } else {
                                Uri _uri = Uri.parse("content://media/external/images/media");
                                Intent images = new Intent(Intent.ACTION_VIEW, _uri);
                                images.setAction(Intent.ACTION_GET_CONTENT);
                                images.setType("image/*");
                                startActivityForResult(images, galleryRequestCode);
                            }

                            dialog.dismiss();
                        }
                    });
                builder.show();

                return;
            default:
                return;
        }

        // Reached only from validation failures in the ID check and save branches, which set msg
        // before breaking.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
