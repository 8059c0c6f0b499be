package com.talnodex.work.items;

/**
 * Posted on the event bus when a project file is renamed: the file is matched by its path.
 */
public class FileRenamedEvent {

    private final String newName;
    private final String filePath;

    public FileRenamedEvent(String newName, String filePath) {
        this.newName = newName;
        this.filePath = filePath;
    }

    public String getNewName() {
        return newName;
    }

    public String getFilePath() {
        return filePath;
    }
}
