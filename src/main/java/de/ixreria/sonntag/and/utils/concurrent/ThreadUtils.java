package de.ixreria.sonntag.and.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    /**
     * Threads named "prefix-1", "prefix-2", and so on.
     */
    public static ThreadFactory getNamedThreadFactory(final String prefix) {
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = Executors.defaultThreadFactory().newThread(runnable);
                thread.setName(prefix + "-" + count.incrementAndGet());
                return thread;
            }
        };
    }

    /**
     * Runs at once on the UI thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            _uiHandler.post(runnable);
        }
    }

    /**
     * Posts to the UI thread after the delay; with atFront the runnable goes ahead of the queue
     * and the delay is not applied.
     */
    public void postOnUiThread(Runnable runnable, long delayMillis, boolean atFront) {
        if (atFront) {
            _uiHandler.postAtFrontOfQueue(runnable);
        } else {
            _uiHandler.postDelayed(runnable, delayMillis);
        }
    }
}
