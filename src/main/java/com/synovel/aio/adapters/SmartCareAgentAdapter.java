/*
 * Fills a list of agent rows from UserExtraInfo records for the SmartcareAgentFragment host. Each
 * row uses one of three layouts stacked in the same view: an empty layout, a join layout with a
 * button that calls host.openRow, or a detail layout. The detail layout shows service name,
 * address, date range and a button that calls host.showServiceDialog with the record's getCdmIdx.
 * Rows are recycled through a holder kept in the view tag. Each bind resets layout visibility and
 * replaces listeners, so no state from an earlier item carries over on those paths.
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
import com.synovel.aio.menu.smartcare.SmartcareAgentFragment;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

public class SmartCareAgentAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<UserExtraInfo> items = null;
	private SmartcareAgentFragment host = null;
	private SmartCareAgentAdapter.AgentHolder holder = null;
	private boolean enabled = false;
	private int selectedPosition = -1;



	/**
	 * The list is kept by reference and read fresh through getItemAt on each bind and click.
	 */
	public SmartCareAgentAdapter(SmartcareAgentFragment host, List<UserExtraInfo> items) {
		this.inflater = LayoutInflater.from(host.getActivity());
		this.host = host;
		this.items = items;
	}


	/**
	 * Caches every child view of one row so recycled rows skip findViewById. Some labels are
	 * looked up but never written by getView.
	 */
	private class AgentHolder {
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
	 * The id is just the position, so it changes when items are inserted or removed ahead of a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			// A new row is inflated from the agent layout and all its children are cached on the
			// tag. A recycled row reads them back.
			view = inflater.inflate(R.layout.adapter_smartcare_agent_list, parent, false);
			this.holder = new AgentHolder();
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
			this.holder = (SmartCareAgentAdapter.AgentHolder) view.getTag();
		}
		
		try {
			// getMemberIdx "0" shows the empty layout. Otherwise getServiceIdx "0" shows the
			// join layout, and any other value shows the detail layout. Every branch sets all
			// three visibilities because a recycled row keeps what the previous item showed.
			if (!getItemAt(position).getMemberIdx().equals("0")) {
				if (getItemAt(position).getServiceIdx().equals("0")) {
					holder.backLayout.setVisibility(View.GONE);
					holder.joinLayout.setVisibility(View.VISIBLE);
					holder.emptyLayout.setVisibility(View.GONE);

					// The join layout shows only the model text and an action button. The button
					// image is set again on each bind.
					holder.macAddr2.setText(getItemAt(position).getHikModel());

					holder.svrBt2.setImageResource(R.drawable.s_care_bt2);
					// The listener is replaced on every bind, so a recycled row passes its current
					// position.
					holder.svrBt2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							host.openRow(0, position);
						}
					});
				} else {
					holder.emptyLayout.setVisibility(View.GONE);
					holder.joinLayout.setVisibility(View.GONE);
					holder.backLayout.setVisibility(View.VISIBLE);
					
					holder.macAddr.setText(getItemAt(position).getHikModel());
					
					// Service index "2" and "7" replace the service name with fixed labels. Any
					// other index shows getServiceName. Option "1" at the next step then appends a
					// label to whichever name was chosen.
					if (getItemAt(position).getServiceIdx().equals("2")) {
						/** 스마트케어 베이직 - 사업장 */
						holder.svrNm.setText("스마트케어 베이직-사업장");
					} else if (getItemAt(position).getServiceIdx().equals("7")) {
						/** 스마트케어 베이직 - 주택 */
						holder.svrNm.setText("스마트케어 베이직-주택");
					} else {
						holder.svrNm.setText(getItemAt(position).getServiceName());
					}

					// For example, index "7" with option "1" shows the fixed index-7 label
					// followed by ", " and the fixed option label.
					if (getItemAt(position).getServiceOption().equals("1")) {
						holder.svrNm.setText(holder.svrNm.getText() + ", " + "안심화재복구");
					} else {
						holder.svrNm.setText(holder.svrNm.getText());
					}
					holder.svrAddr.setText(getItemAt(position).getServiceAddress());
					holder.svrAddrEtc.setText(getItemAt(position).getServiceAddressDetail());
					// ServiceStatus "1" ends the range with getServiceEndDate. Any other value ends it
					// with getServiceEndedDate plus the (만료) suffix.
					if (getItemAt(position).getServiceStatus().equals("1")) {
						holder.svrDt.setText
								(getItemAt(position).getServiceStartDate() + " ~ " + getItemAt(position).getServiceEndDate());
					} else {
						holder.svrDt.setText
								(getItemAt(position).getServiceStartDate() + " ~ " + getItemAt(position).getServiceEndedDate() + "(만료)");
					}

					// getItemAt(position) runs at click time, not bind time. The click therefore
					// passes the getCdmIdx of whatever item sits at this position when tapped.
					holder.svrBt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							host.showServiceDialog(0, getItemAt(position).getCdmIdx());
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
