/*
 * Shows the session company's vacation types in a list and lets the user search them, open one for
 * editing, or add a new one. Each load builds a parameter map from the session's company index and
 * the search box text and runs a VacationLoader. The loader posts the map in the background, then
 * on the UI thread turns the returned JSON array into VacationItem rows in the items list that the
 * adapter displays. Tapping a row opens a VacationAddFragment dialog with that row's fields as
 * arguments, and the add menu action opens the same dialog with none. The back key swaps this
 * screen for EmployeeAttendanceFragment.
 */
package com.synovel.aio.menu.work.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.VacationAdapter;
import com.synovel.aio.model.UserSession;
import com.synovel.aio.model.VacationItem;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VacationFragment extends Fragment implements MainHomeActivity.BackPressHandler, View.OnClickListener
{
	private ListView listView;
	private EditText searchText;
	private FButton searchButton;
	private TextView companyNameView;
	private List<VacationItem> items;
	private VacationAdapter adapter;
	private VacationCallback callback;

	/**
	 * These codes go to VacationLoader, where they pick both the endpoint URL in the constructor
	 * and the branch taken when the reply is parsed.
	 */
	private final int MODE_LOAD = 0;
	private final int MODE_RESERVED = 1;
	private final int MODE_DELETE = 2;

	/*
	 * Also called directly to reload the list with the current search text.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// Rows from an earlier load are removed and the view redrawn before the request starts, so
		// a new search never mixes old and new results.
		if (items.size() != 0)
		{
			items.clear();
			adapter.notifyDataSetChanged();
		}

		// com_idx comes from the session and sch_value is the raw search text, which may be empty.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("com_idx", UserSession.getInstance().getMallIdx());
		map.put("sch_value", searchText.getText().toString());

		(new VacationLoader(MODE_LOAD, map)).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_vac_config, container, false);

		/*
		 * 뷰객체를 생성합니다.
		 */
		listView = ((ListView) view.findViewById(R.id.chkListview));

		// onResume() and the loader both use items, and items is created only here.
		items = new ArrayList<VacationItem>();

		// The adapter is given the same list instance that the loader fills, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new VacationAdapter(this.getActivity(), items);

		searchButton = ((FButton) view.findViewById(R.id.sear_bt));
		searchButton.setOnClickListener(this);
		searchText = ((EditText) view.findViewById(R.id.sear_txt));

		companyNameView = ((TextView) view.findViewById(R.id.com_nm));
		companyNameView.setText(UserSession.getInstance().getMallName());

		listView.setOnScrollListener(scrollListener);
		listView.setWillNotCacheDrawing(true);
		listView.setDrawingCacheEnabled(false);
		listView.setScrollingCacheEnabled(false);
		listView.setLongClickable(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				android.support.v4.app.FragmentManager fm = getFragmentManager();

				VacationAddFragment details = new VacationAddFragment();
				Bundle arguments = new Bundle();

				// The tapped row's fields are read from items by position. vac_tp and vac_year_yn
				// hold the display labels the loader stored, not the server's raw codes.
				arguments.putString("vac_idx", items.get(position).getVacIdx());
				arguments.putString("vac_nm", items.get(position).getVacNm());
				arguments.putString("vac_tp", items.get(position).getVacTp());
				arguments.putString("vac_year_yn", items.get(position).getVacYearYn());
				arguments.putString("vac_bigo", items.get(position).getVacBigo());

				details.setArguments(arguments);

				details.show(fm, "show");
			}
		});

		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		((MainHomeActivity) context).setBackPressHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is not invoked and the add action never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.add, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_plus:
				// No arguments are set, so the dialog opens for a new entry.
				android.support.v4.app.FragmentManager fm = getFragmentManager();
				VacationAddFragment dialog = new VacationAddFragment();
				dialog.show(fm, "show");
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		callback = null;
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int i)
		{
		}

		@Override
		public void onScroll(AbsListView absListView, int i, int i1, int i2)
		{
		}
	};

	@Override
	public void handleBack()
	{
		EmployeeAttendanceFragment frag = new EmployeeAttendanceFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, frag);
		transaction.commit();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sear_bt:
				// Re-runs the load through onResume with whatever text is now in the search box.
				onResume();
				break;
		}
	}

	private class VacationLoader extends AsyncTask<Void, Void, Void> {
		private String url;
		private ProgressDialog progressDialog;
		private String result;

		private HashMap<String, String> params = new HashMap<>();
		int mode = 0;

		VacationLoader(final int mode, HashMap<String, String> params)
		{
			// The mode picks the endpoint, and params is posted exactly as given.
			this.mode = mode;
			this.params = params;

			switch (this.mode)
			{
				case MODE_LOAD:
					url = UrlBuilder.aioUrl("/m/config/vac.work");
					break;

				case MODE_DELETE:
					url = UrlBuilder.aioUrl("/m/config/vacDelete.work");
					break;
			}
		}

		@Override
		protected Void doInBackground(Void... voids)
		{
			// Runs off the UI thread. The reply body is kept in result for onPostExecute, which
			// runs on the UI thread.
			this.result = new HttpClient().post(this.url, 2, this.params);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			// The progress dialog from onPreExecute is closed before parsing, so it goes away
			// whether or not the reply parses.
			progressDialog.dismiss();

			try
			{
				// If the result does not parse, the catch below logs it, and the list stays
				// empty with a load failure message.
				JSONObject ret = new JSONObject(this.result);

				switch (mode)
				{
					case MODE_LOAD:
						JSONArray vacList = ret.getJSONArray("vacList");

						for (int i = 0; i < vacList.length(); i++)
						{
							JSONObject data = (JSONObject) vacList.get(i);

							VacationItem item = new VacationItem();
							item.setVacNm(data.getString("vac_nm"));
							// Codes become labels here. A vac_tp of "1" gets the first label and
							// any other value gets the second. Likewise, only a vac_year_yn of "Y"
							// gets the first label.
							item.setVacTp(data.getString("vac_tp").equals("1") ? "일수" : "시간대");
							item.setVacYearYn(data.getString("vac_year_yn").equals("Y") ? "연차반영" : "연차미반영");
							// A note equal to the text "null" is shown as empty.
							item.setVacBigo(data.getString("vac_bigo").equals("null") ? "" : data.getString("vac_bigo"));
							item.setVacIdx(data.getString("vac_idx"));

							items.add(item);
						}

						// The adapter is notified once, after the loop. If an entry lacks a field,
						// getString throws, and the catch below notifies the adapter for the rows
						// already added.
						adapter.notifyDataSetChanged();

						break;

					case MODE_DELETE:
						// Only a result of "1" counts as success. Any other value shows the
						// failure toast.
						if (ret.getString("result").equals("1"))
						{
							Toast.makeText(getActivity(), "정상 삭제되었습니다.", Toast.LENGTH_SHORT).show();
							// A successful delete reloads the list, and onResume() clears the old rows
							// first.
							onResume();
						}
						else
						{
							Toast.makeText(getActivity(), "삭제가 실패했습니다.", Toast.LENGTH_SHORT).show();
						}

						break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Redraws any rows added before the failure. Load failures also get a toast, while
				// delete failures are only logged.
				adapter.notifyDataSetChanged();
				if (mode == MODE_LOAD)
				{
					Toast.makeText(getActivity(), "목록을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// A non-cancelable dialog blocks input until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("잠시만 기다려주세요");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	public interface VacationCallback
	{
	}
}
