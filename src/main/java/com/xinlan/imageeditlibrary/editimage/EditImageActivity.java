/*
 * Builds the editor screen in code: a stage above a row of menu buttons. It loads the image from
 * the path extra, subsampled by powers of two, and hands it to EditImageManager and to the stage's
 * photo and mosaic views. The buttons switch modes, undo or save. Whenever the photo view's matrix
 * changes, a copy of it goes to the line, text and mosaic panels, so their drawings follow zoom
 * and pan. Saving draws mosaic, lines and texts over a copy of the current bitmap, writes a PNG
 * and returns both paths with whether the write succeeded.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.fragment.CropRotateMenuFragment;
import com.xinlan.imageeditlibrary.editimage.view.EditManagerStageLayout;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The image editor: shows the image given under "file_path" with doodle, text, mosaic and crop
 * modes, and saves the edited image to "extra_output". The result carries both paths and
 * "image_is_edit", whether anything was saved.
 */
public class EditImageActivity extends FragmentActivity {

    /**
     * FILE_PATH and EXTRA_OUTPUT are read from the starting intent and copied back into the result
     * intent.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    public static final String IMAGE_IS_EDIT = "image_is_edit";

    /**
     * Upper bound on the longer side after subsampling in loadImage.
     */
    private static final int MAX_SIDE = 2048;
    /**
     * Size given to each text added through the text dialog.
     */
    private static final float TEXT_SIZE_DP = 24;

    private EditManagerStageLayout stageLayout;
    private LinearLayout menuBar;
    /**
     * Generated at runtime for the menu container; the crop fragment is added there, and setMode
     * removes whatever fragment it holds.
     */
    private int menuContainerId;
    private String filePath;
    private String outputPath;

    /** Opens the editor on imagePath from fragment; the result comes back under requestCode. */
    public static void start(Fragment fragment, String imagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EditImageActivity.class);
        intent.putExtra(FILE_PATH, imagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        // Started from the fragment, so the result reaches the fragment's onActivityResult under
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing: loadImage then loads nothing, and save returns without
        // writing.
        filePath = getIntent().getStringExtra(FILE_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout stageFrame = new FrameLayout(this);
        stageLayout = new EditManagerStageLayout(this);
        stageFrame.addView(stageLayout);
        // Zero height with weight 1 gives the stage all the height left above the menu bar.
        root.addView(stageFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout menuContainer = new FrameLayout(this);
        // A generated id lets the fragment manager find the container, since this layout is built
        // without XML ids.
        menuContainerId = View.generateViewId();
        menuContainer.setId(menuContainerId);
        menuBar = new LinearLayout(this);
        // The second argument is the mode: 1, 2, 4 and 5 go to setMode, -1 undoes and -2 saves.
        addMenuButton(R.string.edit_image_doodle, 1);
        addMenuButton(R.string.edit_image_text, 2);
        addMenuButton(R.string.edit_image_mosaic, 4);
        addMenuButton(R.string.edit_image_crop, 5);
        addMenuButton(R.string.edit_image_undo, -1);
        addMenuButton(R.string.save, -2);
        menuContainer.addView(menuBar);
        root.addView(menuContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.menu_height)));
        setContentView(root);

        // Every matrix change of the photo view, such as a zoom, a pan or a new image, is pushed
        // to the layers.
        stageLayout.getPhotoView().setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                updateLayerMatrix();
            }
        });
        // Loading comes last because onBitmapReady uses the stage's views and the matrix listener
        // set above.
        loadImage();
    }

    private void addMenuButton(int textId, final int mode) {
        Button button = new Button(this);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == -1) {
                    undo();
                } else if (mode == -2) {
                    save();
                } else {
                    setMode(mode);
                }
            }
        });
        // Zero width with weight 1 splits the bar evenly among the six buttons.
        menuBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void loadImage() {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = 1;
        // Doubles the factor until the longer side divided by it is at most 2048. Example: a 5000
        // x 3000 image tries 1, 2 and then 4, since 5000/2 = 2500 is still too large and 5000/4 =
        // 1250 is not.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Null when the file can't be decoded; then nothing is shown and the manager keeps no
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null) {
            // The editor keeps a mutable ARGB_8888 copy rather than the decoded bitmap itself.
            onBitmapReady(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public EditManagerStageLayout getStageLayout() {
        return stageLayout;
    }

    /** Makes bitmap the image being edited, as loaded or as cropped. */
    public void onBitmapReady(Bitmap bitmap) {
        // The manager passes the new bounds and bitmap to each registered stage listener before
        // the views show the image.
        EditImageManager.getInstance().setCurrentBitmap(bitmap);
        stageLayout.getPhotoView().setImageBitmap(bitmap);
        stageLayout.getMosaicPanel().setBitmap(bitmap);
        // Pushes the photo view's current matrix to the layers at once, so they match the newly
        // set image.
        updateLayerMatrix();
    }

    private void updateLayerMatrix() {
        Matrix matrix = new Matrix();
        // Each panel gets its own copy of the matrix, so none shares an instance with another
        // panel or with this method.
        stageLayout.getPhotoView().getAttacher().b(matrix);
        stageLayout.getLinePanel().updateMatrix(new Matrix(matrix));
        stageLayout.getTextPanel().updateMatrix(new Matrix(matrix));
        stageLayout.getMosaicPanel().updateMatrix(new Matrix(matrix));
    }

    /** 0 ends the current mode; 1 doodle, 2 text, 4 mosaic, 5 crop. */
    public void setMode(int mode) {
        // Any menu fragment in the container, such as the crop menu, is removed, and the button
        // bar is shown again, so every mode starts from the plain button row.
        Fragment menu = getSupportFragmentManager().findFragmentById(menuContainerId);
        if (menu != null) {
            // commitAllowingStateLoss lets the switch run even after the activity's state was
            // saved.
            getSupportFragmentManager().beginTransaction().remove(menu).commitAllowingStateLoss();
        }
        menuBar.setVisibility(View.VISIBLE);
        switch (mode) {
            case 1:
                stageLayout.showLineMode();
                break;
            case 2:
                stageLayout.showTextMode();
                // Text mode opens the input dialog at once.
                askText();
                break;
            case 4:
                stageLayout.showMosaicMode();
                break;
            case 5:
                // Crop hides the button bar and puts the crop menu in its container; it stays
                // there until the next setMode call removes it.
                menuBar.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .add(menuContainerId, CropRotateMenuFragment.newInstance(), CropRotateMenuFragment.TAG)
                        .commitAllowingStateLoss();
                break;
            default:
                // Any other value, 0 included, hides all modes and realigns the layers with the
                // photo view.
                stageLayout.hideAllModes();
                updateLayerMatrix();
                break;
        }
    }

    private void askText() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        // Empty input adds nothing; the cancel button only closes the dialog.
                        if (!TextUtils.isEmpty(text)) {
                            stageLayout.getTextPanel().addText(text, EditColors.DEFAULT_TEXT_COLOR, TEXT_SIZE_DP);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void undo() {
        // Undo acts only in doodle (1) and mosaic (4) modes; in text, crop or no mode it does
        // nothing.
        int mode = stageLayout.getCurrentMode();
        if (mode == 1) {
            stageLayout.getLinePanel().undo();
        } else if (mode == 4) {
            stageLayout.getMosaicPanel().undo();
        }
    }

    /** Draws the image with its mosaic, lines and texts into outputPath and finishes. */
    private void save() {
        Bitmap image = EditImageManager.getInstance().getCurrentBitmap();
        Intent data = new Intent();
        data.putExtra(FILE_PATH, filePath);
        data.putExtra(EXTRA_OUTPUT, outputPath);
        // Without an image or an output path nothing is written; the result still carries
        // RESULT_OK but reports no edit.
        if (image == null || TextUtils.isEmpty(outputPath)) {
            data.putExtra(IMAGE_IS_EDIT, false);
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // Drawing goes onto a mutable copy, so the manager's current bitmap stays unchanged.
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Mosaic first, then lines, then texts, so later layers cover earlier ones; each
        // save/restore pair keeps one panel's canvas changes from reaching the next.
        canvas.save();
        stageLayout.getMosaicPanel().drawContent(canvas);
        canvas.restore();
        canvas.save();
        stageLayout.getLinePanel().drawContent(canvas);
        canvas.restore();
        canvas.save();
        stageLayout.getTextPanel().drawContent(canvas);
        canvas.restore();
        boolean saved = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            // compress returns false if encoding fails; quality is ignored for PNG. Opening a path
            // that can't be written throws FileNotFoundException, an IOException, which also
            // reports failure.
            saved = result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
        } finally {
            if (out != null) {
                try {
                    // The stream is closed whether or not the write succeeded; a failing close
                    // leaves saved as it was.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        data.putExtra(IMAGE_IS_EDIT, saved);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared manager's reference so the singleton doesn't keep the bitmap; with
        // null, the manager notifies no listeners.
        EditImageManager.getInstance().setCurrentBitmap(null);
    }
}
