/*
 * Adapts a list of UserProfile entries into list rows that show branch and department, a
 * registration date and a title. getCount, getItem and getView all read the list given to the
 * constructor by index, so that list must not shrink while the view is shown, or get throws
 * IndexOutOfBoundsException. getView inflates adapter_brd for each new row and caches its three
 * TextViews in a holder kept as the row's tag.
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

public class BranchListAdapter extends BaseAdapter {
    private boolean checked = false;

    private BranchViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<UserProfile> branches = null;

    private Context context = null;

    private int selectedPosition = -1;

    /**
     * The inflater is built from the given context and serves every getView call, and the list is
     * kept by reference as passed.
     */
    public BranchListAdapter(Context context, List<UserProfile> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.branches = item;
    }

    public UserProfile getItemAt(int position) {
        return branches.get(position);
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_brd, parent, false);
            holder = new BranchViewHolder();
            holder.jidpView = (TextView) convertView.findViewById(R.id.jidp);
            holder.regDtView = (TextView) convertView.findViewById(R.id.reg_dt);
            holder.titleView = (TextView) convertView.findViewById(R.id.br_title);

            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set in the branch above, so the findViewById
            // lookups are not repeated.
            holder = (BranchViewHolder) convertView.getTag();
        }

        // Any exception from a getter or setText is printed, and the row is returned with the text
        // it already had, which for a recycled row is the previous item's.
        try {
            // Shows "<ji_val> 지점 (<dp_val> 부서)", e.g. "A 지점 (B 부서)".
            holder.jidpView.setText(getItemAt(position).getJiVal() + " 지점 (" + getItemAt(position).getDpVal() + " 부서)");
            holder.regDtView.setText(getItemAt(position).getRegDt());
            holder.titleView.setText(getItemAt(position).getBrTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class BranchViewHolder {
        TextView regDtView;
        TextView jidpView;
        TextView titleView;
    }
}
