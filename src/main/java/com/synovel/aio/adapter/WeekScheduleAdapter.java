/*
 * Renders WorkItem days of a week schedule as a formatted date with a weekday label, start and end
 * times, and a status icon. Each item's date string holds two comma-separated parts: six digits
 * read two at a time as year, month and day, then a weekday digit from 0 to 6. getView splits that
 * string to color the date text and build "20yy-MM-dd" plus the weekday label. It then picks the
 * icon from getBe, getWkDelay, getToWorkYn and getVacNm. Row views are created once and reused
 * through a ViewHolder tag.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.WorkItem;

import java.util.List;

public class WeekScheduleAdapter extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<WorkItem> items = null;
	private Context context = null;
	private int position = -1;
	
	public WeekScheduleAdapter(Context context, List<WorkItem> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = list;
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
        	convertView = inflater.inflate(R.layout.adapter_week, parent, false); 

        	holder = new ViewHolder();

            holder.date = (TextView) convertView.findViewById(R.id.dt);
            holder.startTime = (TextView) convertView.findViewById(R.id.st_tm);
            holder.endTime = (TextView) convertView.findViewById(R.id.ed_tm);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        
        
        
        // Weekday digits "6" and "0" each get their own fixed color; every other day uses the
        // grayText color resource.
        if(getItemAt(position).getDate().split(",")[1].equals("6")) {
			holder.date.setTextColor(Color.parseColor("#00aeef"));
		}else if(getItemAt(position).getDate().split(",")[1].equals("0")) {
			holder.date.setTextColor(Color.parseColor("#029aff"));
		}else {
			holder.date.setTextColor(ContextCompat.getColor(context, R.color.grayText));
		}
        
        try{
        	// Example: "240315,5" yields "24-03-15", then the label for 5 is appended and the
        	// later "20" prefix gives "2024-03-15" followed by that label.
        	String date = getItemAt(position).getDate().split(",")[0].substring(0, 2)+ "-" + getItemAt(position).getDate().split(",")[0].substring(2, 4)+ "-" + getItemAt(position).getDate().split(",")[0].substring(4, 6);
        	String week = getItemAt(position).getDate().split(",")[1];
        	// A weekday value other than "0" to "6" matches no case and leaves the date without a
        	// label.
        	switch (week) {
				case "0":
					date=date + "(일)";
					break;
				case "1":
					date=date + "(월)";
					break;
				case "2":
					date=date + "(화)";
					break;
				case "3":
					date=date + "(수)";
					break;
				case "4":
					date=date + "(목)";
					break;
				case "5":
					date=date + "(금)";
					break;
				case "6":
					date=date + "(토)";
					break;
			}
        	holder.date.setText("20" + date);
        	holder.startTime.setText(getItemAt(position).getStTm());
			holder.endTime.setText(getItemAt(position).getEdTm());

			// getBe codes "0" to "3" each map straight to a fixed icon; any other value falls
			// through to the holiday and vacation checks below.
			if(getItemAt(position).getBe().equals("0")) {
				//병가
				holder.status.setImageResource(R.drawable.pf_sick);
			}else if(getItemAt(position).getBe().equals("1") ) {
				//지각
				holder.status.setImageResource(R.drawable.pf_delay);
			}else if(getItemAt(position).getBe().equals("2")) {
				//외출
				holder.status.setImageResource(R.drawable.pf_out);
			}else if(getItemAt(position).getBe().equals("3")) {
				//기타
				holder.status.setImageResource(R.drawable.pf_etc);
			}else {
				//휴가 -휴일
				if(getItemAt(position).getWkDelay() == null){
					// With no delay flag, an empty getToWorkYn shows the holiday icon, an empty
					// vacation name clears the icon, and anything else shows the vacation icon.
					if(getItemAt(position).getToWorkYn().equals("")) {
						holder.status.setImageResource(R.drawable.pf_hoil);
					}else if(getItemAt(position).getVacNm().equals("")){
						// Resource 0 removes the image, so a recycled row does not keep the icon
						// from an earlier position.
						holder.status.setImageResource(0);
					}else {
						holder.status.setImageResource(R.drawable.pf_vac);
					}
				}else {

					// A delay flag of "Y" takes precedence and shows the delay icon; any other
					// value repeats the same holiday, none or vacation choice as the null case.
					if(getItemAt(position).getWkDelay().equals("Y")){
						holder.status.setImageResource(R.drawable.pf_delay);
					}else{
						if (getItemAt(position).getToWorkYn().equals("")) {
							holder.status.setImageResource(R.drawable.pf_hoil);
						} else if (getItemAt(position).getVacNm().equals("")) {
							holder.status.setImageResource(0);
						} else {
							holder.status.setImageResource(R.drawable.pf_vac);
						}
					}
				}	
			
		
			}
        
        	
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	

	/**
	 * Caches the date, time and status views so they are looked up only when a row is inflated.
	 */
	private class ViewHolder {
  	    TextView date;
		TextView startTime;
  	    TextView endTime;
		ImageView status;
  	}
}
