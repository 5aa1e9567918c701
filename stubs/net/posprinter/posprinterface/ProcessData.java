// Stand-in for the POS printer SDK (see IMyBinder.java): the commands to send, built when sending.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {

    List<byte[]> processDataBeforeSend();
}
