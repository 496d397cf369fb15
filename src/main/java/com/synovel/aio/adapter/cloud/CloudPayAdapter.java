/*
 * Fills a list of plan rows from AccountDetail items. Each row shows save days, a record type
 * label, a frame rate, a price and a check box. getView reuses rows through a ViewHolder kept in
 * the view's tag, and it rebinds every field on each call, including the checked state. Checking a
 * box reports the position to the CloudJoinFragment through selectPlan and stores it in
 * selectedPosition. notifyDataSetChanged then rebinds the list so only that row shows checked,
 * which makes the choice single.
 */
package com.synovel.aio.adapter.cloud;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.cloud.CloudJoinFragment;
import com.synovel.aio.model.AccountDetail;

import java.text.DecimalFormat;
import java.util.List;

public class CloudPayAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private CloudJoinFragment screen = null;
    /**
     * Points at the holder of the row being bound. getView overwrites it on every call, and
     * createClickListener compares against it.
     */
    private ViewHolder holder = null;
    private List<AccountDetail> items = null;

    private boolean selectEnabled = false;
    /**
     * List position of the checked row, or -1 when no row is checked. getView compares each
     * position against it.
     */
    private int selectedPosition = -1;

    private class ViewHolder {
        TextView dayView;
        TextView typeView;
        TextView fpsView;
        TextView payView;
        CheckBox selectBox;
    }

    public CloudPayAdapter(CloudJoinFragment screen, List<AccountDetail> items) {
        inflater = LayoutInflater.from(screen.getActivity());
        this.screen = screen;
        this.items = items;
    }

    /**
     * At its only call site the box passed is holder.selectBox, so the first listener is the one
     * returned.
     */
    private View.OnClickListener createClickListener(final CheckBox checkBox, final int position) {
        if (checkBox == holder.selectBox) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking row 2 while row 0 is checked sets selectedPosition to 2, and the
                    // rebind then unchecks row 0. Unchecking the checked row leaves no row
                    // selected and does not call selectPlan.
                    if (checkBox.isChecked()) {
                        screen.selectPlan(position);
                        selectedPosition = position;
                    }else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                }
            };
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                }
            };
        }
    }

    public AccountDetail getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Groups digits in threes, e.g. 1234567 becomes "1,234,567".
     */
    public String formatPrice(int price) {
        DecimalFormat df = new DecimalFormat("###,###,###,###,###");
        return df.format(price);
    }

    @Override
    public int getCount() {
        return items.size();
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
            convertView = inflater.inflate(R.layout.adapter_cloud_pd_list, parent, false);

            holder = new ViewHolder();
            holder.dayView = (TextView) convertView.findViewById(R.id.sjc_day);
            holder.typeView = (TextView) convertView.findViewById(R.id.sjc_type);
            holder.fpsView = (TextView) convertView.findViewById(R.id.sjc_fps);
            holder.payView = (TextView) convertView.findViewById(R.id.sjc_pay);
            holder.selectBox = (CheckBox) convertView.findViewById(R.id.sjc_sel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An exception at any step, such as a non-numeric price or SjcIdx, ends binding for this
        // row at that step. The row is still returned.
        try {
            holder.dayView.setText(getItemAt(position).getSaveDay());
            // Any record type other than "1", including an empty one, gets the second label.
            holder.typeView.setText(getItemAt(position).getRecordType().equals("1")?"움직임":"연속저장");
            // Every "fps" in the sec frame is replaced, e.g. "15fps" becomes "15프레임".
            holder.fpsView.setText(getItemAt(position).getSecFrame().replaceAll("fps","프레임"));

            // Row 0's price text is shown as stored. Other rows need a plain integer string, e.g.
            // "9900" becomes "9,900원".
            if (position == 0) {
                holder.payView.setText(getItemAt(position).getPriceText());
            } else {
                holder.payView.setText(formatPrice(Integer.parseInt(getItemAt(position).getPriceText())) + "원");
            }

            // SjcIdx must parse as an int because it becomes the box's view id. The tag keeps the
            // list position.
            holder.selectBox.setId(Integer.parseInt(getItemAt(position).getSjcIdx()));
            holder.selectBox.setTag(position);

            // Both branches set the state because a recycled box still carries the check of the
            // row it showed before.
            if (position == selectedPosition) {
                holder.selectBox.setChecked(true);
            } else {
                holder.selectBox.setChecked(false);
            }

            // A new listener is made on each bind so it captures this row's position, not the
            // position of the row the recycled view last showed.
            holder.selectBox.setOnClickListener(createClickListener(holder.selectBox, position));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
