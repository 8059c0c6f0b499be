package com.talnodex.print.bluetooth.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Link to a Bluetooth receipt printer over the serial port profile: connect to an address, then
 * send it ESC/POS bytes.
 */
public class PrintService {

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private BluetoothSocket socket;
    private OutputStream out;
    private String connectedAddress;

    /** The link goes through the default Bluetooth adapter; the context is the caller's. */
    public PrintService(Context context) {
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && out != null;
    }

    public synchronized String getConnectedAddress() {
        return isConnected() ? connectedAddress : null;
    }

    /**
     * Connects to the printer at the address, dropping any other link first; blocks, so call it
     * off the main thread. Returns whether the printer is connected.
     */
    public synchronized boolean connect(String address) {
        if (isConnected() && address != null && address.equals(connectedAddress)) {
            return true;
        }
        disconnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(address);
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            out = socket.getOutputStream();
            connectedAddress = address;
            return true;
        } catch (IOException | SecurityException e) {
            disconnect();
            return false;
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        socket = null;
        out = null;
        connectedAddress = null;
    }

    /** Writes the bytes to the printer; flush pushes them out at once. Returns whether they were sent. */
    public synchronized boolean sendBytes(byte[] bytes, boolean flush) {
        if (!isConnected() || bytes == null) {
            return false;
        }
        try {
            out.write(bytes);
            if (flush) {
                out.flush();
            }
            return true;
        } catch (IOException e) {
            disconnect();
            return false;
        }
    }
}
