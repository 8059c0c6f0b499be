/*
 * Turns the "urls" extra into a list of local file paths, shows their file names in a
 * multiple-choice list with every row checked, and acts on the checked rows when the button is
 * pressed. The mode extra picks the action. MODE_SAVE copies the files into
 * CommonUtils.getPicDirPath() and asks for a media scan. Any other mode shares them, to
 * ShareActivity for MODE_SHARE_IN and to a system chooser otherwise. Row i of the list matches
 * files.get(i), which selected relies on, and the result is RESULT_OK when at least one row was
 * chosen.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.im.share.ShareActivity;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks some of the pictures of the pager, then saves them to the picture folder (mode 1), shares
 * them to other apps (mode 2) or inside the app (mode 3). Only pictures on the device are kept.
 */
public class SelectImageInPreviewActivity extends Activity {

    public static final int MODE_SAVE = 1;
    public static final int MODE_SHARE_OUT = 2;
    public static final int MODE_SHARE_IN = 3;

    /**
     * Local paths kept from the urls, in their original order; each index matches a list row.
     */
    private List<String> files;
    private ListView list;
    private int mode;

    /**
     * Starts the screen for a result, and the caller gets RESULT_OK or RESULT_CANCELED under
     * requestCode.
     */
    public static void start(Activity activity, int mode, ArrayList<String> imageUrls, int requestCode) {
        Intent intent = new Intent(activity, SelectImageInPreviewActivity.class);
        intent.putExtra("mode", mode);
        intent.putStringArrayListExtra("urls", imageUrls);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the mode extra is missing, the screen saves.
        mode = getIntent().getIntExtra("mode", MODE_SAVE);
        files = new ArrayList<>();
        List<String> urls = getIntent().getStringArrayListExtra("urls");
        if (urls != null) {
            for (String url : urls) {
                String path = url != null && url.startsWith("file://") ? Uri.parse(url).getPath() : url;
                // Missing files and folders are dropped, so files can be shorter than urls, and
                // list indexes follow files, not urls.
                if (path != null && new File(path).isFile()) {
                    files.add(path);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (String path : files) {
            names.add(new File(path).getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every row starts checked, so pressing the button without changes acts on every kept
        // picture.
        for (int i = 0; i < files.size(); i++) {
            list.setItemChecked(i, true);
        }
        // A height of 0 with weight 1 makes the list fill the space above the button.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        // The button text depends on the mode: R.string.baocun for saving and R.string.fenxiang
        // for both share modes.
        done.setText(ResourceHelper.getString2(mode == MODE_SAVE ? R.string.baocun : R.string.fenxiang));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected());
            }
        });
        root.addView(done);
        setContentView(root);
    }

    /**
     * Walks the indexes of files, so the result is right only while the adapter rows are built
     * from files in the same order.
     */
    private List<String> selected() {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (list.isItemChecked(i)) {
                chosen.add(files.get(i));
            }
        }
        return chosen;
    }

    private void finishWith(List<String> chosen) {
        // With nothing chosen, no save or share runs and the result is RESULT_CANCELED.
        if (!chosen.isEmpty()) {
            if (mode == MODE_SAVE) {
                save(chosen);
            } else {
                share(chosen);
            }
        }
        // The result says only whether something was chosen, so a copy that failed still gives
        // RESULT_OK.
        setResult(chosen.isEmpty() ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    private void save(List<String> chosen) {
        boolean ok = true;
        for (String path : chosen) {
            // The target keeps the source file name, so a picture with the same name already in
            // the folder is overwritten.
            File target = new File(CommonUtils.getPicDirPath(), new File(path).getName());
            try {
                copy(new File(path), target);
                CommonUtils.scanMediaFile(target.getAbsolutePath());
            } catch (IOException e) {
                // One failure does not stop the loop; the other pictures are still copied, and a
                // single toast reports failure if any copy failed.
                ok = false;
            }
        }
        Toast.makeText(this, ResourceHelper.getString2(ok ? R.string.tupianbaocun_tip : R.string.save_failure),
                Toast.LENGTH_SHORT).show();
    }

    static void copy(File from, File to) throws IOException {
        // Opening the output would empty a file copied onto itself, so an identical path returns
        // at once.
        if (from.getAbsolutePath().equals(to.getAbsolutePath())) {
            return;
        }
        File dir = to.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private void share(List<String> chosen) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : chosen) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent();
        if (mode == MODE_SHARE_IN) {
            // Inside the app, ShareActivity receives the type, the action and start_mode as extras
            // instead of a real intent action.
            intent.setClass(this, ShareActivity.class);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.putExtra("thirdshareactivity_mimetype", "image/*");
            intent.putExtra("thirdshareactivity_action", Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra("start_mode", "start_mode_third_share");
            startActivity(intent);
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/*");
            // The chooser lets the user pick the receiving app, with R.string.fenxiang as its
            // title.
            startActivity(Intent.createChooser(intent, ResourceHelper.getString2(R.string.fenxiang)));
        }
    }
}
