// Stands for VolleyPlus's RequestQueue: runs each added request on a background thread.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void add(final Request<?> request) {
        executor.execute(request::perform);
    }
}
