/*
 * Carries a single has_more flag, with getter and setter named after the snake_case field.
 */
package com.velmero.muse.model.entitiy;

public class CheckMoreAccountModel implements IModel {

    private boolean has_more;

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }
}
