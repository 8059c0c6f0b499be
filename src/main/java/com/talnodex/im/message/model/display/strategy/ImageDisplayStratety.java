/*
 * Selects the resolution strategy for a message image by display priority, and defines the
 * DisplayResult type that every resolver returns. A message arrives either as a MessageInfo or as
 * an EMMessage that is converted first. resolve then delegates to the thumbnail, preview or large
 * strategy.
 */
package com.talnodex.im.message.model.display.strategy;

import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * resolve sent image message resouces ,return resource type and path , return remote url
 * 解析image 各个优先级对应的资源
 */

public class ImageDisplayStratety  {
    /**
     * Source-retention annotation that marks int values as resource types; its constants are
     * implicitly public static final.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType{
        int URL = 0;
        int FILE = 1;
        int PATH = 2;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisplayPriority{
        int THUMBNAIL = 0;  //缩率图
        int PREVIEW = 1;   //预览图,也就是 groupimg
        int LARGE = 2;     //原图,或者最大图
    }

    private final MessageInfo message;
    private final int priority;

    public ImageDisplayStratety(MessageInfo mgs, int displayPriority) {
        message = mgs;
        priority = displayPriority;
    }
    /**
     * Converts the hyphenate message with a new MessageConverterRegistry, so each instance built
     * this way has its own converter. messageTransformDispatcher is set only here.
     */
    public ImageDisplayStratety(EMMessage emMessage, int displayPriority) {
        messageTransformDispatcher = new MessageConverterRegistry();
        message = messageTransformDispatcher.convert(emMessage);
        priority = displayPriority;
    }
    MessageConverterRegistry messageTransformDispatcher;

    public DisplayResult resolve() {
        DisplayResult result;
        if(priority== DisplayPriority.THUMBNAIL){
            ThumbnailImageStrategy strategy = new ThumbnailImageStrategy(message);
            result = strategy.resolve();
        }else if(priority== DisplayPriority.PREVIEW){
            PreviewImageStrategy strategy = new PreviewImageStrategy(message);
            result = strategy.resolve();
        }else if(priority== DisplayPriority.LARGE){
            LargeImageStrategy strategy = new LargeImageStrategy(message);
            result = strategy.resolve();
        }else{
            // Any priority other than 0, 1 or 2 ends here, so an unchecked int produces an
            // exception rather than a null result.
            throw new IllegalArgumentException("unsupport display prority");
        }
        return result;

    }


    public interface DisplayResult<T> {
        T getValue();
        @ResourceType int getType();

    }

}
