package com.synovel.aio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synovel.aio.R;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.model.ProductSpec;

import java.net.URLEncoder;
import java.util.List;

/**
 * One row per ProductSpec with a remote image, a summary line, a date range and a status icon.
 */
public class MemberOverAdapter extends BaseAdapter {
    private boolean checked = false;

    private MemberOverViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<ProductSpec> items = null;

    private Context context = null;

    private int selectedPosition = -1;

    public MemberOverAdapter(Context context, List<ProductSpec> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = item;
    }

    public ProductSpec getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_com_over, parent, false);
            holder = new MemberOverViewHolder();
            holder.memberImage = (ImageView) convertView.findViewById(R.id.mem_img);
            holder.memberNameView = (TextView) convertView.findViewById(R.id.mem_nm);
            holder.dateView = (TextView) convertView.findViewById(R.id.lt_dt);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.lt_status);
            convertView.setTag(holder);
        } else {
            holder = (MemberOverViewHolder) convertView.getTag();
        }

        try {
            // An empty mem_img value shows the placeholder icon. A null one throws, and the rest
            // of this block is skipped.
            if (!getItemAt(position).getMemImg().equals("")) {
                // The path is /data/<mem_do>/<mem_img_yy>/<mem_img_mm>/ plus the URL-encoded file
                // name. URLEncoder turns spaces into '+', and these become %20 for use in a path,
                // so "a b.jpg" becomes "a%20b.jpg".
                Glide.with(context)
                        .load(UrlBuilder.aioUrl("/data/" + getItemAt(position).getMemDo()+"/"+getItemAt(position).getMemImgYy()+"/"+getItemAt(position).getMemImgMm()+"/") + URLEncoder.encode(getItemAt(position).getMemImg(), "UTF-8").replaceAll("\\+", "%20"))
                        .into(holder.memberImage);
            } else{
                Glide.with(context).load((String) null).into(holder.memberImage);
                holder.memberImage.setImageResource(R.drawable.non_image_icon);
            }
            holder.memberNameView.setText(getItemAt(position).getMemNm()+" | "+
                    getItemAt(position).getJiVal()+
                    " ( "+getItemAt(position).getBuVal()+" )");

            // getLtDt needs at least six digits read as yymmdd, e.g. "240315" gives "2024-03-15",
            // followed by "<lt_st_tm> ~ <lt_ed_tm>". A shorter value throws, and the date text is
            // left unchanged.
            String suff = "20"+getItemAt(position).getLtDt().substring(0, 2) + "-" +
                    getItemAt(position).getLtDt().substring(2, 4) + "-" +
                    getItemAt(position).getLtDt().substring(4, 6) +" "+
                    getItemAt(position).getLtStTm() + " ~ " +
                    getItemAt(position).getLtEdTm();

            holder.dateView.setText(suff);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ee){
                ee.printStackTrace();
                return convertView;
            }
        }

        // Status is resolved in its own try, so the icon still updates when the text block above
        // failed.
        try {
            // use_yn "N" takes precedence over lt_status. An lt_status outside N, Y, R or C sets
            // no icon, so a recycled row keeps its old one.
            if(getItemAt(position).getUseYn().equals("N")){
                holder.statusImage.setImageResource(R.drawable.mem_cancle);
            } else {
                if(getItemAt(position).getLtStatus().equals("N")){
                    holder.statusImage.setImageResource(R.drawable.wat);
                } else if(getItemAt(position).getLtStatus().equals("Y")){
                    holder.statusImage.setImageResource(R.drawable.mem_suc);
                } else if(getItemAt(position).getLtStatus().equals("R")){
                    holder.statusImage.setImageResource(R.drawable.reject);
                } else if(getItemAt(position).getLtStatus().equals("C")){
                    holder.statusImage.setImageResource(R.drawable.mem_cancle);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    private class MemberOverViewHolder {
        ImageView memberImage;
        TextView memberNameView;
        TextView dateView;
        ImageView statusImage;
    }
}
