/*
 * Holds one recently played entry so that it can be resumed, with the position reached, ids and
 * timing. visited_type says which kind of content the entry is, using the TYPE_ constants. Two
 * sets of position fields sit side by side: snake_case ones (play_id, lesson_id, keshi_id,
 * keshi_index, play_time) and camelCase ones (lessonId, stageId, sectionId, currentProgress), each
 * with its own getter and setter. No setter checks or links values, so callers must keep the
 * fields consistent.
 */
package com.velmero.muse.model.entitiy;

/**
 * 最近播放的公开课,冥想和书籍
 */

public class RecentPlayRecordModel implements IModel {
    private static final long serialVersionUID = 2770857412716038005L;

    /**
     * Values for visited_type. Each kind has its own int from 1 to 10, so a new kind needs a
     * number not already used.
     */
    public final static int TYPE_COURSE = 1; // 课程
    public final static int TYPE_BOOK = 2;// 书籍
    public final static int TYPE_FM = 3; // fm
    public final static int TYPE_MEDITATION = 4;// 冥想

    public final static int TYPE_MUSE = 5; // muse
    public final static int TYPE_VOICE = 6; // 保利威声音

    public final static int TYPE_PLAN = 7; // 计划

    public final static int TYPE_LESSON = 8; // 每日功课


    public final static int TYPE_DAILY = 9;// 每日一禅
    public final static int TYPE_CUSTOM = 10;// 自定义播放列表


    /**
     * 更新的时间戳
     */
    private long updatedTimeStamp;

    /**
     * Returned exactly as stored; this class never sets it, so callers must refresh it when the
     * entry changes.
     */
    public long getUpdatedTimeStamp() {
        return updatedTimeStamp;
    }

    public void setUpdatedTimeStamp(long updatedTimeStamp) {
        this.updatedTimeStamp = updatedTimeStamp;
    }

    /**
     * 最后播放的id
     */
    private int play_id;

    /**
     * 已播放到几分几秒
     */
    private String play_time = "0";

    /**
     * 课程或书籍名字
     */
    private String title;

    /**
     * 当前已播放到 第几节 或章节
     */
    private int keshi_index;

    /**
     * 封面
     */
    private String cover;

    /**
     * 用户id
     */
    private String user_id;

    /**
     * 是否 是课程还是书籍 1课程，2书籍，3fm,4冥想,5muse,6保利威声音
     */
    private int visited_type;

    /**
     * 当前播放的课程或书籍id
     */
    private int lesson_id;

    /**
     * 当前播放的课程或书籍 的第几节或章节id
     */
    private int keshi_id;
    /**
     * 播放持续时长
     */
    private int duration;

    /**
     * 是否是游客
     */
    private boolean isAudition = false;


    /**
     * 当前冥想播放的进度
     */
    private long currentProgress;

    /**
     * 当前状态下的currentId 当前练习id
     */
    private int lessonId;

    /**
     * 当前状态下的next即将要播放 阶段id
     */
    private int stageId;

    /**
     * 当前状态下的next 是一段创膜还是暂停记录还是冥想播放id
     */
    private int sectionId;

    /**
     * lessonId is separate from lesson_id. Each is set on its own, and writing one does not change
     * the other.
     */
    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * A long, unlike the int duration, and nothing here limits it to duration's range.
     */
    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Defaults to false. The setter name drops the "is" prefix, as the JavaBean convention does
     * for boolean properties.
     */
    public boolean isAudition() {
        return isAudition;
    }

    public void setAudition(boolean audition) {
        isAudition = audition;
    }

    /**
     * Leaves numbers at 0, booleans false, play_time at "0" and the other strings null until
     * setters fill them.
     */
    public RecentPlayRecordModel() {

    }

    /**
     * Returns the raw int with no check that it is one of the TYPE_ constants.
     */
    public int getVisited_type() {
        return visited_type;
    }

    public void setVisited_type(int visited_type) {
        this.visited_type = visited_type;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getKeshi_id() {
        return keshi_id;
    }

    public void setKeshi_id(int keshi_id) {
        this.keshi_id = keshi_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getKeshi_index() {
        return keshi_index;
    }

    public void setKeshi_index(int keshi_index) {
        this.keshi_index = keshi_index;
    }

    /**
     * Starts as "0" rather than null, and stays non-null unless null is passed to setPlay_time.
     */
    public String getPlay_time() {
        return play_time;
    }

    public void setPlay_time(String play_time) {
        this.play_time = play_time;
    }

    public int getPlay_id() {
        return play_id;
    }

    public void setPlay_id(int play_id) {
        this.play_id = play_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

}
