/*
 * Tries resolveOriginal, then resolvePreview, then resolveThumbnail, and keeps the first non-null
 * result. Because resolveThumbnail never returns null, neither does resolve.
 */
package com.talnodex.im.message.model.display.strategy;

import com.talnodex.im.send.data.entity.MessageInfo;

class ThumbnailImageStrategy{
    private final MessageInfo message;
    ThumbnailImageStrategy(MessageInfo mgs) {
        message = mgs;
    }

    public ImageDisplayStratety.DisplayResult resolve() {
        ImageDisplayStratety.DisplayResult result = DisplayResolver.getInstance().resolveOriginal(message);
        if(result == null){
            result = DisplayResolver.getInstance().resolvePreview(message);
        }
        if(result == null){
            result = DisplayResolver.getInstance().resolveThumbnail(message);
        }
        return result;
    }

}
