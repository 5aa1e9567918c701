// Stand-in for the POS printer SDK's service (see ../posprinterface/IMyBinder.java): the printer is
// a device, so this one connects to a well-formed Bluetooth address and keeps what it is sent to print.
package net.posprinter.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import net.posprinter.posprinterface.IMyBinder;
import net.posprinter.posprinterface.ProcessData;
import net.posprinter.posprinterface.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class PosprinterService extends Service {

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class MyBinder extends Binder implements IMyBinder {

        private boolean connected = false;
        //the commands printed so far
        public final List<byte[]> printed = new ArrayList<>();

        @Override
        public void ConnectBtPort(String bluetoothAddress, TaskCallback callback) {
            // Only the address format is checked and no socket is opened, so an absent device with
            // a well-formed address still succeeds.
            connected = BluetoothAdapter.checkBluetoothAddress(bluetoothAddress);
            if (connected) {
                callback.OnSucceed();
            } else {
                callback.OnFailed();
            }
        }

        @Override
        public void DisconnectCurrentPort(TaskCallback callback) {
            if (connected) {
                connected = false;
                callback.OnSucceed();
            } else {
                callback.OnFailed();
            }
        }

        @Override
        public void WriteSendData(TaskCallback callback, ProcessData processData) {
            if (connected) {
                printed.addAll(processData.processDataBeforeSend());
                callback.OnSucceed();
            } else {
                callback.OnFailed();
            }
        }
    }
}
