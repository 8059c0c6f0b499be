/*
 * Keeps mention spans across copy and paste. On copy, the default copy runs, then copySelection
 * puts the selection on the clipboard and stores a Spannable form of it in the shared static
 * copiedSpannable, dropping mentions whose length no longer matches their name. On paste,
 * pasteSpannable inserts the stored Spannable with fresh span copies only when the clipboard's
 * first item equals it as text. Otherwise the stored reference is dropped and the default paste
 * runs.
 */
package com.talnodex.im.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talnodex.log.Logs;

public class PasteEditText extends EditText {
    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static, so it is shared by every PasteEditText and by setCopiedSpannable callers; text
     * copied in one field can be pasted with its spans in another.
     */
    private static Spannable copiedSpannable;

    public static void setCopiedSpannable(Spannable spannable) {
        copiedSpannable = spannable;
    }

    private void copySelection(int selectionStart, int selectionEnd) {

        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, (Editable)getText().subSequence(selectionStart, selectionEnd));
        clipboardManager.setPrimaryClip(clip);

        // Falls back to the previously stored spannable, which is replaced only when a clip item
        // carries Spanned text.
        Spannable spannable = copiedSpannable;
        if( clip != null )
        {
            final int count = clip.getItemCount();
            for( int i = 0; i < count; i++ )
            {
                CharSequence text = clip.getItemAt( i ).getText();
                if( text != null && text instanceof Spanned )
                {
                    if( text instanceof Spannable )
                    {
                        spannable = (Spannable) text;
                    }
                    else
                    {
                        spannable = new SpannableString( text );
                        text = spannable;
                    }
                    MentionSpan[] spans = spannable.getSpans( 0, text.length(), MentionSpan.class );
                    for (MentionSpan span : spans) {
                        int spanStart = spannable.getSpanStart( span );
                        int spanEnd = spannable.getSpanEnd( span );
                        // 这里需要判断MentionSpan对应的名字和原名是否一致，不能区手动编辑的span
                        String name = span.getName();
                        // A mention whose covered text was edited no longer matches its name
                        // length. For example, a span named "@Tom" (4 chars) that covers 3
                        // characters after a deletion is removed, while the text itself stays.
                        if (name.length() != spanEnd-spanStart) {
                            spannable.removeSpan( span );
                        }
                    }
                    copiedSpannable = spannable;
                }
                else
                {
                    // clean the reference
                    copiedSpannable = null;
                }
            }
        }

    }

    /**
     * 粘贴复制信息的时候，需要保留span
     */
    private boolean pasteSpannable(int selectionStart, int selectionEnd) {

        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);

        boolean bSuccess = false;
        ClipData clip = clipboardManager.getPrimaryClip();
        if( clip != null && clip.getItemCount() > 0 && copiedSpannable != null)
        {
            CharSequence paste = clip.getItemAt( 0 ).getText();
            // The match is by characters only, so if the same text was copied somewhere else, the
            // stored spans are still applied.
            if( paste != null && paste.equals( copiedSpannable.toString() ) )
            {
                Selection.setSelection(getText(), selectionEnd);
                // 通过重新new一个对象让span成为自己的，再删除原来的再添加新进来就可以触发addSpan，然后就变成自己的了。
                MentionSpan[] spans = copiedSpannable.getSpans( 0, copiedSpannable.length(), MentionSpan.class );
                for (MentionSpan s : spans) {
                    MentionSpan span = new MentionSpan( s );

                    int spanStart = copiedSpannable.getSpanStart( s );
                    int spanEnd = copiedSpannable.getSpanEnd( s );
                    // Each old span is removed before its copy is set over the same start and end,
                    // which leaves exactly one span per mention.
                    copiedSpannable.removeSpan( s );

                    copiedSpannable.setSpan( span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                getText().replace(selectionStart, selectionEnd, copiedSpannable);
                bSuccess = true;
            }
        }

        return bSuccess;
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        boolean ret = true;
        // The defaults cover the whole text; they are narrowed to the selection only while the
        // field has focus.
        int selectionStart = 0, selectionEnd = getText().length();

        if( isFocused())
        {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            // Orders the two ends and clamps them to 0..length. For example, a selection of 8..3
            // in a 5-char text gives start 3 and end 5.
            selectionStart = Math.max(0, Math.min(selStart, selEnd));
            selectionEnd = Math.min(selectionEnd, Math.max(selStart, selEnd));
        }

        switch(i)
        {
            case android.R.id.copy:
                super.onTextContextMenuItem(i);

                copySelection(selectionStart, selectionEnd);
                break;
            case android.R.id.paste:
                if( !pasteSpannable(selectionStart, selectionEnd))
                {
                    // Clears the stored spans so that a later paste of matching text cannot bring
                    // them back.
                    copiedSpannable = null;
                    ret = super.onTextContextMenuItem(i);
                }
                break;
            default:
                ret = super.onTextContextMenuItem(i);
        }

        return ret;
    }

    @Override
    protected void onTextChanged( CharSequence text, int start, int lengthBefore, int lengthAfter )
    {
        Logs.debug( "testAt", "PasteEditText onTextChanged" );
        super.onTextChanged( text, start, lengthBefore, lengthAfter );
    }

}
