/*
 * Binds a list of WorkItem records to adapter_work rows for a WorkListFragment, one row per item,
 * with the position as its id. getView inflates a new row or reuses a recycled one, keeping its
 * child views in a holder stored in the view's tag. It then fills in the avatar, the name line,
 * the time range and the work minutes. The status code from getBe, and after it the delay flag,
 * work type and vacation name, pick the icon and decide whether tapping the row opens the
 * fragment's record dialog with the row's view id. Any exception while binding is printed, and the
 * row is returned as bound so far.
 */
package com.synovel.aio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synovel.aio.R;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.work.WorkListFragment;
import com.synovel.aio.model.WorkItem;

import java.net.URLEncoder;
import java.util.List;

public class WorkAdapter extends BaseAdapter {
    /**
     * The holder field is overwritten on every getView call, so it only points at the row being
     * bound and carries nothing from one call to the next.
     */
    private WorkViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<WorkItem> items = null;
    /**
     * The fragment supplies the activity context for inflation, the lifecycle Glide ties avatar
     * loads to, and the openRecordDialog target for row clicks.
     */
    private WorkListFragment menu = null;
    private boolean selectable = false;
    private int selectedPosition = -1;

    private class WorkViewHolder {
        ImageView avatar;
        ImageView statusIcon;
        TextView nameText;
        TextView startTimeText;
        TextView workTimeText;
        TextView overTimeText;
    }

    /**
     * The list is kept by reference, not copied, so getCount and getView always read its current
     * contents.
     */
    public WorkAdapter(WorkListFragment menu, List<WorkItem> items) {
        this.inflater = LayoutInflater.from(menu.getActivity());
        this.menu = menu;
        this.items = items;
    }

    /**
     * Positions run from 0 to size minus one; anything outside that range throws
     * IndexOutOfBoundsException from List.get.
     */
    public WorkItem getWorkAt(int index) {
        return this.items.get(index);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getWorkAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row. Inflating with attachToRoot false
        // leaves attachment to the list, and the holder saved in the tag lets later reuses skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_work, parent, false);
            this.holder = new WorkViewHolder();
            this.holder.avatar = (ImageView) convertView.findViewById(R.id.mem_img);
            this.holder.statusIcon = (ImageView) convertView.findViewById(R.id.mem_status);
            this.holder.nameText = (TextView) convertView.findViewById(R.id.mem_nm);
            this.holder.startTimeText = (TextView) convertView.findViewById(R.id.st_tm);
            this.holder.workTimeText = (TextView) convertView.findViewById(R.id.wk_tm);
            this.holder.overTimeText = (TextView) convertView.findViewById(R.id.wk_over_tm);
            convertView.setTag(this.holder);
        } else {
            this.holder = (WorkViewHolder) convertView.getTag();
        }
        // A non-numeric mem_idx, a null string field or any other failure below jumps to the
        // catch, leaving the row with only the steps already done.
        try {
            // The row's id is the record number passed to the dialog on click
            convertView.setId(Integer.parseInt(getWorkAt(position).getMemIdx()));
            View.OnClickListener dialogOpener;
            // The avatar address is /data/<mem_do>/<year>/<month>/ plus the encoded file name.
            // URLEncoder writes spaces as '+', so they are turned into %20 for a path: "my
            // photo.jpg" becomes "my+photo.jpg" and then "my%20photo.jpg".
            if (!getWorkAt(position).getMemImg().equals("")) {
                String filePath = URLEncoder.encode(getWorkAt(position).getMemImg(), "UTF-8").replaceAll("\\+", "%20");
                Glide.with(this.menu).load(UrlBuilder.aioUrl("/data/" + getWorkAt(position).getMemDo() + "/" + getWorkAt(position).getMemImgYy() + "/" + getWorkAt(position).getMemImgMm() + "/") + filePath).into(this.holder.avatar);
            } else {
                // Loading null clears any request still aimed at this recycled ImageView, so a
                // previous row's avatar cannot arrive after the fallback icon is set.
                Glide.with(this.menu).load((String) null).into(this.holder.avatar);
                this.holder.avatar.setImageResource(R.drawable.non_image_icon);
            }
            // The name line reads "<bu> | <name> ( <ji> )", keeping the spaces inside the
            // parentheses.
            this.holder.nameText.setText(getWorkAt(position).getBuVal() + " | " + getWorkAt(position).getMemNm() + " ( " + getWorkAt(position).getJiVal() + " )");
            String dateStr = "";
            // With no start time, a fixed label replaces the whole range. Otherwise the range is
            // "<start> ~ " followed by the end time, or by a fixed label while the end time is
            // empty. For start "09:00" and an empty end, the text is "09:00 ~ " plus that label.
            if (getWorkAt(position).getStTm().equals("")) {
                dateStr = "미출근";
            } else {
                dateStr = getWorkAt(position).getStTm() + " ~ ";

                dateStr = dateStr + ((getWorkAt(position).getEdTm().equals("") ? "근무중" : getWorkAt(position).getEdTm()));
            }
            this.holder.startTimeText.setText(dateStr);
            // wk_min2 is shown exactly as received, with no formatting here.
            this.holder.workTimeText.setText(getWorkAt(position).getWkMin2());
            // Codes "0" to "3" each get their own icon and all make the row clickable; a null code
            // throws here and ends in the catch.
            if (getWorkAt(position).getBe().equals("0")) {
                this.holder.statusIcon.setVisibility(View.VISIBLE);
                this.holder.statusIcon.setImageResource(R.drawable.pf_sick);
                dialogOpener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkAdapter.this.menu.openRecordDialog(view.getId());
                    }
                };
            } else if (getWorkAt(position).getBe().equals("1")) {
                this.holder.statusIcon.setVisibility(View.VISIBLE);
                this.holder.statusIcon.setImageResource(R.drawable.pf_delay);
                dialogOpener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkAdapter.this.menu.openRecordDialog(view.getId());
                    }
                };
            } else if (getWorkAt(position).getBe().equals("2")) {
                this.holder.statusIcon.setVisibility(View.VISIBLE);
                this.holder.statusIcon.setImageResource(R.drawable.pf_out);
                dialogOpener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkAdapter.this.menu.openRecordDialog(view.getId());
                    }
                };
            } else if (getWorkAt(position).getBe().equals("3")) {
                this.holder.statusIcon.setVisibility(View.VISIBLE);
                this.holder.statusIcon.setImageResource(R.drawable.pf_etc);
                dialogOpener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WorkAdapter.this.menu.openRecordDialog(view.getId());
                    }
                };
            } else {
                // Any other code falls back to the delay flag, then to_work_yn, then the
                // vacation name. A null flag skips only the "Y" check.
                if (getWorkAt(position).getWkDelay() != null) {
                    if (getWorkAt(position).getWkDelay().equals("Y")) {
                        this.holder.statusIcon.setVisibility(View.VISIBLE);
                        this.holder.statusIcon.setImageResource(R.drawable.pf_delay);
                        dialogOpener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WorkAdapter.this.menu.openRecordDialog(view.getId());
                            }
                        };
                    } else if (getWorkAt(position).getToWorkYn().equals("")) {
                        // An empty work type shows the holiday icon, clears the click listener
                        // and returns.
                        this.holder.statusIcon.setVisibility(View.VISIBLE);
                        this.holder.statusIcon.setImageResource(R.drawable.pf_hoil);
                        // Clearing the listener matters because a recycled row may still carry one
                        // from a clickable item. Returning here skips the shared
                        // setOnClickListener at the end.
                        convertView.setOnClickListener(null);
                        return convertView;
                    } else if (getWorkAt(position).getVacNm().equals("")) {
                        // GONE rather than INVISIBLE also frees the icon's space in the row.
                        this.holder.statusIcon.setVisibility(View.GONE);
                        convertView.setOnClickListener(null);
                        return convertView;
                    } else {
                        this.holder.statusIcon.setVisibility(View.VISIBLE);
                        this.holder.statusIcon.setImageResource(R.drawable.pf_vac);
                        dialogOpener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WorkAdapter.this.menu.openRecordDialog(view.getId());
                            }
                        };
                    }
                } else if (getWorkAt(position).getToWorkYn().equals("")) {
                    this.holder.statusIcon.setVisibility(View.VISIBLE);
                    this.holder.statusIcon.setImageResource(R.drawable.pf_hoil);
                    convertView.setOnClickListener(null);
                    return convertView;
                } else if (getWorkAt(position).getVacNm().equals("")) {
                    this.holder.statusIcon.setVisibility(View.GONE);
                    convertView.setOnClickListener(null);
                    return convertView;
                } else {
                    this.holder.statusIcon.setVisibility(View.VISIBLE);
                    this.holder.statusIcon.setImageResource(R.drawable.pf_vac);
                    dialogOpener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WorkAdapter.this.menu.openRecordDialog(view.getId());
                        }
                    };
                }
            }
            // Every branch that reaches this line has assigned dialogOpener; the branches without
            // a dialog returned earlier. The listener passes the row's view id, which was set from
            // mem_idx above.
            convertView.setOnClickListener(dialogOpener);
            return convertView;
        } catch (Exception e) {
            // A failure before the listener is set leaves whatever icon and listener the recycled
            // row already had.
            e.printStackTrace();
            return convertView;
        }
    }
}
