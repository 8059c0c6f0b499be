/*
 * Pairs one zip file to upload with the source files written into it. The uploader deletes the zip
 * once it is sent or the upload stops.
 */
package com.talnodex.log.upload;

import java.io.File;
import java.util.List;

class ZipChunk {
    public File file;
    public List<File> files;

    public ZipChunk(File file, List<File> files) {
        this.file = file;
        this.files = files;
    }

    public void deleteFile() {
        if (this.file != null && this.file.exists()) {
            this.file.delete();
        }

    }
}
