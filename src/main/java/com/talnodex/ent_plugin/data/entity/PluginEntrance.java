/*
 * Carries an entrance and its services between screens by writing five fields to a Parcel and
 * reading them back in the same order. The checked flags of the entrance and of each nested
 * PluginService are the state that can change. getServiceNames flattens the services into a list
 * of their names.
 */
package com.talnodex.ent_plugin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An entrance of a plugin in the app, with the services reachable from it. It travels between the
 * entrance screens as a Parcelable.
 */
public class PluginEntrance implements Parcelable {

    private String id;
    private String name;
    private String imgUrl;
    private boolean checked;
    private List<PluginService> services;

    public PluginEntrance() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, imgUrl, the checked byte, then
     * the typed list. Reordering either side would shift every later field.
     */
    protected PluginEntrance(Parcel in) {
        id = in.readString();
        name = in.readString();
        imgUrl = in.readString();
        // A boolean travels as one byte: it is written as 1 or 0, and any non-zero byte reads back
        // as true.
        checked = in.readByte() != 0;
        // Rebuilds each element with PluginService.CREATOR; a null list written by writeTypedList
        // reads back as null, not as an empty list.
        services = in.createTypedArrayList(PluginService.CREATOR);
    }

    public static final Creator<PluginEntrance> CREATOR = new Creator<PluginEntrance>() {
        @Override
        public PluginEntrance createFromParcel(Parcel in) {
            return new PluginEntrance(in);
        }

        @Override
        public PluginEntrance[] newArray(int size) {
            return new PluginEntrance[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<PluginService> getServices() {
        return services;
    }

    public void setServices(List<PluginService> services) {
        this.services = services;
    }

    /**
     * Builds a new list on each call. With services null it returns an empty list, and a service
     * without a name adds a null entry; for example, services named A and B give [A, B].
     */
    public List<String> getServiceNames() {
        List<String> names = new ArrayList<>();
        if (services != null) {
            for (PluginService service : services) {
                names.add(service.getName());
            }
        }
        return names;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeByte((byte) (checked ? 1 : 0));
        // Writes each service through its own writeToParcel, so PluginService must keep its write
        // order in step with its reading constructor.
        dest.writeTypedList(services);
    }
}
