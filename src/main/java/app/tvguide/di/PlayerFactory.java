/*
 * Dagger-style provider that builds a PlayerComponent from four injected factories. get pulls one
 * value from each factory and hands them to provide, which delegates to
 * PlayerModule.Components.build and fails through Preconditions.checkNotNull if the build returns
 * null. The static create and provide let generated code build the factory, or the component,
 * without holding an instance.
 */
package app.tvguide.di;

import android.content.Context;

import app.div.storage.PlayerComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import histogram.HistogramsHolder;
import dagger.internal.Factory;
import network.NetworkConfig;

public final class PlayerFactory implements Provider<PlayerComponent> {
   /**
    * Supplies the PlayerComponent passed first to build; the next three fields supply, in order,
    * the Context, NetworkConfig and HistogramsHolder arguments.
    */
   private final Factory<PlayerComponent> contextFactory;
   private final Factory<Context> cacheFactory;
   private final Factory<NetworkConfig> configFactory;
   private final Factory<HistogramsHolder> storageFactory;

   public PlayerFactory(Factory<PlayerComponent> contextFactory, Factory<Context> cacheFactory, Factory<NetworkConfig> configFactory, Factory<HistogramsHolder> storageFactory) {
      this.contextFactory = contextFactory;
      this.cacheFactory = cacheFactory;
      this.configFactory = configFactory;
      this.storageFactory = storageFactory;
   }

   public static PlayerFactory create(Factory<PlayerComponent> contextFactory, Factory<Context> cacheFactory, Factory<NetworkConfig> configFactory, Factory<HistogramsHolder> storageFactory) {
      return new PlayerFactory(contextFactory, cacheFactory, configFactory, storageFactory);
   }

   public static PlayerComponent provide(PlayerComponent component, Context context, NetworkConfig config, HistogramsHolder histograms) {
      return (PlayerComponent) Preconditions.checkNotNull(PlayerModule.Components.build(component, context, config, histograms));
   }

   public PlayerComponent get() {
      // Every call asks each factory again, so whether components are shared depends on those
      // factories, not on this class.
      return provide((PlayerComponent)this.contextFactory.get(), (Context)this.cacheFactory.get(), (NetworkConfig)this.configFactory.get(), (HistogramsHolder)this.storageFactory.get());
   }
}
