/*
 * Public-field, serializable summary of one meditation item. It holds ids, title, description,
 * cover, level, duration, price, status, counts, join and expiry flags and a tag text, and
 * toString spells every field out by hand.
 */
package com.velmero.muse.model.entitiy;

public class MuseDataModel implements IModel {

    /**
     * meditatingid : 2236
     * cover : 3181
     * practicelevel : 2
     * matterid : 22
     * duration : 7220
     * price : 0
     * status : 1
     * practicenum : 3799
     * userpracticetimes : 0
     * id : 2236
     * isjoin : false
     * expired : false
     * tagnames : 四大内容,深入探索 创意激发
     */

    public int meditatingid;
    public String title;
    public String description;
    public String cover;
    public int practicelevel;
    public int matterid;
    public int duration;
    /**
     * price and cover are strings even though the sample values look numeric. Parse them before
     * comparing or computing.
     */
    public String price;
    public int status;
    public int practicenum;
    public int userpracticetimes;
    public int id;
    public boolean isjoin;
    public boolean expired;
    /**
     * tagnames is one string, and the sample separates names with both commas and a space.
     * Splitting on commas alone keeps space-separated names together.
     */
    public String tagnames;

    /**
     * Built by concatenation, so a null string shows as the text null inside quotes, e.g.
     * title='null'. A field added to the class must also be added here to appear.
     */
    @Override
    public String toString() {
        return "MuseDataModel{" +
                "meditatingid=" + meditatingid +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", cover='" + cover + '\'' +
                ", practicelevel=" + practicelevel +
                ", matterid=" + matterid +
                ", duration=" + duration +
                ", price='" + price + '\'' +
                ", status=" + status +
                ", practicenum=" + practicenum +
                ", userpracticetimes=" + userpracticetimes +
                ", id=" + id +
                ", isjoin=" + isjoin +
                ", expired=" + expired +
                ", tagnames='" + tagnames + '\'' +
                '}';
    }
}
