// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable), whose decoder is native code:
// the GIF's first frame as Android decodes it, without animation.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(decode(assets, assetName));
    }

    private static android.graphics.Bitmap decode(AssetManager assets, String assetName) throws IOException {
        InputStream in = assets.open(assetName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
