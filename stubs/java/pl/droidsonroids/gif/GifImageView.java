// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifImageView), whose decoder is native code:
// a plain ImageView, so a GIF resource shows as Android decodes it (its first frame), without animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
