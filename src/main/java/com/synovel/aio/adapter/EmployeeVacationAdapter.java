/*
 * Lists an employee's VacationItem entries as text rows with the vacation name, start and end
 * dates and a Korean status label, on backgrounds that alternate by position. New rows are
 * inflated from adapter_empl_vac, and their four TextViews are cached in a holder kept as the tag
 * for reuse by recycled rows. Dates are shown as stored, with no "20" prefix. The label depends on
 * use_yn and then v_want_status.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.VacationItem;

import java.util.List;

public class EmployeeVacationAdapter extends BaseAdapter {
    private boolean checked = false;

    private EmployeeVacationViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<VacationItem> items = null;

    private Context context = null;

    private int selectedPosition = -1;

    /**
     * The list is held by reference, so getCount and getView read the same list, and later changes
     * show once the view refreshes through notifyDataSetChanged.
     */
    public EmployeeVacationAdapter(Context context, List<VacationItem> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = item;
    }

    public VacationItem getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_empl_vac, parent, false);
            holder = new EmployeeVacationViewHolder();
            holder.vacNameView = (TextView) convertView.findViewById(R.id.vac_nm);
            holder.startDateView = (TextView) convertView.findViewById(R.id.v_want_st_dt);
            holder.endDateView = (TextView) convertView.findViewById(R.id.v_want_ed_dt);
            holder.statusView = (TextView) convertView.findViewById(R.id.v_want_status);
            convertView.setTag(holder);
        } else {
            holder = (EmployeeVacationViewHolder) convertView.getTag();
        }

        // Even positions use grayBack and odd ones use grayBack2. The color is reset on each call
        // because views are recycled across parities.
        if(position % 2 ==0){
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack));
            // gray
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2));
        }

        try {
            holder.vacNameView.setText(getItemAt(position).getVacNm());
            holder.startDateView.setText(getItemAt(position).getVWantStDt());
            holder.endDateView.setText(getItemAt(position).getVWantEdDt());

            // A use_yn of "N" overrides the status and shows request cancelled. Otherwise N, Y, R
            // and C map to awaiting approval, approved, on hold and approval cancelled. Any other
            // v_want_status leaves the old label on a recycled row.
            if(getItemAt(position).getUseYn().equals("N")){
                holder.statusView.setText("신청 취소");
            } else {
                if(getItemAt(position).getVWantStatus().equals("N")){
                    holder.statusView.setText("승인 대기중");
                } else if(getItemAt(position).getVWantStatus().equals("Y")){
                    holder.statusView.setText("승인");
                } else if(getItemAt(position).getVWantStatus().equals("R")){
                    holder.statusView.setText("보류");
                } else if(getItemAt(position).getVWantStatus().equals("C")){
                    holder.statusView.setText("승인 취소");
                }
            }
        } catch (Exception e) {
            // A null field ends the block here, and the views not yet set keep the recycled row's
            // text.
            e.printStackTrace();
        }
        return convertView;
    }

    private class EmployeeVacationViewHolder {
        TextView vacNameView;
        TextView startDateView;
        TextView endDateView;
        TextView statusView;
    }
}
