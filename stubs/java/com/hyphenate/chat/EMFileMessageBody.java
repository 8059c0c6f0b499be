// Stand-in for the Hyphenate IM SDK (in-process replacement): a body that refers to a file, kept locally and on a server.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody implements Parcelable {
    private String localUrl;
    private String remoteUrl;
    private String fileName;
    private String secret;

    protected EMFileMessageBody(File file) {
        if (file != null) {
            localUrl = file.getAbsolutePath();
            fileName = file.getName();
        }
    }

    protected EMFileMessageBody(Parcel in) {
        localUrl = in.readString();
        remoteUrl = in.readString();
        fileName = in.readString();
        secret = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(localUrl);
        out.writeString(remoteUrl);
        out.writeString(fileName);
        out.writeString(secret);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
