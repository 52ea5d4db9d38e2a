/*
 * Builds the LibXComponent object graph: Builder collects up to four inputs, and build() passes
 * them to LibXComponentImpl, whose constructor wires every provider once in initialize(). Objects
 * that LibComponent already owns (context, preferences, event manager, HTTP client, Moshi and a
 * Retrofit) are fetched from it on each request. Objects made by ConfigXModule, AuthModule and
 * NetworkXModule are wrapped in DoubleCheck, so each is created once per component and then
 * reused. The accessors and inject(PeriodicLoginWorker) read from these providers, so a worker
 * receives the same AuthController and PreferenceXStore that authController() and
 * preferenceXStore() return.
 */
package com.elvevan.android.push_x.di.component;

import android.content.Context;

import com.elvevan.android.push_lite.analytics.manager.EventManager;
import com.elvevan.android.push_lite.di.component.LibComponent;
import com.elvevan.android.push_lite.image.ImageDownloaderRepo;
import com.elvevan.android.push_lite.repo.push.local.PreferenceStore;
import com.elvevan.android.push_x.auth.AuthController;
import com.elvevan.android.push_x.auth.RegistrationApi;
import com.elvevan.android.push_x.auth.TokenXBuilder;
import com.elvevan.android.push_x.config.LocalXConfiguration;
import com.elvevan.android.push_x.di.module.AuthModule;
import com.elvevan.android.push_x.di.module.AuthModule_ProvideAuthControllerFactory;
import com.elvevan.android.push_x.di.module.AuthModule_ProvideEncryptorFactory;
import com.elvevan.android.push_x.di.module.AuthModule_ProvideRegistrationApiFactory;
import com.elvevan.android.push_x.di.module.AuthModule_ProvideRetrofitFactory;
import com.elvevan.android.push_x.di.module.AuthModule_ProvideTokenXBuilderFactory;
import com.elvevan.android.push_x.di.module.ConfigXModule;
import com.elvevan.android.push_x.di.module.ConfigXModule_ProvidePreferenceXStoreFactory;
import com.elvevan.android.push_x.di.module.ConfigXModule_ProvideSettingsXManagerFactory;
import com.elvevan.android.push_x.di.module.ConfigXModule_ProvideXConfigurationFactory;
import com.elvevan.android.push_x.di.module.NetworkXModule;
import com.elvevan.android.push_x.di.module.NetworkXModule_ProvideEventSenderFactory;
import com.elvevan.android.push_x.di.module.NetworkXModule_ProvidePushActionApiFactory;
import com.elvevan.android.push_x.encryption.Encryptor;
import com.elvevan.android.push_x.local.PreferenceXStore;
import com.elvevan.android.push_x.network.EventSender;
import com.elvevan.android.push_x.network.PushActionApi;
import com.elvevan.android.push_x.notification.event.PushXSettingsManager;
import com.elvevan.android.push_x.worker.PeriodicLoginWorker;
import com.elvevan.android.push_x.worker.PeriodicLoginWorker_MembersInjector;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("all")
public final class DaggerLibXComponent {
  private DaggerLibXComponent() {
  }

  /**
   * The returned Builder must be given configXModule and libComponent before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the providers for one built graph; DoubleCheck caches per provider instance, so two
   * separate builds yield two separate sets of cached objects.
   */
  private static final class LibXComponentImpl implements LibXComponent {
    private final LibXComponentImpl libXComponentImpl = this;

    /**
     * Kept for the accessors that delegate straight to the lib component, such as context() and
     * eventManager(), which do not go through the provider fields.
     */
    private final LibComponent libComponent;

    /**
     * Provider fields are non-final because initialize() assigns them after the constructor
     * starts; none may be read before initialize() returns.
     */
    private Provider<Context> contextProvider;

    private Provider<PreferenceStore> preferenceStoreProvider;

    private Provider<EventManager> eventManagerProvider;

    private Provider<PreferenceXStore> providePreferenceXStoreProvider;

    private Provider<PushXSettingsManager> provideSettingsXManagerProvider;

    private Provider<TokenXBuilder> provideTokenXBuilderProvider;

    private Provider<Encryptor> provideEncryptorProvider;

    private Provider<LocalXConfiguration> provideXConfigurationProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Moshi> moshiProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<RegistrationApi> provideRegistrationApiProvider;

    private Provider<AuthController> provideAuthControllerProvider;

    private Provider<Retrofit> componentRetrofitProvider;

    private Provider<PushActionApi> providePushActionApiProvider;

    private Provider<EventSender> provideEventSenderProvider;

    private LibXComponentImpl(ConfigXModule configXModuleParam,
        NetworkXModule networkXModuleParam, AuthModule authModuleParam,
        LibComponent libComponentParam) {
      // libComponent is stored first so the delegating accessors work, while initialize() itself
      // works from the parameter.
      this.libComponent = libComponentParam;
      initialize(configXModuleParam, networkXModuleParam, authModuleParam, libComponentParam);
    }

    private void initialize(final ConfigXModule configXModuleParam,
        final NetworkXModule networkXModuleParam, final AuthModule authModuleParam,
        final LibComponent libComponentParam) {
      // These three adapters call LibComponent on every get() and cache nothing here, so whether
      // the same object comes back each time is up to the lib component.
      this.contextProvider = new ContextProvider(libComponentParam);
      this.preferenceStoreProvider = new PreferenceStoreProvider(libComponentParam);
      this.eventManagerProvider = new EventManagerProvider(libComponentParam);
      // Order matters: each factory keeps the provider objects passed to create(), so a field must
      // be assigned before any line that passes it, and passing a still-null field would store
      // null and fail later on get(). DoubleCheck builds the PreferenceXStore on the first get()
      // and returns that instance for the rest of the component's life.
      this.providePreferenceXStoreProvider = DoubleCheck.provider(ConfigXModule_ProvidePreferenceXStoreFactory.create(configXModuleParam, contextProvider, preferenceStoreProvider, eventManagerProvider));
      this.provideSettingsXManagerProvider = DoubleCheck.provider(ConfigXModule_ProvideSettingsXManagerFactory.create(configXModuleParam, contextProvider));
      this.provideTokenXBuilderProvider = DoubleCheck.provider(AuthModule_ProvideTokenXBuilderFactory.create(authModuleParam));
      this.provideEncryptorProvider = DoubleCheck.provider(AuthModule_ProvideEncryptorFactory.create(authModuleParam, eventManagerProvider));
      this.provideXConfigurationProvider = DoubleCheck.provider(ConfigXModule_ProvideXConfigurationFactory.create(configXModuleParam, contextProvider, eventManagerProvider));
      this.okHttpClientProvider = new OkHttpClientProvider(libComponentParam);
      this.moshiProvider = new MoshiProvider(libComponentParam);
      // This Retrofit is built by AuthModule from LibComponent's OkHttpClient and Moshi, at the
      // address LocalXConfiguration reads, and is used only for RegistrationApi.
      this.provideRetrofitProvider = DoubleCheck.provider(AuthModule_ProvideRetrofitFactory.create(authModuleParam, okHttpClientProvider, moshiProvider, provideXConfigurationProvider));
      // RegistrationApi is created from the single cached Retrofit above, not from the
      // LibComponent Retrofit assigned further down.
      this.provideRegistrationApiProvider = DoubleCheck.provider(AuthModule_ProvideRegistrationApiFactory.create(authModuleParam, provideRetrofitProvider));
      // AuthController has the most inputs: context, X preference store, token builder, encryptor,
      // configuration, event manager and registration API, so every one of those fields must be
      // set before this line. Its first get() also creates any of those cached dependencies not
      // built yet.
      this.provideAuthControllerProvider = DoubleCheck.provider(AuthModule_ProvideAuthControllerFactory.create(authModuleParam, contextProvider, providePreferenceXStoreProvider, provideTokenXBuilderProvider, provideEncryptorProvider, provideXConfigurationProvider, eventManagerProvider, provideRegistrationApiProvider));
      // A second Retrofit, taken from LibComponent instead of AuthModule, feeds PushActionApi; it
      // is not wrapped in DoubleCheck, but since PushActionApi is cached, LibComponent is asked
      // for it only once, on the first PushActionApi request.
      this.componentRetrofitProvider = new ProvideRetrofitProvider(libComponentParam);
      this.providePushActionApiProvider = DoubleCheck.provider(NetworkXModule_ProvidePushActionApiFactory.create(networkXModuleParam, componentRetrofitProvider));
      // EventSender receives the same cached PreferenceXStore instance that AuthController gets.
      this.provideEventSenderProvider = DoubleCheck.provider(NetworkXModule_ProvideEventSenderFactory.create(networkXModuleParam, providePreferenceXStoreProvider, providePushActionApiProvider));
    }

    @Override
    public Context context() {
      // Goes to libComponent directly rather than through contextProvider;
      // checkNotNullFromComponent throws NullPointerException if the lib component returns null.
      return Preconditions.checkNotNullFromComponent(libComponent.context());
    }

    @Override
    public PreferenceXStore preferenceXStore() {
      // The first call builds the store, and later calls return that same instance.
      return providePreferenceXStoreProvider.get();
    }

    @Override
    public PushXSettingsManager settingsXManager() {
      return provideSettingsXManagerProvider.get();
    }

    @Override
    public AuthController authController() {
      return provideAuthControllerProvider.get();
    }

    @Override
    public ImageDownloaderRepo imageDownloaderRepo() {
      // LibComponent's imageDownloader() is exposed here under the name imageDownloaderRepo().
      return Preconditions.checkNotNullFromComponent(libComponent.imageDownloader());
    }

    @Override
    public EventSender eventSender() {
      return provideEventSenderProvider.get();
    }

    @Override
    public EventManager eventManager() {
      return Preconditions.checkNotNullFromComponent(libComponent.eventManager());
    }

    @Override
    public void inject(PeriodicLoginWorker worker) {
      injectPeriodicLoginWorker(worker);
    }

    /**
     * Sets fields on a worker that already exists; both values come from cached providers, so
     * every injected worker shares one AuthController and one PreferenceXStore.
     */
    private PeriodicLoginWorker injectPeriodicLoginWorker(PeriodicLoginWorker instance) {
      PeriodicLoginWorker_MembersInjector.injectAuthController(instance, provideAuthControllerProvider.get());
      PeriodicLoginWorker_MembersInjector.injectPreferenceXStore(instance, providePreferenceXStoreProvider.get());
      return instance;
    }

    /**
     * Each adapter class below wraps one LibComponent method as a Provider so that Dagger
     * factories taking Provider arguments can use it; get() returns the lib component's value
     * after a null check.
     */
    private static final class ContextProvider implements Provider<Context> {
      private final LibComponent libComponent;

      ContextProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(libComponent.context());
      }
    }

    private static final class PreferenceStoreProvider implements Provider<PreferenceStore> {
      private final LibComponent libComponent;

      PreferenceStoreProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public PreferenceStore get() {
        return Preconditions.checkNotNullFromComponent(libComponent.preferenceStore());
      }
    }

    private static final class EventManagerProvider implements Provider<EventManager> {
      private final LibComponent libComponent;

      EventManagerProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public EventManager get() {
        return Preconditions.checkNotNullFromComponent(libComponent.eventManager());
      }
    }

    private static final class OkHttpClientProvider implements Provider<OkHttpClient> {
      private final LibComponent libComponent;

      OkHttpClientProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public OkHttpClient get() {
        return Preconditions.checkNotNullFromComponent(libComponent.okHttpClient());
      }
    }

    private static final class MoshiProvider implements Provider<Moshi> {
      private final LibComponent libComponent;

      MoshiProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public Moshi get() {
        return Preconditions.checkNotNullFromComponent(libComponent.moshi());
      }
    }

    /**
     * Wraps LibComponent.provideRetrofit() and is separate from AuthModule's Retrofit, which is
     * held in provideRetrofitProvider.
     */
    private static final class ProvideRetrofitProvider implements Provider<Retrofit> {
      private final LibComponent libComponent;

      ProvideRetrofitProvider(LibComponent libComponent) {
        this.libComponent = libComponent;
      }

      @Override
      public Retrofit get() {
        return Preconditions.checkNotNullFromComponent(libComponent.provideRetrofit());
      }
    }
  }

  /**
   * Collects the modules and the LibComponent dependency; setters reject null with
   * NullPointerException, and calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private ConfigXModule configXModule;

    private NetworkXModule networkXModule;

    private AuthModule authModule;

    private LibComponent libComponent;

    private Builder() {
    }

    public Builder configXModule(ConfigXModule configXModule) {
      this.configXModule = Preconditions.checkNotNull(configXModule);
      return this;
    }

    public Builder networkXModule(NetworkXModule networkXModule) {
      this.networkXModule = Preconditions.checkNotNull(networkXModule);
      return this;
    }

    public Builder authModule(AuthModule authModule) {
      this.authModule = Preconditions.checkNotNull(authModule);
      return this;
    }

    public Builder libComponent(LibComponent libComponent) {
      this.libComponent = Preconditions.checkNotNull(libComponent);
      return this;
    }

    /**
     * configXModule and libComponent are required, and a missing one raises IllegalStateException
     * naming its class; networkXModule and authModule fall back to new no-argument instances. The
     * defaults are stored back in the builder, so a second build() reuses those module instances
     * while still creating a fresh graph with its own cached objects.
     */
    public LibXComponent build() {
      Preconditions.checkBuilderRequirement(configXModule, ConfigXModule.class);
      if (networkXModule == null) {
        this.networkXModule = new NetworkXModule();
      }
      if (authModule == null) {
        this.authModule = new AuthModule();
      }
      Preconditions.checkBuilderRequirement(libComponent, LibComponent.class);
      return new LibXComponentImpl(configXModule, networkXModule, authModule, libComponent);
    }
  }
}
