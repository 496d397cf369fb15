/*
 * Shows a paged product list in a dialog sized to most of the screen, and hands the chosen
 * product's id and name back to the target fragment through onActivityResult. Every load goes
 * through ProductLoadTask: onResume or a click handler builds a parameter map with offset 0 and
 * clears the list, the task posts the map to one of two endpoints, and onPostExecute appends the
 * rows, rebuilds the category arrays and records the offset, params and source it used. The scroll
 * listener then calls loadMore, which repeats the last params with the offset raised by ten. The
 * loading flag, offset, lastParams and lastMode are shared by these paths and are changed only on
 * the UI thread.
 */
package com.synovel.aio.menu.aftersales;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.aftersales.AsProductAdapter;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.PersonName;
import com.synovel.aio.model.UserSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialog that lists products, filtered by keyword and up to three category levels
 * or limited to the member's purchased products, and returns the chosen product
 * to the target fragment.
 */
public class ProductSearchFragment extends DialogFragment
        implements View.OnClickListener, MainHomeActivity.HomeCallback{

    public interface ProductListener {

    }

    private ProductListener listener;

    private ImageView searchIcon;
    private Button productTabButton, buyTabButton, firstCategoryButton, secondCategoryButton, thirdCategoryButton,
            searchButton;
    private EditText searchText;
    private ImageView closeButton;
    /**
     * These rows are made visible by every all-products response and hidden by every
     * purchased-products response.
     */
    private ScalableLayout buyLayout1, buyLayout2;

    private AsProductAdapter adapter;
    private List<PersonName> products;
    private ArrayList<String> itemNames = new ArrayList<>();
    private ArrayList<String> itemCodes = new ArrayList<>();

    /**
     * Names and codes are parallel arrays, so names1[i] is the label for codes1[i]. Each level
     * stays null until an all-products response carries its list. Index 0 is always an entry added
     * by the client, with code "0".
     */
    private String[] categoryNames1 = null, categoryNames2 = null, categoryNames3 = null;
    private String[] categoryCodes1 = null, categoryCodes2 = null, categoryCodes3 = null;

    /**
     * Mode values passed to ProductLoadTask. They pick both the endpoint URL and the JSON array
     * that onPostExecute reads.
     */
    private final int sourceAll = 0;
    private final int sourceMine = 1;

    /**
     * Offset of the last page that loaded successfully. loadMore asks for this value plus ten, so
     * it only advances once a page has arrived.
     */
    private int offset = 0;
    private int pageSize = 10;
    /**
     * Server-side count from the "cnt" field of the latest response. The scroll listener stops
     * paging once the list holds exactly this many rows.
     */
    private int totalCount = 0;
    /**
     * Params and mode of the last successful request. loadMore copies them, so later pages keep
     * the same keyword, filters and source. lastParams stays null until the first load succeeds,
     * and loadMore does nothing before then.
     */
    private HashMap<String, String> lastParams = null;
    private int lastMode = sourceAll;
    private ListView productListView;

    /**
     * True from the moment a next page is scheduled until its response has been handled. It also
     * stays true if the response fails to parse.
     */
    private boolean loading = false;
    private int selectedRow = 0;
    /**
     * Indexes into the matching categoryCodes array. Value 0 selects the client-added entry.
     */
    private int selectedCategory1 = 0, selectedCategory2 = 0, selectedCategory3 = 0;

    /**
     * Called through MainHomeActivity.HomeCallback. It puts a newly built AsInsertFragment into
     * content_frame, so the form shown after Back starts from a fresh instance.
     */
    @Override
    public void handleBack() {

        AsInsertFragment fragment = new AsInsertFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);

        transaction.commit();

    }

    @Override
    public void onResume() {

        super.onResume();

        // The list is cleared first because onPostExecute only appends. Without the clear, the
        // reloaded first page would follow the old rows.
        if (products.size() != 0) {

            products.clear();
            adapter.notifyDataSetChanged();

        }

        loading = false;
        offset = 0;

        // First page of all products, filtered by keyword only. Category selections are not sent
        // here, even when they are set.
        HashMap<String, String> map = new HashMap<>();
        map.put("sch_value", searchText.getText().toString());
        map.put("limit", "10");
        map.put("offset", "" + offset);
        map.put("sel_idx", "itxm");

        selectedRow = 0;

        new ProductLoadTask(sourceAll, map).execute();

    }

    @Override
    public void onPause() {

        // Dismissing the dialog whenever the host pauses means the dialog does not come back on
        // resume. The user has to open it again.
        dismiss();
        super.onPause();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_as_prod, container, false);
        // requestFeature must be called before the window gets its content view. This works here
        // because the dialog has not yet received the inflated view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Both the list and the adapter are created here, and onResume and onPostExecute rely on
        // them. They must exist before the first load.
        products = new ArrayList<>();
        adapter = new AsProductAdapter(this, products);

        searchButton = (Button) view.findViewById(R.id.sear_bt);
        searchIcon = (ImageView) view.findViewById(R.id.find_img);

        productListView = (ListView) view.findViewById(R.id.prodListView);
        // Paging is driven entirely by the scroll listener below. The item click listener is
        // registered as well.
        productListView.setOnScrollListener(scrollListener);
        productListView.setWillNotCacheDrawing(true);
        productListView.setDrawingCacheEnabled(false);
        productListView.setScrollingCacheEnabled(false);

        productListView.setOnItemClickListener(itemClickListener);
        productListView.setAdapter(adapter);

        productTabButton = (Button) view.findViewById(R.id.bt_prod);
        buyTabButton = (Button) view.findViewById(R.id.bt_buy_prod);
        productTabButton.setOnClickListener(this);
        buyTabButton.setOnClickListener(this);

        firstCategoryButton = (Button) view.findViewById(R.id.sel1);
        secondCategoryButton = (Button) view.findViewById(R.id.sel2);
        thirdCategoryButton = (Button) view.findViewById(R.id.sel3);
        closeButton = (ImageView) view.findViewById(R.id.closeBt);
        closeButton.setOnClickListener(this);
        searchText = (EditText) view.findViewById(R.id.sear_txt);

        buyLayout1 = (ScalableLayout) view.findViewById(R.id.buy1);
        buyLayout2 = (ScalableLayout) view.findViewById(R.id.buy2);

        firstCategoryButton.setOnClickListener(this);
        secondCategoryButton.setOnClickListener(this);
        thirdCategoryButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {

        // The form beneath keeps the activity's back handler, so Back after a pick does not
        // rebuild an empty form.
        super.onAttach(context);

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

    @Override
    public void onDetach() {

        super.onDetach();
        // Clears the listener so the fragment keeps no reference to it after it detaches from the
        // activity.
        listener = null;
    }

    @Override
    public void onStart() {

        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog. In that case there is no
        // window to resize.
        if (getDialog() == null)
            return;

        // Takes 95% of the display width and 80% of its height. For example, a 1080x1920 display
        // gives 1026x1536; the cast to int truncates any fraction.
        int width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.95);
        int height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.80);

        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Reports the product at this list position as the result. The position must be a valid index
     * into products.
     */
    public void returnSelectedProduct(int position) {

        Fragment target = getTargetFragment();
        // Each row holds pd_idx in pdIdx and pd_nm in name, as filled in onPostExecute.
        String productId = products.get(position).getPdIdx();
        String productName = products.get(position).getName();
        // With no target fragment the result is dropped and the dialog stays visible.
        if (target != null) {
            Intent intent = new Intent();

            intent.putExtra("pd_idx", productId);
            intent.putExtra("pd_nm", productName);
            intent.putExtra("idx", getArguments().getString("idx"));
            // The result code is 20000, and "idx" is passed through from this fragment's
            // arguments. The receiver gets pd_idx, pd_nm and idx as string extras.
            target.onActivityResult(getTargetRequestCode(), 20000, intent);

            // hide() only makes the window invisible. The fragment and its loaded list stay in
            // place.
            getDialog().hide();
        }
    }


    private void loadMore(final int totalItems) {
        if (lastParams == null) return;

        // This is set before the 300 ms delay, so scroll events during the wait cannot queue a
        // second page. It is cleared once the page request has finished.
        loading = true;

        final Runnable loader = new Runnable() {
            @Override
            public void run() {

                // Copies lastParams so the saved map is not changed. Only the offset is replaced,
                // and keyword, filters and member id are kept as they were.
                HashMap<String, String> map = new HashMap<>(lastParams);
                // Example: after the first page, offset is 0 and this requests "10". Once that
                // page arrives, offset becomes 10 and the next call requests "20".
                map.put("offset", "" + (offset + 10));

                new ProductLoadTask(lastMode, map).execute();

            }
        };

        // The Handler is created on the UI thread that runs the scroll callback. The runnable
        // therefore starts the AsyncTask on that thread, as AsyncTask.execute requires.
        Handler handler = new Handler();
        handler.postDelayed(loader, 300);

    }

    @Override
    public void onClick(View view) {

        ProductLoadTask task;

        switch (view.getId()) {

            // Hides the dialog without dismissing it. The fragment and its list state remain.
            case R.id.closeBt:

                getDialog().hide();
                break;

            case R.id.sear_bt:

                HashMap<String, String> map1 = new HashMap<>();
                map1.put("sch_value", searchText.getText().toString());
                map1.put("limit", "10");
                map1.put("offset", "0");
                map1.put("sel_idx", "itxm");
                // Each level is added only once its array has been filled by an all-products
                // response.
                if (categoryCodes1 != null) {

                    map1.put("fst_cate", categoryCodes1[selectedCategory1]);

                }

                if (categoryCodes2 != null) {

                    map1.put("scd_cate", categoryCodes2[selectedCategory2]);

                }

                if (categoryCodes3 != null) {

                    map1.put("thd_cate", categoryCodes3[selectedCategory3]);

                }

                // Clears the old results before the request, because the task appends whatever it
                // receives.
                if (products.size() != 0) {

                    this.products.clear();
                    adapter.notifyDataSetChanged();

                }

                task = new ProductLoadTask(sourceAll, map1);
                task.execute();

                break;


            // Reloads from the all-products source with the current keyword. This case sends the
            // chosen category codes under idx_1, idx_2 and idx_3, where the search button uses
            // fst_cate, scd_cate and thd_cate.
            case R.id.bt_prod:

                HashMap<String, String> map2 = new HashMap<>();
                map2.put("sch_value", searchText.getText().toString());
                map2.put("limit", "10");
                map2.put("offset", "0");
                map2.put("sel_idx", "itxm");

                if (categoryCodes1 != null) {

                    map2.put("idx_1", categoryCodes1[selectedCategory1]);

                }

                if (categoryCodes2 != null) {

                    map2.put("idx_2", categoryCodes2[selectedCategory2]);

                }

                if (categoryCodes3 != null) {

                    map2.put("idx_3", categoryCodes3[selectedCategory3]);

                }

                if (products.size() != 0) {

                    this.products.clear();
                    adapter.notifyDataSetChanged();

                }

                task = new ProductLoadTask(sourceAll, map2);
                task.execute();

                break;


            // Switches to the member's purchased products. No category codes and no sel_idx are
            // sent, only the keyword, the paging values and the member id from UserSession.
            case R.id.bt_buy_prod:

                HashMap<String, String> map3 = new HashMap<>();
                map3.put("sch_value", searchText.getText().toString());
                map3.put("limit", "10");
                map3.put("offset", "0");
                map3.put("m_mem_id", UserSession.getInstance().getMemId());

                if (products.size() != 0) {

                    this.products.clear();
                    adapter.notifyDataSetChanged();

                }

                task = new ProductLoadTask(sourceMine, map3);
                task.execute();

                break;

            // Opens a single-choice list of first-level names with the current choice checked.
            // Picking an entry reloads the list straight away.
            case R.id.sel1:

                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setSingleChoiceItems(categoryNames1, selectedCategory1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                firstCategoryButton.setText(categoryNames1[which]);

                                selectedCategory1 = which;

                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("sch_value", searchText.getText().toString());
                                map1.put("limit", "10");
                                map1.put("offset", "0");
                                map1.put("sel_idx", "itxm");

                                // Only the first level is sent, because choosing a new first level
                                // resets both lower levels.
                                map1.put("fst_cate", categoryCodes1[selectedCategory1]);

                                // Resets both lower levels to index 0 and sets their button text
                                // to match. Their code arrays stay as they were until the next
                                // all-products response rebuilds them.
                                secondCategoryButton.setText("전체");
                                selectedCategory2 = 0;

                                thirdCategoryButton.setText("전체");
                                selectedCategory3 = 0;

                                if (products.size() != 0) {

                                    products.clear();
                                    adapter.notifyDataSetChanged();

                                }

                                ProductLoadTask task = new ProductLoadTask(sourceAll, map1);
                                task.execute();
                            }
                        });
                builder1.show();

                break;

            // Sends the current first-level code with the new second-level choice, and resets only
            // the third level.
            case R.id.sel2:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setSingleChoiceItems(categoryNames2, selectedCategory2,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                secondCategoryButton.setText(categoryNames2[which]);

                                selectedCategory2 = which;

                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("sch_value", searchText.getText().toString());
                                map1.put("limit", "10");
                                map1.put("offset", "0");
                                map1.put("sel_idx", "itxm");

                                map1.put("fst_cate", categoryCodes1[selectedCategory1]);
                                map1.put("scd_cate", categoryCodes2[selectedCategory2]);

                                thirdCategoryButton.setText("전체");
                                selectedCategory3 = 0;

                                if (products.size() != 0) {

                                    products.clear();
                                    adapter.notifyDataSetChanged();

                                }

                                ProductLoadTask task = new ProductLoadTask(sourceAll, map1);
                                task.execute();
                            }
                        });
                builder2.show();

                break;

            case R.id.sel3:

                AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                builder3.setSingleChoiceItems(categoryNames3, selectedCategory3,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                thirdCategoryButton.setText(categoryNames3[which]);

                                selectedCategory3 = which;

                                HashMap<String, String> map1 = new HashMap<>();
                                map1.put("sch_value", searchText.getText().toString());
                                map1.put("limit", "10");
                                map1.put("offset", "0");
                                map1.put("sel_idx", "itxm");

                                // All three levels are sent. Each index refers to its own array,
                                // so every array must hold an entry at that index.
                                map1.put("fst_cate", categoryCodes1[selectedCategory1]);
                                map1.put("scd_cate", categoryCodes2[selectedCategory2]);
                                map1.put("thd_cate", categoryCodes3[selectedCategory3]);

                                if (products.size() != 0) {

                                    products.clear();
                                    adapter.notifyDataSetChanged();

                                }

                                ProductLoadTask task = new ProductLoadTask(sourceAll, map1);
                                task.execute();
                            }
                        });
                builder3.show();

                break;



        }
    }

    /**
     * Loads a page of products from the server and appends it to the list.
     */
    private class ProductLoadTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Each task is built for one request and keeps the map it was given. onPostExecute later
         * stores that same map as lastParams.
         */
        private HashMap<String, String> params = new HashMap<>();
        private String url = "";
        private String response;
        private int mode = 0;

        ProductLoadTask(int mode, HashMap<String, String> map) {

            super();

            this.params = map;
            this.mode = mode;

            // Only the two known modes set a URL. Any other value leaves url empty, and
            // onPostExecute then handles neither branch.
            switch(mode) {
                case sourceAll:
                    url = UrlBuilder.adminUrl("/m/product/allProdList_synovel2.do");

                    break;
                case sourceMine:
                    url = UrlBuilder.adminUrl("/m/product/allProdList_myProd.do");

                    break;
                default:
                    break;
            }

        }

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable progress dialog stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            HttpClient client = new HttpClient();

            // Runs on a background thread. The raw response is stored in the field and parsed on
            // the UI thread afterwards.
            response = client.sendRequest(url, 2, params);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            if(progressDialog != null) {

                progressDialog.dismiss();

            }

            // Both branches follow the same steps: parse the response, style the tabs, read the
            // count, append the rows, then record the offset, params and mode. They differ in
            // whether the filter rows are shown, in the array they read ("voList" or "pvList"),
            // and in that only this branch rebuilds the category arrays.
            if (mode == sourceAll) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    buyLayout1.setVisibility(View.VISIBLE);
                    buyLayout2.setVisibility(View.VISIBLE);
                    productTabButton.setTextColor(getResources().getColor(R.color.blackTextColor));
                    buyTabButton.setTextColor(getResources().getColor(R.color.grayBack));

                    if (jsonObject.has("cdMstList")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cdMstList");

                        // Each level is rebuilt only when its key is present in the response, so a
                        // missing key leaves the previous array in place. Example: a cdMstList of
                        // 3 entries gives arrays of length 4, with server entry i placed at i+1.
                        categoryNames1 = new String[jsonArray.length() + 1];
                        categoryCodes1 = new String[jsonArray.length() + 1];
                        categoryNames1[0] = "전체";
                        categoryCodes1[0] = "0";

                        for (int i = 0; i < jsonArray.length(); i++) {

                            categoryNames1[i+1] = jsonArray.getJSONObject(i).getString("comm_val");
                            categoryCodes1[i+1] = jsonArray.getJSONObject(i).getString("comm_idx");

                        }

                    }

                    if (jsonObject.has("cdMstList2")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cdMstList2");

                        categoryNames2 = new String[jsonArray.length() + 1];
                        categoryCodes2 = new String[jsonArray.length() + 1];
                        categoryNames2[0] = "전체";
                        categoryCodes2[0] = "0";

                        for (int i = 0; i < jsonArray.length(); i++) {

                            categoryNames2[i+1] = jsonArray.getJSONObject(i).getString("comm_val");
                            categoryCodes2[i+1] = jsonArray.getJSONObject(i).getString("comm_idx");

                        }

                    }

                    if (jsonObject.has("cdMstList3")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("cdMstList3");

                        categoryNames3 = new String[jsonArray.length() + 1];
                        categoryCodes3 = new String[jsonArray.length() + 1];
                        categoryNames3[0] = "전체";
                        categoryCodes3[0] = "0";

                        for (int i = 0; i < jsonArray.length(); i++) {

                            categoryNames3[i+1] = jsonArray.getJSONObject(i).getString("comm_val");
                            categoryCodes3[i+1] = jsonArray.getJSONObject(i).getString("comm_idx");

                        }

                    }

                    // If "cnt" is missing or not a number, the exception skips the rows and the
                    // offset update. Only the loading flag is cleared.
                    totalCount = Integer.parseInt(jsonObject.getString("cnt"));

                    JSONArray jsonArray = jsonObject.getJSONArray("voList");

                    for (int i = 0; i < jsonArray.length(); i ++) {

                        JSONObject tempObject = (JSONObject) jsonArray.get(i);

                        PersonName personName = new PersonName();
                        // A field whose text is exactly "null" is stored as an empty string, so
                        // the adapter never shows that word.
                        personName.setPdIdx(tempObject.getString("pd_idx").equals("null") ? "" : tempObject.getString("pd_idx"));
                        personName.setName(tempObject.getString("pd_nm").equals("null") ? "" : tempObject.getString("pd_nm"));
                        personName.setPdSubImg(tempObject.getString("pd_sub_img").equals("null") ? "" : tempObject.getString("pd_sub_img"));

                        products.add(personName);

                    }

                    adapter.notifyDataSetChanged();

                    // The offset comes from this request's own params, not from the number of rows
                    // appended. A page with fewer rows than ten therefore still moves the offset
                    // on by ten next time.
                    offset = Integer.parseInt(params.get("offset"));
                    // lastParams and lastMode are updated only after a successful parse. A failed
                    // request leaves them unchanged, so the next scroll asks for the same page
                    // again.
                    lastParams = params;
                    lastMode = mode;
                    loading = false;

                } catch (Exception e) {

                    e.printStackTrace();
                    loading = false;

                }

            } else if (mode == sourceMine) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Hides the filter rows and highlights the second tab, the reverse of the
                    // all-products branch.
                    buyLayout1.setVisibility(View.GONE);
                    buyLayout2.setVisibility(View.GONE);
                    productTabButton.setTextColor(getResources().getColor(R.color.grayBack));
                    buyTabButton.setTextColor(getResources().getColor(R.color.blackTextColor));

                    totalCount = Integer.parseInt(jsonObject.getString("cnt"));

                    // Purchased products come in "pvList". The fields in each row are the same as
                    // in "voList".
                    JSONArray jsonArray = jsonObject.getJSONArray("pvList");

                    for (int i = 0; i < jsonArray.length(); i ++) {

                        JSONObject tempObject = (JSONObject) jsonArray.get(i);

                        PersonName personName = new PersonName();
                        personName.setPdIdx(tempObject.getString("pd_idx").equals("null") ? "" : tempObject.getString("pd_idx"));
                        personName.setName(tempObject.getString("pd_nm").equals("null") ? "" : tempObject.getString("pd_nm"));
                        personName.setPdSubImg(tempObject.getString("pd_sub_img").equals("null") ? "" : tempObject.getString("pd_sub_img"));

                        products.add(personName);

                    }

                    adapter.notifyDataSetChanged();

                    offset = Integer.parseInt(params.get("offset"));
                    lastParams = params;
                    lastMode = mode;
                    loading = false;

                } catch (Exception e) {

                    // Clearing the flag here lets a later scroll retry after a failed page.
                    // Without it, paging would stop for good.
                    e.printStackTrace();
                    loading = false;

                }

            }

        }
    }

    /**
     * Runs on every scroll callback. All paging decisions are made in onScroll.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView arg0, int first, int visible, int total) {

            // Loads more only when the last row is visible, no load is pending, and the list does
            // not yet hold totalCount rows. Example: with cnt 25, pages load at 10 and 20 rows,
            // then stop at 25, where total equals totalCount.
            if (total > 0 && first + visible == total && !loading && totalCount != total) {

                loadMore(total);

            }

        }

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {

        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View signatureView, int position, long id) {

        }

    };

}
