/*
 * Holds one posted feeling as a bean. The server fields come in through setters, alongside two
 * public flags that the client sets itself. equals and hashCode use only id, so two objects with
 * different content but the same id are equal. A list lookup such as indexOf or remove can
 * therefore find a post from a probe object that carries just that id. A nested bean wraps one
 * image string for each picture attached to the post.
 */
package com.velmero.muse.model.entitiy;

import java.util.List;

/**
 * 冥想感言(打卡动态): the post, its author, the practice it tells of (objectName, meditatingId) and
 * the counts and flags (0/1) of the reader's praise and collection.
 */
public class SentimentModel implements IModel {

    /**
     * Kept on the client only: whether the long content shows a cover, and whether the reader opened
     * it.
     */
    public boolean isNeedShowCover;
    /**
     * Both flags start false on every new object. A list rebuilt from fresh server data therefore
     * loses which posts the reader had opened or given covers.
     */
    public boolean isOpenContent;

    /**
     * Defaults to 0. Two posts that both lack an id compare equal under equals, because only this
     * field is checked.
     */
    private int id;
    private String userKey;
    private String userNickname;
    private String userAvatar;
    private int isVip;
    private String userIntro;
    private String userAttestation;
    private int meditatingLevel;
    private int followerStatus;
    private String objectName;
    private int meditatingId;
    private String meditatingTitle;
    private String planMeditatingTitle;
    private int practiceNum;
    private int voiceVip;
    private String content;
    /**
     * One entry per attached picture. The field stays null when the server sends none, so callers
     * check before reading its size.
     */
    private List<SentimentImageModel> collegeRateImgs;
    private List<TopicModel> mediTopics;
    private int isOpen;
    private String created;
    private String postTime;
    /**
     * zanNum and isZan have separate setters, and nothing keeps them in step. A caller flipping
     * isZan from 0 to 1 must also raise zanNum, for example from 12 to 13. collectNum and
     * isCollect work the same way.
     */
    private int zanNum;
    private int isZan;
    private int collectNum;
    private int isCollect;
    /**
     * commentNum and allCommentNum are two independent counters. No code here ties one to the
     * other.
     */
    private int commentNum;
    private int allCommentNum;
    /**
     * The getter is named isCanDeleted, so bean tools see the property as canDeleted.
     */
    private boolean canDeleted;

    public int getId() {
        return id;
    }

    /**
     * Identity is the id alone: the lists find a feeling by a probe that carries only its id.
     */
    @Override
    public boolean equals(Object object) {
        // instanceof rejects null and other classes. Every field except id is ignored, so a stale
        // copy and a fresh copy with different zanNum count as equal, and a contains check cannot
        // tell them apart.
        return object instanceof SentimentModel && ((SentimentModel) object).id == id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which agrees with equals: an id of 42 hashes to 42 in every copy,
        // as HashMap and HashSet need.
        return id;
    }

    /**
     * Changing the id of a post already held in a HashSet or as a HashMap key moves its hash, and
     * lookups then miss it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getUserIntro() {
        return userIntro;
    }

    public void setUserIntro(String userIntro) {
        this.userIntro = userIntro;
    }

    public String getUserAttestation() {
        return userAttestation;
    }

    public void setUserAttestation(String userAttestation) {
        this.userAttestation = userAttestation;
    }

    public int getMeditatingLevel() {
        return meditatingLevel;
    }

    public void setMeditatingLevel(int meditatingLevel) {
        this.meditatingLevel = meditatingLevel;
    }

    public int getFollowerStatus() {
        return followerStatus;
    }

    public void setFollowerStatus(int followerStatus) {
        this.followerStatus = followerStatus;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getMeditatingId() {
        return meditatingId;
    }

    public void setMeditatingId(int meditatingId) {
        this.meditatingId = meditatingId;
    }

    public String getMeditatingTitle() {
        return meditatingTitle;
    }

    public void setMeditatingTitle(String meditatingTitle) {
        this.meditatingTitle = meditatingTitle;
    }

    public String getPlanMeditatingTitle() {
        return planMeditatingTitle;
    }

    public void setPlanMeditatingTitle(String planMeditatingTitle) {
        this.planMeditatingTitle = planMeditatingTitle;
    }

    public int getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(int practiceNum) {
        this.practiceNum = practiceNum;
    }

    public int getVoiceVip() {
        return voiceVip;
    }

    public void setVoiceVip(int voiceVip) {
        this.voiceVip = voiceVip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<SentimentImageModel> getCollegeRateImgs() {
        return collegeRateImgs;
    }

    public void setCollegeRateImgs(List<SentimentImageModel> collegeRateImgs) {
        this.collegeRateImgs = collegeRateImgs;
    }

    public List<TopicModel> getMediTopics() {
        return mediTopics;
    }

    public void setMediTopics(List<TopicModel> mediTopics) {
        this.mediTopics = mediTopics;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getAllCommentNum() {
        return allCommentNum;
    }

    public void setAllCommentNum(int allCommentNum) {
        this.allCommentNum = allCommentNum;
    }

    public boolean isCanDeleted() {
        return canDeleted;
    }

    public void setCanDeleted(boolean canDeleted) {
        this.canDeleted = canDeleted;
    }

    /**
     * 感言中的图片
     */
    public static class SentimentImageModel implements IModel {
        /**
         * One image string per picture, kept as sent.
         */
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
