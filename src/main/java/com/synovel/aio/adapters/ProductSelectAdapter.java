/*
 * Lists UserExtraInfo products for the SmartCareJoinFragment3 host, one row each, with name,
 * formatted price and a select button. getView recycles rows through a holder kept in the tag. The
 * first row hides the select button. Each bind sets new listeners, so the select button calls
 * host.showSelectDialog and the name calls host.showDetailDialog with the current position.
 */
package com.synovel.aio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserExtraInfo;
import com.synovel.aio.menu.smartcare.SmartCareJoinFragment3;

import info.hoang8f.widget.FButton;

import java.text.DecimalFormat;
import java.util.List;

public class ProductSelectAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserExtraInfo> items = null;
	private SmartCareJoinFragment3 host = null;
	private ProductSelectAdapter.ProductSelectHolder holder = null;
	private boolean enabled = false;
	private int selectedPosition = -1;
	private int pressedPosition = -1;



	public ProductSelectAdapter(SmartCareJoinFragment3 host, List<UserExtraInfo> items) {
		this.inflater = LayoutInflater.from(host.getActivity());
		this.host = host;
		this.items = items;
	}


	private class ProductSelectHolder {
		TextView name;
		TextView price;
		FButton selectButton;		
	}


	public UserExtraInfo getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Inserts a grouping separator every three digits using the default locale; for example,
	 * 1200000 becomes "1,200,000" with comma grouping.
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
		// A fresh row is inflated and its views are cached in a holder on the tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_smartcare_pd_list, parent, false);
			this.holder = new ProductSelectAdapter.ProductSelectHolder();
			holder.name = (TextView) view.findViewById(R.id.svr_nm);
			holder.price = (TextView) view.findViewById(R.id.svr_price);
			holder.selectButton = (FButton) view.findViewById(R.id.svr_sel);
			view.setTag(holder);
		} else {
			this.holder = (ProductSelectAdapter.ProductSelectHolder) view.getTag();
		}

		try {
			holder.name.setText(getItemAt(position).getServiceName());
			// Position 0 never gets a select button. Both branches set visibility because a
			// recycled row from position 0 would otherwise stay hidden.
			if (position == 0) {
				holder.selectButton.setVisibility(View.GONE);
			} else {
				holder.selectButton.setVisibility(View.VISIBLE);
			}
			
			try {
				// "33000" shows as "33,000원". Non-numeric or out-of-int-range text is shown
				// unchanged with no suffix.
				holder.price.setText(formatPrice(Integer.parseInt(getItemAt(position).getServicePrice())) + "원");
			} catch (Exception e) {
				holder.price.setText(getItemAt(position).getServicePrice());
			}
			
			holder.selectButton.setTag(Integer.valueOf(position));
			// The listener is set again on each bind, so a recycled row's button reports its
			// current position rather than the old one.
			holder.selectButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					host.showSelectDialog(position);
				}
			});
			holder.name.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					host.showDetailDialog(position);					
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
