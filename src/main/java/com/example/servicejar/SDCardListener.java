/*
 * Ends the whole process with System.exit(0) when a DELETE event arrives for the watched path;
 * other events are ignored.
 */
package com.example.servicejar;

import android.os.FileObserver;

public class SDCardListener extends FileObserver {

    public SDCardListener(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event) {
        case FileObserver.DELETE:
            System.exit(0);
            break;
        default:
            break;
        }
    }
}
