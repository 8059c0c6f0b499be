package com.talnodex.im.plugin.model;

import java.util.List;

/**
 * A plugin push, parsed with Gson from the command message's JSON.
 */
public class PluginMessage {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String pluginName;
        private String title;
        private String content;
        private String detailUrl;
        private List<String> slideImages;

        public String getPluginName() {
            return pluginName;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public List<String> getSlideImages() {
            return slideImages;
        }
    }
}
