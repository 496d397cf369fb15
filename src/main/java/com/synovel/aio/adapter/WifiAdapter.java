/*
 * Lists WifiItem entries, each with a name line and a second line combining SSID, BSSID and IP
 * address. getView reuses recycled rows through a ViewHolder tag and rebinds both text views on
 * each call. The list given to the constructor is read directly for the count and the items.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.WifiItem;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<WifiItem> items = null;
    private Context context = null;
	private int position = -1;
	
	public WifiAdapter(Context context, List<WifiItem> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = list;
    }
	
	public WifiItem getItemAt(int index) {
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
        	convertView = inflater.inflate(R.layout.adapter_wifi, parent, false);

        	holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.wf_nm);
            holder.ssid = (TextView) convertView.findViewById(R.id.wf_ssid);
            
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }
        
        
        // Any failure while binding is printed, and the row is returned with whatever it already
        // shows.
        try{
        	holder.name.setText(getItemAt(position).getName());
			holder.ssid.setText(getItemAt(position).getSsid()+"("+getItemAt(position).getBssid()+")" + " / " +getItemAt(position).getIpAddress());
     			
        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}
	
	private class ViewHolder {
  	    TextView name;
  	    TextView ssid;
  	}
}
