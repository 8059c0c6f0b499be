/*
 * Holds an image's URL, folder, file name and save, share and failure flags.
 */
package com.talnodex.camera;

public class ImageInfo {
    String url;
    String dirPath;
    String fileName;
    boolean saved;
    boolean shared;
    boolean failed;

}
