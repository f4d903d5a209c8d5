package com.bumptech.glide.v.p;

import a.h.q.m_2;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating reusable implementations of {@link a.h.q.m_2.a_2}
 */
public final class a_2 {
  /**
   * Tag used for the verbose log when a new instance is created.
   */
  private static final String a = "FactoryPools";
  private static final int b = 20;
  /**
   * One shared resetter for every type; its method never touches the instance, so c() can hand it
   * out under any type parameter.
   */
  private static final g_2<Object> c = new g_2<Object>() {
    @Override
    public void a(@NonNull Object instance) {
      // Do nothing.
    }
  };

  private a_2() {
  }

  @NonNull
  private static <T extends f_2> m_2.a_2<T> a(@NonNull m_2.a_2<T> pool, @NonNull d_2<T> factory) {
    // Pools for f_2 types get no reset step; e_2 still flips the flag on each acquire and release.
    return b(pool, factory, c());
  }

  @NonNull
  private static <T> m_2.a_2<T> b(@NonNull m_2.a_2<T> pool, @NonNull d_2<T> factory,
      @NonNull g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @NonNull
  private static <T> g_2<T> c() {
    // Casting is safe here because the reset method is a no-Op.
    return (g_2<T>) c;
  }

  /**
   * Returns a pool backed by a {@link a.h.q.m_2.b_2} of the given max size. New instances are
   * created via the given factory when the pool is empty.
   *
   * @param size    The maximum size of the pool
   * @param factory The factory to use to create new instances
   * @param <T>     The type of object that will be stored in the {@link m_2.a_2}.
   */
  @NonNull
  public static <T extends f_2> m_2.a_2<T> d(int size,
      @NonNull d_2<T> factory) {
    return a(new m_2.b_2<T>(size), factory);
  }

  /**
   * Returns a pool backed by a {@link a.h.q.m_2.c_2} of the given max size. New instances are
   * created via the given factory when the pool is empty.
   *
   * @param size    The maximum size of the pool
   * @param factory The factory to use to create new instances
   * @param <T>     The type of object that will be stored in the {@link m_2.a_2}.
   */
  @NonNull
  public static <T extends f_2> m_2.a_2<T> e(int size,
      @NonNull d_2<T> factory) {
    return a(new m_2.c_2<T>(size), factory);
  }

  /**
   * Returns a pool of {@link List}s with the default size. Lists are cleared before being
   * returned to the pool.
   *
   * @param <T> the type of elements stored in the {@link java.util.List}.
   */
  @NonNull
  public static <T> m_2.a_2<List<T>> f() {
    // Default list pool holds up to b = 20 lists.
    return g(b);
  }

  /**
   * Returns a pool of {@link List}s backed by a {@link a.h.q.m_2.c_2} of the given max size.
   * Lists are cleared before being returned to the pool.
   *
   * @param size The maximum size of the pool
   * @param <T> the type of objects stored in the List.
   */
  @NonNull
  public static <T> m_2.a_2<List<T>> g(int size) {
    // Lists are cleared on release, so an acquired list always starts empty whether it is new or
    // reused.
    return b(new m_2.c_2<List<T>>(size),
        new d_2<List<T>>() {
          @Override
          @NonNull
          public List<T> a() {
            return new ArrayList<>();
          }
        }, new g_2<List<T>>() {
          @Override
          public void a(@NonNull List<T> list) {
            list.clear();
          }
        });
  }

  /**
   * Interface for pooled objects whose state is flagged when they are released to or acquired
   * from a {@link a.h.q.m_2.a_2}.
   */
  public interface f_2 {
    /**
     * Returns the {@link com.bumptech.glide.v.p.c_2} that is flagged on release and acquire.
     */
    @NonNull
    c_2 e();
  }

  /**
   * A resetter interface that can be used with the {@link a_2#b(a.h.q.m_2.a_2,
   * d_2, g_2)} method to reset objects before they are returned to the pool.
   *
   * @param <T> The type of the object that will be reset.
   */
  public interface g_2<T> {
    /**
     * Reset any state in the given instance so that it can be re-used.
     *  @param instance An instance that needs to be reset.
     */
    void a(@NonNull T instance);
  }

  /**
   * A Factory interface for creating new instances that are used in a {@link a.h.q.m_2.a_2}.
   *
   * @param <T> The type of the object that will be created.
   */
  public interface d_2<T> {
    /**
     * Instantiate and return a new instance.
     */
    T a();
  }

  private static final class e_2<T> implements m_2.a_2<T> {
    private final m_2.a_2<T> c;
    private final d_2<T> a;
    private final g_2<T> b;

    e_2(@NonNull m_2.a_2<T> pool, @NonNull d_2<T> factory,
        @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    /**
     * Returns a pooled instance, or a new one from the factory when the pool is empty.
     */
    @Override
    public T b() {
      // A null result from the backing pool means nothing is available to reuse, and only then is
      // the factory called.
      T result = c.b();
      if (result == null) {
        result = a.a();
        // Logs only on the create path, so each log line marks one miss.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // The flag is set to false on acquire and to true on release, so it always reflects the last
      // handoff.
      if (result instanceof f_2) {
        ((f_2) result).e().b(false);
      }
      return (T) result;
    }

    /**
     * Resets and adds the instance to the pool.
     */
    @Override
    public boolean a(@NonNull T instance) {
      // Order is flag, then reset, then handoff. An instance the backing pool declines has still
      // been flagged and reset, and the caller gets false.
      if (instance instanceof f_2) {
        ((f_2) instance).e().b(true);
      }
      this.b.a(instance);
      return c.a(instance);
    }
  }
}
