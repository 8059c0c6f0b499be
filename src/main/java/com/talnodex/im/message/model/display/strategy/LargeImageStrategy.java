/*
 * Resolves the large variant by delegating directly to resolveThumbnail, which never returns null.
 */
package com.talnodex.im.message.model.display.strategy;

import com.talnodex.im.send.data.entity.MessageInfo;

class LargeImageStrategy {
    private final MessageInfo message;
    LargeImageStrategy(MessageInfo mgs) {
        message = mgs;
    }

    public ImageDisplayStratety.DisplayResult resolve() {
            return DisplayResolver.getInstance().resolveThumbnail(message);
    }


}
