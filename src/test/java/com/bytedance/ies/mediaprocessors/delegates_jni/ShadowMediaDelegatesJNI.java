// Stand-in for the native side of MediaDelegatesJNI (the engine's delegate container in its processor libraries,
// which no registry serves), given to Robolectric in robolectric.properties: the container keeps the delegates the
// app sets, and the engine's work goes to the app's thread delegate as a native task that VoidVoidFunc.execute runs.
// The other natives keep Robolectric's default (nothing done, 0/null returned).
package com.bytedance.ies.mediaprocessors.delegates_jni;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.bytedance.ies.mediaprocessors.delegates_jni.MediaDelegatesJNI", isInAndroidSdk = false)
public class ShadowMediaDelegatesJNI {
  private static volatile IThreadDelegate threadDelegate;
  private static final Map<Long, Runnable> tasks = new ConcurrentHashMap<>();
  private static final AtomicLong nextTask = new AtomicLong(1);

  /** Hands the work to the thread delegate the app set; false when none is set. */
  public static boolean commit(Runnable work) {
    IThreadDelegate delegate = threadDelegate;
    if (delegate == null) return false;
    long task = nextTask.getAndIncrement();
    tasks.put(task, work);
    MediaDelegatesJNI.SwigDirector_IThreadDelegate_commit(delegate, task);
    return true;
  }

  @Implementation
  protected static void MediaDelegateContainer_setThreadDelegate(long jarg1, IThreadDelegate jarg1_) {
    threadDelegate = jarg1_;
  }

  @Implementation
  protected static void VoidVoidFunc_execute(long jarg1, VoidVoidFunc jarg1_) {
    Runnable work = tasks.get(jarg1);
    if (work != null) work.run();
  }

  @Implementation
  protected static void delete_VoidVoidFunc(long jarg1) {
    tasks.remove(jarg1);
  }
}
