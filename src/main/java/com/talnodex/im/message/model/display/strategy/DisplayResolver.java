/*
 * Turns a MessageInfo into a DisplayResult for one image variant by asking ImageMessageModel for
 * that variant's local path and remote URL. If the local file exists, the result is a PATH holding
 * the path; otherwise it is a URL holding the remote address. Each method captures both strings in
 * final locals, which an anonymous DisplayResult returns later. The strategy classes call these
 * methods in different orders and depend on which of them can return null. One stateless instance
 * is shared through getInstance.
 */
package com.talnodex.im.message.model.display.strategy;

import android.text.TextUtils;

import com.talnodex.im.message.model.helper.ImageMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;

class DisplayResolver {

    /**
     * Holder idiom: the instance is created the first time getInstance touches InstanceHolder, and
     * JVM class initialization guarantees this happens once, even across threads.
     */
    private static class InstanceHolder {
        private static DisplayResolver instance = new DisplayResolver();
    }

    public static DisplayResolver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads the message's original remote URL and its local path. This method never returns null:
     * when the local file is missing it returns a URL result even if that URL is empty or null,
     * which makes it the final fallback for every strategy.
     */
    public ImageDisplayStratety.DisplayResult resolveThumbnail(final MessageInfo message) {
        final String remoteUrl = ImageMessageModel.getInstance().getOriginalRemoteUrl(message);
        final String localPath = ImageMessageModel.getInstance().getLocalPath(message);
        boolean isOriginalExist = ImageMessageModel.getInstance().fileExists(localPath);
        ImageDisplayStratety.DisplayResult result;
        if(isOriginalExist){
           result=  new ImageDisplayStratety.DisplayResult() {

               @Override
               public Object getValue() {
                   return localPathValue();
               }
               // Extra accessor on the anonymous class; it can only be reached through getValue,
               // because the interface does not declare it.
               public String localPathValue() {
                   return  localPath;
               }

               @Override
               public @ImageDisplayStratety.ResourceType int getType() {
                   return ImageDisplayStratety.ResourceType.PATH;
               }

           };
        }
        else{
             result=  new ImageDisplayStratety.DisplayResult() {

                 @Override
                 public Object getValue() {
                     return remoteUrlValue();
                 }

                 public String remoteUrlValue() {
                     return remoteUrl;
                 }

                 @Override
                 public @ImageDisplayStratety.ResourceType int getType() {
                     return ImageDisplayStratety.ResourceType.URL;
                 }

             };


          }

        return result;
    }
    /**
     * Uses the preview remote URL and the preview local path. It returns null when the preview
     * file does not exist and the preview URL is empty or null, so callers can fall through to
     * another variant.
     */
    public ImageDisplayStratety.DisplayResult resolvePreview(final MessageInfo message) {
        final String remoteUrl = ImageMessageModel.getInstance().getPreviewRemoteUrl(message);
        final String localPath = ImageMessageModel.getInstance().getPreviewLocalPath(message);
        boolean isOriginalExist = ImageMessageModel.getInstance().fileExists(localPath);
        ImageDisplayStratety.DisplayResult result=null;
        if(isOriginalExist){
           result=  new ImageDisplayStratety.DisplayResult() {

               @Override
               public Object getValue() {
                   return localPathValue();
               }
               public String localPathValue() {
                   return  localPath;
               }

               @Override
               public @ImageDisplayStratety.ResourceType int getType() {
                   return ImageDisplayStratety.ResourceType.PATH;
               }

           };
        }
        else{
          // TextUtils.isEmpty treats null and "" alike, so either one leaves result null.
          if(!TextUtils.isEmpty(remoteUrl)){
            result=  new ImageDisplayStratety.DisplayResult() {

                @Override
                public Object getValue() {
                    return remoteUrlValue();
                }

                public String remoteUrlValue() {
                    return remoteUrl;
                }

                @Override
                public @ImageDisplayStratety.ResourceType int getType() {
                    return ImageDisplayStratety.ResourceType.URL;
                }

            };
          }

          }

        return result;
    }

    /**
     * Reads the thumbnail remote URL and the thumbnail local path. Like resolvePreview, it returns
     * null when the file is absent and no URL is set.
     */
    public ImageDisplayStratety.DisplayResult resolveOriginal(final MessageInfo message) {
        final String remoteUrl = ImageMessageModel.getInstance().getThumbnailRemoteUrl(message);
        final String localPath = ImageMessageModel.getInstance().getThumbnailLocalPath(message);
        boolean isOriginalExist = ImageMessageModel.getInstance().fileExists(localPath);
        ImageDisplayStratety.DisplayResult result = null;

        if(isOriginalExist){
           result=  new ImageDisplayStratety.DisplayResult() {

               @Override
               public Object getValue() {
                   return localPathValue();
               }
               public String localPathValue() {
                   return  localPath;
               }

               @Override
               public @ImageDisplayStratety.ResourceType int getType() {
                   return ImageDisplayStratety.ResourceType.PATH;
               }

           };
        }
        else{
         if(!TextUtils.isEmpty(remoteUrl)){
            result=  new ImageDisplayStratety.DisplayResult() {

                @Override
                public Object getValue() {
                    return remoteUrlValue();
                }

                public String remoteUrlValue() {
                    return remoteUrl;
                }

                @Override
                public @ImageDisplayStratety.ResourceType int getType() {
                    return ImageDisplayStratety.ResourceType.URL;
                }

            };
         }


          }

        return result;
    }

}
