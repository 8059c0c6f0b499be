package com.talnodex.system.status.model;

/**
 * The maintenance announcement of the server: whether the system is under maintenance, with the
 * title, text and image of the notice.
 */
public class MaintenanceStatus {

    private boolean systemSoftwareMaintenance;
    private MaintenanceStatusInfo data;

    public boolean isSystemSoftwareMaintenance() {
        return systemSoftwareMaintenance;
    }

    public MaintenanceStatusInfo getData() {
        return data;
    }

    public static class MaintenanceStatusInfo {

        private String title;
        private String content;
        private String imgUrl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
