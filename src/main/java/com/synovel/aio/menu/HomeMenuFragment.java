/*
 * Builds the home screen: six menu slots whose order, pinned state and hidden state are kept as a
 * list of ItemRecord under the "menu_list" key of PrefsStore, plus an auto-scrolling event banner.
 * onCreateView creates the icon, more-button and label views and the parallel lists that index
 * them, then reloadMenu places them into the slots in stored order, while saveDefaultMenu writes
 * the slots' current icons back and redraws. Long-press drags swap two icons and persist the swap
 * through saveDefaultMenu, and the more buttons open dialogs that pin or hide an item through
 * applyMenuAction and updateMenuItem. Menu taps, barcode scan results and the banner load go
 * through ServerTask, whose onPostExecute branches on the request type to launch other apps, show
 * dialogs or replace the fragment in R.id.content_frame.
 */
package com.synovel.aio.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.common.BarcodeActivity;
import com.synovel.aio.common.HttpClient;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.aftersales.AsInsertFragment;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;
import com.synovel.aio.menu.cctv.ServiceListDialog;
import com.synovel.aio.menu.cctv.ShareListFragment;
import com.synovel.aio.menu.cloud.CloudListFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.menu.device.DeviceAddDuplicateFragment;
import com.synovel.aio.menu.device.DeviceAddManualFragment;
import com.synovel.aio.menu.device.DeviceAddQrFragment;
import com.synovel.aio.menu.device.DeviceAddUnknownFragment;
import com.synovel.aio.menu.device.hik.DeviceAddHikFragment;
import com.synovel.aio.menu.coupon.EventFragment;
import com.synovel.aio.menu.coupon.EventViewFragment;
import com.synovel.aio.menu.smartcare.SmartCareFragment;
import com.synovel.aio.menu.work.employee.EmployeeAttendanceFragment;
import com.synovel.aio.menu.workjoin.WorkJoinFragment2;
import com.synovel.aio.model.ItemRecord;
import com.synovel.aio.model.OrderInfo;
import com.synovel.aio.model.UserSession;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the activity's back-press callback through handleBack, registered in onAttach, and as
 * the click listener for the add button, the config button, the six slots, the six icons and the
 * six more buttons.
 */
public class HomeMenuFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    private LinearLayout addButton;
    private TextView titleView;
    private RelativeLayout autoScrollLayout;
    private MenuMarker menuListener;

    /**
     * Full contents of the last barcode scan, kept between onActivityResult and the request 6
     * reply, which passes it on unchanged or replaces it with the second piece of its split.
     */
    private String scannedSerial = "";
    /**
     * Fixed slot frames from the layout, menu_0 to menu_5; reloadMenu empties and refills them, so
     * which icon a slot holds changes at run time while the slot itself stays put.
     */
    private FrameLayout menuSlot0, menuSlot1, menuSlot2, menuSlot3, menuSlot4, menuSlot5;
    /**
     * Created in code rather than in the layout: menuIconN has id 10000+N and moreIconN has id
     * 11000+N, and both onClick and reloadMenu match on those ids.
     */
    private ImageView menuIcon0, menuIcon1, menuIcon2, menuIcon3, menuIcon4, menuIcon5, moreIcon0, moreIcon1, moreIcon2, moreIcon3, moreIcon4, moreIcon5;
    private TextView label0, label1, label2, label3, label4, label5;
    private View rootView;
    private LinearLayout configButton;
    private final int typeCode1 = 1;
    private final int typeCode2 = 2;
    private final int typeCode3 = 3;
    private final int typeCode4 = 4;
    private final int typeCode5 = 5;
    private final int typeCode6 = 6;
    private final int typeCode7 = 7;
    /**
     * Preferences wrapper holding "menu_list"; several methods reassign it with a new PrefsStore
     * before use, while the drag-drop and menu-action code read it expecting onCreateView to have
     * set it already.
     */
    PrefsStore prefs = null;
    /**
     * Time of the last back press that showed the exit toast; starting at zero means the first
     * press is always more than 2000 ms after it.
     */
    private long lastBackPressTime;
    ArrayList<String> stringList;
    /**
     * Parallel arrays filled by request 3, sized one more than the server's svList so that entry i
     * of svList lands at index i+1 once index 0 has been set; they are handed to ServiceListDialog
     * in a Bundle.
     */
    private String[] serviceNames = null;
    private String[] serviceIds = null;
    private String[] serviceCodes = null;
    private String[] serviceOwners = null;
    private String[] serviceStatuses = null;
    private String[] joinTypes = null;
    private String[] regDates = null;
    /**
     * Event keys in the same order as the banner pages, so a tapped page position indexes straight
     * into this list in openEventDetail; request 4 clears and refills it.
     */
    ArrayList<OrderInfo> events = new ArrayList<OrderInfo>();
    /**
     * Raw lists that each hold the six views of one kind in item order, so index N in menuIcons,
     * menuSlots, menuLabels and moreIcons refers to item N in all four; reloadMenu and
     * saveDefaultMenu walk them by index.
     */
    private ArrayList menuIcons = null, menuSlots = null, menuLabels = null, moreIcons = null;

    private IntentIntegrator scanIntegrator = null;

    AutoScrollViewPager scrollPager;
    /**
     * Banner data rebuilt by request 4: one image URL and one "i / n" caption per event, the same
     * length and order as events.
     */
    private String[] imageUrls;
    private String[] pageCaptions;
    /**
     * Banner image options: cached in memory and on disk so that revisiting a page does not fetch
     * it again, and decoded with integer subsampling to keep large images small in memory.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    /**
     * On each resume either starts a scan, when the arguments carry the scan flag, or reloads the
     * event banner; arguments that exist but lack the flag lead to neither.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            if (getArguments().getString("") != null) {
                // performClick runs onClick for add_bt, which opens the barcode scanner; clearing
                // the arguments afterwards keeps the next resume from starting another scan.
                addButton.performClick();
                getArguments().clear();
            }
        }else{

            // Request 4 takes no parameters; its reply fills events, imageUrls and pageCaptions
            // and rebuilds the banner adapter.
            HashMap<String, String> hashmap = new HashMap<String, String>();
            new ServerTask(4, hashmap).execute();
        }


    }

    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate this
     * fragment from saved state.
     */
    public HomeMenuFragment() {
    }

    /**
     * Inflates the layout, wires listeners and builds the eighteen menu views and their lists
     * before deciding how to fill the slots; the lists must exist first because reloadMenu and
     * saveDefaultMenu read them. The action bar is hidden here, and the menu tap handlers show it
     * again before leaving the home screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_menu3, container, false);
        addButton = (LinearLayout) rootView.findViewById(R.id.add_bt);
        addButton.setOnClickListener(this);

        autoScrollLayout = (RelativeLayout) rootView.findViewById(R.id.autoViewPager_ll);
        scrollPager = (AutoScrollViewPager) rootView.findViewById(R.id.scroll_pager);
        titleView = (TextView) rootView.findViewById(R.id.title);

        // A tapped banner page reports its position, which openEventDetail uses as an index into
        // events, so the page order must match the event order set by request 4.
        scrollPager.setOnPageClickListener(new AutoScrollViewPager.d() {
            public void a(AutoScrollViewPager viewPager, int position) {
                openEventDetail(position);
            }
        });



        // Fresh lists on every view creation, so they hold the views built in this call rather
        // than those of an earlier view.
        menuIcons = new ArrayList();
        menuSlots = new ArrayList();
        menuLabels = new ArrayList();
        moreIcons = new ArrayList();

        /**############################################################################################################
         // 메뉴 이미지슬롯 **/

        menuSlot0 = (FrameLayout) rootView.findViewById(R.id.menu_0);
        // The six slot frames are looked up by layout id; those ids, R.id.menu_0 to menu_5, are
        // the onClick cases that forward a tap to the slot's first child.
        menuSlot1 = (FrameLayout) rootView.findViewById(R.id.menu_1);
        menuSlot2 = (FrameLayout) rootView.findViewById(R.id.menu_2);
        menuSlot3 = (FrameLayout) rootView.findViewById(R.id.menu_3);
        menuSlot4 = (FrameLayout) rootView.findViewById(R.id.menu_4);
        menuSlot5 = (FrameLayout) rootView.findViewById(R.id.menu_5);

        // Opens the settings dialog in onClick: layout style, pinned menus, hidden menus, or a
        // reset that removes menu_list.
        configButton = (LinearLayout) rootView.findViewById(R.id.menu_config);
        configButton.setOnClickListener(this);

        /**############################################################################################################
         // 이벤트 리스너 **/

        menuSlot0.setOnClickListener(this);
        // Slots listen as well so that a tap on a slot outside its icon still reaches the icon;
        // onClick returns early for a slot with no children.
        menuSlot1.setOnClickListener(this);
        menuSlot2.setOnClickListener(this);
        menuSlot3.setOnClickListener(this);
        menuSlot4.setOnClickListener(this);
        menuSlot5.setOnClickListener(this);

        /**############################################################################################################
         // 메뉴 아이템 **/

        /* 아이템 1 */
        menuIcon0 = new ImageView(getActivity());
        // Item 1 icon. Id 10000 is the onClick case that sends request 5, and the long-click and
        // drag listeners let this icon both start a drag and receive a drop from another icon.
        menuIcon0.setTag("");
        menuIcon0.setId(10000);
        menuIcon0.setOnLongClickListener(new DragStartListener());
        menuIcon0.setOnDragListener(new DragDropListener());
        menuIcon0.setOnClickListener(this);
        // 230 px wide with a 30 px left margin, so the icon spans from 30 to 260 px of the slot;
        // the label's 300 px left padding below starts its text just past that.
        FrameLayout.LayoutParams icon0_layout_params = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        icon0_layout_params.setMargins(30, 10, 10, 10);
        menuIcon0.setLayoutParams(icon0_layout_params);
        menuIcon0.setImageResource(R.drawable.main_menu_1_3);

        // More button for item 1. Its id, 11000, is 1000 above the icon's, which is how reloadMenu
        // puts it into the same slot as the icon and how onClick picks its dialog.
        moreIcon0 = new ImageView(getActivity());
        moreIcon0.setTag("more_0");
        moreIcon0.setId(11000);
        moreIcon0.setImageResource(R.drawable.icon_more);
        moreIcon0.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon0.setOnClickListener(this);
        // 80 by 80 px at the right edge, vertically centred, so it sits over the full-width label
        // without covering the icon on the left.
        FrameLayout.LayoutParams more_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        moreIcon0.setLayoutParams(more_icon_layout_params);

        // Item 1 label. reloadMenu adds a label to a slot when the label's tag equals the stored
        // record's icon tag, so the label tag has to track the icon tag.
        label0 = new TextView(getActivity());
        label0.setText("CCTV VIEWER");
        label0.setTag("");
        label0.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // Left padding of 300 px keeps the text clear of the icon, which ends at 260 px (30 margin
        // plus 230 width).
        label0.setPadding(300, 0, 0, 0);
        label0.setTextSize(18);
        ViewGroup.LayoutParams mParams0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label0.setLayoutParams(mParams0);


        /* 아이템 2 */
        menuIcon1 = new ImageView(getActivity());
        // Item 2 follows the item 1 pattern with id 10001, which onClick sends as request 2; the
        // tag work is shared with label1 so reloadMenu pairs them.
        menuIcon1.setTag("work");
        menuIcon1.setId(10001);
        menuIcon1.setOnLongClickListener(new DragStartListener());
        menuIcon1.setOnDragListener(new DragDropListener());
        menuIcon1.setOnClickListener(this);
        FrameLayout.LayoutParams workbtmLayoutParams = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        workbtmLayoutParams.setMargins(30, 10, 10, 10);
        menuIcon1.setLayoutParams(workbtmLayoutParams);
        menuIcon1.setImageResource(R.drawable.main_menu_2_3);

        moreIcon1 = new ImageView(getActivity());
        moreIcon1.setTag("more_1");
        moreIcon1.setId(11001);
        moreIcon1.setImageResource(R.drawable.icon_more);
        moreIcon1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon1.setOnClickListener(this);
        FrameLayout.LayoutParams more1_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more1_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;

        moreIcon1.setLayoutParams(more1_icon_layout_params);

        label1 = new TextView(getActivity());
        label1.setText("");
        label1.setTag("work");
        label1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label1.setPadding(300,0,0,0);
        label1.setTextSize(18);
        ViewGroup.LayoutParams mParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label1.setLayoutParams(mParams1);


        /* 아이템 3 */
        menuIcon2 = new ImageView(getActivity());
        // Item 3, id 10002: a tap opens SmartcareListFragment directly; its tag s_care matches
        // label2.
        menuIcon2.setTag("s_care");
        menuIcon2.setId(10002);
        menuIcon2.setOnLongClickListener(new DragStartListener());
        menuIcon2.setOnDragListener(new DragDropListener());
        menuIcon2.setOnClickListener(this);
        FrameLayout.LayoutParams smartCareLayoutParams = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        smartCareLayoutParams.setMargins(30, 10, 10, 10);
        menuIcon2.setLayoutParams(smartCareLayoutParams);
        menuIcon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        menuIcon2.setImageResource(R.drawable.main_menu_3_3);

        moreIcon2 = new ImageView(getActivity());
        moreIcon2.setTag("more_2");
        moreIcon2.setId(11002);
        moreIcon2.setImageResource(R.drawable.icon_more);
        moreIcon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon2.setOnClickListener(this);
        FrameLayout.LayoutParams more2_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more2_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        moreIcon2.setLayoutParams(more2_icon_layout_params);

        label2 = new TextView(getActivity());
        label2.setText("");
        label2.setTag("s_care");
        label2.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label2.setPadding(300,0,0,0);
        label2.setTextSize(18);
        ViewGroup.LayoutParams mParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label2.setLayoutParams(mParams2);


        /* 아이템 4 */
        menuIcon3 = new ImageView(getActivity());
        // Item 4, id 10003: a tap opens AsInsertFragment.
        menuIcon3.setTag("");
        menuIcon3.setId(10003);
        menuIcon3.setOnLongClickListener(new DragStartListener());
        menuIcon3.setOnDragListener(new DragDropListener());
        menuIcon3.setOnClickListener(this);
        FrameLayout.LayoutParams mainMenuLayoutParams = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        mainMenuLayoutParams.setMargins(30, 10, 10, 10);
        menuIcon3.setLayoutParams(mainMenuLayoutParams);
        menuIcon3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        menuIcon3.setImageResource(R.drawable.main_menu_4_3);

        moreIcon3 = new ImageView(getActivity());
        moreIcon3.setTag("more_3");
        moreIcon3.setId(11003);
        moreIcon3.setImageResource(R.drawable.icon_more);
        moreIcon3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon3.setOnClickListener(this);
        FrameLayout.LayoutParams more3_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more3_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        moreIcon3.setLayoutParams(more3_icon_layout_params);

        label3 = new TextView(getActivity());
        label3.setText("");
        label3.setTag("");
        label3.setWidth(300);
        label3.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label3.setPadding(300,0,0,0);
        label3.setTextSize(18);
        ViewGroup.LayoutParams mParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label3.setLayoutParams(mParams3);


        /* 아이템 5 */
        menuIcon4 = new ImageView(getActivity());
        // Item 5, id 10004: a tap opens CloudListFragment and also shows the toolbar action.
        menuIcon4.setTag("");
        menuIcon4.setId(10004);
        menuIcon4.setOnLongClickListener(new DragStartListener());
        menuIcon4.setOnDragListener(new DragDropListener());
        menuIcon4.setOnClickListener(this);
        FrameLayout.LayoutParams cloudLayoutParams = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        cloudLayoutParams.setMargins(30, 10, 10, 10);
        menuIcon4.setLayoutParams(cloudLayoutParams);
        menuIcon4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        menuIcon4.setImageResource(R.drawable.main_menu_5_3);

        moreIcon4 = new ImageView(getActivity());
        moreIcon4.setTag("more_4");
        moreIcon4.setId(11004);
        moreIcon4.setImageResource(R.drawable.icon_more);
        moreIcon4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon4.setOnClickListener(this);
        FrameLayout.LayoutParams more4_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more4_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;

        moreIcon4.setLayoutParams(more4_icon_layout_params);
        label4 = new TextView(getActivity());
        label4.setText("");
        label4.setTag("");
        label4.setWidth(300);
        label4.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label4.setPadding(300,0,0,0);
        label4.setTextSize(18);
        ViewGroup.LayoutParams mParams4 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label4.setLayoutParams(mParams4);

        /* 아이템 6 */
        menuIcon5 = new ImageView(getActivity());
        // Item 6, id 10005: a tap opens EventFragment with the drawer indicator turned off.
        menuIcon5.setTag("");
        menuIcon5.setId(10005);
        menuIcon5.setOnLongClickListener(new DragStartListener());
        menuIcon5.setOnDragListener(new DragDropListener());
        menuIcon5.setOnClickListener(this);
        FrameLayout.LayoutParams eventLayoutParams = new FrameLayout.LayoutParams(230, FrameLayout.LayoutParams.MATCH_PARENT);
        eventLayoutParams.setMargins(30, 10, 10, 10);
        menuIcon5.setLayoutParams(eventLayoutParams);
        menuIcon5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        menuIcon5.setImageResource(R.drawable.main_menu_6_3);

        moreIcon5 = new ImageView(getActivity());
        moreIcon5.setTag("more_5");
        moreIcon5.setId(11005);
        moreIcon5.setImageResource(R.drawable.icon_more);
        moreIcon5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon5.setOnClickListener(this);
        FrameLayout.LayoutParams more5_icon_layout_params = new FrameLayout.LayoutParams(80, 80);
        more5_icon_layout_params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        moreIcon5.setLayoutParams(more5_icon_layout_params);

        label5 = new TextView(getActivity());
        label5.setText("이벤트/쿠폰함");
        label5.setTag("");
        label5.setWidth(300);
        label5.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        label5.setPadding(300,0,0,0);
        label5.setTextSize(18);
        ViewGroup.LayoutParams mParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        label5.setLayoutParams(mParams5);

        // List order is item order 0 to 5; reloadMenu's first branch turns this order into the
        // stored default when menu_list has no stored text.
        menuIcons.add(menuIcon0);
        menuIcons.add(menuIcon1);
        menuIcons.add(menuIcon2);
        menuIcons.add(menuIcon3);
        menuIcons.add(menuIcon4);
        menuIcons.add(menuIcon5);

        menuSlots.add(menuSlot0);
        menuSlots.add(menuSlot1);
        menuSlots.add(menuSlot2);
        menuSlots.add(menuSlot3);
        menuSlots.add(menuSlot4);
        menuSlots.add(menuSlot5);

        menuLabels.add(label0);
        menuLabels.add(label1);
        menuLabels.add(label2);
        menuLabels.add(label3);
        menuLabels.add(label4);
        menuLabels.add(label5);

        moreIcons.add(moreIcon0);
        moreIcons.add(moreIcon1);
        moreIcons.add(moreIcon2);
        moreIcons.add(moreIcon3);
        moreIcons.add(moreIcon4);
        moreIcons.add(moreIcon5);
        ((MainHomeActivity) getActivity()).getSupportActionBar().hide();
         //데이터의 유무를 체크해준다..(없을 경우 디폴트 메뉴 데이터(set)를 뿌려준다)
        try{
        // PrefsStore is created before either branch because saveDefaultMenu and the menu actions
        // use this field.
        prefs = new PrefsStore(getActivity());
        if (!prefs.getValue("menu_list").equals("")) {
            /* 기본 메뉴 */
            ArrayList<Object> obj = prefs.getObjectList("menu_list" , ItemRecord.class);
            // A stored list is reused only when it has exactly one record per slot; a stored list
            // of, say, five records against six slots goes to saveDefaultMenu instead.
            if (menuSlots.size() == obj.size()) {
                reloadMenu();
            } else {
                saveDefaultMenu();
            }
        } else {
            saveDefaultMenu();
        }
        }catch (Exception e){
            // Any failure while reading or converting the stored list falls back to
            // saveDefaultMenu, which overwrites menu_list from the slots' current children.
            saveDefaultMenu();
        }
        return rootView;
    }

    /**
     * Handles three request codes: 1000 launches another app with the returned extras, 2000 opens
     * the QR or manual device-add screen, and the scan code turns barcode contents into request 6.
     * Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==1000){
            // The six extras are passed straight to launchExternalApp in this order, which chooses
            // the app and the credentials from them.
            String extraId = intent.getStringExtra("");
            String extraCctvId = intent.getStringExtra("");
            String extraCctvIp = intent.getStringExtra("");
            String extraCctvPort = intent.getStringExtra("");
            String loginMode = intent.getStringExtra("");
            String appFlag = intent.getStringExtra("");
            launchExternalApp(extraId, extraCctvId, extraCctvIp, extraCctvPort, loginMode, appFlag);
        }else if(requestCode==2000){
            // Device type "0" leads to DeviceAddQrFragment; every other value leads to
            // DeviceAddManualFragment.
            String deviceType = intent.getStringExtra("");
            FragmentTransaction fragmentTransaction = null;
            Fragment fragment = null;
            if (deviceType.equals("0")) {
                fragment = new DeviceAddQrFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            } else {
                fragment = new DeviceAddManualFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        }else if(requestCode==49374){
            // 바코드 스캔 결과
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // Non-null contents mean a barcode was read; otherwise the result code separates a
            // request for manual entry from a cancel.
            if (result.getContents() != null) {
                HashMap<String, String> mapParams = new HashMap<String, String>();
                scannedSerial = result.getContents();

                // When the split gives a single piece the whole contents go as de_serial,
                // otherwise the piece at index 1 does; scannedSerial keeps the full contents for
                // the request 6 handler.
                mapParams.put("de_serial", scannedSerial.split("").length == 1 ? scannedSerial : scannedSerial.split("")[1]);
                mapParams.put("", UserSession.getInstance().getMainMemIdx());
                ServerTask serverTask = new ServerTask(6, mapParams);
                serverTask.execute();
            } else if (resultCode == 30000) {
                // Result code 30000 without scan contents opens manual device entry.
                Fragment fragment = null;
                fragment = new DeviceAddManualFragment();
                FragmentTransaction fragmentTransaction = null;
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            } else {
                // A cancelled scan shows a toast and reloads the event banner with request 4.
                Toast.makeText(getActivity(), "취소되었습니다.", Toast.LENGTH_LONG).show();
                HashMap<String, String> mapParams = new HashMap<String, String>();
                ServerTask serverTask = new ServerTask(4, mapParams);
                serverTask.execute();
            }
        }
        return;
    }

    /**
     * Carries out the choice made in item 1's more-button dialog: index is the dialog position and
     * code the icon id. Positions 1 and 2 edit menu_list and redraw, 0 and 4 replace the content
     * fragment, and 3 does nothing.
     */
    public void applyMenuAction(int index,int code,String value){
        FragmentTransaction fragmentTransaction = null;
        Fragment fragment = null;

        ArrayList<ItemRecord> menuItems;
        switch(index){
            case  0 :
                fragment = null;
                fragment = new DeviceAddDoneFragment();
                fragmentTransaction = null;
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
                break;
            case  1 :
                // 선택한 메뉴를 맨 앞으로 옮긴다
                ArrayList<Object> menuList = prefs.getObjectList("menu_list", ItemRecord.class);
                // Pinning rebuilds the list in two passes: the first copies the record whose icon
                // id equals code, with its fix flag updated, and the second copies the rest in
                // their old order. With records A, B, C and code matching C, the result is C, A,
                // B.
                menuItems = new ArrayList();
                for (int i = 0; i < menuList.size(); i++) {
                    ItemRecord menuItem = (ItemRecord) menuList.get(i);
                    Log.e("", code + " " + menuItem.getIconId());
                    if (menuItem.getIconId() == code) {
                        menuItem.setFixYn("");
                        menuItems.add(menuItem);
                    }
                }
                for (int i = 0; i < menuList.size(); i++) {
                    ItemRecord menuItem = (ItemRecord) menuList.get(i);
                    Log.e("", code + " " + menuItem.getIconId());
                    if (menuItem.getIconId() != code) {
                        menuItems.add(menuItem);
                    }
                }
                // Saving before reloadMenu matters because reloadMenu reads menu_list back from
                // PrefsStore, not from menuItems.
                prefs.putObjectList("menu_list" , menuItems);
                reloadMenu();
                break;
            case  2:
                // Hiding keeps every record in place and changes only the use flag of the one
                // matching code; reloadMenu then skips it, so later items move up one slot.
                ArrayList<Object> menuList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                menuItems = new ArrayList();
                for (int i = 0; i < menuList2.size(); i++) {
                    ItemRecord menuItem2 = (ItemRecord) menuList2.get(i);
                    Log.e("", code + " " + menuItem2.getIconId());
                    if (menuItem2.getIconId() == code) {
                        menuItem2.setUseYn("");
                    }
                    menuItems.add(menuItem2);
                }
                prefs.putObjectList("menu_list" , menuItems);
                reloadMenu();
                break;
            case  3 :
                break;

            case 4 :
                // Opens ShareListFragment in place of the home screen.
                fragment = new ShareListFragment();
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
                break;
        }

    }


    /**
     * Registers this fragment with the host activity as the back-press handler; the cast means it
     * can only be attached to MainHomeActivity.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        ((MainHomeActivity) activity).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /* 외부 앱 */
    public void launchExternalApp(String userId, String cctvId, String cctvIp, String cctvPort, String loginMode, String appFlag) {
        // Starts one of two external apps with login extras, or sends the user to install it. A
        // cctvId equal to the literal here sends request 1 instead, whose handler makes the same
        // kind of choice from the server's answer.
        if (cctvId.equals("")) {
            HashMap<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("", UserSession.getInstance().getMainMemIdx());
            ServerTask serverTask = new ServerTask(1, mapParams);
            serverTask.execute();
        } else {
            // appFlag is compared with the four-letter text "null", so an extra holding that text
            // selects the second app below.
            if (!appFlag.equals("null")) {
                if (hasLauncherApp()) {
                    Intent intent2 = null;
                    try {
                        // Parsing login_l sits inside the try, so malformed stored JSON stops the
                        // launch and only prints the stack trace.
                        JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                        intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("service", "1");
                        // The username and password extras depend on the session join type; a join
                        // type outside 0 to 3 starts the app with only the service extra.
                        if (UserSession.getInstance().getJoinType().equals("0")) {
                            intent2.putExtra("username", userId);
                            intent2.putExtra("password", cctvPort);
                        } else if (UserSession.getInstance().getJoinType().equals("1")) {
                            intent2.putExtra("username", "" + userId);
                            intent2.putExtra("password", "" + userId);
                        } else if (UserSession.getInstance().getJoinType().equals("2")) {
                            intent2.putExtra("username", "" + userId);
                            intent2.putExtra("password", "" + userId);
                        } else if (UserSession.getInstance().getJoinType().equals("3")) {
                            intent2.putExtra("username", "" + userId);
                            intent2.putExtra("password", "" + userId);
                        }
                        startActivity(intent2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without the app, an ACTION_VIEW intent for its install page is sent instead.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                    startActivity(intent2);
                }

            } else {
                /**############################################################################################################
                 // KOREPHONE 앱 딥링크 **/
                if (isKorePhoneInstalled()) {
                    Intent intent2 = null;
                    try {
                        JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                        // Launch intent for the phone app's package; FLAG_ACTIVITY_NEW_TASK starts
                        // it in its own task.
                        intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("service", "1");
                        // Login mode 0 sends cctvIp as the password; modes 1 to 3 send hashHex of
                        // the prefixed user id, so the receiving app gets a hex digest.
                        if (loginMode.equals("0")) {
                            intent2.putExtra("name", userId);
                            intent2.putExtra("password", cctvIp);
                        } else if (loginMode.equals("1")) {
                            intent2.putExtra("name", "" + userId);
                            intent2.putExtra("password", hashHex("" + userId));
                        } else if (loginMode.equals("2")) {
                            intent2.putExtra("name", "" + userId);
                            intent2.putExtra("password", hashHex("" + userId));
                        } else if (loginMode.equals("3")) {
                            intent2.putExtra("name", "" + userId);
                            intent2.putExtra("password", hashHex("" + userId));
                        }
                        intent2.putExtra("package", "");
                        intent2.putExtra("content1", "default");
                        intent2.putExtra("content2", "default");
                        startActivity(intent2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The market: scheme opens the store page for the package when the app is
                    // missing.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                    startActivity(intent2);
                }
            }
        }
    }

    /**
     * True when a launcher activity's package name starts with the phone app's package name.
     * Launcher activities are checked in order and the first match returns; an exception while
     * scanning is swallowed and gives false.
     */
    public boolean isKorePhoneInstalled() {
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List list = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = (ResolveInfo) list.get(i);
                if (info.activityInfo.packageName.startsWith("com.korE.mobile.phone"))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same scan as isKorePhoneInstalled with its own package prefix; it guards the first app
     * branch of launchExternalApp and of request 1.
     */
    public boolean hasLauncherApp() {
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List list = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = (ResolveInfo) list.get(i);
                if (info.activityInfo.packageName.startsWith(""))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same scan again with another prefix; request 5 uses it to choose between launching that app
     * and opening its store page.
     */
    public boolean hasSejongApp() {
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List list = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < list.size(); i++) {
                ResolveInfo info = (ResolveInfo) list.get(i);
                if (info.activityInfo.packageName.startsWith(""))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Digests the string's bytes in the platform default charset and renders the digest as
     * lowercase hex, two characters per byte, so the output is twice as long as the digest. If the
     * named algorithm is unavailable the exception is printed and an empty string is returned.
     */
    public String hashHex(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255 before formatting: byte -1
                // gives 255 and "ff", and byte 10 gives "a", which the loop below pads to "0a".
                String m = Integer.toHexString(0xFF & messageDigest[i]);
                while (m.length() < 2) {
                    m = "0" + m;
                }
                hexString.append(m);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Lays out the slots from menu_list. With no stored text it first saves one default record per
     * item in list order and calls itself again; otherwise it empties every slot and refills them
     * in stored order, skipping hidden records and locking pinned ones.
     */
    public void reloadMenu() {
        prefs = new PrefsStore(getActivity());
        if (prefs.getValue("menu_list").equals("")) {
            ArrayList<ItemRecord> saveList = new ArrayList();
            for (int i = 0; i < menuIcons.size(); i++) {
                int imgId = 0, frId = 0;
                String imgTag = "", frTag = "";
                ImageView imageView = (ImageView) menuIcons.get(i);
                imgId = imageView.getId();
                imgTag = imageView.getTag().toString();
                FrameLayout frameLayout = (FrameLayout) menuSlots.get(i);
                frId = frameLayout.getId();
                frTag = frameLayout.getTag().toString();
                // Default record for item i: its icon id and tag, the id and tag of slot i,
                // position i, and the two flag arguments given here.
                ItemRecord obj = new ItemRecord(imgId, imgTag, frId, frTag, i, "", "");
                saveList.add(obj);
            }
            prefs.putObjectList("menu_list" , saveList);
            reloadMenu();
        } else {
            // Emptying every slot first is needed because a view can have only one parent; adding
            // an icon still attached to another slot would throw.
            for (int i = 0; i < menuSlots.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) menuSlots.get(i);
                frameLayout.removeAllViews();
            }
            ArrayList<Object> obj = prefs.getObjectList("menu_list", ItemRecord.class);
            // slot counts placed items only, so placement is packed: with records A, B (hidden), C
            // and so on, A goes to slot 0 and C to slot 1, leaving the last slot empty.
            int slot = 0;
            for (int i = 0; i < obj.size(); i++) {
                ItemRecord oldObj = (ItemRecord) obj.get(i);
                ImageView imgView = null;
                if(oldObj.getUseYn().equals("")){
                    for (int j = 0; j < menuIcons.size(); j++) {
                        imgView = (ImageView) menuIcons.get(j);
                        if (oldObj.getIconId() == imgView.getId()) {
                            // The slot index picks the frame; with more than six shown records the
                            // extra ones match no case and are not placed.
                            switch (slot) {
                                case 0:
                                    menuSlot0.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        // A more button goes with the record whose icon id is 1000
                                        // below its own: for record 10002, moreIcon2 (11002)
                                        // matches.
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot0.addView((ImageView) moreIcons.get(k));
                                    }
                                    // Labels match by tag string rather than by id, so each label
                                    // whose tag equals the record's icon tag is added to this
                                    // slot.
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot0.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                                case 1:
                                    menuSlot1.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot1.addView((ImageView) moreIcons.get(k));
                                    }
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot1.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                                case 2:
                                    menuSlot2.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot2.addView((ImageView) moreIcons.get(k));
                                    }
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot2.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                                case 3:
                                    menuSlot3.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot3.addView((ImageView) moreIcons.get(k));
                                    }
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot3.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                                case 4:
                                    menuSlot4.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot4.addView((ImageView) moreIcons.get(k));
                                    }
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot4.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                                case 5:
                                    menuSlot5.addView(imgView);
                                    for (int k = 0; k < moreIcons.size(); k++) {
                                        if (oldObj.getIconId() == ((ImageView) moreIcons.get(k)).getId() - 1000)
                                            menuSlot5.addView((ImageView) moreIcons.get(k));
                                    }
                                    for (int k = 0; k < menuLabels.size(); k++) {
                                        if (oldObj.getIconTag().equals(((TextView) menuLabels.get(k)).getTag())) {
                                            menuSlot5.addView((TextView) menuLabels.get(k));
                                        }
                                    }
                                    break;
                            }
                            // Advanced only when the record's icon was found, so a record with an
                            // unknown icon id takes up no slot.
                            slot++;
                        }
                    }
                }
                // Pinned records lose long-click and the drag listener, so they can neither start
                // a drag nor accept a drop; this runs for hidden and shown records alike.
                if (oldObj.getFixYn().equals("")) {
                    for (int j = 0; j < menuIcons.size(); j++) {
                        imgView = (ImageView) menuIcons.get(j);
                        if (oldObj.getIconId() == imgView.getId()) {
                            imgView.setLongClickable(false);
                            imgView.setOnDragListener(null);
                        }
                    }
                }
            }
            // Slots left empty by hiding get a white background; onClick ignores taps on them
            // since they have no child.
            for (int i = 0; i < menuSlots.size(); i++) {
                FrameLayout frameLayout = (FrameLayout) menuSlots.get(i);
                if (frameLayout.getChildCount() == 0) {
                    frameLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Same pin and hide logic as cases 1 and 2 of applyMenuAction, used by the more buttons of
     * items 2 to 6. Position 0 and the fourth dialog entry do nothing here.
     */
    public void updateMenuItem(int index,int code,String value){
        ArrayList<ItemRecord> menuItems;
        switch (index) {
            case 0:
                break;
            case 1:
                ArrayList<Object> menuList = prefs.getObjectList("menu_list", ItemRecord.class);
                menuItems = new ArrayList();
                for (int i = 0; i < menuList.size(); i++) {
                    ItemRecord menuItem = (ItemRecord) menuList.get(i);
                    Log.e("", code + " " + menuItem.getIconId());
                    if (menuItem.getIconId() == code) {
                        menuItem.setFixYn("");
                        menuItems.add(menuItem);
                    }
                }
                for (int i = 0; i < menuList.size(); i++) {
                    ItemRecord menuItem = (ItemRecord) menuList.get(i);
                    Log.e("", code + " " + menuItem.getIconId());
                    if (menuItem.getIconId() != code) {
                        menuItems.add(menuItem);
                    }
                }
                // Written before reloadMenu, which reads the stored list rather than menuItems.
                prefs.putObjectList("menu_list" , menuItems);
                reloadMenu();
                break;
            case 2:
                ArrayList<Object> menuList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                menuItems = new ArrayList();
                for (int i = 0; i < menuList2.size(); i++) {
                    ItemRecord menuItem2 = (ItemRecord) menuList2.get(i);
                    Log.e("", code + " " + menuItem2.getIconId());
                    if (menuItem2.getIconId() == code) {
                        menuItem2.setUseYn("");
                    }
                    menuItems.add(menuItem2);
                }
                prefs.putObjectList("menu_list" , menuItems);
                reloadMenu();

                break;
        }
    }

    /**
     * Opens link in a browser only when some activity resolves the intent, so a device without a
     * handler does nothing instead of throwing ActivityNotFoundException.
     */
    public void openUrl(Context ctx, String link) {
        // OPEN BROWSER
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        }
    }

    /**
     * Saves the slots' current contents as the new menu_list, then redraws from it. Slots are
     * walked in order and every ImageView child becomes a record with its id and tag, the slot's
     * id and tag, and position 0; non-image children such as labels are skipped.
     */
    public void saveDefaultMenu() {
        ArrayList<ItemRecord> saveList = new ArrayList();

        for (int i = 0; i < menuSlots.size(); i++) {
            FrameLayout frameLayout = (FrameLayout) menuSlots.get(i);
            int childViews = frameLayout.getChildCount();
            for (int j = 0; j < childViews; j++) {
                View v = frameLayout.getChildAt(j);
                if (v instanceof ImageView) {
                    int imgId = 0, frId = 0;
                    String imgTag = "", frTag = "";
                    ImageView imageView = (ImageView) v;
                    imgId = imageView.getId();
                    imgTag = imageView.getTag().toString();
                    frId = frameLayout.getId();
                    frTag = frameLayout.getTag().toString();

                    ItemRecord obj = new ItemRecord(imgId, imgTag, frId, frTag, 0, "", "");
                    saveList.add(obj);
                }
            }
        }

        // Calling reloadMenu right after the save puts the views back from the freshly written
        // list.
        prefs.putObjectList("menu_list" , saveList);
        reloadMenu();

    }

    /**
     * Opens the detail of the tapped banner event, passing its cu_idx and ev_idx; position must be
     * a valid index into events, which request 4 fills in page order.
     */
    public void openEventDetail(int position){
        Bundle bundle = new Bundle();
        bundle.putString("cu_idx", events.get(position).getCuIdx());
        bundle.putString("ev_idx", events.get(position).getEvIdx());

        EventViewFragment fragment = new EventViewFragment();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Detaching and reattaching this fragment in one transaction destroys and rebuilds its view,
     * so onCreateView runs again and reapplies menu_list, or the default when it was removed.
     */
    public void returnToHome() {
        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        fragTransaction.detach(HomeMenuFragment.this).attach(HomeMenuFragment.this).commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.menuListener = null;
    }

    /**
     * Two presses within 2000 ms exit. A first press at 10,000 ms is later than 0 + 2000, so it
     * records the time and shows the toast; a second press at 11,500 ms falls within 12,000 and
     * exits, while a press at 12,500 ms would show the toast again and restart the window.
     */
    @Override
    public void handleBack() {
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            // Exit sequence: the task goes to the background, the activity finishes, and then the
            // process is killed.
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onClick(View v) {
        // a slot left empty by a hidden menu has no icon to pass the tap to
        if (v instanceof FrameLayout && ((FrameLayout) v).getChildCount() == 0) return;
        // Cases by view id: the add button, the six icons (10000 to 10005), the six slots, the
        // config button, and the more buttons (11000 to 11005).
        switch (v.getId()) {
            case R.id.add_bt:
                // forSupportFragment makes the scan result come back to this fragment's
                // onActivityResult; BarcodeActivity replaces the library's default capture screen,
                // and the orientation is locked.
                scanIntegrator = IntentIntegrator.forSupportFragment(this);
                scanIntegrator.setOrientationLocked(true);
                scanIntegrator.setCaptureActivity(BarcodeActivity.class);
                scanIntegrator.initiateScan();
                break;
            case 10000: {
                // Request 5 with the member index; the reply decides whether to ask for a device
                // first or which viewer app to open.
                HashMap<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("", UserSession.getInstance().getMainMemIdx());
                ServerTask serverTask = new ServerTask(5, mapParams);
                serverTask.execute();
                break;
            }
            case 10001: {
                // Request 2 with the member index and id; its reply routes to the pending notice,
                // the reapply prompt, the attendance screen or the join screen.
                HashMap<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("", UserSession.getInstance().getMainMemIdx());
                mapParams.put("", UserSession.getInstance().getMainMemId());
                mapParams.put("", UserSession.getInstance().getMainMemId());
                ServerTask serverTask = new ServerTask(2, mapParams);
                serverTask.execute();
                break;
            }
            case 10002: {
                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                // The three activity calls above show the action bar that onCreateView hid, clear
                // the navigation menu and enable the drawer toggle before the fragment is
                // replaced.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = new SmartcareListFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                break;
            }
            case 10003: {
                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = new AsInsertFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                break;
            }
            case 10004: {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("");
                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                ((MainHomeActivity) getActivity()).getToolbarAction().setVisibility(View.VISIBLE);
                // The cloud item also resets the toolbar title and shows the toolbar action.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = new CloudListFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                break;
            }
            case 10005: {
                ((MainHomeActivity) getActivity()).getToolbarTitle().setText("이벤트/쿠폰함 메뉴");
                ((MainHomeActivity) getActivity()).getToolbarSubTitle().setText("");
                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
                // The events item sets the toolbar title and subtitle and disables the drawer
                // indicator before opening EventFragment.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Fragment fragment = new EventFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment).commit();
                break;
            }
            // A slot tap is forwarded to the slot's first child, which reloadMenu makes the icon
            // by adding it before the more button and label; the empty-slot check at the top of
            // onClick keeps child 0 from being missing here.
            case R.id.menu_0:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            case R.id.menu_1:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            case R.id.menu_2:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            case R.id.menu_3:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            case R.id.menu_4:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            case R.id.menu_5:
                ((ImageView) ((FrameLayout) v).getChildAt(0)).performClick();
                break;
            // Settings dialog with four entries: 0 opens a second dialog for the home layout
            // style, 1 and 2 open the pinned and hidden menu screens, and 3 resets the menu.
            case R.id.menu_config:
                Log.e("menu_config","menu_config");
                List<String> items = new ArrayList();
                items.add("");
                items.add("고정 메뉴관리");
                items.add("숨김 메뉴관리");    //숨김메뉴
                items.add("");
                final CharSequence[] menuList = items.toArray(new String[items.size()]);
                AlertDialog.Builder  mBuilder = new AlertDialog.Builder (getActivity());
                mBuilder.setTitle("");
                mBuilder.setItems(menuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        Fragment fragment = null;
                        FragmentTransaction fragmentTransaction = null;
                        switch (position){
                            case 0:
                                dialog.dismiss();
                                List<String> items = new ArrayList();
                                items.add("");
                                items.add("");
                                items.add("");
                                final CharSequence[] menuList = items.toArray(new String[items.size()]);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setItems(menuList, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int position) {
                                        prefs = new PrefsStore(getActivity());
                                        // Stores position+1, so the three choices save 1, 2 and 3
                                        // under menu_type and open MainMenuFragment2,
                                        // MainMenuFragment and HomeMenuFragment respectively.
                                        prefs.putString2("menu_type", "" + (position+1));
                                        Fragment fragment = null;
                                        FragmentTransaction fragmentTransaction = null;
                                        switch (position) {
                                            case 0:
                                                fragment = new MainMenuFragment2();
                                                break;
                                            case 1:
                                                fragment = new MainMenuFragment();
                                                break;
                                            case 2:
                                                fragment = new HomeMenuFragment();
                                                break;
                                            default:
                                                return;
                                        }
                                        fragmentTransaction = getFragmentManager().beginTransaction();
                                        fragmentTransaction.replace(R.id.content_frame, fragment);
                                        fragmentTransaction.commit();
                                    }
                                });
                                builder.show();
                                break;
                            case 1:
                                fragment = null;
                                fragment = new MenuFixFragment();
                                fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                fragmentTransaction.commit();
                                break;
                            case 2:
                                fragment = null;
                                fragment = new MenuHiddenFragment();
                                fragmentTransaction = getFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                fragmentTransaction.commit();
                                break;
                            case 3:
                                // Reset: removing menu_list and recreating the view makes
                                // onCreateView find no stored list and call saveDefaultMenu.
                                PrefsStore prefs = new PrefsStore(getActivity());
                                prefs.remove2("menu_list");
                                returnToHome();
                                break;
                        }
                    }
                });
                mBuilder.show();
                break;
            case 11000:
                // The pressed more button is found by id, and child 0 of its parent slot is taken
                // as the icon, which holds because reloadMenu adds the icon first.
                ImageView btn = (ImageView) ((ViewGroup) rootView.findViewById(v.getId()).getParent()).getChildAt(0);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                final List<String> items1 = new ArrayList();
                items1.add("");
                items1.add("이메뉴 상단에 고정");
                items1.add("");
                final CharSequence[] menuList1 = items1.toArray(new String[items1.size()]);
                String tag0 = btn.getTag().toString();
                // The dialog is shown only for a recognised tag; otherwise onClick returns without
                // showing anything.
                if (tag0.equals("")) {
                    builder1.setTitle("");
                    builder1.setItems(menuList1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The dialog position goes to applyMenuAction with the icon's id, the
                            // key that menu_list records are matched on.
                            applyMenuAction(position,btn.getId(), btn.getTag().toString());
                        }
                    });
                } else {
                    return;
                }
                builder1.show();
                break;
            // Items 2 to 6 share one handler; their dialog has four entries against item 1's
            // three, and choices go to updateMenuItem.
            case 11001:
            case 11002:
            case 11003:
            case 11004:
            case 11005:
                ImageView button2;
                AlertDialog.Builder builder3;
                final List<String> items3;
                final CharSequence[] menuList3;String tag;
                // As for item 1, child 0 of the button's parent slot is the icon.
                button2 = (ImageView) ((ViewGroup) rootView.findViewById(v.getId()).getParent()).getChildAt(0);
                builder3 = new AlertDialog.Builder(getActivity());
                items3 = new ArrayList();
                items3.add("");
                items3.add("이메뉴 상단에 고정");
                items3.add("");
                items3.add("");
                menuList3 = items3.toArray(new String[items3.size()]);
                tag = button2.getTag().toString();
                // Each recognised tag sets its own dialog title, the last branch titling the
                // events item; an unrecognised tag returns without a dialog.
                if (tag.equals("work")) {
                    builder3.setTitle("");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else if (tag.equals("")) {
                    builder3.setTitle("");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else if (tag.equals("s_care")) {
                    builder3.setTitle("");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else if (tag.equals("")) {
                    builder3.setTitle("");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else if (tag.equals("")) {
                    builder3.setTitle("");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else if (tag.equals("")) {
                    builder3.setTitle("이벤트/쿠폰함");
                    builder3.setItems(menuList3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            updateMenuItem(position,button2.getId(), button2.getTag().toString());
                        }
                    });
                } else {
                    return;
                }
                builder3.show();
                break;
        }
    }

    /**
     * A long press starts a drag carrying the icon's tag as plain text and the icon view itself as
     * local state, which DragDropListener reads back on drop. Returning true consumes the long
     * press so that no click follows it.
     */
    private final class DragStartListener implements View.OnLongClickListener {
        public boolean onLongClick(View view) {
            String tag = view.getTag().toString();
            ClipData.Item item = new ClipData.Item(tag);
            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            ClipData dragData = new ClipData(view.getTag().toString(), clipDescription, item);
            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
            // The third argument is the local state, which is visible only to drag listeners in
            // the same activity; the drop handler casts it back to ImageView since only icons
            // start drags.
            view.startDrag(dragData, myShadow, view, 0);
            return true;
        }
    }

    /**
     * Attached to each icon, so the drop target is the icon under the finger rather than the slot.
     * Every event returns true; answering true to ACTION_DRAG_STARTED is what keeps the view
     * receiving the later drag events and the drop.
     */
    class DragDropListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {
            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d("DragClickListener", "");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.d("DragClickListener", "");
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.d("DragClickListener", "");
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    return true;
                case DragEvent.ACTION_DROP:

                    ImageView draggedImage = (ImageView) dragEvent.getLocalState();
                    ImageView draggedImage2 = new ImageView(getActivity());
                    draggedImage2.setId(draggedImage.getId());
                    draggedImage2.setTag(draggedImage.getTag());
                    if (draggedImage.getTag().equals("")) {
                        draggedImage2.setImageResource(R.drawable.icon_cctv);
                    } else if (draggedImage.getTag().equals("work")) {
                        draggedImage2.setImageResource(R.drawable.icon_work);
                    } else if (draggedImage.getTag().equals("s_care")) {
                        draggedImage2.setImageResource(R.drawable.s_care_main_icon);
                    } else if (draggedImage.getTag().equals("")) {
                        draggedImage2.setImageResource(R.drawable.as_main_icon);
                    } else if (draggedImage.getTag().equals("")) {
                        draggedImage2.setImageResource(R.drawable.cl_main_icon);
                    } else if (draggedImage.getTag().equals("")) {
                        draggedImage2.setImageResource(R.drawable.ev_main_icon);
                    }
                    draggedImage2.setLayoutParams(draggedImage.getLayoutParams());
                    // Dropping an icon on itself changes nothing; otherwise the two icons swap
                    // slots.
                    if (view.getId() != ((ImageView) (dragEvent.getLocalState())).getId()) {
                        // Every slot holding either the dragged icon or the target is emptied,
                        // labels and more buttons included, before the two icons are placed again.
                        for (int k = 0; k < menuSlots.size(); k++) {
                            FrameLayout slot = (FrameLayout) menuSlots.get(k);
                            for (int m = 0; m < slot.getChildCount(); m++) {
                                View vv = (View) slot.getChildAt(m);
                                if (vv instanceof ImageView) {
                                    if ((vv.getId() == draggedImage2.getId()) || (vv.getId() == view.getId())) {
                                        slot.removeAllViews();
                                    }
                                }
                            }
                        }
                        ArrayList<Object> obj = prefs.getObjectList("menu_list", ItemRecord.class);
                        for (int i = 0; i < obj.size(); i++) {
                            ItemRecord oldObj = (ItemRecord) obj.get(i);
                            if (oldObj.getIconId() == view.getId()) {
                                if (!(rootView.findViewById(oldObj.getSlotId()) instanceof LinearLayout)) {
                                    FrameLayout slot1 = (FrameLayout) rootView.findViewById(oldObj.getSlotId());
                                    slot1.addView(draggedImage2);
                                }
                            }
                            if (oldObj.getIconId() == draggedImage2.getId()) {
                                if (!(rootView.findViewById(oldObj.getSlotId()) instanceof LinearLayout)) {
                                    FrameLayout slot2 = (FrameLayout) rootView.findViewById(oldObj.getSlotId());
                                    slot2.addView(view);
                                }
                            }
                        }
                        saveDefaultMenu();
                        return true;
                    } else {
                        return true;
                    }
                default:
                    break;
            }
            return true;
        }
    }


    /**
     * One server call per instance: onPreExecute shows a blocking progress dialog on the UI
     * thread, doInBackground sends the request off the UI thread, and onPostExecute dismisses the
     * dialog and acts on the JSON reply according to requestType. An AsyncTask can execute only
     * once, so each call site creates a new one.
     */
    private class ServerTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String requestUrl;
        private int requestType = 0;
        private HashMap<String, String> params = new HashMap<String, String>();
        private String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("잠시만 기다려주세요");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * The request type picks the endpoint; a type outside 1 to 7 leaves requestUrl null.
         */
        ServerTask(int requestType, HashMap<String, String> params) {
            this.requestType = requestType;
            this.params = params;

            switch (requestType) {
                case 1:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 2:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 3:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 4:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 5:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 6:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
                case 7:
                    requestUrl = UrlBuilder.aioUrl("");
                    break;
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient webClient = new HttpClient();
            // The reply is kept in a field because doInBackground returns Void; onPostExecute
            // reads it from there.
            response = webClient.request(requestUrl, 2, this.params);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // A reply that is not a JSON object, or a missing key below, throws and ends in
                // the catch at the bottom, after the progress dialog has already been dismissed.
                JSONObject jsonObject = new JSONObject(response);
                AlertDialog.Builder builder = null;
                FragmentTransaction fragmentTransaction;

                switch (requestType) {
                    // Request 1: result "1" starts the first external app with login extras from
                    // the session and login_l; any other result asks whether to join the smart
                    // care service, and the negative answer opens the phone app instead.
                    case 1:
                        prefs = new PrefsStore(getActivity());
                        if (jsonObject.getString("result").equals("1")) {

                            if (hasLauncherApp()) {
                                Intent intent2 = null;
                                try {
                                    JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                                    intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.putExtra("service", "1");
                                    if (UserSession.getInstance().getJoinType().equals("0")) {
                                        intent2.putExtra("username", UserSession.getInstance().getMainMemId());
                                        intent2.putExtra("password", jsonObject2.getString(""));
                                    } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                        intent2.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        intent2.putExtra("password", "" + UserSession.getInstance().getMainMemId());
                                    } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                        intent2.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        intent2.putExtra("password", "" + UserSession.getInstance().getMainMemId());
                                    } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                        intent2.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        intent2.putExtra("password", "" + UserSession.getInstance().getMainMemId());
                                    }
                                    startActivity(intent2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                                startActivity(intent2);
                            }
                        } else {
                            // The positive button opens SmartcareListFragment; the negative one
                            // runs the phone app launch.
                            builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("");
                            builder.setMessage("오로라 스마트케어 서비스에 가입하시겠습니까?");
                            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Fragment fragment;
                                    FragmentTransaction fragmentTransaction;

                                    fragment =  new SmartcareListFragment();
                                    fragmentTransaction = getFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, fragment);
                                    fragmentTransaction.commit();
                                }


                            });
                            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (isKorePhoneInstalled()) {
                                        Intent intent2 = null;
                                        try {
                                            JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                                            intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent2.putExtra("service", "1");
                                            // Join type 0 hashes a field of login_l, types 1 to 3
                                            // hash the prefixed member id, and other types send no
                                            // name or password.
                                            if (UserSession.getInstance().getJoinType().equals("0")) {
                                                intent2.putExtra("name", UserSession.getInstance().getMainMemId());
                                                intent2.putExtra("password", hashHex(jsonObject2.getString("")));
                                            } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                                intent2.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                intent2.putExtra("password", hashHex("" + UserSession.getInstance().getMainMemId()));
                                            } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                                intent2.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                intent2.putExtra("password", hashHex("" + UserSession.getInstance().getMainMemId()));
                                            } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                                intent2.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                intent2.putExtra("password", hashHex("" + UserSession.getInstance().getMainMemId()));
                                            }
                                            intent2.putExtra("package", "");
                                            intent2.putExtra("content1", "default");
                                            intent2.putExtra("content2", "default");
                                            startActivity(intent2);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                        startActivity(intent2);
                                    }
                                }
                            });
                            builder.show();
                        }
                        break;
                    // Request 2: serv_idx lists the member's services as a comma-separated string,
                    // scanned for an entry equal to "1"; the resulting service value chooses
                    // between the reg_tp handling and WorkJoinFragment2.
                    case 2:
                        String service = "";
                        // The regex "\\," is a literal comma, so "1,3" splits into "1" and "3".
                        for (int i = 0; i < jsonObject.getString("serv_idx").split("\\,").length; i++) {

                            if (jsonObject.getString("serv_idx").split("\\,")[i].equals("1")) {
                                service = "";
                            }
                        }
                        if (service.equals("")) {
                            // reg_tp 1 shows a notice that an administrator is still reviewing; 2
                            // shows the rejection reason from mem_reject and offers to reapply;
                            // any other value opens EmployeeAttendanceFragment.
                            if (jsonObject.getString("reg_tp").equals("1")) {
                                builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage("관리자가 아직 확인중입니다.");
                                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                builder.show();
                            } else if (jsonObject.getString("reg_tp").equals("2")) {
                                builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage("근태관리 신청이 보류되었습니다.\n보류사유는 " + jsonObject.getString("mem_reject") + " 입니다.\n재신청 하시겠습니까?")
                                        .setCancelable(false)
                                        .setPositiveButton("",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        HashMap<String, String> mapParams = new HashMap<String, String>();
                                                        mapParams.put("", UserSession.getInstance().getMainMemId());
                                                        mapParams.put("", UserSession.getInstance().getMainMemIdx());
                                                        // Reapplying sends request 7 with the member id and
                                                        // index; a successful reply runs request 2 again to
                                                        // show the new status.
                                                        ServerTask serverTask = new ServerTask(7, mapParams);
                                                        serverTask.execute();
                                                    }
                                                })
                                        .setNegativeButton("",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            } else {
                                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                                Fragment fragment1 = new EmployeeAttendanceFragment();
                                FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
                                fragmentTransaction1.replace(R.id.content_frame, fragment1).commit();
                            }
                        } else {
                            WorkJoinFragment2 apInfoFragment = new WorkJoinFragment2();
                            FragmentTransaction fragmentTransaction2 = getFragmentManager().beginTransaction();
                            fragmentTransaction2.replace(R.id.content_frame, apInfoFragment);
                            fragmentTransaction2.commit();
                        }
                        break;
                    case 3:

                        JSONArray svList = jsonObject.getJSONArray("svList");
                        if (svList.length() != 0) {
                            // Arrays sized svList length + 1: with 3 services the indexes run 0 to
                            // 3, index 0 is set before the loop and the services fill 1 to 3.
                            serviceIds = new String[svList.length() + 1];
                            serviceNames = new String[svList.length() + 1];
                            serviceCodes = new String[svList.length() + 1];
                            serviceOwners = new String[svList.length() + 1];
                            serviceStatuses = new String[svList.length() + 1];
                            joinTypes = new String[svList.length() + 1];
                            regDates = new String[svList.length() + 1];
                            serviceIds[0] = "";
                            serviceNames[0] = "";
                            serviceCodes[0] = "";
                            serviceOwners[0] = "";
                            serviceStatuses[0] = "";
                            joinTypes[0] = "";
                            regDates[0] = "";
                            for (int i = 0; i < svList.length(); i++) {
                                JSONObject service2 = svList.getJSONObject(i);
                                serviceIds[i + 1] = service2.getString("");
                                serviceNames[i + 1] = service2.getString("");
                                serviceCodes[i + 1] = service2.getString("") + "";
                                serviceOwners[i + 1] = service2.getString("");
                                serviceStatuses[i + 1] = service2.getString("");
                                joinTypes[i + 1] = service2.getString("join_type");
                                regDates[i + 1] = service2.getString("reg_dt");
                            }
                            Bundle serviceData = new Bundle();
                            serviceData.putStringArray("shIdx", serviceIds);
                            serviceData.putStringArray("", serviceNames);
                            serviceData.putStringArray("", serviceCodes);
                            serviceData.putStringArray("", serviceOwners);
                            serviceData.putStringArray("", serviceStatuses);
                            serviceData.putStringArray("", joinTypes);
                            serviceData.putStringArray("", regDates);
                            android.support.v4.app.FragmentManager manager = getFragmentManager();

                            // The target fragment lets ServiceListDialog reach back to this
                            // fragment, and the arrays travel as its arguments.
                            ServiceListDialog serviceListDialog = new ServiceListDialog();
                            serviceListDialog.setTargetFragment(HomeMenuFragment.this, 0);
                            serviceListDialog.setArguments(serviceData);
                            serviceListDialog.show(manager, "show");

                        } else {
                            // An empty service list falls through to request 1.
                            HashMap<String, String> hashmap = new HashMap<String, String>();
                            hashmap.put("", UserSession.getInstance().getMainMemIdx());
                            ServerTask serverTask = new ServerTask(1, hashmap);
                            serverTask.execute();
                        }
                        break;
                    // Request 4: rebuilds events, imageUrls and pageCaptions from evList and shows
                    // the banner when it has entries, hiding it otherwise.
                    case 4:
                        JSONArray evJsonArray = jsonObject.getJSONArray("evList");

                        events.clear();

                        if(evJsonArray.length()!=0){
                            imageUrls = new String[evJsonArray.length()];
                            pageCaptions = new String[evJsonArray.length()];

                            for (int i = 0; i < evJsonArray.length(); i++) {
                                JSONObject eventObj = evJsonArray.getJSONObject(i);
                                imageUrls[i] = UrlBuilder.adminUrl("/dev/upload/" + eventObj.getString("") +  "/" + eventObj.getString("") + "/" + eventObj.getString(""));
                                // Caption for page i is its 1-based position over the total: with
                                // 3 events the captions are "1 / 3", "2 / 3" and "3 / 3".
                                pageCaptions[i] = (i + 1) + " / "+evJsonArray.length();

                                OrderInfo ev = new OrderInfo();
                                ev.setEvIdx(eventObj.getString("ev_idx"));
                                ev.setCuIdx(eventObj.getString("cu_idx"));
                                events.add(ev);
                            }

                            autoScrollLayout.setVisibility(View.VISIBLE);
                        }else{
                            autoScrollLayout.setVisibility(View.GONE);
                        }
                        // imageUrls stays null until a reply with at least one event, so the
                        // adapter is not set before then.
                        if (imageUrls != null) {

                            // Keeps the title in step with the visible page by indexing
                            // pageCaptions with the selected position.
                            scrollPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                public void onPageSelected(int position) {
                                    titleView.setText(pageCaptions[position]);
                                }
                            });

                            // Adapter over imageUrls: each page is a new centre-cropped ImageView
                            // loaded through ImageLoader and added to the container, then removed
                            // again in destroyItem; isViewFromObject compares by identity because
                            // the page view also serves as the key object.
                            PagerAdapter adapter = new PagerAdapter() {
                                public int getCount() {
                                    return imageUrls.length;
                                }

                                public Object instantiateItem(ViewGroup container, int position) {
                                    ImageView view = new ImageView(container.getContext());
                                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(HomeMenuFragment.this.getActivity().getBaseContext()));
                                    ImageLoader.getInstance().displayImage(imageUrls[position], view, imageOptions);
                                    container.addView(view);
                                    return view;
                                }

                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    container.removeView((View) object);
                                }

                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }
                            };

                            scrollPager.setAdapter(adapter);
                            scrollPager.setScrollFactor(5);
                            // Keeps up to four pages on each side of the current one alive, so
                            // they are not recreated and reloaded while scrolling.
                            scrollPager.setOffscreenPageLimit(4);
                            scrollPager.d(2000);
                        }

                        break;

                    // Request 5: result 0 asks the user to register a device first; 1, and any
                    // value other than 0 or 2, opens the first viewer app or its store page; 2
                    // opens the phone app with the session id and password.
                    case 5:
                        int resultValue = jsonObject.getInt("result");
                        if (resultValue == 0) {
                            Toast t = Toast.makeText(getActivity(), "장비를 먼저 등록해주세요", Toast.LENGTH_SHORT);
                            t.show();
                        } else if (resultValue == 1) {
                            if (hasSejongApp()) {
                                Intent intent2 = null;
                                try {
                                    JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));

                                    intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // If no app handles the market: URI, the ActivityNotFoundException
                                // falls back to the store's web page through openUrl, which itself
                                // does nothing when no browser resolves it.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            }
                        } else if (resultValue == 2) {

                            if (isKorePhoneInstalled()) {
                                Intent intent2 = null;
                                try {
                                    JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                                    intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent2.putExtra("service", "1");
                                    intent2.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                    intent2.putExtra("password", UserSession.getInstance().getPassword());
                                    intent2.putExtra("package", "");
                                    intent2.putExtra("content1", "default");
                                    intent2.putExtra("content2", "default");
                                    startActivity(intent2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.korE.mobile.phone");
                                }
                            }
                        } else {
                            if (hasSejongApp()) {
                                Intent intent2 = null;
                                try {
                                    JSONObject jsonObject2 = new JSONObject(prefs.getValue("login_l"));
                                    intent2 = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent2);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException activityNotFoundException) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            }
                        }

                        break;
                    // Request 6: the reply's type chooses the next screen for the scanned device.
                    // unknown and dupl open their own screens, and two further values open the
                    // device2 QR add screen with the full serial or DeviceAddHikFragment with the
                    // second piece of the split serial; any other type leaves the screen
                    // unchanged.
                    case 6:

                        String resultKey = jsonObject.getString("type");
                        if (resultKey.equals("unknown")) {
                            DeviceAddUnknownFragment apInfoFragment1 = new DeviceAddUnknownFragment();
                            fragmentTransaction = getFragmentManager().beginTransaction();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("", "");
                            apInfoFragment1.setArguments(bundle1);
                            fragmentTransaction.replace(R.id.content_frame, apInfoFragment1);
                            fragmentTransaction.commit();
                        } else if (resultKey.equals("dupl")) {
                            DeviceAddDuplicateFragment apInfoFragment7 = new DeviceAddDuplicateFragment();
                            fragmentTransaction = getFragmentManager().beginTransaction();
                            Bundle bundle7 = new Bundle();
                            bundle7.putString("", "");
                            apInfoFragment7.setArguments(bundle7);
                            fragmentTransaction.replace(R.id.content_frame, apInfoFragment7);
                            fragmentTransaction.commit();

                        } else if (resultKey.equals("")) {
                            com.synovel.aio.menu.device2.DeviceAddQrFragment apInfoFragment2 = new com.synovel.aio.menu.device2.DeviceAddQrFragment();
                            fragmentTransaction = getFragmentManager().beginTransaction();
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("de_serial", scannedSerial);

                            apInfoFragment2.setArguments(bundle2);
                            fragmentTransaction.replace(R.id.content_frame, apInfoFragment2);
                            fragmentTransaction.commit();

                        } else if (resultKey.equals("")) {
                            DeviceAddHikFragment apInfoFragment3 = new DeviceAddHikFragment();
                            fragmentTransaction = getFragmentManager().beginTransaction();
                            Bundle bundle3 = new Bundle();
                            // scannedSerial is overwritten with the piece at index 1 of its split
                            // before being passed on.
                            scannedSerial = scannedSerial.split("")[1];
                            bundle3.putString("de_serial", scannedSerial);
                            apInfoFragment3.setArguments(bundle3);
                            fragmentTransaction.replace(R.id.content_frame, apInfoFragment3);
                            fragmentTransaction.commit();
                        }


                        break;

                    // Request 7: result 0 shows a failure toast; otherwise request 2 is sent again
                    // with fresh parameters to show the updated state.
                    case 7:
                        if (jsonObject.getInt("result") == 0) {
                            Toast t = Toast.makeText(getActivity(), "재신청이 실패했습니다.", Toast.LENGTH_SHORT);
                            t.show();
                        } else {
                            // Reassigning this task's params does not affect the finished request;
                            // the new map is handed to the new task.
                            params = new HashMap<String, String>();
                            params.put("", UserSession.getInstance().getMainMemIdx());
                            params.put("", UserSession.getInstance().getMainMemId());
                            params.put("", UserSession.getInstance().getMainMemId());
                            ServerTask serverTask1 = new ServerTask(2,params);
                            serverTask1.execute();
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty marker type; its only use here is the menuListener field, which onDetach sets to null.
     */
    public interface MenuMarker {
    }


}
