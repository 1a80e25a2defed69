/*
 * Wraps PolyVidModel items in SectionEntity, so a sectioned list adapter can mix header rows with
 * item rows.
 */
package com.velmero.muse.model.entitiy;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MusicSelectionModel extends SectionEntity<PolyVidModel> {
    public MusicSelectionModel(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MusicSelectionModel(PolyVidModel t) {
        super(t);
    }
}
