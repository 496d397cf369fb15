/*
 * Shows each UserExtraInfo as one product row with its service name and price for the
 * SmartCareJoinFragment2 host. getView reuses recycled rows through a holder stored in the row tag
 * and formats prices with formatPrice. In this adapter only a tap on the name is wired, and it
 * calls host.d with the row position.
 */
package com.synovel.aio.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserExtraInfo;
import com.synovel.aio.menu.smartcare.SmartCareJoinFragment2;

import info.hoang8f.widget.FButton;

import java.text.DecimalFormat;
import java.util.List;

public class ProductItemAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserExtraInfo> items = null;
	private SmartCareJoinFragment2 host = null;
	private ProductItemAdapter.ProductItemHolder holder = null;
	private boolean enabled = false;
	private int selectedPosition = -1;
	private int pressedPosition = -1;



	public ProductItemAdapter(SmartCareJoinFragment2 host, List<UserExtraInfo> items) {
		this.inflater = LayoutInflater.from(host.getActivity());
		this.host = host;
		this.items = items;
	}


	private class ProductItemHolder {
		TextView name;
		TextView price;
		FButton selectButton;		
	}


	public UserExtraInfo getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Groups digits in threes using the default locale's symbols; for example, 50000 becomes
	 * "50,000" when the separator is a comma.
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
		// A new row is inflated and its child views are cached in a holder on its tag. A recycled
		// row reads that holder back.
		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_smartcare_pd_list, parent, false);
			this.holder = new ProductItemAdapter.ProductItemHolder();
			holder.name = (TextView) view.findViewById(R.id.svr_nm);
			holder.price = (TextView) view.findViewById(R.id.svr_price);
			holder.selectButton = (FButton) view.findViewById(R.id.svr_sel);
			view.setTag(holder);
		} else {
			this.holder = (ProductItemAdapter.ProductItemHolder) view.getTag();
		}

		try {
			holder.name.setText(getItemAt(position).getServiceName());
			try {
				// "15000" shows as "15,000원". Text that Integer.parseInt rejects, or a value
				// outside int range, is shown as is and without the suffix.
				holder.price.setText(formatPrice(Integer.parseInt(getItemAt(position).getServicePrice())) + "원");
			} catch (Exception e) {
				holder.price.setText(getItemAt(position).getServicePrice());
			}
			
			// The button only gets its position as a tag here. Its click handling is not set by
			// this adapter.
			holder.selectButton.setTag(Integer.valueOf(position));
			holder.name.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {	
					// The listener is replaced on every bind, so a recycled row passes its current
					// position.
					host.d(position);					
				}
			});
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
