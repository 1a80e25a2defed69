/*
 * Describes one upload result with seven string fields. Unlike most models here, it implements
 * Serializable directly.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;

public class UploadImgModel implements Serializable {
    public String state;//上传状态
    public String url;//保存服务器地址
    public String title;//文件内容标题
    public String name;//文件名称
    public String original;//上传时文件的原始名称
    public String type;//文件类型
    /**
     * Kept as a string, so arithmetic on it needs parsing first.
     */
    public String size;//文件大小

    /**
     * Built by hand rather than through fastjson, and each value is wrapped in single quotes. A
     * null field prints as 'null', so state=null gives state='null'.
     */
    @Override
    public String toString() {
        return "UploadImgModel{" +
                "state='" + state + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", original='" + original + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
