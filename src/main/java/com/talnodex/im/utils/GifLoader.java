package com.talnodex.im.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a GIF of the app's assets in a view.
 */
public class GifLoader {

    /**
     * Throws IOException when the asset is missing.
     */
    public static void load(GifImageView view, AssetManager assets, String path) throws IOException {
        InputStream in = assets.open(path);
        try {
            view.setImageDrawable(new GifDrawable(assets, path));
        } finally {
            in.close();
        }
    }
}
