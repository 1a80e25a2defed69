/*
 * Serializable id, name and sort record with a fixed serialVersionUID for stable serialization.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;

public class ChenghaoModel implements Serializable {
    private static final long serialVersionUID = 2003046973456728662L;

    public String id;
    public String name;
    public int sort;
}
