package com.example.util;

import java.util.Arrays;
import java.util.List;

public class PaidUtil {

    // Chapters 4 and 5 of the book are sold through the in-app purchase.
    private static final List<String> PAID_CHAPTER_IDS = Arrays.asList("4", "5");

    public static boolean isChapterIsPaid(String chapterId) {
        return PAID_CHAPTER_IDS.contains(chapterId);
    }
}
