package com.velmero.muse.model.entitiy;

/**
 * 今日的每日冥想, as the desktop widgets show and cache it (id, title, everydayDate).
 */
public class WidgetEverydayModel extends MusicModel {
}
