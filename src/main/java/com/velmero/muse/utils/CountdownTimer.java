/*
 * Emits a countdown as an RxJava stream that sends the seconds left once per second, from the
 * start value down to zero.
 */
package com.velmero.muse.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class CountdownTimer {

    // 每秒发出一次剩余秒数，从time倒数到0
    public static Observable<Integer> countdown(int time){
        // A negative start is clamped, so countdown(-5) emits a single 0 at once.
        if (time < 0) time = 0;

        final int countTime = time;
        // The first tick has no delay, so countdown(3) emits 3, 2, 1, 0 over three seconds, and
        // take then completes after those four values.
        return Observable.interval(0L, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long second) throws Exception {
                        return countTime - second.intValue();
                    }
                })
                .take(countTime + 1);
    }
}
