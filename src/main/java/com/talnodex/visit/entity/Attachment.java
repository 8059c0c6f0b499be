package com.talnodex.visit.entity;

import java.io.Serializable;

/**
 * A file attached to a visit or an order: a local file being uploaded, or one already stored
 * (aliyun holds its stored path, objectKey its key).
 */
public class Attachment implements Serializable {

    private String name;
    private long size;
    private String localPath;
    private String aliyun;
    private String objectKey;
    private int status;
    private int process;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getAliyun() {
        return aliyun;
    }

    public void setAliyun(String aliyun) {
        this.aliyun = aliyun;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    /** Upload state, as the uploader sets it. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Upload progress in percent. */
    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
