package com.talnodex.commodity.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Inline hints of the commodity edit screens. Each hint has one message and a hint view per row
 * (index); several hints may share the view of a row, so showing one hint replaces another's text.
 */
public class CommodityHints {

    private static class RowHint {
        final String message;
        final SparseArray<TextView> views = new SparseArray<>();

        RowHint(String message) {
            this.message = message;
        }

        void showText(int index, String text) {
            final TextView view = views.get(index);
            if (view != null) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        void hideView(int index) {
            TextView view = views.get(index);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A per-row check (empty field, invalid code, duplicate value) that remembers which rows fail,
     * so a row's message can be shown again after another hint of the same row was hidden.
     */
    public static class DuplicateChecker extends RowHint {
        private final Set<Integer> failing = new HashSet<>();

        public DuplicateChecker(String message) {
            super(message);
        }

        public void bindHintView(TextView view, int index) {
            views.put(index, view);
        }

        public void showHint(int index) {
            failing.add(index);
            showText(index, message);
        }

        public void hideHint(int index) {
            failing.remove(index);
            hideView(index);
        }

        /** Shows the message again if the row still fails; the view is left alone otherwise. */
        public void refreshHint(int index) {
            if (failing.contains(index)) {
                showText(index, message);
            }
        }

        /** Forgets the row's failure without touching the view, which another hint now uses. */
        public void reset(int index) {
            failing.remove(index);
        }

        public void reset(TextView view, int index) {
            bindHintView(view, index);
            reset(index);
        }
    }

    /**
     * A hint that a row repeats another row's value.
     */
    public static class DuplicateHint extends RowHint {
        private final Map<Integer, Integer> duplicates = new HashMap<>();

        public DuplicateHint(String message) {
            super(message);
        }

        public void bindView(TextView view, int index) {
            views.put(index, view);
        }

        public void showDuplicate(int index, int duplicateIndex) {
            duplicates.put(index, duplicateIndex);
            showText(index, message);
        }

        public void hide(int index) {
            duplicates.remove(index);
            hideView(index);
        }

        public void reset(int index) {
            duplicates.remove(index);
        }

        public void reset(TextView view, int index) {
            bindView(view, index);
            reset(index);
        }

        public void clearAll() {
            for (int i = 0; i < views.size(); i++) {
                hide(views.keyAt(i));
            }
            duplicates.clear();
        }
    }

    /**
     * A hint that a code is already used on the server. Codes are marked pending while the user
     * edits, and the rows whose code the server reports are marked as existing.
     */
    public static class ExistsHint extends RowHint {
        private final Map<Integer, String> pending = new HashMap<>();
        private final Set<Integer> exists = new HashSet<>();

        public ExistsHint(String message) {
            super(message);
        }

        public synchronized void reset(TextView view, int index) {
            views.put(index, view);
            pending.remove(index);
            exists.remove(index);
        }

        public synchronized void markPending(String code, int index) {
            pending.put(index, code);
        }

        public synchronized void clearPending() {
            pending.clear();
        }

        public synchronized void clearAll() {
            pending.clear();
            exists.clear();
        }

        public void markExists(String code, int index) {
            exists.add(index);
        }

        public boolean hasExists() {
            return !exists.isEmpty();
        }

        /** Shows the message on every pending row with this code; may be called off the UI thread. */
        public synchronized void showExists(String code) {
            for (Map.Entry<Integer, String> entry : pending.entrySet()) {
                final TextView view = views.get(entry.getKey());
                if (view != null && code.equals(entry.getValue())) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(message);
                            view.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
}
