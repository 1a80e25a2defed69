/*
 * Carries two int flags about the mini player on the current screen.
 */
package com.velmero.muse.model.entitiy;

public class SwitchMiniPlayerObject implements IModel {
    /*当前界面是否需要显示迷你播放器*/
    public int isShow;
    /**
     * An int flag that, like isShow, defaults to 0.
     */
    public int isHaveMenu;
}
