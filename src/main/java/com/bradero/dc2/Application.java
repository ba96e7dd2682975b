/*
 * An Application subclass whose base-context hook only calls the default.
 */
package com.bradero.dc2;

import android.content.Context;

public class Application extends android.app.Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
