/*
 * Binds sub-chapters as title rows colored by the night setting and filters them by title text.
 * The lock icon is always hidden, so no paid check is done here. filter rebuilds the list shared
 * with ArrayAdapter from a snapshot taken at construction.
 */
package com.example.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.raldalor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SubChapterAdapter extends ArrayAdapter<ItemChapter> {

    private Activity activity;
    private int row;
    private ItemChapter objChapterBean;
    private List<ItemChapter> itemsChapter;
    /**
     * Constructor snapshot that filter refills from; items added to the shown list afterwards are
     * dropped by the next filter call.
     */
    private ArrayList<ItemChapter> arraylist;
    private ApplicationContextHolder AppC;

    public SubChapterAdapter(Activity act, int row, List<ItemChapter> objItems) {
        super(act, row, objItems);
        this.activity = act;
        this.row = row;
        this.itemsChapter = objItems;
        this.arraylist = new ArrayList<ItemChapter>();
        this.arraylist.addAll(itemsChapter);
        AppC = ApplicationContextHolder.getAppInstance();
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
        if ((itemsChapter == null) || ((position + 1) > itemsChapter.size()))
            return view;

        objChapterBean = itemsChapter.get(position);
        holder.title = view.findViewById(R.id.txt_row_chapter);
        holder.imageLock = view.findViewById(R.id.imageLock);
        // The lock is hidden on every bind whatever the chapter's paid state, which also clears it
        // on recycled rows.
        holder.imageLock.setVisibility(View.GONE);
        holder.title.setText(objChapterBean.getTitle());

        // A night value of 0 gives #1C1C1C text; any other value gives white.
        if (AppC.getNight() == 0) {


            holder.title.setTextColor(Color.parseColor("#1C1C1C"));

        } else {
            holder.title.setTextColor(Color.parseColor("#ffffff"));

        }


        return view;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView imageLock;
    }

    // Filter Class
    public void filter(String charText) {
        // Matching is a case-insensitive title substring under the default locale: "sub" keeps
        // "Subchapter One". An empty query restores every snapshot item, and a null query throws.
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the caller's list, which is the same object the adapter displays.
        itemsChapter.clear();
        if (charText.length() == 0) {
            itemsChapter.addAll(arraylist);
        } else {
            for (ItemChapter wp : arraylist) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    itemsChapter.add(wp);
                }
            }
        }
        // Redraws the list from the filtered items.
        notifyDataSetChanged();
    }

}
