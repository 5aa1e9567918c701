// Stand-in for vivo push, whose service cannot be had here (see PushClient.java).
package com.vivo.push;

public interface IPushActionListener {

    //state 0: the action succeeded
    void onStateChanged(int state);
}
