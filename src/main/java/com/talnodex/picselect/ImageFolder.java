package com.talnodex.picselect;

import java.util.List;

/**
 * A folder of gallery pictures: its name, path, the picture shown for it and its pictures.
 */
public class ImageFolder {
    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> images;
}
