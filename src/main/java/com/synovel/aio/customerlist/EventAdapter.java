/*
 * Fills rows of events from OrderInfo items with the same row layout and binding as BannerAdapter:
 * a Glide-loaded banner image and a start~end date line. The image URL joins the admin base URL,
 * the year and month folders and the encoded file name. The one difference is the tap on the
 * image, which calls showEventBeDetail on the EventFragment instead of showEventDetail.
 */
package com.synovel.aio.customerlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synovel.aio.R;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.coupon.EventFragment;
import com.synovel.aio.model.OrderInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EventAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private EventFragment screen = null;
    private ViewHolder holder = null;
    private List<OrderInfo> items = null;

    private boolean selectEnabled = false;
    private int selectedPosition = -1;

    private class ViewHolder {
        TextView backEmptyView;
        ScalableLayout backLayout;
        ImageView imageView;
        TextView dateView;
    }

    public EventAdapter(EventFragment screen, List<OrderInfo> items) {
        inflater = LayoutInflater.from(screen.getActivity());
        this.screen = screen;
        this.items = items;
    }

    public OrderInfo getItemAt(int position) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ev_list, parent, false);

            holder = new ViewHolder();
            holder.backEmptyView = (TextView) convertView.findViewById(R.id.back_empty);
            holder.backLayout = (ScalableLayout) convertView.findViewById(R.id.back);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ev_img);
            holder.dateView = (TextView) convertView.findViewById(R.id.ev_dt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!getItemAt(position).getEvBnImg().equals("")) {
            try {
                RequestManager il = Glide.with(screen);
                // Form encoding turns a space into "+". The next line rewrites it as "%20" for the
                // URL path, e.g. "x y.jpg" becomes "x%20y.jpg". A literal plus is already "%2B"
                // and is unaffected.
                String filename = URLEncoder.encode(getItemAt(position).getEvBnImg(), "UTF-8");
                // ev_bn_yy and ev_bn_mm form two path segments, inserted without encoding.
                il.load(UrlBuilder.adminUrl("/dev/upload/"+getItemAt(position).getEvBnYy()+"/"+getItemAt(position).getEvBnMm()+"/")+filename.replaceAll("\\+","%20")).into(holder.imageView);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Loading null drops any Glide request still tied to this recycled view, so the
            // previous row's image cannot land here. Resource 0 then clears what is shown.
            Glide.with(screen).load((String) null).into(holder.imageView);
            holder.imageView.setImageResource(0);
        }

        // The listener is replaced on every bind so a tap reports this row's position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.showEventBeDetail(position);
            }
        });

        // The two dates are joined by "~" with no spaces.
        holder.dateView.setText(getItemAt(position).getEvStDt()+"~"+getItemAt(position).getEvEdDt());

        return convertView;
    }

}
