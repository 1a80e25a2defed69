package com.velmero.muse.sort;

import java.util.Comparator;

/**
 * Orders names that start with a Latin letter before all others; within each group the order is
 * alphabetical, ignoring case. Empty names count as not starting with a letter.
 */
public class LetterFirstComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        boolean letterA = startsWithLetter(a);
        boolean letterB = startsWithLetter(b);
        if (letterA != letterB) {
            return letterA ? -1 : 1;
        }
        return a.compareToIgnoreCase(b);
    }

    private static boolean startsWithLetter(String s) {
        if (s.isEmpty()) {
            return false;
        }
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z';
    }
}
