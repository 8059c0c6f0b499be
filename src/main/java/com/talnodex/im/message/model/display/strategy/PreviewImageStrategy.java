/*
 * Tries resolvePreview, then resolveOriginal, then resolveThumbnail, and keeps the first non-null
 * result. The last step never returns null, so resolve always yields a result.
 */
package com.talnodex.im.message.model.display.strategy;

import com.talnodex.im.send.data.entity.MessageInfo;

class PreviewImageStrategy {
    private final MessageInfo message;
    PreviewImageStrategy(MessageInfo mgs) {
        message = mgs;
    }

    public ImageDisplayStratety.DisplayResult resolve() {
        ImageDisplayStratety.DisplayResult result = DisplayResolver.getInstance().resolvePreview(message);
        if(result == null){
            result = DisplayResolver.getInstance().resolveOriginal(message);
        }
        if(result == null){
            result = DisplayResolver.getInstance().resolveThumbnail(message);
        }
        return result;
    }


}
