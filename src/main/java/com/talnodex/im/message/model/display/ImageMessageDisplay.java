/*
 * Sizes chat image views from a message's stored image dimensions and decides where each image's
 * pixels come from, for both hyphenate EMMessage objects and MessageInfo entities. The display
 * entry points wrap the target view in an ImageLoadCallback and pass it to the load methods. Those
 * methods ask ImageDisplayStratety for a DisplayResult and report either a local file or a remote
 * URL to the callback. The callback then posts an ImageLoader request, with the placeholder
 * resource id, to the UI thread. Sizing and loading are separate calls, and neither depends on the
 * other having run.
 */
package com.talnodex.im.message.model.display;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.callback.DisplayCallback;
import com.talnodex.im.message.model.MessageModel;
import com.talnodex.im.message.model.display.strategy.ImageDisplayStratety;
import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.send.cache.MessageInfoHelper;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.DensityUtils;
import com.talnodex.lib.common.utils.ObjectUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.hyphenate.chat.EMMessage;

import java.io.File;

/**
 * Provide method to display image with EMMessage or MessageInfo
 * When handling messages:
 * 1. check file is existed ,if is existed , show image
 * 2. if the file is not existed ,load the remote url.
 */
public class ImageMessageDisplay extends MessageModel{
    private static final String TAG = ImageMessageDisplay.class.getSimpleName();
    MessageInfoHelper messageInfoHelper =  MessageInfoHelper.getInstance();

	/**
	 * Same sizing as showInfoImage, but the dimensions are read from the EMMessage through
	 * ImageMessageModel and the result is logged with the message id.
	 */
	public  void showMessageImage(ImageView imageView, EMMessage message,int failedImage) {
	    int width = ImageMessageModel.getInstance().getImageWidth(message);
        int height = ImageMessageModel.getInstance().getImageHeight(message);
        resizeView(imageView, failedImage, width, height);
        Logs.info(TAG,"handleImageMessage-->>msgId"+message.getMsgId()+";size: "+width+" , "+height );
	}
	
	public  void showInfoImage(ImageView imageView, MessageInfo messageInfo,int failedImage) {
	    int width = ImageMessageModel.getInstance().getImageWidth(messageInfo);
        int height = ImageMessageModel.getInstance().getImageHeight(messageInfo);
        resizeView(imageView, failedImage, width, height);
	}

    /**
     * Only the layout width changes. maxSize is the view's current layout height, or 160dp in
     * pixels when that height is not positive, and the width becomes maxSize scaled by the image's
     * width-to-height ratio. Example: a 400x200 image in a view 300px tall gives 400/200*300 =
     * 600px wide. When either dimension is zero or negative, the width falls back to half of
     * maxSize, here 150px.
     */
    private void resizeView(ImageView imageView, int failedImage, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int maxSize;
        if(params.height<=0){
            maxSize = (int)DensityUtils.dpToPx(160);
        }else {
            maxSize = params.height ;
        }
        // Half of maxSize, computed by a right shift; it is used only when the image dimensions
        // are unknown.
        int min = maxSize >>1;
        int dstWidth = maxSize;
        // Float division keeps fractional ratios and the cast truncates, so with maxSize 160 a 3x7
        // image gives 3/7*160 = 68.57, stored as 68.
        int dstHeight = width>0&&height>0?(int)((float)width/height*maxSize):min;
        if(params!=null){
            params.width=dstHeight;
        }
        // Makes the view measure again so that the new width takes effect.
        imageView.requestLayout();
        Logs.info(TAG,"handleImageMessage-->>size: "+dstWidth+" , "+dstWidth );
    }

    /**
     * The EMMessage is converted to a MessageInfo inside ImageDisplayStratety and resolved for the
     * given priority on the calling thread, including its file-existence checks. A PATH result is
     * wrapped in a File for onFileReady, and a URL result goes to onUrlReady as a string. Any
     * other type, or a null callback, produces no call. An unsupported priority throws
     * IllegalArgumentException from resolve.
     */
    public void loadMessageImage(EMMessage emMessage, int priority, final DisplayCallback callback) {
	    ImageDisplayStratety stratety= new ImageDisplayStratety(emMessage,priority);
	    final ImageDisplayStratety.DisplayResult displayResult = stratety.resolve();
        if(callback!=null){
            int type = displayResult.getType();
            if(type== ImageDisplayStratety.ResourceType.PATH){
                callback.onFileReady(new File((String) displayResult.getValue()));
            }
            else if(type== ImageDisplayStratety.ResourceType.URL){
                callback.onUrlReady((String)displayResult.getValue());
            }
        }
	}
	/**
	 * Same dispatch as loadMessageImage, except that the MessageInfo is resolved directly with no
	 * conversion.
	 */
	public void loadInfoImage(MessageInfo message, int priority, final DisplayCallback callback) {
	    ImageDisplayStratety stratety= new ImageDisplayStratety(message,priority);
	    final ImageDisplayStratety.DisplayResult displayResult = stratety.resolve();
        if(callback!=null){
            int type = displayResult.getType();
            if(type== ImageDisplayStratety.ResourceType.PATH){
                callback.onFileReady(new File((String) displayResult.getValue()));
            }
            else if(type== ImageDisplayStratety.ResourceType.URL){
                callback.onUrlReady((String) displayResult.getValue());
            }
        }
	}


	/**
	 * Loads the message image into view, with defaultId shown as the placeholder.
	 */
	public void displayMessage(Context context,EMMessage emMessage, int defaultId, int priority, ImageView view) {
		loadMessageImage(emMessage,priority, new ImageLoadCallback(context,defaultId,view));
	}
    public void displayInfo(Context context,MessageInfo msg, int defaultId, int priority, ImageView view) {
        loadInfoImage(msg,priority, new ImageLoadCallback(context,defaultId,view));
    }

    /**
     * @param thumRemotelUrl 缩率图远程地址
     * @param originRemotelrl 原图远程地址
     * @param originalLocalPath  原文件名字,包含路径
     * @param imageView 图片控件
     * @param thumbnailFirst
     */
    @Deprecated
    public void displayImage(Context context, String thumRemotelUrl, String originRemotelrl,
                             String originalLocalPath, int default_avatar, boolean thumbnailFirst, ImageView imageView) {
        loadImage(thumRemotelUrl,originRemotelrl,originalLocalPath, thumbnailFirst,new ImageLoadCallback(context,default_avatar,imageView));

    }
    /**
     * Prefers local files over the network. It uses the original file if it exists, else a
     * thumbnail file whose path is derived from the original path, else the thumbnail URL when
     * thumbnailFirst is true and the original URL otherwise. The thumbnail file is probed only
     * when the original is missing and originalLocalPath is non-null.
     */
    @Deprecated
    private  void loadImage(String thumRemotelUrl, String originRemotelrl, String originalLocalPath, boolean thumbnailFirst, DisplayCallback callback) {
        boolean isOriginExist = ImageMessageModel.getInstance().fileExists(originalLocalPath);
        String thumbnaiPath ="";
        boolean isThumbnailExist = false;
        if(!isOriginExist){
            if(originalLocalPath!=null){
               thumbnaiPath = ImageMessageModel.getInstance().generateThumbnailLocalPath(originalLocalPath);
            }
            if(ObjectUtils.isNotEmpty(thumbnaiPath)){
                isThumbnailExist = new File(thumbnaiPath).exists();
            }else {
                isThumbnailExist = false;
            }
        }
        if(isOriginExist)
        {
            callback.onFileReady(new File(originalLocalPath));
        }
        else if(isThumbnailExist){
            callback.onFileReady(new File(thumbnaiPath));
        }
        else if(thumbnailFirst){
            callback.onUrlReady(thumRemotelUrl);
        }else
        {
            callback.onUrlReady(originRemotelrl);
        }
    }


    /**
     * DisplayCallback that loads whatever source it receives into one ImageView, with defaultId as
     * the placeholder; the context is used for ImageLoader and for the liveness check.
     */
    static class ImageLoadCallback implements DisplayCallback{
        private final Context context;
        private final int defaultId;
        private final ImageView view;

        public ImageLoadCallback(Context context, int defaultId, ImageView view) {
            this.context = context;
            this.defaultId = defaultId;
            this.view = view;
        }

        @Override
        public void onFileReady(final File file) {
            // Nothing is requested once the Activity is finishing. The load itself is posted to
            // the UI thread because Android views may only be touched on the main thread.
            if(isContextAlive(context)){
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.with(context).load(file)
                                .setPlaceholders(defaultId)
                                .into(view);
                    }
                });
            }
        }
        @Override
        public void onUrlReady(final String url) {
            if(isContextAlive(context)){
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.with(context).load(url)
                                .setPlaceholders(defaultId)
                                .into(view);
                    }
                });
            }
        }
        /**
         * Only an Activity can be judged dead, through isFinishing; any other Context is treated
         * as alive.
         */
        private boolean isContextAlive(Context context) {
            if(context instanceof Activity){
                return !((Activity) context).isFinishing();
            }else {
                return true;
            }

        }
    }
}
