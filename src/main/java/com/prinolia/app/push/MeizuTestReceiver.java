/*
 * Declares a push receiver that takes all its behavior from MeizuPushReceiver.
 */
package com.prinolia.app.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {
    public MeizuTestReceiver() {
        super();
    }
}
