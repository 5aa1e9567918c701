// Stand-in for Vitamio's MediaController (see ../Vitamio.java): a plain view with no controls.
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.View;

public class MediaController extends View {

    public MediaController(Context context) {
        super(context);
    }
}
