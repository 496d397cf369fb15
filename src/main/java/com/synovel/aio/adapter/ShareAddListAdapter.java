/*
 * Fills the rows of ServiceListDialog with one OAuthSession account each. Each row has a title
 * built from the member name and two buttons, delete and connect, that call back into the dialog
 * with the row position. getView inflates adapter_share_add_list for each new row and caches the
 * title and buttons in a holder kept as the tag. It then stores the position as each button's view
 * id so the listeners can read it. Row 0 gets no delete button.
 */
package com.synovel.aio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.cctv.ServiceListDialog;
import com.synovel.aio.model.OAuthSession;

import java.util.List;

public class ShareAddListAdapter extends BaseAdapter {
    private boolean checked = false;

    private ShareViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<OAuthSession> items = null;

    private ServiceListDialog menuActivity = null;

    private int selectedPosition = -1;

    /**
     * The inflater uses the dialog's getDialogContext(). The dialog is also kept so that it
     * receives the deleteAccount and connectAccount calls.
     */
    public ShareAddListAdapter(ServiceListDialog activity, List<OAuthSession> item) {
        inflater = LayoutInflater.from(activity.getDialogContext());
        this.menuActivity = activity;
        this.items = item;
    }

    public OAuthSession getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_share_add_list, parent, false);
            holder = new ShareViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.btnView = (Button) convertView.findViewById(R.id.btn);

            holder.connView = (Button) convertView.findViewById(R.id.bt_conn);
            convertView.setTag(holder);
        } else {
            holder = (ShareViewHolder) convertView.getTag();
        }
        // the button ids carry the row position for the click handlers
        holder.btnView.setId(position);
        holder.connView.setId(position);

        if(position % 2 ==0){
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack));
            // gray
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2));
        }
        try {
            // The title appends " 님 계정" to the member name, giving "<name> 님 계정", that member's
            // account.
            holder.titleView.setText(getItemAt(position).getMemberName()+" 님 계정");
            // Row 0 hides the delete button. Every other row sets it VISIBLE again, because a view
            // recycled from row 0 would still be GONE.
            if(position == 0){
                holder.btnView.setVisibility(View.GONE);
            } else {
                holder.btnView.setVisibility(View.VISIBLE);
                holder.btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v.getId() is the position set on this button in the same getView call,
                        // so the dialog receives the row's index into items.
                        menuActivity.deleteAccount(v.getId());
                    }
                });
            }
            holder.connView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The connect button works the same way for every row, including row 0.
                    menuActivity.connectAccount(v.getId());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ShareViewHolder {
        TextView titleView;
        Button btnView;
        Button connView;
    }
}
