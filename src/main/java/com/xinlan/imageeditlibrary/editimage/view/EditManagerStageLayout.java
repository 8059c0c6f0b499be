/*
 * Editing stage: a FrameLayout stacking the photo, mosaic, line and text layers in that order,
 * plus a crop layer created the first time crop mode is shown. Each show method sets mode, then
 * refreshModes updates touch interception on the line and mosaic layers, the stage's own margins
 * and layer visibility. dispatchTouchEvent asks findTargetView for the mode's layer, gives it the
 * event first and falls back to normal FrameLayout dispatch when no layer takes it. A second
 * finger landing on text sends the rest of the gesture to the text layer whatever the mode.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.xinlan.imageeditlibrary.ResourceIds;
import com.xinlan.imageeditlibrary.editimage.view.contract.EditStageCallback;

/**
 * 图片编辑舞台：按当前模式管理图片层、马赛克层、涂鸦层、文字层和剪切层
 */
public class EditManagerStageLayout extends FrameLayout implements EditStageCallback {

    /**
     * Mode values compared in findTargetView, updateVisibility, updateTouchIntercept and
     * updateLayoutParams, and returned by getCurrentMode.
     */
    private final static int NONE = 0;//无效模式
    private final static int DOODLE = 1;//涂鸦模式
    private final static int TEXT = 2;//文字模式
    private final static int MOSAIC = 4;//马赛克
    private final static int CROP = 5;//剪切

    //编辑图片+绘画
    private final static String TAG = EditManagerStageLayout.class.getSimpleName();

    private PhotoView photoView;//图片layer层
    private LinePanelView linePanel;//直线画笔layer层
    private TextPanelView textPanel;//文字layer层
    private MosaicPanelView mosaicPanel;//马赛克层
    private CropPanelView cropPanel;//剪切layer层
    private Context context;
    private int mode = NONE;

    public EditManagerStageLayout(Context context) {
        super(context);
        init(context);
    }

    public EditManagerStageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditManagerStageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews();
        // Both drawing layers start with interception on; updateTouchIntercept turns it off only
        // for the active one.
        getLinePanel().setInterceptTouchEvent(true);
        getMosaicPanel().setInterceptTouchEvent(true);
    }

    /**
     * 初始化图片panel画布
     */
    private void initViews() {
        // Add order is z order: photo lowest, text on top.
        initPhotoView();//显示图片的
        initMosaicPanel();
        initLinePanel();
        initTextPanel();
    }

    /*
     * 初始化图片panel
     */
    private void initPhotoView() {
        if (photoView == null) {
            photoView = new PhotoView(context);
            photoView.setId(ResourceIds.id.image_id);
            addPanel(photoView);
        }
    }

    /**
     * 初始化线段panel
     */
    private void initLinePanel() {
        if (linePanel == null) {
            linePanel = new LinePanelView(context);
            linePanel.setId(ResourceIds.id.line_panel_id);
            addPanel(linePanel);
        }
    }

    private void initTextPanel() {
        if (textPanel == null) {
            textPanel = new TextPanelView(context);
            textPanel.setId(ResourceIds.id.text_panel_id);
            addPanel(textPanel);
        }
    }

    @Override
    public void showLineMode() {
        mode = DOODLE;
        refreshModes();
    }

    @Override
    public void showTextMode() {
        mode = TEXT;
        refreshModes();
    }

    @Override
    public void showMosaicMode() {
        mode = MOSAIC;
        refreshModes();
    }

    @Override
    public void showCropMode() {
        // Created once and reused; addPanel also lifts it above the other layers on every entry.
        if (cropPanel == null) {//剪切层在第一次进入剪切模式时生成
            cropPanel = new CropPanelView(context);
            cropPanel.setId(ResourceIds.id.crop_panel_id);
        }
        addPanel(cropPanel);
        mode = CROP;
        refreshModes();
    }

    private void initMosaicPanel() {
        if (mosaicPanel == null) {
            mosaicPanel = new MosaicPanelView(context);
            mosaicPanel.setId(ResourceIds.id.mosaic_panel_id);
            addPanel(mosaicPanel);
        }
    }

    private void updateVisibility() {
        // Crop mode hides all four other layers, photo included, and any other mode shows all four
        // again. The crop panel itself is not touched here.
        if(mode==CROP){
            getLinePanel().setVisibility(View.GONE);
            getTextPanel().setVisibility(View.GONE);
            getMosaicPanel().setVisibility(View.GONE);
            getPhotoView().setVisibility(View.GONE);
        }else {
            getLinePanel().setVisibility(View.VISIBLE);
            getTextPanel().setVisibility(View.VISIBLE);
            getMosaicPanel().setVisibility(View.VISIBLE);
            getPhotoView().setVisibility(View.VISIBLE);
        }
    }
    private void updateTouchIntercept() {
        // Both are reset to true first, so switching from doodle to mosaic leaves only the mosaic
        // layer off.
        getLinePanel().setInterceptTouchEvent(true);
        getMosaicPanel().setInterceptTouchEvent(true);
        if (mode == DOODLE) {
            getLinePanel().setInterceptTouchEvent(false);
        } else if (mode == MOSAIC) {
            getMosaicPanel().setInterceptTouchEvent(false);
        }
    }
    /**
     * Order: interception, then margins, then visibility.
     */
    private void refreshModes() {
        updateTouchIntercept();
        updateLayoutParams();
        updateVisibility();
    }
    private void updateLayoutParams() {
        if (mode == CROP) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Margins are in pixels because getDimension returns pixels. With a menu height of 96
            // px the bottom margin is 20 + 192 = 212.
            layoutParams.setMargins(20, 100, 20, (int) (20 + context.getResources().getDimension(ResourceIds.dimen.menu_height) * 2));
            setLayoutParams(layoutParams);
        }else{
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            setLayoutParams(layoutParams);
        }
    }

    private void addPanel(View view) {
        addPanelWithParams(view, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    //已是最上层的view不重复添加 否则移到最上层
    private void addPanelWithParams(View view, FrameLayout.LayoutParams params) {
        if (view == null) {
            throw new IllegalArgumentException("view is null");
        }

        // Ids are compared, so a view already on top stays in place. Otherwise removeView detaches
        // it if present and addView puts it last, on top.
        if (getChildCount() == 0) {
            addView(view, params);
        } else if (getChildAt(getChildCount() - 1).getId() != view.getId()) {
            removeView(view);
            addView(view, params);
        }
        // Made visible in either case.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCurrentMode() {
        return mode;
    }

    public void setPanelMode(int mode){
        // Sets mode without refreshModes, so interception, margins and visibility stay as they
        // were until a show or hide call.
        this.mode = mode;
    }

    @Override
    public void hideAllModes() {
        // The crop panel is hidden here because updateVisibility only handles the other four.
        // refreshModes then shows those and clears the margins.
        mode = NONE;
        if (cropPanel != null) {
            cropPanel.setVisibility(View.GONE);
        }
        refreshModes();
    }

    //多指按下时触点落在文字上 则到手指抬起前的事件都交给文字层
    boolean cropTouchActive = false;

    //根据当前模式找出接收触控事件的图层
    private View findTargetView(MotionEvent event) {
        int action = event.getAction();//事件
        View targetView = null;

        // ACTION_MASK strips the pointer index so a second finger's down is recognised. If it
        // lands where the text layer's consumeTouch reports a hit, cropTouchActive is set and
        // every later event goes to the text layer. ACTION_UP or ACTION_CANCEL clears the flag
        // before the check, so that final event goes to the mode's layer.
        switch (action&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if(getTextPanel().consumeTouch(event)){
                    cropTouchActive = true;
                }else{
                    cropTouchActive = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cropTouchActive = false;
                break;
        }
        if(cropTouchActive){
            return getTextPanel();
        }

        // Mode NONE selects no layer. A selected layer that is not VISIBLE is skipped as well, and
        // null is returned.
        if(mode == MOSAIC){
            targetView = getMosaicPanel();
        }else if(mode == DOODLE){
            targetView = getLinePanel();
        }else if(mode == TEXT){
            targetView = getTextPanel();
        }else if(mode == CROP){
            targetView = getCropPanel();
        }
        if(targetView != null && targetView.getVisibility() == View.VISIBLE){
            return targetView;
        }
        return null;
    }

    //这里处理触控事件 有View消耗的处理逻辑 也有将事件dispatch到View让View自己处理逻辑
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View target = findTargetView(event);
        if(target == null){
            return super.dispatchTouchEvent(event);
        }else{
            // If the target does not consume the event, super dispatches it through the normal
            // child order.
            if(target.dispatchTouchEvent(event)){
                return true;
            }else {
                return super.dispatchTouchEvent(event);//还是回到本身进行逻辑判断
            }
        }
    }

    @Override
    public PhotoView getPhotoView() {
        return photoView;
    }

    @Override
    public LinePanelView getLinePanel() {
        return linePanel;
    }

    @Override
    public TextPanelView getTextPanel() {
        return textPanel;
    }

    @Override
    public CropPanelView getCropPanel(){
        return cropPanel;
    }

    @Override
    public MosaicPanelView getMosaicPanel() {
        return mosaicPanel;
    }

}
