/*
 * Registers ApplicationModule's provider methods with a Dagger 1 object graph, so the graph can
 * hand out the module's application-wide objects by type name. The adapter passes the module's
 * metadata to its ModuleAdapter base class: the members-injection keys, the classes that receive
 * static injection, and its flags. getBindings then puts one nested Binding per provider method
 * into the graph's map. Each nested Binding holds the module instance and forwards get() to the
 * matching provider method. Two of them first ask the Linker for another binding in attach() and
 * pass that binding's value as the method argument.
 */
package de.ixreria.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.content.overlays.AnimatorSetFactory;
import de.ixreria.sonntag.and.folioview.controller.FolioViewUtils;
import de.ixreria.sonntag.and.image.BitmapFactory;
import de.ixreria.sonntag.and.library.operation.BaseFolioDownload;
import de.ixreria.sonntag.and.library.operation.BaseSectionDownload;
import de.ixreria.sonntag.and.library.operation.DownloadManager;
import de.ixreria.sonntag.and.library.operation.FolioArchive;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.OtherFolioPart;
import de.ixreria.sonntag.and.model.Section;
import de.ixreria.sonntag.and.model.Subscription;
import de.ixreria.sonntag.and.pdf.MuPdfLibrary;
import de.ixreria.sonntag.and.persistence.ApplicationOpenHelper;
import de.ixreria.sonntag.and.signal.collection.SignalingArrayList;
import de.ixreria.sonntag.and.signal.collection.SignalingHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ApplicationModule.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Each entry is a members-injection key, "members/" followed by a fully qualified class name. It
   * lets the graph inject fields into instances of that class, and lets the graph's checks confirm
   * those fields can be satisfied. The entries match the injects list on ApplicationModule one for
   * one, so the two lists must be changed together.
   */
  private static final String[] INJECTS = { "members/de.ixreria.sonntag.and.utils.ActivityLifecycleService", "members/de.ixreria.sonntag.and.utils.AlertUtils", "members/de.ixreria.sonntag.and.analytics.AnalyticsAppStartCloseMonitor", "members/de.ixreria.sonntag.and.jsapi.AnalyticsApi", "members/de.ixreria.sonntag.and.analytics.AnalyticsFolioController", "members/de.ixreria.sonntag.and.analytics.AnalyticsOverlayTrackingMonitor", "members/de.ixreria.sonntag.and.persistence.ApplicationOpenHelper", "members/de.ixreria.sonntag.and.model.Article", "members/de.ixreria.sonntag.and.folioview.controller.ArticleContentViewController", "members/de.ixreria.sonntag.and.folioview.view.ArticleInfoView", "members/de.ixreria.sonntag.and.library.operation.ArticleParse", "members/de.ixreria.sonntag.and.folioview.controller.ArticleViewController", "members/de.ixreria.sonntag.and.content.AssetView", "members/de.ixreria.sonntag.and.auth.AuthenticationFragment", "members/de.ixreria.sonntag.and.auth.AuthenticationHandler", "members/de.ixreria.sonntag.and.auth.AuthenticationHandlerFactory", "members/de.ixreria.sonntag.and.auth.AuthProgressDialogFactory", "members/de.ixreria.sonntag.and.content.overlays.BackgroundAudioService", "members/de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor", "members/de.ixreria.sonntag.and.image.BitmapFactory", "members/de.ixreria.sonntag.and.image.BitmapPool", "members/de.ixreria.sonntag.and.utils.BitmapUtils", "members/de.ixreria.sonntag.and.content.overlays.ButtonOverlayView", "members/de.ixreria.sonntag.and.configuration.SettingsService", "members/de.ixreria.sonntag.and.content.ContentFactory", "members/de.ixreria.sonntag.and.content.delegates.ContentLifecycleDelegateFactory", "members/de.ixreria.sonntag.and.folioview.model.ContentViewModel", "members/de.ixreria.sonntag.and.library.CoverGridView", "members/de.ixreria.sonntag.and.library.CoverView", "members/de.ixreria.sonntag.and.content.overlays.CrossfadeOverlayView", "members/de.ixreria.sonntag.and.content.CrossfadeView", "members/de.ixreria.sonntag.and.content.overlays.CustomVideoControls", "members/de.ixreria.sonntag.and.content.overlays.CustomVideoView", "members/de.ixreria.sonntag.and.jsapi.DeviceApi", "members/de.ixreria.sonntag.and.jsapi.ConfigurationApi", "members/de.ixreria.sonntag.and.utils.DeviceUtils", "members/de.ixreria.sonntag.and.jsapi.DialogApi", "members/de.ixreria.sonntag.and.entitlement.DirectEntitlementParser", "members/de.ixreria.sonntag.and.entitlement.DirectEntitlementService", "members/de.ixreria.sonntag.and.distribution.DistributionService", "members/de.ixreria.sonntag.and.webview.DpsAbstractWebView", "members/de.ixreria.sonntag.and.webview.DpsWebViewClient", "members/de.ixreria.sonntag.and.webview.DpsWebViewGestureListener", "members/de.ixreria.sonntag.and.webview.DpsWebViewJavascriptInterface", "members/de.ixreria.sonntag.and.library.EntitlementBannerView", "members/de.ixreria.sonntag.and.entitlement.EntitlementService", "members/de.ixreria.sonntag.and.entitlement.EntitlementXmlParser", "members/de.ixreria.sonntag.and.utils.ExternalIntentHandler", "members/de.ixreria.sonntag.and.utils.FileUtils", "members/de.ixreria.sonntag.and.model.Folio", "members/de.ixreria.sonntag.and.folioview.FolioActivity", "members/de.ixreria.sonntag.and.library.operation.FolioArchive", "members/de.ixreria.sonntag.and.utils.FolioDescriptorUtils", "members/de.ixreria.sonntag.and.model.FolioFactory", "members/de.ixreria.sonntag.and.jsapi.FolioDataApi", "members/de.ixreria.sonntag.and.library.operation.FolioDownload", "members/de.ixreria.sonntag.and.library.FolioOpenController", "members/de.ixreria.sonntag.and.library.operation.FolioParse", "members/de.ixreria.sonntag.and.library.preview.FolioPreviewProvider", "members/de.ixreria.sonntag.and.library.preview.FolioPreviewProviderDependencyFactory", "members/de.ixreria.sonntag.and.library.operation.FolioPurchase", "members/de.ixreria.sonntag.and.library.operation.FolioUpdate", "members/de.ixreria.sonntag.and.folioview.controller.FolioViewController", "members/de.ixreria.sonntag.and.folioview.model.FolioViewModel", "members/de.ixreria.sonntag.and.folioview.controller.FolioViewUtils", "members/de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader", "members/de.ixreria.sonntag.and.library.operation.GetFolioInfo", "members/de.ixreria.sonntag.and.content.overlays.FullscreenCustomVideoControls", "members/de.ixreria.sonntag.and.content.overlays.FullscreenVideoActivity", "members/de.ixreria.sonntag.and.HtmlLibraryFragment", "members/de.ixreria.sonntag.and.library.HtmlLibraryView", "members/de.ixreria.sonntag.and.content.HtmlAssetView", "members/de.ixreria.sonntag.and.net.HttpUrlConnectionFactory", "members/de.ixreria.sonntag.and.utils.HttpUtils", "members/de.ixreria.sonntag.and.content.overlays.ImageOverlayView", "members/de.ixreria.sonntag.and.content.overlays.ImagePanOverlayView", "members/de.ixreria.sonntag.and.content.overlays.ImageSequenceOverlayView", "members/de.ixreria.sonntag.and.webview.JavascriptEventToViewerGesture", "members/de.ixreria.sonntag.and.jsapi.JsApiMediator", "members/de.ixreria.sonntag.and.utils.JsonUtils", "members/de.ixreria.sonntag.and.LibraryActivity", "members/de.ixreria.sonntag.and.jsapi.LibraryApi", "members/de.ixreria.sonntag.and.jsapi.LibraryApiMediator", "members/de.ixreria.sonntag.and.library.model.LibraryModel", "members/de.ixreria.sonntag.and.library.operation.LibraryUpdate", "members/de.ixreria.sonntag.and.library.model.LibraryViewModel", "members/de.ixreria.sonntag.and.library.operation.LoadPreview", "members/de.ixreria.sonntag.and.logging.LoggingService", "members/de.ixreria.sonntag.and.content.MediaPlaybackManager", "members/de.ixreria.sonntag.and.utils.MediaUtils", "members/de.ixreria.sonntag.and.content.MemoryManager", "members/de.ixreria.sonntag.and.persistence.ModelObjectCache", "members/de.ixreria.sonntag.and.content.overlays.MultiStateOverlayView", "members/de.ixreria.sonntag.and.NativeLibraryFragment", "members/de.ixreria.sonntag.and.folioview.controller.NavigationController", "members/de.ixreria.sonntag.and.utils.NetworkUtils", "members/de.ixreria.sonntag.and.utils.NotificationHelper", "members/de.ixreria.sonntag.and.analytics.OmnitureTracker", "members/de.ixreria.sonntag.and.library.operation.OperationFactory", "members/de.ixreria.sonntag.and.library.operation.OperationManager", "members/de.ixreria.sonntag.and.model.OtherFolioPart", "members/de.ixreria.sonntag.and.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/de.ixreria.sonntag.and.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/de.ixreria.sonntag.and.content.overlays.binding.OverlayBindingActionService", "members/de.ixreria.sonntag.and.analytics.overlays.OverlayStartTracker", "members/de.ixreria.sonntag.and.analytics.overlays.OverlayTracker", "members/de.ixreria.sonntag.and.library.operation.PartDownload", "members/de.ixreria.sonntag.and.pdf.PdfManager", "members/de.ixreria.sonntag.and.persistence.PersistenceManager", "members/de.ixreria.sonntag.and.library.operation.PersistenceUtils", "members/de.ixreria.sonntag.and.library.PreviewCachingStrategyFactory", "members/de.ixreria.sonntag.and.utils.PreferencesService", "members/de.ixreria.sonntag.and.purchasing.PurchasingServiceFactory", "members/de.ixreria.sonntag.and.jsapi.ReadingApi", "members/de.ixreria.sonntag.and.jsapi.ReadingApiMediator", "members/de.ixreria.sonntag.and.library.operation.RegisterReceipt", "members/de.ixreria.sonntag.and.content.RendererFactory", "members/de.ixreria.sonntag.and.utils.RenditionUtils", "members/de.ixreria.sonntag.and.content.overlays.ScrollableFrameOverlayView", "members/de.ixreria.sonntag.and.utils.factories.ScrollerFactory", "members/de.ixreria.sonntag.and.folioview.view.ScrollView2D", "members/de.ixreria.sonntag.and.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/de.ixreria.sonntag.and.model.Section", "members/de.ixreria.sonntag.and.library.operation.SectionDownload", "members/de.ixreria.sonntag.and.library.operation.SectionUpdate", "members/de.ixreria.sonntag.and.library.settings.SettingsActivity", "members/de.ixreria.sonntag.and.jsapi.SettingsApi", "members/de.ixreria.sonntag.and.library.settings.SettingsFragment", "members/de.ixreria.sonntag.and.utils.SharedPreferencesFactory", "members/de.ixreria.sonntag.and.signal.SignalFactory", "members/de.ixreria.sonntag.and.library.operation.SignIn", "members/de.ixreria.sonntag.and.library.operation.SignOut", "members/de.ixreria.sonntag.and.utils.StorageLocation", "members/de.ixreria.sonntag.and.utils.StorageLocationFactory", "members/de.ixreria.sonntag.and.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/de.ixreria.sonntag.and.webview.InAppBrowserFragment", "members/de.ixreria.sonntag.and.content.overlays.SlideshowAnimator", "members/de.ixreria.sonntag.and.library.operation.StackDownloadManager", "members/de.ixreria.sonntag.and.utils.factories.StreamFactory", "members/de.ixreria.sonntag.and.model.Subscription", "members/de.ixreria.sonntag.and.library.operation.Subscribe", "members/de.ixreria.sonntag.and.jsapi.TransactionApi", "members/de.ixreria.sonntag.and.utils.concurrent.ThreadUtils", "members/de.ixreria.sonntag.and.folioview.toc.TocListAdapter", "members/de.ixreria.sonntag.and.folioview.toc.TocListView", "members/de.ixreria.sonntag.and.folioview.toc.TocListItemView", "members/de.ixreria.sonntag.and.analytics.TrackerService", "members/de.ixreria.sonntag.and.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/de.ixreria.sonntag.and.persistence.UpgradeHelper", "members/de.ixreria.sonntag.and.analytics.overlays.VideoOverlayTracker", "members/de.ixreria.sonntag.and.content.overlays.VideoOverlayView", "members/de.ixreria.sonntag.and.folioview.model.VideoOverlayViewModel", "members/de.ixreria.sonntag.and.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/de.ixreria.sonntag.and.utils.factories.ViewFactory", "members/de.ixreria.sonntag.and.library.operation.ViewFolio", "members/de.ixreria.sonntag.and.content.overlays.web.WebOverlayView", "members/de.ixreria.sonntag.and.WebViewActivity", "members/de.ixreria.sonntag.and.web.WebViewUtils", };
  private static final Class<?>[] STATIC_INJECTIONS = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class, FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class, };
  /**
   * Empty because ApplicationModule includes no other modules. Every binding it needs must come
   * from this module or from classes the graph can build itself.
   */
  private static final Class<?>[] INCLUDES = { };

  /**
   * Hands the base class the three arrays plus the flags. overrides=false means these bindings may
   * not replace bindings of the same key from other modules. complete=true means the graph checks
   * that every dependency here can be resolved. library=true means bindings that nothing uses are
   * not reported as errors.
   */
  public ApplicationModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/,
        true /*library*/);
  }

  /**
   * Called by the base class when no module instance is supplied. It uses the module's no-argument
   * constructor.
   */
  @Override protected ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Fills the graph's map with twelve bindings, keyed by the fully qualified name of the type each
   * one provides. A second put with the same key would replace the earlier entry, so each key
   * appears once. Every binding shares the adapter's module instance, so all provider methods run
   * against the same _app field.
   */
  @Override public void getBindings(Map<String, Binding<?>> map) {
    // The Application, MainApplication and Context keys each get their own binding. A request for
    // any of these three types resolves to a separate provider method.
    map.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.put("de.ixreria.sonntag.and.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Lets classes inject the ObjectGraph itself, for example to look up or inject objects later
    // at run time.
    map.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // ApplicationOpenHelper, DownloadManager, AnimatorSetFactory, ConnectivityManager,
    // AuthenticationProvider, ImageLoader and ScheduledExecutorService are the singleton bindings,
    // created by the first get() and then reused.
    map.put("de.ixreria.sonntag.and.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.put("de.ixreria.sonntag.and.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    map.put("de.ixreria.sonntag.and.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.put("de.ixreria.sonntag.and.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * Binding for the Application key. It has no dependencies, so it overrides neither attach nor
   * getDependencies.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application>
      implements Provider<Application> {
    /**
     * The module whose provider method get() forwards to, set once in the constructor.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments to super are: the provide key; a null members key, because this binding only
      // provides and never injects members; singleton=false, so each request calls the provider
      // method again; and the provider method's name, which the graph uses in error messages about
      // who required a binding.
      super("android.app.Application", null, false, "de.ixreria.sonntag.and.ApplicationModule.provideApplication()");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it when no class asks for an
      // Application.
      setLibrary(true);
    }

    /**
     * Returns whatever provideApplication returns, with no caching, because the binding is not a
     * singleton.
     */
    @Override public Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Same shape as the Application binding, but keyed by the concrete MainApplication type. Code
   * that needs application-specific methods can then ask for it directly.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication>
      implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("de.ixreria.sonntag.and.MainApplication", null, false, "de.ixreria.sonntag.and.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Not a singleton, so every injection of MainApplication calls provideMainApplication again.
     */
    @Override public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Binding for the Context key. The ApplicationOpenHelper binding requests this key in attach, so
   * this binding must be present for that one to link.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", null, false, "de.ixreria.sonntag.and.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideContext on every call, with no caching.
     */
    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Binding for the ObjectGraph key. It is not a singleton, so each request asks the module again
   * for the graph.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph>
      implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      super("dagger.ObjectGraph", null, false, "de.ixreria.sonntag.and.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns the graph that provideGraph obtains from the application, not one this binding
     * builds.
     */
    @Override public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * Binding for the Resources key. It has no dependencies and is not a singleton.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources>
      implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      super("android.content.res.Resources", null, false, "de.ixreria.sonntag.and.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideResources on each call.
     */
    @Override public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Binding for ApplicationOpenHelper. It has one dependency, a Context, which it resolves during
   * linking.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper>
      implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Filled in attach(). It stays null until the Linker has run, so get() must not be called
     * before linking.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // The third argument is true, so the graph treats this as a singleton. The provider method,
      // with its helper lookup and member injection, then runs only for the first request.
      super("de.ixreria.sonntag.and.persistence.ApplicationOpenHelper", null, true, "de.ixreria.sonntag.and.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Called by the Linker while it links the graph. It asks for the binding of the Context key,
     * naming ApplicationModule as the requester, so a missing Context is reported against this
     * module.
     */
    @Override public void attach(Linker linker) {
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    /**
     * Reports the Context binding as a dependency, so the graph's checks see the edge from
     * ApplicationOpenHelper to Context and can detect a missing binding.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appContext);
    }

    /**
     * Resolves the Context first, then passes it to the provider method. On the first call the
     * chain is: the Context binding, then provideContext, then providesApplicationOpenHelper.
     */
    @Override public ApplicationOpenHelper get() {
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Binding for DownloadManager. It is a singleton with no declared dependencies, because the
   * provider method takes no arguments and builds its instance from the module's own application
   * field.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager>
      implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      super("de.ixreria.sonntag.and.library.operation.DownloadManager", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideDownloadManager. With singleton=true the graph reuses the first instance.
     */
    @Override public DownloadManager get() {
      return module.provideDownloadManager();
    }
  }

  /**
   * Singleton binding for AnimatorSetFactory. It has no dependencies, so one factory instance is
   * shared by every class that injects it.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory>
      implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("de.ixreria.sonntag.and.content.overlays.AnimatorSetFactory", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideAnimatorSetFactory. Only the first call creates a factory, because the
     * binding is a singleton.
     */
    @Override public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Singleton binding for ConnectivityManager. It declares no dependencies, because the provider
   * method fetches the service through a static context accessor.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager>
      implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideConnectivityManager.
     */
    @Override public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Singleton binding for AuthenticationProvider. It depends on SettingsService, whose value
   * decides which implementation the provider method returns.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider>
      implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * The SettingsService binding, set in attach. It is null until linking runs.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("de.ixreria.sonntag.and.auth.AuthenticationProvider", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Requests SettingsService by its fully qualified name. If no module provides it and the graph
     * cannot build it, linking fails with this module named as the requester.
     */
    @Override public void attach(Linker linker) {
      settingsService = (Binding<SettingsService>) linker.requestBinding("de.ixreria.sonntag.and.configuration.SettingsService", ApplicationModule.class);
    }

    /**
     * Declares SettingsService as the single dependency, so the graph validates it before this
     * binding is used.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(settingsService);
    }

    /**
     * Resolves SettingsService on each call to this binding, but the singleton wrapper means this
     * runs once. The AuthenticationProvider chosen at that moment is kept for the life of the
     * graph.
     */
    @Override public AuthenticationProvider get() {
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * Singleton binding for the Universal Image Loader ImageLoader. Being a singleton keeps the
   * loader's one-time configuration in the provider method from running twice.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader>
      implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideImageLoader, which configures the loader and returns it.
     */
    @Override public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * Singleton binding for ScheduledExecutorService. Every injection point shares one thread pool.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService>
      implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // singleton=true here matters more than elsewhere, because each call to the provider method
      // creates a new thread pool.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "de.ixreria.sonntag.and.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Forwards to provideScheduledExecutor. The graph keeps the first pool it returns.
     */
    @Override public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }
}
