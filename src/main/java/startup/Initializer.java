package startup;

import android.content.Context;

import java.util.List;

/** A component that AppInitializer creates once, after the components it depends on. */
public interface Initializer {
  /** The Initializer classes this one depends on. */
  List<Class<?>> dependencies();

  /** Creates the component and returns it. */
  Object create(Context context);
}
