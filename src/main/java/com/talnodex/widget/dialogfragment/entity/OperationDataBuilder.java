/*
 * Builds an OperationData through chained setters. Each setter writes straight into the one
 * instance created with the builder and returns the builder, so calls can come in any order.
 * builder() then hands back that same instance.
 */
package com.talnodex.widget.dialogfragment.entity;

/**
 * 建造者模式，用于创建 OperationData
 *
 */
public class OperationDataBuilder {
    /**
     * Created once per builder. builder() returns this object itself, so setter calls made after
     * builder() still change data already handed out.
     */
    private OperationData data = new OperationData();

    /**
     * 建造者类初始化方法，在接下来的使用链中作为建造者的入口
     */
    public static OperationDataBuilder create(){
        return new OperationDataBuilder();
    }

    /**
     * 设置标题
     */
    public OperationDataBuilder title(String title){
        data.setTitle(title);
        return this;
    }

    /**
     * 设置子标题
     */
    public OperationDataBuilder subTitle(String subTitle){
        data.setSubTitle(subTitle);
        return this;
    }

    /**
     * 设置图片地址
     */
    public OperationDataBuilder imgUrl(String imgUrl){
        data.setImgUrl(imgUrl);
        return this;
    }

    /**
     * 设置图片资源id
     */
    public OperationDataBuilder imgResId(int imgResId){
        data.setImgResId(imgResId);
        return this;
    }

    /**
     * 设置内容
     */
    public OperationDataBuilder content(String content){
        data.setContent(content);
        return this;
    }

    public OperationDataBuilder leftBtnText(String leftBtnText){
        data.setLeftBtnText(leftBtnText);
        return this;
    }

    public OperationDataBuilder rightBtnText(String rightBtnText){
        data.setRightBtnText(rightBtnText);
        return this;
    }

    public OperationData builder(){
        return data;
    }
}
