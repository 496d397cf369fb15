/*
 * Binds UserSession records to member rows with a photo, a registration status icon, a name line
 * and an id line. getView recycles rows through a holder in the view tag, picks the status icon,
 * then loads the photo with Glide from a server path built from the member's fields. An empty
 * member id shows the waiting icon, and regTp 0, 1 and 2 choose success, joining and rejected. Any
 * other regTp leaves the icon the recycled view already had. The status step runs outside the try
 * block, while the photo and text binding only log their failures.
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
import com.synovel.aio.model.UserSession;

import java.net.URLEncoder;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private boolean           enabled          = false;
    private MemberHolder holder           = null;
    private LayoutInflater inflater         = null;
    private List<UserSession> items            = null;
    private Context           context              = null;
    private int               selectedPosition = -1;

    public MemberAdapter(Context context, List<UserSession> items) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.items    = items;
    }


    /**
     * Index lookup into the list, which is held by reference and not copied.
     */
    public UserSession getMemberAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMemberAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View current, ViewGroup parent)
    {
        View v = current;

        // Inflates only when no view is recycled; a reused view already carries its MemberHolder
        // as its tag.
        if(v == null){
            v = inflater.inflate(R.layout.adapter_work_mem, parent, false);

            holder = new MemberHolder();

            holder.photoView = (ImageView)v.findViewById(R.id.mem_img);
            holder.nameView  = (TextView)v.findViewById(R.id.mem_nm);
            holder.idView = (TextView)v.findViewById(R.id.mem_id);
            holder.statusView   = (ImageView)v.findViewById(R.id.mem_status);

            v.setTag(holder);
        }
        else{
            holder = (MemberHolder)v.getTag();
        }

        // 아이디가 없음 - 대기
        if(getMemberAt(position).getMemId().equals(""))
            holder.statusView.setImageResource(R.drawable.wat);
        else {
            // 상태 성공
            if(getMemberAt(position).getRegTp().equals("0"))
                holder.statusView.setImageResource(R.drawable.mem_suc);
            // 상태 가입중
            else if(getMemberAt(position).getRegTp().equals("1"))
                holder.statusView.setImageResource(R.drawable.mem_join);
            // 상태 거절
            else if(getMemberAt(position).getRegTp().equals("2"))
                holder.statusView.setImageResource(R.drawable.reject);
        }

        try{
            // The photo URL is the server path /data/<memDo>/<yy>/<mm>/ from UrlBuilder.aioUrl,
            // followed by the encoded file name. URLEncoder encodes spaces as +, so these are
            // turned into %20, and a b.jpg becomes a%20b.jpg.
            if(!getMemberAt(position).getMemImg().equals("")) {
                Glide.with(this.context)
                        .load(
                                UrlBuilder.aioUrl(("/data/"
                                        + getMemberAt(position).getMemDo()
                                        + "/"
                                        + getMemberAt(position).getMemImgYy()
                                        + "/"
                                        + getMemberAt(position).getMemImgMm()
                                        + "/"))
                                        + URLEncoder.encode(getMemberAt(position).getMemImg(), "UTF-8").replaceAll("\\+","%20")
                        )
                        .into(holder.photoView);
            }
            else {
                // Loading null first clears any Glide request still tied to this recycled view, so
                // an earlier row's photo cannot land on top of the placeholder set next.
                Glide.with(this.context).load((String) null).into(holder.photoView);
                holder.photoView.setImageResource(R.drawable.non_image_icon);
            }


            // Shown as "mem_nm | ji_val ( dp_val )".
            holder.nameView.setText(getMemberAt(position).getMemName()
                    + " | " + getMemberAt(position).getJiVal()
                    + " ( " + getMemberAt(position).getDpVal() + " )");

            // Shown as "mem_id / mem_email".
            holder.idView.setText(getMemberAt(position).getMemId()
                    + " / " +  getMemberAt(position).getMemEmail());

        } catch(Exception e){
            e.printStackTrace();
        }

        return v;
    }

    private class MemberHolder {
        ImageView photoView;
        TextView idView;
        TextView nameView;
        ImageView statusView;
    }
}
