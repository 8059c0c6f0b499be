/*
 * Message handed to a MessageFragment: an integer what plus a data payload whose kind is fixed by
 * the constructor chosen and decides whether the message can be saved. Equality and hashing use
 * only what, which lets a LinkedHashSet collapse messages that share a what. The nested
 * FragmentMessageState copies a message into a Parcelable and back for saved instance state.
 */
package com.talnodex.base.ui.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <ul>
 * <li>{@link android.os.Parcelable}类型数据支持序列化和反序列化
 * <li>{@link java.io.Serializable} 类型数据支持序列化和反序列化
 * <li>其它类型不支持序列化和反序列化
 * </ul>
 */
public class FragmentMessage {

    public static final int TYPE_PARCELABLE = 1;
    public static final int TYPE_SERIALIZABLE = 2;
    /**
     * Kind tags recorded in dataType; only the first two count as storable.
     */
    public static final int TYPE_POJO = 3;

    private int what;

    private final int dataType;

    private Object data;

    /**
     * Set by markProcessed once MessageFragment has delivered the message.
     */
    private boolean processed;

    public FragmentMessage(int what, Parcelable data) {
        this.what = what;
        this.dataType = TYPE_PARCELABLE;
        this.data = data;
    }

    public FragmentMessage(int what, Serializable data) {
        this.what = what;
        this.dataType = TYPE_SERIALIZABLE;
        this.data = data;
    }

    /**
     * Overload resolution uses the argument's static type, so a Parcelable passed through a
     * variable of type Object still lands here as TYPE_POJO.
     */
    public FragmentMessage(int what, Object data) {
        this.what = what;
        this.data = data;
        this.dataType = TYPE_POJO;
    }

    /**
     * 判断消息中的数据是否可以存储
     */
    public boolean isStorable() {
        return dataType == TYPE_PARCELABLE || dataType == TYPE_SERIALIZABLE;
    }

    void markProcessed() {
        processed = true;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }


    @Override
    public String toString() {
        // Example output for what 3, data "x", unprocessed: FragmentMessage { "what":3,
        // "data":"x", "processed":false}.
        return new StringBuilder()
                .append("FragmentMessage { \"what\":").append(what)
                .append(", \"data\":\"").append(data).append('"')
                .append(", \"processed\":").append(processed)
                .append('}').toString();
    }


    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof FragmentMessage) {
            FragmentMessage m = (FragmentMessage) o;
            // Data is ignored: two messages with what 5 are equal even with different payloads,
            // which matches hashCode.
            return m.what == this.what;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return what;
    }

    static class FragmentMessageState implements Parcelable {
        private int what, dataType;
        private boolean processed;
        private Object data;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match the Parcel constructor: what, dataType, data for the two
            // storable kinds only, then processed as a byte.
            dest.writeInt(this.what);
            dest.writeInt(this.dataType);
            if (dataType == TYPE_PARCELABLE) {
                dest.writeParcelable((Parcelable) this.data, flags);
            } else if (dataType == TYPE_SERIALIZABLE) {
                dest.writeSerializable((java.io.Serializable) this.data);
            }
            dest.writeByte(processed ? (byte) 1 : (byte) 0);
        }

        public static final Creator<FragmentMessageState> CREATOR = new Creator<FragmentMessageState>() {
            public FragmentMessageState createFromParcel(Parcel source) {
                return new FragmentMessageState(source);
            }

            public FragmentMessageState[] newArray(int size) {
                return new FragmentMessageState[size];
            }
        };

        public FragmentMessageState(FragmentMessage m) {
            this.what = m.what;
            this.dataType = m.dataType;
            this.processed = m.processed;
            this.data = m.data;
        }

        /**
         * The cast picks the constructor that restores the same dataType; unknown codes fall back
         * to TYPE_POJO, and the new message starts unprocessed.
         */
        public FragmentMessage toMessage() {
            FragmentMessage m;
            switch (dataType) {
                case TYPE_PARCELABLE:
                    m = new FragmentMessage(what, (Parcelable) data);
                    break;
                case TYPE_SERIALIZABLE:
                    m = new FragmentMessage(what, (Serializable) data);
                    break;
                case TYPE_POJO:
                default:
                    m = new FragmentMessage(what, data);
                    break;
            }
            return m;
        }

        protected FragmentMessageState(Parcel in) {
            this.what = in.readInt();
            this.dataType = in.readInt();
            if (dataType == TYPE_PARCELABLE) {
                // MessageFragment wraps only storable messages, so this branch reads the
                // Serializable that writeToParcel wrote.
                this.data = in.readParcelable(FragmentMessage.class.getClassLoader());
            } else {
                this.data = in.readSerializable();
            }
            this.processed = in.readByte() != 0;
        }
    }
}
