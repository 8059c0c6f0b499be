/*
 * Copies selected R constants of the image editor into static final fields of nested classes named
 * like R's own, so code can write ResourceIds.id.cancel where it would write R.id.cancel.
 */
package com.xinlan.imageeditlibrary;

/**
 * The image editor's resource ids, gathered from its R so that the editor's views refer to them in
 * one place.
 */
public final class ResourceIds {

    /**
     * Private so the holder is never instantiated.
     */
    private ResourceIds() {
    }

    public static final class id {
        /**
         * Each field takes its value when its nested class is initialised, so it equals the R
         * value of the running build.
         */
        public static final int image_id = R.id.image_id;
        public static final int line_panel_id = R.id.line_panel_id;
        public static final int text_panel_id = R.id.text_panel_id;
        public static final int mosaic_panel_id = R.id.mosaic_panel_id;
        public static final int crop_panel_id = R.id.crop_panel_id;
        public static final int cancel = R.id.cancel;
        public static final int confirm = R.id.confirm;
        public static final int restore = R.id.restore;
        public static final int rotate = R.id.rotate;
    }

    public static final class layout {
        public static final int fragment_edit_image_rotate = R.layout.fragment_edit_image_rotate;
    }

    public static final class dimen {
        public static final int menu_height = R.dimen.menu_height;
    }

    public static final class drawable {
        public static final int cover100 = R.drawable.cover100;
    }
}
