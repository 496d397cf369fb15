/*
 * Binds AccountDetail records to adapter_cloud_list rows for a CloudListFragment, with the
 * position as the row id. Each item shows one of three layouts, chosen by member index and then
 * sjc_idx, and recycled views reuse the holder kept in the row's tag. Both buttons report through
 * openItem with the row position: action 0 from the join layout and action 2 from the full layout.
 * Binding failures are printed, and the row is returned as bound so far.
 */
package com.synovel.aio.adapter.cloud;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.cloud.CloudListFragment;
import com.synovel.aio.model.AccountDetail;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

public class CloudListAdapter extends BaseAdapter {
    /**
     * Reassigned on each bind, so it refers only to the row currently being filled.
     */
    private CloudViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<AccountDetail> items = null;
    private CloudListFragment menu = null;
    private boolean selectable = false;
    private int selectedPosition = -1;

    private class CloudViewHolder {
        TextView addrEtcText;
        TextView addrLabel;
        TextView addrText;
        ScalableLayout backLayout;
        ScalableLayout emptyLayout;
        TextView dateLabel;
        TextView dateText;
        ImageView button;
        ImageView button2;
        ScalableLayout joinLayout;
        TextView macAddr2Text;
        TextView macAddrText;
        TextView sjcNameLabel;
        TextView sjcNameText;
    }

    /**
     * Held by reference, so the adapter reads the caller's list as it changes.
     */
    public CloudListAdapter(CloudListFragment menu, List<AccountDetail> items) {
        this.inflater = LayoutInflater.from(menu.getContext());
        this.menu = menu;
        this.items = items;
    }

    public AccountDetail getItemAt(int index) {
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
        // New rows are inflated unattached and their fourteen views are looked up once; the holder
        // in the tag serves every later reuse.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_cloud_list, parent, false);
            this.holder = new CloudViewHolder();
            this.holder.backLayout = (ScalableLayout) convertView.findViewById(R.id.back);
            this.holder.joinLayout = (ScalableLayout) convertView.findViewById(R.id.back_join);
            this.holder.emptyLayout = (ScalableLayout) convertView.findViewById(R.id.back_empty);
            this.holder.macAddrText = (TextView) convertView.findViewById(R.id.mac_addr);
            this.holder.sjcNameLabel = (TextView) convertView.findViewById(R.id.sjc_nm_tv);
            this.holder.sjcNameText = (TextView) convertView.findViewById(R.id.sjc_nm);
            this.holder.addrLabel = (TextView) convertView.findViewById(R.id.c_cus_addr_tv);
            this.holder.addrText = (TextView) convertView.findViewById(R.id.c_cus_addr);
            this.holder.addrEtcText = (TextView) convertView.findViewById(R.id.c_cus_addr_etc);
            this.holder.dateLabel = (TextView) convertView.findViewById(R.id.c_dt_tv);
            this.holder.dateText = (TextView) convertView.findViewById(R.id.c_dt);
            this.holder.button = (ImageView) convertView.findViewById(R.id.c_bt);
            this.holder.button2 = (ImageView) convertView.findViewById(R.id.c_bt2);
            this.holder.macAddr2Text = (TextView) convertView.findViewById(R.id.mac_addr2);
            convertView.setTag(this.holder);
        } else {
            this.holder = (CloudViewHolder) convertView.getTag();
        }
        try {
            // A member index of "0" shows only the empty layout. There is no early return here, but
            // nothing else is bound in this branch.
            if (getItemAt(position).getMemberIdx().equals("0")) {
                this.holder.backLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.GONE);
                this.holder.emptyLayout.setVisibility(View.VISIBLE);
            } else if (getItemAt(position).getSjcIdx().equals("0")) {
                // Reached only when the member index is not "0", so an item with both fields set
                // to "0" still gets the empty layout.
                this.holder.backLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.VISIBLE);
                this.holder.emptyLayout.setVisibility(View.GONE);
                // The join layout's model text goes to mac_addr2, not mac_addr.
                this.holder.macAddr2Text.setText(getItemAt(position).getHikModel());
                this.holder.button2.setImageResource(R.drawable.cl_btn_2);
                this.holder.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action 0 with the bind-time position; the fragment reads it as an index
                        // into this adapter's list.
                        CloudListAdapter.this.menu.openItem(0, position);
                    }
                });
            } else {
                this.holder.emptyLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.GONE);
                this.holder.backLayout.setVisibility(View.VISIBLE);
                // The full layout shows hik_model in mac_addr.
                this.holder.macAddrText.setText(getItemAt(position).getHikModel());
                this.holder.sjcNameText.setText(getItemAt(position).getSjcName());
                this.holder.addrText.setText(getItemAt(position).getCustomerAddress());
                this.holder.addrEtcText.setText(getItemAt(position).getCustomerAddressDetail());
                // The range here is always start date ~ end date, with no expired variant.
                this.holder.dateText.setText(getItemAt(position).getStartDate() + " ~ " + getItemAt(position).getEndDate());
                // The full-row button gets the cl_btn_4 image on each bind, so a recycled row does
                // not keep another image.
                this.holder.button.setImageResource(R.drawable.cl_btn_4);
                this.holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action 2 with the position, so the fragment tells the two buttons apart
                        // by the first argument alone.
                        CloudListAdapter.this.menu.openItem(2, position);
                    }
                });
            }
        } catch (Exception e) {
            // A failure mid-bind leaves the rest of the row with the recycled item's text,
            // visibility and listeners.
            e.printStackTrace();
        }
        return convertView;
    }
}
