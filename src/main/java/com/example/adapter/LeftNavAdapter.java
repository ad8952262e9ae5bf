/*
 * Fills navigation drawer rows, each with a category name and its icon drawn to the left of the
 * text. No filtering or theming is done.
 */
package com.example.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.item.Item_Drawer;
import com.raldalor.R;

import java.util.List;

public class LeftNavAdapter extends ArrayAdapter<Item_Drawer> {

    private Activity activity;
    private int row;
    private Item_Drawer objAllBean;
    private List<Item_Drawer> itemsAllNav;

    public LeftNavAdapter(Activity act, int row, List<Item_Drawer> objItems) {
        super(act, row, objItems);
        this.activity = act;
        this.row = row;
        this.itemsAllNav = objItems;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Out-of-range positions return the row unbound.
        if ((itemsAllNav == null) || ((position + 1) > itemsAllNav.size()))
            return view;

        objAllBean = itemsAllNav.get(position);

        holder.txt = view.findViewById(R.id.drawer_text_menu);
        // The category name is converted with toString, so a null name throws.
        holder.txt.setText(objAllBean.getCategoryName().toString());
        // The int overload is chosen, so getCategoryImage is a drawable resource id placed on the
        // left; an id of 0 leaves the row without an icon.
        holder.txt.setCompoundDrawablesWithIntrinsicBounds(objAllBean.getCategoryImage(), 0, 0, 0);

        return view;
    }

    // View Holder
    public class ViewHolder {
        public TextView txt;
    }
}
