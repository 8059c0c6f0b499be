/*
 * Holds one project file's server fields together with a chat SDK file message body that is used
 * to open or download the file. Every field is filled through its own setter. This class gives no
 * getter for projectId, lastUpdatedOn, status, entCode, createdBy or lastUpdatedBy, so these can
 * be set here but not read back through the class.
 */
package com.talnodex.work.entity;

import com.hyphenate.chat.EMNormalFileMessageBody;

/**
 * A project file shown in the file list, with the message body that opens or downloads it.
 */
public class ProjectFile {

    private Long fileId;
    private Long projectId;
    private String fileName;
    private String filePath;
    private String employeeCode;
    /**
     * The times are primitive longs, so an unset time reads 0, while the ids and status are boxed
     * and read null when unset.
     */
    private long createdOn;
    private long lastUpdatedOn;
    private Integer status;
    private String entCode;
    private String createdBy;
    private String lastUpdatedBy;
    /**
     * The size is kept as a string, exactly as it was set, with no parsing or unit conversion
     * here.
     */
    private String fileSize;
    /**
     * Chat SDK body for this file; it stays null until seteMNormalFileMsgBody is called.
     */
    private EMNormalFileMessageBody eMNormalFileMsgBody;

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setLastUpdatedOn(long lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public EMNormalFileMessageBody geteMNormalFileMsgBody() {
        return eMNormalFileMsgBody;
    }

    public void seteMNormalFileMsgBody(EMNormalFileMessageBody eMNormalFileMsgBody) {
        this.eMNormalFileMsgBody = eMNormalFileMsgBody;
    }
}
