/*
 * Checks under Robolectric that discoverAndResolve creates only the Initializer classes whose
 * meta-data value equals the app's androidx_startup string, each after its dependencies, and that
 * it throws StartupException on a dependency cycle or a class name with no class. Each Initializer
 * below records itself in the shared created list, so build order can be read from that list, and
 * setUp empties it before each test.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.StartupException;

import com.solvivel.fornasdose.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppInitializer creates the components that a caller's meta-data lists. */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
  /**
   * Static and shared by every Initializer below, so it outlives each test instance; its order is
   * the order in which create ran.
   */
  static final List<String> created = new ArrayList<>();

  public static class Database implements Initializer {
    @Override public List<Class<?>> dependencies() { return List.of(); }
    @Override public Object create(Context context) { created.add("database"); return "database"; }
  }

  /**
   * Depends on Database, so Database must be created first even when Catalog is listed ahead of
   * it.
   */
  public static class Catalog implements Initializer {
    @Override public List<Class<?>> dependencies() { return List.of(Database.class); }
    @Override public Object create(Context context) { created.add("catalog"); return "catalog"; }
  }

  public static class Ignored implements Initializer {
    @Override public List<Class<?>> dependencies() { return List.of(); }
    @Override public Object create(Context context) { created.add("ignored"); return "ignored"; }
  }

  /**
   * CycleA and CycleB depend on each other, so no order can satisfy both.
   */
  public static class CycleA implements Initializer {
    @Override public List<Class<?>> dependencies() { return List.of(CycleB.class); }
    @Override public Object create(Context context) { return "a"; }
  }

  public static class CycleB implements Initializer {
    @Override public List<Class<?>> dependencies() { return List.of(CycleA.class); }
    @Override public Object create(Context context) { return "b"; }
  }

  private AppInitializer initializer;
  private String mark;

  @Before
  public void setUp() {
    // Reset along with created, so components built in one test cannot show up in the next.
    AppInitializer.instance = null;
    created.clear();
    initializer = AppInitializer.getInstance(RuntimeEnvironment.getApplication());
    // A meta-data entry must carry this value to be picked up.
    mark = RuntimeEnvironment.getApplication().getString(R.string.androidx_startup);
  }

  /**
   * Maps each class name to mark, the way manifest meta-data names a startup component; for
   * example, Catalog gives the key startup.AppInitializerTest$Catalog.
   */
  private Bundle metadata(Class<?>... components) {
    Bundle bundle = new Bundle();
    for (Class<?> component : components) {
      bundle.putString(component.getName(), mark);
    }
    return bundle;
  }

  @Test
  public void listedComponentsAreCreatedOnceDependenciesFirst() {
    // String carries the mark but is not an Initializer, so it must be passed over, as the size
    // check of two shows.
    Bundle bundle = metadata(Catalog.class, Database.class, String.class);
    // Ignored has a value other than mark, so it must not be created.
    bundle.putString(Ignored.class.getName(), "other");
    initializer.discoverAndResolve(bundle);
    // Catalog is listed first, yet database comes first, and each is created once even though
    // Database is both listed and a dependency.
    assertEquals(List.of("database", "catalog"), created);
    assertEquals("catalog", initializer.initialized.get(Catalog.class));
    assertEquals(2, initializer.initialized.size());
  }

  @Test
  public void nullMetadataDoesNothing() {
    initializer.discoverAndResolve(null);
    assertTrue(initializer.initialized.isEmpty());
  }

  @Test
  public void cyclesAndUnknownClassesFail() {
    assertThrows(
        StartupException.class, () -> initializer.discoverAndResolve(metadata(CycleA.class)));
    Bundle unknown = new Bundle();
    // A name that no class answers to.
    unknown.putString("startup.NoSuchComponent", mark);
    assertThrows(StartupException.class, () -> initializer.discoverAndResolve(unknown));
  }
}
