/*
 * Turns parallel lists of ids and names into a run of mention spans and puts it at the cursor of
 * an EditText. Each pair becomes "@name " covered by a MentionSpan carrying that id. The whole run
 * replaces the one character just before the cursor.
 */
package com.talnodex.im.view.mention;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.EditText;

import com.talnodex.im.view.widget.MentionSpan;
import com.talnodex.lib.common.utils.ObjectUtils;

import java.util.List;

/**
 * 描述:@span插入器
 */
public class AtSpanInserter {

    public static void insertAtSpans(EditText editText, List<String> ids, List<String> names) {
        // Null, empty or unequal-length lists leave the text unchanged.
        if (editText == null || ObjectUtils.isEmpty(ids) || ObjectUtils.isEmpty(names)) {
            return;
        }

        if (ids.size() != names.size()) {
            return;
        }

        SpannableStringBuilder spanBuilder = buildAtSpans(ids, names);
        int index = editText.getSelectionStart();
        // For "hi @" with the cursor at 4, characters 3 to 4 are replaced, giving "hi @Ann " for
        // the single name Ann.
        editText.getText().replace(index - 1, index, spanBuilder);
    }

    private static SpannableStringBuilder buildAtSpans(List<String> ids, List<String> names) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            String id = ids.get(i);
            String name = names.get(i);
            String spanContent = "@" + name + " ";
            MentionSpan span = new MentionSpan(id, spanContent);
            // Each span starts where the previous text ended: names Ann and Bo give "@Ann @Bo "
            // with spans 0 to 5 and 5 to 9.
            int start = spanBuilder.length();
            spanBuilder.append(spanContent);
            spanBuilder.setSpan(span, start, start + spanContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder;
    }


}
