package app.dravetia;

import android.content.Context;

import dravetia.log.Logger;

/**
 * Sets up the core-app helpers: their logger.
 */
public class DraveTiaInit {

    public DraveTiaInit(Context context) {
        Logger.init(context);
    }
}
