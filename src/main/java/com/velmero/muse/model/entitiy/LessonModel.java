/*
 * Public-field, serializable lesson summary. Its progress counts are ints that default to 0 when
 * the data lacks them.
 */
package com.velmero.muse.model.entitiy;

public class LessonModel implements IModel {
    //课程ID
    public int id;
    //课程标题
    public String title;
    //课程封面（视频封面）（缩略）
    public String coverThumbnail;
    //课程阅读总进度(分钟)
    public int sectionProgress;
    //课程训练总进度(分钟)
    public int workProgress;
}
