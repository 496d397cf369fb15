/*
 * Shows a paged list of work requests for the session's company, fetched from the server and
 * filtered by member, date range and search text. onResume, and the search button through it,
 * clears the list and loads the page at offset 0. After that, the scroll listener asks
 * loadNextPage for each further page of ten once the last row is on screen. Each page is fetched
 * by WorkRequestLoadTask, whose onPostExecute parses the JSON into RequestItem rows, appends them
 * to the list shared with the adapter, and clears the loading flag. Tapping a row opens a detail
 * screen with the row's fields as extras, and the date button opens a search screen whose result
 * sets the filters for the next load.
 */
package com.synovel.aio.menu.work;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.CompanyRequestAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.work.employee.EmplReqViewActivity;
import com.synovel.aio.menu.work.employee.WantWorkFragment;
import com.synovel.aio.model.RequestItem;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkRequestFragment extends Fragment implements MainHomeActivity.BackPressHandler,
		View.OnClickListener {

	private Callback listener;

	private ListView listView;
	private TextView companyNameView;
	private EditText searchText;
	private Button searchButton;
	private ImageView dateButton;

	private CompanyRequestAdapter adapter;
	/**
	 * Backing list for the adapter, which is built on this same instance, so adds and clears here
	 * appear after notifyDataSetChanged.
	 */
	private List<RequestItem> requests;

	/**
	 * Offset of the last page requested; loadNextPage raises it by ten just before each request,
	 * and onResume sets it back to zero.
	 */
	private int offset = 0;
	/**
	 * Main-thread handler for delayed page loads; onResume removes everything queued on it so a
	 * pending load does not fire after the list is reset.
	 */
	private final Handler pageHandler = new Handler(Looper.getMainLooper());
	private int pageSize = 10;
	/**
	 * Total row count from the server's cnt field in the latest response; the scroll listener
	 * stops paging once the list holds this many rows.
	 */
	private int totalCount = 0;
	/**
	 * Sent as mem_idx; stays empty unless set in onCreateView or by the search screen's result.
	 */
	private String memberIdx = "";
	/**
	 * True from the moment a next page is scheduled until its response is handled, so scrolling at
	 * the bottom does not queue the same page twice.
	 */
	private boolean loading = false;
	/**
	 * Date range sent as st_dt and ed_dt, set only from the search screen's result.
	 */
	private String startDate = "";
	private String endDate = "";

	/**
	 * Opens the detail screen for the tapped row, copying each field of the RequestItem at that
	 * position into the intent under the server's key names. The result comes back with request
	 * code 1, which onActivityResult does not read.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			try {
				Intent intent = new Intent(getActivity(),
										   EmplReqViewActivity.class);
				intent.putExtra("wk_want_idx", requests.get(i).getWkWantIdx());
				intent.putExtra("want_st_dt", requests.get(i).getWantStDt());
				intent.putExtra("want_status", requests.get(i).getWantStatus());
				intent.putExtra("want_bigo", requests.get(i).getWantBigo());
				intent.putExtra("use_yn", requests.get(i).getUseYn());
				intent.putExtra("want_r_bigo", requests.get(i).getWantRBigo());
				intent.putExtra("wk_tm_day1", requests.get(i).getWkTmDay1());
				intent.putExtra("wk_tm_day2", requests.get(i).getWkTmDay2());
				intent.putExtra("wk_tm_day3", requests.get(i).getWkTmDay3());
				intent.putExtra("wk_tm_day4", requests.get(i).getWkTmDay4());
				intent.putExtra("wk_tm_day5", requests.get(i).getWkTmDay5());
				intent.putExtra("wk_tm_day6", requests.get(i).getWkTmDay6());
				intent.putExtra("wk_tm_day0", requests.get(i).getWkTmDay0());
				intent.putExtra("mem_idx", requests.get(i).getMemIdx());
				intent.putExtra("mem_nm", requests.get(i).getMemName());
				intent.putExtra("st_tm1", requests.get(i).getStTm1());
				intent.putExtra("ed_tm1", requests.get(i).getEdTm1());
				intent.putExtra("st_tm2", requests.get(i).getStTm2());
				intent.putExtra("ed_tm2", requests.get(i).getEdTm2());
				intent.putExtra("st_tm3", requests.get(i).getStTm3());
				intent.putExtra("ed_tm3", requests.get(i).getEdTm3());
				intent.putExtra("st_tm4", requests.get(i).getStTm4());
				intent.putExtra("ed_tm4", requests.get(i).getEdTm4());
				intent.putExtra("st_tm5", requests.get(i).getStTm5());
				intent.putExtra("ed_tm5", requests.get(i).getEdTm5());
				intent.putExtra("st_tm6", requests.get(i).getStTm6());
				intent.putExtra("ed_tm6", requests.get(i).getEdTm6());
				intent.putExtra("st_tm0", requests.get(i).getStTm0());
				intent.putExtra("ed_tm0", requests.get(i).getEdTm0());
				startActivityForResult(intent, 1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// totalItemCount is zero before the first page arrives, so an empty list never
			// triggers a next-page load.
			if (totalItemCount > 0) {
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Loads more only when the last row is visible, no load is pending, and fewer rows
				// are shown than the server reported. Example: with 10 rows loaded and cnt 25,
				// reaching row 10 loads offset 10, and at 25 rows the counts match and paging
				// stops.
				if ((lastInScreen == totalItemCount) && (!loading) && (totalCount != totalItemCount)) {
					loadNextPage(totalItemCount);
				}
			}
		}
	};

	/**
	 * Marks a load as pending at once, then builds and runs the request 300 ms later on the main
	 * thread. The offset is raised when the runnable runs, not when it is posted. The parameters
	 * repeat onResume's, with the new offset and the current search text.
	 */
	private void loadNextPage(int total) {
		loading = true;
		Runnable loadRunnable = new Runnable() {
			@Override
			public void run() {
				offset = offset + 10;
				HashMap<String, String> parameters = new HashMap<String, String>();
				parameters.put("com_idx", UserSession.getInstance().getMallIdx());
				parameters.put("rank_idx", UserSession.getInstance().getRankIdx());
				parameters.put("self_mem_idx", UserSession.getInstance().getMemIdx());
				parameters.put("ji_idx", UserSession.getInstance().getJiIdx());
				parameters.put("dp_idx", UserSession.getInstance().getDpIdx());
				parameters.put("limit", "10");
				parameters.put("offset", String.valueOf(offset));
				parameters.put("mem_idx", memberIdx);
				parameters.put("st_dt", startDate);
				parameters.put("ed_dt", endDate);
				parameters.put("sch_value", searchText.getText().toString());
				WorkRequestLoadTask loadTask = new WorkRequestLoadTask(parameters);
				loadTask.execute();
			}
		};

		pageHandler.postDelayed(loadRunnable, 300);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		final View v = inflater.inflate(R.layout.fragment_work_req, viewGroup, false);
		this.listView = (ListView) v.findViewById(R.id.reqListview);
		this.companyNameView = (TextView) v.findViewById(R.id.com_nm);
		this.companyNameView.setText(UserSession.getInstance().getMallName());
		this.searchText = (EditText) v.findViewById(R.id.sear_txt);
		this.searchButton = (Button) v.findViewById(R.id.sear_bt);
		this.dateButton = (ImageView) v.findViewById(R.id.date_dt_btn);
		this.requests = new ArrayList<RequestItem>();
		this.adapter = new CompanyRequestAdapter(getActivity(),
												 this.requests);
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setWillNotCacheDrawing(true);
		this.listView.setDrawingCacheEnabled(false);
		this.listView.setScrollingCacheEnabled(false);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setAdapter(this.adapter);
		this.searchButton.setOnClickListener(this);
		this.dateButton.setOnClickListener(this);

		// A session rank index of "2" limits the list to the user's own member index from the
		// first load; other ranks start with an empty mem_idx.
		if (UserSession.getInstance().getRankIdx().equals("2"))	{
			this.memberIdx = UserSession.getInstance().getMemIdx();
		}

		// Fresh paging state for the new view; onResume, which follows, performs the first load.
		this.loading = false;
		this.offset = 0;
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears rows from an earlier load so the first page is not appended after them, and tells
		// the adapter before the new request starts.
		if (this.requests.size() != 0)	{
			this.requests.clear();
			this.adapter.notifyDataSetChanged();
		}

		// Drops any next-page load still waiting out its 300 ms delay, then resets the flag and
		// offset so paging restarts at zero.
		pageHandler.removeCallbacksAndMessages(null);
		this.loading = false;
		this.offset = 0;

		// First-page request with offset 0, using whatever filters the fields hold now.
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("com_idx", UserSession.getInstance().getMallIdx());
		parameters.put("rank_idx", UserSession.getInstance().getRankIdx());
		parameters.put("ji_idx", UserSession.getInstance().getJiIdx());
		parameters.put("dp_idx", UserSession.getInstance().getDpIdx());
		parameters.put("self_mem_idx", UserSession.getInstance().getMemIdx());
		parameters.put("limit", "10");
		parameters.put("offset", String.valueOf(this.offset));
		parameters.put("mem_idx", this.memberIdx);
		parameters.put("st_dt", this.startDate);
		parameters.put("ed_dt", this.endDate);
		parameters.put("sch_value", searchText.getText().toString());

		WorkRequestLoadTask loadTask = new WorkRequestLoadTask(parameters);
		loadTask.execute();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reads only the search screen's result, request code 30000. A non-empty mem_idx replaces
		// the member filter, and each date replaces the range only when present. Nothing is loaded
		// here; the stored values go out with the next request, such as the one onResume sends.
		if (requestCode == 30000 && data != null) {
			if (!data.getStringExtra("mem_idx").equals("")) {
				this.memberIdx = data.getStringExtra("mem_idx");
			}
			if (data.hasExtra("st_dt")) {
				this.startDate = data.getStringExtra("st_dt").toString();
			}
			if (data.hasExtra("ed_dt")) {
				this.endDate = data.getStringExtra("ed_dt").toString();
			}
		}
	}

	@Override
	public void onAttach(Context activity) {
		// The host must be a MainHomeActivity. This fragment registers itself as its back-press
		// handler, so pressing back calls handleBack.
		super.onAttach(activity);
		((MainHomeActivity) activity).setBackPressHandler(this);
	}


	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Required for onCreateOptionsMenu to run, which adds the plus action from R.menu.add.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The plus action shows a new WantWorkFragment through its own show call on this
			// fragment's manager; the list is not reloaded here.
			case R.id.action_plus:
				android.support.v4.app.FragmentManager ft = getFragmentManager();
				WantWorkFragment newFt = new WantWorkFragment();
				newFt.show(ft, "show");
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}



	@Override
	public void handleBack() {
		// Back replaces whatever is in content_frame with a new EmployeeAttendanceFragment instead
		// of popping a back stack; this transaction is not added to the back stack.
		EmployeeAttendanceFragment attendanceFragment
				= new EmployeeAttendanceFragment();

		android.support.v4.app.FragmentManager ft = getFragmentManager();
		android.support.v4.app.FragmentTransaction ft_trans = ft.beginTransaction();
		ft_trans.replace(R.id.content_frame,
				  attendanceFragment);
		ft_trans.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.sear_bt:
				// Search reuses onResume to clear the list and fetch offset 0 with the text now in
				// the search field.
				onResume();

				break;
			case R.id.date_dt_btn:
				// Opens the search screen with request code 30000, the only code onActivityResult
				// reads.
				startActivityForResult(new Intent(getActivity(), SearchActivity.class), 30000);
				break;
		}
	}

	public interface Callback {
	}

	/**
	 * Fetches one page on a background thread and merges it into the list on the main thread. Each
	 * instance keeps the parameter map it was given, and the failure path reads that map's offset
	 * back.
	 */
	private class WorkRequestLoadTask extends AsyncTask<Void, Void, Void> {
		private String listUrl = UrlBuilder.aioUrl("/m/present/want_list.work");
		private HttpClient httpClient;
		private HashMap<String, String> params = new HashMap<String, String>();
		private ProgressDialog progressDialog;
		private String responseBody;

		WorkRequestLoadTask(HashMap<String, String> params)	{
			this.params = params;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog covers the screen for every page, later scroll pages
			// included.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			httpClient = new HttpClient();
			// Sends the parameters to the list URL with mode 2 and keeps the raw response text;
			// all parsing happens in onPostExecute.
			responseBody = httpClient.request(listUrl, 2, params);
			return null;
		}

		@Override
		protected void onPostExecute(Void s) {
			super.onPostExecute(s);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Row count before this page, so a page that fails partway can be removed without
			// touching earlier pages.
			int sizeBefore = requests.size();
			try {
				JSONObject response = new JSONObject(responseBody);
				JSONArray wantInformation = response.getJSONArray("wList");
				// cnt is the server's total across all pages, the value the scroll listener
				// compares with the row count.
				totalCount = Integer.parseInt(response.get("cnt").toString());

				for (int i = 0; i < wantInformation.length(); i++) {
					// Builds the text listing the requested weekdays from the day flags.
					String temp = "";
					JSONObject wantObject = (JSONObject) wantInformation.get(i);
					RequestItem requestItem = new RequestItem();
					requestItem.setWkWantIdx(wantObject.getString("wk_want_idx"));
					// A start date of "00-00-00" is shown as a fixed label instead of a date.
					requestItem.setWantStDt(wantObject.getString("want_st_dt").equals("00-00-00") ? "담당자에게 위임" : wantObject.getString("want_st_dt"));
					// A day flag counts only when it equals its own day number: 1 to 6, then 0 for
					// the last name. Example: wk_tm_day1 "1" and wk_tm_day3 "3", with the others
					// different, give "월요일 수요일 ", trailing space included.
					if (wantObject.getString("wk_tm_day1").equals("1")) {
						temp += "" + "월요일 ";
					}
					if (wantObject.getString("wk_tm_day2").equals("2")) {
						temp += "화요일 ";
					}
					if (wantObject.getString("wk_tm_day3").equals("3")) {
						temp += "수요일 ";
					}
					if (wantObject.getString("wk_tm_day4").equals("4")) {
						temp += "목요일 ";
					}
					if (wantObject.getString("wk_tm_day5").equals("5")) {
						temp += "금요일 ";
					}
					if (wantObject.getString("wk_tm_day6").equals("6")) {
						temp += "토요일 ";
					}
					if (wantObject.getString("wk_tm_day0").equals("0")) {
						temp += "일요일 ";
					}
					requestItem.setWorkDayText(temp);
					requestItem.setMemIdx(wantObject.getString("mem_idx"));
					// Android's org.json returns a JSON null from getString as the text "null",
					// and each such field is stored as an empty string instead.
					requestItem.setMemName(wantObject.getString("mem_nm").equals("null") ? "" : wantObject.getString("mem_nm"));
					requestItem.setWkTmDay1(wantObject.getString("wk_tm_day1").equals("null") ? "" : wantObject.getString("wk_tm_day1"));
					requestItem.setWkTmDay2(wantObject.getString("wk_tm_day2").equals("null") ? "" : wantObject.getString("wk_tm_day2"));
					requestItem.setWkTmDay3(wantObject.getString("wk_tm_day3").equals("null") ? "" : wantObject.getString("wk_tm_day3"));
					requestItem.setWkTmDay4(wantObject.getString("wk_tm_day4").equals("null") ? "" : wantObject.getString("wk_tm_day4"));
					requestItem.setWkTmDay5(wantObject.getString("wk_tm_day5").equals("null") ? "" : wantObject.getString("wk_tm_day5"));
					requestItem.setWkTmDay6(wantObject.getString("wk_tm_day6").equals("null") ? "" : wantObject.getString("wk_tm_day6"));
					requestItem.setWkTmDay0(wantObject.getString("wk_tm_day0").equals("null") ? "" : wantObject.getString("wk_tm_day0"));
					requestItem.setStTm1(wantObject.getString("st_tm1").equals("null") ? "" : wantObject.getString("st_tm1"));
					requestItem.setStTm2(wantObject.getString("st_tm2").equals("null") ? "" : wantObject.getString("st_tm2"));
					requestItem.setStTm3(wantObject.getString("st_tm3").equals("null") ? "" : wantObject.getString("st_tm3"));
					requestItem.setStTm4(wantObject.getString("st_tm4").equals("null") ? "" : wantObject.getString("st_tm4"));
					requestItem.setStTm5(wantObject.getString("st_tm5").equals("null") ? "" : wantObject.getString("st_tm5"));
					requestItem.setStTm6(wantObject.getString("st_tm6").equals("null") ? "" : wantObject.getString("st_tm6"));
					requestItem.setStTm0(wantObject.getString("st_tm0").equals("null") ? "" : wantObject.getString("st_tm0"));
					requestItem.setEdTm1(wantObject.getString("ed_tm1").equals("null") ? "" : wantObject.getString("ed_tm1"));
					requestItem.setEdTm2(wantObject.getString("ed_tm2").equals("null") ? "" : wantObject.getString("ed_tm2"));
					requestItem.setEdTm3(wantObject.getString("ed_tm3").equals("null") ? "" : wantObject.getString("ed_tm3"));
					requestItem.setEdTm4(wantObject.getString("ed_tm4").equals("null") ? "" : wantObject.getString("ed_tm4"));
					requestItem.setEdTm5(wantObject.getString("ed_tm5").equals("null") ? "" : wantObject.getString("ed_tm5"));
					requestItem.setEdTm6(wantObject.getString("ed_tm6").equals("null") ? "" : wantObject.getString("ed_tm6"));
					requestItem.setEdTm0(wantObject.getString("ed_tm0").equals("null") ? "" : wantObject.getString("ed_tm0"));
					// use_yn is stored as sent, without the null check the other fields get.
					requestItem.setUseYn(wantObject.getString("use_yn"));
					requestItem.setWantStatus(wantObject.getString("want_status").equals("null") ? "" : wantObject.getString("want_status"));
					requestItem.setWantBigo(wantObject.getString("want_bigo").equals("null") ? "" : wantObject.getString("want_bigo"));
					requestItem.setWantRBigo(wantObject.getString("want_r_bigo").equals("null") ? "" : wantObject.getString("want_r_bigo"));
					requestItem.setMemName(wantObject.getString("mem_nm").equals("null") ? "" : wantObject.getString("mem_nm"));
					requestItem.setJiVal(wantObject.getString("ji_val").equals("null") ? "" : wantObject.getString("ji_val"));
					requestItem.setBuVal(wantObject.getString("bu_val").equals("null") ? "" : wantObject.getString("bu_val"));
					requestItem.setMemDo(wantObject.getString("mem_do").equals("null") ? "" : wantObject.getString("mem_do"));
					requestItem.setMemImg(wantObject.getString("mem_img").equals("null") ? "" : wantObject.getString("mem_img"));
					requestItem.setMemImgYy(wantObject.getString("mem_img_yy").equals("null") ? "" : wantObject.getString("mem_img_yy"));
					requestItem.setMemImgMm(wantObject.getString("mem_img_mm").equals("null") ? "" : wantObject.getString("mem_img_mm"));
					// Rows are appended, never replaced. Only onResume() empties the list before offset 0
					// is requested.
					requests.add(requestItem);


				}
				// One notify for the whole page. loading is cleared only after the rows are in, so
				// the scroll listener already sees the new count.
				adapter.notifyDataSetChanged();
				loading = false;
			} catch (Exception e) {
				e.printStackTrace();
				// Drop the rows of the failed page and step the offset back, so the same page is
				// requested again on the next scroll.
				while (requests.size() > sizeBefore) requests.remove(requests.size() - 1);
				// Example: a failed request at offset 20 sets 10, and loadNextPage adds 10 before
				// building the next request, so it asks for 20 again. A failed first load from
				// onResume leaves -10, so the next scroll asks for 0.
				offset = Integer.parseInt(params.get("offset")) - 10;
				loading = false;
				// The task can finish after the fragment has left its activity, so the toast is
				// shown only while a context is still attached.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "목록을 불러오지 못했습니다", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
