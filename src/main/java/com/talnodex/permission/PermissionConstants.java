package com.talnodex.permission;

import android.Manifest;

/**
 * The runtime permissions that the app asks for, grouped the way they are asked and described.
 * Several callers name the same group differently; those names point at one array.
 */
public final class PermissionConstants {

    public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CONTACTS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] PHONE = {Manifest.permission.CALL_PHONE};
    public static final String[] PHONESTATE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] SENSORS = {Manifest.permission.BODY_SENSORS};
    public static final String[] SMS = {Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] CALL_PHONE = PHONE;
    public static final String[] LOCATION_PERMISSIONS = LOCATION;
    public static final String[] locationPermissions = LOCATION;
    public static final String[] STORAGE_PERMISSIONS = STORAGE;
    public static final String[] RECORD_AUDIO = MICROPHONE;
    public static final String[] VOICE = MICROPHONE;
    public static final String[] AUDIO_PERMISSIONS = MICROPHONE;
    public static final String[] PERMISSIONS_FOR_VOICE = MICROPHONE;
    public static final String[] PERMISSIONS_RECORD_AUDIO = MICROPHONE;

    /** Asked at start: the app keeps its data and files on the storage. */
    public static final String[] BASE_PERMISSIONS = STORAGE;
    /** Asked at start: the device id comes from the phone state. */
    public static final String[] EXTRA_PERMISSIONS = PHONESTATE;
    /** Asked at start: the field work is located. */
    public static final String[] ADDITIONAL_PERMISSIONS = LOCATION;

    private PermissionConstants() {
    }
}
