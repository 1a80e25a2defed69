/*
 * Holds a list of voice entries that starts empty rather than null; toString emits the model as
 * JSON.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class BgVoiceModel implements IModel {

    public List<PolyVidModel> voice_list = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
