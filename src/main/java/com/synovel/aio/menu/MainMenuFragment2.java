/*
 * Runs the home menu screen: six tappable icon slots that can be dragged to swap places, plus an
 * auto-scrolling banner of events. The slot layout is stored as a list of ItemRecord objects under
 * "menu_list" in PrefsStore. onCreateView builds the icons and then either rebuilds the slots from
 * that list or records the current layout. Drag-and-drop, pinning and hiding all rewrite the list
 * and then call rebuildMenuViews, so the stored list is always what the screen shows. Taps, scan
 * results and dialog results start a RequestTask, which posts to the server in the background; its
 * onPostExecute switches on the task's mode to open another fragment, launch another app, or fill
 * the banner.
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
import android.graphics.Typeface;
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
import com.synovel.aio.menu.cctv.ServiceListDialog;
import com.synovel.aio.menu.cctv.ShareListFragment;
import com.synovel.aio.menu.cloud.CloudListFragment;
import com.synovel.aio.menu.coupon.EventFragment;
import com.synovel.aio.menu.coupon.EventViewFragment;
import com.synovel.aio.menu.device.DeviceAddDuplicateFragment;
import com.synovel.aio.menu.device.DeviceAddManualFragment;
import com.synovel.aio.menu.device.DeviceAddQrFragment;
import com.synovel.aio.menu.device.DeviceAddUnknownFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.menu.device.hik.DeviceAddHikFragment;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;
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

public class MainMenuFragment2 extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {

    /**
     * Mode numbers pick the endpoint in the RequestTask constructor and the branch in
     * onPostExecute. They stay final with constant initializers so they count as constant
     * expressions, which is what lets them be case labels; dropping final breaks those switches.
     */
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFive = 5;
    private final int modeSix = 6;
    private final int modeSeven = 7;

    private MainMenuFragment2.MenuListener menuListener;
    /**
     * Root view inflated in onCreateView. The drop handler and the more-icon taps look up slots
     * and icons through it by id, so it must be set before any of those callbacks run.
     */
    private View fragmentView;
    private IntentIntegrator qrScan;
    private LinearLayout addButton;
    private LinearLayout configButton;

    /**
     * Reassigned in several places. Every instance reads the same stored keys used here:
     * "menu_list", "menu_type", "login_l" and "CARE".
     */
    PrefsStore prefs = null;
    /**
     * Time of the last back press that showed the exit toast; handleBack compares the current time
     * against it plus 2000 ms.
     */
    private long lastBackPressTime;
    /**
     * Filled by the modeThree response with one extra leading entry per array, then handed as a
     * Bundle to ServiceListDialog.
     */
    private String[] arr_shIdx, arr_shName, arr_shMac, arr_shType, arr_shStatus, arr_join_type, arr_regDate;
    /**
     * Raw contents of the last QR scan, kept after the modeSix request is sent so the response
     * handler can pass the serial on to the device-add screens.
     */
    private String ds_idx = "";
    private RelativeLayout pagerLayout;
    /**
     * Index-aligned lists. On first run mainIcons[i] is placed in menuSlots[i], and the more icon
     * for a main icon has that icon's id plus 1000. rebuildMenuViews depends on both rules.
     */
    private ArrayList<ImageView> mainIcons = null;
    private ArrayList<FrameLayout> menuSlots = null;
    private ArrayList<TextView> labelViews = null;
    private ArrayList<ImageView> moreIcons = null;

    ArrayList<String> tagList = null;

    /**
     * Slot containers come from the layout; the icons, more icons and labels below are built in
     * code.
     */
    private FrameLayout menuSlot0, menuSlot1, menuSlot2, menuSlot3, menuSlot4, menuSlot5;
    private ImageView menuAdd, workIcon, cctvIcon, careIcon, itemIcon3, itemIcon4, itemIcon5;
    private ImageView moreIcon0, moreIcon1, moreIcon2, moreIcon3, moreIcon4, moreIcon5;
    private TextView workLabel, cctvLabel, careLabel, slot3Label, slot4Label, eventLabel;


    /**
     * When arguments are present and hold a particular string entry, the add button is tapped in
     * code to start a QR scan. When there are no arguments at all, the event banner is loaded with
     * a modeFour request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            if (getArguments().getString("") != null) {
                // performClick runs onClick for add_bt, which itself clears the arguments before
                // starting the scanner.
                addButton.performClick();
                // Clearing the arguments keeps a later resume from starting the scan again.
                getArguments().clear();
            }
        } else {
            // modeFour sends an empty parameter map; the response fills the banner.
            HashMap<String, String> data = new HashMap<>();
            MainMenuFragment2.this.new RequestTask(modeFour, data).execute();
        }
    }

    /**
     * Builds the screen in a fixed order. It inflates the layout, creates each icon view and its
     * more icon, fills the three parallel lists, and only then restores or records the slot
     * layout, because both restore paths walk those lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = new PrefsStore(getActivity());
        // The stored "menu_type" can send the user to another menu style. "2" and "3" replace this
        // fragment; any other value keeps it. The transaction is committed, not executed at once,
        // so this method still runs to the end and returns a view.
        if (prefs.getValue("menu_type") != null) {
            try {
                if (prefs.getValue("menu_type").equals("2")) {
                    Fragment fragment = new MainMenuFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                } else if (prefs.getValue("menu_type").equals("3")) {
                    Fragment fragment = new HomeMenuFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                }
            } catch (Exception e) {

            }
        }

        fragmentView = inflater.inflate(R.layout.fragment_menu, container, false);

        addButton = (LinearLayout) fragmentView.findViewById(R.id.add_bt);
        pagerLayout = (RelativeLayout) fragmentView.findViewById(R.id.autoViewPager_ll);
        eventPager = (AutoScrollViewPager) fragmentView.findViewById(R.id.scroll_pager);
        titleText = (TextView) fragmentView.findViewById(R.id.title);

        // A page tap passes the page index to openEventDetail. That index lines up with eventItems
        // because modeFour adds one item per page in the same order.
        eventPager.setOnPageClickListener(new AutoScrollViewPager.d() {
            @Override
            public void a(AutoScrollViewPager pager, int position) {
                openEventDetail(position);
            }
        });

        // New lists on every view creation. refreshSelf detaches and reattaches the fragment,
        // which calls onCreateView again, and reusing the old lists would add every view twice.
        mainIcons = new ArrayList<>();
        menuSlots = new ArrayList<>();
        labelViews = new ArrayList<>();
        moreIcons = new ArrayList<>();

        menuSlot0 = (FrameLayout) fragmentView.findViewById(R.id.menu_0);
        menuSlot1 = (FrameLayout) fragmentView.findViewById(R.id.menu_1);
        menuSlot2 = (FrameLayout) fragmentView.findViewById(R.id.menu_2);
        menuSlot3 = (FrameLayout) fragmentView.findViewById(R.id.menu_3);
        menuSlot4 = (FrameLayout) fragmentView.findViewById(R.id.menu_4);
        menuSlot5 = (FrameLayout) fragmentView.findViewById(R.id.menu_5);

        addButton.setOnClickListener(this);

        configButton = (LinearLayout) fragmentView.findViewById(R.id.menu_config);
        configButton.setOnClickListener(this);

        // Each main icon has a fixed id from 10000 to 10005 and a tag string. The id is what
        // onClick switches on and what ItemRecord stores. The tag chooses the drawable in the drop
        // handler and the dialog in onClick. A long click starts a drag, and the drag listener
        // makes the icon a drop target.
        workIcon = new ImageView(getActivity());
        workIcon.setTag("");
        workIcon.setId(10000);
        workIcon.setOnLongClickListener(new DragStartListener());
        workIcon.setOnDragListener(new DragDropListener());
        workIcon.setOnClickListener(this);
        // Fills the whole slot and is centered, so the icon takes the size of the FrameLayout it
        // is placed in.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.setMargins(0, 0, 0, 0);
        params.gravity = Gravity.CENTER;
        workIcon.setLayoutParams(params);
        workIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        workIcon.setImageResource(R.drawable.main_menu_1);

        // The more icon's id is its main icon's id plus 1000 (11000 for 10000). rebuildMenuViews
        // pairs them by that offset, and onClick maps from 11000-11005 back to the slot.
        moreIcon0 = new ImageView(getActivity());
        moreIcon0.setTag("more_0");
        moreIcon0.setId(11000);
        moreIcon0.setImageResource(R.drawable.icon_more);
        moreIcon0.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon0.setOnClickListener(this);
        // 100 by 100 pixels. Gravity RIGHT with no vertical part puts it in the top-right corner
        // of the slot, over the main icon.
        FrameLayout.LayoutParams params01 = new FrameLayout.LayoutParams(100, 100);
        params01.gravity = Gravity.RIGHT;
        moreIcon0.setLayoutParams(params01);


        // The labels fill the slot and draw bold text centered at the bottom. setWidth(300) is in
        // pixels.
        cctvLabel = new TextView(getActivity());
        cctvLabel.setText("CCTV Viewer");
        cctvLabel.setTag("");
        cctvLabel.setWidth(300);
        cctvLabel.setTypeface(null, Typeface.BOLD);
        cctvLabel.setTextSize(14);
        cctvLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramCctv = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramCctv.setMargins(0, 0, 0, 0);
        cctvLabel.setLayoutParams(paramCctv);

        // This icon carries the tag "work", so the drop handler gives its replacement view the
        // work drawable.
        cctvIcon = new ImageView(getActivity());
        cctvIcon.setTag("work");
        cctvIcon.setId(10001);
        cctvIcon.setOnLongClickListener(new DragStartListener());
        cctvIcon.setOnDragListener(new DragDropListener());
        cctvIcon.setOnClickListener(this);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 0, 0, 0);
        params2.gravity = Gravity.CENTER;
        cctvIcon.setLayoutParams(params2);
        cctvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cctvIcon.setImageResource(R.drawable.main_menu_2);


        // Same setup as moreIcon0, with id 11001 paired to cctvIcon's 10001.
        moreIcon1 = new ImageView(getActivity());
        moreIcon1.setTag("more_1");
        moreIcon1.setId(11001);
        moreIcon1.setImageResource(R.drawable.icon_more);
        moreIcon1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon1.setOnClickListener(this);
        FrameLayout.LayoutParams params11 = new FrameLayout.LayoutParams(100, 100);
        params11.gravity = Gravity.RIGHT;
        moreIcon1.setLayoutParams(params11);


        // Unlike the other labels, this one has a 20-pixel bottom margin, which lifts its text
        // above the slot's bottom edge.
        workLabel = new TextView(getActivity());
        workLabel.setText("");
        workLabel.setTag("work");
        workLabel.setTypeface(null, Typeface.BOLD);
        workLabel.setTextSize(14);
        workLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramWork = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramWork.setMargins(0, 0, 0, 20);
        workLabel.setLayoutParams(paramWork);

        // Tag "s_care" is the one tag that both the drop handler and the more-icon dialog
        // (menuCase 2) match.
        careIcon = new ImageView(getActivity());
        careIcon.setTag("s_care");
        careIcon.setId(10002);
        careIcon.setOnLongClickListener(new DragStartListener());
        careIcon.setOnDragListener(new DragDropListener());
        careIcon.setOnClickListener(this);

        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params3.setMargins(0, 0, 0, 0);
        params3.gravity = Gravity.CENTER;
        careIcon.setLayoutParams(params3);
        careIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        careIcon.setImageResource(R.drawable.main_menu_3);

        // Paired with careIcon through id 11002.
        moreIcon2 = new ImageView(getActivity());
        moreIcon2.setTag("more_2");
        moreIcon2.setId(11002);
        moreIcon2.setImageResource(R.drawable.icon_more);
        moreIcon2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon2.setOnClickListener(this);
        FrameLayout.LayoutParams params21 = new FrameLayout.LayoutParams(100, 100);
        params21.gravity = Gravity.RIGHT;
        moreIcon2.setLayoutParams(params21);


        careLabel = new TextView(getActivity());
        careLabel.setText("");
        careLabel.setTag("s_care");
        careLabel.setWidth(300);
        careLabel.setTypeface(null, Typeface.BOLD);
        careLabel.setTextSize(14);
        careLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramCare = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramCare.setMargins(0, 0, 0, 0);
        careLabel.setLayoutParams(paramCare);

        // itemIcon3 to itemIcon5 follow the same pattern as the icons above, with ids 10003 to
        // 10005.
        itemIcon3 = new ImageView(getActivity());
        itemIcon3.setTag("");
        itemIcon3.setId(10003);
        itemIcon3.setOnLongClickListener(new DragStartListener());
        itemIcon3.setOnDragListener(new DragDropListener());
        itemIcon3.setOnClickListener(this);

        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params4.setMargins(0, 0, 0, 0);
        params4.gravity = Gravity.CENTER;
        itemIcon3.setLayoutParams(params4);
        itemIcon3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemIcon3.setImageResource(R.drawable.main_menu_4);

        // Paired with itemIcon3 through id 11003.
        moreIcon3 = new ImageView(getActivity());
        moreIcon3.setTag("more_3");
        moreIcon3.setId(11003);
        moreIcon3.setImageResource(R.drawable.icon_more);
        moreIcon3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon3.setOnClickListener(this);
        FrameLayout.LayoutParams params31 = new FrameLayout.LayoutParams(100, 100);
        params31.gravity = Gravity.RIGHT;
        moreIcon3.setLayoutParams(params31);


        slot3Label = new TextView(getActivity());
        slot3Label.setText("");
        slot3Label.setTag("");
        slot3Label.setWidth(300);
        slot3Label.setTypeface(null, Typeface.BOLD);
        slot3Label.setTextSize(14);
        slot3Label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramSlot3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramSlot3.setMargins(0, 0, 0, 0);
        slot3Label.setLayoutParams(paramSlot3);


        // Id 10004; a tap opens CloudListFragment.
        itemIcon4 = new ImageView(getActivity());
        itemIcon4.setTag("");
        itemIcon4.setId(10004);
        itemIcon4.setOnLongClickListener(new DragStartListener());
        itemIcon4.setOnDragListener(new DragDropListener());
        itemIcon4.setOnClickListener(this);

        FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params5.setMargins(0, 0, 0, 0);
        params5.gravity = Gravity.CENTER;
        itemIcon4.setLayoutParams(params5);
        itemIcon4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemIcon4.setImageResource(R.drawable.main_menu_5);

        // Paired with itemIcon4 through id 11004.
        moreIcon4 = new ImageView(getActivity());
        moreIcon4.setTag("more_4");
        moreIcon4.setId(11004);
        moreIcon4.setImageResource(R.drawable.icon_more);
        moreIcon4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon4.setOnClickListener(this);
        FrameLayout.LayoutParams params41 = new FrameLayout.LayoutParams(100, 100);
        params41.gravity = Gravity.RIGHT;
        moreIcon4.setLayoutParams(params41);



        slot4Label = new TextView(getActivity());
        slot4Label.setText("");
        slot4Label.setTag("");
        slot4Label.setWidth(300);
        slot4Label.setTypeface(null, Typeface.BOLD);
        slot4Label.setTextSize(14);
        slot4Label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramSlot4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramSlot4.setMargins(0, 0, 0, 0);
        slot4Label.setLayoutParams(paramSlot4);

        // Id 10005; a tap opens EventFragment.
        itemIcon5 = new ImageView(getActivity());
        itemIcon5.setTag("");
        itemIcon5.setId(10005);
        itemIcon5.setOnLongClickListener(new DragStartListener());
        itemIcon5.setOnDragListener(new DragDropListener());
        itemIcon5.setOnClickListener(this);

        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params6.gravity = Gravity.CENTER;
        itemIcon5.setLayoutParams(params6);
        itemIcon5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        itemIcon5.setImageResource(R.drawable.main_menu_6);


        // Paired with itemIcon5 through id 11005.
        moreIcon5 = new ImageView(getActivity());
        moreIcon5.setTag("more_5");
        moreIcon5.setId(11005);
        moreIcon5.setImageResource(R.drawable.icon_more);
        moreIcon5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreIcon5.setOnClickListener(this);
        FrameLayout.LayoutParams params51 = new FrameLayout.LayoutParams(100, 100);
        params51.gravity = Gravity.RIGHT;
        moreIcon5.setLayoutParams(params51);

        // The only label with built-in text: the event/coupon box title.
        eventLabel = new TextView(getActivity());
        eventLabel.setText("이벤트/쿠폰함");
        eventLabel.setTag("");
        eventLabel.setWidth(300);
        eventLabel.setTypeface(null, Typeface.BOLD);
        eventLabel.setTextSize(14);
        eventLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        FrameLayout.LayoutParams paramEvent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        paramEvent.setMargins(0, 0, 0, 0);
        eventLabel.setLayoutParams(paramEvent);


        // List order is the default slot order. On first run rebuildMenuViews stores icon i
        // against slot i.
        mainIcons.add(workIcon);
        mainIcons.add(cctvIcon);
        mainIcons.add(careIcon);
        mainIcons.add(itemIcon3);
        mainIcons.add(itemIcon4);
        mainIcons.add(itemIcon5);


        // Slot order here is the visual order that saveMenuLayout walks and that rebuildMenuViews
        // fills by position.
        menuSlots.add(menuSlot0);
        menuSlots.add(menuSlot1);
        menuSlots.add(menuSlot2);
        menuSlots.add(menuSlot3);
        menuSlots.add(menuSlot4);
        menuSlots.add(menuSlot5);

        // Used to find more icons by id and to skip them when saveMenuLayout records slot
        // contents.
        moreIcons.add(moreIcon0);
        moreIcons.add(moreIcon1);
        moreIcons.add(moreIcon2);
        moreIcons.add(moreIcon3);
        moreIcons.add(moreIcon4);
        moreIcons.add(moreIcon5);


        ((MainHomeActivity) getActivity()).getSupportActionBar().hide();

        // Restores the stored layout when the saved list has exactly one record per slot (six). A
        // list of any other size, or any exception while reading it, falls back to saveMenuLayout.
        // That call records whatever the slots hold now and then rebuilds.
        try {
            prefs = new PrefsStore(getActivity());
            if (!prefs.getValue("menu_list").equals("")) {
                ArrayList<Object> recordList = prefs.getObjectList("menu_list", ItemRecord.class);
                if (menuSlots.size() == recordList.size()) {
                    // When the sizes match, the stored order is applied directly and the freshly
                    // built icons are placed by their ids.
                    rebuildMenuViews();
                } else {
                    saveMenuLayout();
                }
            } else {
                saveMenuLayout();
            }
        } catch (Exception e) {
            saveMenuLayout();
        }

        return fragmentView;
    }


    /**
     * Starts a system drag on long click. The view's tag goes into the ClipData as plain text, and
     * the view itself is passed as local state, which is what the drop handler actually reads. The
     * tag must be a String because of the CharSequence cast, which holds for every main icon built
     * in onCreateView.
     */
    private final class DragStartListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            ClipData.Item item = new ClipData.Item((CharSequence) v.getTag());
            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            ClipData vClipData = new ClipData(v.getTag().toString(), clipDescription, item);
            View.DragShadowBuilder vDragShadowBuilder = new View.DragShadowBuilder(v);

            // startDrag is passed zero flags. Returning true consumes the long click, so no normal
            // click fires afterwards.
            v.startDrag(vClipData, vDragShadowBuilder, v, 0);

            return true;
        }
    }


    /**
     * Every main icon has its own instance, so a drop is always delivered to the icon under the
     * finger. Drops swap the dragged icon and the target icon between their slots and then persist
     * the new order.
     */
    class DragDropListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            // Falling out of the switch returns true. For ACTION_DRAG_STARTED that is what signs
            // this view up to receive the later events, including the drop.
            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED: {
                    Log.d("DragClickListener", "");
                    break;
                }
                case DragEvent.ACTION_DRAG_ENTERED: {
                    return true;
                }

                case DragEvent.ACTION_DRAG_EXITED: {
                    Log.d("DragClickListener", "");
                    break;
                }
                case DragEvent.ACTION_DROP: {

                    // The dragged view comes from the local state set in DragStartListener, not
                    // from the clip data.
                    ImageView dragged = (ImageView) event.getLocalState();

                    // A new view with the dragged icon's id and tag. It stands in at the target
                    // slot just long enough for saveMenuLayout to read its id and tag. The rebuild
                    // afterwards puts the original views from mainIcons back.
                    ImageView iVreTake = new ImageView(getActivity());
                    iVreTake.setId(dragged.getId());
                    iVreTake.setTag(dragged.getTag());

                    if (dragged.getTag().equals("")) {
                        iVreTake.setImageResource(R.drawable.icon_cctv);
                    } else if (dragged.getTag().equals("work")) {
                        iVreTake.setImageResource(R.drawable.icon_work);
                    } else if (dragged.getTag().equals("s_care")) {
                        iVreTake.setImageResource(R.drawable.s_care_main_icon);
                    } else if (dragged.getTag().equals("")) {
                        iVreTake.setImageResource(R.drawable.as_main_icon);
                    } else if (dragged.getTag().equals("")) {
                        iVreTake.setImageResource(R.drawable.cl_main_icon);
                    } else if (dragged.getTag().equals("")) {
                        iVreTake.setImageResource(R.drawable.ev_main_icon);
                    }


                    // The replacement shares the dragged view's LayoutParams object, so it also
                    // fills and centers in its slot.
                    iVreTake.setLayoutParams(dragged.getLayoutParams());

                    // Dropping an icon on itself changes nothing; the drop is still reported as
                    // handled.
                    if (v.getId() != ((ImageView) event.getLocalState()).getId()) {

                        // 끌어온 아이콘이나 놓은 자리의 아이콘이 있는 슬롯을 비운다
                        for (int i = 0; i < menuSlots.size(); i++) {
                            FrameLayout fl = menuSlots.get(i);
                            for (int j = 0; j < fl.getChildCount(); j++) {
                                View childV = fl.getChildAt(j);
                                if (childV instanceof ImageView) {
                                    if (childV.getId() == iVreTake.getId() || childV.getId() == v.getId()) {
                                        fl.removeAllViews();
                                    }
                                }
                            }
                        }


                        ArrayList<Object> checkList = prefs.getObjectList("menu_list", ItemRecord.class);


                        for (int m = 0; m < checkList.size(); m++) {
                            ItemRecord item = (ItemRecord) checkList.get(m);

                            if (item.getIconId() == v.getId()) {
                                // A slot id that resolves to a LinearLayout is skipped rather than
                                // cast to FrameLayout.
                                if (!(fragmentView.findViewById(item.getSlotId()) instanceof LinearLayout)) {
                                    FrameLayout fl = (FrameLayout) fragmentView.findViewById(item.getSlotId());
                                    fl.addView(iVreTake);
                                }
                            }

                            if (item.getIconId() == iVreTake.getId()) {
                                if (!(fragmentView.findViewById(item.getSlotId()) instanceof LinearLayout)) {
                                    FrameLayout fl = (FrameLayout) fragmentView.findViewById(item.getSlotId());
                                    fl.addView(v);
                                }
                            }
                        }

                        // Records the swapped slots in visual order and rebuilds from that record,
                        // so the screen and prefs agree again.
                        saveMenuLayout();

                        return true;
                    } else {
                        return true;
                    }
                }
                case DragEvent.ACTION_DRAG_ENDED: {
                    Log.d("DragClickListener", "");
                    break;
                }
                default:
                    break;
            }

            return true;
        }
    }


    /**
     * Receives results from three sources. Request code 1000 carries login details for
     * launchAppWithLogin. 2000 is the ServiceListDialog result (modeThree sets this fragment as
     * its target with that code). 49374 is handled as the scanner result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // All six arguments are string extras from the returned Intent, passed in order:
            // service id, two user names, password, app id and API.
            launchAppWithLogin(data.getStringExtra(""),
                    data.getStringExtra(""),
                    data.getStringExtra(""),
                    data.getStringExtra(""),
                    data.getStringExtra(""),
                    data.getStringExtra(""));
        } else if (requestCode == 2000) {
            // An extra equal to "0" opens the QR device-add screen; any other value opens manual
            // entry.
            Fragment addFrag;
            if (data.getStringExtra("").equals("0")) {
                addFrag = new DeviceAddQrFragment();
            } else {
                addFrag = new DeviceAddManualFragment();
            }
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, addFrag);
            ft.commit();
        } else if (requestCode == 49374) {
            // 바코드 스캔 결과
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            // With scanned contents, the serial is sent together with the session member index as
            // a modeSix request, whose response picks the next screen.
            if (scanResult.getContents() != null) {
                HashMap<String, String> data2 = new HashMap<>();
                // The full contents are kept in ds_idx; the modeSix handler passes them on or
                // splits them again.
                ds_idx = scanResult.getContents();

                data2.put("de_serial", ds_idx.split("").length == 1 ? ds_idx : ds_idx.split("")[1]);
                data2.put("", UserSession.getInstance().getMainMemIdx());

                new RequestTask(modeSix, data2).execute();
            } else if (resultCode != 30000) {
                Toast.makeText(getActivity(), "취소되었습니다.", Toast.LENGTH_LONG).show();
                HashMap<String, String> data3 = new HashMap<>();
                new RequestTask(modeFour, data3).execute();
            } else {
                Fragment addFrag = new DeviceAddManualFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, addFrag);
                ft.commit();
            }
        }
    }

    /**
     * Registers this fragment as the activity's back-press handler, so back presses reach
     * handleBack. The cast means the host activity must be MainHomeActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Launches one of two external apps and passes it login extras. The check on username can send
     * a modeOne request instead, and that request's response does the launch. API equal to the
     * text "null" (a string, not a null reference) selects the phone app path; anything else
     * selects the launcher-package path.
     */
    public void launchAppWithLogin(String service_id, String username, String username2, String password, String appId, String API) {
        if (username.equals("")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("", UserSession.getInstance().getMainMemIdx());
            new RequestTask(modeOne, data).execute();
            return;
        }
        // If the launcher-package app is missing, a VIEW intent for the parsed URI is started.
        // When no activity handles it, startActivity throws, and nothing here catches that.
        if (!API.equals("null")) {
            Intent i;
            if (!hasLauncherPackage()) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                startActivity(i);
            } else {

                try {
                    // Parsing the stored "login_l" JSON is only a check: if it does not parse, the
                    // JSONException is printed and the app is not launched. The parsed object
                    // itself is thrown away.
                    new JSONObject(prefs.getValue("login_l"));
                    // The launch intent needs FLAG_ACTIVITY_NEW_TASK because it starts another
                    // app's task.
                    i = getActivity().getPackageManager().getLaunchIntentForPackage("");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("service", "1");

                    // appId "0" passes service_id and password as they are. "1" to "3" build both
                    // values from service_id with a literal prefix. In this branch those values
                    // are not hashed.
                    if (appId.equals("0")) {
                        i.putExtra("username", service_id);
                        i.putExtra("password", password);
                    } else if (appId.equals("1")) {
                        i.putExtra("username", "" + service_id);
                        String hashcode = "" + service_id;
                        i.putExtra("password", hashcode);
                    } else if (appId.equals("2")) {
                        i.putExtra("username", "" + service_id);
                        String hashcode = "" + service_id;
                        i.putExtra("password", hashcode);
                    } else if (appId.equals("3")) {
                        i.putExtra("username", "" + service_id);
                        String hashcode = "" + service_id;
                        i.putExtra("password", hashcode);
                    }

                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else {
            Intent i;
            if (!hasPhoneApp()) {
                try {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                    startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.korE.mobile.phone");
                }
            } else {
                try {
                    new JSONObject(prefs.getValue("login_l"));
                    // The phone-app branch calls the name extra "name", not "username". For appId
                    // "1" to "3" the password is the hex digest from hashToHex; for "0" it is
                    // username2.
                    i = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("service", "1");

                    if (appId.equals("0")) {
                        i.putExtra("name", service_id);
                        i.putExtra("password", username2);
                    } else if (appId.equals("1")) {
                        i.putExtra("name", "" + service_id);
                        String hashcode = hashToHex("" + service_id);
                        i.putExtra("password", hashcode);
                    } else if (appId.equals("2")) {
                        i.putExtra("name", "" + service_id);
                        String hashcode = hashToHex("" + service_id);
                        i.putExtra("password", hashcode);
                    } else if (appId.equals("3")) {
                        i.putExtra("name", "" + service_id);
                        String hashcode = hashToHex("" + service_id);
                        i.putExtra("password", hashcode);
                    }

                    // These three extras are always sent to the phone app, whatever the appId.
                    i.putExtra("package", "");
                    i.putExtra("content1", "default");
                    i.putExtra("content2", "default");

                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Lists every launcher activity and returns true as soon as a package name starts with this
     * method's prefix. Because the test is a prefix, any package whose name begins with it also
     * matches. Any exception during the scan returns false.
     */
    public boolean hasLauncherPackage() {

        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                if (pkgAppsList.get(i).activityInfo.packageName.startsWith("")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }


        return false;
    }

    /**
     * Same scan as hasLauncherPackage, with its own prefix; modeFive uses it before opening a
     * different store page.
     */
    public boolean hasLauncherPackageAlt() {

        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                if (pkgAppsList.get(i).activityInfo.packageName.startsWith("")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }


        return false;
    }


    /**
     * Starts the VIEW intent only if some activity resolves it, so it cannot throw
     * ActivityNotFoundException. If nothing resolves, it silently does nothing.
     */
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * True when an installed launcher activity's package name starts with the phone app's package
     * name. Every phone-app launch checks this before calling getLaunchIntentForPackage.
     */
    public boolean hasPhoneApp() {

        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        try {
            for (int i = 0; i < pkgAppsList.size(); i++) {
                if (pkgAppsList.get(i).activityInfo.packageName.startsWith("com.korE.mobile.phone")) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }


        return false;
    }

    /**
     * Digests the string's default-charset bytes with the named MessageDigest algorithm and
     * returns lowercase hex, two digits per byte. If the algorithm is not available it prints the
     * error and returns an empty string, and the caller sends that as the password.
     */
    public String hashToHex(String encTarget) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("");
            mdEnc.update(encTarget.getBytes());
            byte[] digest = mdEnc.digest();
            StringBuffer hashString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0-255 before conversion. Example:
                // byte -1 becomes 255, giving "ff"; byte 10 gives "a", which the loop pads to
                // "0a".
                String hex = Integer.toHexString(digest[i] & 0xFF);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                hashString.append(hex);
            }
            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Puts the icons into the slots according to the stored list. With no stored list, it first
     * writes a default list pairing mainIcons[i] with menuSlots[i] and calls itself once. The
     * second call finds the list and takes the restore branch.
     */
    public void rebuildMenuViews() {
        prefs = new PrefsStore(getActivity());
        if (prefs.getValue("menu_list").equals("")) {
            // 초기 배열 deliver
            ArrayList<ItemRecord> tempList = new ArrayList<>();
            for (int i = 0; i < mainIcons.size(); i++) {
                ImageView iv = mainIcons.get(i);
                FrameLayout fl = menuSlots.get(i);
                // Each record holds the icon's id and tag, the slot's id and tag, and its order i.
                // Calling toString on fl.getTag() requires every slot FrameLayout to have a tag in
                // the layout.
                ItemRecord record = new ItemRecord(iv.getId(), iv.getTag().toString(), fl.getId(), fl.getTag().toString(), i, "", "");
                tempList.add(record);
            }
            prefs.putObjectList("menu_list", tempList);
            rebuildMenuViews();
        } else {
            //기존에 있는 아이템 객체에 대한 처리
            for (int i = 0; i < menuSlots.size(); i++) {
                FrameLayout fl = menuSlots.get(i);
                fl.removeAllViews();
            }
            ArrayList<Object> itemList = prefs.getObjectList("menu_list", ItemRecord.class);
            int count = 0;
            // Records are handled in stored order. Only records whose use flag matches take a
            // slot, and they fill slots 0 to 5 in sequence through count. A skipped record lets
            // later ones move up: with the first record skipped, the second record's icon goes
            // into menuSlot0. A count above 5 matches no case and places nothing.
            for (int slotIdx = 0; slotIdx < itemList.size(); slotIdx++) {
                ItemRecord item = (ItemRecord) itemList.get(slotIdx);
                if (item.getUseYn().equals("")) {
                    for (int i = 0; i < mainIcons.size(); i++) {
                        ImageView iv = mainIcons.get(i);
                        if (item.getIconId() == iv.getId()) {
                            switch (count) {
                                case 0:
                                    menuSlot0.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        // Adds the more icon whose id minus 1000 equals this
                                        // icon's id. It goes after the main icon, which is why
                                        // onClick can find the main icon as child 0 of the more
                                        // icon's parent.
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot0.addView(moreIcons.get(j));
                                        }
                                    }
                                    // Labels are matched by tag rather than by id, so every label
                                    // whose tag equals the icon's tag goes into the same slot.
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot0.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                                case 1:
                                    menuSlot1.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot1.addView(moreIcons.get(j));
                                        }
                                    }
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot1.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                                case 2:
                                    menuSlot2.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot2.addView(moreIcons.get(j));
                                        }
                                    }
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot2.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                                case 3:
                                    menuSlot3.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot3.addView(moreIcons.get(j));
                                        }
                                    }
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot3.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                                case 4:
                                    menuSlot4.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot4.addView(moreIcons.get(j));
                                        }
                                    }
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot4.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                                case 5:
                                    menuSlot5.addView(iv);
                                    for (int j = 0; j < moreIcons.size(); j++) {
                                        if (item.getIconId() == moreIcons.get(j).getId() - 1000) {
                                            menuSlot5.addView(moreIcons.get(j));
                                        }
                                    }
                                    for (int j = 0; j < labelViews.size(); j++) {
                                        if (item.getIconTag().equals(labelViews.get(j).getTag())) {
                                            menuSlot5.addView(labelViews.get(j));
                                        }
                                    }
                                    break;
                            }
                            count++;
                        }
                    }

                }

                // 제스처 비활성
                if (item.getFixYn().equals("")) {
                    for (int i = 0; i < mainIcons.size(); i++) {
                        ImageView iv = mainIcons.get(i);
                        if (item.getIconId() == iv.getId()) {
                            iv.setLongClickable(false);
                            iv.setOnDragListener(null);
                        }
                    }
                }

            }

            // Slots left empty after placement get a white background.
            for (int i = 0; i < menuSlots.size(); i++) {
                FrameLayout fl = menuSlots.get(i);
                if (fl.getChildCount() == 0) {
                    fl.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * Detaching and reattaching the fragment destroys and recreates its view, so onCreateView runs
     * again and rebuilds everything from prefs.
     */
    public void refreshSelf() {
        FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
        fragTransaction.detach(this).attach(this).commit();
    }

    /**
     * Handles the three-item dialog that onClick builds for the more icon with id 11000. which is
     * the chosen item's index and sequence is the main icon's id. 0 opens DeviceAddDoneFragment, 1
     * pins, 2 hides, and 4 opens the share list; from a three-item dialog only 0 to 2 can arrive.
     */
    public void handlePrimaryMenuDialogAction(int which, int sequence, String type) {
        switch (which) {
            case 0:
                Fragment deviceFragment = new DeviceAddDoneFragment();
                FragmentTransaction deviceFt = getFragmentManager().beginTransaction();
                deviceFt.replace(R.id.content_frame, deviceFragment);
                deviceFt.commit();
                return;
            case 1:
                // Pinning rebuilds the list with every matching record first, its fix flag set,
                // followed by all the others in their old order. Example: [10000, 10001, 10002]
                // pinned on 10002 becomes [10002, 10000, 10001], so the rebuild puts 10002 in slot
                // 0.
                ArrayList<Object> recordList = prefs.getObjectList("menu_list", ItemRecord.class);
                ArrayList<ItemRecord> tempArray = new ArrayList<>();
                for (int i = 0; i < recordList.size(); i++) {
                    ItemRecord tempItem = (ItemRecord) recordList.get(i);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() == sequence) {
                        tempItem.setFixYn("");
                        tempArray.add(tempItem);
                    }
                }

                for (int j = 0; j < recordList.size(); j++) {
                    ItemRecord tempItem = (ItemRecord) recordList.get(j);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() != sequence) {
                        tempArray.add(tempItem);
                    }
                }
                prefs.putObjectList("menu_list", tempArray);
                rebuildMenuViews();
                return;
            case 2:
                // Hiding keeps the list order and only changes the use flag of the matching
                // record. rebuildMenuViews then decides from that flag whether the icon takes a
                // slot.
                ArrayList<Object> recordList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                ArrayList<ItemRecord> tempArray2 = new ArrayList<>();
                for (int i = 0; i < recordList2.size(); i++) {
                    ItemRecord tempItem = (ItemRecord) recordList2.get(i);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() == sequence) {
                        tempItem.setUseYn("");
                    }
                    tempArray2.add(tempItem);
                }

                prefs.putObjectList("menu_list", tempArray2);
                rebuildMenuViews();
                return;
            case 3:
                return;
            case 4:
                Fragment fragment = new ShareListFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                return;
            default:
                break;
        }
    }

    /**
     * Same actions as handlePrimaryMenuDialogAction, for the dialogs of more icons 11001 to 11005,
     * except that item 0 does nothing. Item 4 (the share list) exists only when onClick added the
     * extra fifth item for a matching tag.
     */
    public void handleMenuDialogAction(int which, int sequence, String type) {
        switch (which) {
            case 0:
                return;
            case 1:
                ArrayList<Object> recordList = prefs.getObjectList("menu_list", ItemRecord.class);
                ArrayList<ItemRecord> tempArray = new ArrayList<>();
                for (int i = 0; i < recordList.size(); i++) {
                    ItemRecord tempItem = (ItemRecord) recordList.get(i);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() == sequence) {
                        tempItem.setFixYn("");
                        tempArray.add(tempItem);
                    }
                }

                for (int j = 0; j < recordList.size(); j++) {
                    ItemRecord tempItem = (ItemRecord) recordList.get(j);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() != sequence) {
                        tempArray.add(tempItem);
                    }
                }
                prefs.putObjectList("menu_list", tempArray);
                rebuildMenuViews();
                return;
            case 2:
                ArrayList<Object> recordList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                ArrayList<ItemRecord> tempArray2 = new ArrayList<>();
                for (int i = 0; i < recordList2.size(); i++) {
                    ItemRecord tempItem = (ItemRecord) recordList2.get(i);
                    Log.e("", sequence + " " + tempItem.getIconId());
                    if (tempItem.getIconId() == sequence) {
                        tempItem.setUseYn("");
                    }
                    tempArray2.add(tempItem);
                }


                prefs.putObjectList("menu_list", tempArray2);
                rebuildMenuViews();
                return;
            case 3:
                return;
            case 4:
                Fragment fragment = new ShareListFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
                return;
            default:
                break;
        }
    }

    /**
     * Records the screen as it is: slots are walked in menuSlots order, and each ImageView child
     * that is not a more icon becomes one record with order 0. Icons that are not in any slot are
     * therefore left out of the new list. The method then rebuilds, so the screen and prefs match.
     */
    public void saveMenuLayout() {
        ArrayList<ItemRecord> tempList = new ArrayList<>();
        for (int i = 0; i < menuSlots.size(); i++) {
            FrameLayout fl = menuSlots.get(i);
            int childCount = fl.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View childV = fl.getChildAt(j);
                // More icons are skipped so that each slot gives exactly one record, for its main
                // icon.
                if (moreIcons.contains(childV)) continue;
                if (childV instanceof ImageView) {
                    ItemRecord record = new ItemRecord(childV.getId(), childV.getTag().toString(), fl.getId(), fl.getTag().toString(), 0, "", "");
                    tempList.add(record);
                }
            }
        }
        prefs.putObjectList("menu_list", tempList);
        rebuildMenuViews();
    }

    /**
     * The banner pager. It is filled in the modeFour branch of onPostExecute and read by the
     * page-tap callback set in onCreateView.
     */
    AutoScrollViewPager eventPager;
    /**
     * Parallel to eventItems: image URL and "n / total" label per banner page.
     */
    private String[] eventImageUrls;
    private String[] eventCounters;
    ArrayList<OrderInfo> eventItems = new ArrayList<>();
    private TextView titleText;
    /**
     * Images are cached in memory and on disk, and IN_SAMPLE_INT decodes them scaled down by a
     * whole-number factor.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**
     * position must be a valid index into eventItems. The event's cu_idx and ev_idx are passed to
     * EventViewFragment as arguments.
     */
    public void openEventDetail(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("cu_idx", eventItems.get(position).getCuIdx());
        bundle.putString("ev_idx", eventItems.get(position).getEvIdx());
        EventViewFragment evFrag = new EventViewFragment();
        evFrag.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, evFrag);
        ft.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        menuListener = null;
    }

    /**
     * A first back press stores the time and shows a toast asking for another press. A second
     * press within 2000 ms finishes the activity. Example: a press at 10000 ms shows the toast; a
     * press at 11500 ms is within 12000, so the app closes; a press at 12500 ms would start the
     * wait again.
     */
    @Override
    public void handleBack() {
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
            getActivity().finish();
        }
    }

    /**
     * Handles three kinds of view. The config button builds a settings dialog, the add button
     * starts the QR scanner, and the fixed ids handle main icons (10000-10005) and more icons
     * (11000-11005). Paths that return never reach builder.show() at the end; only the config
     * button and the more-icon cases that break do.
     */
    @Override
    public void onClick(View v) {
        Log.e("", "" + v.getId());
        int id = v.getId();
        AlertDialog.Builder builder;
        if (id == R.id.menu_config) {
            List<String> list = new ArrayList<>();
            list.add("");
            list.add("고정 메뉴관리");
            list.add("숨김 메뉴관리");
            list.add("");
            // Dialog items in order: 0 opens a menu-style chooser, 1 MenuFixFragment, 2
            // MenuHiddenFragment, and 3 removes the stored layout and recreates this view, which
            // makes onCreateView record the layout again.
            CharSequence[] items = list.toArray(new String[list.size()]);
            builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment fragment;
                    switch (which) {
                        case 0: {
                            dialog.dismiss();
                            List<String> typeList = new ArrayList<>();
                            typeList.add("");
                            typeList.add("");
                            typeList.add("");
                            CharSequence[] typeItems = typeList.toArray(new String[typeList.size()]);
                            AlertDialog.Builder typeBuilder = new AlertDialog.Builder(getActivity());
                            typeBuilder.setTitle("");
                            typeBuilder.setItems(typeItems, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface typeDialog, int type) {
                                    prefs = new PrefsStore(getActivity());
                                    // Stores choice+1 as "menu_type": choice 0 stores "1", 1
                                    // stores "2", 2 stores "3". These match what onCreateView
                                    // checks, so the choice lasts across launches.
                                    prefs.putString2("menu_type", "" + (type + 1));
                                    Fragment typeFragment;
                                    switch (type) {
                                        case 0:
                                            typeFragment = new MainMenuFragment2();
                                            break;
                                        case 1:
                                            typeFragment = new MainMenuFragment();
                                            break;
                                        case 2:
                                            typeFragment = new HomeMenuFragment();
                                            break;
                                        default:
                                            return;
                                    }
                                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, typeFragment);
                                    ft.commit();
                                }
                            });
                            typeBuilder.show();
                            return;
                        }
                        case 1:
                            fragment = new MenuFixFragment();
                            break;
                        case 2:
                            fragment = new MenuHiddenFragment();
                            break;
                        case 3:
                            // Once "menu_list" is removed, the recreated view takes the fallback
                            // path in onCreateView.
                            new PrefsStore(getActivity()).remove("menu_list");
                            refreshSelf();
                            return;
                        default:
                            return;
                    }
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();
                }
            });
        } else if (id == R.id.add_bt) {
            // Clearing the arguments keeps onResume from starting the scan again after the scanner
            // returns.
            if (getArguments() != null) {
                getArguments().clear();
            }
            // forSupportFragment sends the scan result to this fragment's onActivityResult rather
            // than the activity's; BarcodeActivity is used as the capture screen.
            qrScan = IntentIntegrator.forSupportFragment(this);
            qrScan.setOrientationLocked(true);
            qrScan.setCaptureActivity(BarcodeActivity.class);
            qrScan.initiateScan();
            return;
        } else {
            switch (id) {
                // The first two main icons ask the server before moving on: modeFive decides which
                // external app to open, and modeTwo checks the attendance sign-up status.
                case 10000: {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("", UserSession.getInstance().getMainMemIdx());
                    new RequestTask(modeFive, data).execute();
                    return;
                }
                case 10001: {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("", UserSession.getInstance().getMainMemIdx());
                    data.put("", UserSession.getInstance().getMainMemId());
                    data.put("", UserSession.getInstance().getMainMemId());
                    new RequestTask(modeTwo, data).execute();
                    return;
                }
                // The remaining main icons set up the activity's drawer and action bar directly
                // and replace the content with their screen, without a server request.
                case 10002: {
                    ((MainHomeActivity) getActivity()).getLeftMenuTopText().setText("스마트케어 메뉴");
                    ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                    ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                    ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                    ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.GONE);
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new SmartcareListFragment()).commit();
                    return;
                }
                case 10003: {
                    ((MainHomeActivity) getActivity()).getLeftMenuTopText().setText("");
                    ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                    ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                    ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                    ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.GONE);
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new AsInsertFragment()).commit();
                    return;
                }
                case 10004: {
                    ((MainHomeActivity) getActivity()).getLeftMenuTopText().setText("");
                    ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                    ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                    ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                    ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.VISIBLE);
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new CloudListFragment()).commit();
                    return;
                }
                case 10005: {
                    ((MainHomeActivity) getActivity()).getLeftMenuTopText().setText("이벤트/쿠폰함 메뉴");
                    ((MainHomeActivity) getActivity()).getSubTitleText().setText("");
                    ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                    ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                    ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new EventFragment()).commit();
                    return;
                }
                case 11000: {
                    // The main icon is found as child 0 of the tapped more icon's slot, which
                    // holds because rebuildMenuViews adds the main icon before its more icon.
                    final ImageView target = (ImageView) ((ViewGroup) fragmentView.findViewById(v.getId()).getParent()).getChildAt(0);
                    builder = new AlertDialog.Builder(getActivity());
                    List<String> list = new ArrayList<>();
                    list.add("");
                    list.add("이메뉴 상단에 고정");
                    list.add("");
                    CharSequence[] items = list.toArray(new String[list.size()]);
                    String tag = target.getTag().toString();
                    // Compares the hash first and then the string, as a String switch does. The
                    // dialog is shown only when the main icon's tag matches; any other tag returns
                    // without a dialog.
                    if (!(tag.hashCode() == 3048162 && tag.equals(""))) {
                        return;
                    }
                    builder.setTitle("");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handlePrimaryMenuDialogAction(which, target.getId(), target.getTag().toString());
                        }
                    });
                    break;
                }
                case 11001:
                case 11002:
                case 11003:
                case 11004:
                case 11005: {
                    final ImageView target = (ImageView) ((ViewGroup) fragmentView.findViewById(v.getId()).getParent()).getChildAt(0);
                    builder = new AlertDialog.Builder(getActivity());
                    List<String> list = new ArrayList<>();
                    list.add("");
                    list.add("이메뉴 상단에 고정");
                    list.add("");
                    list.add("");
                    // A matching tag gets a fifth item, which is the only way which 4 (the share
                    // list) can reach handleMenuDialogAction.
                    if (target.getTag().toString().equals("")) {
                        list.add("");
                    }
                    CharSequence[] items = list.toArray(new String[list.size()]);
                    String tag = target.getTag().toString();
                    // 태그 문자열의 해시값으로 메뉴 종류를 고른다
                    int menuCase;
                    // Each hash case is confirmed with equals, since different strings can share a
                    // hash. A tag that is not confirmed gives menuCase -1, and the method returns
                    // before any dialog is shown.
                    switch (tag.hashCode()) {
                        case -911834275:
                            menuCase = tag.equals("s_care") ? 2 : -1;
                            break;
                        case 3122:
                            menuCase = tag.equals("") ? 3 : -1;
                            break;
                        case 3177:
                            menuCase = tag.equals("") ? 4 : -1;
                            break;
                        case 3249:
                            menuCase = tag.equals("") ? 5 : -1;
                            break;
                        case 3048162:
                            menuCase = tag.equals("") ? 1 : -1;
                            break;
                        case 3655441:
                            menuCase = tag.equals("work") ? 0 : -1;
                            break;
                        default:
                            menuCase = -1;
                            break;
                    }
                    switch (menuCase) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            builder.setTitle("");
                            break;
                        // Only this case sets a readable title, the event/coupon box name.
                        case 5:
                            builder.setTitle("이벤트/쿠폰함");
                            break;
                        default:
                            return;
                    }
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleMenuDialogAction(which, target.getId(), target.getTag().toString());
                        }
                    });
                    break;
                }
                default:
                    return;
            }
        }
        builder.show();
    }

    /**
     * Empty interface; it only types the menuListener field.
     */
    public interface MenuListener {
    }

    /**
     * One POST request per instance, run with execute(). The constructor picks the endpoint from
     * the mode, onPreExecute shows a blocking progress dialog, and onPostExecute closes it and
     * acts on the JSON reply. Several branches start a new task, which chains requests together
     * (modeThree to modeOne, modeSeven to modeTwo).
     */
    private class RequestTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pd;
        private String url;
        private String result;
        private HashMap<String, String> data = new HashMap<>();
        private int mode = 0;

        RequestTask(int number, HashMap<String, String> data) {
            mode = number;
            this.data = data;
            // A mode outside 1-7 returns before UrlBuilder.aioUrl runs, so url stays null.
            switch (number) {
                case modeOne:
                    url = "";
                    break;
                case modeTwo:
                    url = "";
                    break;
                case modeThree:
                    url = "";
                    break;
                case modeFour:
                    url = "";
                    break;
                case modeFive:
                    url = "";
                    break;
                case modeSix:
                    url = "";
                    break;
                case modeSeven:
                    url = "";
                    break;
                default:
                    return;
            }
            // The chosen path is turned into a full address by UrlBuilder.aioUrl.
            url = UrlBuilder.aioUrl(url);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpclient = new HttpClient();
            // Runs off the main thread. The second argument is always modeTwo's value, 2, whatever
            // this task's mode.
            result = httpclient.request(url, modeTwo, data);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before parsing, so it goes away even when the reply cannot be
            // parsed.
            pd.dismiss();
            try {
                // A reply that does not parse as JSON, or a missing key below, throws. The catches
                // at the end only print the error, so the screen stays as it was.
                JSONObject response = new JSONObject(result);
                switch (mode) {
                    case modeOne:
                        prefs = new PrefsStore(getActivity());

                        // A result of "1" launches the launcher-package app with credentials from
                        // the session. The join type decides the password: "0" reads it from the
                        // stored "login_l" JSON, while "1" to "3" derive it from the member id.
                        if (response.getString("result").equals("1")) {
                            if (!hasLauncherPackage()) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                                startActivity(i);
                            } else {

                                try {
                                    JSONObject obj = new JSONObject(prefs.getValue("login_l"));
                                    Intent luanchI = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    luanchI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    luanchI.putExtra("service", "1");
                                    if (UserSession.getInstance().getJoinType().equals("0")) {
                                        luanchI.putExtra("username", UserSession.getInstance().getMainMemId());
                                        luanchI.putExtra("password", obj.getString(""));
                                    } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                        luanchI.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        String hashcode = "" + UserSession.getInstance().getMainMemId();
                                        luanchI.putExtra("password", hashcode);
                                    } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                        luanchI.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        String hashcode = "" + UserSession.getInstance().getMainMemId();
                                        luanchI.putExtra("password", hashcode);
                                    } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                        luanchI.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        String hashcode = "" + UserSession.getInstance().getMainMemId();
                                        luanchI.putExtra("password", hashcode);
                                    }
                                    startActivity(luanchI);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Otherwise the "CARE" preference decides between two paths. One is a
                            // dialog offering to sign up for the smart care service: yes opens
                            // SmartcareListFragment, no saves "CARE" and then launches the phone
                            // app. The other launches the phone app straight away.
                            final PrefsStore prefsStore = new PrefsStore(getActivity());
                            if (!prefsStore.getValue("CARE").equals("")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage("하늘빛 스마트케어 서비스에 가입하시겠습니까?");
                                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        Fragment fragment = new SmartcareListFragment();
                                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                                        ft.replace(R.id.content_frame, fragment);
                                        ft.commit();
                                    }
                                });
                                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        dialogInterface.dismiss();
                                        prefsStore.putString2("CARE", "");


                                        if (!hasPhoneApp()) {
                                            try {
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                                startActivity(i);
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.korE.mobile.phone");
                                            }
                                        } else {
                                            try {
                                                // Reads "login_l" through the outer prefs field,
                                                // which this branch set a moment earlier.
                                                JSONObject obj = new JSONObject(prefs.getValue("login_l"));
                                                Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                i.putExtra("service", "1");
                                                if (UserSession.getInstance().getJoinType().equals("0")) {
                                                    i.putExtra("name", UserSession.getInstance().getMainMemId());
                                                    // For join type "0" the phone app gets the hex
                                                    // digest of the stored password, not the raw value.
                                                    i.putExtra("password", hashToHex(obj.getString("")));
                                                } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                                    i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                    String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                                    i.putExtra("password", hashcode);
                                                } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                                    i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                    String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                                    i.putExtra("password", hashcode);
                                                } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                                    i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                                    String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                                    i.putExtra("password", hashcode);
                                                }
                                                i.putExtra("package", "");
                                                i.putExtra("content1", "default");
                                                i.putExtra("content2", "default");
                                                startActivity(i);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                builder.show();
                            } else {
                                if (!hasPhoneApp()) {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                    startActivity(i);
                                } else {
                                    try {
                                        JSONObject obj = new JSONObject(prefs.getValue("login_l"));
                                        Intent i = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.putExtra("service", "1");
                                        if (UserSession.getInstance().getJoinType().equals("0")) {
                                            i.putExtra("name", UserSession.getInstance().getMainMemId());
                                            i.putExtra("password", hashToHex(obj.getString("")));
                                        } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                            i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                            String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                            i.putExtra("password", hashcode);
                                        } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                            i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                            String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                            i.putExtra("password", hashcode);
                                        } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                            i.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                            String hashcode = hashToHex("" + UserSession.getInstance().getMainMemId());
                                            i.putExtra("password", hashcode);
                                        }
                                        i.putExtra("package", "");
                                        i.putExtra("content1", "default");
                                        i.putExtra("content2", "default");
                                        startActivity(i);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        }

                        break;
                    case modeTwo:
                        String upperStatus = "";

                        // serv_idx is a comma-separated list (the regex "\\," matches a plain
                        // comma). Every entry is checked, so "3,1" sets upperStatus because its
                        // second entry is "1".
                        for (int i = 0; i < response.getString("serv_idx").split("\\,").length; i++) {
                            String beUpper = response.getString("serv_idx").split("\\,")[i];
                            if (beUpper.equals("1")) {
                                upperStatus = "";
                            }
                        }

                        if (!upperStatus.equals("")) {
                            Fragment joinFrag = new WorkJoinFragment2();
                            FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                            ft2.replace(R.id.content_frame, joinFrag);
                            ft2.commit();
                        } else {
                            // reg_tp "1" shows a still-under-review message. "2" shows the
                            // rejection reason and offers to apply again through modeSeven. Any
                            // other value opens the attendance screen with the drawer set up.
                            if (response.getString("reg_tp").equals("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");
                                builder.setMessage("관리자가 아직 확인중입니다.");
                                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else if (response.getString("reg_tp").equals("2")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("");

                                builder.setMessage("근태관리 신청이 보류되었습니다.\n보류사유는 " + response.getString("mem_reject") + " 입니다.\n재신청 하시겠습니까?").setCancelable(
                                        false).setPositiveButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // 서버에 재신청하기 루틴
                                        HashMap<String, String> data = new HashMap<>();
                                        data.put("", UserSession.getInstance().getMainMemId());
                                        data.put("", UserSession.getInstance().getMainMemIdx());

                                        // A successful re-application is followed by a new modeTwo
                                        // request from the modeSeven branch, which checks the
                                        // status again.
                                        new RequestTask(modeSeven, data).execute();
                                    }
                                }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                                ((MainHomeActivity) getActivity()).getLeftMenuTopText().setText("근태관리 메뉴");
                                ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.GONE);
                                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                                FragmentTransaction ft3 = getFragmentManager().beginTransaction();
                                ft3.replace(R.id.content_frame, new EmployeeAttendanceFragment());
                                ft3.commit();
                            }
                        }
                        break;
                    case modeThree:
                        // Each array has one slot more than svList, and slot 0 holds a fixed first
                        // entry, so service j goes to index j+1. Example: 2 services give arrays
                        // of length 3.
                        JSONArray services = response.getJSONArray("svList");
                        if (services.length() != 0) {
                            arr_shIdx = new String[services.length() + 1];
                            arr_shName = new String[services.length() + 1];
                            arr_shMac = new String[services.length() + 1];
                            arr_shType = new String[services.length() + 1];
                            arr_shStatus = new String[services.length() + 1];
                            arr_join_type = new String[services.length() + 1];
                            arr_regDate = new String[services.length() + 1];
                            arr_shIdx[0] = "";
                            arr_shName[0] = "";
                            arr_shMac[0] = "";
                            arr_shType[0] = "";
                            arr_shStatus[0] = "";
                            arr_join_type[0] = "";
                            arr_regDate[0] = "";

                            for (int j = 0; j < services.length(); j++) {
                                JSONObject service = services.getJSONObject(j);
                                arr_shIdx[j + 1] = service.getString("");
                                arr_shName[j + 1] = service.getString("");
                                arr_shMac[j + 1] = service.getString("") + "";
                                arr_shType[j + 1] = service.getString("");
                                arr_shStatus[j + 1] = service.getString("");
                                arr_join_type[j + 1] = service.getString("join_type");
                                arr_regDate[j + 1] = service.getString("reg_dt");
                            }
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("shIdx", arr_shIdx);
                            bundle.putStringArray("", arr_shName);
                            bundle.putStringArray("", arr_shMac);
                            bundle.putStringArray("", arr_shType);
                            bundle.putStringArray("", arr_shStatus);
                            bundle.putStringArray("", arr_join_type);
                            bundle.putStringArray("", arr_regDate);

                            android.support.v4.app.FragmentManager fm = MainMenuFragment2.this.getFragmentManager();
                            ServiceListDialog slDialog = new ServiceListDialog();
                            // Setting this fragment as the target with code 2000 sends the
                            // dialog's choice to the 2000 branch of onActivityResult.
                            slDialog.setTargetFragment(MainMenuFragment2.this, 2000);
                            slDialog.setArguments(bundle);
                            slDialog.show(fm, "show");
                        } else {
                            // With no services in the list, the request moves straight on to
                            // modeOne.
                            HashMap<String, String> data = new HashMap<>();
                            data.put("", UserSession.getInstance().getMainMemIdx());

                            new RequestTask(modeOne, data).execute();
                        }

                        break;
                    case modeFour:

                        JSONArray items = response.getJSONArray("evList");
                        // eventItems is rebuilt on every reply so that page indexes keep matching
                        // openEventDetail's lookups.
                        eventItems.clear();

                        if (items.length() != 0) {
                            eventImageUrls = new String[items.length()];
                            eventCounters = new String[items.length()];

                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = items.getJSONObject(i);
                                eventImageUrls[i] = UrlBuilder.adminUrl("/dev/upload/" + object.getString("") + "/" + object.getString("") + "/" + object.getString(""));
                                // Labels count from 1: three events give "1 / 3", "2 / 3", "3 /
                                // 3", shown in titleText as pages change.
                                eventCounters[i] = (i + 1) + " / " + items.length();
                                OrderInfo item = new OrderInfo();
                                item.setEvIdx(object.getString("ev_idx"));
                                item.setCuIdx(object.getString("cu_idx"));
                                eventItems.add(item);
                            }
                            pagerLayout.setVisibility(View.VISIBLE);
                        } else {
                            // An empty event list hides the whole banner area.
                            pagerLayout.setVisibility(View.GONE);
                        }

                        if (eventImageUrls != null) {
                            eventPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int i) {
                                    titleText.setText(eventCounters[i]);
                                }
                            });

                            eventPager.setAdapter(new PagerAdapter() {

                                @Override
                                public int getCount() {
                                    return eventImageUrls.length;
                                }

                                @Override
                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }

                                @Override
                                public Object instantiateItem(ViewGroup view, int position) {
                                    ImageView imageView = new ImageView(view.getContext());
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    // The image loader is initialized before every displayImage
                                    // call, because displayImage needs an initialized ImageLoader.
                                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainMenuFragment2.this.getActivity().getBaseContext()));
                                    ImageLoader.getInstance().displayImage(eventImageUrls[position], imageView, imageOptions);
                                    view.addView(imageView);
                                    return imageView;
                                }

                                @Override
                                public void destroyItem(ViewGroup container, int position, Object object) {
                                    container.removeView((View) object);
                                }
                            });

                            eventPager.setScrollFactor(5.0);
                            // Keeps up to four pages on each side of the current page alive, so
                            // instantiateItem runs less often while the banner scrolls.
                            eventPager.setOffscreenPageLimit(4);
                            eventPager.d(2000);
                        }
                        break;
                    case modeFive:
                        // The integer result picks the app. 0 shows a toast asking to register a
                        // device first. 1 and any value other than 0 and 2 open the app found by
                        // hasLauncherPackageAlt, or its store page. 2 opens the phone app with the
                        // session's member id and password.
                        int pushBankAccount = response.getInt("result");
                        if (pushBankAccount == 0) {
                            Toast failT = Toast.makeText(getActivity(), "장비를 먼저 등록해주세요", Toast.LENGTH_SHORT);
                            failT.show();
                        } else if (pushBankAccount == 1) {
                            if (!hasLauncherPackageAlt()) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(i);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            } else {
                                try {
                                    new JSONObject(prefs.getValue("login_l"));
                                    Intent luanchI = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    luanchI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(luanchI);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (pushBankAccount == 2) {
                            if (!hasPhoneApp()) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                    startActivity(i);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.korE.mobile.phone");
                                }
                            } else {
                                try {
                                    new JSONObject(prefs.getValue("login_l"));
                                    Intent luanchI = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                    luanchI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    luanchI.putExtra("service", "1");
                                    luanchI.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                    luanchI.putExtra("password", UserSession.getInstance().getPassword());
                                    luanchI.putExtra("package", "");
                                    luanchI.putExtra("content1", "default");
                                    luanchI.putExtra("content2", "default");

                                    startActivity(luanchI);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            if (!hasLauncherPackageAlt()) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(i);
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUrl(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            } else {
                                try {
                                    new JSONObject(prefs.getValue("login_l"));
                                    Intent luanchI = getActivity().getPackageManager().getLaunchIntentForPackage("");
                                    luanchI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(luanchI);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                    case modeSix: // qr 인식으로 인한 api callback
                        // The device type in the reply picks the next screen. Each hash test is
                        // confirmed with equals, a type that matches nothing gives -1 and opens
                        // nothing, and typeCase starts at 2, so the hash-115952 branch keeps 2
                        // when its string matches.
                        String type = response.getString("type");
                        // 타입 문자열의 해시값으로 화면을 고른다
                        int typeCase = 2;
                        int typeHash = type.hashCode();
                        if (typeHash == -284840886) {
                            typeCase = type.equals("unknown") ? 0 : -1;
                        } else if (typeHash == 103306) {
                            typeCase = type.equals("") ? 3 : -1;
                        } else if (typeHash == 115952) {
                            if (!type.equals("")) {
                                typeCase = -1;
                            }
                        } else if (typeHash == 3095117 && type.equals("dupl")) {
                            typeCase = 1;
                        } else {
                            typeCase = -1;
                        }
                        switch (typeCase) {
                            case 0:
                                Fragment addFrag = new DeviceAddUnknownFragment();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                Bundle bundleCase = new Bundle();
                                bundleCase.putString("", "");
                                addFrag.setArguments(bundleCase);
                                ft.replace(R.id.content_frame, addFrag);
                                ft.commit();
                                break;
                            case 2:
                                // The QR add screen from the device2 package is given both the
                                // full scanned contents and the server's authcode.
                                com.synovel.aio.menu.device2.DeviceAddQrFragment addFrag2 = new com.synovel.aio.menu.device2.DeviceAddQrFragment();
                                FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                                Bundle bundleCase2 = new Bundle();
                                bundleCase2.putString("de_serial", ds_idx);
                                bundleCase2.putString("authcode", response.getString("authcode"));
                                addFrag2.setArguments(bundleCase2);
                                ft2.replace(R.id.content_frame, addFrag2);
                                ft2.commit();
                                break;
                            case 3:
                                DeviceAddHikFragment serialAddFrag = new DeviceAddHikFragment();
                                FragmentTransaction serialFt = getFragmentManager().beginTransaction();
                                Bundle serialBundle = new Bundle();
                                // The Hik add screen gets the second part of the scanned contents,
                                // and ds_idx is overwritten with that part.
                                ds_idx = ds_idx.split("")[1];
                                serialBundle.putString("de_serial", ds_idx);
                                serialAddFrag.setArguments(serialBundle);
                                serialFt.replace(R.id.content_frame, serialAddFrag);
                                serialFt.commit();
                                break;
                            case 1: // 이미 등록된 제품
                                DeviceAddDuplicateFragment duplAddFrag = new DeviceAddDuplicateFragment();
                                FragmentTransaction duplft = getFragmentManager().beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("", "");
                                duplAddFrag.setArguments(bundle);
                                duplft.replace(R.id.content_frame, duplAddFrag);
                                duplft.commit();
                                break;
                            default:
                                break;
                        }
                        break;
                    case modeSeven:
                        // A result of 0 means the re-application failed and only a toast appears;
                        // otherwise the sign-up status is fetched again.
                        if (response.getInt("result") == 0) {
                            Toast failT = Toast.makeText(getActivity(), "재신청이 실패했습니다.", Toast.LENGTH_SHORT);
                            failT.show();
                        } else {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("", UserSession.getInstance().getMainMemIdx());
                            data.put("", UserSession.getInstance().getMainMemId());
                            data.put("", UserSession.getInstance().getMainMemId());

                            new RequestTask(modeTwo, data).execute();
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created in onPreExecute, which runs on the main thread before doInBackground, so
            // onPostExecute can always dismiss it. setCancelable(false) blocks the screen until
            // the reply arrives.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("잠시만 기다려주세요");
            pd.setCancelable(false);
            pd.show();
        }
    }
}
