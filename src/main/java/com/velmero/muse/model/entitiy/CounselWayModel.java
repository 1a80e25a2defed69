/*
 * Serializable record for one consultation way: name, slug, sort order and value.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;

public class CounselWayModel implements Serializable {
    private static final long serialVersionUID = -6540914779592942541L;
    public String name;
    public String slug;
    public int sort;
    public String value;

}
