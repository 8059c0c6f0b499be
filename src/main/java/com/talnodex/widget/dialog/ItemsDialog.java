/*
 * Wraps a single-choice ListView in a titleless Dialog. setItems fills the list through an
 * ArrayAdapter and keeps the same list for looking up a tapped row's text. A tap dismisses the
 * dialog and then reports the position and text to the listener, and setCheckedIndex marks one row
 * as chosen. Every setter returns the dialog, so the calls can be chained.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

/**
 * A dialog listing text items; tapping one closes it and tells the listener which. The item at
 * the checked index (none when -1) is shown checked.
 */
public class ItemsDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(ItemsDialog dialog, int position, String text);
    }

    private final ListView listView;
    private List<String> items;
    private OnItemClickListener itemClickListener;

    public ItemsDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. The reported text is read from
                // the list given to setItems, at the tapped position.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(ItemsDialog.this, position, items.get(position));
                }
            }
        });
    }

    public ItemsDialog setItems(String[] items) {
        return setItems(Arrays.asList(items));
    }

    public ItemsDialog setItems(List<String> items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, items));
        return this;
    }

    /** Where the dialog sits on the screen (a Gravity value); it then takes the full width. */
    public ItemsDialog setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ItemsDialog setCheckedIndex(int index) {
        // The previous choice is cleared first, so a negative index such as -1 leaves no row
        // checked. The index is not compared with the number of items.
        listView.clearChoices();
        if (index >= 0) {
            listView.setItemChecked(index, true);
        }
        return this;
    }

    /**
     * Passing null removes the listener; taps then only dismiss the dialog.
     */
    public ItemsDialog setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }
}
