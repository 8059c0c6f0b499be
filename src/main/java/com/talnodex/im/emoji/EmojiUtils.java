/*
 * Static helpers that put emoji images into Android text and edit emoji inside an EditText.
 * Loading the class starts EmojiManager's background load. getSmiledText wraps text in a
 * Spannable, then addSmiles runs every pattern from the manager's map over it and sets one
 * ImageSpan for each match. The map value picks the image: an Integer is a drawable resource, an
 * EmojiImage gives a file path, and anything else gets the ee_1 fallback. deleteEmoji uses
 * containsKey so that backspace removes a whole emoji token at once.
 */
package com.talnodex.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.lib.common.utils.BitmapUtils;
import com.talnodex.mgm.jdy.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    private static final Spannable.Factory spannableFactory;

    static {
        //在真正初始化之前，必须保证EmojiManager已经初始化
        EmojiManager.getInstance(SOSApplication.getAppContext()).loadEmojis();

        spannableFactory = Spannable.Factory.getInstance();
    }

    /**
     * key and value are handed to the manager as filename and typeName.
     */
    public static String getEmojiName(Context ctx, String key, String value) {
        return EmojiManager.getInstance(ctx).getEmojiName(key,value);
    }


    public static void insertEmoji(Context ctx, EditText mEditText, String text)
            throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // getSelectionStart returns -1 when the field has no cursor, and then nothing is inserted.
        int index = mEditText.getSelectionStart();
        if (index >= 0) {
            // The inserted text already carries its image spans, so they do not need to be rebuilt
            // afterwards.
            mEditText.getText().insert(index, EmojiUtils.getSmiledText(ctx, text));
        }
    }

    public static void deleteEmoji(EditText editText) {
        if (editText == null
                || TextUtils.isEmpty(editText.getText())) {
            return;
        }
        // A cursor at 0 has nothing before it, so nothing is deleted.
        int position = editText.getSelectionStart();
        if (position > 0) {
            String text = editText.getText().toString();
            String selString = text.substring(0,position);
            boolean delete = false;
            // Only the text from the last "[" up to the cursor is checked. For "hi[smile]" with
            // the cursor at 9, "[smile]" (index 2 to 9) is deleted as one unit if a pattern
            // matches all of it. Otherwise one character is removed.
            int iEnd = selString.lastIndexOf("[");
            if (iEnd != -1) {// 只在有[ 的时候进行匹配
                String last = selString.substring(iEnd, position)
                        .toString();
                boolean isEmoji = containsKey(last);
                if (isEmoji) {
                    delete = true;
                    editText.getEditableText().delete(iEnd, position);
                }
            }
            if (!delete) {
                editText.getEditableText().delete(position - 1, position);
            }
        }
    }


    public static Spannable getSmiledText(Context context, CharSequence text) {
        return getSmiledText(context, getSpannableByText(text));
    }

    public static Spannable getSmiledText(Context context,
                                          Spannable text) {
        // Spans are added to the given object in place, and that same object is returned.
        addSmiles(context, text, EmojiManager.getInstance(context).getSmileyPatterns());
        return text;
    }

    private static float density = SOSApplication.getAppContext().getResources().getDisplayMetrics().density;


    public static Spannable getSpannableByText(CharSequence text) {
        return spannableFactory.newSpannable(text);
    }

    public static boolean containsKey(String key) {
        return containsKeyFromMatchs(EmojiManager.getInstance(SOSApplication.getAppContext()).getSmileyPatterns(), key);
    }

    /**
     * Uses matches(), so a key passes only if a pattern matches the whole key.
     */
    public static <T> boolean containsKeyFromMatchs(Map<Pattern, T> patterns, final String key) {
        // Returns on the first pattern that fits; an empty map gives false.
        for (Pattern pattern : patterns.keySet()) {
            if (pattern.matcher(key).matches())
                return true;
        }
        return false;
    }


    /**
     * Existing ImageSpans that lie fully inside a match are removed and replaced. If a span
     * crosses a match edge, that match is left as it is. For example, a span at 2..8 and a match
     * at 2..5 means the match gets no new span.
     */
    private static <T> boolean addSmiles(Context context, Spannable text,
                                         Map<Pattern, T> patterns) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, T> entry : patterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : text.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (text.getSpanStart(span) >= matcher.start()
                            && text.getSpanEnd(span) <= matcher.end())
                        text.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }

                if (set) {
                    hasChanges = true;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the emoji out of the
                    // span.
                    text.setSpan(
                            getImageSpanForSpan(context, entry.getValue()),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // getSmiledText ignores this result.
        return hasChanges;
    }


    @SuppressWarnings("unchecked")
    private static <T> ImageSpan getImageSpanForSpan(Context context, T value) {
        // Integer is tested first; any other value type falls back to ee_1.
        if (value instanceof Integer) {
            return getImageSpan(context, (Integer) value);
        } else if (value instanceof EmojiImage) {
            return getImageSpan(context, ((EmojiImage) value).getPath());
        } else {
            return getImageSpan(context, R.drawable.ee_1);
        }
    }

    private static ImageSpan getImageSpan(Context context, Integer id) {
        Drawable drawable = null;
        // If the resource lookup throws, ee_1 is used instead. The fallback call has no handler of
        // its own.
        try {
            drawable = getDrawable(context, id);
        } catch (Exception e) {
            drawable = getDrawable(context, R.drawable.ee_1);
        }
        return new ImageSpan(drawable);
    }

    private static ImageSpan getImageSpan(Context context, String filePath) {
        Drawable drawable = null;
        try {
            // A failure while decoding or wrapping the file falls back to the ee_1 resource.
            drawable = getDrawable(context, filePath);
        } catch (Exception e) {
            drawable = getDrawable(context, R.drawable.ee_1);
        }
        return new ImageSpan(drawable);
    }

    @NonNull
    private static Drawable getDrawable(Context context, int id) {
        Drawable drawable;
        drawable = context.getResources().getDrawable(id);
        // Resource emoji are drawn at three quarters of their intrinsic size using integer
        // division; for example, 64x64 becomes 48x48.
        drawable.setBounds(0, 0,
                3 * drawable.getIntrinsicWidth() / 4,
                3 * drawable.getIntrinsicHeight() / 4);
        return drawable;
    }

    public static Drawable getDrawable(Context context, Bitmap bitmap){
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // File emoji always get bounds of 63x63 pixels, whatever the bitmap size or the screen
        // density.
        drawable.setBounds(0 ,0, 63, 63);
        return drawable;
    }

    public static Drawable getDrawable(Context context, String filePath) {
        return getDrawable(context, BitmapUtils.decodeBitmap(filePath));
    }

}
