/*
 * Shows board rows built from a list of UserProfile records. getView inflates a row only when none
 * is recycled, caches the row's three text views in a holder stored as the view tag, and rewrites
 * all three texts on every bind, so no text from a recycled row's earlier item survives a
 * successful bind.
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

/**
 * Adapter over UserProfile items. Each row maps the board fields onto its title, date and branch
 * text views.
 */
public class FaqAdapter extends BaseAdapter {
    private boolean           enabled          = false;
    private FaqHolder holder           = null;
    private LayoutInflater inflater         = null;
    private List<UserProfile> items            = null;
    private Context           context              = null;
    private int               selectedPosition = -1;

    public FaqAdapter(Context context, List<UserProfile> items) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.items    = items;
    }


    /**
     * Index lookup into the list, which is held by reference and not copied; getCount, getItem and
     * getView all read the same list.
     */
    public UserProfile getFaqAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFaqAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so an id follows the index and not the item.
        return position;
    }

    @Override
    public View getView(int position, View current, ViewGroup parent)
    {
        View v = current;

        // Inflates only when the list offers no view to recycle; a reused view already carries its
        // holder as its tag.
        if(v == null){
            v = inflater.inflate(R.layout.adapter_faq, parent, false);

            holder = new FaqHolder();

            holder.titleView  = (TextView)v.findViewById(R.id.jidp);
            holder.dateView   = (TextView)v.findViewById(R.id.reg_dt);
            holder.branchView = (TextView)v.findViewById(R.id.br_title);

            v.setTag(holder);
        } else{
            holder = (FaqHolder)v.getTag();
        }

        try{
            // The title reads "<jiVal> 지점 (<dpVal> 부서)". Any exception while binding is only
            // logged, and the row keeps its earlier text.
            holder.titleView.setText(getFaqAt(position).getJiVal() + " 지점"
                    + " (" + getFaqAt(position).getDpVal() + " 부서" + ")");
            // The date view shows reg_dt as it is, and the view named branchView receives the FAQ
            // title.
            holder.dateView.setText(getFaqAt(position).getRegDt());
            holder.branchView.setText(getFaqAt(position).getFaqTitle());

        } catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }

    private class FaqHolder {
        TextView titleView;
        TextView dateView;
        TextView branchView;
    }
}
