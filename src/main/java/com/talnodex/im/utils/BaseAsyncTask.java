package com.talnodex.im.utils;

import android.os.AsyncTask;

/**
 * Base of the background tasks of the IM and schedule screens.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public boolean isFinished() {
        return getStatus() == Status.FINISHED;
    }
}
