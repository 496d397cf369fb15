/*
 * Shows the details of one record fetched from the server, and lays out one block per listed item
 * under the customer fields. onCreateView inflates the layout, adjusts the host MainHomeActivity's
 * toolbar and section layouts, and keeps references to the fixed text views and the item
 * container. onResume then starts a DetailLoader whose mode follows the tp argument. DetailLoader
 * runs the HTTP request off the main thread; back on the main thread it parses the reply, fills
 * the fixed fields and builds each item block by hand. The fragment also opens a date picker for
 * the visit day, and handleBack swaps it for a new AsListFragment.
 */
package com.synovel.aio.menu.aftersales;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail screen for one record, chosen by the hw_idx and tp values read through getArguments(). tp selects
 * one of three endpoints. The reply fills the customer fields from the layout and appends one
 * block of built rows per item to listContainer. The class also serves as the activity's back
 * handler.
 */
public class AsViewFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {


    /**
     * Filled in onPostExecute from the customer object of the reply. onCreateView assigns all ten
     * of these before onResume starts a load, and every mode writes to all ten.
     */
    private TextView customerName;
    private TextView companyName;
    private TextView cellPhone;
    private TextView telNumber;
    private TextView address;
    private TextView addressDetail;
    private TextView zipCode;
    private TextView visitDay;
    private TextView visitTime1;
    private TextView visitTime2;

    /**
     * Parent of the item blocks built in onPostExecute, with one vertical LinearLayout per item in
     * reply order.
     */
    private LinearLayout listContainer;

    /**
     * onResume() maps tp "1", "2" and "3" to MODE_HWDETAIL, MODE_ASDETAIL and MODE_CALLDETAIL. The mode
     * picks the endpoint in DetailLoader and decides which response keys onPostExecute reads.
     */
    private final int MODE_NONE = 0, MODE_OTHER = 1, MODE_HWDETAIL = 2, MODE_ASDETAIL = 3, MODE_CALLDETAIL = 4;
    HashMap<Integer,RadioButton> radioButtons = new HashMap<Integer,RadioButton>();
    HashMap<Integer,CheckBox> checkBoxes = new HashMap<Integer,CheckBox>();

    ArrayList itemList = new ArrayList();
    /**
     * Gets one product name view per built block, in the same order the blocks are appended to
     * listContainer.
     */
    ArrayList<TextView> productNameViews = new ArrayList<TextView>();
    ArrayList spareList = new ArrayList();
    ArrayList unusedList = new ArrayList();
    /**
     * Gets one memo EditText per built block, at the same position as that block's entry in
     * productNameViews.
     */
    ArrayList memoFields = new ArrayList();
    /**
     * Gets each whole block container, in the order the blocks are added to listContainer.
     */
    ArrayList itemLayouts = new ArrayList();

    JSONArray  inJsonArray = new JSONArray();
    JSONArray  spareJsonArray = new JSONArray();

    /**
     * Incremented once per item block built, in all three modes.
     */
    private   int         itemCount       = 0;

    /**
     * A public no-argument constructor lets the framework recreate the fragment. All inputs arrive
     * through getArguments(), which onResume reads.
     */
    public  AsViewFragment() {

    }

    /**
     * Every call builds a new DetailLoader, so each call sends a new request for the same hw_idx;
     * the item blocks of the previous load are taken out first.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen removes the blocks of the previous
        // load. The customer text views are not cleared and keep their text until the new reply
        // overwrites them.
        listContainer.removeAllViews();
        // All three endpoints receive this single parameter. If the hw_idx argument is missing,
        // getString gives null and that null is stored as the value.
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("hw_idx",getArguments().getString("hw_idx"));
        // getArguments() must be non-null and hold a tp string, or the equals call throws. A tp
        // other than "1", "2" or "3" matches no branch, so no request is sent and the container
        // stays empty after the clear above.
        if(getArguments().getString("tp").equals("1")){
            // A new loader is built each time because an AsyncTask instance can be executed only
            // once.
            DetailLoader loader = new DetailLoader(MODE_HWDETAIL,param);
            loader.execute();
        }else if(getArguments().getString("tp").equals("2")){
            DetailLoader loader = new DetailLoader(MODE_ASDETAIL,param);
            loader.execute();
        }else if(getArguments().getString("tp").equals("3")){
            DetailLoader loader = new DetailLoader(MODE_CALLDETAIL,param);
            loader.execute();
        }

    }

    /**
     * Inflates fragment_as_view and then reconfigures the host activity: it shows the action bar,
     * clears the toolbar menu, hides several section layouts, shows the AS layout and sets the
     * toolbar title. The casts require the host to be a MainHomeActivity. The view references
     * stored here are used later by onResume and DetailLoader, and the fragment lifecycle runs
     * this method before onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view;
        //id값으로 view 초기화
        view = inflater.inflate(R.layout.fragment_as_view, container, false);


        ((MainHomeActivity)getActivity()).getSupportActionBar().show();
        ((MainHomeActivity)getActivity()).getToolbar().getMenu().clear();
        ((MainHomeActivity)getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getEmpl3Image().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getSmartcareLayout().setVisibility(View.GONE);
        ((MainHomeActivity)getActivity()).getAsLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity)getActivity()).getToolbarTitle().setText("AS 조회");



        // Each ID matches the key read from the reply's customer object, for example R.id.cus_nm
        // for cus_nm. The exceptions are visit_tm1 and visit_tm2, which show visit_time1 and
        // visit_time2.
        customerName = (TextView) view.findViewById(R.id.cus_nm);
        companyName = (TextView) view.findViewById(R.id.cus_com_nm);
        cellPhone = (TextView) view.findViewById(R.id.cus_hp);
        telNumber = (TextView) view.findViewById(R.id.cus_telnum);
        address = (TextView) view.findViewById(R.id.cus_addr);
        addressDetail = (TextView) view.findViewById(R.id.cus_addr_etc);
        zipCode = (TextView) view.findViewById(R.id.cus_zipcode);
        visitDay = (TextView) view.findViewById(R.id.visit_day1);
        visitTime1 = (TextView) view.findViewById(R.id.visit_tm1);
        visitTime2 = (TextView) view.findViewById(R.id.visit_tm2);


        // Emptied in onResume and appended to in onPostExecute, one child per item.
        listContainer = (LinearLayout) view.findViewById(R.id.ll);


        // On API levels above 9, replaces the calling thread's policy with one that permits every
        // operation. Here the calling thread is the main thread, so StrictMode reports nothing for
        // disk or network work done on it.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        return view;
    }

    /**
     * Runs before onCreateView, and the cast requires a MainHomeActivity host. It turns off the
     * action bar's built-in title; the visible title is the text onCreateView puts into
     * getToolbarTitle(). It also passes this fragment to setBackPressHandler.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MainHomeActivity activity = (MainHomeActivity) context;
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.setBackPressHandler(this);
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implements MainHomeActivity.HomeCallback. onAttach hands this fragment to the activity
     * through setBackPressHandler.
     */
    @Override
    public void handleBack() {

        // Back builds a new AsListFragment and passes it, with R.id.content_frame, to the
        // transaction from getFragmentManager(). The list screen is created fresh, not restored.
        FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
        AsListFragment asList = new AsListFragment();
        fragmentTransaction2.replace(R.id.content_frame,asList);
        // commit() schedules the replacement on the main thread instead of running it at once, so
        // this fragment is still attached when handleBack returns.
        fragmentTransaction2.commit();
    }

    /**
     * Acts only on clicks from the visit_day1 view. Any other view id matches no case and nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.visit_day1:
                // A new GregorianCalendar holds the current time in the default time zone, so the
                // picker opens on today's date.
                GregorianCalendar calendar = new GregorianCalendar();
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is the convention DatePickerDialog also
                // uses, so the value is passed on unchanged.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The dialog reports the chosen date to dateSetListener. It uses getActivity() as
                // its context, so the fragment must be attached when the click arrives.
                new DatePickerDialog(getActivity(), dateSetListener, year, month, day).show();
                break;
        }
    }

    /**
     * Receives the picked date and writes it into visitDay as year-MM-DD, with a two-digit month
     * and day. It changes only the text shown on screen.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String month;
            String day;
            // monthOfYear is zero-based, so 1 is added before padding: monthOfYear 2 becomes "03"
            // and monthOfYear 10 becomes "11".
            if((monthOfYear+1)<10){
                month="0"+(monthOfYear+1);
            }else{
                month=(monthOfYear+1)+"";
            }
            // dayOfMonth is one-based and is padded the same way: 5 becomes "05" and 23 stays
            // "23".
            if(dayOfMonth<10){
                day="0"+dayOfMonth;
            }else{
                day=(dayOfMonth)+"";
            }

            // The year is not padded. With monthOfYear 2 and dayOfMonth 5, the text ends in
            // "-03-05" and replaces whatever visit_day1 value the reply put there.
            visitDay.setText( year +"-"+ month + "-" + day);

        }
    };


    /** HttpClient를 이용해 데이터를 전송하고 전송받은다. **/
    private class DetailLoader extends AsyncTask<Void, Void, Void> {
        /**
         * Created in onPreExecute and dismissed at the start of onPostExecute, both on the main
         * thread.
         */
        private ProgressDialog progressDialog;
        /**
         * Set once in the constructor from the mode. It stays null for any mode outside the three
         * detail modes, because the switch has no default case.
         */
        private String url;
        /**
         * The constructor replaces this with the map passed in. It keeps a reference to that same
         * map rather than a copy.
         */
        private HashMap<String, String> params = new HashMap();
        /**
         * Raw reply text, written by doInBackground on a worker thread and parsed by onPostExecute
         * on the main thread. AsyncTask runs the two in that order.
         */
        private String response;
        /**
         * When the loader is built from onResume, this is MODE_HWDETAIL, MODE_ASDETAIL or
         * MODE_CALLDETAIL. It picks the URL here and the JSON keys in onPostExecute.
         */
        int mode = 0;

        /**
         * Resolves the endpoint path through UrlBuilder.aioUrl and stores the result, so the URL
         * is fixed before execute() is called.
         */
        DetailLoader(int mode, HashMap<String,String> param) {
            this.mode = mode;
            this.params = param;
            // MODE_HWDETAIL and MODE_CALLDETAIL use paths under /m/hw/, and MODE_ASDETAIL uses
            // /m/as/. MODE_CALLDETAIL is the last case, so it needs no break.
            switch (mode) {
                case MODE_HWDETAIL:
                    this.url = UrlBuilder.aioUrl("/m/hw/hw_view.work");
                    break;
                case MODE_ASDETAIL:
                    this.url = UrlBuilder.aioUrl("/m/as/as_view.work");
                    break;
                case MODE_CALLDETAIL:
                    this.url = UrlBuilder.aioUrl("/m/hw/call_view.work");
            }
        }

        /**
         * Runs on a worker thread, so the blocking request does not stall the main thread. It only
         * stores the reply text and touches no views.
         */
        @Override
        protected Void doInBackground(Void... unused) {
            HttpClient httpClient = new HttpClient();
            // The reply is kept unparsed. Any problem with its content shows up only when
            // onPostExecute parses it.
            response = httpClient.sendRequest(url, 2, params);
            return null;
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog is already showing while
         * the request is in flight.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            // With cancelable off, neither the back key nor a tap outside closes the dialog, so it
            // stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        /**
         * Runs on the main thread after the request. It parses the whole reply and fills the ten
         * customer fields from the mode's customer object. For each entry of the mode's item
         * array, it then builds one vertical block of four labelled rows (model name, faulty
         * product, symptoms and memo), puts a one-pixel divider after each row, and appends the
         * block to listContainer.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Dismissed before parsing, so the dialog closes even when the reply cannot be parsed.
            progressDialog.dismiss();
            try {
                // Any exception from here to the end of the switch jumps to the catch below, for
                // example an unparsable reply, a missing key or a wrong type. Fields and blocks
                // already set before the failure stay on screen; the rest keep their previous
                // content.
                JSONObject result = new JSONObject(response);
                // MODE_HWDETAIL and MODE_CALLDETAIL read the same keys: hv, inList, hw_re_memo and
                // hw_memo. MODE_ASDETAIL reads av, asImgVoList, re_unique_bigo and unique_bigo.
                // All three look up bigPoorList and smallPoorList at the top level of the reply.
                switch (mode) {
                    case MODE_HWDETAIL:

                        //사용자 정보
                        JSONObject customerInfo = result.getJSONObject("hv");

                        // org.json's getString turns a JSON null into the text "null", so each
                        // customer field compares against that text and shows an empty string
                        // instead. A key that is absent makes getString throw.
                        customerName.setText(customerInfo.getString("cus_nm").equals("null")?"":customerInfo.getString("cus_nm"));
                        companyName.setText(customerInfo.getString("cus_com_nm").equals("null")?"":customerInfo.getString("cus_com_nm"));
                        cellPhone.setText(customerInfo.getString("cus_hp").equals("null")?"":customerInfo.getString("cus_hp"));
                        telNumber.setText(customerInfo.getString("cus_telnum").equals("null")?"":customerInfo.getString("cus_telnum"));
                        zipCode.setText(customerInfo.getString("cus_zipcode").equals("null")?"":customerInfo.getString("cus_zipcode"));
                        address.setText(customerInfo.getString("cus_addr").equals("null")?"":customerInfo.getString("cus_addr"));
                        addressDetail.setText(customerInfo.getString("cus_addr_etc").equals("null")?"":customerInfo.getString("cus_addr_etc"));
                        // The server's visit day is shown here. Picking a date in the dialog later
                        // overwrites it on screen.
                        visitDay.setText(customerInfo.getString("visit_day1").equals("null")?"":customerInfo.getString("visit_day1"));
                        visitTime1.setText(customerInfo.getString("visit_time1").equals("null")?"":customerInfo.getString("visit_time1"));
                        visitTime2.setText(customerInfo.getString("visit_time2").equals("null")?"":customerInfo.getString("visit_time2"));

                        //항목별 정보
                        JSONArray itemArray = (JSONArray) result.get("inList");

                        // Builds one block per entry of inList, appended in array order. An empty
                        // array leaves listContainer with no children.
                        for (int i = 0; i < itemArray.length(); i++) {
                            final JSONObject obj = itemArray.getJSONObject(i);



                            // Vertical container for one item's rows and dividers. At the end of
                            // the iteration it is added to listContainer and to itemLayouts.
                            LinearLayout itemContainer = new LinearLayout(getActivity());
                            // Both dimensions are MATCH_PARENT, so inside the vertical
                            // listContainer each block spans the full width.
                            LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            itemContainer.setOrientation(LinearLayout.VERTICAL);
                            itemContainer.setLayoutParams(paramsMain);
                            itemCount++;
                            // The four row kinds differ only in the last constructor argument: 100
                            // here, 80 for the two fault rows and 150 for the memo row. Every row
                            // uses 800 for the other argument.
                            ScalableLayout itemLayout = new ScalableLayout(getActivity(), 800, 100);
                            TextView modelName = new TextView(getActivity());
                            modelName.setText("모델명");
                            modelName.setTextColor(Color.BLACK);
                            modelName.setGravity(Gravity.CENTER_VERTICAL);
                            modelName.setBackgroundColor(getResources().getColor(R.color.grayBack3));
                            modelName.setTypeface(null, Typeface.BOLD);
                            modelName.setPadding(40, 0, 0, 0);
                            itemLayout.a(modelName, 0, 0, 240, 100);
                            itemLayout.a(modelName, 24);

                            TextView modelNameTextView = new TextView(getActivity());
                            modelNameTextView.setTextColor(Color.BLACK);
                            modelNameTextView.setGravity(Gravity.CENTER_VERTICAL);
                            // pd_nm is read with getString but without the "null" test used for
                            // the customer fields, so a JSON null appears as the text "null". An
                            // absent key throws and stops the loop at this item.
                            modelNameTextView.setText(obj.getString("pd_nm"));
                            itemLayout.a(modelNameTextView,270,10,510,80);
                            itemLayout.a(modelNameTextView,24);
                            // Stored at the same index as this block's entry in itemLayouts and
                            // memoFields.
                            productNameViews.add(modelNameTextView);

                            itemContainer.addView(itemLayout);

                            // One-pixel divider drawn with the lineColor resource. The same kind
                            // of divider follows each of the four rows.
                            ImageView lineView = new ImageView(getActivity());
                            // Height 1 pixel with weight 1; MATCH_PARENT width makes the divider
                            // span the block.
                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView);

                            // Faulty-product row: shows the names of the codes in the item's
                            // poor_big_goods, looked up in the reply's bigPoorList.
                            ScalableLayout badItem = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemTitle = new TextView(getActivity());
                            badItemTitle.setText("불량제품");
                            badItemTitle.setTextColor(Color.BLACK);
                            badItemTitle.setGravity(Gravity.CENTER_VERTICAL);
                            badItemTitle.setBackgroundResource(R.color.grayBack3);
                            badItemTitle.setTypeface(null, Typeface.BOLD);
                            badItemTitle.setPadding(40, 0, 0, 0);
                            badItem.a(badItemTitle, 0, 0, 240, 80);
                            badItem.a(badItemTitle, 24);
                            // A HorizontalScrollView takes a single child, here the TextView with
                            // the joined names, so a long list scrolls sideways instead of
                            // wrapping.
                            HorizontalScrollView badItemTextViewContainer = new HorizontalScrollView(getActivity());
                            // Collects the names of the matched faulty-product codes. It stays
                            // empty when poor_big_goods is the text "null".
                            String items = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            if(obj.getString("poor_big_goods").equals("null")==false) {
                                // The comma is escaped because split takes a regular expression;
                                // "7,3" gives ["7","3"]. Pieces are compared as exact strings, so
                                // a space after a comma stops that id from matching.
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                // bigPoorList is read only when the item lists codes, so a reply
                                // without that key fails only at the first item that needs it.
                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");

                                // The outer loop walks bigPoorList and the inner loop walks the
                                // ids, so names come out in bigPoorList order. Example: ids
                                // ["7","3"] with entries {comm_idx 3, comm_val A} then {comm_idx
                                // 7, comm_val B} give items "A B " with a trailing space. An id
                                // listed twice adds its name twice.
                                for(int k=0;k<bigPoorList.length();k++) {
                                    JSONObject tempObj = bigPoorList.getJSONObject(k);
                                    for(int j=0;j<bigPoorGoodsIDs.length;j++) {
                                        Log.e("temp",bigPoorGoodsIDs[j]);
                                        Log.e("temp",tempObj.getString("comm_idx"));
                                        // getString renders a numeric comm_idx as text, so a JSON
                                        // number 3 still matches the id "3".
                                        if(bigPoorGoodsIDs[j].equals(tempObj.getString("comm_idx"))) {
                                            items += tempObj.getString("comm_val") + " ";
                                        }
                                    }
                                }
                            }

                            // Created even when items is empty, so every block has the
                            // faulty-product row whether or not any code matched.
                            TextView items2 = new TextView(getActivity());
                            items2.setText(items);
                            items2.setTextColor(Color.BLACK);
                            items2.setGravity(Gravity.CENTER_VERTICAL);
                            // setTextSize(float) uses scaled pixels, so this text follows the
                            // user's font size setting.
                            items2.setTextSize(11);
                            badItemTextViewContainer.addView(items2);

                            // The scroll view, not the TextView, is what goes into the row next to
                            // the label.
                            badItem.a(badItemTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItem);


                            ImageView lineView2 = new ImageView(getActivity());
                            lineView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView2.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView2);

                            // Symptom row: lists the codes from poor_small_goods that belong to
                            // one of the item's listed faulty-product codes.
                            ScalableLayout badItemDetails = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemDetailsLabel = new TextView(getActivity());
                            badItemDetailsLabel.setText("불량증상");
                            badItemDetailsLabel.setTextColor(Color.BLACK);
                            badItemDetailsLabel.setGravity(Gravity.CENTER_VERTICAL);
                            badItemDetailsLabel.setTypeface(null, Typeface.BOLD);
                            badItemDetailsLabel.setBackgroundResource(R.color.grayBack3);
                            badItemDetailsLabel.setPadding(40, 0, 0, 0);
                            badItemDetails.a(badItemDetailsLabel, 0, 0, 240, 80);
                            badItemDetails.a(badItemDetailsLabel, 24);
                            HorizontalScrollView badDetailsTextViewContainer = new HorizontalScrollView(getActivity());
                            // Collects the matched symptom names, space-separated with a trailing
                            // space, and stays empty when nothing matches.
                            String badDetails = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            Log.e("temp",obj.getString("poor_small_goods"));
                            // Only poor_small_goods is tested here; poor_big_goods is split below
                            // as it is. If poor_big_goods is the text "null", its only piece is
                            // "null", which matches a bigPoorList entry only if that entry's
                            // comm_idx is the same text.
                            if(obj.getString("poor_small_goods").equals("null")==false) {
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                // Once an item has small ids, both lookup tables must be in the
                                // reply; a missing one throws at this item.
                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");
                                JSONArray smallPoorList = result.getJSONArray("smallPoorList");

                                // For each bigPoorList entry whose comm_idx is among the item's
                                // big ids, every smallPoorList entry whose comm_up_idx equals that
                                // comm_idx is checked against the item's small ids.
                                for(int k=0;k<bigPoorList.length();k++) {
                                    JSONObject bigPoorObj = bigPoorList.getJSONObject(k);
                                    for(int j=0;j<bigPoorGoodsIDs.length;j++) {
                                        Log.e("temp",bigPoorGoodsIDs[j]);
                                        Log.e("temp",bigPoorObj.getString("comm_idx"));
                                        if(bigPoorGoodsIDs[j].equals(bigPoorObj.getString("comm_idx"))) {
                                            for(int m=0;m<smallPoorList.length();m++) {
                                                JSONObject tempObj = smallPoorList.getJSONObject(m);
                                                // A small entry counts only under a parent big code
                                                // that the item lists, so a small id whose parent is
                                                // not listed is never shown.
                                                if(tempObj.getString("comm_up_idx").equals(bigPoorObj.getString("comm_idx"))) {
                                                    // The split runs again for each candidate entry and
                                                    // gives the same array every time.
                                                    String[] smallPoorGoodsIDs = obj.getString("poor_small_goods").split("\\,");
                                                    for(int n=0;n<smallPoorGoodsIDs.length;n++) {
                                                        // Example: big ids ["3"], small ids ["31","32"], and
                                                        // smallPoorList {31, up 3, X}, {40, up 4, Y}, {32,
                                                        // up 3, Z}. Entry 40 fails the parent test, 31 and
                                                        // 32 match, and badDetails becomes "X Z ".
                                                        if(smallPoorGoodsIDs[n].equals(tempObj.getString("comm_idx"))) {
                                                            badDetails += tempObj.getString("comm_val") + " ";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Set even when badDetails is empty, so the symptom row always appears
                            // with its label.
                            TextView badItems = new TextView(getActivity());
                            badItems.setText(badDetails);
                            badItems.setGravity(Gravity.CENTER_VERTICAL);
                            badItems.setTextColor(Color.BLACK);
                            // Same 11-scaled-pixel size as the faulty-product text.
                            badItems.setTextSize(11);
                            badDetailsTextViewContainer.addView(badItems);

                            badItemDetails.a(badDetailsTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItemDetails);
                            ImageView lineView3 = new ImageView(getActivity());
                            lineView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView3.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView3);


                            // Memo row; its last constructor argument of 150 is larger than the
                            // 100 and 80 of the other rows.
                            ScalableLayout memoLayout = new ScalableLayout(getActivity(), 800, 150);
                            TextView specialNotes = new TextView(getActivity());
                            specialNotes.setText("특이사항");
                            specialNotes.setTextColor(Color.BLACK);
                            specialNotes.setGravity(Gravity.CENTER_VERTICAL);
                            specialNotes.setTypeface(null, Typeface.BOLD);
                            specialNotes.setBackgroundResource(R.color.grayBack3);
                            specialNotes.setPadding(40, 0, 0, 0);
                            memoLayout.a(specialNotes, 0, 0, 240, 150);
                            memoLayout.a(specialNotes, 24);
                            // An EditText holds the memo, made to ignore key input below. It is
                            // final so the touch listener can compare against it.
                            final EditText specialNotesTextContainer = new EditText(getActivity());
                            //메모 스크롤 중에는 부모 뷰가 터치를 가로채지 않도록 함
                            specialNotesTextContainer.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // The listener is attached only to this field, so the check
                                    // passes for the field's own events.
                                    if(v == specialNotesTextContainer){
                                        // Every event of a touch asks the parent chain not to
                                        // intercept, so a scrolling ancestor does not take over a
                                        // drag that starts inside the memo.
                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch(event.getAction() & MotionEvent.ACTION_MASK){
                                            case MotionEvent.ACTION_UP:
                                                // Lifting the finger gives interception back to the
                                                // parents for later gestures. Other actions leave
                                                // the request in place.
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }
                                    }
                                    // Returning false leaves the event to the EditText's own
                                    // handling, so its text still scrolls and can be selected.
                                    return false;
                                }
                            });
                            specialNotesTextContainer.setTextColor(Color.BLACK);

                            // hw_re_memo is used when it is neither the text "null" nor empty.
                            // Otherwise hw_memo is shown exactly as getString returns it.
                            if(!obj.getString("hw_re_memo").equals("null") && !obj.getString("hw_re_memo").equals("")){
                                specialNotesTextContainer.setText(obj.getString("hw_re_memo"));
                            }else{
                                specialNotesTextContainer.setText(obj.getString("hw_memo"));
                            }
                            // With no key listener the field ignores typed input, so the memo can
                            // be read and scrolled but not edited.
                            specialNotesTextContainer.setKeyListener(null);



                            memoLayout.a(specialNotesTextContainer,270,0,510,150);
                            memoLayout.a(specialNotesTextContainer,24);

                            // Stored in block order, matching productNameViews and itemLayouts.
                            memoFields.add(specialNotesTextContainer);

                            // The memo row is the last row, and the divider after it separates
                            // this block from the next.
                            itemContainer.addView(memoLayout);

                            ImageView lineView5 = new ImageView(getActivity());

                            lineView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView5.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView5);

                            // The block becomes visible only here, after all four rows and their
                            // dividers are in it.
                            listContainer.addView(itemContainer);
                            itemLayouts.add(itemContainer);
                        }

                        break;
                    // Builds the same block layout as MODE_HWDETAIL, read from the av object and
                    // the asImgVoList array, with the memo taken from re_unique_bigo or
                    // unique_bigo.
                    case MODE_ASDETAIL:

                        //사용자 정보
                        JSONObject customerInfo2 = result.getJSONObject("av");

                        // customerInfo2 is the av object. A reply without av throws before any
                        // field is set.
                        customerName.setText(customerInfo2.getString("cus_nm").equals("null")?"":customerInfo2.getString("cus_nm"));
                        companyName.setText(customerInfo2.getString("cus_com_nm").equals("null")?"":customerInfo2.getString("cus_com_nm"));
                        cellPhone.setText(customerInfo2.getString("cus_hp").equals("null")?"":customerInfo2.getString("cus_hp"));
                        telNumber.setText(customerInfo2.getString("cus_telnum").equals("null")?"":customerInfo2.getString("cus_telnum"));
                        address.setText(customerInfo2.getString("cus_addr").equals("null")?"":customerInfo2.getString("cus_addr"));
                        addressDetail.setText(customerInfo2.getString("cus_addr_etc").equals("null")?"":customerInfo2.getString("cus_addr_etc"));
                        zipCode.setText(customerInfo2.getString("cus_zipcode").equals("null")?"":customerInfo2.getString("cus_zipcode"));
                        visitDay.setText(customerInfo2.getString("visit_day1").equals("null")?"":customerInfo2.getString("visit_day1"));
                        visitTime1.setText(customerInfo2.getString("visit_time1").equals("null")?"":customerInfo2.getString("visit_time1"));
                        visitTime2.setText(customerInfo2.getString("visit_time2").equals("null")?"":customerInfo2.getString("visit_time2"));
                        //항목별 정보
                        JSONArray itemArray2 = (JSONArray) result.get("asImgVoList");

                        // asImgVoList must be present and must be an array; otherwise get throws
                        // or the cast fails, and the catch below ends the load. An empty array
                        // builds no blocks.
                        for (int i = 0; i < itemArray2.length(); i++) {
                            final JSONObject obj = itemArray2.getJSONObject(i);
                            // Block container for one asImgVoList entry, built the same way as in
                            // MODE_HWDETAIL.
                            LinearLayout itemContainer = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            itemContainer.setOrientation(LinearLayout.VERTICAL);
                            itemContainer.setLayoutParams(paramsMain);
                            itemCount++;
                            ScalableLayout itemLayout = new ScalableLayout(getActivity(), 800, 100);
                            TextView modelName = new TextView(getActivity());
                            modelName.setText("모델명");
                            modelName.setTextColor(Color.BLACK);
                            modelName.setGravity(Gravity.CENTER_VERTICAL);
                            modelName.setTypeface(null, Typeface.BOLD);
                            modelName.setBackgroundResource(R.color.grayBack3);
                            modelName.setPadding(40, 0, 0, 0);
                            itemLayout.a(modelName, 0, 0, 240, 100);
                            itemLayout.a(modelName, 24);

                            TextView modelNameTextView = new TextView(getActivity());
                            modelNameTextView.setTextColor(Color.BLACK);
                            modelNameTextView.setGravity(Gravity.CENTER_VERTICAL);
                            // This mode is the only one where the model name value is also bold.
                            modelNameTextView.setTypeface(null, Typeface.BOLD);
                            modelNameTextView.setText(obj.getString("pd_nm"));
                            itemLayout.a(modelNameTextView,270,10,510,80);
                            itemLayout.a(modelNameTextView,24);
                            // Stored at the same index as this block's memo field and container.
                            productNameViews.add(modelNameTextView);

                            itemContainer.addView(itemLayout);

                            ImageView lineView = new ImageView(getActivity());
                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView);

                            ScalableLayout badItem = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemTitle = new TextView(getActivity());
                            badItemTitle.setText("불량제품");
                            badItemTitle.setTextColor(Color.BLACK);
                            badItemTitle.setGravity(Gravity.CENTER_VERTICAL);
                            badItemTitle.setTypeface(null, Typeface.BOLD);
                            badItemTitle.setBackgroundResource(R.color.grayBack3);
                            badItemTitle.setPadding(40, 0, 0, 0);
                            badItem.a(badItemTitle, 0, 0, 240, 80);
                            badItem.a(badItemTitle, 24);
                            HorizontalScrollView badItemTextViewContainer = new HorizontalScrollView(getActivity());
                            String items = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            // Same lookup as the MODE_HWDETAIL row: comma-split ids are matched by
                            // exact string against bigPoorList comm_idx and joined with trailing
                            // spaces, in bigPoorList order.
                            if(obj.getString("poor_big_goods").equals("null")==false) {
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");

                                for(int k=0;k<bigPoorList.length();k++) {
                                    JSONObject tempObj = bigPoorList.getJSONObject(k);
                                    for(int j=0;j<bigPoorGoodsIDs.length;j++) {
                                        Log.e("temp",bigPoorGoodsIDs[j]);
                                        Log.e("temp",tempObj.getString("comm_idx"));
                                        if(bigPoorGoodsIDs[j].equals(tempObj.getString("comm_idx"))) {
                                            items += tempObj.getString("comm_val") + " ";
                                        }
                                    }
                                }
                            }

                            // Built even when no code matched, which leaves the row's value empty.
                            TextView items2 = new TextView(getActivity());
                            items2.setText(items);
                            items2.setTextColor(Color.BLACK);
                            items2.setGravity(Gravity.CENTER_VERTICAL);
                            items2.setTextSize(11);
                            badItemTextViewContainer.addView(items2);

                            badItem.a(badItemTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItem);


                            ImageView lineView2 = new ImageView(getActivity());
                            lineView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView2.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView2);

                            // Symptom row for this entry, built from poor_small_goods against
                            // smallPoorList.
                            ScalableLayout badItemDetails = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemDetailsLabel = new TextView(getActivity());
                            badItemDetailsLabel.setText("불량증상");
                            badItemDetailsLabel.setTextColor(Color.BLACK);
                            badItemDetailsLabel.setGravity(Gravity.CENTER_VERTICAL);
                            badItemDetailsLabel.setTypeface(null, Typeface.BOLD);
                            badItemDetailsLabel.setBackgroundResource(R.color.grayBack3);
                            badItemDetailsLabel.setPadding(40, 0, 0, 0);
                            badItemDetails.a(badItemDetailsLabel, 0, 0, 240, 80);
                            badItemDetails.a(badItemDetailsLabel, 24);
                            HorizontalScrollView badDetailsTextViewContainer = new HorizontalScrollView(getActivity());
                            String badDetails = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            Log.e("temp",obj.getString("poor_small_goods"));
                            // As in the other modes, a symptom shows only when its small id and
                            // its parent big id are both listed on the item.
                            if(obj.getString("poor_small_goods").equals("null")==false) {
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");
                                JSONArray smallPoorList = result.getJSONArray("smallPoorList");

                                for(int k=0;k<bigPoorList.length();k++) {
                                    JSONObject bigPoorObj = bigPoorList.getJSONObject(k);
                                    for(int j=0;j<bigPoorGoodsIDs.length;j++) {
                                        Log.e("temp",bigPoorGoodsIDs[j]);
                                        Log.e("temp",bigPoorObj.getString("comm_idx"));
                                        if(bigPoorGoodsIDs[j].equals(bigPoorObj.getString("comm_idx"))) {
                                            for(int m=0;m<smallPoorList.length();m++) {
                                                JSONObject tempObj = smallPoorList.getJSONObject(m);
                                                if(tempObj.getString("comm_up_idx").equals(bigPoorObj.getString("comm_idx"))) {
                                                    String[] smallPoorGoodsIDs = obj.getString("poor_small_goods").split("\\,");
                                                    for(int n=0;n<smallPoorGoodsIDs.length;n++) {
                                                        if(smallPoorGoodsIDs[n].equals(tempObj.getString("comm_idx"))) {
                                                            badDetails += tempObj.getString("comm_val") + " ";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Shown even when empty, keeping the row's label visible.
                            TextView badItems = new TextView(getActivity());
                            badItems.setText(badDetails);
                            badItems.setGravity(Gravity.CENTER_VERTICAL);
                            badItems.setTextColor(Color.BLACK);
                            badItems.setTextSize(11);
                            badDetailsTextViewContainer.addView(badItems);

                            badItemDetails.a(badDetailsTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItemDetails);

                            ImageView lineView3 = new ImageView(getActivity());
                            lineView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView3.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView3);



                            // Memo row for this entry, with the same sizes as in the other modes.
                            ScalableLayout memoLayout = new ScalableLayout(getActivity(), 800, 150);
                            TextView specialNotes = new TextView(getActivity());
                            specialNotes.setText("특이사항");
                            specialNotes.setTextColor(Color.BLACK);
                            specialNotes.setGravity(Gravity.CENTER_VERTICAL);
                            specialNotes.setTypeface(null, Typeface.BOLD);
                            specialNotes.setBackgroundResource(R.color.grayBack3);
                            specialNotes.setPadding(40, 0, 0, 0);
                            memoLayout.a(specialNotes, 0, 0, 240, 150);
                            memoLayout.a(specialNotes, 24);
                            // Final so the touch listener below can compare the event's view
                            // against it.
                            final EditText specialNotesTextContainer = new EditText(getActivity());
                            //메모 스크롤 중에는 부모 뷰가 터치를 가로채지 않도록 함
                            specialNotesTextContainer.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if(v == specialNotesTextContainer){
                                        // These log lines fire on every touch event of the memo,
                                        // plus one more on the lifting event.
                                        Log.e("asd","sadsad");
                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch(event.getAction() & MotionEvent.ACTION_MASK){
                                            case MotionEvent.ACTION_UP:
                                                Log.e("asd","sadsad111");
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }
                                    }
                                    return false;
                                }
                            });
                            specialNotesTextContainer.setTextColor(Color.BLACK);
                            // re_unique_bigo is used when it is neither the text "null" nor empty.
                            // Otherwise unique_bigo is shown exactly as getString returns it.
                            if(!obj.getString("re_unique_bigo").equals("null") && !obj.getString("re_unique_bigo").equals("")){
                                specialNotesTextContainer.setText(obj.getString("re_unique_bigo"));
                            }else{
                                specialNotesTextContainer.setText(obj.getString("unique_bigo"));
                            }
                            // Removes key input, as in the other modes.
                            specialNotesTextContainer.setKeyListener(null);
                            memoLayout.a(specialNotesTextContainer,270,0,510,150);
                            memoLayout.a(specialNotesTextContainer,24);

                            memoFields.add(specialNotesTextContainer);

                            itemContainer.addView(memoLayout);

                            ImageView lineView5 = new ImageView(getActivity());

                            lineView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView5.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView5);

                            // Appended in asImgVoList order.
                            listContainer.addView(itemContainer);
                            itemLayouts.add(itemContainer);
                        }

                        break;
                    // Reads the same hv object, inList array and memo keys as MODE_HWDETAIL, but
                    // from the call_view endpoint chosen in the constructor.
                    case MODE_CALLDETAIL:

                        //사용자 정보
                        JSONObject customerInfo3 = result.getJSONObject("hv");


                        // customerInfo3 is this reply's hv object. A missing customer key throws
                        // and leaves the later fields unchanged.
                        customerName.setText(customerInfo3.getString("cus_nm").equals("null")?"":customerInfo3.getString("cus_nm"));
                        companyName.setText(customerInfo3.getString("cus_com_nm").equals("null")?"":customerInfo3.getString("cus_com_nm"));
                        cellPhone.setText(customerInfo3.getString("cus_hp").equals("null")?"":customerInfo3.getString("cus_hp"));
                        telNumber.setText(customerInfo3.getString("cus_telnum").equals("null")?"":customerInfo3.getString("cus_telnum"));
                        address.setText(customerInfo3.getString("cus_addr").equals("null")?"":customerInfo3.getString("cus_addr"));
                        addressDetail.setText(customerInfo3.getString("cus_addr_etc").equals("null")?"":customerInfo3.getString("cus_addr_etc"));
                        zipCode.setText(customerInfo3.getString("cus_zipcode").equals("null")?"":customerInfo3.getString("cus_zipcode"));
                        visitDay.setText(customerInfo3.getString("visit_day1").equals("null")?"":customerInfo3.getString("visit_day1"));
                        visitTime1.setText(customerInfo3.getString("visit_time1").equals("null")?"":customerInfo3.getString("visit_time1"));
                        visitTime2.setText(customerInfo3.getString("visit_time2").equals("null")?"":customerInfo3.getString("visit_time2"));
                        //항목별 정보
                        JSONArray itemArray3 = (JSONArray) result.get("inList");

                        // One block per inList entry, built like the MODE_HWDETAIL block.
                        for (int i = 0; i < itemArray3.length(); i++) {
                            final JSONObject obj = itemArray3.getJSONObject(i);
                            LinearLayout itemContainer = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            itemContainer.setOrientation(LinearLayout.VERTICAL);
                            itemContainer.setLayoutParams(paramsMain);


                            itemCount++;
                            // Model name row with the same sizes as in the other modes.
                            ScalableLayout itemLayout = new ScalableLayout(getActivity(), 800, 100);
                            TextView modelName = new TextView(getActivity());
                            modelName.setText("모델명");
                            modelName.setTextColor(Color.BLACK);
                            modelName.setGravity(Gravity.CENTER_VERTICAL);
                            modelName.setBackgroundColor(getResources().getColor(R.color.grayBack3));
                            modelName.setTypeface(null, Typeface.BOLD);
                            modelName.setPadding(40, 0, 0, 0);
                            itemLayout.a(modelName, 0, 0, 240, 100);
                            itemLayout.a(modelName, 24);

                            TextView modelNameTextView = new TextView(getActivity());
                            modelNameTextView.setTextColor(Color.BLACK);
                            modelNameTextView.setGravity(Gravity.CENTER_VERTICAL);
                            modelNameTextView.setText(obj.getString("pd_nm"));
                            itemLayout.a(modelNameTextView,270,10,510,80);
                            itemLayout.a(modelNameTextView,24);
                            productNameViews.add(modelNameTextView);

                            itemContainer.addView(itemLayout);

                            ImageView lineView = new ImageView(getActivity());
                            lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView);

                            // Faulty-product row, filled from poor_big_goods and bigPoorList.
                            ScalableLayout badItem = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemTitle = new TextView(getActivity());
                            badItemTitle.setText("불량제품");
                            badItemTitle.setTextColor(Color.BLACK);
                            badItemTitle.setGravity(Gravity.CENTER_VERTICAL);
                            badItemTitle.setBackgroundResource(R.color.grayBack3);
                            badItemTitle.setTypeface(null, Typeface.BOLD);
                            badItemTitle.setPadding(40, 0, 0, 0);
                            badItem.a(badItemTitle, 0, 0, 240, 80);
                            badItem.a(badItemTitle, 24);
                            HorizontalScrollView badItemTextViewContainer = new HorizontalScrollView(getActivity());
                            String items = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            if(obj.getString("poor_big_goods").equals("null")==false) {
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");

                                // Here j walks bigPoorList and k walks the ids, the reverse of the
                                // other modes' letters, but the names still come out in
                                // bigPoorList order.
                                for(int j=0;j<bigPoorList.length();j++) {
                                    JSONObject tempObj = bigPoorList.getJSONObject(j);
                                    for(int k=0;k<bigPoorGoodsIDs.length;k++) {
                                        Log.e("temp",bigPoorGoodsIDs[k]);
                                        Log.e("temp",tempObj.getString("comm_idx"));
                                        // Without braces only the append belongs to the if; the
                                        // log lines above run for every pair.
                                        if(bigPoorGoodsIDs[k].equals(tempObj.getString("comm_idx")))
                                            items += tempObj.getString("comm_val") + " ";
                                    }
                                }
                            }

                            TextView items2 = new TextView(getActivity());
                            items2.setText(items);
                            items2.setTextColor(Color.BLACK);
                            items2.setGravity(Gravity.CENTER_VERTICAL);
                            items2.setTextSize(11);
                            badItemTextViewContainer.addView(items2);

                            badItem.a(badItemTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItem);


                            ImageView lineView2 = new ImageView(getActivity());
                            lineView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView2.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView2);

                            // Symptom row, filled from poor_small_goods under the matched big
                            // codes.
                            ScalableLayout badItemDetails = new ScalableLayout(getActivity(), 800, 80);
                            TextView badItemDetailsLabel = new TextView(getActivity());
                            badItemDetailsLabel.setText("불량증상");
                            badItemDetailsLabel.setTextColor(Color.BLACK);
                            badItemDetailsLabel.setGravity(Gravity.CENTER_VERTICAL);
                            badItemDetailsLabel.setTypeface(null, Typeface.BOLD);
                            badItemDetailsLabel.setBackgroundResource(R.color.grayBack3);
                            badItemDetailsLabel.setPadding(40, 0, 0, 0);
                            badItemDetails.a(badItemDetailsLabel, 0, 0, 240, 80);
                            badItemDetails.a(badItemDetailsLabel, 24);
                            HorizontalScrollView badDetailsTextViewContainer = new HorizontalScrollView(getActivity());
                            String badDetails = "";
                            Log.e("temp",obj.getString("poor_big_goods"));
                            Log.e("temp",obj.getString("poor_small_goods"));
                            // Guarded on poor_small_goods. An item with small ids but no big id
                            // that matches bigPoorList shows an empty symptom row.
                            if(obj.getString("poor_small_goods").equals("null")==false) {
                                String[] bigPoorGoodsIDs = obj.getString("poor_big_goods").split("\\,");

                                JSONArray bigPoorList = result.getJSONArray("bigPoorList");
                                JSONArray smallPoorList = result.getJSONArray("smallPoorList");

                                for(int k=0;k<bigPoorList.length();k++) {
                                    JSONObject tempObj = bigPoorList.getJSONObject(k);
                                    for(int j=0;j<bigPoorGoodsIDs.length;j++) {
                                        Log.e("temp",bigPoorGoodsIDs[j]);
                                        Log.e("temp",tempObj.getString("comm_idx"));
                                        if(bigPoorGoodsIDs[j].equals(tempObj.getString("comm_idx"))) {
                                            for(int m=0;m<smallPoorList.length();m++) {
                                                // tempObj2 is the small entry, and tempObj stays the
                                                // big entry whose comm_idx it must carry as
                                                // comm_up_idx.
                                                JSONObject tempObj2 = smallPoorList.getJSONObject(m);
                                                if(tempObj2.getString("comm_up_idx").equals(tempObj.getString("comm_idx"))) {
                                                    String[] smallPoorGoodsIDs = obj.getString("poor_small_goods").split("\\,");
                                                    for(int n=0;n<smallPoorGoodsIDs.length;n++) {
                                                        if(smallPoorGoodsIDs[n].equals(tempObj2.getString("comm_idx"))) {
                                                            badDetails += tempObj2.getString("comm_val") + " ";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Shown even when badDetails is empty.
                            TextView badItems = new TextView(getActivity());
                            badItems.setText(badDetails);
                            badItems.setGravity(Gravity.CENTER_VERTICAL);
                            badItems.setTextColor(Color.BLACK);
                            badItems.setTextSize(11);
                            badDetailsTextViewContainer.addView(badItems);

                            badItemDetails.a(badDetailsTextViewContainer,270,10,510,60);

                            itemContainer.addView(badItemDetails);
                            ImageView lineView3 = new ImageView(getActivity());
                            lineView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView3.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView3);




                            // Memo row with the same sizes as in the other modes.
                            ScalableLayout memoLayout = new ScalableLayout(getActivity(), 800, 150);
                            TextView specialNotes = new TextView(getActivity());
                            specialNotes.setText("특이사항");
                            specialNotes.setTextColor(Color.BLACK);
                            specialNotes.setGravity(Gravity.CENTER_VERTICAL);
                            specialNotes.setTypeface(null, Typeface.BOLD);
                            specialNotes.setBackgroundResource(R.color.grayBack3);
                            specialNotes.setPadding(40, 0, 0, 0);
                            memoLayout.a(specialNotes, 0, 0, 240, 150);
                            memoLayout.a(specialNotes, 24);
                            // Same memo field as in the other modes. Here the touch listener is
                            // attached after the field is placed in memoLayout, which behaves the
                            // same because the listener only runs when touches arrive.
                            final EditText specialNotesTextContainer = new EditText(getActivity());
                            specialNotesTextContainer.setTextColor(Color.BLACK);
                            if(!obj.getString("hw_re_memo").equals("null")&& !obj.getString("hw_re_memo").equals("")){
                                specialNotesTextContainer.setText(obj.getString("hw_re_memo"));
                            }else{
                                specialNotesTextContainer.setText(obj.getString("hw_memo"));
                            }
                            // Removes key input so the memo cannot be edited.
                            specialNotesTextContainer.setKeyListener(null);
                            memoLayout.a(specialNotesTextContainer,270,0,510,150);
                            memoLayout.a(specialNotesTextContainer,24);
                            //메모 스크롤 중에는 부모 뷰가 터치를 가로채지 않도록 함
                            specialNotesTextContainer.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if(v == specialNotesTextContainer){
                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch(event.getAction() & MotionEvent.ACTION_MASK){
                                            case MotionEvent.ACTION_UP:
                                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                                break;
                                        }
                                    }
                                    return false;
                                }
                            });

                            // Stored at the same position as this block's product name view.
                            memoFields.add(specialNotesTextContainer);

                            itemContainer.addView(memoLayout);

                            ImageView lineView5 = new ImageView(getActivity());

                            lineView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1,1));
                            lineView5.setBackgroundResource(R.color.lineColor);
                            itemContainer.addView(lineView5);

                            // Appended in inList order. After the last entry the loop ends and the
                            // switch breaks.
                            listContainer.addView(itemContainer);
                            itemLayouts.add(itemContainer);
                        }
                        break;
                }


            } catch (Exception ex) {
                // Exceptions are only printed. The dialog is already closed and no message is
                // shown, so a failed load leaves the screen as far as it got.
                ex.printStackTrace();
            }
        }
    }
}
