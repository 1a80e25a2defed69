/*
 * Mutable holder that pairs a current second count with a total second count. It has plain getters
 * and setters, and a toString that prints both fields.
 */
package com.dorrolix.model;

public class TimeBean {
    private int currSecs;
    private int totalSecs;

    public int getCurrSecs() {
        return currSecs;
    }

    public void setCurrSecs(int currSecs) {
        this.currSecs = currSecs;
    }

    public int getTotalSecs() {
        return totalSecs;
    }

    public void setTotalSecs(int totalSecs) {
        this.totalSecs = totalSecs;
    }

    @Override
    public String toString() {
        return "TimeBean{" +
                "currSecs=" + currSecs +
                ", totalSecs=" + totalSecs +
                '}';
    }
}
