// Stand-in for the Hyphenate IM SDK utilities (in-process replacement): the folders where chat images, voice and files are kept, under the app's files.
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    private File dir(String name) {
        File dir = new File(new File(EMClient.getInstance().getContext().getFilesDir(), "chat"), name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getFilePath() {
        return dir("file");
    }
}
