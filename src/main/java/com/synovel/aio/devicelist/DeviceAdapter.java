/*
 * Fills a device list from BookItem items, one row per device with its name and a config icon and
 * a delete icon. Rows are reused through a ViewHolder in the view's tag, shaded in alternating
 * colors by position, and given new listeners on each bind. The config icon passes fifteen of the
 * item's strings to the DeviceAddDoneFragment's openDeviceEdit. The delete icon passes four
 * strings to confirmDelete.
 */
package com.synovel.aio.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovel.aio.R;
import com.synovel.aio.menu.device.DeviceAddDoneFragment;
import com.synovel.aio.model.BookItem;

import java.util.List;

public class DeviceAdapter extends BaseAdapter{
    private LayoutInflater inflater = null;
    private DeviceAddDoneFragment screen = null;
    private ViewHolder holder = null;
    private List<BookItem> items = null;

    private boolean selectEnabled = false;
    private int selectedPosition = -1;

    private class ViewHolder {
        TextView nameView;
        ImageView configButton;
        ImageView deleteButton;
    }

    public DeviceAdapter(DeviceAddDoneFragment screen, List<BookItem> items) {
        inflater = LayoutInflater.from(screen.getActivity());
        this.screen = screen;
        this.items = items;
    }

    public BookItem getItemAt(int position) {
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
            convertView = inflater.inflate(R.layout.adapter_device_list, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.de_name);
            holder.configButton = (ImageView) convertView.findViewById(R.id.de_config);
            holder.deleteButton =(ImageView) convertView.findViewById(R.id.de_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The color is set on every bind, not only on inflation, because a recycled row may have
        // had the other parity. For example, row 3 reusing row 0's view must switch to grayBack2.
        if(position%2==0) convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack)); // 콘텐츠 셀 구분 색
        else convertView.setBackgroundColor(convertView.getResources().getColor(R.color.grayBack2)); // 콘텐츠 셀 구분 색

        // Any exception during binding is printed, and the row is still returned.
        try {
            holder.nameView.setText(getItemAt(position).getDeName());

            holder.configButton.setOnClickListener(new View.OnClickListener() {
                // Each field is read from the item once, when this listener is built during
                // getView, so a click sends the values from that moment. Go by the getter on each
                // line, whatever the field's name says.
                String title=items.get(position).getDmIdx();
                String author=items.get(position).getDeIdx();
                String stock=items.get(position).getDeCameraNum();
                String publisher=items.get(position).getDeSerial();
                String isbn=items.get(position).getDeType();
                String price=items.get(position).getDeName();
                String coverImage=items.get(position).getDeIp();
                String category =items.get(position).getDeAuth();
                String description=items.get(position).getDeMemNm();
                String publishedDate=items.get(position).getDePass();
                String rating=items.get(position).getDeAlarm();
                String reviewCount=items.get(position).getDePort();
                String language=items.get(position).getDeAutoLogin();
                String pageCount=items.get(position).getDeComIdx();
                String subtitle=items.get(position).getHikIdx();
                String tags=items.get(position).getHmIdx();

                @Override
                public void onClick(View v) {
                        // The argument order must match the parameter order of openDeviceEdit,
                        // since every argument is a String and a swap would still compile.
                        screen.openDeviceEdit(title,author,pageCount,publisher,isbn,price,coverImage,reviewCount,description,publishedDate,stock,rating,language,category,subtitle);

                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                // DmIdx, HikIdx, HmIdx and DeSerial are read at bind time and reach confirmDelete
                // in that order.
                String title=items.get(position).getDmIdx();
                String subtitle=items.get(position).getHikIdx();
                String tags=items.get(position).getHmIdx();
                String publisher=items.get(position).getDeSerial();

                @Override
                public void onClick(View v) {
                    screen.confirmDelete(title,subtitle,tags,publisher);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
