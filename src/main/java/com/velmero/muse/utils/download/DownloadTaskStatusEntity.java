/*
 * Pairs a downloader task with an integer status as a plain model, both held in public fields.
 */
package com.velmero.muse.utils.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.velmero.muse.model.entitiy.IModel;

public class DownloadTaskStatusEntity implements IModel {

    public BaseDownloadTask task;
    public int status;

    public DownloadTaskStatusEntity( BaseDownloadTask task,int status){
        this.task = task;
        this.status = status;
    }
}
