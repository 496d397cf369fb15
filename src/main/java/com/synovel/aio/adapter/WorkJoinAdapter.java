/*
 * Shows PersonName entries as product rows with index and price. Each row has an image button that
 * opens an item dialog, and the first four rows also have a select button that opens the product
 * detail. Both buttons call back into WorkJoinFragment2, passing only the row position captured by
 * anonymous listeners. Rows are recycled through a ViewHolder tag, and the listeners are
 * reassigned on each bind.
 */
package com.synovel.aio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.workjoin.WorkJoinFragment2;
import com.synovel.aio.model.PersonName;

import info.hoang8f.widget.FButton;

import java.util.List;

public class WorkJoinAdapter extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<PersonName> items = null;
    private WorkJoinFragment2 menu = null;
	private int position = -1;
	
	/**
	 * The inflater comes from menu.getContext(). The list is stored by reference, not copied.
	 */
	public WorkJoinAdapter(WorkJoinFragment2 menu, List<PersonName> list) {
        inflater = LayoutInflater.from(menu.getContext());
        this.menu = menu;
        items = list;
    }
	
	public PersonName getItemAt(int index) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.adapter_work_join_list, parent, false); 

        	holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.pd_nm);
            holder.pay = (TextView) convertView.findViewById(R.id.pd_pay);
            holder.button = (ImageView) convertView.findViewById(R.id.pd_bt);
            holder.selectButton = (FButton) convertView.findViewById(R.id.pd_sel);
            holder.selectLabel = (TextView) convertView.findViewById(R.id.pd_sel2);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        
        try{
        	holder.name.setText(getItemAt(position).getPdIdx());
     		holder.pay.setText(getItemAt(position).getPrice());
     		
     		// Positions 0 to 3 get the active select button. From position 4 on, the button is
     		// GONE, taking no space, and the label is shown instead. Each branch sets both
     		// visibilities because a recycled row may come from the other branch.
     		if(position>3){
     			holder.selectButton.setVisibility(View.GONE);
	     		holder.selectLabel.setVisibility(View.VISIBLE);
     		}else{
     			holder.selectButton.setVisibility(View.VISIBLE);
     	 		holder.selectLabel.setVisibility(View.GONE);
     	 		
     	 		// A new listener on each bind replaces the one from the row's previous position,
     	 		// so a click always reports the position currently shown.
     	 		holder.selectButton.setOnClickListener(new View.OnClickListener() {
     				@Override
     				public void onClick(View view) {
     					menu.openProductDetail(position);
     				}
     			});
     		}
     		
     		// Set for every row regardless of the position threshold, again replacing any listener
     		// left from a recycled row.
     		holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					menu.showItemDialog(position);
				}
			});
     		
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	private class ViewHolder {
  	    TextView name;
  	    TextView pay;
  	    TextView selectLabel;
  	    FButton selectButton;
  	    ImageView button;
  	}
}
