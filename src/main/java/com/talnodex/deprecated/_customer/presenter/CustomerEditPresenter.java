/*
 * Switches a CustomInfoView between two tabs, mode 0 and mode 1. It keeps each tab's title and
 * content before switching and restores the other tab's pair; save checks the fields and passes
 * them to the view with the current mode.
 */
package com.talnodex.deprecated._customer.presenter;

import android.text.TextUtils;

import com.talnodex.deprecated._customer.view.CustomInfoView;

/**
 * Keeps title and content of two tabs apart while switching between them.
 */
public class CustomerEditPresenter {
    private int mode;
    private final CustomInfoView view;
    private String oldTitle;

    private String oldContent;


    private String newTitle;
    private String newContent;

    public CustomerEditPresenter(final CustomInfoView view){
        this.view=view;
        mode=0;
    }

    public void showContent(){
        this.view.closeWithCancel();
    }

    public void save() {
        String title = this.view.getTypeText();
        // Title is checked before content, so a form missing both shows only the title prompt.
        if(TextUtils.isEmpty(title)){
            this.view.showToast("请输入标题");
            return;
        }

        String content = this.view.getContentText();
        if(TextUtils.isEmpty(content)){
            this.view.showToast("请输入内容");
            return;
        }

        this.view.showSelectionHint();
        this.view.saveResult(mode,title,content);

    }

    public void beginEdit() {
        if(this.mode==0){
            return;
        }
        // The current text becomes the mode-1 pair, and newTitle/newContent, saved by finishEdit,
        // refill mode 0.
        this.oldTitle=this.view.getTypeText();
        this.oldContent=this.view.getContentText();
        this.mode=0;
        this.view.selectCharacterTab(this.newTitle,this.newContent);
    }

    public void finishEdit() {
        if(this.mode==1){
            return;
        }
        this.newTitle=this.view.getTypeText();
        this.newContent=this.view.getContentText();
        this.mode=1;
        // On the first switch oldTitle and oldContent are still null, since only beginEdit sets
        // them.
        this.view.selectDateTab(this.oldTitle,this.oldContent);
    }

    public void onCancel() {
        this.view.showSelectionHint();
        this.view.showDatePicker();
    }
}
