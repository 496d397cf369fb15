/*
 * Shows PostalAddress entries as rows inside MemberJoinFragment, each with company name, phone
 * number, and region plus address, on alternating gray backgrounds. The fragment supplies the
 * context for inflating and is kept in menuActivity. getView inflates adapter_com_list for new
 * rows, caches the views in a CompanyViewHolder stored as the tag, and reuses that holder for
 * recycled rows. Every accessor reads the list by position.
 */
package com.synovel.aio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.workjoin.MemberJoinFragment;
import com.synovel.aio.model.PostalAddress;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.util.List;

public class CompanyListAdapter extends BaseAdapter {
    private boolean checked = false;

    private CompanyViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<PostalAddress> items = null;

    private MemberJoinFragment menuActivity = null;

    private int selectedPosition = -1;

    /**
     * The fragment must be attached so that getContext() returns a context for the inflater.
     */
    public CompanyListAdapter(MemberJoinFragment activity, List<PostalAddress> item) {
        inflater = LayoutInflater.from(activity.getContext());
        this.menuActivity = activity;
        this.items = item;
    }

    public PostalAddress getItemAt(int position) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_com_list, parent, false);
            holder = new CompanyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.com_nm);
            holder.telView = (TextView) convertView.findViewById(R.id.com_telnum);
            holder.addrView = (TextView) convertView.findViewById(R.id.com_addr);
            holder.backLayout = (ScalableLayout) convertView.findViewById(R.id.back);
            convertView.setTag(holder);
        } else {
            holder = (CompanyViewHolder) convertView.getTag();
        }

        // Even positions get grayBack and odd ones get grayBack2, so rows 0, 1 and 2 show
        // grayBack, grayBack2 and grayBack. The color is set on every call because a recycled row
        // may come from the other parity.
        if(position % 2 ==0){
            holder.backLayout.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack));
            // gray
        } else {
            holder.backLayout.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2));
        }

        // A failing getter skips the remaining setText calls, and those views keep the recycled
        // row's old text.
        try {
            holder.nameView.setText(getItemAt(position).getComName());
            holder.telView.setText(getItemAt(position).getComTelnum());
            // Renders as "( <region> ) <address>".
            holder.addrView.setText("( "+getItemAt(position).getComRegion()+" ) "+getItemAt(position).getComAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class CompanyViewHolder {
        ScalableLayout backLayout;
        TextView nameView;
        TextView telView;
        TextView addrView;
    }
}
