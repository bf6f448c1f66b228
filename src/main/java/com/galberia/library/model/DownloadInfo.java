/*
 * Holds the offsets and progress values for one download. The uid field doubles as the identifier
 * that the overridden getId and setId read and write.
 */
package com.galberia.library.model;

import com.galberia.library.abs.AbsDBModel;

/**
 * 缓存下载文件时使用(只有断点续传使用)
 *
 */
public final class DownloadInfo extends AbsDBModel{

    public long start;
    public int end;
    public int read = 0;
    public int percent;
    public float newPercent;

    public String uid;

    public DownloadInfo() {

    }

    public DownloadInfo(String uid){
        this.uid = uid;
    }

    @Override
    public String getId() {
        return uid;
    }

    @Override
    public void setId(String id) {
        this.uid = id;
    }
}
