package com.velmero.muse.sort;

import static org.junit.Assert.assertEquals;

import com.velmero.muse.utils.PinyinUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The country list sorts names by their pinyin, names starting with a letter first.
 */
public class CountrySortTest {

    @Test
    public void namesAreSortedByPinyinWithLettersFirst() {
        List<String> names = new ArrayList<>();
        for (String country : Arrays.asList("中国", "1号岛", "阿富汗", "Zambia", "日本")) {
            names.add(PinyinUtils.toPinyin(country));
        }
        Collections.sort(names, new LetterFirstComparator());
        assertEquals(Arrays.asList("afuhan", "riben", "Zambia", "zhongguo", "1haodao"), names);
    }
}
