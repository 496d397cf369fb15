/*
 * Shows two tabs, one of events and one of the member's coupons, loaded page by page from the
 * server through EventLoadTask. onCreateView builds the list views and tabs and starts the first
 * event request. After that, tab changes, the more-events button, the two scroll listeners and
 * dialog results each build a map of m_mem_idx, limit and offset, then start a new task. The task
 * posts that map to the endpoint picked by its type, and in onPostExecute it turns the JSON into
 * OrderInfo rows appended to the matching list. The offsets, loading flags and totalCount are
 * fields shared between the listeners and the tasks, which use them to stop double loads, stop at
 * the end of a list and roll back a failed page.
 */
package com.synovel.aio.menu.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.ListViewHelper;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.customerlist.BannerAdapter;
import com.synovel.aio.customerlist.CustomerAdapter;
import com.synovel.aio.customerlist.EventAdapter;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.model.OrderInfo;
import com.synovel.aio.model.UserSession;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onAttach casts the context to MainHomeActivity and registers this fragment as its back-press
 * handler, so the host activity must be a MainHomeActivity.
 */
public class EventFragment extends android.support.v4.app.Fragment implements View.OnClickListener,
		MainHomeActivity.BackPressHandler {

	public interface EventCallback {

	}

	/**
	 * The first list holds the banner events, the second holds the events from ev_list_be that
	 * appear after more_ev is pressed, and the third holds the coupons of the second tab.
	 */
	private ListView eventListView;
	private ListView eventBeListView;
	private ListView couponListView;

	private BannerAdapter eventAdapter;
	private EventAdapter eventBeAdapter;
	private CustomerAdapter couponAdapter;

	/**
	 * Each list is the same object its adapter was built with in onCreateView. Tasks append to it
	 * on the UI thread and then call notifyDataSetChanged, so any other change must also run on
	 * that thread and be followed by a notify.
	 */
	private List<OrderInfo> eventList;
	private List<OrderInfo> eventBeList;
	private List<OrderInfo> couponList;

	/**
	 * A request type picks the endpoint in EventLoadTask's constructor and the parsing branch in
	 * onPostExecute.
	 */
	private final int TYPE_EVENT = 0;

	private final int TYPE_COUPON = 1;
	private final int TYPE_COUPON_UPDATE = 2;
	private final int TYPE_EVENT_BE = 3;
	/**
	 * TYPE_COUPON_ALT has the same value as TYPE_COUPON, so a task built with it requests cu_list
	 * and is parsed and rolled back as a coupon page.
	 */
	private final int TYPE_COUPON_ALT = 1;

	private TextView couponCountText;

	/**
	 * Each offset holds the last offset requested for its list. The page loaders add 10 before
	 * sending, and the catch in onPostExecute takes 10 off the sent value. For example,
	 * eventOffset 0 becomes 10 for the next page, and if that response fails to parse it goes back
	 * to 0.
	 */
	private int eventOffset = 0;
	private int couponOffset = 0;
	private int pageSize = 10;
    /**
     * Holds the cnt of the most recent coupon or ev_list_be response. The coupon scroll listener
     * compares it to the rows shown, and the ev_list_be parsing compares it to eventBeList's size,
     * to decide when paging ends.
     */
    private int totalCount = 0;

	private TextView addCouponText;

	private EventCallback eventCallback;
	private TextView moreEventText;
	private ScrollView scrollView;
	private FButton moreEventButton;

	/**
	 * A flag is true while a page is pending or once its list is complete. The scroll listeners
	 * start a load only while it is false.
	 */
	private boolean isEventLoading = false;
	private boolean isCouponLoading = false;


	/**
	 * The flag is set at once, before the 300 ms delay, so scroll callbacks that arrive during the
	 * wait do not queue more pages.
	 */
	private void loadNextEventPage() {

		isEventLoading = true;

			Runnable loadMoreTask = new Runnable() {
				@Override
				public void run() {

					// The offset is advanced when the runnable runs, not when it is posted. After
					// the first page at offset 0, this request asks for offset 10.
					eventOffset = eventOffset + 10;
							HashMap<String, String> params = new HashMap<>();

							params.put("limit", "10");
							params.put("offset", String.valueOf(eventOffset));

							params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());

							EventLoadTask eventLoadTask = new EventLoadTask(
									TYPE_EVENT_BE,
									params);
							eventLoadTask.execute();

				}
			};

			// A Handler built without a looper argument binds to the calling thread's looper. Here
			// that is the UI thread, since the scroll callback calls this, so the task is also
			// executed from that thread.
			new Handler().postDelayed(loadMoreTask, 300);

	}

	/**
	 * Works like loadNextEventPage for the coupon list. The offset sent comes from couponOffset,
	 * advanced by 10 in the runnable.
	 */
	private void loadNextCouponPage(final int offset) {

		isCouponLoading = true;

			Runnable loadMoreTask = new Runnable() {
				@Override
				public void run() {

					couponOffset = couponOffset + 10;
							HashMap<String, String> params = new HashMap<>();

							params.put("limit", "10");
							params.put("offset", String.valueOf(couponOffset));
							params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());

							EventLoadTask couponLoadTask = new EventLoadTask(
									TYPE_COUPON,
									params);
							couponLoadTask.execute();

				}
			};

			new Handler().postDelayed(loadMoreTask, 300);

	}

	/**
	 * Pages the coupon list when its last row is visible, no coupon load is pending, and the rows
	 * shown differ from the server's cnt. With cnt 23, pages at offsets 0, 10 and 20 bring the
	 * list to 23 rows, and the equality then stops further loads. The totalItemCount > 0 check
	 * keeps an empty list from paging before its first response.
	 */
	private AbsListView.OnScrollListener couponScrollListener =
			new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
									 int visibleItemCount, int totalItemCount) {
					if (totalItemCount > 0 &&
							(firstVisibleItem + visibleItemCount) == totalItemCount &&
							!isCouponLoading &&
							totalCount!=totalItemCount) {
						loadNextCouponPage(totalItemCount);
					}
				}
			};

	@Override
	public void onResume() {
		super.onResume();


	}

	/**
	 * The lists and adapters are created before the tabs and the first task because both the tab
	 * listener and the task write into them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_event, container,
										 false);

		MainHomeActivity activity = (MainHomeActivity) getActivity();
		activity.getToolbarTitle().setText("이벤트");

		eventList = new ArrayList<>();
		eventAdapter = new BannerAdapter(this, eventList);
		eventListView = (ListView) rootView.findViewById(R.id.evListview);
		// Each list view has drawing and scrolling caches turned off in the same way.
		eventListView.setWillNotCacheDrawing(true);
		eventListView.setDrawingCacheEnabled(false);
		eventListView.setScrollingCacheEnabled(false);
		eventListView.setOnItemClickListener(eventItemClickListener);
		eventListView.setAdapter(eventAdapter);
		eventListView.setVerticalScrollBarEnabled(false);

		eventBeList = new ArrayList<>();
		eventBeAdapter = new EventAdapter(this, eventBeList);
		eventBeListView = (ListView) rootView.findViewById(R.id.evListview_be);
		eventBeListView.setWillNotCacheDrawing(true);
		eventBeListView.setDrawingCacheEnabled(false);
		eventBeListView.setScrollingCacheEnabled(false);
		eventBeListView.setOnItemClickListener(eventItemClickListener);
		eventBeListView.setAdapter(eventBeAdapter);
		eventBeListView.setVerticalScrollBarEnabled(false);

		moreEventButton = (FButton) rootView.findViewById(R.id.more_ev);
		moreEventButton.setOnClickListener(this);

		moreEventText = (TextView) rootView.findViewById(R.id.more_ev2);

		// Only the coupon list pages through its own scroll listener. The two event lists are
		// stretched to full height by ListViewHelper inside the ScrollView, so their paging is
		// driven by the ScrollView's listener instead.
		couponList = new ArrayList<>();
		couponListView = (ListView) rootView.findViewById(R.id.cuListview);

		couponAdapter = new CustomerAdapter(this, couponList);
		couponListView.setOnScrollListener(couponScrollListener);
		couponListView.setWillNotCacheDrawing(true);
		couponListView.setDrawingCacheEnabled(false);
		couponListView.setScrollingCacheEnabled(false);
		couponListView.setOnItemClickListener(couponItemClickListener);
		couponListView.setAdapter(couponAdapter);

		couponCountText = (TextView) rootView.findViewById(R.id.cu_cnt);

		// Every view creation starts both lists from offset 0 with no load pending.
		isEventLoading = false;
		isCouponLoading = false;

		couponOffset = 0;
		eventOffset = 0;

		addCouponText = (TextView) rootView.findViewById(R.id.cu_add);
		addCouponText.setOnClickListener(this);

		// On SDK levels above 9, the thread policy of the calling thread, here the UI thread, is
		// set to permit all operations.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		tabHost = (TabHost) rootView.findViewById(R.id.tabHost);

		// setup() must run before addTab when a TabHost is looked up by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		// The tab ids "ev" and "cu" are the values onTabChanged switches on. Both indicators show
		// only a drawable, with an empty label.
		TabHost.TabSpec spec = tabHost.newTabSpec("ev");
		spec.setContent(R.id.tab1);
		spec.setIndicator("",
						 getResources().getDrawable(R.drawable.ev_tab));
		tabHost.addTab(spec);


		spec = tabHost.newTabSpec("cu");
		spec.setContent(R.id.tab2);
		spec.setIndicator("",
						  getResources().getDrawable(R.drawable.cu_tab));
		tabHost.addTab(spec);

		// Each tab switch reloads the chosen tab from offset 0. An unknown tab id returns before
		// execute, so eventLoadTask is never null when execute is reached.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {
				EventLoadTask eventLoadTask = null;

				switch (tabId) {

					case "ev":

						MainHomeActivity mainActivity = (MainHomeActivity) getActivity();
						mainActivity.getToolbarTitle().setText("이벤트");

						// The list is cleared and notified before the request so the adapter does
						// not show old rows while new ones are appended.
						if (eventList.size() != 0) {
							eventList.clear();
							eventAdapter.notifyDataSetChanged();
						}

						HashMap<String, String> map = new HashMap<>();




						map.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
						map.put("limit", "10");
						map.put("offset", "0");
						eventLoadTask = new EventLoadTask(TYPE_EVENT,
								map);
						break;
					case "cu":
						MainHomeActivity mainActivity2 = (MainHomeActivity) getActivity();
						mainActivity2.getToolbarTitle().setText("쿠폰함");
						if (couponList.size() != 0) {

							couponList.clear();
							couponAdapter.notifyDataSetChanged();
						}

						// Clearing the flag and offset lets the coupon scroll listener page again
						// from the start after the reload.
						isCouponLoading = false;
						couponOffset = 0;

						map = new HashMap<>();
						map.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
						map.put("limit", "10");
						map.put("offset", String.valueOf(couponOffset));
						// TYPE_COUPON_ALT resolves to the coupon endpoint and parsing, the same as
						// TYPE_COUPON.
						eventLoadTask = new EventLoadTask(TYPE_COUPON_ALT,
								map);
						break;
					default:
						return;
				}

				eventLoadTask.execute();

			}
		});

		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		scrollView
				.getViewTreeObserver()
				.addOnScrollChangedListener(
						new ViewTreeObserver.OnScrollChangedListener() {
							@Override
							public void onScrollChanged() {

								// The ScrollView's only child is the full content, so comparing
								// its bottom edge with the visible window's bottom tells whether
								// the end has been reached.
								View view = (View) scrollView
										.getChildAt(0);


								// diff is the content bottom minus the viewport height plus
								// scrollY. For example, a bottom of 2000, a height of 800 and a
								// scrollY of 1200 give diff 0, which counts as the bottom. This
								// callback fires on every scroll change, so the loading flag is
								// what keeps repeated calls from starting several pages.
								int diff = (view.getBottom() - (scrollView
										.getHeight() + scrollView.getScrollY()));

								// Reached the bottom: load the next page of past events while they are shown
								if (diff <= 0 && !isEventLoading) {
									// The list becomes visible only after more_ev is pressed, so
									// no paging happens before that.
									if (eventBeListView.getVisibility() == View.VISIBLE) {
										loadNextEventPage();
									}

								}
							}
						});

		// eventList is filled only by this first TYPE_EVENT request and by the "ev" tab reload.
		// Only eventBeList pages further.
		isEventLoading = false;
		eventOffset = 0;

		HashMap<String, String> params = new HashMap<>();
		params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
		params.put("limit", "10");
		params.put("offset", String.valueOf(eventOffset));

		EventLoadTask eventLoadTask = new EventLoadTask(TYPE_EVENT,
				params);
		eventLoadTask.execute();

		return rootView;
	}

	/**
	 * CouponAddDialog and CouponUseDialog are both given request code 20000 as their target. Any
	 * result with that code, whatever its resultCode, reloads the coupon list from offset 0 with
	 * the same steps as the "cu" tab.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 20000) {
			if (couponList.size() != 0) {

				couponList.clear();
				couponAdapter.notifyDataSetChanged();
			}

			isCouponLoading = false;
			couponOffset = 0;

			HashMap<String, String> map = new HashMap<>();
			map.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
			map.put("limit", "10");
			map.put("offset", String.valueOf(couponOffset));
			EventLoadTask couponLoadTask = new EventLoadTask(
					TYPE_COUPON,
					map);
			couponLoadTask.execute();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host is not a MainHomeActivity.
		MainHomeActivity activity = (MainHomeActivity) context;
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.setBackPressHandler(this);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	public void showCouponEditDialog(int position) {
		// position must index couponList. cu_idx and cu_nm come from cuIdx and cuNm,
		// as filled in the parsing.
		OrderInfo targetCustomer = couponList.get(position);

		FragmentManager fm = getFragmentManager();
		Bundle args = new Bundle();
		args.putString("cu_idx", targetCustomer.getCuIdx());
		args.putString("cu_nm", targetCustomer.getCuNm());

		CouponUseDialog customerEditDialog = new CouponUseDialog();
		customerEditDialog.setArguments(args);
		// With this fragment as target and code 20000, the dialog's result leads to the coupon
		// reload in onActivityResult.
		customerEditDialog.setTargetFragment(this, 20000);
		customerEditDialog.show(fm, "show2");
	}


	/**
	 * Opens EventViewFragment for the row of eventList at position, passing that row's cu_idx and
	 * ev_idx. It replaces content_frame without adding to the back stack.
	 */
	public void showEventDetail(int position) {


		Bundle bundle = new Bundle();
		bundle.putString("cu_idx", eventList.get(position).getCuIdx());
		bundle.putString("ev_idx", eventList.get(position).getEvIdx());
		EventViewFragment myFragment = new EventViewFragment();

		myFragment.setArguments(bundle);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id
								   .content_frame, myFragment);
		transaction.commit();

	}

	@Override
	public void onDetach() {
		super.onDetach();
		eventCallback = null;
	}

	/**
	 * Works like showEventDetail but for eventBeList, and always passes "0" as cu_idx.
	 */
	public void showEventBeDetail(int position) {

		Bundle bundle = new Bundle();
		bundle.putString("cu_idx", "0");
		bundle.putString("ev_idx",
						 eventBeList.get(position).getEvIdx());

		EventViewFragment myFragment = new EventViewFragment();

		myFragment.setArguments(bundle);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id
								   .content_frame, myFragment);
		transaction.commit();

	}


	/**
	 * Back navigation replaces the content with a new MainMenuFragment2, again without a back
	 * stack entry.
	 */
	@Override
	public void handleBack() {

		MainMenuFragment2 fragment2 = new MainMenuFragment2();

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame,
										  fragment2);
		transaction.commit();

	}


	/**
	 * more_ev reveals the second event list, swaps the button for the text and requests its first
	 * page at the current eventOffset, which is 0 after onCreateView. cu_add opens CouponAddDialog
	 * aimed at this fragment with code 20000.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.more_ev:

				eventBeListView.setVisibility(View.VISIBLE);
				moreEventButton.setVisibility(View.GONE);
				moreEventText.setVisibility(View.VISIBLE);
				HashMap<String, String> params = new HashMap<>();
				params.put("limit", "10");
				params.put("offset", String.valueOf(eventOffset));
				params.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());

				EventLoadTask couponLoadTask = new EventLoadTask(TYPE_EVENT_BE,
																 params);
				couponLoadTask.execute();

				break;

			case R.id.cu_add:

				FragmentManager manager = getFragmentManager();
				CouponAddDialog couponAddDialog = new CouponAddDialog();

				couponAddDialog.setTargetFragment(this, 20000);
				couponAddDialog.show(manager, "show");
				break;

		}
	}


	/**
	 * Each instance is built for one request and executed once, as AsyncTask allows. The map
	 * passed in becomes its params field as given.
	 */
	private class EventLoadTask extends AsyncTask<Void, Void, Void> {

		private String response;
		private HashMap<String, String> params = new HashMap<>();
		private ProgressDialog progressDialog;

		int requestType = 0;
		private String url;

		EventLoadTask(int type, HashMap<String, String> params) {
			this.requestType = type;
			this.params = params;
			// For a type outside these four cases the constructor returns and url stays null.
			switch (type) {
				case TYPE_COUPON:
					url = UrlBuilder.aioUrl("/m/event/cu_list.work");
					break;
				case TYPE_EVENT:
					url = UrlBuilder.aioUrl("/m/event/ev_list.work");
					break;
				case TYPE_EVENT_BE:
					url = UrlBuilder.aioUrl("/m/event/ev_list_be.work");
					break;
				case TYPE_COUPON_UPDATE:
					url = UrlBuilder.aioUrl("/m/event/cu_update.work");
					break;
				default:
					return;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new task has no dialog yet, so each request shows its own dialog. The dialog is
			// not cancelable, so it stays up until onPostExecute.
			if (progressDialog == null) {

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("잠시만 기다려주세요");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

		}

		/**
		 * Only the network call runs off the UI thread. Parsing waits for onPostExecute because it
		 * changes the lists, adapters and views.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpClient = new HttpClient();
			response = httpClient.request(url, 2, this.params);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			// The dialog is dismissed before parsing so it closes even when parsing throws.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			try {
				// Any failure here, such as malformed JSON, a missing key or a non-numeric cnt, is
				// printed, and the page may be requested again. Rows appended before the failure
				// stay in the list without a notifyDataSetChanged call.
				JSONObject orderObject = new JSONObject(response);

				OrderInfo orderInfo;
				JSONArray orderArray;
				JSONObject orderObj;
				switch (requestType) {
					case TYPE_COUPON:

                        // The coupon count shown is the server's cnt, not the number of rows
                        // loaded. The flag is cleared before the rows are parsed, and the catch
                        // also clears it if cnt fails to parse.
                        totalCount = Integer.parseInt(orderObject.getString("cnt"));
						couponCountText.setText(""+totalCount);
						isCouponLoading = false;

						// isNull is true both for a missing key and for a JSON null, and in either
						// case no rows are added and the adapter is not notified.
						if (!orderObject.isNull("cuList")) {

							orderArray = orderObject.getJSONArray("cuList");

							for (int j = 0; j < orderArray.length(); j++) {
								orderObj = (JSONObject) orderArray.get(j);



								// Each coupon field goes into the OrderInfo setter named after its
								// key, for example cu_idx into setCuIdx and cu_nm into setCuNm.
								orderInfo = new OrderInfo();
								// getString returns the text "null" for a JSON null value, so each
								// field maps that text to an empty string.
								orderInfo.setCuIdx(orderObj
																   .getString("cu_idx")
																   .equals("null") ? ""
										: orderObj.getString("cu_idx"));
								orderInfo.setCuCode(orderObj.getString(
										"cu_code").equals("null") ? ""
										: orderObj.getString("cu_code"));
								orderInfo.setCuTp(orderObj
																	.getString("cu_tp")
																	.equals("null") ? ""
										: orderObj.getString("cu_tp"));
								orderInfo.setCuNm(orderObj.getString("cu_nm")
															 .equals("null") ? ""
										: orderObj.getString("cu_nm"));
								orderInfo.setCuStDt(orderObj
																	.getString("cu_st_dt")
																	.equals("null") ? ""
										: orderObj.getString("cu_st_dt"));
								orderInfo.setCuEdDt(orderObj
																	  .getString("cu_ed_dt")
																	  .equals("null") ? ""
										: orderObj.getString("cu_ed_dt"));
								orderInfo.setMainMemIdx(orderObj
																  .getString("m_mem_idx")
																  .equals("null") ? ""
										: orderObj.getString("m_mem_idx"));
								orderInfo.setUseYn(orderObj.getString("use_yn")
																.equals("null") ? ""
										: orderObj.getString("use_yn"));
								orderInfo.setRegDt(orderObj.getString("reg_dt")
																  .equals("null") ? ""
										: orderObj.getString("reg_dt"));

								couponList.add(orderInfo);

							}

							couponAdapter.notifyDataSetChanged();

						}

						break;
					// An update response is only checked to be valid JSON. Nothing is stored.
					case TYPE_COUPON_UPDATE:
						break;
					case TYPE_EVENT_BE: {




						// totalCount is overwritten with this list's cnt, so it holds whichever
						// cnt arrived last.
						totalCount = Integer.parseInt(orderObject.getString("cnt"));

						if (!orderObject.isNull("evList")) {

							orderArray = orderObject.getJSONArray("evList");

							for (int j = 0; j < orderArray.length(); j++) {
								orderObj = (JSONObject) orderArray.get(j);

								// Event fields are stored the same way, for example ev_idx in
								// evIdx and cu_idx in cuIdx. showEventDetail reads them back
								// from there.
								orderInfo = new OrderInfo();

								orderInfo.setEvIdx(orderObj.getString(
										"ev_idx").equals("null") ? ""
										: orderObj.getString("ev_idx"));

								orderInfo.setEvTp(orderObj.getString(
										"ev_tp").equals("null") ? ""
										: orderObj.getString("ev_tp"));

								orderInfo.setEvYn(orderObj.getString(
										"ev_yn").equals("null") ? ""
										: orderObj.getString("ev_yn"));

								orderInfo.setEvNm(orderObj.getString(
										"ev_nm").equals("null") ? ""
										: orderObj.getString("ev_nm"));

								orderInfo.setEvStDt(orderObj
																 .getString("ev_st_dt")
																 .equals("null") ? ""
										: orderObj.getString("ev_st_dt"));

								orderInfo.setEvEdDt(orderObj
															  .getString("ev_ed_dt")
															  .equals("null") ? ""
										: orderObj.getString("ev_ed_dt"));

								orderInfo.setEvBnYy(orderObj
															   .getString(
																	   "ev_bn_yy")
															   .equals("null") ? ""
										: orderObj.getString("ev_bn_yy"));

								orderInfo.setEvBnMm(orderObj
																.getString(
																		"ev_bn_mm")
																.equals("null") ? ""
										: orderObj.getString("ev_bn_mm"));

								orderInfo.setEvBnImg(orderObj
															  .getString(
																	  "ev_bn_img")
															  .equals("null") ? ""
										: orderObj.getString("ev_bn_img"));

								orderInfo.setEvOutTp(orderObj
														 .getString("ev_out_tp")
														 .equals("null") ? ""
										: orderObj.getString("ev_out_tp"));

								orderInfo.setEvOutCnt(orderObj
																   .getString(
																		   "ev_out_cnt")
																   .equals("null") ? ""
										: orderObj.getString("ev_out_cnt"));

								orderInfo.setCuIdx(orderObj
																   .getString("cu_idx")
																   .equals("null") ? ""
										: orderObj.getString("cu_idx"));

								orderInfo.setEvBody(orderObj
																.getString("ev_body")
																.equals("null") ? ""
										: orderObj.getString("ev_body"));

								orderInfo.setRegId(orderObj
																.getString("reg_id")
																.equals("null") ? ""
										: orderObj.getString("reg_id"));

								orderInfo.setRegDt(orderObj
																  .getString("reg_dt")
																  .equals("null") ? ""
										: orderObj.getString("reg_dt"));

								eventBeList.add(orderInfo);

							}

							// After the new rows, the list is resized to the height of its
							// children so the outer ScrollView scrolls it as part of the page,
							// which lets the bottom check in onScrollChanged see its end.
							eventBeAdapter.notifyDataSetChanged();
							ListViewHelper
									.setListViewHeightBasedOnChildren(eventBeListView);

							// Paging stops once the list size reaches cnt. With cnt 25, pages of
							// 10, 10 and 5 rows reach 25, and the flag stays true. An empty page
							// also stops it, even when the size is still below cnt.
							if (totalCount == eventBeList.size()) {
								isEventLoading = true;
							} else {
								isEventLoading = false;
							}

							if (orderArray.length() == 0) {
								isEventLoading = true;
							}

						} else {


							// With no evList and a cnt of 0 paging stops. Otherwise the flag keeps
							// the value it had before this response.
							if (totalCount == 0) {
								isEventLoading = true;
							}

						}
					}
						break;
					// The first event list reads no cnt and changes no flag or offset.
					case TYPE_EVENT:

						if (!orderObject.isNull("evList")) {

							orderArray = orderObject.getJSONArray("evList");

							for (int j = 0; j < orderArray.length(); j++) {
								orderObj = (JSONObject) orderArray.get(j);

								orderInfo = new OrderInfo();

								orderInfo.setEvIdx(orderObj.getString(
										"ev_idx").equals("null") ? ""
										: orderObj.getString("ev_idx"));

								orderInfo.setEvTp(orderObj.getString(
										"ev_tp").equals("null") ? ""
										: orderObj.getString("ev_tp"));

								orderInfo.setEvYn(orderObj.getString(
										"ev_yn").equals("null") ? ""
										: orderObj.getString("ev_yn"));

								orderInfo.setEvNm(orderObj.getString(
										"ev_nm").equals("null") ? ""
										: orderObj.getString("ev_nm"));

								orderInfo.setEvStDt(orderObj
																 .getString("ev_st_dt")
																 .equals("null") ? ""
										: orderObj.getString("ev_st_dt"));

								orderInfo.setEvEdDt(orderObj
															  .getString("ev_ed_dt")
															  .equals("null") ? ""
										: orderObj.getString("ev_ed_dt"));

								orderInfo.setEvBnYy(orderObj
															   .getString(
																	   "ev_bn_yy")
															   .equals("null") ? ""
										: orderObj.getString("ev_bn_yy"));

								orderInfo.setEvBnMm(orderObj
																.getString(
																		"ev_bn_mm")
																.equals("null") ? ""
										: orderObj.getString("ev_bn_mm"));

								orderInfo.setEvBnImg(orderObj
															  .getString(
																	  "ev_bn_img")
															  .equals("null") ? ""
										: orderObj.getString("ev_bn_img"));

								orderInfo.setEvOutTp(orderObj
														 .getString("ev_out_tp")
														 .equals("null") ? ""
										: orderObj.getString("ev_out_tp"));

								orderInfo.setEvOutCnt(orderObj
																   .getString(
																		   "ev_out_cnt")
																   .equals("null") ? ""
										: orderObj.getString("ev_out_cnt"));

								orderInfo.setCuIdx(orderObj
																   .getString("cu_idx")
																   .equals("null") ? ""
										: orderObj.getString("cu_idx"));

								orderInfo.setEvBody(orderObj
																.getString("ev_body")
																.equals("null") ? ""
										: orderObj.getString("ev_body"));

								orderInfo.setRegId(orderObj
																.getString("reg_id")
																.equals("null") ? ""
										: orderObj.getString("reg_id"));

								orderInfo.setRegDt(orderObj
																  .getString("reg_dt")
																  .equals("null") ? ""
										: orderObj.getString("reg_dt"));

								eventList.add(orderInfo);

							}

							eventAdapter.notifyDataSetChanged();
							ListViewHelper
									.setListViewHeightBasedOnChildren(eventListView);
						}

						break;
				}

			} catch (Exception e) {
				// For a failed page the offset goes back by 10 from the value sent and the flag is
				// cleared, so the same page can be requested again. For example, a coupon page
				// sent with offset "20" sets couponOffset to 10, and the next load asks for 20
				// again. Other request types restore nothing.
				e.printStackTrace();
				if (requestType == TYPE_EVENT_BE) {
					// Every caller puts a decimal string under "offset", so this parse reads back
					// the value that was sent.
					eventOffset = Integer.parseInt(this.params.get("offset")) - 10;
					isEventLoading = false;
				} else if (requestType == TYPE_COUPON) {
					couponOffset = Integer.parseInt(this.params.get("offset")) - 10;
					isCouponLoading = false;
				}
			}

		}
	}

	/**
	 * Assigned in onCreateView before its tabs and listener are set up.
	 */
	TabHost tabHost;
	/**
	 * Both item click listeners have empty bodies, so a tap on a row starts nothing from here. The
	 * public show methods take a row position instead.
	 */
	private AdapterView.OnItemClickListener eventItemClickListener =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {



				}
			};

    private long lastClickTime = 0;


	private AdapterView.OnItemClickListener couponItemClickListener =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
										int position, long id) {

				}
			};

}
