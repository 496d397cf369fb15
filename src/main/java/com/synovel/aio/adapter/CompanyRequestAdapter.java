/*
 * Renders RequestItem entries as rows with a member photo, the name with branch and department, a
 * wanted start date with the chosen weekdays, and a status icon. getView inflates adapter_com_req
 * for each new row and keeps its views in a holder set as the tag. Glide fetches the photo from a
 * server path built by UrlBuilder. The status icon depends on use_yn first and want_status second.
 * A failure while filling the photo, date or name returns the row early, and the status icon is
 * then not updated.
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
import com.synovel.aio.model.RequestItem;

import java.net.URLEncoder;
import java.util.List;

public class CompanyRequestAdapter extends BaseAdapter {
    private boolean checked = false;

    private CompanyRequestViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<RequestItem> items = null;

    private Context context = null;

    private int selectedPosition = -1;

    public CompanyRequestAdapter(Context context, List<RequestItem> item) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = item;
    }

    public RequestItem getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_com_req, parent, false);
            holder = new CompanyRequestViewHolder();
            holder.memberImage = (ImageView) convertView.findViewById(R.id.mem_img);
            holder.wantDateView = (TextView) convertView.findViewById(R.id.want_st_dt);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.want_status);
            holder.memberNameView = (TextView) convertView.findViewById(R.id.v_mem);
            convertView.setTag(holder);
        } else {
            holder = (CompanyRequestViewHolder) convertView.getTag();
        }

        // The plain name is set before the try block, so it shows even if the photo or date step
        // throws. It is replaced further down by the name with branch and department once those
        // steps succeed.
        holder.memberNameView.setText(getItemAt(position).getMemName());

        try {
            // A null mem_img throws here and returns the row early, while an empty one takes the
            // placeholder branch.
            if (!getItemAt(position).getMemImg().equals("")) {
                Glide.with(context)
                        .load(UrlBuilder.aioUrl("/data/" + getItemAt(position).getMemDo() + "/" + getItemAt(position).getMemImgYy() + "/" + getItemAt(position).getMemImgMm() + "/") + URLEncoder.encode(getItemAt(position).getMemImg(), "UTF-8").replaceAll("\\+", "%20"))
                        .into(holder.memberImage);
            } else {
                // Loading null through Glide replaces any earlier request on this recycled
                // ImageView, so a previous member's photo cannot arrive after the placeholder is
                // set.
                Glide.with(context).load((String) null).into(holder.memberImage);
                holder.memberImage.setImageResource(R.drawable.non_image_icon);
            }

            // Days are appended Monday through Saturday and then Sunday, from day fields 1 to 6
            // and then 0, each followed by a comma.
            String wtDay = "(";
            if(!getItemAt(position).getWkTmDay1().equals("")){
                wtDay += "월,";
            }
            if(!getItemAt(position).getWkTmDay2().equals("")){
                wtDay += "화,";
            }
            if(!getItemAt(position).getWkTmDay3().equals("")){
                wtDay += "수,";
            }
            if(!getItemAt(position).getWkTmDay4().equals("")){
                wtDay += "목,";
            }
            if(!getItemAt(position).getWkTmDay5().equals("")){
                wtDay += "금,";
            }
            if(!getItemAt(position).getWkTmDay6().equals("")){
                wtDay += "토,";
            }
            if(!getItemAt(position).getWkTmDay0().equals("")){
                wtDay += "일,";
            }
            // A length of 1 means only "(" was written, so no day was set. Otherwise the last
            // comma is cut and ")" is added. With day fields 1 and 3 set, "(월,수," becomes "(월,수)",
            // and the text is "20" + want_st_dt + "(월,수)".
            if(wtDay.length() != 1){
                holder.wantDateView.setText("20" + getItemAt(position).getWantStDt()+wtDay.substring(0, wtDay.length() - 1)+")");
            } else {
                holder.wantDateView.setText("20" + getItemAt(position).getWantStDt());
            }

            holder.memberNameView.setText(getItemAt(position).getMemName()+" | "+getItemAt(position).getJiVal()+
                    " ( "+getItemAt(position).getBuVal()+" )");


        } catch (Exception e) {
            e.printStackTrace();
            return convertView;
        }

        try {
            // A use_yn of "N" overrides want_status and shows mem_cancle. Any want_status other
            // than N, Y, R or C leaves the icon the recycled row already had.
            if(getItemAt(position).getUseYn().equals("N")){
                holder.statusImage.setImageResource(R.drawable.mem_cancle);
            } else {
                if(getItemAt(position).getWantStatus().equals("N")){
                    holder.statusImage.setImageResource(R.drawable.wat);
                } else if(getItemAt(position).getWantStatus().equals("Y")){
                    holder.statusImage.setImageResource(R.drawable.mem_suc);
                } else if(getItemAt(position).getWantStatus().equals("R")){
                    holder.statusImage.setImageResource(R.drawable.reject);
                } else if(getItemAt(position).getWantStatus().equals("C")){
                    holder.statusImage.setImageResource(R.drawable.mem_cancle);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    private class CompanyRequestViewHolder {
        ImageView memberImage;
        TextView memberNameView;
        TextView wantDateView;
        ImageView statusImage;
    }
}
