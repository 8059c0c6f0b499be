/*
 * Tracks which rows of a list should show an inline error tip and paints the tip on the TextView
 * bound to each row. Each of the three tip classes keeps two maps, position to view and view to
 * position, filled by bind; a view is painted only when both maps agree, so a view later bound to
 * another position is left alone by calls for its old one. PairTip marks positions two at a time,
 * PositionTip one at a time, and KeyTip marks a position when its key is in a set filled by
 * addKey. Showing sets the tip text and VISIBLE; clearing empties the text and sets INVISIBLE, so
 * the view keeps its space.
 */
package com.talnodex.commodity.util;

import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;

public class ErrorTips {
    // Shows a tip on both positions of a marked pair.
    public static class PairTip {
        /**
         * Symmetric: markPair stores both directions, so either side of a pair finds its partner
         * and clearPair can drop both entries.
         */
        private HashMap<Integer, Integer> pairs = new HashMap<>();
        private HashMap<Integer, TextView> viewsByPosition = new HashMap<>();
        private HashMap<TextView, Integer> positionsByView = new HashMap<>();
        private String tipText = "";

        public PairTip(String tipText) {
            this.tipText = tipText;
        }

        /**
         * The keys of pairs hold both members of every pair, so both sides are repainted.
         */
        public void refreshAll() {
            if (!pairs.isEmpty()) {
                for (Integer position : pairs.keySet()) {
                    refresh(position.intValue());
                }
            }
        }

        /**
         * Only ever shows the tip; for a position that is not marked the view keeps whatever state
         * it had.
         */
        public void refresh(int position) {
            if (pairs.containsKey(position) && viewsByPosition.containsKey(position)) {
                TextView view = viewsByPosition.get(position);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                    view.setText(tipText);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Rebinding a view to a new position overwrites its view-to-position entry, leaving the
         * old position's entry pointing at it; the agreement check elsewhere then ignores that
         * stale entry. Null views and negative positions are ignored.
         */
        public void bind(TextView view, int position) {
            if (view != null && position >= 0) {
                positionsByView.put(view, position);
                viewsByPosition.put(position, view);
            }
        }

        @UiThread
        public void markPair(int first, int second) {
            // Both sides are recorded first, then each is painted only if its view is currently
            // bound to it; an unbound side shows up when refresh is called after it is bound.
            pairs.put(first, second);
            pairs.put(second, first);
            if (viewsByPosition.containsKey(first)) {
                TextView view = viewsByPosition.get(first);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == first) {
                    view.setText(tipText);
                    view.setVisibility(View.VISIBLE);
                }
            }
            if (viewsByPosition.containsKey(second)) {
                TextView view = viewsByPosition.get(second);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == second) {
                    view.setText(tipText);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        @UiThread
        public void clearPair(int position) {
            if (pairs.containsKey(position)) {
                // Removes this side and reads its partner from the same entry, then removes the
                // partner's entry so neither side stays marked.
                int partner = pairs.remove(Integer.valueOf(position)).intValue();
                pairs.remove(Integer.valueOf(partner));
                if (viewsByPosition.containsKey(position)) {
                    TextView view = viewsByPosition.get(position);
                    if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                        view.setText("");
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                if (viewsByPosition.containsKey(partner)) {
                    TextView view = viewsByPosition.get(partner);
                    if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == partner) {
                        view.setText("");
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    // Shows a tip on each marked position.
    public static class PositionTip {
        private HashMap<Integer, TextView> viewsByPosition = new HashMap<>();
        private HashMap<TextView, Integer> positionsByView = new HashMap<>();
        private HashSet<Integer> markedPositions = new HashSet<>();
        private String tipText = "";

        public PositionTip(String tipText) {
            this.tipText = tipText;
        }

        /**
         * Like PairTip.refresh, this shows a tip but never hides one.
         */
        public void refresh(int position) {
            if (markedPositions.contains(position) && viewsByPosition.containsKey(position)) {
                TextView view = viewsByPosition.get(position);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                    view.setText(tipText);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        public void bind(TextView view, int position) {
            if (view != null && position >= 0) {
                positionsByView.put(view, position);
                viewsByPosition.put(position, view);
            }
        }

        /**
         * The position is recorded even when no view is bound yet, so refresh after a later bind
         * can show it.
         */
        public void mark(int position) {
            markedPositions.add(position);
            if (viewsByPosition.containsKey(position)) {
                TextView view = viewsByPosition.get(position);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                    view.setText(tipText);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        public void clear(int position) {
            markedPositions.remove(position);
            if (viewsByPosition.containsKey(position)) {
                TextView view = viewsByPosition.get(position);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                    view.setText("");
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // Shows a tip on positions whose key is among the known keys.
    public static class KeyTip {
        private HashMap<Integer, TextView> viewsByPosition = new HashMap<>();
        private HashMap<TextView, Integer> positionsByView = new HashMap<>();
        /**
         * Keys that trigger the tip; addKey drops empty strings and repeats.
         */
        private HashSet<String> keys = new HashSet<>();
        private HashSet<Integer> markedPositions = new HashSet<>();
        private String tipText = "";

        public KeyTip(String tipText) {
            this.tipText = tipText;
        }

        /**
         * True when any position is marked, whether or not its tip is currently visible.
         */
        public boolean hasMarked() {
            return !CollectionUtils.isEmpty(markedPositions);
        }

        public void refreshAll() {
            if (!CollectionUtils.isEmpty(markedPositions)) {
                for (Integer position : markedPositions) {
                    if (viewsByPosition.containsKey(position)) {
                        TextView view = viewsByPosition.get(position);
                        if (view != null && positionsByView.containsKey(view)
                                && positionsByView.get(view).intValue() == position.intValue()) {
                            view.setText(tipText);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        public void bind(TextView view, int position) {
            if (view != null && position >= 0) {
                positionsByView.put(view, position);
                viewsByPosition.put(position, view);
            }
        }

        public void addKey(String key) {
            if (!TextUtils.isEmpty(key) && !keys.contains(key)) {
                keys.add(key);
            }
        }

        /**
         * Re-evaluates one position against the key set: a known key marks and shows it, an
         * unknown key clears it. An empty or null key returns without any change, so an earlier
         * mark stays.
         */
        public void check(String key, int position) {
            if (!TextUtils.isEmpty(key)) {
                if (!keys.contains(key)) {
                    clear(position);
                } else {
                    markedPositions.add(position);
                    if (viewsByPosition.containsKey(position)) {
                        TextView view = viewsByPosition.get(position);
                        if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                            view.setText(tipText);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Only records the mark and touches no view; refreshAll paints the marked positions
         * afterwards.
         */
        public void markIfContains(String key, int position) {
            if (!TextUtils.isEmpty(key) && keys.contains(key)) {
                markedPositions.add(position);
            }
        }

        /**
         * Forgets every mark but leaves views as they are, so visible tips stay until clear is
         * called for their positions.
         */
        public void clearMarks() {
            markedPositions.clear();
        }

        public void clear(int position) {
            markedPositions.remove(position);
            if (viewsByPosition.containsKey(position)) {
                TextView view = viewsByPosition.get(position);
                if (view != null && positionsByView.containsKey(view) && positionsByView.get(view).intValue() == position) {
                    view.setText("");
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
