/*
 * Supplies a Dependency from a DataSource each time get is called, with no caching; resolve
 * rejects a null result through Dagger's checkNotNullFromProvides.
 */
package app.evsanix;

import Fd.Dependency;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataProvider implements Provider<Dependency> {

  private final DataSource source;

  public DataProvider(DataSource source) {
    this.source = source;
  }

  public static DataProvider of(DataSource source) {
    return new DataProvider(source);
  }

  public static Dependency resolve(DataSource source) {
    return Preconditions.checkNotNullFromProvides(source.getDependency());
  }

  @Override
  public Dependency get() {
    return resolve(this.source);
  }
}
