/*
 * Lists search results with a chapter title, a match count, a highlighted content snippet and a
 * lock icon. getView strips HTML from the chapter content and asks WholeWordIndexFinder for match
 * positions. It wraps every case-insensitive occurrence of the query in red font markup and shows
 * up to 250 characters starting at the first reported match. The lock follows the same sub-chapter
 * and purchase rules used for bookmarks.
 */
package com.example.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.item.ItemChapter;
import com.example.util.ApplicationContextHolder;
import com.example.util.IndexWrapper;
import com.example.util.PaidUtil;
import com.example.util.WholeWordIndexFinder;
import com.raldalor.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends ArrayAdapter<ItemChapter> {

    private Activity activity;
    private int row;
    private ItemChapter objChapterBean;
    private List<ItemChapter> itemsChapter;
    /**
     * Query text fixed at construction; it is used for finding, highlighting and counting in every
     * row.
     */
    String Search;


    public SearchAdapter(Activity act, int row, List<ItemChapter> objItems, String search) {
        super(act, row, objItems);
        this.activity = act;
        this.row = row;
        this.itemsChapter = objItems;
        this.Search = search;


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
        if ((itemsChapter == null) || ((position + 1) > itemsChapter.size()))
            return view;

        objChapterBean = itemsChapter.get(position);
        holder.title = view.findViewById(R.id.txt_search_title);
        holder.content = view.findViewById(R.id.txt_search_content);
        holder.imageLock = view.findViewById(R.id.imageLock);


        // Converting through Html.fromHtml and toString removes markup, so the finder and the
        // regex work on the plain text.
        String normalString = Html.fromHtml(objChapterBean.getContent()).toString();//without Html Code

        //for indexes

        WholeWordIndexFinder indexFinder = new WholeWordIndexFinder(normalString);
        // These positions refer to the plain text before highlighting; the first start sets where
        // the snippet begins and the size gives the count in the title.
        List<IndexWrapper> startAndEndIndices = indexFinder.findIndexesForKeyword(Search);

        //to set Color

        Pattern p = Pattern.compile(Pattern.quote(Search), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(normalString);

        // Pattern.quote makes the query literal, and quoteReplacement keeps characters such as $
        // or \ from being read as group references. Each match is replaced by the query's own
        // casing, so "LORD" found for query "lord" shows as "lord".
        normalString = m.replaceAll("<font color=\"red\">" + Matcher.quoteReplacement(Search) + "</font>");


        // With no reported match the snippet starts at 0.
        int start = startAndEndIndices.isEmpty() ? 0 : startAndEndIndices.get(0).getStart();


        // If fewer than 250 characters remain, the rest of the string is shown: length 300 with
        // start 100 gives substring(100); length 400 gives substring(100, 350).
        if ((start + 250) >= normalString.length()) {
            holder.content.setText(Html.fromHtml(normalString.substring(start)));

        } else {

            holder.content.setText(Html.fromHtml(normalString.substring(start, start + 250)));
        }

        // The title gets the finder's match count, e.g. "Genesis (3)".
        holder.title.setText(objChapterBean.getTitle() + " (" + startAndEndIndices.size() + ")");


        // A getisSubChapter value of "0" uses the chapter's own id for the paid check; any other
        // value is checked in its place.
        String RequestChapterId = objChapterBean.getisSubChapter().equals("0") ? objChapterBean.getId() : objChapterBean.getisSubChapter();


        if (PaidUtil.isChapterIsPaid(RequestChapterId)) {
            if (ApplicationContextHolder.getAppInstance().isPurchased())
                holder.imageLock.setVisibility(View.GONE);
            else
                holder.imageLock.setVisibility(View.VISIBLE);
        } else


            holder.imageLock.setVisibility(View.GONE);

        return view;
    }


    public class ViewHolder {
        public TextView title, content;
        public ImageView imageLock;

    }
}
