/*
 * Describes one sleep-aid or wake-up sound with its vid, length, file size and text. It nests the
 * sleep item it belongs to as a MediSleepBean; both are plain beans without logic.
 */
package com.velmero.muse.model.entitiy;

/**
 * 助眠/起床的一个声音: the vid, duration, file size, description, and the sleep item it belongs to.
 */
public class SleepVoiceModel implements IModel {

    /**
     * Only this spelling of the vid exists here, unlike the two spellings in MuseAudioModel.
     */
    private String polyvVid;
    private int duration;
    private int fileSize;
    private String description;
    /**
     * Null when the server sends no sleep item, so reading its title or cover needs a null check
     * first.
     */
    private MediSleepBean mediSleep;

    public String getPolyvVid() {
        return polyvVid;
    }

    public void setPolyvVid(String polyvVid) {
        this.polyvVid = polyvVid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MediSleepBean getMediSleep() {
        return mediSleep;
    }

    public void setMediSleep(MediSleepBean mediSleep) {
        this.mediSleep = mediSleep;
    }

    /**
     * 助眠素材: matterId, title, cover; isVip or vipAttribute 1 means members only.
     */
    public static class MediSleepBean implements IModel {
        /**
         * id and matterId are separate fields, and each is set on its own.
         */
        private int id;
        private int matterId;
        private String title;
        private String cover;
        /**
         * Either flag set to 1 makes the item members only, so both must be checked. isVip 0 with
         * vipAttribute 1 is still members only, and only 0 in both leaves it open.
         */
        private int isVip;
        private int vipAttribute;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMatterId() {
            return matterId;
        }

        public void setMatterId(int matterId) {
            this.matterId = matterId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public int getVipAttribute() {
            return vipAttribute;
        }

        public void setVipAttribute(int vipAttribute) {
            this.vipAttribute = vipAttribute;
        }
    }
}
