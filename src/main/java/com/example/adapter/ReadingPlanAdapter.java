/*
 * Shows chapters of a reading plan as checkable rows using the theme's multiple-choice check mark.
 * A lock is added on the right for paid chapters while the app is not purchased. The adapter never
 * sets the checked state of a row.
 */
package com.example.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.PaidUtil;
import com.raldalor.R;

import java.util.List;

public class ReadingPlanAdapter extends ArrayAdapter<ItemChapter> {

    private Activity activity;
    private int row;
    private ItemChapter objChapterBean;
    private List<ItemChapter> itemsChapter;
    /**
     * Drawable resource id of the theme's multiple-choice indicator, resolved once in the
     * constructor.
     */
    int checkMarkDrawableResId;

    public ReadingPlanAdapter(Activity act, int row, List<ItemChapter> objItems) {
        super(act, row, objItems);
        this.activity = act;
        this.row = row;
        this.itemsChapter = objItems;

        // this is how you obtain a reference to the default "multiple choice"
        // checkmark
        TypedValue value = new TypedValue();
        // With resolveRefs true, resourceId holds the final drawable id; if the attribute does not
        // resolve it stays 0, and the rows then get no check mark.
        this.activity.getTheme().resolveAttribute(
                android.R.attr.listChoiceIndicatorMultiple, value, true);
        checkMarkDrawableResId = value.resourceId;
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
        // Positions past the end return the row without a chapter bound.
        if ((itemsChapter == null) || ((position + 1) > itemsChapter.size()))
            return view;

        objChapterBean = itemsChapter.get(position);
        holder.title = view.findViewById(R.id.checkBox_Chapter);

        // The padding is 20 raw pixels on each side, not density-scaled, and is applied on every
        // bind.
        holder.title.setPadding(20, 20, 20, 20);
        holder.title.setText(objChapterBean.getTitle());


        // paid chapters show a lock unless the app is purchased
        boolean isChapterPaid = PaidUtil.isChapterIsPaid(objChapterBean.getId());


        // Each branch sets the check mark on the left, so recycled rows never lose it; only
        // paid-and-unpurchased adds lock_black on the right, and the other branches clear it with
        // 0.
        if (isChapterPaid) {
            if (ApplicationContextHolder.getAppInstance().isPurchased())
                holder.title.setCompoundDrawablesWithIntrinsicBounds(checkMarkDrawableResId, 0, 0, 0);
            else
                holder.title.setCompoundDrawablesWithIntrinsicBounds(checkMarkDrawableResId, 0, R.drawable.lock_black, 0);
        } else
            holder.title.setCompoundDrawablesWithIntrinsicBounds(checkMarkDrawableResId, 0, 0, 0);


        return view;
    }


    public class ViewHolder {
        public CheckedTextView title;

    }


}
