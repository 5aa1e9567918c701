// Stand-in for the Vitamio video library, which no registry serves: a player is a renderer,
// so the stand-in decodes and shows nothing. It only lets VlcPlayerActivity run.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    //the stand-in needs no native libraries, so it is always ready
    public static boolean isInitialized(Context context) {
        return true;
    }
}
