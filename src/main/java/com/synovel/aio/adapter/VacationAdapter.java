/*
 * Shows VacationItem entries as rows with the vacation name, type and year flag text. Rows are
 * inflated only when the list view supplies no recycled view. The looked-up text views are kept in
 * a ViewHolder set as the row's tag and fetched back on reuse. Count and items come straight from
 * the list passed to the constructor, which is not copied.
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

public class VacationAdapter extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<VacationItem> items = null;
    private Context context = null;
	private int position = -1;
	
	public VacationAdapter(Context context, List<VacationItem> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = list;
    }
	
	public VacationItem getItemAt(int index) {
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
        	// attachToRoot is false, so the row takes layout params from the parent while the list
        	// view itself adds the row.
        	convertView = inflater.inflate(R.layout.adapter_vac, parent, false); 

        	holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.vac_nm);
            holder.type = (TextView) convertView.findViewById(R.id.vac_tp);
            holder.yearYn = (TextView) convertView.findViewById(R.id.vac_year_yn);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        
        // All three fields are set on every call so a recycled row does not keep values from its
        // former position. An exception is printed, and the row is still returned.
        try{
        		holder.name.setText(getItemAt(position).getVacNm());
     			holder.type.setText(getItemAt(position).getVacTp());
        		holder.yearYn.setText(getItemAt(position).getVacYearYn());
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	private class ViewHolder {
  	    TextView name;
  	    TextView type;
  	    TextView yearYn;
  	}
}
