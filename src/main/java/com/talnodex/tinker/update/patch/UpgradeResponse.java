package com.talnodex.tinker.update.patch;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to the update check: a forced upgrade, a new package, a patch, each absent
 * when there is none, and the version of the exchange protocol that the answer follows.
 */
public class UpgradeResponse {

    /** The version of the exchange protocol that this client reads. */
    public static final int PROTOCAL_VERSION = 1;

    private int protocal;
    private ForceUpgrade force;
    @SerializedName("package")
    private PackageUpgrade packageX;
    private Patch patch;

    public boolean isValidProtocal() {
        return protocal == PROTOCAL_VERSION;
    }

    public ForceUpgrade getForce() {
        return force;
    }

    public PackageUpgrade getPackageX() {
        return packageX;
    }

    public Patch getPatch() {
        return patch;
    }

    /** The title and the text shown for an upgrade. */
    public static class Message {

        private String title;
        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }

    /** An upgrade that the user has to install. */
    public static class ForceUpgrade {

        private String downloadUrl;
        private Message message;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** A newer package that the user may install. */
    public static class PackageUpgrade {

        private String version;
        private String downloadUrl;
        private Message message;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public Message getMessage() {
            return message;
        }
    }

    /** A patch for the installed package. */
    public static class Patch {

        private String version;
        private String downloadUrl;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
