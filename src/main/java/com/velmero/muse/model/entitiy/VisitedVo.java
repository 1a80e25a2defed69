/*
 * Records one visit to an object: start time text, ids, name, section, stage, offline flag,
 * platform, completion flag and seconds played. equals and hashCode use the same five fields
 * (objectId, startTimeStr, objectName, objectChildId, offline). As a result, records that differ
 * only in progress, platform, section or stage are treated as equal.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class VisitedVo implements IModel {
    public String startTimeStr;
    public int objectId;
    public int objectChildId = 0;
    public String objectName;
    public int offline;
    public int platform = 2;
    public int sectionId;
    public int stageId;
    public int playDone = 0;
    public int recordSecond;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    @Override
    public boolean equals(Object obj) {
        if ((obj instanceof VisitedVo)) {
            return (this.objectId == ((VisitedVo) obj).objectId) &&
                    (this.startTimeStr == null ? ((VisitedVo) obj).startTimeStr == null : this.startTimeStr.equals(((VisitedVo) obj).startTimeStr)) &&
                    (this.objectName == null ? ((VisitedVo) obj).objectName == null : this.objectName.equals(((VisitedVo) obj).objectName)) &&
                    (this.objectChildId == ((VisitedVo) obj).objectChildId) &&
                    (this.offline == ((VisitedVo) obj).offline);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chain. For example, objectId 5 with null strings, child 0
        // and offline 1 gives 4617606.
        int result = objectId;
        result = 31 * result + (startTimeStr == null ? 0 : startTimeStr.hashCode());
        result = 31 * result + (objectName == null ? 0 : objectName.hashCode());
        result = 31 * result + objectChildId;
        result = 31 * result + offline;
        return result;
    }
}
