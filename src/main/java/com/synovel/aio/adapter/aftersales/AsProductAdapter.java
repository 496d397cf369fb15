/*
 * Binds PersonName records to adapter_as_prod rows for a ProductSearchFragment, with the position
 * as the row id. Each bind reuses or creates a holder kept in the row's tag and loads the item's
 * image through Glide tied to the fragment. It shows the item's name and wires the select button
 * to report the row's position through returnSelectedProduct. Failures are printed, and the row is
 * returned as bound so far.
 */
package com.synovel.aio.adapter.aftersales;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.synovel.aio.R;
import com.synovel.aio.common.UrlBuilder;
import com.synovel.aio.menu.aftersales.ProductSearchFragment;
import com.synovel.aio.model.PersonName;

import info.hoang8f.widget.FButton;

import java.util.List;

public class AsProductAdapter extends BaseAdapter {
    private AsProductViewHolder holder = null;
    private LayoutInflater inflater = null;
    private List<PersonName> items = null;
    private ProductSearchFragment menu = null;
    private boolean selectable = false;
    private int selectedPosition = -1;

    private class AsProductViewHolder {
        ImageView image;
        TextView nameText;
        FButton selectButton;
    }

    public AsProductAdapter(ProductSearchFragment menu, List<PersonName> items) {
        this.inflater = LayoutInflater.from(menu.getContext());
        this.menu = menu;
        this.items = items;
    }

    public PersonName getItemAt(int index) {
        return this.items.get(index);
    }

    @Override
    public int getCount() {
        return this.items.size();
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
            convertView = this.inflater.inflate(R.layout.adapter_as_prod, parent, false);
            this.holder = new AsProductViewHolder();
            this.holder.image = (ImageView) convertView.findViewById(R.id.prod_img);
            this.holder.nameText = (TextView) convertView.findViewById(R.id.pd_nm);
            this.holder.selectButton = (FButton) convertView.findViewById(R.id.pd_sel);
            convertView.setTag(this.holder);
        } else {
            this.holder = (AsProductViewHolder) convertView.getTag();
        }
        try {
            // Glide's load with a String model returns this request type; into() starts the load
            // and replaces any earlier request on the recycled ImageView.
            DrawableTypeRequest<String> image;
            // An empty pd_sub_img loads the placeholder image from the admin server. Otherwise
            // pd_sub_img itself is loaded as the image address.
            if (getItemAt(position).getPdSubImg().equals("")) {
                // The placeholder address comes from UrlBuilder.adminUrl with a fixed path, not
                // from the item.
                image = Glide.with(this.menu).load(UrlBuilder.adminUrl("/dev/upload/noimage.jpg"));
                image.into(this.holder.image);
            } else {
                Log.e("asd", getItemAt(position).getPdSubImg());
                image = Glide.with(this.menu).load(getItemAt(position).getPdSubImg());
                image.into(this.holder.image);
            }
            this.holder.nameText.setText(getItemAt(position).getName());
            // A new listener replaces the recycled row's listener on each bind. It captures the
            // bind-time position, which the fragment must read against the same list.
            this.holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsProductAdapter.this.menu.returnSelectedProduct(position);
                }
            });
        } catch (Exception e) {
            // If the image or name step fails, the button keeps the recycled row's listener, which
            // reports that row's old position.
            e.printStackTrace();
        }
        return convertView;
    }
}
