/*
 * Builds a plain list of the folders held by the shared ImagePickerPresenter, one row per folder.
 * Tapping a row stores that folder as the presenter's current folder and finishes with RESULT_OK,
 * so the opener reads the choice from the presenter, not from the result intent.
 */
package com.talnodex.picselect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the picture folders of the picker; choosing one makes it the picker's current folder.
 */
public class ImageFolderListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ImagePickerPresenter presenter = ImagePickerPresenter.getInstance();
        // A presenter with no folders yields an empty list, so the screen opens blank instead of
        // failing.
        final List<ImageFolder> folders = presenter.getFolders() == null
                ? new ArrayList<ImageFolder>() : presenter.getFolders();
        List<String> names = new ArrayList<>();
        for (ImageFolder folder : folders) {
            // A folder with a null image list shows a count of 0; a folder A with three images
            // shows as "A (3)".
            names.add(folder.name + " (" + (folder.images == null ? 0 : folder.images.size()) + ")");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.setCurrentFolder(folders.get(position));
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
