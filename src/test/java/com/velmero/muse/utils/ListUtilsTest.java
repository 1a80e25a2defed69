package com.velmero.muse.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtilsTest {

    @Test
    public void takenCacheIsHandedOverOnce() {
        List<String> plans = Arrays.asList("a", "b");
        ListUtils.putCache("plans", plans);

        assertSame(plans, ListUtils.getCache("plans"));
        assertSame(plans, ListUtils.takeCache("plans"));
        assertTrue(ListUtils.takeCache("plans").isEmpty());
    }

    @Test
    public void nullsAreLeftOut() {
        List<String> list = new ArrayList<>();
        ListUtils.addAllNonNull(list, Arrays.asList("a", null, "b"));
        assertEquals(Arrays.asList("a", "b"), list);
    }
}
