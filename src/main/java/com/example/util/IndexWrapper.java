/*
 * Holds one match's start and end offsets, as WholeWordIndexFinder fills them from Matcher, with
 * end one past the match.
 */
package com.example.util;

public class IndexWrapper {

    private final int start;
    private final int end;

    public IndexWrapper(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
