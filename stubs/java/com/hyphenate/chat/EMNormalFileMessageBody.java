// Stand-in for the Hyphenate IM SDK (in-process replacement): a file body.
package com.hyphenate.chat;

import android.os.Parcel;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    private long fileSize;

    public EMNormalFileMessageBody() {
        super((File) null);
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
        fileSize = file.length();
    }

    private EMNormalFileMessageBody(Parcel in) {
        super(in);
        fileSize = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeLong(fileSize);
    }

    public static final Creator<EMNormalFileMessageBody> CREATOR = new Creator<EMNormalFileMessageBody>() {
        @Override
        public EMNormalFileMessageBody createFromParcel(Parcel in) {
            return new EMNormalFileMessageBody(in);
        }

        @Override
        public EMNormalFileMessageBody[] newArray(int size) {
            return new EMNormalFileMessageBody[size];
        }
    };

    public long getFileSize() {
        return fileSize;
    }
}
