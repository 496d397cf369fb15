/*
 * Builds the main menu screen: six icon tiles placed into six slot frames, an auto-scrolling event
 * banner, a QR device-add button and a menu configuration dialog. The tile arrangement is stored
 * as an ItemRecord list under the "menu_list" preference. saveMenuLayout writes the current slot
 * contents to that list, and refreshMenuLayout rebuilds the slots from it; long-press drags swap
 * two tiles, and the per-tile more dialogs reorder or flag records before the same rebuild. Taps
 * and activity results start RequestTask, an AsyncTask that posts parameters to a server path
 * chosen by a numeric type and then branches on the JSON reply on the UI thread. That reply may
 * replace the content frame, show a dialog, fill the banner, or launch an installed app or its
 * store page.
 */
package com.synovel.aio.menu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.support.v4.app.FragmentManager;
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
import com.synovel.aio.menu.cctv.ServiceListDialog;
import com.synovel.aio.menu.cctv.ShareListFragment;
import com.synovel.aio.menu.coupon.EventViewFragment;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.menu.device.DeviceAddDuplicateFragment;
import com.synovel.aio.menu.device.DeviceAddManualFragment;
import com.synovel.aio.menu.device.DeviceAddQrFragment;
import com.synovel.aio.menu.device.DeviceAddUnknownFragment;
import com.synovel.aio.menu.device.hik.DeviceAddHikFragment;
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
 * Acts as the host activity's HomeCallback, so the back key reaches handleBack. It is also the
 * single click listener for the config button, the add button, all six icons and all six more
 * buttons, and onClick tells them apart by view id.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback {
    /**
     * Listener reference for the empty MenuSlotListener interface; onDetach sets it back to null
     * so it is not held after the fragment leaves its activity.
     */
    private MenuSlotListener callback;

    /**
     * Inflated root view. The drop handler and the more-button handler look up slot frames and
     * clicked views through it, so both depend on onCreateView having run first.
     */
    private View rootView;

    // 1. QR 스캐너용
    private IntentIntegrator scanner = null;
    /**
     * Raw text of the last QR scan, stored in onActivityResult and read again when the type-6
     * reply arrives. The typeKind 3 branch of that reply overwrites it with the second piece of
     * its own split before passing it on.
     */
    private String scannedSerial = "";

    // 1. 메뉴 설정 버튼
    private LinearLayout menuConfigButton;
    // 1. 장비 추가 메뉴
    private LinearLayout addButton;

    // 1. 메인 메뉴 아이콘
    private ImageView cctvIcon;
    private ImageView workIcon;
    private ImageView careIcon;
    private ImageView assetIcon;
    private ImageView clIcon;
    private ImageView eventIcon;

    // 1. 더보기 메뉴 선택 번호
    private final int menuTypeOne = 1;

    // 1. 설정파일
    PrefsStore prefs = null;

    // 1. 스크롤 이미지
    private RelativeLayout autoViewPagerLayout;

    // 1. 메인 메뉴 레이아웃
    private FrameLayout menuSlot0;
    private FrameLayout menuSlot1;
    private FrameLayout menuSlot2;
    private FrameLayout menuSlot3;
    private FrameLayout menuSlot4;
    private FrameLayout menuSlot5;

    // 1. 메뉴 이름 표시 텍스트
    private TextView cctvTitle;
    private TextView workTitle;
    private TextView careTitle;
    private TextView assetTitle;
    private TextView clTitle;
    private TextView eventTitle;

    /**
     * menuTypeOne to menuTypeFour are the case labels in handleMenuOption and equal the item index
     * chosen in the four-item more dialog. For example, tapping the second item gives which = 1,
     * which matches menuTypeOne and pins that menu.
     */
    private final int menuTypeTwo = 2;
    private final int menuTypeThree = 3;
    private final int menuTypeFour = 4;
    private final int menuTypeFive = 5;
    private final int menuTypeSix = 6;
    private final int menuTypeSeven = 7;

    // 1. 메인 메뉴 아이템 Array
    private ArrayList workIcons = null;
    /**
     * Index i holds the frame with id menu_i. refreshMenuLayout fills these in stored record order
     * and saveMenuLayout reads them back in the same order, so list order and on-screen order stay
     * the same.
     */
    private ArrayList menuSlots = null;
    /**
     * During a restore, labels are matched to a record by tag and added to a slot after its icon
     * and more button.
     */
    private ArrayList menuLabels = null;

    // 1. 서비스 목록 관련
    private String[] svNames = null;
    /**
     * Parallel arrays filled from a type-3 reply. Each is one element longer than the service
     * list, so index 0 holds a leading entry and the services occupy indexes 1 to n.
     */
    private String[] svIndexes = null;
    private String[] svTypes = null;
    private String[] svStates = null;
    private String[] svRegNos = null;
    private String[] svJoinTypes = null;
    private String[] svRegDates = null;

    ArrayList<String> cctvList = null;

    // 1. 이벤트 목록
    ArrayList<OrderInfo> eventItems = new ArrayList<OrderInfo>();

    // 1. 타이틀 텍스트
    private TextView titleText = null;

    // 1. 더보기 버튼
    private ArrayList moreButtons = null;
    private ImageView moreButton0;
    private ImageView moreButton1;
    private ImageView moreButton2;
    private ImageView moreButton3;
    private ImageView moreButton4;
    private ImageView moreButton5;

    /**************************************************************/
    /* onResume */
    /**************************************************************/
    @Override
    public void onResume() {

        super.onResume();

        // Arguments set by the opener act as a one-shot request: when the keyed string is present,
        // the add button is clicked in code, which starts the QR scan.
        if (getArguments() != null) {
            if (getArguments().getString("") != null) {
                addButton.performClick();
                // Clearing the bundle stops the scan from starting again on the next resume, for
                // example when control comes back from the scanner screen itself.
                getArguments().clear();
            }
        } else {
            // Without arguments, the banner is refreshed by a type-4 request. When arguments exist
            // but lack the key, neither the scan nor the refresh happens.
            HashMap<String, String> params = new HashMap<String, String>();
            new RequestTask(4, params).execute();
        }
    }
    /*************************************************************/
    /* 0. 이벤트 배너 이미지 관련 변수 */
    /*************************************************************/
    // about banner
    AutoScrollViewPager scrollPager = null;
    /**
     * Image URLs for the banner pages. Index i matches eventPageTitles[i] and eventItems[i],
     * because the type-4 reply fills all three in one loop.
     */
    private String[] eventImageUrls = null;
    /**
     * Page counter text that the page-change listener copies into titleText when the pager settles
     * on a page; for the third of five events it ends with "3 / 5".
     */
    private String[] eventPageTitles = null;
    /**
     * Options shared by every banner page: images are cached in memory and on disk, so paging back
     * or showing the banner again does not download them again, and they are decoded with integer
     * subsampling.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    /**************************************************************/
    /* 1. interface */
    /**************************************************************/
    public interface MenuSlotListener {
    }

    /**************************************************************/
    /* 1. onCreateView */
    /**************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 1. 메뉴 뷰 고르기
        rootView = inflater.inflate(R.layout.fragment_menu2, container, false);

        // 1. auto view page
        autoViewPagerLayout = ((RelativeLayout) rootView.findViewById(R.id.autoViewPager_ll));

        cctvList = new ArrayList<String>();

        // + 버튼
        addButton = (LinearLayout) rootView.findViewById(R.id.add_bt);

        // 1. auto view page
        scrollPager = (AutoScrollViewPager) rootView.findViewById(R.id.scroll_pager);

        // 1. title text
        titleText = (TextView) rootView.findViewById(R.id.title);

        // 1. pager onclick
        scrollPager.setOnPageClickListener(new AutoScrollViewPager.d() {

            @Override
            public void a(AutoScrollViewPager pager, int position) {

                // The banner's click callback passes the clicked page index straight through, and
                // openEventDetail uses it to index eventItems.
                openEventDetail(position);
            }
        });

        // 1. 메뉴 버튼 만들기
        workIcons = new ArrayList();
        // workIcons, menuSlots and moreButtons are filled below in the same index order, so
        // entries at the same index belong to the same menu.
        menuSlots = new ArrayList();
        menuLabels = new ArrayList();
        moreButtons = new ArrayList();

        // 1. 메뉴 슬롯 레이아웃
        menuSlot0 = (FrameLayout) rootView.findViewById(R.id.menu_0);
        menuSlot1 = (FrameLayout) rootView.findViewById(R.id.menu_1);
        menuSlot2 = (FrameLayout) rootView.findViewById(R.id.menu_2);
        menuSlot3 = (FrameLayout) rootView.findViewById(R.id.menu_3);
        menuSlot4 = (FrameLayout) rootView.findViewById(R.id.menu_4);
        menuSlot5 = (FrameLayout) rootView.findViewById(R.id.menu_5);

        // 1. 메뉴 컨피그레이션
        menuConfigButton = (LinearLayout) rootView.findViewById(R.id.menu_config);
        // The fragment itself handles these clicks; onClick tells the config and add buttons apart
        // by their layout ids.
        menuConfigButton.setOnClickListener(this);

        // 1. 장비 추가
        addButton.setOnClickListener(this);

        // 1-1. 메인 메뉴 만들기 > 카메라
        cctvIcon = new ImageView(getActivity());
        // The tag identifies the menu in four places: the drag clip data, the stored ItemRecord,
        // the choice of drop image and the choice of more dialog. Changing a tag therefore affects
        // all four.
        cctvIcon.setTag("");
        // Ids 10000 to 10005 are the keys onClick dispatches on and the iconId kept in each
        // ItemRecord. The paired more button uses 11000 plus the same index, so subtracting 1000
        // from its id gives this id back.
        cctvIcon.setId(10000 + 0);
        // A long press starts a drag, and the drag listener makes the same icon a drop target, so
        // any two draggable icons can be swapped. refreshMenuLayout removes both listeners again
        // for pinned menus.
        cctvIcon.setOnLongClickListener(new DragStartListener());
        cctvIcon.setOnDragListener(new MenuDragListener());
        cctvIcon.setOnClickListener(this);
        cctvIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cctvIcon.setImageResource(R.drawable.main_menu_1);

        moreButton0 = new ImageView(getActivity());
        moreButton0.setTag("more_" + 0);
        // 11000 plus the slot index. onClick matches it to open the per-menu dialog, and
        // refreshMenuLayout uses it to find the button that belongs to icon 10000 plus the same
        // index.
        moreButton0.setId(11000 + 0);
        moreButton0.setImageResource(R.drawable.icon_more);
        moreButton0.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton0.setOnClickListener(this);
        // A fixed 100 by 100 pixel box at the right edge of the slot frame. It is drawn over the
        // icon because it is added after it.
        FrameLayout.LayoutParams moreLayout0 = new FrameLayout.LayoutParams(100, 100);
        moreLayout0.gravity = Gravity.RIGHT;
        moreButton0.setLayoutParams(moreLayout0);

        cctvTitle = new TextView(getActivity());
        cctvTitle.setText("CCTV VIEWER");
        cctvTitle.setTag("");
        cctvTitle.setTypeface(null, Typeface.BOLD);
        cctvTitle.setTextSize(12);
        // Full-size text view with bottom gravity and a 20 pixel bottom margin, so the title sits
        // near the lower edge of the slot, on top of the icon.
        cctvTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams cctvTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cctvTextLayout.setMargins(0, 0, 0, 20);
        cctvTitle.setLayoutParams(cctvTextLayout);

        // 1-2. 메인 메뉴 만들기 > 출퇴근
        workIcon = new ImageView(getActivity());
        workIcon.setTag("work");
        workIcon.setId(10000 + 1);
        workIcon.setOnLongClickListener(new DragStartListener());
        workIcon.setOnDragListener(new MenuDragListener());
        workIcon.setOnClickListener(this);
        // Unlike the other icons, this one wraps its content and is centred in the frame instead
        // of filling it.
        FrameLayout.LayoutParams buttonLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayout.gravity = Gravity.CENTER;
        workIcon.setLayoutParams(buttonLayout);
        workIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        workIcon.setImageResource(R.drawable.main_menu_2);

        moreButton1 = new ImageView(getActivity());
        moreButton1.setTag("more_" + 1);
        moreButton1.setId(11000 + 1);
        moreButton1.setImageResource(R.drawable.icon_more);
        moreButton1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton1.setOnClickListener(this);
        // Same placement as the other more buttons, given through the gravity constructor argument
        // rather than by setting the field afterwards.
        FrameLayout.LayoutParams moreLayout1 = new FrameLayout.LayoutParams(100, 100, Gravity.RIGHT);
        moreButton1.setLayoutParams(moreLayout1);

        workTitle = new TextView(getActivity());
        workTitle.setText("");
        workTitle.setTag("work");
        workTitle.setTypeface(null, Typeface.BOLD);
        workTitle.setTextSize(12);
        workTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams workTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        workTextLayout.setMargins(0, 0, 0, 20);
        workTitle.setLayoutParams(workTextLayout);

        // 1-3. 메인 메뉴 만들기 > 에스케어
        careIcon = new ImageView(getActivity());
        careIcon.setTag("s_care");
        careIcon.setId(10000 + 2);
        careIcon.setOnLongClickListener(new DragStartListener());
        careIcon.setOnDragListener(new MenuDragListener());
        careIcon.setOnClickListener(this);
        FrameLayout.LayoutParams buttonLayout2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout2.gravity = Gravity.CENTER;
        careIcon.setLayoutParams(buttonLayout2);
        careIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        careIcon.setImageResource(R.drawable.main_menu_3);

        moreButton2 = new ImageView(getActivity());
        moreButton2.setTag("more_" + 2);
        moreButton2.setId(11000 + 2);
        moreButton2.setImageResource(R.drawable.icon_more);
        moreButton2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton2.setOnClickListener(this);
        FrameLayout.LayoutParams moreLayout2 = new FrameLayout.LayoutParams(100, 100);
        moreLayout2.gravity = Gravity.RIGHT;
        moreButton2.setLayoutParams(moreLayout2);

        careTitle = new TextView(getActivity());
        careTitle.setText("");
        careTitle.setTag("s_care");
        careTitle.setWidth(300);
        careTitle.setTypeface(null, Typeface.BOLD);
        careTitle.setTextSize(14);
        careTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams careTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        careTextLayout.setMargins(0, 0, 0, 20);
        careTitle.setLayoutParams(careTextLayout);

        // 1-4. 메인 메뉴 만들기 > A/S
        assetIcon = new ImageView(getActivity());
        assetIcon.setTag("");
        assetIcon.setId(10000 + 3);
        assetIcon.setOnLongClickListener(new DragStartListener());
        assetIcon.setOnDragListener(new MenuDragListener());
        assetIcon.setOnClickListener(this);
        FrameLayout.LayoutParams buttonLayout3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout3.gravity = Gravity.CENTER;
        assetIcon.setLayoutParams(buttonLayout3);
        assetIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        assetIcon.setImageResource(R.drawable.main_menu_4);

        moreButton3 = new ImageView(getActivity());
        moreButton3.setTag("more_" + 3);
        moreButton3.setId(11000 + 3);
        moreButton3.setImageResource(R.drawable.icon_more);
        moreButton3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton3.setOnClickListener(this);
        FrameLayout.LayoutParams moreLayout3 = new FrameLayout.LayoutParams(100, 100);
        moreLayout3.gravity = Gravity.RIGHT;
        moreButton3.setLayoutParams(moreLayout3);

        assetTitle = new TextView(getActivity());
        assetTitle.setText("");
        assetTitle.setTag("");
        assetTitle.setWidth(300);
        assetTitle.setTypeface(null, Typeface.BOLD);
        assetTitle.setTextSize(14);
        assetTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams assetTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        assetTextLayout.setMargins(0, 0, 0, 20);
        assetTitle.setLayoutParams(assetTextLayout);

        // 1-5. 메인 메뉴 만들기 > 클라우드
        clIcon = new ImageView(getActivity());
        clIcon.setTag("");
        clIcon.setId(10000 + 4);
        clIcon.setOnLongClickListener(new DragStartListener());
        clIcon.setOnDragListener(new MenuDragListener());
        clIcon.setOnClickListener(this);
        FrameLayout.LayoutParams buttonLayout4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout4.gravity = Gravity.CENTER;
        clIcon.setLayoutParams(buttonLayout4);
        clIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clIcon.setImageResource(R.drawable.main_menu_5);

        moreButton4 = new ImageView(getActivity());
        moreButton4.setTag("more_" + 4);
        moreButton4.setId(11000 + 4);
        moreButton4.setImageResource(R.drawable.icon_more);
        moreButton4.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton4.setOnClickListener(this);
        FrameLayout.LayoutParams moreLayout4 = new FrameLayout.LayoutParams(100, 100);
        moreLayout4.gravity = Gravity.RIGHT;
        moreButton4.setLayoutParams(moreLayout4);

        clTitle = new TextView(getActivity());
        clTitle.setText("");
        clTitle.setTag("");
        clTitle.setWidth(300);
        clTitle.setTypeface(null, Typeface.BOLD);
        clTitle.setTextSize(14);
        clTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams clTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        clTextLayout.setMargins(0, 0, 0, 20);
        clTitle.setLayoutParams(clTextLayout);

        // 1-6. 메인 메뉴 만들기 > 이벤트/쿠폰함
        eventIcon = new ImageView(getActivity());
        eventIcon.setTag("");
        eventIcon.setId(10000 + 5);
        eventIcon.setOnLongClickListener(new DragStartListener());
        eventIcon.setOnDragListener(new MenuDragListener());
        eventIcon.setOnClickListener(this);
        FrameLayout.LayoutParams buttonLayout5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout5.gravity = Gravity.CENTER;
        eventIcon.setLayoutParams(buttonLayout5);
        eventIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        eventIcon.setImageResource(R.drawable.main_menu_6);

        moreButton5 = new ImageView(getActivity());
        moreButton5.setTag("more_" + 5);
        moreButton5.setId(11000 + 5);
        moreButton5.setImageResource(R.drawable.icon_more);
        moreButton5.setScaleType(ImageView.ScaleType.FIT_CENTER);
        moreButton5.setOnClickListener(this);
        FrameLayout.LayoutParams moreLayout5 = new FrameLayout.LayoutParams(100, 100);
        moreLayout5.gravity = Gravity.RIGHT;
        moreButton5.setLayoutParams(moreLayout5);

        eventTitle = new TextView(getActivity());
        eventTitle.setText("이벤트/쿠폰함");
        eventTitle.setTag("");
        eventTitle.setWidth(300);
        eventTitle.setTypeface(null, Typeface.BOLD);
        eventTitle.setTextSize(14);
        eventTitle.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        FrameLayout.LayoutParams eventTextLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        eventTextLayout.setMargins(0, 0, 0, 20);
        eventTitle.setLayoutParams(eventTextLayout);

        // 2. 메뉴 아이콘 배열
        workIcons.add(cctvIcon);
        // Index order 0 to 5 here is what refreshMenuLayout uses when it writes the default record
        // list and when it scans for the icon that matches a record.
        workIcons.add(workIcon);
        workIcons.add(careIcon);
        workIcons.add(assetIcon);
        workIcons.add(clIcon);
        workIcons.add(eventIcon);

        // 3. 메뉴 프레임 배열
        menuSlots.add(menuSlot0);
        menuSlots.add(menuSlot1);
        menuSlots.add(menuSlot2);
        menuSlots.add(menuSlot3);
        menuSlots.add(menuSlot4);
        menuSlots.add(menuSlot5);

        // 4. 메뉴 더보기 버튼 배열
        moreButtons.add(moreButton0);
        // saveMenuLayout checks this list to skip more buttons, so only icons become records.
        moreButtons.add(moreButton1);
        moreButtons.add(moreButton2);
        moreButtons.add(moreButton3);
        moreButtons.add(moreButton4);
        moreButtons.add(moreButton5);

        ((MainHomeActivity) getActivity()).getSupportActionBar().hide();

        // 9. 메뉴 리스트 작업
        try {
            // Preferences are opened inside the try block, so any exception while reading or
            // parsing the stored list falls through to the catch, which saves the current slots
            // instead.
            prefs = new PrefsStore(getActivity());

            if (!prefs.getValue("menu_list").equals("")) {
                ArrayList<Object> prevItemList = prefs.getObjectList("menu_list", ItemRecord.class);

                // A stored list is reused only when it has one record per slot. With six slots, a
                // stored list of five records is replaced by the current slot contents through
                // saveMenuLayout, which refreshes afterwards.
                if (menuSlots.size() == prevItemList.size()) {

                    // 1. 지난번 레이아웃 뿌려주기
                    refreshMenuLayout();

                } else {

                    // 2. 처음 레이아웃에 대한 저장
                    saveMenuLayout();
                }

            } else {
                // 2. 처음 레이아웃에 대한 저장
                saveMenuLayout();
            }

        } catch (Exception e) {

            // 2. 처음 레이아웃에 대한 저장
            saveMenuLayout();
        }

        // The returned view already holds the restored menu tiles. The banner is filled later, if
        // onResume starts the type-4 request.
        return rootView;
    }

    /**************************************************************/
    /* 1. 다른 화면 결과 처리 */
    /**************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 passes its six string extras to launchExternalApp in parameter order
        // and returns, so the fragment transaction at the end is not reached.
        if (requestCode == 1000) {
            launchExternalApp(data.getStringExtra(""), data.getStringExtra(""), data.getStringExtra(""),
                    data.getStringExtra(""), data.getStringExtra(""), data.getStringExtra(""));
            return;
        }

        Fragment fragment;

        if (requestCode == 2000) {

            // An extra equal to "0" picks the QR add screen; any other value picks manual entry.
            fragment = data.getStringExtra("").equals("0") ? new DeviceAddQrFragment() : new DeviceAddManualFragment();

        } else if (requestCode == 49374) {

            // QR 스캔 결과
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            // Non-null scan content means a code was read. The serial is kept for the type-6 reply
            // and the device check is sent, returning before any fragment change.
            if (scanResult.getContents() != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                scannedSerial = scanResult.getContents();
                // If splitting on the separator pattern gives a single piece, the whole scan is
                // sent; otherwise only the second piece is sent. scannedSerial still keeps the
                // full text.
                params.put("de_serial", scannedSerial.split("").length == 1 ? scannedSerial : scannedSerial.split("")[1]);
                params.put("", UserSession.getInstance().getMainMemIdx());
                new RequestTask(6, params).execute();
                return;
            }

            // With no scan content, every result code except 30000 counts as a cancel: a toast is
            // shown and the banner list is requested again, which reopens the progress dialog.
            if (resultCode != 30000) {
                Toast.makeText(getActivity(), "취소되었습니다.", Toast.LENGTH_LONG).show();
                HashMap<String, String> params = new HashMap<String, String>();
                new RequestTask(4, params).execute();
                return;
            }

            // Result 30000 without scan content leads to manual device entry.
            fragment = new DeviceAddManualFragment();

        } else {
            return;
        }

        // Reached only through the 2000 branch and the 30000 branch, and both of them have
        // assigned fragment. Every other path returns earlier.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }

    /**************************************************************/
    /* 1. MenuItem Drag 처리 클래스 */
    /**************************************************************/
    private final class DragStartListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The view's tag becomes the clip text here and the clip label below, so the tag must
            // be non-null or the toString call fails.
            ClipData.Item menuItem = new ClipData.Item((CharSequence) v.getTag());
            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            // Instantiates the drag shadow builder.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            ClipData dragData = new ClipData(v.getTag().toString(), mimeTypes, menuItem);

            // Passing the view itself as local state lets the drop handler get the dragged icon
            // back through getLocalState. Flags 0 keep the drag inside this window.
            v.startDrag(dragData, shadowBuilder, v, 0);
            // Returning true consumes the long press, so a normal click is not also delivered to
            // onClick.
            return true;
        }
    }

    /**************************************************************/
    /* 1. Drag를 끝낸 경우 처리 클래스 */
    /**************************************************************/
    class MenuDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            int action = event.getAction();

            // This listener is attached to each icon, so v is the icon under the finger, which is
            // the drop target. The dragged icon arrives separately as local state.
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    Log.d("DragClickListener", "");

                    break;
                case DragEvent.ACTION_DRAG_ENTERED:

                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    Log.d("DragClickListener", "");

                    break;
                case DragEvent.ACTION_DROP:
                    // The dragged icon, exactly as passed to startDrag by DragStartListener.
                    ImageView firstImage = (ImageView) event.getLocalState();

                    // A new copy is built because the dragged view still has a parent at this
                    // point. It takes the dragged id, tag and layout params, so the record lookup
                    // below and saveMenuLayout treat it as the dragged menu.
                    ImageView secondImage = new ImageView(getActivity());
                    secondImage.setId(firstImage.getId());
                    secondImage.setTag(firstImage.getTag());

                    // Picks the copy's drawable by comparing the tag with each string in turn; the
                    // first equal one wins, and a tag that matches none leaves the copy without an
                    // image.
                    if (firstImage.getTag().equals("")) {
                        secondImage.setImageResource(R.drawable.icon_cctv);
                    } else if (firstImage.getTag().equals("work")) {
                        secondImage.setImageResource(R.drawable.icon_work);
                    } else if (firstImage.getTag().equals("s_care")) {
                        secondImage.setImageResource(R.drawable.s_care_main_icon);
                    } else if (firstImage.getTag().equals("")) {
                        secondImage.setImageResource(R.drawable.as_main_icon);
                    } else if (firstImage.getTag().equals("")) {
                        secondImage.setImageResource(R.drawable.cl_main_icon);
                    } else if (firstImage.getTag().equals("")) {
                        secondImage.setImageResource(R.drawable.ev_main_icon);
                    }

                    secondImage.setLayoutParams(firstImage.getLayoutParams());

                    // 같은 것이 아닌 경우에만 바꾼다.
                    if (v.getId() != ((ImageView) event.getLocalState()).getId()) {

                        // 기 있던 메뉴 리스트 삭제
                        for (int i = 0; i < menuSlots.size(); i++) {
                            // First pass: any slot holding the dragged id or the target id is
                            // emptied completely, taking its icon, more button and label with it.
                            // This leaves both views without a parent before they are re-added.
                            ViewGroup owner = (ViewGroup) menuSlots.get(i);

                            for (int j = 0; j < owner.getChildCount(); j++) {
                                View child = owner.getChildAt(j);

                                if (child instanceof ImageView) {

                                    if (child.getId() == secondImage.getId() || child.getId() == v.getId()) {
                                        owner.removeAllViews();
                                    }
                                }
                            }
                        }

                        // 1. 메인 메뉴 만들기
                        ArrayList<Object> prevItemList = prefs.getObjectList("menu_list", ItemRecord.class);

                        // Second pass, driven by the stored records: the target's old slot
                        // receives the copy of the dragged icon, and the dragged icon's old slot
                        // receives the target. For example, dragging 10001 from menu_1 onto 10003
                        // in menu_3 puts the copy into menu_3 and 10003 into menu_1.
                        for (int i = 0; i < prevItemList.size(); i++) {

                            ItemRecord itemDetail = (ItemRecord) prevItemList.get(i);

                            if (itemDetail.getIconId() == v.getId()) {
                                // A slot id that resolves to a LinearLayout is skipped, because
                                // the FrameLayout cast below would not hold for it.
                                if (!(rootView.findViewById(itemDetail.getSlotId()) instanceof LinearLayout)) {
                                    ((FrameLayout) rootView.findViewById(itemDetail.getSlotId())).addView(secondImage);
                                }
                            }

                            if (itemDetail.getIconId() == secondImage.getId()) {
                                if (!(rootView.findViewById(itemDetail.getSlotId()) instanceof LinearLayout)) {
                                    ((FrameLayout) rootView.findViewById(itemDetail.getSlotId())).addView(v);
                                }
                            }
                        }

                        // Saves the new slot order and rebuilds the screen from it. The rebuild
                        // empties the slots again and re-adds the original icons from workIcons,
                        // so the copy does not remain on screen.
                        saveMenuLayout();

                    }

                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.d("DragClickListener", "");
                    break;
            }
            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the rest of the drag's events and reports drops as accepted.
            return true;

        }
    }

    /**************************************************************/
    /* 1. 다른 앱과 연동 */
    /**************************************************************/
    public void launchExternalApp(String id, String cctvPw, String cctvRawPw, String cctvEncPw, String cctvType, String cctvAppPkgNm) {


        // When the password argument equals the compared string, a type-1 request is sent instead;
        // its reply decides between launching the login app and asking the user to join.
        if (cctvPw.equals("")) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("", UserSession.getInstance().getMainMemIdx());
            new RequestTask(1, params).execute();


        } else if (!cctvAppPkgNm.equals("null")) {
            // Reached when the package argument is anything other than the literal text "null". It
            // launches the login app if a matching launcher entry exists and otherwise opens its
            // store page.
            if (isLoginAppInstalled()) {

                try {
                    // The stored login JSON is parsed before the intent is built, so malformed
                    // stored data ends in the JSONException catch and nothing is launched.
                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                    Intent loginIntent = getActivity().getPackageManager().getLaunchIntentForPackage("");

                    // NEW_TASK starts the other app in its own task instead of stacking it on this
                    // one.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    loginIntent.putExtra("service", "1");

                    // Credentials depend on the session's join type. Type 0 sends the id and the
                    // encoded password argument, types 1 to 3 build both values from the id, and
                    // any other type sends neither extra.
                    if (UserSession.getInstance().getJoinType().equals("0")) {
                        loginIntent.putExtra("username", id);
                        loginIntent.putExtra("password", cctvEncPw);

                    } else if (UserSession.getInstance().getJoinType().equals("1")) {
                        loginIntent.putExtra("username", "" + id);
                        loginIntent.putExtra("password", "" + id);

                    } else if (UserSession.getInstance().getJoinType().equals("2")) {
                        loginIntent.putExtra("username", "" + id);
                        loginIntent.putExtra("password", "" + id);

                    } else if (UserSession.getInstance().getJoinType().equals("3")) {
                        loginIntent.putExtra("username", "" + id);
                        loginIntent.putExtra("password", "" + id);

                    }

                    startActivity(loginIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                // Without the login app, a view intent for the store page is started instead.
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));

                startActivity(marketIntent);

            }
        } else {

            // Package argument "null" selects the fixed viewer app. It is launched if some
            // launcher entry starts with its package name; otherwise its market page is opened.
            if (isKoreInstalled()) {

                try {
                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                    Intent koreIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                    koreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    koreIntent.putExtra("service", "1");

                    // cctvType chooses the password form. Type 0 passes the raw password, types 1
                    // to 3 pass hashHex of a string built from the id, and any other value sends
                    // an intent without name or password.
                    if (cctvType.equals("0")) {
                        koreIntent.putExtra("name", id);
                        koreIntent.putExtra("password", cctvRawPw);

                    } else if (cctvType.equals("1")) {
                        koreIntent.putExtra("name", "" + id);

                        String encString = "" + id;
                        String hashString = hashHex(encString);
                        koreIntent.putExtra("password", hashString);

                    } else if (cctvType.equals("2")) {
                        koreIntent.putExtra("name", "" + id);

                        String encString = "" + id;
                        String hashString = hashHex(encString);
                        koreIntent.putExtra("password", hashString);

                    } else if (cctvType.equals("3")) {
                        koreIntent.putExtra("name", "" + id);

                        String encString = "" + id;
                        String hashString = hashHex(encString);
                        koreIntent.putExtra("password", hashString);

                    }

                    // These three extras are added whatever cctvType is.
                    koreIntent.putExtra("package", "");
                    koreIntent.putExtra("content1", "default");
                    koreIntent.putExtra("content2", "default");

                    startActivity(koreIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));

                startActivity(marketIntent);

            }
        }
    }

    /**************************************************************/
    /* 1. 다른 앱 설치 여부 */
    /**************************************************************/
    public boolean isKoreInstalled() {
        // Lists launcher activities rather than asking for a single package, so only apps that
        // have a launcher entry count as installed.
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

        int k=0;
        try {

            // The first activity whose package name starts with the prefix returns true. Because
            // this is a prefix match, longer package names that begin with it are accepted too.
            for (k = 0; k < pkgAppsList.size(); k++) {

                if (pkgAppsList.get(k).activityInfo.packageName.startsWith("com.korE.mobile.phone")) {
                    return true;
                }
            }

        } catch (Exception e) {

        }

        // Reached when the list is empty, nothing matches, or any exception was swallowed while
        // scanning.
        return false;
    }

    /**************************************************************/
    /* 1. 다른 앱과 연동 */
    /**************************************************************/
    public boolean isLoginAppInstalled() {
        // Same launcher scan as isKoreInstalled, with its own package prefix; used on the
        // login-app path.
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

        int k=0;
        try {

            for (k = 0; k < pkgAppsList.size(); k++) {

                if (pkgAppsList.get(k).activityInfo.packageName.startsWith("")) {
                    return true;
                }
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**************************************************************/
    /* 1. 다른 앱과 연동 */
    /**************************************************************/
    public boolean isCameraAppInstalled() {
        // Same launcher scan once more, for the camera app launched from the type-5 reply.
        PackageManager pm = getActivity().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

        int k=0;
        try {

            for (k = 0; k < pkgAppsList.size(); k++) {

                if (pkgAppsList.get(k).activityInfo.packageName.startsWith("")) {
                    return true;
                }
            }

        } catch (Exception e) {

        }

        return false;
    }

    /**************************************************************/
    /* 1. 다른 앱과 연동 */
    /**************************************************************/
    public String hashHex(String message) {
        // Digests the default-charset bytes of the message with the named MessageDigest algorithm
        // and returns lowercase hex text, two characters per byte.
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(message.getBytes());

            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {

                // Masking with 0xFF turns the signed byte into a value from 0 to 255: byte -1
                // becomes 255, which is written as ff.
                String hex = Integer.toHexString(0xFF & messageDigest[i]);

                // Pads single-digit values, so byte 10 gives a and then 0a. Every byte therefore
                // takes exactly two characters, and the result is twice the digest length.
                while (hex.length() < 2)
                    hex = "0" + hex;

                hexString.append(hex);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        // Returned when the algorithm is unavailable; callers put this value into the password
        // extra unchanged.
        return "";
    }

    /**************************************************************/
    /* 1. 메뉴 새로고침 */
    /**************************************************************/
    public void refreshMenuLayout() {

        // Reopens the preferences on each call, replacing the shared prefs field that the drag
        // handler and the more dialogs also use.
        prefs = new PrefsStore(getActivity());

        // Without a stored list, a default list is written that pairs icon i with slot i for i = 0
        // to 5, and the method then calls itself to take the restore branch.
        if (prefs.getValue("menu_list").equals("")) {

            ArrayList<ItemRecord> prevItemList = new ArrayList<ItemRecord>();

            for (int i = 0; i < workIcons.size(); i++) {

                ImageView icon = (ImageView) workIcons.get(i);
                FrameLayout slot = (FrameLayout) menuSlots.get(i);

                prevItemList.add(new ItemRecord(icon.getId(), icon.getTag().toString(), slot.getId(), slot.getTag().toString(), i, "", ""));
            }

            prefs.<ItemRecord>putObjectList("menu_list", prevItemList);

            refreshMenuLayout();

        } else {

            // Restore branch: all six slots are emptied first, so views can be re-added without
            // still being attached elsewhere.
            for (int i = 0; i < menuSlots.size(); i++) {
                ViewGroup owner = (ViewGroup) menuSlots.get(i);
                owner.removeAllViews();
            }

            ArrayList<Object> prevItemList = prefs.getObjectList("menu_list", ItemRecord.class);

            // Counts the icons placed so far. This count, not the record's stored slot id, picks
            // the next slot, so placed records fill menu_0, menu_1 and onward in list order.
            int emptyCount = 0;

            for (int i = 0; i < prevItemList.size(); i++) {

                ItemRecord itemDetail = (ItemRecord) prevItemList.get(i);

                // Records whose use flag does not match are not placed, which shifts later menus
                // up by one slot. For example, if the second of six records is excluded, the third
                // record lands in menu_1 and menu_5 stays empty.
                if (itemDetail.getUseYn().equals("")) {

                    for (int k = 0; k < workIcons.size(); k++) {

                        ImageView sourceAView = (ImageView) workIcons.get(k);

                        // Finds the live icon view by id; a record whose id matches no icon places
                        // nothing and does not advance emptyCount.
                        if (itemDetail.getIconId() == sourceAView.getId()) {

                            // Each case adds to its slot first the icon, then the more button
                            // whose id minus 1000 equals the icon id, then any label with the same
                            // tag. Child 0 of a filled slot is therefore its icon, which the
                            // more-button handler relies on.
                            switch (emptyCount) {

                                case 0:
                                    menuSlot0.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        // Example: icon 10002 pairs with more button 11002,
                                        // because 11002 - 1000 = 10002.
                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot0.addView(moreButton);
                                        }
                                    }

                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);

                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot0.addView(sourceBText);
                                        }
                                    }

                                    break;

                                case 1:
                                    menuSlot1.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot1.addView(moreButton);
                                        }
                                    }


                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);

                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot1.addView(sourceBText);
                                        }
                                    }

                                    break;

                                case 2:
                                    menuSlot2.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot2.addView(moreButton);
                                        }
                                    }

                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);

                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot2.addView(sourceBText);
                                        }
                                    }

                                    break;

                                case 3:
                                    menuSlot3.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot3.addView(moreButton);
                                        }
                                    }

                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);
                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot3.addView(sourceBText);
                                        }
                                    }

                                    break;

                                case 4:
                                    menuSlot4.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot4.addView(moreButton);
                                        }
                                    }

                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);
                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot4.addView(sourceBText);
                                        }
                                    }

                                    break;

                                case 5:
                                    menuSlot5.addView(sourceAView);

                                    for (int m = 0; m < moreButtons.size(); m++) {
                                        ImageView moreButton = (ImageView) moreButtons.get(m);

                                        if (itemDetail.getIconId() == moreButton.getId() - 1000) {
                                            menuSlot5.addView(moreButton);
                                        }
                                    }

                                    for (int m = 0; m < menuLabels.size(); m++) {
                                        TextView sourceBText = (TextView) menuLabels.get(m);
                                        if (itemDetail.getIconTag().equals(sourceBText.getTag())) {
                                            menuSlot5.addView(sourceBText);
                                        }
                                    }

                                    break;
                            }

                            // Advances only after an icon was found and added, so it counts placed
                            // icons rather than records.
                            emptyCount++;
                        }
                    }
                }

                // Records with a matching pin flag lose long-click and drop handling, so a pinned
                // menu can neither be dragged nor receive another icon.
                if (itemDetail.getFixYn().equals("")) {
                    for (int k = 0; k < workIcons.size(); k++) {

                        ImageView sourceAView = (ImageView) workIcons.get(k);

                        if (itemDetail.getIconId() == sourceAView.getId()) {
                            sourceAView.setLongClickable(false);
                            sourceAView.setOnDragListener(null);
                        }
                    }
                }
            }

            // Slots left without children, for example when fewer than six records were placed,
            // get a white background.
            for (int i = 0; i < menuSlots.size(); i++) {
                FrameLayout frame = (FrameLayout) menuSlots.get(i);

                if (frame.getChildCount() == 0) {
                    frame.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**************************************************************/
    /* 1. 더보기 동작*/
    /**************************************************************/
    public void handleMenuOption(int selection, int itemSequence, String componentTag) {

        Fragment fragment = null;

        // selection is the item index from the four-item more dialog, so values 0 to 3 arrive
        // here; 0 matches no case and 3 does nothing.
        if (selection <= 4) {
            switch (selection) {
                case menuTypeOne:

                    // Pin: the matching record gets its pin flag set and is moved to the front,
                    // followed by the others in their old order. The refresh then places it in
                    // menu_0 if its use flag lets it be placed.
                    ArrayList<Object> prevItemList = prefs.getObjectList("menu_list", ItemRecord.class);
                    ArrayList<ItemRecord> newItemList = new ArrayList<ItemRecord>();

                    for (int i = 0; i < prevItemList.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        // itemSequence is the icon id taken from child 0 of the clicked slot,
                        // compared here against each record's iconId.
                        if (item.getIconId() == itemSequence) {
                            item.setFixYn("");
                            newItemList.add(item);
                        }
                    }

                    for (int i = 0; i < prevItemList.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        if (!(item.getIconId() == itemSequence)) {
                            newItemList.add(item);
                        }
                    }

                    // The reordered list replaces the stored one before the rebuild, so the new
                    // order survives the next onCreateView.
                    prefs.putObjectList("menu_list", newItemList);
                    refreshMenuLayout();

                    break;

                case menuTypeTwo:
                    // Keeps the list order and only rewrites the use flag of the matching record;
                    // refreshMenuLayout then includes or leaves out that menu according to the new
                    // flag value.
                    ArrayList<Object> prevItemList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                    ArrayList<ItemRecord> newItemList2 = new ArrayList<ItemRecord>();

                    for (int i = 0; i < prevItemList2.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList2.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        if (item.getIconId() == itemSequence) {
                            item.setUseYn("");
                        }

                        newItemList2.add(item);
                    }

                    prefs.putObjectList("menu_list", newItemList2);
                    refreshMenuLayout();

                    break;

                case menuTypeThree:

                    break;

                case menuTypeFour:

                    // Option 4 opens the share list in the content frame.
                    fragment = new ShareListFragment();

                    if (fragment != null) {
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commit();
                    }

                    break;
            }
        }
    }

    /**************************************************************/
    /* 1. 첫 메뉴 더보기 동작 */
    /**************************************************************/
    public void handleMenuClick(int selection, int itemSequence, String componentTag) {

        Fragment fragment = null;

        // Variant for the first slot's three-item dialog: index 0 opens the device-added screen, 1
        // pins the menu and 2 rewrites the use flag, both exactly as in handleMenuOption.
        if (selection <= 4) {
            switch (selection) {
                case 0:

                    fragment = new DeviceAddDoneFragment();

                    if (fragment != null) {
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commit();
                    }

                    break;

                case 1:

                    ArrayList<Object> prevItemList = prefs.getObjectList("menu_list", ItemRecord.class);
                    ArrayList<ItemRecord> newItemList = new ArrayList<ItemRecord>();

                    for (int i = 0; i < prevItemList.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        if (item.getIconId() == itemSequence) {
                            item.setFixYn("");
                            newItemList.add(item);
                        }
                    }

                    for (int i = 0; i < prevItemList.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        if (!(item.getIconId() == itemSequence)) {
                            newItemList.add(item);
                        }
                    }

                    prefs.putObjectList("menu_list", newItemList);
                    refreshMenuLayout();

                    break;

                case 2:

                    ArrayList<Object> prevItemList2 = prefs.getObjectList("menu_list", ItemRecord.class);
                    ArrayList<ItemRecord> newItemList2 = new ArrayList<ItemRecord>();

                    for (int i = 0; i < prevItemList2.size(); i++) {
                        ItemRecord item = (ItemRecord) prevItemList2.get(i);

                        Log.e("", itemSequence + " " + item.getIconId());

                        if (item.getIconId() == itemSequence) {
                            item.setUseYn("");
                        }

                        newItemList2.add(item);
                    }

                    prefs.putObjectList("menu_list", newItemList2);
                    refreshMenuLayout();


                    break;

                case 3:

                    break;

                case 4:

                    fragment = new ShareListFragment();

                    if (fragment != null) {
                        FragmentManager manager = getFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.content_frame, fragment);
                        transaction.commit();
                    }

                    break;
            }
        }
    }

    /************************************************************/
    /* 1. 액티비티 연결 */
    /************************************************************/
    @Override
    public void onAttach(Context context) {

        // The host must be MainHomeActivity, or the cast fails. Registering here makes the
        // activity send back presses to handleBack.
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /************************************************************/
    /* 1. 화면 이동 */
    /************************************************************/
    public void openUri(Context context, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // Starts the view only when some activity can handle it, so a missing handler is ignored
        // instead of raising ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
    /************************************************************/
    /* 1. 메뉴 데이터 저장 */
    /************************************************************/
    public void saveMenuLayout() {

        // Rebuilds the stored list from what is on screen, one record per icon in slot order, then
        // refreshes so the screen is redrawn from the list just written.
        ArrayList<ItemRecord> prevItemList = new ArrayList<ItemRecord>();

        for (int i = 0; i < menuSlots.size(); i++) {
            ViewGroup frame = (ViewGroup) menuSlots.get(i);
            int childCount = frame.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View menuItem = frame.getChildAt(j);

                // More buttons are ImageViews too, so they are skipped before the type check;
                // otherwise each slot would produce two records.
                if (moreButtons.contains(menuItem)) continue;
                // Labels are TextViews and fail this check. A slot without an icon adds no record,
                // which makes the list shorter than six, and onCreateView then replaces it the
                // next time it runs.
                if (menuItem instanceof ImageView) {
                    // The position argument is 0 for every record, so list order alone carries the
                    // arrangement.
                    prevItemList.add(new ItemRecord(menuItem.getId(), menuItem.getTag().toString(), frame.getId(), frame.getTag().toString(), 0, "", ""));
                }
            }
        }

        prefs.<ItemRecord>putObjectList("menu_list", prevItemList);
        refreshMenuLayout();
    }

    /*****************/
    /* RequestTask    */
    /*****************/
    private class RequestTask extends AsyncTask<Void, Void, Void> {

        // progressbar
        private ProgressDialog progressDialog;

        /**
         * The type selects both the URL in the constructor and the reply branch in onPostExecute,
         * so a type number must match in both switches.
         */
        private int requestType = 0;
        private String url = null;
        /**
         * Raw reply text, written on the background thread and parsed on the UI thread after
         * doInBackground returns.
         */
        private String response;
        private HashMap<String, String> params = new HashMap<String, String>();

        /**
         * Types 1 to 7 each choose a fixed server path; any other type leaves url null.
         */
        RequestTask(int type, HashMap<String, String> params) {

            requestType = type;
            this.params = params;

            switch (requestType) {

                case 1:

                    url = UrlBuilder.aioUrl("");
                    break;

                case 2:

                    url = UrlBuilder.aioUrl("");
                    break;

                case 3:

                    url = UrlBuilder.aioUrl("");
                    break;

                case 4:

                    url = UrlBuilder.aioUrl("");
                    break;

                case 5:

                    url = UrlBuilder.aioUrl("");
                    break;

                case 6:

                    url = UrlBuilder.aioUrl("");

                    break;

                case 7:

                    url = UrlBuilder.aioUrl("");
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built from the current activity, so the task expects the fragment to still be
            // attached when it starts.
            progressDialog = new ProgressDialog(getActivity());

            // 프로그래스바 메세지를 설정합니다.
            progressDialog.setMessage("잠시만 기다려주세요");
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpClient httpClient = new HttpClient();

            // The same HttpClient.request call is used for every type, with params and the
            // constant 2 as the second argument.
            response = httpClient.request(url, 2, params);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Dismissed before parsing, so a reply that fails to parse still closes the progress
            // dialog.
            progressDialog.dismiss();

            try {

                // A null or non-JSON reply, or a missing key in any branch, throws and ends in the
                // outer catch; the user then only sees the dialog close.
                JSONObject object = new JSONObject(response);

                switch (requestType) {

                    // Type 1 reply: a result of "1" launches the login app as launchExternalApp
                    // does, but with session values; any other result asks whether to join the
                    // service.
                    case 1:

                        prefs = new PrefsStore(getActivity());

                        String status = object.getString("result");

                        if (status.equals("1")) {
                            if (isLoginAppInstalled()) {
                                try {
                                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                                    Intent loginIntent = getActivity().getPackageManager().getLaunchIntentForPackage("");

                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    loginIntent.putExtra("service", "1");

                                    if (UserSession.getInstance().getJoinType().equals("0")) {
                                        loginIntent.putExtra("username", UserSession.getInstance().getMainMemId());
                                        // Join type 0 takes the password from the stored login
                                        // JSON, while join types 1 to 3 build both values from the
                                        // member id.
                                        loginIntent.putExtra("password", resultJson.getString(""));

                                    } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                        loginIntent.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        loginIntent.putExtra("password", "" + UserSession.getInstance().getMainMemId());

                                    } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                        loginIntent.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        loginIntent.putExtra("password", "" + UserSession.getInstance().getMainMemId());

                                    } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                        loginIntent.putExtra("username", "" + UserSession.getInstance().getMainMemId());
                                        loginIntent.putExtra("password", "" + UserSession.getInstance().getMainMemId());

                                    }

                                    startActivity(loginIntent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // Store page for the login app when it is not installed.
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));

                                startActivity(marketIntent);
                            }
                        } else {

                            // The positive button opens the service list fragment. The negative
                            // button launches the viewer app with a hashed password, or opens its
                            // market page when the app is not installed.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                            alertDialog.setTitle("");

                            alertDialog
                                    .setMessage("에이비씨 스마트케어 서비스에 가입하시겠습니까?");
                            alertDialog.setPositiveButton("",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            com.synovel.aio.menu.smartcare.SmartcareListFragment registerFragment = new com.synovel.aio.menu.smartcare.SmartcareListFragment();
                                            FragmentManager manager = getFragmentManager();
                                            FragmentTransaction transaction = manager.beginTransaction();
                                            transaction.replace(R.id.content_frame, registerFragment);
                                            transaction.commit();

                                        }
                                    });

                            alertDialog.setNegativeButton("",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            if (isKoreInstalled()) {
                                                try {
                                                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                                                    Intent koreIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                                    koreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    koreIntent.putExtra("service", "1");

                                                    if (UserSession.getInstance().getJoinType().equals("0")) {
                                                        koreIntent.putExtra("name", UserSession.getInstance().getMainMemId());
                                                        // Here join type 0 hashes the stored value with
                                                        // hashHex, unlike the login-app path above, which
                                                        // sends it as stored.
                                                        koreIntent.putExtra("password", hashHex(resultJson.getString("")));

                                                    } else if (UserSession.getInstance().getJoinType().equals("1")) {
                                                        koreIntent.putExtra("name", "" + UserSession.getInstance().getMainMemId());

                                                        String encString = "" + UserSession.getInstance().getMainMemId();
                                                        String hashString = hashHex(encString);
                                                        koreIntent.putExtra("password", hashString);

                                                    } else if (UserSession.getInstance().getJoinType().equals("2")) {
                                                        koreIntent.putExtra("name", "" + UserSession.getInstance().getMainMemId());

                                                        String encString = "" + UserSession.getInstance().getMainMemId();
                                                        String hashString = hashHex(encString);
                                                        koreIntent.putExtra("password", hashString);

                                                    } else if (UserSession.getInstance().getJoinType().equals("3")) {
                                                        koreIntent.putExtra("name", "" + UserSession.getInstance().getMainMemId());

                                                        String encString = "" + UserSession.getInstance().getMainMemId();
                                                        String hashString = hashHex(encString);
                                                        koreIntent.putExtra("password", hashString);

                                                    }

                                                    koreIntent.putExtra("package", "");
                                                    koreIntent.putExtra("content1", "default");
                                                    koreIntent.putExtra("content2", "default");

                                                    startActivity(koreIntent);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {

                                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));

                                                startActivity(marketIntent);
                                            }
                                        }
                                    });

                            alertDialog.show();
                        }

                        break;

                    // Type 2 reply for the attendance menu, sent from the work icon and again
                    // after a successful reapply.
                    case 2:
                        String serv_idx = "";

                        // Scans the comma-separated serv_idx list for an entry equal to "1". The
                        // resulting serv_idx then decides between the registration-status branches
                        // and the join screen.
                        for (int i = 0; i < object.getString("serv_idx").split("\\,").length; i++) {
                            if (object.getString("serv_idx").split("\\,")[i].equals("1")) {
                                serv_idx = "";
                            }
                        }

                        if (serv_idx.equals("")) {
                            // reg_tp 1 shows a still-under-review notice, 2 shows the rejection
                            // reason from mem_reject and offers a reapply, and any other value
                            // opens attendance management.
                            if (object.getString("reg_tp").equals("1")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                                builder.setTitle("");
                                builder.setMessage("관리자가 아직 확인중입니다.");

                                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();

                            } else if (object.getString("reg_tp").equals("2")) {

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setTitle("");
                                alertDialogBuilder
                                        .setMessage("근태관리 신청이 보류되었습니다.\n"
                                                + "보류사유는 " + object.getString("mem_reject")
                                                + " 입니다.\n재신청 하시겠습니까?")
                                        .setCancelable(false)
                                        .setPositiveButton("",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        HashMap<String, String> params = new HashMap<String, String>();
                                                        params.put("", UserSession.getInstance().getMainMemId());
                                                        params.put("", UserSession.getInstance().getMainMemIdx());
                                                        // Reapplying sends a type-7 request; its success
                                                        // reply sends type 2 again, so the status is checked
                                                        // and shown anew.
                                                        new RequestTask(7, params).execute();
                                                    }
                                                })
                                        .setNegativeButton("",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder.create();

                                alertDialog.show();

                            } else {

                                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);

                                // The action bar, cleared drawer menu and enabled indicator set
                                // just above undo the hidden bar from onCreateView before the
                                // content frame switches to attendance.
                                FragmentManager manager = getFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                EmployeeAttendanceFragment attendanceFragment = new EmployeeAttendanceFragment();

                                transaction.replace(R.id.content_frame, attendanceFragment).commit();
                            }

                        } else {
                            // Join screen for the attendance service.
                            WorkJoinFragment2 viewFragment = new WorkJoinFragment2();
                            FragmentManager manager = getFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.replace(R.id.content_frame, viewFragment);

                            transaction.commit();
                        }

                        break;

                    // Type 3 reply: the service list, shown in a dialog or, when empty, replaced
                    // by the type-1 check.
                    case 3:

                        JSONArray svJSONArray = object.getJSONArray("svList");

                        int svArrayLength = svJSONArray.length();

                        if (svArrayLength != 0) {
                            // Example: a list of 3 services gives arrays of length 4, with the
                            // services at indexes 1 to 3 and the leading entries at index 0.
                            svIndexes = new String[svArrayLength + 1];
                            svNames = new String[svArrayLength + 1];
                            svTypes = new String[svArrayLength + 1];
                            svStates = new String[svArrayLength + 1];
                            svRegNos = new String[svArrayLength + 1];
                            svJoinTypes = new String[svArrayLength + 1];
                            svRegDates = new String[svArrayLength + 1];

                            svIndexes[0] = "";
                            svNames[0] = "";
                            svTypes[0] = "";
                            svStates[0] = "";
                            svRegNos[0] = "";
                            svJoinTypes[0] = "";
                            svRegDates[0] = "";

                            for (int i = 0; i < svArrayLength; i++) {
                                JSONObject subObject = svJSONArray.getJSONObject(i);

                                svIndexes[i + 1] = subObject.getString("");
                                svNames[i + 1] = subObject.getString("");
                                svTypes[i + 1] = subObject.getString("") + "";
                                svStates[i + 1] = subObject.getString("");
                                svRegNos[i + 1] = subObject.getString("");
                                svJoinTypes[i + 1] = subObject.getString("join_type");
                                svRegDates[i + 1] = subObject.getString("reg_dt");
                            }

                            Bundle listDate = new Bundle();
                            listDate.putStringArray("shIdx", svIndexes);
                            listDate.putStringArray("", svNames);
                            listDate.putStringArray("", svTypes);
                            listDate.putStringArray("", svStates);
                            listDate.putStringArray("", svRegNos);
                            listDate.putStringArray("", svJoinTypes);
                            listDate.putStringArray("", svRegDates);

                            FragmentManager manager = getFragmentManager();
                            ServiceListDialog listDialog = new ServiceListDialog();
                            // Setting this fragment as the target lets the dialog reach it through
                            // getTargetFragment; request code 0 is passed.
                            listDialog.setTargetFragment(MainMenuFragment.this, 0);
                            listDialog.setArguments(listDate);
                            listDialog.show(manager, "show");

                        } else {
                            // An empty service list falls back to the type-1 check.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("", UserSession.getInstance().getMainMemIdx());
                            new RequestTask(1, params).execute();
                        }

                        break;

                    // Type 4 reply: the banner events.
                    case 4:

                        JSONArray eventJSONArray = object.getJSONArray("evList");

                        int eventListLength = eventJSONArray.length();

                        // Cleared on each type-4 reply, so eventItems holds only the latest list
                        // and stays aligned with the pages built below.
                        eventItems.clear();

                        if (eventListLength != 0) {
                            eventImageUrls = new String[eventListLength];
                            eventPageTitles = new String[eventListLength];

                            for (int i = 0; i < eventListLength; i++) {
                                JSONObject itemObject = eventJSONArray.getJSONObject(i);

                                // Each image URL is the admin upload path joined from three fields
                                // of the event object, separated by slashes.
                                eventImageUrls[i] = UrlBuilder.adminUrl("/dev/upload/"
                                        + itemObject.getString("") + "/" +
                                        itemObject.getString("") + "/" +
                                        itemObject.getString(""));

                                // Counter text: for index i = 1 of 5 events, the text ends with "2
                                // / 5".
                                eventPageTitles[i] = "" + (i + 1) + " / " + eventListLength;

                                // Only the event and coupon indexes are kept; openEventDetail
                                // passes them on.
                                OrderInfo item = new OrderInfo();
                                item.setEvIdx(itemObject.getString("ev_idx"));
                                item.setCuIdx(itemObject.getString("cu_idx"));

                                eventItems.add(item);
                            }

                            // The banner area is shown only when events exist and is hidden for an
                            // empty list.
                            autoViewPagerLayout.setVisibility(View.VISIBLE);

                        } else {
                            autoViewPagerLayout.setVisibility(View.GONE);
                        }

                        if (eventImageUrls != null) {

                            // Updates the counter text whenever the pager settles on a new page.
                            // The index reads eventPageTitles, so that array must be at least as
                            // long as the page count.
                            scrollPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int i) {
                                    titleText.setText(eventPageTitles[i]);
                                }
                            });

                            // Each page is a full-bleed image loaded on demand from eventImageUrls
                            // at that page's index.
                            scrollPager.setAdapter(new PagerAdapter() {

                                @Override
                                public int getCount() {
                                    // One page per image URL.
                                    return eventImageUrls.length;
                                }

                                @Override
                                public Object instantiateItem(ViewGroup view, int position) {
                                    ImageView imageView = new ImageView(view.getContext());

                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    // The loader is initialised with default settings for the
                                    // activity's base context before displaying, because
                                    // displayImage needs an initialised loader.
                                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(MainMenuFragment.this.getActivity().getBaseContext()));
                                    ImageLoader.getInstance().displayImage(eventImageUrls[position], imageView, imageOptions);

                                    view.addView(imageView);

                                    // Returning the view itself lets isViewFromObject compare by
                                    // identity and lets destroyItem remove that same view.
                                    return imageView;
                                }

                                @Override
                                public void destroyItem(ViewGroup view, int position, Object object) {
                                    view.removeView((View) object);
                                }

                                @Override
                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }
                            });

                            scrollPager.setScrollFactor(5.0);
                            // Keeps up to four pages on each side of the current one alive, so
                            // their images are not reloaded when swiping back.
                            scrollPager.setOffscreenPageLimit(4);
                            scrollPager.d(2000);
                        }

                        break;

                    // Type 5 reply from the CCTV icon. Result 0 asks the user to register a device
                    // first, 1 opens the camera app, 2 opens the viewer app with the session's
                    // stored password, and any other value acts like 1.
                    case 5:

                        int type = object.getInt("result");

                        if (type == 0) {
                            Toast.makeText(getActivity(), "장비를 먼저 등록해주세요", Toast.LENGTH_SHORT).show();

                        } else if (type == 1) {
                            if (isCameraAppInstalled()) {
                                try {
                                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                                    Intent cameraIntent = getActivity().getPackageManager().getLaunchIntentForPackage("");

                                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(cameraIntent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // If no app handles the market: URI, the same store page is opened
                                // through an https URL with openUri.
                                try {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(marketIntent);

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUri(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            }
                        } else if (type == 2) {
                            if (isKoreInstalled()) {
                                try {
                                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.korE.mobile.phone");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("service", "1");

                                    intent.putExtra("name", "" + UserSession.getInstance().getMainMemId());
                                    // Unlike launchExternalApp, this sends the session's stored
                                    // password as is, not a hash.
                                    intent.putExtra("password", UserSession.getInstance().getPassword());

                                    intent.putExtra("package", "");
                                    intent.putExtra("content1", "default");
                                    intent.putExtra("content2", "default");

                                    startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                try {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.korE.mobile.phone"));
                                    startActivity(marketIntent);

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUri(getActivity(), "https://play.google.com/store/apps/details?id=com.korE.mobile.phone");
                                }
                            }
                        } else {
                            // Any result other than 0, 1 or 2 takes the same camera-app path as
                            // result 1.
                            if (isCameraAppInstalled()) {
                                try {
                                    JSONObject resultJson = new JSONObject(prefs.getValue("login_l"));

                                    Intent cameraIntent = getActivity().getPackageManager().getLaunchIntentForPackage("");

                                    cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    startActivity(cameraIntent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                try {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mcu.sejong"));
                                    startActivity(marketIntent);

                                } catch (android.content.ActivityNotFoundException anfe) {
                                    openUri(getActivity(), "https://play.google.com/store/apps/details?id=com.mcu.sejong");
                                }
                            }
                        }

                        break;

                    // Type 6 reply to a scanned serial: the type string selects which device-add
                    // screen follows.
                    case 6:

                        String resultType = object.getString("type");

                        // 결과 타입 구분 (해시 값과 문자열을 함께 비교)
                        int typeKind = -1;
                        // Matching a case constant is not enough on its own, since different
                        // strings can share a hash. typeKind stays -1 when nothing matches, and
                        // then no screen is opened.
                        switch (resultType.hashCode()) {
                            case 3095117:
                                if (resultType.equals("dupl")) {
                                    typeKind = 1;
                                }
                                break;
                            case -284840886:
                                if (resultType.equals("unknown")) {
                                    typeKind = 0;
                                }
                                break;
                            case 115952:
                                if (resultType.equals("")) {
                                    typeKind = 2;
                                }
                                break;
                            case 103306:
                                if (resultType.equals("")) {
                                    typeKind = 3;
                                }
                                break;
                        }

                        switch (typeKind) {
                            case 1:
                                // Duplicate device: the duplicate screen is shown with a one-entry
                                // argument bundle.
                                DeviceAddDuplicateFragment duplicateFragment = new DeviceAddDuplicateFragment();
                                FragmentManager manager = getFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putString("", "");
                                duplicateFragment.setArguments(bundle);
                                transaction.replace(R.id.content_frame, duplicateFragment);
                                transaction.commit();

                                break;

                            case 0:
                                DeviceAddUnknownFragment unknownFragment = new DeviceAddUnknownFragment();
                                FragmentManager manager2 = getFragmentManager();
                                FragmentTransaction transaction2 = manager2.beginTransaction();
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("", "");
                                unknownFragment.setArguments(bundle2);
                                transaction2.replace(R.id.content_frame, unknownFragment);
                                transaction2.commit();

                                break;

                            case 2:

                                // Opens the add screen from the device2 package, passing the full
                                // scanned serial.
                                com.synovel.aio.menu.device2.DeviceAddQrFragment serialFragment = new com.synovel.aio.menu.device2.DeviceAddQrFragment();
                                FragmentManager manager3 = getFragmentManager();
                                FragmentTransaction transaction3 = manager3.beginTransaction();
                                Bundle bundle3 = new Bundle();
                                bundle3.putString("de_serial", scannedSerial);
                                serialFragment.setArguments(bundle3);
                                transaction3.replace(R.id.content_frame, serialFragment);
                                transaction3.commit();

                                break;

                            case 3:


                                DeviceAddHikFragment prefixedFragment = new DeviceAddHikFragment();
                                FragmentManager manager4 = getFragmentManager();
                                FragmentTransaction transaction4 = manager4.beginTransaction();
                                Bundle bundle4 = new Bundle();

                                // Keeps only the second piece of the serial for this screen. A
                                // serial that splits into one piece has no index 1, so the line
                                // throws and ends in the outer catch.
                                scannedSerial = scannedSerial.split("")[1];

                                bundle4.putString("de_serial", scannedSerial);
                                prefixedFragment.setArguments(bundle4);
                                transaction4.replace(R.id.content_frame, prefixedFragment);
                                transaction4.commit();

                                break;
                        }

                        break;

                    // Type 7 reply to a reapply: 0 shows a failure toast, and any other result
                    // sends the type-2 status request again with session-based parameters.
                    case 7:

                        int reapplyResult = object.getInt("result");

                        if (reapplyResult == 0) {

                            Toast.makeText(getActivity(), "재신청이 실패했습니다.", Toast.LENGTH_SHORT).show();

                        } else {

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("", UserSession.getInstance().getMainMemIdx());
                            params.put("", UserSession.getInstance().getMainMemId());
                            params.put("", UserSession.getInstance().getMainMemId());
                            new RequestTask(2, params).execute();

                        }

                        break;
                }
            } catch (Exception e) {
                // Every reply error ends here and is only logged, with no message to the user.
                e.printStackTrace();
            }
        }
    }

    /**********************************************************************/
    /* 0. 이벤트 디테일 버튼 누를 경우 */
    /**********************************************************************/
    public void openEventDetail(int position) {

        // position comes from the banner click and indexes eventItems, which the type-4 reply
        // filled in page order.
        Bundle detail = new Bundle();
        detail.putString("cu_idx", eventItems.get(position).getCuIdx());
        detail.putString("ev_idx", eventItems.get(position).getEvIdx());

        EventViewFragment viewFragment = new EventViewFragment();
        viewFragment.setArguments(detail);

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content_frame, viewFragment);

        transaction.commit();
    }

    /**********************************************************************/
    /* 0. 프래그먼트 다시 불러오기 */
    /**********************************************************************/
    public void reloadFragment() {

        FragmentManager fragmentManager = getFragmentManager();

        // Detaching and re-attaching in one transaction destroys and rebuilds the view, so
        // onCreateView runs again and reads the stored layout from scratch.
        fragmentManager.beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void onDetach() {

        super.onDetach();
        callback = null;
    }

    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press shows the toast.
     */
    private long lastBackPressTime = 0;

    // 2초 안에 두 번 누르면 종료
    @Override
    public void handleBack() {
        // Example: a press at t = 10 000 ms stores 10 000 and shows the toast. A second press at
        // 11 500 ms is within 12 000 and exits, while a press at 12 500 ms shows the toast again.
        if (System.currentTimeMillis() > lastBackPressTime + 2000) {

            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(getActivity(), "뒤로가기 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (System.currentTimeMillis() <= lastBackPressTime + 2000) {

            // Exiting sends the task to the back, finishes the activity and then kills this
            // process.
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**********************************************************************/
    /* 1. 메인 메뉴 리스너 처리 */
    /**********************************************************************/
    @Override
    public void onClick(View v) {

        // Dispatches on view id: two layout ids, then the numeric ids assigned in onCreateView,
        // 10000 to 10005 for icons and 11000 to 11005 for more buttons.
        switch (v.getId()) {

            case R.id.menu_config: {

                Log.e("menu_config", "menu_config");

                // 1. dialog 만들기
                final List<String> dialogItems = new ArrayList<String>();

                // Item index 0 switches the menu style, 1 opens the pinned-menu editor, 2 opens
                // the hidden-menu editor, and 3 resets the saved layout.
                dialogItems.add("");
                dialogItems.add("고정 메뉴관리");
                dialogItems.add("숨김 메뉴관리");
                dialogItems.add("");

                // Converted to an array because setItems takes CharSequence items.
                final CharSequence[] dialogSequences = dialogItems.toArray(new String[dialogItems.size()]);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                alertBuilder.setTitle("");

                alertBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                    // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Fragment changeFragment = null;

                        FragmentManager manager;
                        FragmentTransaction transaction;

                        switch (which) {

                            case 0:

                                dialog.dismiss();

                                List<String> menuTypeItems = new ArrayList<String>();

                                menuTypeItems.add("");
                                menuTypeItems.add("");
                                menuTypeItems.add("");

                                final CharSequence[] menuTypeSequences = menuTypeItems.toArray(new String[menuTypeItems.size()]);

                                AlertDialog.Builder menuTypeBuilder = new AlertDialog.Builder(getActivity());
                                menuTypeBuilder.setTitle("");

                                menuTypeBuilder.setItems(menuTypeSequences, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The chosen style is stored as which + 1, so 1 to 3,
                                        // before the matching fragment replaces this one: index 0
                                        // gives MainMenuFragment2, 1 this class and 2
                                        // HomeMenuFragment.
                                        prefs = new PrefsStore(getActivity());
                                        prefs.putString2("menu_type", "" + (which + 1));

                                        Fragment fragment = null;

                                        switch (which) {

                                            case 0:
                                                fragment = new MainMenuFragment2();
                                                break;

                                            case 1:
                                                fragment = new MainMenuFragment();
                                                break;

                                            case 2:
                                                fragment = new HomeMenuFragment();
                                                break;
                                        }

                                        if (fragment != null) {
                                            FragmentManager manager = getFragmentManager();
                                            FragmentTransaction transaction = manager.beginTransaction();
                                            transaction.replace(R.id.content_frame, fragment);
                                            transaction.commit();
                                        }
                                    }
                                });

                                menuTypeBuilder.show();

                                break;

                            case 1:
                                changeFragment = new MenuFixFragment();
                                break;

                            case 2:
                                changeFragment = new MenuHiddenFragment();
                                break;

                            case 3:

                                // A local PrefsStore is used here; it shadows the prefs field only
                                // inside this case.
                                PrefsStore prefs = new PrefsStore(getActivity());

                                // Removing the stored list and reloading makes onCreateView find
                                // no saved layout.
                                prefs.remove2("menu_list");

                                reloadFragment();

                                break;
                        }

                        // Only options 1 and 2 set changeFragment; options 0 and 3 handle
                        // themselves and leave it null.
                        if (changeFragment != null) {

                            manager = getFragmentManager();
                            transaction = manager.beginTransaction();
                            transaction.replace(R.id.content_frame, changeFragment);
                            transaction.commit();
                        }
                    }
                });

                alertBuilder.show();

                break;
            }

            case R.id.add_bt:

                // forSupportFragment sends the scan result back to this fragment's
                // onActivityResult. BarcodeActivity serves as the capture screen, and the
                // orientation stays locked while scanning.
                scanner = IntentIntegrator.forSupportFragment(this);
                scanner.setOrientationLocked(true);
                scanner.setCaptureActivity(BarcodeActivity.class);
                scanner.initiateScan();
                break;

            // CCTV icon: the type-5 reply decides which app opens.
            case 10000 + 0:

                HashMap<String, String> statusParams = new HashMap<String, String>();
                statusParams.put("", UserSession.getInstance().getMainMemIdx());

                new RequestTask(5, statusParams).execute();
                break;

            // Attendance icon: parameters are built from the session's member index and id, and
            // the type-2 reply picks the screen.
            case 10000 + 1:

                HashMap<String, String> employeeParams = new HashMap<String, String>();
                employeeParams.put("", UserSession.getInstance().getMainMemIdx());
                employeeParams.put("", UserSession.getInstance().getMainMemId());
                employeeParams.put("", UserSession.getInstance().getMainMemId());

                new RequestTask(2, employeeParams).execute();
                break;

            // These navigation icons show the action bar that onCreateView hides and clear the
            // navigation menu before replacing the content frame. The event icon turns the drawer
            // indicator off; the other three turn it on.
            case 10000 + 2:


                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);

                FragmentManager careManager = getFragmentManager();
                FragmentTransaction careTransaction = careManager.beginTransaction();
                com.synovel.aio.menu.smartcare.SmartcareListFragment clFragment = new com.synovel.aio.menu.smartcare.SmartcareListFragment();

                careTransaction.replace(R.id.content_frame, clFragment).commit();

                break;

            case 10000 + 3:

                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);

                FragmentManager asManager = getFragmentManager();
                FragmentTransaction asTransaction = asManager.beginTransaction();
                com.synovel.aio.menu.aftersales.AsInsertFragment rmFragment = new com.synovel.aio.menu.aftersales.AsInsertFragment();

                asTransaction.replace(R.id.content_frame, rmFragment).commit();
                break;

            // The cloud screen also clears the title and makes the activity's action button
            // visible.
            case 10000 + 4:
                ((MainHomeActivity) getActivity()).getTitleView().setText("");
                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
                ((MainHomeActivity) getActivity()).getActionButton().setVisibility(View.VISIBLE);

                FragmentManager cloudManager = getFragmentManager();
                FragmentTransaction cloudTransaction = cloudManager.beginTransaction();
                com.synovel.aio.menu.cloud.CloudListFragment cloudFragment = new com.synovel.aio.menu.cloud.CloudListFragment();

                cloudTransaction.replace(R.id.content_frame, cloudFragment).commit();
                break;

            case 10000 + 5:
                ((MainHomeActivity) getActivity()).getTitleView().setText("이벤트/쿠폰함 메뉴");
                ((MainHomeActivity) getActivity()).getSubTitleView().setText("");

                ((MainHomeActivity) getActivity()).getSupportActionBar().show();
                ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
                ((MainHomeActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);

                FragmentManager eventManager = getFragmentManager();
                FragmentTransaction eventTransaction = eventManager.beginTransaction();
                com.synovel.aio.menu.coupon.EventFragment evFragment = new com.synovel.aio.menu.coupon.EventFragment();

                eventTransaction.replace(R.id.content_frame, evFragment).commit();

                break;

            // First slot's more button: the dialog is built and shown only when the icon tag
            // matches, and its three options go to handleMenuClick.
            case 11000 + 0: {

                // The more button's parent is the slot frame, and child 0 is its icon because
                // refreshMenuLayout adds the icon first. The icon's id and tag are what the
                // options act on.
                ImageView targetMoreIcon0 = ((ImageView) (((ViewGroup) rootView.findViewById(v.getId()).getParent()).getChildAt(0)));

                // 1. dialog 만들기
                final AlertDialog.Builder alertDialogBuilder0 = new AlertDialog.Builder(getActivity());

                final List<String> dialogItems0 = new ArrayList<String>();

                dialogItems0.add("");
                dialogItems0.add("이메뉴 상단에 고정");
                dialogItems0.add("");

                final CharSequence[] dialogSequences0 = dialogItems0.toArray(new String[dialogItems0.size()]);

                String arg0 = targetMoreIcon0.getTag().toString();

                // 태그 구분 (해시 값과 문자열을 함께 비교)
                switch (arg0.hashCode()) {

                    case 3048162:

                        if (arg0.equals("")) {

                            alertDialogBuilder0.setTitle("");

                            alertDialogBuilder0.setItems(dialogSequences0, new DialogInterface.OnClickListener() {

                                // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handleMenuClick(which, targetMoreIcon0.getId(), targetMoreIcon0.getTag().toString());
                                }
                            });

                            alertDialogBuilder0.show();
                        }

                        break;
                }

                break;
            }

            // The other more buttons share one four-item dialog handled by handleMenuOption;
            // menuKind only decides whether it is shown and with which title.
            case 11000 + 1:
            case 11000 + 2:
            case 11000 + 3:
            case 11000 + 4:
            case 11000 + 5: {

                // 1. 메뉴 변경을 위한 클릭 팝업
                ImageView targetMoreIcon = ((ImageView) (((ViewGroup) rootView.findViewById(v.getId()).getParent()).getChildAt(0)));

                // 1. dialog 만들기
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                final List<String> dialogItems = new ArrayList<String>();

                dialogItems.add("");
                dialogItems.add("이메뉴 상단에 고정");
                dialogItems.add("");
                dialogItems.add("");

                final CharSequence[] dialogSequences = dialogItems.toArray(new String[dialogItems.size()]);

                String arg1 = targetMoreIcon.getTag().toString();

                // 태그별 메뉴 구분 (해시 값과 문자열을 함께 비교)
                int menuKind = -1;
                switch (arg1.hashCode()) {
                    case 3655441:
                        if (arg1.equals("work")) {
                            menuKind = 0;
                        }
                        break;
                    case 3048162:
                        if (arg1.equals("")) {
                            menuKind = 1;
                        }
                        break;
                    case -911834275:
                        if (arg1.equals("s_care")) {
                            menuKind = 2;
                        }
                        break;
                    case 3122:
                        if (arg1.equals("")) {
                            menuKind = 3;
                        }
                        break;
                    case 3177:
                        if (arg1.equals("")) {
                            menuKind = 4;
                        }
                        break;
                    case 3249:
                        if (arg1.equals("")) {
                            menuKind = 5;
                        }
                        break;
                }

                switch (menuKind) {
                    case 0:

                        alertDialogBuilder.setTitle("");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item index and is passed as selection,
                                // together with the icon id used to find the matching record.
                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());
                            }
                        });

                        break;

                    case 2:

                        alertDialogBuilder.setTitle("");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());
                            }
                        });

                        break;

                    case 1:

                        alertDialogBuilder.setTitle("");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());

                            }
                        });

                        break;

                    case 3:


                        alertDialogBuilder.setTitle("");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());
                            }
                        });

                        break;

                    case 4:

                        alertDialogBuilder.setTitle("");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());
                            }
                        });

                        break;

                    case 5:

                        alertDialogBuilder.setTitle("이벤트/쿠폰함");

                        alertDialogBuilder.setItems(dialogSequences, new DialogInterface.OnClickListener() {

                            // 1. 다이얼로그에서 아이템 클릭했을 때 처리, 콜백함수에서 선택된 아이템 파라미터 들어옴
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleMenuOption(which, targetMoreIcon.getId(), targetMoreIcon.getTag().toString());
                            }
                        });

                        break;

                    default:
                        // A tag that matched no case leaves menuKind at -1 and returns here, so no
                        // dialog is shown.
                        return;
                }

                alertDialogBuilder.show();

                break;
            }

            default:

                break;
        }
    }
}
