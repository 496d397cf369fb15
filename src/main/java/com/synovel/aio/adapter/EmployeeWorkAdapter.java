/*
 * Binds a list of WorkItem records to attendance rows, each showing a short date with a weekday
 * suffix, a work or leave line and a work-time label. getView reuses a recycled row or inflates a
 * new one, keeps the row's three text views in a holder stored as the view tag, and then rebuilds
 * every text from the item at that position. All binding sits in one try block, so a malformed
 * field only logs a stack trace and leaves the row partly bound.
 */
package com.synovel.aio.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.work.employee.WorkListFragment;
import com.synovel.aio.model.WorkItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class EmployeeWorkAdapter extends BaseAdapter {
    private boolean           enabled          = false;
    /**
     * Holds the row bound most recently; getView reassigns it on every call before using it, so it
     * carries nothing from one row to the next.
     */
    private EmployeeWorkHolder holder           = null;
    private LayoutInflater    inflater         = null;
    private List<WorkItem>     items            = null;
    private WorkListFragment fragment     = null;
    private int               selectedPosition = -1;
    private WorkItem selectedItem = null;

    public EmployeeWorkAdapter(WorkListFragment f, List<WorkItem> items, WorkItem item) {
        // The inflater is taken from the fragment's context, so the fragment must be attached when
        // the adapter is built.
        this.inflater = LayoutInflater.from(f.getContext());
        this.fragment = f;
        this.items = items;
        this.selectedItem = item;
    }


    /**
     * Plain index lookup into the list, which is held by reference and not copied; an index
     * outside the list throws IndexOutOfBoundsException.
     */
    public WorkItem getEmployeeAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEmployeeAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so an id follows the index and not the item.
        return position;
    }

    @Override
    public View getView(int position, View current, ViewGroup parent)
    {
        View v = current;

        // A null view means there is no row to recycle, so a new one is inflated and its holder
        // becomes its tag; recycled rows read the holder back from that tag.
        if(v == null){
            v = inflater.inflate(R.layout.adapter_empl_work, parent, false);

            holder = new EmployeeWorkHolder();

            holder.dateView      = (TextView)v.findViewById(R.id.date_dt);
            holder.workView      = (TextView)v.findViewById(R.id.wk_chk);
            holder.vacationView      = (TextView)v.findViewById(R.id.va_chk);

            v.setId(position);
            v.setTag(holder);
        } else{
            holder = (EmployeeWorkHolder)v.getTag();
        }

        try{
            // Expects a yyyy-MM-dd date: the second and third dash-separated parts are joined with
            // a dot, giving MM.dd; a date with fewer parts throws and is caught below.
            String dtfull = getEmployeeAt(position).getDate().split("\\-")[1] + "."
                    + getEmployeeAt(position).getDate().split("\\-")[2];

            String week = getEmployeeAt(position).getDateWeek();

            // 요일 코드가 없으면 날짜만 표시
            String converted = dtfull;

            // Week codes 1 to 7 add the weekday from Sunday through Saturday, and any other code
            // keeps the bare date.
            switch (week) {
                case "1" :
                    converted = dtfull + "(일)";
                    break;
                case "2" :
                    converted = dtfull + "(월)";
                    break;
                case "3" :
                    converted = dtfull + "(화)";
                    break;
                case "4" :
                    converted = dtfull + "(수)";
                    break;
                case "5" :
                    converted = dtfull + "(목)";
                    break;
                case "6" :
                    converted = dtfull + "(금)";
                    break;
                case "7" :
                    converted = dtfull + "(토)";
                    break;
            }

            holder.dateView.setText(converted);

            // 날짜 굵게
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            // Today is formatted with the device's default time zone, and only an exact string
            // match makes the date bold; other rows are set back to normal so that a recycled view
            // loses the bold.
            if(getEmployeeAt(position).getDate().equals(format.format(new java.util.Date()))) {
                holder.dateView.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.dateView.setTypeface(null, Typeface.NORMAL);
            }

            // Reset to black first, because a recycled row may still carry the late colour from an
            // earlier item.
            holder.workView.setTextColor(Color.parseColor("#000000"));

            // A non-empty work type means the line is built from clock times; otherwise the row
            // shows leave information or stays blank.
            if(!getEmployeeAt(position).getWkTp().equals("")) {
                String worktime = "";

                if(!getEmployeeAt(position).getStTm().equals("")) {
                    // Start and end times are expected as six digits, HHmmss, so 093015 becomes
                    // 09:30:15; a shorter string throws and the rest of the binding is skipped.
                    String st = getEmployeeAt(position).getStTm().substring(0, 2)
                            + ":" +  getEmployeeAt(position).getStTm().substring(2, 4)
                            + ":" +  getEmployeeAt(position).getStTm().substring(4, 6);

                    // With no end time, the range ends in the at-work marker instead of a clock
                    // time.
                    if(!getEmployeeAt(position).getEdTm().equals("")) {
                        worktime = st + " - "
                                + getEmployeeAt(position).getEdTm().substring(0, 2)
                                + ":" +  getEmployeeAt(position).getEdTm().substring(2, 4)
                                + ":" +  getEmployeeAt(position).getEdTm().substring(4, 6);
                    }
                    else
                        worktime = st + " - 근무중";

                    // 지각
                    if(getEmployeeAt(position).getWkDelay().equals("Y")) {
                        worktime   += " (지각) ";
                        holder.workView.setTextColor(Color.parseColor("#029aff"));

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    else
                        holder.workView.setTextColor(Color.parseColor("#000000"));

                }

                // 미출근
                if(getEmployeeAt(position).getStTm().equals("")
                        && getEmployeeAt(position).getEdTm().equals("")
                        && getEmployeeAt(position).getVWantIdx().equals(""))
                    worktime   += "미출근 (결근) ";
                else
                    worktime   += "";

                // An empty start time gives a blank line, unless the end time and the leave index
                // are also empty, in which case only the absent text shows.
                holder.workView.setText(worktime);
            }
            else {
                // Without a work type, an empty leave index blanks the line; otherwise the line
                // names the leave type.
                if(getEmployeeAt(position).getVWantIdx().equals("")) {
                    holder.workView.setText("");
                }
                else {
                    String work_nm = "미출근 (" +  getEmployeeAt(position).getVacNm() + ")";

                    // Only leave type 1 appends dates. These are six-digit yyMMdd values with 20
                    // put in front, placed directly after the closing bracket; equal start and end
                    // dates give one date, and different ones give start ~ end.
                    if(getEmployeeAt(position).getVacTp().equals("1")){
                        if(getEmployeeAt(position).getVWantStDt().equals(getEmployeeAt(position).getVWantEdDt())) {
                            work_nm += "20" + getEmployeeAt(position).getVWantStDt().substring(0, 2)
                                    + "-" + getEmployeeAt(position).getVWantStDt().substring(2, 4)
                                    + "-" + getEmployeeAt(position).getVWantStDt().substring(4, 6);
                        }
                        else {
                            String start = "20" + getEmployeeAt(position).getVWantStDt().substring(0, 2)
                                    + "-" + getEmployeeAt(position).getVWantStDt().substring(2, 4)
                                    + "-" + getEmployeeAt(position).getVWantStDt().substring(4, 6);
                            String end = "20" + getEmployeeAt(position).getVWantEdDt().substring(0, 2)
                                    + "-" + getEmployeeAt(position).getVWantEdDt().substring(2, 4)
                                    + "-" + getEmployeeAt(position).getVWantEdDt().substring(4, 6);

                            work_nm += start + " ~ " + end;
                        }
                    }

                    holder.workView.setText(work_nm);
                }

            }

            // An empty value clears the label, so a recycled row does not keep the previous item's
            // text.
            if(!getEmployeeAt(position).getWkMin2().equals(""))
                holder.vacationView.setText("근무시간 " +
                    getEmployeeAt(position).getWkMin2());
            else
                holder.vacationView.setText("");

        } catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }

    private class EmployeeWorkHolder {
        TextView dateView;
        TextView workView;
        TextView vacationView;
    }

}
