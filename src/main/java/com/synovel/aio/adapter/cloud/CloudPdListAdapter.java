/*
 * Lists AccountDetail rows for a CloudJoinFragment2 as single-choice rows with check boxes.
 * selectedPosition holds the one chosen row, or -1 for none, and each bind checks only that row's
 * box. A box click updates selectedPosition, reports a new choice through selectService and calls
 * notifyDataSetChanged, so the visible rows rebind and any earlier box is unchecked. Row 0 is
 * bound differently: it shows its price text as is and has no box. Binding failures are printed,
 * and the row is returned.
 */
package com.synovel.aio.adapter.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.cloud.CloudJoinFragment2;
import com.synovel.aio.model.AccountDetail;

import java.text.DecimalFormat;
import java.util.List;

public class CloudPdListAdapter extends BaseAdapter {
    /**
     * Reassigned on each bind; createCheckListener compares against it, so it must still hold the
     * row just bound when that method runs.
     */
    private CloudPdViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<AccountDetail> items = null;
    private CloudJoinFragment2 menu = null;
    private boolean selectable = false;
    /**
     * -1 means nothing is chosen; only the check box listener changes it.
     */
    private int selectedPosition = -1;

    private class CloudPdViewHolder {
        CheckBox checkBox;
        TextView dayText;
        TextView fpsText;
        TextView payText;
        TextView typeText;
    }

    public CloudPdListAdapter(CloudJoinFragment2 menu, List<AccountDetail> items) {
        this.inflater = LayoutInflater.from(menu.getContext());
        this.menu = menu;
        this.items = items;
    }

    public AccountDetail getItemAt(int index) {
        return this.items.get(index);
    }

    /**
     * Groups digits in threes: 1234567 becomes "1,234,567", and 500 stays "500".
     */
    public String formatPrice(int price) {
        return new DecimalFormat("###,###,###,###,###").format(price);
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
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_cloud_pd_list, parent, false);
            this.holder = new CloudPdViewHolder();
            this.holder.dayText = (TextView) convertView.findViewById(R.id.sjc_day);
            this.holder.typeText = (TextView) convertView.findViewById(R.id.sjc_type);
            this.holder.fpsText = (TextView) convertView.findViewById(R.id.sjc_fps);
            this.holder.payText = (TextView) convertView.findViewById(R.id.sjc_pay);
            this.holder.checkBox = (CheckBox) convertView.findViewById(R.id.sjc_sel);
            convertView.setTag(this.holder);
        } else {
            this.holder = (CloudPdViewHolder) convertView.getTag();
        }
        try {
            String str;
            this.holder.dayText.setText(getItemAt(position).getSaveDay());
            TextView textView = this.holder.typeText;
            // A record type of "1" shows the motion label. Any other value shows continuous
            // recording.
            if (getItemAt(position).getRecordType().equals("1")) {
                str = "움직임";
            } else {
                str = "연속저장";
            }
            textView.setText(str);
            // Each "fps" in sec_frame is replaced by a fixed label, so "30fps" becomes "30"
            // followed by that label.
            this.holder.fpsText.setText(getItemAt(position).getSecFrame().replaceAll("fps", "프레임"));
            // Row 0 shows its price text unformatted and has no check box. Every other row needs
            // an integer string in priceText, or parseInt throws and the row stays partly bound.
            if (position == 0) {
                this.holder.payText.setText(getItemAt(position).getPriceText());
                this.holder.checkBox.setVisibility(View.GONE);
            } else {
                // For price text "30000", this shows "30,000" followed by the currency suffix.
                this.holder.payText.setText(formatPrice(Integer.parseInt(getItemAt(position).getPriceText())) + "원");
                this.holder.checkBox.setVisibility(View.VISIBLE);
            }
            // sjcIdx must parse as an int. If it does not, the checked state and listener are never
            // set for this row.
            this.holder.checkBox.setId(Integer.parseInt(getItemAt(position).getSjcIdx()));
            this.holder.checkBox.setTag(Integer.valueOf(position));
            // The checked state is set on every bind, because a recycled box would otherwise show
            // the previous row's state.
            if (position == this.selectedPosition) {
                this.holder.checkBox.setChecked(true);
            } else {
                this.holder.checkBox.setChecked(false);
            }
            // The listener is rebuilt on each bind with the current position, replacing the one
            // left by a recycled row.
            this.holder.checkBox.setOnClickListener(createCheckListener(this.holder.checkBox, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * getView always passes this.holder.checkBox right after binding it, so rows get the first
     * listener. The second listener only asks for a rebind.
     */
    private View.OnClickListener createCheckListener(final CheckBox checkBox, final int position) {
        if (checkBox == this.holder.checkBox) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isChecked reads the state after the click has toggled it. Tapping an
                    // unchecked box selects it and tells the fragment; tapping the checked box
                    // clears the choice without calling the fragment.
                    if (checkBox.isChecked()) {
                        CloudPdListAdapter.this.menu.selectService(position);
                        CloudPdListAdapter.this.selectedPosition = position;
                    } else {
                        CloudPdListAdapter.this.selectedPosition = -1;
                    }
                    // Rebinding the visible rows is what unchecks the others. If row 2 was chosen
                    // and row 3 is tapped, selectedPosition becomes 3, and row 2 rebinds
                    // unchecked.
                    CloudPdListAdapter.this.notifyDataSetChanged();
                }
            };
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudPdListAdapter.this.notifyDataSetChanged();
            }
        };
    }
}
