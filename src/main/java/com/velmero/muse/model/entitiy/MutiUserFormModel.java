/*
 * Public-field record of one user account entry: a nickname, a register date, a flag and several
 * ids.
 */
package com.velmero.muse.model.entitiy;

public class MutiUserFormModel implements IModel {

    public String nickname;
    public String register_date;
    public String flag;
    public String union_id;
    public String open_id;
    public String user_id;
    public String id;
}
