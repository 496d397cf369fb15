/*
 * Shows each UserExtraInfo in the given list as one product row with its service name and price,
 * and sends taps back to the SmartCarePdJoinFragment host. getView reuses recycled rows through a
 * holder kept in the row tag, prices go through formatPrice, and each bind sets a select-button
 * listener that calls host.e and a name listener that calls host.d, both with the row position.
 */
package com.synovel.aio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserExtraInfo;
import com.synovel.aio.menu.smartcare.SmartCarePdJoinFragment;

import info.hoang8f.widget.FButton;

import java.text.DecimalFormat;
import java.util.List;

public class ProductActionAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserExtraInfo> items = null;
	private SmartCarePdJoinFragment host = null;
	private ProductActionAdapter.ProductActionHolder holder = null;
	private boolean enabled = false;
	private int selectedPosition = -1;
	private int pressedPosition = -1;



	/**
	 * The list is stored by reference, and the inflater comes from the host's activity at
	 * construction time.
	 */
	public ProductActionAdapter(SmartCarePdJoinFragment host, List<UserExtraInfo> items) {
		this.inflater = LayoutInflater.from(host.getActivity());
		this.host = host;
		this.items = items;
	}


	private class ProductActionHolder {
		TextView name;
		TextView price;
		FButton selectButton;		
	}


	public UserExtraInfo getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Groups digits in threes with the default locale's symbols; for example, 1234567 becomes
	 * "1,234,567" where the separator is a comma.
	 */
	public String formatPrice(int price) {
		DecimalFormat format = new DecimalFormat("###,###,###,###,###");
		return format.format(price);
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
		View view = convertView;
		// A null convertView means a new row: inflate it, look up its children once, and cache
		// them in a holder on the row tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_smartcare_pd_list, parent, false);
			this.holder = new ProductActionAdapter.ProductActionHolder();
			holder.name = (TextView) view.findViewById(R.id.svr_nm);
			holder.price = (TextView) view.findViewById(R.id.svr_price);
			holder.selectButton = (FButton) view.findViewById(R.id.svr_sel);
			view.setTag(holder);
		} else {
			this.holder = (ProductActionAdapter.ProductActionHolder) view.getTag();
		}

		try {
			holder.name.setText(getItemAt(position).getServiceName());
			try {
				// "29900" shows as "29,900원". Any text that Integer.parseInt rejects, including
				// values beyond int range, is shown unchanged and without the suffix.
				holder.price.setText(formatPrice(Integer.parseInt(getItemAt(position).getServicePrice())) + "원");
			} catch (Exception e) {
				holder.price.setText(getItemAt(position).getServicePrice());
			}
			
			holder.selectButton.setTag(Integer.valueOf(position));
			holder.selectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					host.e(position);
				}
			});
			holder.name.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					host.d(position);					
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
