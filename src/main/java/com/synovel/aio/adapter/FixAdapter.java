/*
 * Lists ApiResult entries as rows with alternating backgrounds, a title chosen from the entry's
 * icon tag, and a button. getView recycles rows through a holder kept in the view tag. Each bind
 * installs a fresh click listener that forwards the entry's icon id to the FixClickListener given
 * to the constructor. Binding errors are only logged and leave the row partly bound.
 */
package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.model.ApiResult;

import java.util.List;

/**
 * Adapter that lists ApiResult entries as titled rows. Each row has a button that reports the
 * entry's icon id to a FixClickListener.
 */
public class FixAdapter extends BaseAdapter {
    private boolean           enabled          = false;
    private FixHolder holder           = null;
    private LayoutInflater inflater         = null;
    private List<ApiResult>   items            = null;
    private Context           context              = null;
    private int               selectedPosition = -1;
    /**
     * May be null, in which case button clicks do nothing.
     */
    private FixClickListener listener;

    // 인터페이스 설정
    public interface FixClickListener{
        /**
         * Called with the clicked item's getIconId() value, not its row position.
         */
        void onFixAction(int position);
    }

    public FixAdapter(Context context, List<ApiResult> items, FixClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.items    = items;
        this.listener = listener;
    }

    /**
     * Index lookup into the list, which is held by reference; both getView and the click handler
     * read items through it.
     */
    public ApiResult getFixAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFixAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View current, ViewGroup parent)
    {
        View v = current;

        // Inflates only when no view is recycled; a reused view already carries its FixHolder as
        // its tag.
        if(v == null){
            v = inflater.inflate(R.layout.adapter_fix, parent, false);

            holder = new FixHolder();

            holder.titleView     = (TextView)v.findViewById(R.id.title);
            holder.button     = (Button)v.findViewById(R.id.btn);

            v.setTag(holder);
        } else{
            holder = (FixHolder)v.getTag();
        }

        // Even positions get grayBack and odd ones grayBack2, so rows 0, 1 and 2 alternate. The
        // colour is set on every bind because a recycled view keeps the colour of its last row.
        if(position%2 == 0) {
            v.setBackgroundColor(v.getResources().getColor(R.color.grayBack));
        }else {
            v.setBackgroundColor(v.getResources().getColor(R.color.grayBack2));
        }

        try{
            // Icon tags map to display titles; any other key clears the title.
            if(getFixAt(position).getIconTag().equals("cctv")) {
                holder.titleView.setText("CCTV VIEWER");
            }
            else if(getFixAt(position).getIconTag().equals("work")) {
                holder.titleView.setText("근태관리");
            }
            else if(getFixAt(position).getIconTag().equals("s_care")) {
                holder.titleView.setText("스마트케어");
            }
            else if(getFixAt(position).getIconTag().equals("as")) {
                holder.titleView.setText("AS");
            }
            else if(getFixAt(position).getIconTag().equals("cl")) {
                holder.titleView.setText("클라우드");
            }
            else if(getFixAt(position).getIconTag().equals("ev")) {
                holder.titleView.setText("이벤트/쿠폰함");
            }
            else {
                holder.titleView.setText("");
            }

            // A new listener replaces the old one on every bind, so a recycled button reports its
            // current row. The item is looked up again at click time from the captured position,
            // so the click reads whatever the list holds at that index when it happens.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked because the constructor accepts a null listener.
                    if (listener != null) {
                        // 클릭 이벤트를 리스너를 이용해 전달한다.
                        listener.onFixAction(getFixAt(position).getIconId());
                    }
                }
            });

        } catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }

    private class FixHolder {
        TextView titleView;
        Button button;
    }
}
