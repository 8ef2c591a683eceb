package com.caltanex.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.nio.ByteBuffer;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The application under Robolectric, in the tests and the start command (Robolectric takes "Test" + the manifest's
 * application class when there is one): App, after one pixel copy through a buffer on the main thread in native
 * graphics mode. Robolectric's native runtime looks up java.nio's buffer classes and FileDescriptor the first time a
 * buffer or a file descriptor crosses into it, through a JNIEnv that it keeps in one global, which each thread that
 * crosses meanwhile overwrites with its own; a lookup on another thread's JNIEnv fails and aborts the VM
 * ("F JniConstants: Class not found: java/nio/FloatBuffer"). The editor's thumbnails (Dispatchers.IO) and the main
 * thread can cross at once; done here, before the app starts work on other threads, the lookup doesn't run again.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        }
        super.onCreate();
    }

    /**
     * Robolectric ends each test here, before it empties the main looper. The shop's screens load on AsyncTask's
     * pool; one still running would post its result after that, into the start of the next test, when there is no
     * activity thread. So the test ends once the pool is idle (5 s at most).
     */
    @Override
    public void onTerminate() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.onTerminate();
    }
}
