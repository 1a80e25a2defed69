/*
 * Groups recordings into named chapters. voice_list holds Voice entries, and each entry has a
 * title and a list of PolyVidModel items. Both lists start empty, and both levels serialize with
 * fastjson.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class VoiceDataModel implements IModel{

    public List<Voice> voice_list = new ArrayList<>();

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static class Voice implements IModel{
        public String name; //篇名
        public List<PolyVidModel> content = new ArrayList<>();//篇内容

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }
}
