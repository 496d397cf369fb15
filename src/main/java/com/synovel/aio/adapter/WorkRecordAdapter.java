/*
 * Builds one row per WorkItem in a work record list, showing a date with a weekday label, a
 * work-time line and a working-time total. Dates are parsed as "yyyy-MM-dd", and today's row is
 * drawn bold. When getWkTp is set, the work-time line shows start and end times from six-digit
 * hour-minute-second strings and marks lateness. A late row also becomes clickable and calls
 * WorkCheckFragment.requestNoView with the row position. When getWkTp is empty, the line shows
 * either nothing or the vacation name and, for vacation type "1", its date range. Because rows are
 * recycled through a ViewHolder tag, every bind first resets the click listener and text color.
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
import com.synovel.aio.menu.work.WorkCheckFragment;
import com.synovel.aio.model.WorkItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class WorkRecordAdapter extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<WorkItem> items = null;
    private WorkCheckFragment menu = null;
	private int position = -1;
	private WorkItem selectedItem =null;
	
	public WorkRecordAdapter(WorkCheckFragment menu, List<WorkItem> list, WorkItem selectedItem) {
        inflater = LayoutInflater.from(menu.getActivity());
        this.menu = menu;
        items = list;
        this.selectedItem = selectedItem;
    }
	
	public WorkItem getItemAt(int index) {
        return items.get(index);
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
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.adapter_empl_work, parent, false); 

        	holder = new ViewHolder();

            holder.date = (TextView) convertView.findViewById(R.id.date_dt);
            holder.workTime = (TextView) convertView.findViewById(R.id.wk_chk);
            holder.vacation = (TextView) convertView.findViewById(R.id.va_chk);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        // the row's id holds its position for the click handler
        convertView.setId(position);
        // Cleared before binding so a recycled row that was clickable as a late day does not keep
        // that listener for a day that is not late.
        convertView.setOnClickListener(null);
        // Reset to black on every bind, because only the late branch changes the color.
        holder.workTime.setTextColor(Color.parseColor("#000000"));
        
        try{

			// Example: "2024-03-15" splits on '-' into year, month and day, and the month and day
			// give "03.15".
			String date = getItemAt(position).getDate().split("\\-")[1] + "." + getItemAt(position).getDate().split("\\-")[2];
			String day = getItemAt(position).getDateWeek();

			// Codes "1" to "7" map to the weekday labels, and any other value leaves the date
			// without a label.
			switch (day) {
				case "1":
					date=date + "(일)";
					break;
				case "2":
					date=date + "(월)";
					break;
				case "3":
					date=date + "(화)";
					break;
				case "4":
					date=date + "(수)";
					break;
				case "5":
					date=date + "(목)";
					break;
				case "6":
					date=date + "(금)";
					break;
				case "7":
					date=date + "(토)";
					break;
			}

        	holder.date.setText(date);
        	
        	// A new formatter is made on each bind. The row is bold only when its date string
        	// exactly equals today's date in this format.
        	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			
			if(getItemAt(position).getDate().equals(df.format(new java.util.Date()))){
			  	 holder.date.setTypeface(null, Typeface.BOLD);
			}else{
			  	 holder.date.setTypeface(null, Typeface.NORMAL);

			}


			String work_time ="";
			String workTime="";
			// A non-empty work type takes the attendance branch; otherwise the row shows vacation
			// text or nothing.
			if(!getItemAt(position).getWkTp().equals("")){

				//출퇴근 시간
				workTime="";
				if(!getItemAt(position).getStTm().equals("")){
					// Example: start "083000" and end "180500" give "08:30:00 - 18:05:00". With an
					// empty end time, the in-progress label is appended instead.
					workTime=getItemAt(position).getStTm().substring(0,2)+ ":" + getItemAt(position).getStTm().substring(2,4)+ ":" + getItemAt(position).getStTm().substring(4,6);
					if(!getItemAt(position).getEdTm().equals("")) {
						workTime = workTime + " - " + getItemAt(position).getEdTm().substring(0, 2)+ ":" + getItemAt(position).getEdTm().substring(2, 4)+ ":" + getItemAt(position).getEdTm().substring(4, 6);
					}else{
						workTime = workTime + " - 근무중";
					}
					// Late days get the highlight color and a click listener. The listener passes
					// the clicked view's id, which holds the row position, to requestNoView.
					if(getItemAt(position).getWkDelay().equals("Y")) {

						workTime = work_time + workTime + " (지각) ";
						holder.workTime.setTextColor(Color.parseColor("#029aff"));

						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								menu.requestNoView(view.getId());
							}
						});

					}else{
						holder.workTime.setTextColor(Color.parseColor("#000000"));
						workTime = work_time + workTime;
					}
				}

				// With no start time, no end time and no vacation request index, the absence label
				// is appended to the line.
				if(getItemAt(position).getStTm().equals("") && getItemAt(position).getEdTm().equals("") && getItemAt(position).getVWantIdx().equals("")) {

					workTime = work_time + workTime + "미출근 (결근) ";
				}else {

					workTime = work_time + workTime + "";
				}
				holder.workTime.setText(workTime);

			}else{
				// Without a work type, a row with no vacation request index shows empty text.
				if(getItemAt(position).getVWantIdx().equals("")) {
					 holder.workTime.setText("");
				}else {
					workTime = "미출근 (" + getItemAt(position).getVacNm() + ")";

					// Only vacation type "1" adds dates. A same-day vacation shows one date,
					// otherwise "start ~ end", with each six-digit value expanded to 20yy-MM-dd,
					// e.g. "240301" to "2024-03-01".
					if(getItemAt(position).getVacTp().equals("1")) {
						if(getItemAt(position).getVWantStDt().equals(getItemAt(position).getVWantEdDt())) {
							workTime=workTime+""+"20" + getItemAt(position).getVWantStDt().substring(0,2)+"-"+getItemAt(position).getVWantStDt().substring(2,4)+"-"+getItemAt(position).getVWantStDt().substring(4,6);
						}else {
							String sdate = "20" + getItemAt(position).getVWantStDt().substring(0,2)+"-"+getItemAt(position).getVWantStDt().substring(2,4)+"-"+getItemAt(position).getVWantStDt().substring(4,6);
							String edate = "20" + getItemAt(position).getVWantEdDt().substring(0,2)+"-"+getItemAt(position).getVWantEdDt().substring(2,4)+"-"+getItemAt(position).getVWantEdDt().substring(4,6);
							workTime=workTime+""+sdate +" ~ " + edate;
						}
					}
					holder.workTime.setText(workTime);
				}
			}
			
			// The third text shows getWkMin2 after its label, or it is cleared when the value is
			// empty so a recycled row does not keep an old total.
			if(!getItemAt(position).getWkMin2().equals("")){
				holder.vacation.setText("근무시간 " + getItemAt(position).getWkMin2());
			}else{
				holder.vacation.setText("");
			}
     		
     		
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	

	/**
	 * Caches the date, work-time and total views for reuse across recycled rows.
	 */
	private class ViewHolder {
  	    TextView date;
  	    TextView workTime;
  	    TextView vacation;
  	}
}
