/*
 * Binds MediaItem notices to rows holding a title, a bracketed date and the body text, with
 * backgrounds that alternate by position. getView inflates a row only when none is recycled, keeps
 * the row's three text views in a holder stored as the view tag, and rewrites every text on each
 * bind. Any exception during binding is logged and leaves the row partly bound.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.MediaItem;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private boolean           enabled          = false;
    private NoticeHolder holder           = null;
    private LayoutInflater inflater         = null;
    private List<MediaItem> items            = null;
    private Context           context              = null;
    private int               selectedPosition = -1;

    public NoticeAdapter(Context context, List<MediaItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.items    = items;
    }


    /**
     * Index lookup into the list, which is held by reference; an index outside it throws
     * IndexOutOfBoundsException.
     */
    public MediaItem getNoticeAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getNoticeAt(position);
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
        // NoticeHolder as its tag.
        if(v == null){
            v = inflater.inflate(R.layout.adapter_notice, parent, false);

            holder  = new NoticeHolder();

            holder.titleView = (TextView)v.findViewById(R.id.title);
            holder.dateView  = (TextView)v.findViewById(R.id.dt);
            holder.descView  = (TextView)v.findViewById(R.id.desc);

            v.setTag(holder);
        } else{
            holder = (NoticeHolder)v.getTag();
        }

        // Even positions get grayBack and odd ones grayBack2, and the colour is set on every bind
        // because a recycled view keeps the colour of its last row.
        if(position%2 == 0) {
            v.setBackgroundColor(v.getResources().getColor(R.color.grayBack));
        }else {
            v.setBackgroundColor(v.getResources().getColor(R.color.grayBack2));
        }

        try{
            // The title shows ps_title, the date view shows reg_dt in brackets as "[ reg_dt ]",
            // and the desc view shows ps_body.
            holder.titleView.setText(getNoticeAt(position).getPsTitle());
            holder.dateView.setText("[ " + getNoticeAt(position).getRegDt() + " ]");
            holder.descView.setText(getNoticeAt(position).getPsBody());

        } catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }

    private class NoticeHolder {
        TextView titleView;
        TextView dateView;
        TextView descView;
    }
}
