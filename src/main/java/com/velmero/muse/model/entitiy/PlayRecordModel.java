/*
 * Record of a meditation the user practised, held in public fields. transform copies selected
 * fields into a new ExerciseModel; fields it does not copy, such as coverThumbnail, stay at
 * ExerciseModel's defaults. getLevelText turns practiceLevel into a label. equals and hashCode
 * look only at id, so records with the same id collapse to one entry in sets and maps.
 */
package com.velmero.muse.model.entitiy;

/**
 * 用户练习过的冥想
 */
public class PlayRecordModel implements IModel {

    public int id;
    public String title;
    public int duration;
    public int practiceTimes;
    public String description;
    public String cover;
    public String coverThumbnail;
    public int status;
    public String polyvVid;
    public boolean expired;
    public boolean isJoin;
    public int objectId;
    public int practiceLevel;
    public int playTime;
    public String userKey;
    public int visitedType;
    public int planSize;


    /**
     * Overwritten on every getLevelText call, so it only ever holds the last label computed.
     */
    private String levelText;

    //转换为 ExerciseModel
    public static ExerciseModel transform(PlayRecordModel playRecordModel) {
        ExerciseModel model = new ExerciseModel();
        model.setTitle(playRecordModel.title);
        model.setDuration(playRecordModel.duration);
        // objectId, not this record's own id, becomes the exercise id.
        model.setId(playRecordModel.objectId);
        model.setDescription(playRecordModel.description);
        model.setPolyvVid(playRecordModel.polyvVid);
        // The expired flag is passed to setExit.
        model.setExit(playRecordModel.expired);
        model.setJoin(playRecordModel.isJoin);
        model.setPracticeTimes(playRecordModel.practiceTimes);
        // playTime is an int here but the exercise takes text; for example, 125 becomes "125".
        model.setPlayTime(String.valueOf(playRecordModel.playTime));
        model.setCover(playRecordModel.cover);
        model.setStatus(playRecordModel.status);
        model.setPracticeLevel(playRecordModel.practiceLevel);
        return model;
    }

    public String getLevelText() {

        // 3, 2 and 1 map to named levels. Any other value, including 0 or a negative number, falls
        // to the default label.
        switch (practiceLevel) {
            case 3:
                levelText = "大师";
                break;
            case 2:
                levelText = "进阶";
                break;
            case 1:
                levelText = "入门";
                break;
            default:
                levelText = "零基础";
                break;
        }
        return levelText;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        PlayRecordModel model = (PlayRecordModel) obj;
        // Only id is compared. Two records that both have id 5 are equal even if their titles
        // differ, which matches hashCode returning id.
        if (this.id != model.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
