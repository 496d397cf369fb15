/*
 * Lists the session member's devices from the server one page at a time and lets the user delete a
 * device or open the fragment that matches its type. onResume empties the list and requests the
 * first 10 rows. When the scroll listener sees the last row on screen, loadMore waits 300 ms,
 * raises offset by 10 and requests the next page. DeviceListTask sends each request off the UI
 * thread, then in onPostExecute either appends the parsed rows and records the total count, or,
 * for a deletion, shows a toast and reloads from the start. The shared loading flag blocks new
 * page requests while one is pending, and totalCount stops paging once every row is shown.
 */
package com.synovel.aio.menu.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.devicelist.DeviceAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.MainMenuFragment2;
import com.synovel.aio.menu.device.hik.HikIpDeviceFragment;
import com.synovel.aio.menu.device.hik.HikP2pDeviceFragment;
import com.synovel.aio.menu.device2.DeviceAddP2pFragment;
import com.synovel.aio.menu.device2.DeviceAddUniFragment;
import com.synovel.aio.model.BookItem;
import com.synovel.aio.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceAddDoneFragment extends Fragment implements View.OnClickListener,
        MainHomeActivity.HomeCallback {
    private Listener listener;

    private ImageView backButton;
    private ImageView closeButton;

    private ListView listView;
    private List<BookItem> deviceList;
    private DeviceAdapter adapter;

    /**
     * Offset sent with the next list request: reset to 0 in onResume, raised by 10 in each
     * loadMore and lowered by 10 when a page fails to parse, so it names the page last asked for.
     */
    private int offset = 0;
    private int limit = 10;


    /**
     * Total number of devices as reported by the server's cnt field; once the list holds this many
     * rows the scroll listener requests no more pages. Stays 0 until the first page arrives.
     */
    private int totalCount = 0;

    /**
     * Task modes: valueZero selects the list request and valueOne the delete request in
     * DeviceListTask.
     */
    private final int valueZero = 0;
    private final int valueOne = 1;

    /**
     * True while a page request is pending, from loadMore until onPostExecute adds the rows or
     * rolls back a failed page; onResume also clears it.
     */
    private boolean loading = false;

    public interface Listener {
    }

    /**
     * Sets loading at once, before the delayed request, so scroll callbacks during the next 300 ms
     * return early instead of queuing more pages. Example: with 10 rows loaded from offset 0, the
     * runnable moves offset to 10 and asks for rows 10 to 19.
     */
    private void loadMore(final int current) {
	this.loading = true;
	Runnable myRunnable = new Runnable() {
	    @Override
	    public void run() {

		offset = offset + 10;

		HashMap<String, String> mapData = new HashMap<String, String>();
		mapData.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
		mapData.put("limit", "10");
		mapData.put("offset", String.valueOf(offset));

		DeviceListTask deviceListTask = new DeviceListTask(valueZero, mapData);
		deviceListTask.execute();

	    }
	};

	/* Delay 이후에 Runnable 을 호출하는 Handler */
	Handler myHandler = new Handler();
	// The Handler is created on the calling thread, the UI thread for scroll callbacks, so the
	// runnable and the AsyncTask.execute call inside it run there as well.
	myHandler.postDelayed(myRunnable, 300);
    }



    /**
     * Runs on every return to this screen and after a successful delete, so it rebuilds the list
     * from scratch: old rows are cleared and the adapter told before the first page is requested,
     * otherwise the new page would be appended after stale rows.
     */
    @Override
    public void onResume() {
	super.onResume();

	if(deviceList.size() != 0){
	    deviceList.clear();
	    adapter.notifyDataSetChanged();
	}

	this.loading = false;
	this.offset = 0;

	HashMap<String, String> mapData = new HashMap<String, String>();
	mapData.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
	mapData.put("limit", "10");
	mapData.put("offset", String.valueOf(offset));

	DeviceListTask deviceListTask = new DeviceListTask(valueZero, mapData);
	deviceListTask.execute();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflate the layout for this fragment

	View view = inflater.inflate(
		R.layout.fragment_device_list, container, false);

	// The adapter is given this fragment and the same deviceList instance, so rows added to
	// deviceList appear once notifyDataSetChanged is called.
	listView = (ListView) view.findViewById(R.id.vacListview);
	deviceList = new ArrayList<BookItem>();
	adapter = new DeviceAdapter(this, deviceList);
	listView.setOnScrollListener(scrollListener);
	listView.setWillNotCacheDrawing(true);
	listView.setDrawingCacheEnabled(false);
	listView.setScrollingCacheEnabled(false);
	listView.setOnItemClickListener(itemClickListener);
	listView.setAdapter(adapter);


	backButton = (ImageView) view.findViewById(R.id.backBt);
	closeButton = (ImageView) view.findViewById(R.id.closeBt);

	backButton.setOnClickListener(this);
	closeButton.setOnClickListener(this);

	return view;
    }

    /**
     * The host must be MainHomeActivity or the cast throws; registering here routes the system
     * back press to handleBack.
     */
    @Override
    public void onAttach(Context activity) {
	super.onAttach(activity);
	((MainHomeActivity) activity).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setHasOptionsMenu(true);

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {

	}
    };

    /**
     * In onScroll, i is the first visible position. Example: 10 rows, first visible 4 and 6
     * visible gives 4 + 6 = 10, so the bottom is reached and loadMore runs unless a page is
     * pending or totalCount is already 10. An empty list never triggers paging, so the first page
     * comes from onResume.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {

	}

	@Override
	public void onScroll(AbsListView absListView, int i, int visibleItemCount,
			     int totalItemCount) {


	    if (totalItemCount > 0) {
		if (i + visibleItemCount == totalItemCount) {
		    if (loading || totalCount == totalItemCount)
			return;
		    loadMore(totalItemCount);
		}
	    }

	}
    };

    /**
     * One instance per request, since an AsyncTask can be executed only once. The mode fixes the
     * endpoint in the constructor, and any mode other than 0 or 1 leaves url null.
     */
    private class DeviceListTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progressDialog;

	private String responseBody;

	private HashMap<String, String> params = new HashMap<String, String>();
	private String url = null;

	private int mode = 0;

	DeviceListTask(int mode, HashMap<String, String> Params) {
	    this.mode = mode;
	    this.params = Params;

	    if (mode == valueZero) {
		url = UrlBuilder.aioUrl("/m/device/de_list.work");
	    }
	    else if (mode == valueOne) {
		url = UrlBuilder.aioUrl("/m/device/de_del.work");
	    }else {
		return;
	    }
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // The progress dialog cannot be cancelled by the user and stays up until onPostExecute
	    // dismisses it.
	    progressDialog = new ProgressDialog(getActivity());
	    progressDialog.setMessage("잠시만 기다려주세요");
	    progressDialog.setCancelable(false);

	    progressDialog.show();

	}

	@Override
	protected Void doInBackground(Void... params) {
	    HttpClient client = new HttpClient();
	    // Runs on the background thread; the raw response text is kept in responseBody for
	    // onPostExecute, which runs on the UI thread.
	    responseBody = client.request(url, 2,
		    this.params);
	    return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	    super.onPostExecute(result);

	    if (progressDialog != null)
		progressDialog.dismiss();



	    // Any JSON problem, including a missing key in a single entry, is caught below.
	    int sizeBefore = deviceList.size();
	    try {
		JSONObject json = new JSONObject(responseBody);
		if(this.mode == 0){

		    JSONArray deviceArray = json.getJSONArray("deList");
		    // cnt is read through toString, so both a JSON number and a numeric string parse;
		    // anything else throws and falls into the catch.
		    totalCount = 	Integer.parseInt(json.get("cnt").toString());
		    for (int j = 0; j < deviceArray.length(); j++) {
			// A non-object entry throws ClassCastException, which is also caught below.
			JSONObject jsonObject = (JSONObject) deviceArray.get(j);
			BookItem item = new BookItem();
			// Each device field goes into the BookItem setter named after its key, e.g. de_serial
			// into setDeSerial and de_name into setDeName.
			item.setDmIdx(jsonObject.getString("dm_idx"));
			item.setDeComIdx(jsonObject.getString("de_com_idx"));
			// With org.json, getString turns a JSON null into the text "null", which is stored
			// here as an empty string; dm_idx and de_com_idx are stored as returned.
			item.setDeIdx(jsonObject.getString("de_idx").equals("null") ? "" : jsonObject.getString("de_idx"));
			item.setDeSerial(jsonObject.getString("de_serial").equals("null") ? "" : jsonObject.getString("de_serial"));
			item.setDeType(jsonObject.getString("de_type").equals("null") ? "" : jsonObject.getString("de_type"));
			item.setDeName(jsonObject.getString("de_name").equals("null") ? "" : jsonObject.getString("de_name"));
			item.setDeIp(jsonObject.getString("de_ip").equals("null") ? "" : jsonObject.getString("de_ip"));
			item.setDePort(jsonObject.getString("de_port").equals("null") ? "" : jsonObject.getString("de_port"));
			item.setDeMemNm(jsonObject.getString("de_mem_nm").equals("null") ? "" : jsonObject.getString("de_mem_nm"));
			item.setDePass(jsonObject.getString("de_pass").equals("null") ? "" : jsonObject.getString("de_pass"));
			item.setDeCameraNum(jsonObject.getString("de_camera_num").equals("null") ? "" : jsonObject.getString("de_camera_num"));
			item.setDeAlarm(jsonObject.getString("de_alarm").equals("null") ? "" : jsonObject.getString("de_alarm"));
			item.setDeAutoLogin(jsonObject.getString("de_auto_login").equals("null") ? "" : jsonObject.getString("de_auto_login"));
			item.setDeAuth(jsonObject.getString("de_auth").equals("null") ? "" : jsonObject.getString("de_auth"));
			item.setHikIdx(jsonObject.getString("hik_idx").equals("null") ? "" : jsonObject.getString("hik_idx"));
			item.setHmIdx(jsonObject.getString("hm_idx").equals("null") ? "" : jsonObject.getString("hm_idx"));

			deviceList.add(item);
		    }
		    // The adapter is notified once, after the whole page has been appended.
		    adapter.notifyDataSetChanged();

		    // Cleared only after a successful parse, so the next bottom-of-list scroll can fetch
		    // the following page.
		    loading = false;
		}
		else if(this.mode == 1) {
		    // Only result 1 counts as a deletion, and it then reloads the whole list from offset 0
		    // through onResume(). Any other value just shows a toast.
		    if(json.getInt("result") == 1){


			Toast.makeText(getActivity(),"정상 삭제되었습니다." , Toast.LENGTH_SHORT).show();
			onResume();

		    } else if(json.getInt("result") != 1){
			Toast.makeText(getActivity(),"삭제가 실패했습니다." , Toast.LENGTH_SHORT).show();
		    }
		}

	    } catch (Exception e) {
		e.printStackTrace();
		if (this.mode == valueZero) {
		    // Drop the rows of the failed page, which the adapter was never told of, and step back,
		    // so the next scroll asks for the same page again.
		    while (deviceList.size() > sizeBefore) deviceList.remove(deviceList.size() - 1);
		    // Example: a page requested at offset 20 fails, offset returns to 10, and the next
		    // loadMore raises it to 20 again; at offset 0 it stays 0.
		    if (offset > 0) offset -= 10;
		    loading = false;
		} else if (this.mode == valueOne) {
		    // A delete response that is not valid JSON or has no integer result is reported as a
		    // failure as well.
		    Toast.makeText(getActivity(),"삭제가 실패했습니다." , Toast.LENGTH_SHORT).show();
		}
	    }


	}

    }

    @Override
    public void onDetach() {
	super.onDetach();
	listener = null;
    }

    /**
     * The system back press leads to the main menu; the transaction is not added to the back
     * stack.
     */
    @Override
    public void handleBack() {
	Fragment fragment = new MainMenuFragment2();

	FragmentTransaction fragmentManager = getFragmentManager()
		.beginTransaction();
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();
    }


    /**
     * Both the back and close buttons open the main menu, as handleBack does; clicks from any
     * other view are ignored.
     */
    @Override
    public void onClick(View view) {
	Fragment fragment;
	switch (view.getId()) {
	case R.id.closeBt:
	    fragment = new MainMenuFragment2();
	    break;
	case R.id.backBt:
	    fragment = new MainMenuFragment2();
	    break;
	default:
	    return;
	}

	FragmentTransaction fragmentManager = getFragmentManager()
		.beginTransaction();
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();
    }


    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside or pressing
     * back; only the positive button sends the delete request, carrying the member index with the
     * device's dm_idx, hik_idx, hm_idx and de_serial. The response is handled by the mode-1 branch
     * of onPostExecute.
     */
    public void confirmDelete(final String dmIdx, final String hikIdx, final String hmIdx, final String deSerial) {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setMessage("해당 디바이스를 정말 삭제하시겠습니까?")
		.setCancelable(false)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			//  Action for 'Yes' Button

			dialog.dismiss();


			HashMap<String, String> mapData = new HashMap<String, String>();
			mapData.put("m_mem_idx", UserSession.getInstance().getMainMemIdx());
			mapData.put("dm_idx", dmIdx);
			mapData.put("hik_idx", hikIdx);
			mapData.put("hm_idx", hmIdx);
			mapData.put("de_serial", deSerial);
			mapData.put("m_mem_tp", "1");

			DeviceListTask deviceListTask = new DeviceListTask(valueOne, mapData);
			deviceListTask.execute();

		    }
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			//  Action for 'NO' Button
			dialog.dismiss();
		    }
		});
	//Creating dialog box
	AlertDialog alert = builder.create();
	alert.show();

    }

    /**
     * Packs the device fields into a Bundle under their server key names and opens the matching
     * fragment: de_com_idx 0 with de_type 0 or 1 opens HikP2pDeviceFragment or
     * HikIpDeviceFragment, de_com_idx 1 with de_type 0 or 1 opens DeviceAddP2pFragment or
     * DeviceAddUniFragment, and any other pair returns without navigating. deComIdx and deType
     * must not be null, or equals is called on null and throws.
     */
    public void openDeviceEdit(final String dmIdx, final String deIdx,final String deComIdx, final String deSerial,final String deType,final String deName,final String deIp,final String dePort,final String deMemNm, final String dePass, final String deCameraNum, final String deAlarm, final String deAutoLogin, final String deAuth, final String hikIdx) {
	Bundle bundle = new Bundle();

	bundle.putString("dm_idx", dmIdx);
	bundle.putString("de_idx", deIdx);
	bundle.putString("de_com_idx", deComIdx);
	bundle.putString("de_serial", deSerial);
	bundle.putString("de_type", deType);
	bundle.putString("de_name", deName);
	bundle.putString("de_ip", deIp);
	bundle.putString("de_port", dePort);
	bundle.putString("de_mem_nm", deMemNm);
	bundle.putString("de_pass", dePass);
	bundle.putString("de_camera_num", deCameraNum);
	bundle.putString("de_alarm", deAlarm);
	bundle.putString("de_auto_login", deAutoLogin);
	bundle.putString("de_auth", deAuth);


	bundle.putString("hik_idx", hikIdx);
	Fragment fragment = null;
	FragmentTransaction fragmentManager = null;


	// de_com_idx picks the device vendor, de_type the connection type
	if (deComIdx.equals("0")) {
	    if (deType.equals("0")) {
		fragment = new HikP2pDeviceFragment();
		fragmentManager = getFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
	    } else if (deType.equals("1")) {
		fragment = new HikIpDeviceFragment();
		fragmentManager = getFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
	    } else {
		return;
	    }
	} else if (deComIdx.equals("1")) {
	    if (deType.equals("0")) {
		fragment = new DeviceAddP2pFragment();
		fragmentManager = getFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
	    } else if (deType.equals("1")) {
		fragment = new DeviceAddUniFragment();
		fragmentManager = getFragmentManager().beginTransaction();
		fragment.setArguments(bundle);
	    } else {
		return;
	    }
	} else {
	    return;
	}

	// fragment and fragmentManager are set on every path that reaches here, since each unmatched
	// case returns early.
	fragmentManager.replace(R.id.content_frame, fragment);
	fragmentManager.commit();


    }




}
