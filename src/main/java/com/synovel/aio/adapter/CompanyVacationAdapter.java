/*
 * Renders VacationItem entries as rows with a member photo, the name with branch and department,
 * the requested date range and a status icon. Rows are inflated from adapter_com_vac, and their
 * views are cached in a holder stored as the tag. The photo URL follows the
 * /data/<mem_do>/<yy>/<mm>/ layout plus the encoded file name. The icon comes from use_yn and then
 * v_want_status. A failure in the first block prints its trace and still goes on to the status
 * step.
 */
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
import com.synovel.aio.model.VacationItem;

import java.net.URLEncoder;
import java.util.List;

public class CompanyVacationAdapter extends BaseAdapter {
    private boolean checked = false;

    private CompanyVacationViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<VacationItem> items = null;

    private Context context = null;

    private int selectedPosition = -1;

    public CompanyVacationAdapter(Context context, List<VacationItem> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = item;
    }

    public VacationItem getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_com_vac, parent, false);
            holder = new CompanyVacationViewHolder();
            holder.memberImage = (ImageView) convertView.findViewById(R.id.mem_img);
            holder.memberNameView = (TextView) convertView.findViewById(R.id.mem_nm);
            holder.wantDateView = (TextView) convertView.findViewById(R.id.v_want_st_dt);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.v_want_status);
            convertView.setTag(holder);
        } else {
            holder = (CompanyVacationViewHolder) convertView.getTag();
        }

        try {
            // A null mem_img throws and skips the name and date as well. An empty one shows
            // non_image_icon after clearing any pending Glide load on the reused view.
            if (!getItemAt(position).getMemImg().equals("")) {
                // URLEncoder writes spaces as '+', and these are turned into %20 for the path, so
                // "a b.png" becomes "a%20b.png".
                Glide.with(context)
                        .load(UrlBuilder.aioUrl("/data/" + getItemAt(position).getMemDo() + "/" + getItemAt(position).getMemImgYy() + "/" + getItemAt(position).getMemImgMm() + "/") + URLEncoder.encode(getItemAt(position).getMemImg(), "UTF-8").replaceAll("\\+", "%20"))
                        .into(holder.memberImage);
            } else {
                Glide.with(context).load((String) null).into(holder.memberImage);
                holder.memberImage.setImageResource(R.drawable.non_image_icon);
            }

            holder.memberNameView.setText(getItemAt(position).getMemNm()+" | "+getItemAt(position).getJiVal()+
                    " ( "+getItemAt(position).getBuVal()+" )");

            // Both dates get a "20" prefix and are joined by " ~ ", so a start of "x" and an end
            // of "y" give "20x ~ 20y".
            String suff = "20"+getItemAt(position).getVWantStDt()+
                    " ~ "+
                    "20"+getItemAt(position).getVWantEdDt();

            holder.wantDateView.setText(suff);

        } catch (Exception e) {
            // The exception is printed and control falls through to the status icon. The inner
            // catch returns only if printing itself throws.
            try {
                e.printStackTrace();
            } catch (Exception ee){
                ee.printStackTrace();
                return convertView;
            }
        }

        try {
            // A use_yn of "N" wins over v_want_status. The values N, Y, R and C map to wat,
            // mem_suc, reject and mem_cancle. Any other value sets no icon, so the recycled one
            // stays.
            if(getItemAt(position).getUseYn().equals("N")){
                holder.statusImage.setImageResource(R.drawable.mem_cancle);
            } else {
                if(getItemAt(position).getVWantStatus().equals("N")){
                    holder.statusImage.setImageResource(R.drawable.wat);
                } else if(getItemAt(position).getVWantStatus().equals("Y")){
                    holder.statusImage.setImageResource(R.drawable.mem_suc);
                } else if(getItemAt(position).getVWantStatus().equals("R")){
                    holder.statusImage.setImageResource(R.drawable.reject);
                } else if(getItemAt(position).getVWantStatus().equals("C")){
                    holder.statusImage.setImageResource(R.drawable.mem_cancle);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private class CompanyVacationViewHolder {
        ImageView memberImage;
        TextView memberNameView;
        TextView wantDateView;
        ImageView statusImage;
    }
}
