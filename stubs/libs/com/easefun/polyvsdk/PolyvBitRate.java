// Stand-in for the Polyv VOD SDK's PolyvBitRate: the renditions of a video, numbered from the lowest.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    liuChang(1), gaoQing(2), chaoQing(3);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
