package startup;

import androidx.startup.StartupException;

import com.solvivel.fornasdose.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates Initializer components listed in the manifest metadata. Each component is created once,
 * and its result is cached in initialized.
 */
public final class AppInitializer {
  public static volatile AppInitializer instance;
  public static final Object lock = new Object();

  public final Context context;
  public final HashSet<Class<?>> discovered;
  public final HashMap<Class<?>, Object> initialized;

  public AppInitializer(Context context) {
    this.context = context.getApplicationContext();
    this.discovered = new HashSet<>();
    this.initialized = new HashMap<>();
  }

  /**
   * Double-checked locking. The field is volatile so the unlocked check never sees a half-built
   * object. Only the first caller's context is kept.
   */
  public static AppInitializer getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  /**
   * A metadata key counts as a component only when its value equals the provider string. Classes
   * that do not implement Initializer are skipped. Null metadata does nothing, and an unknown
   * class name is wrapped in StartupException.
   */
  public final void discoverAndResolve(Bundle metadata) {
    String provider = context.getString(R.string.androidx_startup);
    if (metadata != null) {
      try {
        HashSet<Class<?>> nodes = new HashSet<>();
        for (String key : metadata.keySet()) {
          String value = metadata.getString(key, null);
          if (provider.equals(value)) {
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              discovered.add(clazz);
            }
          }
        }
        for (Class<?> component : discovered) {
          initialize(component, nodes);
        }
      } catch (ClassNotFoundException e) {
        throw new StartupException(e);
      }
    }
  }

  /**
   * Works depth-first, so every dependency finishes before create(context) runs. The initializing
   * set holds the chain in progress, and meeting a component already in it means a cycle.
   */
  public final Object initialize(Class<?> component, HashSet<Class<?>> initializing) {
    try {
      if (androidx.tracing.Trace.isEnabled()) {
        Trace.beginSection(component.getSimpleName());
      }
      if (initializing.contains(component)) {
        throw new IllegalStateException(
            String.format("Cannot initialize %s. Cycle detected.", component.getName()));
      }
      Object result;
      if (!initialized.containsKey(component)) {
        initializing.add(component);
        try {
          Initializer initializer = (Initializer) component.getDeclaredConstructor().newInstance();
          List<Class<?>> dependencies = initializer.dependencies();
          if (!dependencies.isEmpty()) {
            for (Class<?> clazz : dependencies) {
              if (!initialized.containsKey(clazz)) {
                initialize(clazz, initializing);
              }
            }
          }
          result = initializer.create(context);
          // A component leaves the chain only after it succeeds. Any failure, including a cycle
          // found deeper down, surfaces wrapped in StartupException.
          initializing.remove(component);
          initialized.put(component, result);
        } catch (Throwable throwable) {
          throw new StartupException(throwable);
        }
      } else {
        result = initialized.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
