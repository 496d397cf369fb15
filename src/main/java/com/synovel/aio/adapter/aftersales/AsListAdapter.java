/*
 * Binds ShopInfo records to adapter_as_list rows for an AsListFragment, one row per list item,
 * with the position as its id. getView either inflates a row and caches its views in a holder kept
 * in the view's tag, or takes that holder back from a recycled row. It then shows the full layout
 * and copies five text fields from the item. A failure while binding is printed, and the row is
 * returned as bound so far.
 */
package com.synovel.aio.adapter.aftersales;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.aftersales.AsListFragment;
import com.synovel.aio.model.ShopInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

/**
 * Lists ShopInfo items in the after-sales list layout. The holder's field names follow the layout
 * ids.
 */
public class AsListAdapter extends BaseAdapter {
    /**
     * Reassigned on each getView call, so it only refers to the row being bound.
     */
    private AsListViewHolder holder = null;
    private LayoutInflater inflater = null;
    /**
     * Held by reference, so the adapter always reflects the caller's current list.
     */
    private List<ShopInfo> items = null;
    private AsListFragment menu = null;
    private boolean selectable = false;
    private int selectedPosition = -1;

    private class AsListViewHolder {
        ScalableLayout backEmptyLayout;
        ScalableLayout backLayout;
        TextView endDateText;
        TextView poolText;
        TextView productNameText;
        TextView regDateText;
        TextView statusText;
    }

    public AsListAdapter(AsListFragment menu, List<ShopInfo> items) {
        this.inflater = LayoutInflater.from(menu.getActivity());
        this.menu = menu;
        this.items = items;
    }

    public ShopInfo getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false leaves attachment to the list view; the tag keeps the
        // holder so reused rows skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_as_list, parent, false);
            this.holder = new AsListViewHolder();
            this.holder.backLayout = (ScalableLayout) convertView.findViewById(R.id.back);
            this.holder.backEmptyLayout = (ScalableLayout) convertView.findViewById(R.id.back_empty);
            this.holder.regDateText = (TextView) convertView.findViewById(R.id.regdt);
            this.holder.productNameText = (TextView) convertView.findViewById(R.id.pd_nm);
            this.holder.poolText = (TextView) convertView.findViewById(R.id.bigPool);
            this.holder.statusText = (TextView) convertView.findViewById(R.id.status);
            this.holder.endDateText = (TextView) convertView.findViewById(R.id.end_dt);
            convertView.setTag(this.holder);
        } else {
            this.holder = (AsListViewHolder) convertView.getTag();
        }
        try {
            // Both visibilities are set on every bind, so each row shows the full layout whatever
            // the inflated layout declares for the two layouts.
            this.holder.backEmptyLayout.setVisibility(View.GONE);
            this.holder.backLayout.setVisibility(View.VISIBLE);
            // In order, these views show hw_regdt, the product names, poor_small_goods_str,
            // hw_status and last_dt.
            this.holder.regDateText.setText(getItemAt(position).getHwRegdt());
            this.holder.productNameText.setText(getItemAt(position).getPdNm());
            this.holder.poolText.setText(getItemAt(position).getPoorSmallGoodsStr());
            this.holder.statusText.setText(getItemAt(position).getHwStatus());
            this.holder.endDateText.setText(getItemAt(position).getLastDt());
        } catch (Exception e) {
            // A null item value or a failing getter stops the remaining setText calls, so those
            // views keep the recycled row's text.
            e.printStackTrace();
        }
        return convertView;
    }
}
