// Stand-in for the POS printer SDK, which no registry serves: the printer's side of the binder.
package net.posprinter.posprinterface;

public interface IMyBinder {

    void ConnectBtPort(String bluetoothAddress, TaskCallback callback);

    void DisconnectCurrentPort(TaskCallback callback);

    void WriteSendData(TaskCallback callback, ProcessData processData);
}
