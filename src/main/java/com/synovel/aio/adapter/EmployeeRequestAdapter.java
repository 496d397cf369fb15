/*
 * Lists an employee's own RequestItem entries as text rows showing the wanted start date, the
 * work-day text and a Korean status label, on alternating gray backgrounds. getView inflates
 * adapter_empl_req for new rows and keeps the three TextViews in a holder stored as the tag. The
 * status label is chosen from use_yn first and want_status second.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.RequestItem;

import java.util.List;

public class EmployeeRequestAdapter extends BaseAdapter {
    private boolean checked = false;

    private EmployeeRequestViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<RequestItem> items = null;

    private Context context = null;

    private int selectedPosition = -1;

    public EmployeeRequestAdapter(Context context, List<RequestItem> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = item;
    }

    public RequestItem getItemAt(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_empl_req, parent, false);
            holder = new EmployeeRequestViewHolder();
            holder.wantDateView = (TextView) convertView.findViewById(R.id.want_st_dt);
            holder.statusView = (TextView) convertView.findViewById(R.id.want_status);
            holder.dayView = (TextView) convertView.findViewById(R.id.wk_tm_day);
            convertView.setTag(holder);
        } else {
            holder = (EmployeeRequestViewHolder) convertView.getTag();
        }

        // Row 0 gets grayBack, row 1 gets grayBack2 and row 2 gets grayBack again. The color is
        // set on each call because a recycled view may carry the other one.
        if(position % 2 ==0){
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack));
            // gray
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2));
        }

        try {
            holder.wantDateView.setText(getItemAt(position).getWantStDt());
            // The work-day text is shown exactly as getWorkDayText returns it.
            holder.dayView.setText(getItemAt(position).getWorkDayText());

            // A use_yn of "N" shows "신청 취소" (request cancelled) whatever want_status is. Otherwise
            // N, Y, R and C give "승인 대기중" (awaiting approval), "승인" (approved), "보류" (on hold) and
            // "승인 취소" (approval cancelled). Any other value leaves the recycled label.
            if(getItemAt(position).getUseYn().equals("N")){
                holder.statusView.setText("신청 취소");
            } else {
                if(getItemAt(position).getWantStatus().equals("N")){
                    holder.statusView.setText("승인 대기중");
                } else if(getItemAt(position).getWantStatus().equals("Y")){
                    holder.statusView.setText("승인");
                } else if(getItemAt(position).getWantStatus().equals("R")){
                    holder.statusView.setText("보류");
                } else if(getItemAt(position).getWantStatus().equals("C")){
                    holder.statusView.setText("승인 취소");
                }
            }
        } catch (Exception e) {
            // A null field throws out of the block, and the views not yet set keep their previous
            // text.
            e.printStackTrace();
        }
        return convertView;
    }

    private class EmployeeRequestViewHolder {
        TextView wantDateView;
        TextView statusView;
        TextView dayView;
    }
}
