package com.velmero.muse.model.entitiy;

/**
 * 每日冥想的一条(id, title, everydayDate), the same item MediEverydayModel holds as a MusicModel.
 */
public class MediEverydayBean extends MusicModel {
}
