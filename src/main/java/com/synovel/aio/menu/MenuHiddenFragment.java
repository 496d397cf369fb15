/*
 * Lists the menu entries whose stored use flag is "N" (hidden) and lets the user restore one.
 * onCreateView reads the "menu_list" records from PrefsStore and copies the tag and icon id of
 * each hidden record into menuItems, which HiddenAdapter renders. The adapter calls back
 * onHiddenAction with an icon id, which sets that record's use flag to "Y", saves the list and
 * rebuilds menuItems from the saved copy. The cancel button and the host's back press both replace
 * content_frame with MainMenuFragment2. onAttach casts the context to MainHomeActivity, so the
 * host must be one.
 */
package com.synovel.aio.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;
import com.synovel.aio.adapter.HiddenAdapter;
import com.synovel.aio.common.PrefsStore;
import com.synovel.aio.model.ApiResult;
import com.synovel.aio.model.ItemRecord;

import java.util.ArrayList;

public class MenuHiddenFragment extends Fragment implements View.OnClickListener, MainHomeActivity.HomeCallback, HiddenAdapter.HiddenClickListener {
    private ListView listView;
    private HiddenAdapter adapter;
    private MenuHiddenListener listener;
    private final int typeInit = 0;
    private final int typeMore = 1;
    private int offset = 0;
    private int limit = 10;
    private int totalCount = 0;
    private boolean loading = false;

    /**
     * Rows shown on screen. The adapter is built over this list object, which is only cleared and
     * refilled in place before notifyDataSetChanged.
     */
    private ArrayList<ApiResult> menuItems;

    private Button cancelButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_hidden, container, false);

        this.listView = (ListView)view.findViewById(R.id.newsListview);
        this.menuItems = new ArrayList();
        this.adapter=new HiddenAdapter(getActivity(), this.menuItems,this);

        this.listView.setOnScrollListener(this.scrollListener);
        this.listView.setWillNotCacheDrawing(true);
        this.listView.setDrawingCacheEnabled(false);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAdapter(this.adapter);

        this.cancelButton = (Button)view.findViewById(R.id.bt_cancle);
        this.cancelButton.setOnClickListener(this);

        this.loading = false;
        this.offset = 0;

        PrefsStore ps=new PrefsStore(getActivity());
        // Elements come back as Object and are cast to ItemRecord. An empty stored list shows no
        // rows.
        ArrayList<Object> al=ps.getList("menu_list",ItemRecord.class);

        // 숨김("N") 처리된 메뉴만 표시
        for(int i=0;i<al.size();i++){
            ItemRecord ir= (ItemRecord)al.get(i);

            // Only the exact string "N" counts as hidden. A null use flag makes equals throw.
            if(ir.getUseYn().equals("N")){
                ApiResult na = new ApiResult();
                na.setIconTag(ir.getIconTag());
                // onHiddenAction matches its argument against getIconId, so the value passed back
                // must be this icon id.
                na.setIconId(ir.getIconId());
                this.menuItems.add(na);
            }
        }

        this.adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a MainHomeActivity for this cast. Registering makes the activity's back
        // press call handleBack.
        super.onAttach(context);
        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {

        }
    };

    @Override
    public void onHiddenAction(final int pos){
        PrefsStore ps=new PrefsStore(getActivity());
        // The stored records are reloaded because menuItems holds only tag and id and cannot be
        // saved back.
        ArrayList<Object> menulist=ps.getList("menu_list",ItemRecord.class);

        ArrayList<ItemRecord> temp=new ArrayList<ItemRecord>();
        for(int i=0;i<menulist.size();i++){
            ItemRecord ir=(ItemRecord)menulist.get(i);
            // Every record with a matching icon id is restored. If nothing matches, the list is
            // saved unchanged.
            if (ir.getIconId()==pos){
                ir.setUseYn("Y");
            }
            temp.add(ir);
        }
        // Saved before the rows are rebuilt, so the list shown matches what was persisted.
        ps.putList("menu_list",temp);

        // Refiltered on "N", so the restored entry disappears from this screen.
        menuItems.clear();
        for(int i=0;i<temp.size();i++){
            ItemRecord ir=(ItemRecord)temp.get(i);

            if(ir.getUseYn().equals("N")){
                ApiResult na = new ApiResult();
                na.setIconTag(ir.getIconTag());
                na.setIconId(ir.getIconId());
                this.menuItems.add(na);
            }
        }

        this.adapter.notifyDataSetChanged();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void handleBack() {
        // Back returns to the main menu by replacing content_frame, the same as the cancel button.
        MainMenuFragment2 fragment = new MainMenuFragment2();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cancle:
                MainMenuFragment2 fragment = new MainMenuFragment2();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
                return;
        }

    }

    public interface MenuHiddenListener {

    }
}
