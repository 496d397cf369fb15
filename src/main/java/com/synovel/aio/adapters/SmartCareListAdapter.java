/*
 * Binds UserExtraInfo records to rows for the SmartcareListFragment host. Each row picks one of
 * three overlaid layouts: empty when the member index is "0", join when the service index is "0",
 * and detail otherwise. The join button calls host.openDetail with 0 and the detail button calls
 * it with 2, each with the row position. Rows are recycled through a holder stored in the view
 * tag, so each bind sets visibility, text, images and listeners again.
 */
package com.synovel.aio.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.UserExtraInfo;
import com.synovel.aio.menu.smartcare.SmartcareListFragment;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

public class SmartCareListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserExtraInfo> items = null;
	private SmartcareListFragment host = null;
	private SmartCareHolder holder = null;
	private boolean enabled = false;
	private int selectedPosition = -1;



	/**
	 * Stores the list by reference and takes the inflater from the host's activity, so the host
	 * must already be attached here.
	 */
	public SmartCareListAdapter(SmartcareListFragment host, List<UserExtraInfo> items) {
		this.inflater = LayoutInflater.from(host.getActivity());
		this.host = host;
		this.items = items;
	}


	/**
	 * Holds every child view of a row so a recycled row can be rebound without lookups. Several
	 * label fields are looked up but never changed afterwards.
	 */
	private class SmartCareHolder {
		TextView macAddr;
		TextView macAddr2;
		TextView svrNmTv;
		TextView svrNm;
		TextView svrAddrTv;
		TextView svrAddr;
		TextView svrAddrEtc;
		TextView svrDtTv;
		TextView svrDt;
		ImageView svrBt;
		ImageView svrBt2;
		ScalableLayout backLayout;
		ScalableLayout joinLayout;
		ScalableLayout emptyLayout;
	}


	public UserExtraInfo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list changes order.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			// A new row is inflated and its children are cached in a holder on the tag. Recycled
			// rows read that holder instead.
			view = inflater.inflate(R.layout.adapter_smartcare_list, parent, false);
			this.holder = new SmartCareHolder();
			holder.backLayout = (ScalableLayout) view.findViewById(R.id.back);
			holder.joinLayout = (ScalableLayout) view.findViewById(R.id.back_join);
			holder.emptyLayout = (ScalableLayout) view.findViewById(R.id.back_empty);
			holder.macAddr = (TextView) view.findViewById(R.id.mac_addr);
			holder.svrNmTv = (TextView) view.findViewById(R.id.svr_nm_tv);
			holder.svrNm = (TextView) view.findViewById(R.id.svr_nm);
			holder.svrAddrTv = (TextView) view.findViewById(R.id.svr_addr_tv);
			holder.svrAddr = (TextView) view.findViewById(R.id.svr_addr);
			holder.svrAddrEtc = (TextView) view.findViewById(R.id.svr_addr_etc);
			holder.svrDtTv = (TextView) view.findViewById(R.id.svr_dt_tv);
			holder.svrDt = (TextView) view.findViewById(R.id.svr_dt);
			holder.svrBt = (ImageView) view.findViewById(R.id.svr_bt);
			holder.svrBt2 = (ImageView) view.findViewById(R.id.svr_bt2);
			holder.macAddr2 = (TextView) view.findViewById(R.id.mac_addr2);
			view.setTag(holder);
		} else {
			this.holder = (SmartCareHolder) view.getTag();
		}
		
		try {
			// getMemberIdx "0" shows the empty layout, getServiceIdx "0" the join layout, and
			// anything else the detail layout. All three visibilities are set each time because
			// recycled rows keep their old state.
			if (!getItemAt(position).getMemberIdx().equals("0")) {
				if (getItemAt(position).getServiceIdx().equals("0")) {
					holder.backLayout.setVisibility(View.GONE);
					holder.joinLayout.setVisibility(View.VISIBLE);
					holder.emptyLayout.setVisibility(View.GONE);

					holder.macAddr2.setText(getItemAt(position).getHikModel());

					// The join button image is set on every bind, and its listener sends mode 0
					// with the position.
					holder.svrBt2.setImageResource(R.drawable.s_care_bt2);
					// Replaced on each bind so a recycled row passes its current position.
					holder.svrBt2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							host.openDetail(0, position);
						}
					});
				} else {
					holder.emptyLayout.setVisibility(View.GONE);
					holder.joinLayout.setVisibility(View.GONE);
					holder.backLayout.setVisibility(View.VISIBLE);
					
					holder.macAddr.setText(getItemAt(position).getHikModel());
					
					// getServiceOption "1" appends the fixed label after getServiceName; any other value
					// shows the name alone.
					if (getItemAt(position).getServiceOption().equals("1")) {
						holder.svrNm.setText(getItemAt(position).getServiceName()+", "+"안심화재복구");
					} else {
						holder.svrNm.setText(getItemAt(position).getServiceName());
					}
					
					holder.svrAddr.setText(getItemAt(position).getServiceAddress());
					holder.svrAddrEtc.setText(getItemAt(position).getServiceAddressDetail());
					// The range always ends with getServiceEndDate, whatever the service status.
					// For example, start "A" and end "B" show as "A ~ B".
					holder.svrDt.setText(getItemAt(position).getServiceStartDate()+" ~ "+ getItemAt(position).getServiceEndDate());
					
					// The detail button image is set before its listener, which sends mode 2 to
					// the host together with the position.
					holder.svrBt.setImageResource(R.drawable.s_care_bt4);
					holder.svrBt.setOnClickListener(new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							host.openDetail(2, position);							
						}
					});
				}

			} else {
				holder.backLayout.setVisibility(View.GONE);
				holder.joinLayout.setVisibility(View.GONE);
				holder.emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;

	}
}
