/*
 * Reuses rows through a ViewHolder kept in the view's tag. Each bind sets the name, date range,
 * code, days left, button listener, and whether the button or the done label is visible. The days
 * left come from parsing the end date and today's date with the same yyyy-MM-dd format. The button
 * passes the row position to the EventFragment's showCouponEditDialog.
 */
package com.synovel.aio.customerlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.coupon.EventFragment;
import com.synovel.aio.model.OrderInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds one row per OrderInfo, showing the coupon name, its date range, the coupon code and the
 * days left until its end date.
 */
public class CustomerAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private EventFragment screen = null;
    /**
     * getView overwrites this on every call, so it points at the row currently being bound.
     */
    private ViewHolder holder = null;
    private List<OrderInfo> items = null;

    private boolean selectEnabled = false;
    private int selectedPosition = -1;

    private class ViewHolder {
        TextView backEmptyView;
        ScalableLayout backLayout;
        TextView nameView;
        TextView contentView;
        TextView dateView;
        TextView countDateView;
        Button actionButton;
        TextView doneLabel;
        TextView codeView;
    }

    public CustomerAdapter(EventFragment screen, List<OrderInfo> items) {
        inflater = LayoutInflater.from(screen.getActivity());
        this.screen = screen;
        this.items = items;
    }

    public OrderInfo getItemAt(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(R.layout.adapter_cu_list, parent, false);

            holder = new ViewHolder();
            holder.backEmptyView = (TextView) convertView.findViewById(R.id.back_empty);
            holder.backLayout = (ScalableLayout) convertView.findViewById(R.id.back);
            holder.nameView = (TextView) convertView.findViewById(R.id.cu_nm);
            holder.contentView = (TextView) convertView.findViewById(R.id.cu_con);
            holder.dateView = (TextView) convertView.findViewById(R.id.cu_dt);
            holder.countDateView = (TextView) convertView.findViewById(R.id.cu_cnt_dt);
            holder.actionButton = (Button) convertView.findViewById(R.id.c_bt);
            holder.doneLabel = (TextView) convertView.findViewById(R.id.c_bt2);
            holder.codeView = (TextView) convertView.findViewById(R.id.cu_code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.nameView.setText(getItemAt(position).getCuNm());
            // Here the start and end dates are joined by " ~ " with spaces.
            holder.dateView.setText(getItemAt(position).getCuStDt() + " ~ " + getItemAt(position).getCuEdDt());
            holder.codeView.setText(getItemAt(position).getCuCode());
            // Both format and parse use the device's default time zone, so the two dates are
            // compared in the same zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today and parsing it back drops the time of day. Both dates are then
            // midnight, and the difference is a whole number of days.
            String nowDt = sdf.format(new Date());

            // The end date (cu_ed_dt) must be in yyyy-MM-dd form. A ParseException skips the listener
            // and visibility steps below.
            String chgFie =getItemAt(position).getCuEdDt();
            // 24*60*60*1000 is 86,400,000 ms per day. For example, 259,200,000 ms gives 3. A past
            // end date gives a negative count.
            long chgFe2 =(sdf.parse(chgFie).getTime()-sdf.parse(nowDt).getTime()) /(24*60*60*1000);
            // An end date equal to today shows "0일".
            holder.countDateView.setText(""+chgFe2+"일");

            // The listener is built on each bind so the dialog gets this row's position, not the
            // position of the row the recycled view last showed.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screen.showCouponEditDialog(position);
                }
            });

            // Only "Y" marks the coupon as used, which shows the done label and hides the button.
            // Any other value, including an empty one, shows the button instead.
            if (getItemAt(position).getUseYn().equals("Y")) {
                holder.doneLabel.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
            } else {
                holder.doneLabel.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
            }

            convertView.setTag(holder);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
