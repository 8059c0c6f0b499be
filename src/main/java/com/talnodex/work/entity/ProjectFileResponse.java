/*
 * Carries one server file record read-only. No constructor or setter assigns the fields, so each
 * getter returns its field's default unless the fields are filled from outside.
 */
package com.talnodex.work.entity;

/**
 * A file attached to a project, as the server lists it.
 */
public class ProjectFileResponse {

    private Long fileId;
    private Long projectId;
    private String fileName;
    private String filePath;
    private String employeeCode;
    /**
     * The two times are primitive longs and read 0 when absent; the ids and status are boxed and
     * read null.
     */
    private long createdOn;
    private long lastUpdatedOn;
    private Integer status;
    private String entCode;
    private String createdBy;
    private String lastUpdatedBy;
    /**
     * Kept as a string and passed on unparsed.
     */
    private String fileSize;

    public Long getFileId() {
        return fileId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public Integer getStatus() {
        return status;
    }

    public String getEntCode() {
        return entCode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getFileSize() {
        return fileSize;
    }
}
