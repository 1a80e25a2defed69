/*
 * Holds one audio download as a database row: its vid, URL, display name, type, status, byte
 * counts and timestamps. The three static transform methods build a record from another model, but
 * only after finding its audio file on disk. They return null when the input lacks a vid (or, for
 * PolyVidModel, a voiceInfo) or when no file is found. They set status 3 unless an exception cuts
 * them short. Status and type are plain ints matched against the constants declared here, and the
 * database manager filters and orders rows by status. Equality and hashing look only at vid, so
 * two records for the same audio compare equal whatever their id or progress.
 */
package com.velmero.muse.model.db.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.utils.FileUtils2;

import java.io.File;

/**
 * 下载的实体类 为了数据库存储使用
 */
public class DownloadTaskEntity implements IModel {

    /**
     * 未开始
     */
    public static final int STATUS_PENDING = 0;
    /**
     * 正在下载
     */
    public static final int STATUS_RUNNING = 1;
    /**
     * 暂停
     */
    public static final int STATUS_PAUSE = 2;
    /**
     * 完成任务
     */
    public static final int STATUS_COMPLETE = 3;
    /**
     * 错误
     */
    public static final int STATUS_ERROR = 4;
    /**
     * 删除
     */
    public static final int STATUS_DELETE = 5;

    /**
     * Boxed Long, so it can stay null on a record the database has not yet numbered.
     */
    private Long id;//自增的id

    /**
     * Millisecond timestamp; the manager's getRunningList sorts unfinished tasks by it, oldest
     * first.
     */
    private long lastClickTime;//最后一次点击的时间

    /**
     * Stamped by the manager's updateStatus when a task is set to STATUS_COMPLETE, and used to
     * sort the finished list newest first; it stays 0 on records built by transform or by the
     * shorter constructor.
     */
    private long taskFinishTime;//任务完成的时间

    /**
     * Starts as an empty string rather than null; equals and hashCode compare records by this
     * value alone.
     */
    private String vid = "";//音频的vid

    private String downloadUrl;//音频下载的地址

    private String name;//下载的名字

    /**
     * Holds one of the TYPE_ constants below; transform writes them as the literals 2 (TYPE_VOICE)
     * and 1 (TYPE_MUSE).
     */
    private int type;/**下载的类型*/

    /**
     * Holds one of the STATUS_ constants; the manager's lists treat 3 as finished and 5 as
     * removed.
     */
    private int status;//下在的状态

    /**
     * Copied from ExerciseModel, parsed from the download info's string, or 0 for PolyVidModel.
     */
    private int duration;//持续时间

    /**
     * On records built by transform this equals totalBytes, because the file is already complete
     * on disk.
     */
    private long soFarBytes;//下载了多少

    private long totalBytes;//总共多少


    public static final int TYPE_MUSE = 1;//初始化的类型 音乐

    public static final int TYPE_VOICE = 2;//引导语 呼吸指导

    public static final int TYPE_PLAN = 3;//计划


    public DownloadTaskEntity(){
    }

    /**
     * Takes every persisted field, but the parameter order differs from the declaration order, so
     * match arguments by name: vid comes before lastClickTime, and name comes after status.
     */
    public DownloadTaskEntity(Long id, String vid, long lastClickTime, String downloadUrl, int type, int status, String name, long totalBytes, long soFarBytes, long taskFinishTime, int duration) {
        this.id = id;
        this.vid = vid;
        this.lastClickTime = lastClickTime;
        this.downloadUrl = downloadUrl;
        this.type = type;
        this.status = status;
        this.name = name;
        this.totalBytes = totalBytes;
        this.soFarBytes = soFarBytes;
        this.taskFinishTime = taskFinishTime;
        this.duration = duration;
    }

    /**
     * Shorter form that leaves taskFinishTime at 0 and takes the byte counts as int, widened to
     * the long fields; here name is the third argument, unlike in the other constructor.
     */
    public DownloadTaskEntity(Long id, String vid, String name, long lastClickTime, String downloadUrl, int type, int status, int totalBytes, int soFarBytes, int duration) {
        this.id = id;
        this.vid = vid;
        this.lastClickTime = lastClickTime;
        this.downloadUrl = downloadUrl;
        this.type = type;
        this.status = status;
        this.name = name;
        this.totalBytes = totalBytes;
        this.soFarBytes = soFarBytes;
        this.duration = duration;
    }

    /**
     * 数据库存储的vid
     */
    public static DownloadTaskEntity transform(PolyVidModel model) {
        // Gives a voice record only when the model has a non-empty polyVid, a voiceInfo and a
        // local audio file; any other case returns null.
        DownloadTaskEntity entity = null;
        if (model != null && !TextUtils.isEmpty(model.polyVid) && model.voiceInfo != null) {
            //首先判断音频文件在本地存储中有没有
            String downloadUrl = FileUtils2.buildAudioUrl(model.polyVid);
            // The file name is the text after the last '/' of the built URL, so a URL ending in
            // /a1.mp3 maps to <muse dir>/a1.mp3; with no '/', lastIndexOf gives -1 and the whole
            // string is used.
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            String savePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
            File file = new File(savePath);
            // When the file is missing from the muse directory, falls back to the path
            // getLocalAudioPath gives for the vid; the record then measures that file instead.
            if (!file.exists()) {
                //在判断有没有tukid
                String tuk = FileUtils2.getLocalAudioPath(model.polyVid);
                if (TextUtils.isEmpty(tuk)) {
                    return null;
                } else {
                    file = new File(tuk);
                    if (!file.exists()) {
                        return null;
                    }
                }
            }

            entity = new DownloadTaskEntity();
            entity.type = 2;//类型是引导语
            entity.vid = model.polyVid;
            try {
                entity.downloadUrl = FileUtils2.buildAudioUrl(model.polyVid);
                entity.duration = 0;
                // The length is cast to int and widened back to long; soFarBytes copies it so the
                // record shows as fully downloaded.
                entity.totalBytes = (int) FileUtils.getLength(file);
                entity.soFarBytes = entity.totalBytes;
                entity.lastClickTime = System.currentTimeMillis();
                entity.status = 3;//下载完成
                // Uses the vid as the name when the title is null or empty.
                if(!TextUtils.isEmpty(model.voiceInfo.getTitle())){
                    entity.name = model.voiceInfo.getTitle();
                }else{
                    entity.name = model.polyVid;
                }
            } catch (Exception e) {
                // The entity was created before the try, so an exception here still returns it
                // partly filled rather than null.
                e.printStackTrace();
            }

        }
        return entity;
    }

    /**
     * 数据的vid
     */
    public static DownloadTaskEntity transform(ExerciseModel exerciseModel) {
        // Unlike the PolyVidModel version there is no fallback path: the file must be in the muse
        // directory. The record is typed TYPE_MUSE and keeps the model's duration and title.
        DownloadTaskEntity entity = null;
        if (exerciseModel != null && !TextUtils.isEmpty(exerciseModel.getPolyvVid())) {
            //首先判断音频文件在本地存储中有没有
            String downloadUrl = FileUtils2.buildAudioUrl(exerciseModel.getPolyvVid());
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            String savePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
            File file = new File(savePath);
            if (!file.exists()) {
                return null;
            }

            entity = new DownloadTaskEntity();
            entity.type = 1;
            entity.vid = exerciseModel.getPolyvVid();
            try {
                entity.downloadUrl = FileUtils2.buildAudioUrl(exerciseModel.getPolyvVid());
                entity.duration = exerciseModel.getDuration();
                entity.totalBytes = (int) FileUtils.getLength(file);
                entity.soFarBytes = entity.totalBytes;
                entity.lastClickTime = System.currentTimeMillis();
                entity.status = 3;//下载完成
                entity.name = exerciseModel.getTitle();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return entity;
    }


    /**
     * 下载信息的vid
     */
    public static DownloadTaskEntity transform(PolyvDownloadInfoEntity exerciseModel) {
        // Uses the same two-place file lookup as the PolyVidModel version, but copies type and
        // lastClickTime from the stored download info instead of fixing them.
        DownloadTaskEntity entity = null;
        if (exerciseModel != null && !TextUtils.isEmpty(exerciseModel.getVid())) {
            //首先判断音频文件在本地存储中有没有
            String downloadUrl = FileUtils2.buildAudioUrl(exerciseModel.getVid());
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            String savePath = FileUtils2.getMuseFilesDir() + "/" + fileName;
            File file = new File(savePath);
            if (!file.exists()) {
                //在判断有没有tukid
                String tuk = FileUtils2.getLocalAudioPath(exerciseModel.getVid());
                if (TextUtils.isEmpty(tuk)) {
                    return null;
                } else {
                    file = new File(tuk);
                    if (!file.exists()) {
                        return null;
                    }
                }
            }

            entity = new DownloadTaskEntity();
            entity.type = exerciseModel.getType();
            entity.vid = exerciseModel.getVid();
            try {
                entity.downloadUrl = FileUtils2.buildAudioUrl(exerciseModel.getVid());
                // parseInt throws on a null or non-numeric duration. The catch then leaves
                // totalBytes, soFarBytes, lastClickTime, status and name at their defaults, so the
                // entity comes back with status 0 (pending) and a null name.
                entity.duration = Integer.parseInt(exerciseModel.getDuration());
                entity.totalBytes = (int) FileUtils.getLength(file);
                entity.soFarBytes = entity.totalBytes;
                entity.lastClickTime = exerciseModel.getLastClickTime();
                entity.status = 3;//下载完成
                // The name is the vid itself, not a title.
                entity.name = exerciseModel.getVid();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return entity;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getTaskFinishTime() {
        return taskFinishTime;
    }

    public void setTaskFinishTime(long taskFinishTime) {
        this.taskFinishTime = taskFinishTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Renders the record as JSON with fastjson.
        return JSON.toJSONString(this);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownloadTaskEntity that = (DownloadTaskEntity) o;

        // Two records are equal when their vids match, regardless of id, status or progress;
        // hashCode uses the same field, so hashed collections keep one record per vid.
        return vid.equals(that.vid);

    }

    @Override
    public int hashCode() {
        return vid != null ? vid.hashCode() : 0;
    }
}
