/*
 * Binds AccountDetail records to adapter_cloud_agent_list rows for a CloudAgentFragment, with the
 * position as each row's id. Each row holds three layouts, and each branch of getView sets just
 * one of them visible. Recycled views reuse the holder kept in the row's tag. The join layout's
 * button calls onItemAction with action 0 and the position, and the full layout's button calls
 * showCloudDialog with 0 and the item's cloud_idx. Failures while binding are printed, and the row
 * is returned.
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
import com.synovel.aio.menu.cloud.CloudAgentFragment;
import com.synovel.aio.model.AccountDetail;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

/**
 * Account rows drawn in one of three layouts: an empty placeholder, a join prompt, or the full
 * details. The member index is checked first, then the sjc_idx.
 */
public class CloudAgentListAdapter extends BaseAdapter {
    /**
     * Reassigned on each getView call, so it refers only to the row being bound.
     */
    private CloudAgentViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<AccountDetail> items = null;
    private CloudAgentFragment menu = null;
    private boolean selectable = false;
    private int selectedPosition = -1;

    private class CloudAgentViewHolder {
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
     * The list is held by reference; getCount and getView read it live.
     */
    public CloudAgentListAdapter(CloudAgentFragment menu, List<AccountDetail> items) {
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
        // When no recycled row is given, a new one is inflated without attaching it, and all
        // fourteen views are looked up once and kept in the tagged holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_cloud_agent_list, parent, false);
            this.holder = new CloudAgentViewHolder();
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
            this.holder = (CloudAgentViewHolder) convertView.getTag();
        }
        try {
            // A member index of "0" shows only the empty layout and returns at once. The hidden views
            // keep whatever text and listeners the recycled row had.
            if (getItemAt(position).getMemberIdx().equals("0")) {
                this.holder.backLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.GONE);
                this.holder.emptyLayout.setVisibility(View.VISIBLE);
                return convertView;
            } else if (getItemAt(position).getSjcIdx().equals("0")) {
                // This branch is only reached when the member index is not "0", so an item with
                // both fields set to "0" gets the empty layout.
                this.holder.backLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.VISIBLE);
                this.holder.emptyLayout.setVisibility(View.GONE);
                // The join layout shows hik_model in mac_addr2, the second model field, not in
                // mac_addr.
                this.holder.macAddr2Text.setText(getItemAt(position).getHikModel());
                // The image and listener are set on every bind, so a recycled row does not keep
                // another item's button state.
                this.holder.button2.setImageResource(R.drawable.cl_btn_2);
                this.holder.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time, so the fragment receives an index
                        // into this adapter's list, with action code 0.
                        CloudAgentListAdapter.this.menu.onItemAction(0, position);
                    }
                });
            } else {
                this.holder.emptyLayout.setVisibility(View.GONE);
                this.holder.joinLayout.setVisibility(View.GONE);
                this.holder.backLayout.setVisibility(View.VISIBLE);
                // mac_addr also shows hik_model, here in the full layout.
                this.holder.macAddrText.setText(getItemAt(position).getHikModel());
                this.holder.sjcNameText.setText(getItemAt(position).getSjcName());
                this.holder.addrText.setText(getItemAt(position).getCustomerAddress());
                this.holder.addrEtcText.setText(getItemAt(position).getCustomerAddressDetail());
                // A status of "1" ends the range with the end date. Any other value ends it
                // with the ended date followed by "(만료)".
                if (getItemAt(position).getStatus().equals("1")) {
                    this.holder.dateText.setText(getItemAt(position).getStartDate() + " ~ " + getItemAt(position).getEndDate());
                } else {
                    this.holder.dateText.setText(getItemAt(position).getStartDate() + " ~ " + getItemAt(position).getEndedDate() + "(만료)");
                }
                // Unlike the join row, this passes the item's cloud_idx rather than its position.
                this.holder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getItemAt runs when the button is pressed, not at bind time, so it reads
                        // whichever item sits at that position then. If the list has shrunk below
                        // that index, it throws outside the try.
                        CloudAgentListAdapter.this.menu.showCloudDialog(0, CloudAgentListAdapter.this.getItemAt(position).getCloudIdx());
                    }
                });
            }
        } catch (Exception e) {
            // A failure mid-bind leaves the remaining views with the recycled row's text,
            // visibility and listeners.
            e.printStackTrace();
        }
        return convertView;
    }
}
