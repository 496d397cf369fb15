/*
 * Lists OAuthSession shares as rows showing member id, name with phone number and registration
 * date, with alternating row backgrounds and a button per row to revoke that share. getView
 * inflates a row or recycles it through a ViewHolder tag. It then stores the row position as the
 * button's view id and makes the adapter itself the click listener. onClick reads that id back and
 * asks for confirmation in an AlertDialog built on the fragment's activity. On confirm, it hands
 * the session's share id to ShareListFragment.deleteShare.
 */
package com.synovel.aio.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.cctv.ShareListFragment;
import com.synovel.aio.model.OAuthSession;
import com.ssomai.android.scalablelayout.ScalableLayout;

import info.hoang8f.widget.FButton;

import java.util.List;

public class ShareListAdapter extends BaseAdapter implements View.OnClickListener {
	private boolean selected = false;

	private ViewHolder holder = null;
	private LayoutInflater inflater = null;
    private List<OAuthSession> items = null;
    private ShareListFragment menu = null;
	private int position = -1;
	
	/**
	 * The inflater comes from menu.getActivity(). The list is stored by reference, not copied.
	 */
	public ShareListAdapter(ShareListFragment menu, List<OAuthSession> list) {
        inflater = LayoutInflater.from(menu.getActivity());
        this.menu = menu;
        items = list;
    }
	
	public OAuthSession getItemAt(int index) {
        return items.get(index);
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
        if(convertView == null) {
        	convertView = inflater.inflate(R.layout.adapter_sh_list, parent, false); 

        	holder = new ViewHolder();

            holder.memberId = (TextView) convertView.findViewById(R.id.m_mem_id);
            holder.memberName = (TextView) convertView.findViewById(R.id.m_mem_nm);
            holder.regDate = (TextView) convertView.findViewById(R.id.reg_dt);
            holder.button = (FButton)convertView.findViewById(R.id.bt_van);

            holder.background = (ScalableLayout)convertView.findViewById(R.id.back);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag(); 
        }

		// Even positions get one gray and odd positions the other, so rows 0, 2 and 4 share a
		// color. This runs before the try block, so the background is set even if text binding
		// fails.
		if (position %2 ==0){
			holder.background.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack));
		} else {
			holder.background.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2));
		}
        
        try{
				holder.memberId.setText(getItemAt(position).getMemberId());
	     		// Name and phone are joined into one line, e.g. name "Kim" and number "0101234"
	     		// give "Kim ( 0101234 ) ".
	     		holder.memberName.setText(getItemAt(position).getMemberName() + " ( " + getItemAt(position).getTelNum() + " ) ");
	     		holder.regDate.setText(getItemAt(position).getRegDate());
	     		// Replacing the button's id with the position lets one listener, the adapter,
	     		// serve every row. The id no longer matches the layout id after this.
	     		holder.button.setId(position);
	     		holder.button.setOnClickListener(this);

        }catch(Exception e){
        	e.printStackTrace();
        }

        return convertView;
	}

	/**
	 * Reads the row index back from the clicked button's id. Confirming passes that row's share id
	 * to menu.deleteShare; cancelling only closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		// the button's id holds the row position
		final int id = view.getId();
		AlertDialog.Builder builder = new AlertDialog.Builder(menu.getActivity());
		builder.setTitle("데모앱 공유");
		// items is indexed at click time, so the stored position must still be a valid index into
		// the current list.
		builder.setMessage(items.get(id).getMemberName() + " 님에게 공유를 해제하시겠습니까?");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The share id is read from items again when the user confirms, so the entry at
				// that index at confirmation time is the one passed on.
				menu.deleteShare(items.get(id).getShareId());
			}
		}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();


	}


	/**
	 * Holds the row's views so findViewById runs only when a row is first inflated, not on every
	 * recycle.
	 */
	private class ViewHolder {
  	    TextView memberName;
  	    TextView memberId;
  	    TextView regDate;
  	    FButton button;
  	    ScalableLayout background;
  	}
}
