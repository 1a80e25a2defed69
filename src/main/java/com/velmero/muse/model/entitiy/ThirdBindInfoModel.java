/*
 * Base model for a third-party account binding, holding only a nickname; SinaModel extends it
 * without adding fields.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class ThirdBindInfoModel implements IModel {
    public String nickname;

    /**
     * Serialises through fastjson, so subclasses inherit the same JSON output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
