/*
 * Describes one play session: play time, today's learning time, a polyvVid string, a join flag, a
 * tag text and a nested MeditatingInfoBean with the meditation's details. Both classes keep
 * private fields behind getter/setter pairs, print themselves as JSON via fastjson, and implement
 * IModel with fixed serialVersionUIDs. The bean's equals treats two beans as the same item when
 * their polyvVid strings match, ignoring every other field, including id.
 */
package com.velmero.muse.model.entitiy;

import com.alibaba.fastjson.JSON;

public class MusePlayModel implements IModel {
    /**
     * Fixed so that Java deserialization still accepts data written before compatible field
     * changes. Changing this value makes previously serialized copies fail to load.
     */
    private static final long serialVersionUID = 3314823265138525768L;
    /**
     * playTime : 8
     * todayLearnTime : 8
     * polyvVid : 40ef0ede33f0eaa6e56ec2dfc9be46de_e
     * meditatingInfo : {"id":18,"title":"标题1","description":"描述1","matterId":8,"duration":100,"practiceLevel":1,"cover":"","price":3,"suggest":"1","practiceStep":"1","joinNum":3,"practiceNum":3,"status":0}
     * isJoin : true
     * tagNames : 标签1,二、三
     */

    private int playTime;
    private int todayLearnTime;
    /**
     * This outer polyvVid is separate from MeditatingInfoBean's own polyvVid. Nothing here copies
     * one to the other, so callers must read the one they mean.
     */
    private String polyvVid;
    /**
     * Stays null when the data has no meditatingInfo object, so check it before calling its
     * getters.
     */
    private MeditatingInfoBean meditatingInfo;
    private boolean isJoin;
    private String tagNames;

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getTodayLearnTime() {
        return todayLearnTime;
    }

    public void setTodayLearnTime(int todayLearnTime) {
        this.todayLearnTime = todayLearnTime;
    }

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public MeditatingInfoBean getMeditatingInfo() {
        return meditatingInfo;
    }

    public void setMeditatingInfo(MeditatingInfoBean meditatingInfo) {
        this.meditatingInfo = meditatingInfo;
    }

    /**
     * Named isIsJoin so that, under bean naming rules, the property comes out as isJoin and
     * matches the isJoin key. A plain isJoin() would map to a property named join instead.
     */
    public boolean isIsJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    /**
     * fastjson reads the getters, so the join flag is written under isJoin and the nested bean as
     * an inner object, with its null strings left out.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Implements IModel because Java serialization of the outer object also writes this field, and
     * a non-Serializable value there would make that fail.
     */
    public static class MeditatingInfoBean implements IModel {
        /**
         * Has its own fixed serialVersionUID, which is checked separately from the outer class's
         * when both are read back.
         */
        private static final long serialVersionUID = 8934468773496120605L;
        /**
         * id : 18
         * title : 标题1
         * description : 描述1
         * matterId : 8
         * duration : 100
         * practiceLevel : 1
         * cover :
         * price : 3
         * suggest : 1
         * practiceStep : 1
         * joinNum : 3
         * practiceNum : 3
         * status : 0
         */

        private int id;
        private String title;
        private String description;
        private int matterId;
        private int duration;
        private int practiceLevel;
        private String cover;
        /**
         * price is an int here, while MuseDataModel keeps price as a String. Convert when moving
         * values between the two.
         */
        private int price;
        private String suggest;
        private String practiceStep;
        private int joinNum;
        private int practiceNum;
        private int status;
        /**
         * polyvVid, audition, isHide and hotValue are not in the sample, so they stay null or 0
         * unless the data carries them.
         */
        private String polyvVid;
        private int audition;
        private int isHide;
        private int hotValue;

        public int getAudition() {
            return audition;
        }

        public void setAudition(int audition) {
            this.audition = audition;
        }

        public String getPolyvVid() {
            return polyvVid;
        }

        public void setPolyvVid(String polyvVid) {
            this.polyvVid = polyvVid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getMatterId() {
            return matterId;
        }

        public void setMatterId(int matterId) {
            this.matterId = matterId;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getPracticeLevel() {
            return practiceLevel;
        }

        public void setPracticeLevel(int practiceLevel) {
            this.practiceLevel = practiceLevel;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public String getPracticeStep() {
            return practiceStep;
        }

        public void setPracticeStep(String practiceStep) {
            this.practiceStep = practiceStep;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public int getPracticeNum() {
            return practiceNum;
        }

        public void setPracticeNum(int practiceNum) {
            this.practiceNum = practiceNum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsHide() {
            return isHide;
        }

        public void setIsHide(int isHide) {
            this.isHide = isHide;
        }

        public int getHotValue() {
            return hotValue;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }

        /**
         * Requires exactly the same class, so a subclass instance never equals a
         * MeditatingInfoBean. It also needs a non-null polyvVid on this instance. For example,
         * beans with ids 18 and 19 and equal polyvVid strings compare equal.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;

            MeditatingInfoBean that = (MeditatingInfoBean) object;

            return polyvVid.equals(that.polyvVid);
        }
    }
}
