/*
 * Binds a list of UserProfile entries to list rows that show each entry's registration date and
 * FAQ title, and it blanks the number field. getView inflates a row only when the list view
 * supplies no recycled view. It caches the row's text views in a ViewHolder stored as the view's
 * tag and reuses that cache on later binds. getCount and getItemAt read the list passed to the
 * constructor directly, so each call sees that list's current size and contents.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserProfile;

import java.util.List;

public class FaqAdapter2 extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<UserProfile> items = null;
    private Context context = null;
	private int position = -1;
	
	public FaqAdapter2(Context context, List<UserProfile> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = list;
    }
	
	public UserProfile getItemAt(int index) {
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
        	convertView = inflater.inflate(R.layout.adapter_faq, parent, false); 

        	holder = new ViewHolder();

            // These lookups run once per inflated row; recycled rows get the same views back from
            // the tag instead.
            holder.number = (TextView) convertView.findViewById(R.id.jidp);
            holder.regDate = (TextView) convertView.findViewById(R.id.reg_dt);
            holder.title = (TextView) convertView.findViewById(R.id.br_title);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        
        // Any exception while binding, such as a null entry, is printed, and the row is still
        // returned.
        try{
        		// Cleared on every bind so a recycled row does not keep number text from an
        		// earlier position.
        		holder.number.setText("");
     			holder.regDate.setText(getItemAt(position).getRegDt());
        		holder.title.setText(getItemAt(position).getFaqTitle());
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	private class ViewHolder {
  	    TextView number;
  	    TextView regDate;
  	    TextView title;
  	    
  	}
}
