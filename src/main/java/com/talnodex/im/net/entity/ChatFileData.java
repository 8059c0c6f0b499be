package com.talnodex.im.net.entity;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * A message as the server's history returns it: who sent it to whom and when, and a payload of
 * bodies (text, image, location, voice, video or file) with the extension attributes.
 */
public class ChatFileData {

    private String msg_id;
    private long timestamp;
    private String from;
    private String to;
    private String chat_type;
    private Payload payload;

    public String getMsg_id() {
        return msg_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getChat_type() {
        return chat_type;
    }

    public Payload getPayload() {
        return payload;
    }

    public static class Payload {

        private List<MessageBody> bodies;
        private JsonElement ext;

        public List<MessageBody> getBodies() {
            return bodies;
        }

        public JsonElement getExt() {
            return ext;
        }

        public static class MessageBody {

            private String type;
            private String msg;
            private String url;
            private String thumb;
            private String filename;
            private String secret;
            private int file_length;
            private int length;
            private String addr;
            private double lat;
            private double lng;
            private BodySize size;

            public String getType() {
                return type;
            }

            public String getMsg() {
                return msg;
            }

            public String getUrl() {
                return url;
            }

            public String getThumb() {
                return thumb;
            }

            public String getFilename() {
                return filename;
            }

            public String getSecret() {
                return secret;
            }

            public int getFile_length() {
                return file_length;
            }

            public int getLength() {
                return length;
            }

            public String getAddr() {
                return addr;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public BodySize getSize() {
                return size;
            }

            public static class BodySize {

                private int width;
                private int height;

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }
        }
    }
}
