/*
 * Shows an invited member's details, received as JSON in the "mv" extra, and lets the user edit
 * name, email and phone and pick a photo from the camera or gallery before saving to the server.
 * onCreate fills the form and may download the current photo. onClick handles the save button and
 * the three chooser dialogs, while onActivityResult records the chosen image in photoPath and its
 * label. Saving builds a parameter map from the form, the UserSession singleton and the stored
 * login JSON, then hands it to MemberSaveTask, which sends it in the background and, on success,
 * restarts the app at IntroActivity.
 */
package com.synovel.aio;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.common.FilePathResolver;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.MultipartRequest;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.UserSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 초대 회원 정보 등록
 */
public class InviteRegActivity extends AppCompatActivity implements View.OnClickListener {

	private TextView companyNameView, positionView, rankView, imageDocView;
	private EditText nameEdit;
	private EditText emailIdEdit, emailDomainEdit, phoneMiddleEdit,
			phoneLastEdit;
	private ImageView photoImageView;
	private Button imageButton, emailSelButton, phonePrefixButton, saveButton;
	/**
	 * Index 0 is a placeholder and the last entry stands for typing the domain by hand; the email
	 * dialog relies on both positions.
	 */
	private String[] emailDomains = { "선택", "naver.com", "gmail.com",
			"nate.com", "hanmail.net", "daum.net", "yahoo.co.kr", "paran.com",
			"empas.com", "직접입력" };
	private String[] phonePrefixes = { "010", "011", "016", "017", "018", "019" };
	private String[] photoOptions = { "직접촬영", "앨범" };
	/**
	 * Read from the mv JSON in onCreate and sent back unchanged on save, mallDomain as both mem_do
	 * and mall_domain.
	 */
	private String mallDomain, memIdx;
	/**
	 * Request codes tell onActivityResult which chooser returned; openCamera also uses the camera
	 * code as its permission request code.
	 */
	private final int cameraRequestCode = 10001;
	private final int galleryRequestCode = 10002;
	/**
	 * Path of the newly chosen image; empty means no new photo, and the save request then carries
	 * no file.
	 */
	private String photoPath = "";
	/**
	 * Output URI the camera writes to; it is kept in onSaveInstanceState so it survives if the
	 * activity is recreated while the camera app is in front.
	 */
	private Uri photoUri;
	/**
	 * Select which endpoint MemberSaveTask calls and how its result code is read.
	 */
	private final int checkIdMode = 0;
	private final int modifyMode = 1;
	/**
	 * Stays 0 until an ID check finishes, then 1 if the server reports the ID free or 2 if it is
	 * taken.
	 */
	private int idCheckState = 0;

	/**
	 * Returns the part at index after splitting by the regex, or an empty string when there are
	 * fewer parts; for example "010-1234" split on "-" gives "" for index 2.
	 */
	private static String splitPart(String value, String regex, int index) {
		String[] parts = value.split(regex);
		return index < parts.length ? parts[index] : "";
	}

	private void openCamera(int requestCode) {

		// 퍼미션 획득 요청
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		// Without camera permission it only asks for it and returns, so capture starts only on a
		// later call made once permission is granted.
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			ActivityCompat.requestPermissions(
					this,
					new String[] { Manifest.permission.CAMERA },
					requestCode);
			return;

		} else {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// The camera writes to a uniquely named tmp_<millis>.png in external storage through
			// EXTRA_OUTPUT, and onActivityResult reads the path back from photoUri.
			File path = Environment.getExternalStorageDirectory();
			String fileName = "tmp_" + String.valueOf(System.currentTimeMillis())
					+ ".png";
			
			photoUri = Uri.fromFile(new File(path, fileName));

			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, requestCode);
		}
	}

	/* 촬영 또는 앨범에서 선택한 이미지 경로 반영 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This local shadows the field, which is updated only after a successful result, so a
		// cancelled or unknown result keeps the previous choice.
		String photoPath = "";

		switch (requestCode) {

		case cameraRequestCode:
			if (resultCode == RESULT_OK) {
				// If photoUri was lost, it falls back to the URI carried in the result intent.
				if(photoUri == null){
	                photoUri = data.getData();
	            }
				photoPath = photoUri.getPath();
			} else {
				return;
			}
			break;

		case galleryRequestCode:
			if (resultCode == RESULT_OK) {
				// Gallery results arrive as a content URI, which FilePathResolver turns into a
				// file path usable for upload.
				photoPath = FilePathResolver.getFilePath(data.getData(), this);
			} else {
				return;
			}
			break;

		default:
			return;
		}

		imageDocView.setText(photoPath);
		this.photoPath = photoPath;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBt:
			// Collects the form into request parameters; mem_do and mall_domain carry the same
			// value.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mem_id", UserSession.getInstance().getMemId());
			params.put("mem_do", mallDomain);
			params.put("mall_domain", mallDomain);
			params.put("mem_idx", memIdx);
			params.put("m_mem_idx", UserSession.getInstance().getMemIdx());

			PrefsStore shObj = new PrefsStore(this);
			// The password comes from the stored login JSON; if that value is empty or not valid
			// JSON, the exception is logged and mem_pw is left out.
			try {
				JSONObject jo = new JSONObject(shObj.getValue("login_l"));
				params.put("mem_pw", jo.getString("m_mem_pw"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			params.put("mem_nm", nameEdit.getText().toString().trim());
			// Email and phone are rebuilt in the same "@" and "-" formats that onCreate splits
			// them from, so 010, 1234 and 5678 become 010-1234-5678.
			params.put("mem_email", emailIdEdit.getText().toString() + "@" + emailDomainEdit.getText().toString());
			params.put("mem_telnum", phonePrefixButton.getText().toString() + "-"
					+ phoneMiddleEdit.getText().toString() + "-"
					+ phoneLastEdit.getText().toString());

			(new MemberSaveTask(modifyMode, this, params)).execute();
			break;
		case R.id.mem_img:
			// Choice 0 launches the camera and any other choice opens an image picker; the dialog
			// closes after either.
			AlertDialog.Builder photoOptionsDialog = new AlertDialog.Builder(this)
					.setSingleChoiceItems(new String[] { "카메라", "앨범" }, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										openCamera(cameraRequestCode);
									} else {
										Uri imageUri = Uri.parse("content://media/external/images/media");
										Intent photoPickerIntent = new Intent(
												Intent.ACTION_VIEW, imageUri);
										photoPickerIntent
												.setAction(Intent.ACTION_GET_CONTENT);
										photoPickerIntent
												.setType("image/*");
										startActivityForResult(
												photoPickerIntent,
												galleryRequestCode);
									}
									dialog.dismiss();
								}
							});
			photoOptionsDialog.show();
			break;
		case R.id.mem_email_sel:
			AlertDialog.Builder emailSelDialog = new AlertDialog.Builder(this);
			// -1 means no item is preselected. "선택" and "직접입력" leave the domain field empty.
			emailSelDialog.setSingleChoiceItems(emailDomains, -1,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0 || which == emailDomains.length - 1)
								emailDomainEdit.setText("");
							else
								emailDomainEdit.setText(emailDomains[which]);
							// The button label always shows the chosen entry, including the
							// placeholder and the manual-entry item.
							emailSelButton.setText(emailDomains[which]);
						}
					});
			emailSelDialog.show();
			break;
		case R.id.mem_telnum1:
			AlertDialog.Builder phonePrefixDialog = new AlertDialog.Builder(this);
			// Item 0 is preselected; the chosen prefix becomes the button text, which is what save
			// reads.
			phonePrefixDialog.setSingleChoiceItems(phonePrefixes, 0,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							phonePrefixButton.setText(phonePrefixes[which]);
						}
					});
			phonePrefixDialog.show();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_reg);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		// Lifting the StrictMode thread limits lets the photo download below run on the main
		// thread during onCreate.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		companyNameView = (TextView) findViewById(R.id.com_nm);
		nameEdit = (EditText) findViewById(R.id.mem_nm);
		imageButton = (Button) findViewById(R.id.mem_img);
		positionView = (TextView) findViewById(R.id.ji_dp_sel);
		rankView = (TextView) findViewById(R.id.rank_sel);
		emailIdEdit = (EditText) findViewById(R.id.mem_email1);
		emailDomainEdit = (EditText) findViewById(R.id.mem_email2);
		emailSelButton = (Button) findViewById(R.id.mem_email_sel);
		phonePrefixButton = (Button) findViewById(R.id.mem_telnum1);
		phoneMiddleEdit = (EditText) findViewById(R.id.mem_telnum2);
		phoneLastEdit = (EditText) findViewById(R.id.mem_telnum3);
		imageDocView = (TextView) findViewById(R.id.mem_img_doc);
		photoImageView = (ImageView) findViewById(R.id.mem_img_iv);
		saveButton = (Button) findViewById(R.id.saveBt);

		emailSelButton.setOnClickListener(this);
		phonePrefixButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// If the mv extra or any required key is missing, the JSONException stops filling the form
		// at that point and is only logged.
		try {
			JSONObject memInfo = new JSONObject(getIntent()
					.getStringExtra("mv"));
			companyNameView.setText(memInfo.getString("com_nm"));
			nameEdit.setText(memInfo.getString("mem_nm"));
			positionView.setText(memInfo.getString("ji_nm") + " / "
					+ memInfo.getString("dp_nm"));
			// rank_idx values 0, 1 and 2 map to the three role labels; any other value leaves the
			// layout's text.
			if (memInfo.getString("rank_idx").equals("0")) {
				rankView.setText("전체 관리자");
			} else if (memInfo.getString("rank_idx").equals("1")) {
				rankView.setText("지점/부서 관리자");
			} else if (memInfo.getString("rank_idx").equals("2")) {
				rankView.setText("직원");
			}

			// mem_email is split on "@" and mem_telnum on "-". Parts that are missing are left
			// empty.
			emailIdEdit.setText(splitPart(memInfo.getString("mem_email"), "\\@", 0));
			emailDomainEdit.setText(splitPart(memInfo.getString("mem_email"), "\\@", 1));
			phonePrefixButton.setText(splitPart(memInfo.getString("mem_telnum"),
					"\\-", 0));
			phoneMiddleEdit.setText(splitPart(memInfo.getString("mem_telnum"),
					"\\-", 1));
			phoneLastEdit.setText(splitPart(memInfo.getString("mem_telnum"), "\\-", 2));
			mallDomain = memInfo.getString("mall_domain");
			memIdx = memInfo.getString("mem_idx");

			// When a photo exists, the image view replaces the upload button and path label; a
			// failed download restores them.
			if (memInfo.has("mem_img")
					&& !memInfo.getString("mem_img").equals("null")
					&& !memInfo.getString("mem_img").equals("")) {
				photoImageView.setVisibility(View.VISIBLE);
				imageButton.setVisibility(View.GONE);
				imageDocView.setVisibility(View.GONE);

				try {
					// URLEncoder encodes spaces as "+", so they are swapped for %20 in the path;
					// for example "my photo.png" becomes "my%20photo.png".
					String path = UrlBuilder.aioUrl("/data/"
							+ memInfo.getString("mem_do") + "/"
							+ memInfo.getString("mem_img_yy") + "/"
							+ memInfo.getString("mem_img_mm"))
							+ "/"
							+ URLEncoder.encode(
									memInfo.getString("mem_img"), "UTF-8")
									.replaceAll("\\+", "%20");

					InputStream in = new URL(path).openStream();
					Bitmap image;
					// The stream is closed even if decoding throws.
					try {
						image = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					photoImageView.setImageBitmap(image);
				} catch (Exception ex) {
					photoImageView.setVisibility(View.GONE);
					imageButton.setVisibility(View.VISIBLE);
					imageDocView.setVisibility(View.VISIBLE);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs one server request off the main thread: onPreExecute shows a progress dialog,
	 * doInBackground stores the raw reply in response, and onPostExecute dismisses the dialog and
	 * acts on the JSON result code.
	 */
	private class MemberSaveTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		private String response;
		private HashMap<String, String> params = new HashMap<String, String>();
		private String url = "";
		private int mode = 0;
		private Context context;

		public MemberSaveTask(int mode, Context context,
				HashMap<String, String> params) {
			this.mode = mode;
			this.context = context;
			this.params = params;

			// The mode picks the endpoint once, at construction; an unknown mode leaves url empty.
			switch (this.mode) {
			case checkIdMode:
				url = UrlBuilder.aioUrl("/m/mem/mem_id_dupl.work");
				break;
			case modifyMode:
				url = UrlBuilder.aioUrl("/m/mem/memModifyDo.work");
				break;
			}
		}

		protected Void doInBackground(Void... params) {
			// checkIdMode posts the map through HttpClient, while modifyMode sends a multipart
			// request that can carry the photo.
			switch (this.mode) {
			case checkIdMode:
				HttpClient client = new HttpClient();
				this.response = client.post(url, 2,
						this.params);
				break;
			case modifyMode:
				try {
					MultipartRequest multipart = new MultipartRequest(url,
							"UTF-8");
					// Every parameter becomes a form field, and a file is attached only when
					// photoPath is non-empty; photoPath is read when the task runs, not when it
					// was created.
					for (String key : this.params.keySet()) {
						multipart.addField(key, this.params.get(key));
					}
					if(!photoPath.equals("")){
						multipart.addFile("mem_img_file", new File(photoPath));
					}
					this.response = multipart.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, so it closes even when the reply is
			// unusable.
			progressDialog.dismiss();
			try {
				// A null response becomes an empty string, which fails to parse; the exception is
				// logged and no message is shown.
				JSONObject responseJson = new JSONObject(this.response == null ? "" : this.response);

				switch (this.mode) {
				case checkIdMode:
					Toast toast;
					// Result "0" means the ID is free; any other value is treated as taken.
					if (responseJson.getString("result").equals("0")) {
						idCheckState = 1;
						toast = Toast.makeText(getApplicationContext(),
								"등록 가능한 ID 입니다.", Toast.LENGTH_SHORT);
					} else {
						idCheckState = 2;
						toast = Toast.makeText(getApplicationContext(),
								"동일한 ID가 존재합니다.", Toast.LENGTH_SHORT);
					}
					toast.show();
					break;
				case modifyMode:
					// In modify mode, "2" means a duplicate ID, "1" success, and anything else a
					// failed save.
					if (responseJson.getString("result").equals("2")) {
						toast = Toast.makeText(getApplicationContext(),
								"동일한 ID가 존재합니다.", Toast.LENGTH_SHORT);
						toast.show();
					} else if (responseJson.getString("result").equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								"정상적으로 등록되었습니다.\n등록하신 아이디로 재로그인을 해주세요.",
								Toast.LENGTH_SHORT).show();

                        // These flags clear the current task, so the app restarts at IntroActivity
                        // and the user can log in again with the new ID.
                        Intent intent = new Intent(InviteRegActivity.this, IntroActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

						finish();

					} else {
						Toast.makeText(getApplicationContext(), "등록이 실패했습니다.",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(this.context);
			this.progressDialog.setMessage("잠시만 기다려주세요");
			this.progressDialog.show();
		}
	}
}
