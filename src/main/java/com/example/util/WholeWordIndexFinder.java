package com.example.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WholeWordIndexFinder {

    private final String searchString;

    public WholeWordIndexFinder(String searchString) {
        this.searchString = searchString;
    }

    /**
     * Every place of the keyword in the text, taken literally and in any case, as SearchAdapter
     * marks it.
     */
    public List<IndexWrapper> findIndexesForKeyword(String keyword) {
        List<IndexWrapper> wrappers = new ArrayList<IndexWrapper>();
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
                .matcher(searchString);
        while (matcher.find()) {
            wrappers.add(new IndexWrapper(matcher.start(), matcher.end()));
        }
        return wrappers;
    }
}
