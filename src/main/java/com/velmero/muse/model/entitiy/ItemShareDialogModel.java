/*
 * Describes one button in a share dialog: a type, a label and an image resource id, plus optional
 * details of the object being shared.
 */
package com.velmero.muse.model.entitiy;

public class ItemShareDialogModel {
    public ShareBtnType type;
    public String name;
    public int imageResource;

    public String object_cover;

    public int object_type;
    public int object_id;
    public String object_title;

    /**
     * Leaves object_id and object_type at 0 and object_cover and object_title null. Use the longer
     * constructor when the share needs the object's details.
     */
    public ItemShareDialogModel(ShareBtnType type,String name,int imageResource){
        this.type=type;
        this.name=name;
        this.imageResource=imageResource;
    }

    /**
     * Takes object_id before object_type, the reverse of the field order. Swapping those two int
     * arguments still compiles but stores them crosswise.
     */
    public ItemShareDialogModel(ShareBtnType type, String name, int imageResource,
                                int object_id, int object_type, String object_title, String object_cover) {

        this.type=type;
        this.name=name;
        this.imageResource=imageResource;
        this.object_id=object_id;
        this.object_type=object_type;
        this.object_title=object_title;
        this.object_cover=object_cover;
    }
}
