/*
 * Declares the Dagger 1 module that supplies application-wide objects: the application instance
 * under three types, the object graph, resources, a database helper, a download manager, a
 * connectivity manager, an authentication provider, an image loader and a scheduled thread pool.
 * Every provider reads state from the MainApplication passed to the one-argument constructor, or
 * from MainApplication's static context accessor. Several providers also call back into the
 * application's object graph, to inject members or to fetch other objects. Those providers can
 * only run once that graph exists. The annotation lists the classes the graph may inject and the
 * classes whose static fields it fills.
 */
package de.ixreria.sonntag.and;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import de.ixreria.sonntag.and.analytics.AnalyticsAppStartCloseMonitor;
import de.ixreria.sonntag.and.analytics.AnalyticsFolioController;
import de.ixreria.sonntag.and.analytics.AnalyticsOverlayTrackingMonitor;
import de.ixreria.sonntag.and.analytics.OmnitureTracker;
import de.ixreria.sonntag.and.analytics.TrackerService;
import de.ixreria.sonntag.and.analytics.TrackerServiceUtils;
import de.ixreria.sonntag.and.analytics.overlays.OverlayStartTracker;
import de.ixreria.sonntag.and.analytics.overlays.OverlayTracker;
import de.ixreria.sonntag.and.analytics.overlays.VideoOverlayTracker;
import de.ixreria.sonntag.and.auth.AuthProgressDialogFactory;
import de.ixreria.sonntag.and.auth.AuthenticationFragment;
import de.ixreria.sonntag.and.auth.AuthenticationHandler;
import de.ixreria.sonntag.and.auth.AuthenticationHandlerFactory;
import de.ixreria.sonntag.and.auth.AuthenticationProvider;
import de.ixreria.sonntag.and.configuration.SettingsService;
import de.ixreria.sonntag.and.content.AssetView;
import de.ixreria.sonntag.and.content.ContentFactory;
import de.ixreria.sonntag.and.content.CrossfadeView;
import de.ixreria.sonntag.and.content.HtmlAssetView;
import de.ixreria.sonntag.and.content.MediaPlaybackManager;
import de.ixreria.sonntag.and.content.MemoryManager;
import de.ixreria.sonntag.and.content.RendererFactory;
import de.ixreria.sonntag.and.content.delegates.ContentLifecycleDelegateFactory;
import de.ixreria.sonntag.and.content.overlays.AnimatorSetFactory;
import de.ixreria.sonntag.and.content.overlays.BackgroundAudioService;
import de.ixreria.sonntag.and.content.overlays.ButtonOverlayView;
import de.ixreria.sonntag.and.content.overlays.CrossfadeOverlayView;
import de.ixreria.sonntag.and.content.overlays.CustomVideoControls;
import de.ixreria.sonntag.and.content.overlays.CustomVideoView;
import de.ixreria.sonntag.and.content.overlays.FullscreenCustomVideoControls;
import de.ixreria.sonntag.and.content.overlays.FullscreenVideoActivity;
import de.ixreria.sonntag.and.content.overlays.ImageOverlayView;
import de.ixreria.sonntag.and.content.overlays.ImagePanOverlayView;
import de.ixreria.sonntag.and.content.overlays.ImageSequenceOverlayView;
import de.ixreria.sonntag.and.content.overlays.MultiStateOverlayView;
import de.ixreria.sonntag.and.content.overlays.ScrollableFrameOverlayView;
import de.ixreria.sonntag.and.content.overlays.SlideshowAnimator;
import de.ixreria.sonntag.and.content.overlays.VideoOverlayView;
import de.ixreria.sonntag.and.content.overlays.binding.OverlayActionTasks;
import de.ixreria.sonntag.and.content.overlays.binding.OverlayBindingActionService;
import de.ixreria.sonntag.and.content.overlays.web.WebOverlayView;
import de.ixreria.sonntag.and.distribution.DistributionService;
import de.ixreria.sonntag.and.entitlement.DirectEntitlementParser;
import de.ixreria.sonntag.and.entitlement.DirectEntitlementService;
import de.ixreria.sonntag.and.entitlement.EntitlementService;
import de.ixreria.sonntag.and.entitlement.EntitlementXmlParser;
import de.ixreria.sonntag.and.foliomodel.parser.FolioXmlReader;
import de.ixreria.sonntag.and.folioview.FolioActivity;
import de.ixreria.sonntag.and.folioview.controller.ArticleContentViewController;
import de.ixreria.sonntag.and.folioview.controller.ArticleViewController;
import de.ixreria.sonntag.and.folioview.controller.FolioViewController;
import de.ixreria.sonntag.and.folioview.controller.FolioViewUtils;
import de.ixreria.sonntag.and.folioview.controller.NavigationController;
import de.ixreria.sonntag.and.folioview.controller.ViewControllerFactory;
import de.ixreria.sonntag.and.folioview.model.ContentViewModel;
import de.ixreria.sonntag.and.folioview.model.FolioViewModel;
import de.ixreria.sonntag.and.folioview.model.VideoOverlayViewModel;
import de.ixreria.sonntag.and.folioview.toc.TocListAdapter;
import de.ixreria.sonntag.and.folioview.toc.TocListItemView;
import de.ixreria.sonntag.and.folioview.toc.TocListView;
import de.ixreria.sonntag.and.folioview.view.ArticleInfoView;
import de.ixreria.sonntag.and.folioview.view.ScrollView2D;
import de.ixreria.sonntag.and.image.BitmapFactory;
import de.ixreria.sonntag.and.image.BitmapPool;
import de.ixreria.sonntag.and.jsapi.AnalyticsApi;
import de.ixreria.sonntag.and.jsapi.ConfigurationApi;
import de.ixreria.sonntag.and.jsapi.DeviceApi;
import de.ixreria.sonntag.and.jsapi.DialogApi;
import de.ixreria.sonntag.and.jsapi.FolioDataApi;
import de.ixreria.sonntag.and.jsapi.JsApiMediator;
import de.ixreria.sonntag.and.jsapi.LibraryApi;
import de.ixreria.sonntag.and.jsapi.LibraryApiMediator;
import de.ixreria.sonntag.and.jsapi.ReadingApi;
import de.ixreria.sonntag.and.jsapi.ReadingApiMediator;
import de.ixreria.sonntag.and.jsapi.SettingsApi;
import de.ixreria.sonntag.and.jsapi.TransactionApi;
import de.ixreria.sonntag.and.library.CoverGridView;
import de.ixreria.sonntag.and.library.CoverView;
import de.ixreria.sonntag.and.library.EntitlementBannerView;
import de.ixreria.sonntag.and.library.FolioOpenController;
import de.ixreria.sonntag.and.library.HtmlLibraryView;
import de.ixreria.sonntag.and.library.PreviewCachingStrategyFactory;
import de.ixreria.sonntag.and.library.model.LibraryModel;
import de.ixreria.sonntag.and.library.model.LibraryViewModel;
import de.ixreria.sonntag.and.library.operation.ArticleParse;
import de.ixreria.sonntag.and.library.operation.BaseFolioDownload;
import de.ixreria.sonntag.and.library.operation.BaseSectionDownload;
import de.ixreria.sonntag.and.library.operation.DownloadManager;
import de.ixreria.sonntag.and.library.operation.FolioArchive;
import de.ixreria.sonntag.and.library.operation.FolioDownload;
import de.ixreria.sonntag.and.library.operation.FolioParse;
import de.ixreria.sonntag.and.library.operation.FolioPurchase;
import de.ixreria.sonntag.and.library.operation.FolioUpdate;
import de.ixreria.sonntag.and.library.operation.GetFolioInfo;
import de.ixreria.sonntag.and.library.operation.LibraryUpdate;
import de.ixreria.sonntag.and.library.operation.LoadPreview;
import de.ixreria.sonntag.and.library.operation.OperationFactory;
import de.ixreria.sonntag.and.library.operation.OperationManager;
import de.ixreria.sonntag.and.library.operation.PartDownload;
import de.ixreria.sonntag.and.library.operation.PersistenceUtils;
import de.ixreria.sonntag.and.library.operation.RegisterReceipt;
import de.ixreria.sonntag.and.library.operation.SectionDownload;
import de.ixreria.sonntag.and.library.operation.SectionUpdate;
import de.ixreria.sonntag.and.library.operation.SignIn;
import de.ixreria.sonntag.and.library.operation.SignOut;
import de.ixreria.sonntag.and.library.operation.StackDownloadManager;
import de.ixreria.sonntag.and.library.operation.Subscribe;
import de.ixreria.sonntag.and.library.operation.ViewFolio;
import de.ixreria.sonntag.and.library.preview.FolioPreviewProvider;
import de.ixreria.sonntag.and.library.preview.FolioPreviewProviderDependencyFactory;
import de.ixreria.sonntag.and.library.settings.SettingsActivity;
import de.ixreria.sonntag.and.library.settings.SettingsFragment;
import de.ixreria.sonntag.and.library.settings.StorageSelectorFragment;
import de.ixreria.sonntag.and.logging.LoggingService;
import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;
import de.ixreria.sonntag.and.model.FolioFactory;
import de.ixreria.sonntag.and.model.OtherFolioPart;
import de.ixreria.sonntag.and.model.Section;
import de.ixreria.sonntag.and.model.Subscription;
import de.ixreria.sonntag.and.net.HttpUrlConnectionFactory;
import de.ixreria.sonntag.and.pdf.MuPdfLibrary;
import de.ixreria.sonntag.and.pdf.PdfManager;
import de.ixreria.sonntag.and.persistence.ApplicationOpenHelper;
import de.ixreria.sonntag.and.persistence.ModelObjectCache;
import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.persistence.UpgradeHelper;
import de.ixreria.sonntag.and.placeholder.SdcardBrowserActivity;
import de.ixreria.sonntag.and.purchasing.PurchasingServiceFactory;
import de.ixreria.sonntag.and.signal.SignalFactory;
import de.ixreria.sonntag.and.signal.collection.SignalingArrayList;
import de.ixreria.sonntag.and.signal.collection.SignalingHashMap;
import de.ixreria.sonntag.and.utils.ActivityLifecycleService;
import de.ixreria.sonntag.and.utils.AlertUtils;
import de.ixreria.sonntag.and.utils.BitmapUtils;
import de.ixreria.sonntag.and.utils.DeviceUtils;
import de.ixreria.sonntag.and.utils.ExternalIntentHandler;
import de.ixreria.sonntag.and.utils.FileUtils;
import de.ixreria.sonntag.and.utils.FolioDescriptorUtils;
import de.ixreria.sonntag.and.utils.HttpUtils;
import de.ixreria.sonntag.and.utils.JsonUtils;
import de.ixreria.sonntag.and.utils.MediaUtils;
import de.ixreria.sonntag.and.utils.NetworkUtils;
import de.ixreria.sonntag.and.utils.NotificationHelper;
import de.ixreria.sonntag.and.utils.PreferencesService;
import de.ixreria.sonntag.and.utils.RenditionUtils;
import de.ixreria.sonntag.and.utils.SharedPreferencesFactory;
import de.ixreria.sonntag.and.utils.StorageLocation;
import de.ixreria.sonntag.and.utils.StorageLocationFactory;
import de.ixreria.sonntag.and.utils.concurrent.BackgroundExecutor;
import de.ixreria.sonntag.and.utils.concurrent.ThreadUtils;
import de.ixreria.sonntag.and.utils.factories.ScrollerFactory;
import de.ixreria.sonntag.and.utils.factories.StreamFactory;
import de.ixreria.sonntag.and.utils.factories.ViewFactory;
import de.ixreria.sonntag.and.web.WebViewUtils;
import de.ixreria.sonntag.and.webview.DpsAbstractWebView;
import de.ixreria.sonntag.and.webview.DpsWebViewClient;
import de.ixreria.sonntag.and.webview.DpsWebViewGestureListener;
import de.ixreria.sonntag.and.webview.DpsWebViewJavascriptInterface;
import de.ixreria.sonntag.and.webview.InAppBrowserFragment;
import de.ixreria.sonntag.and.webview.JavascriptEventToViewerGesture;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

@dagger.Module(
		injects = {ActivityLifecycleService.class,
					AlertUtils.class,
					AnalyticsAppStartCloseMonitor.class,
					AnalyticsApi.class,
					AnalyticsFolioController.class,
					AnalyticsOverlayTrackingMonitor.class,
					ApplicationOpenHelper.class,
					Article.class,
					ArticleContentViewController.class,
					ArticleInfoView.class,
					ArticleParse.class,
					ArticleViewController.class,
					AssetView.class,
					AuthenticationFragment.class,
					AuthenticationHandler.class,
					AuthenticationHandlerFactory.class,
					AuthProgressDialogFactory.class,
					BackgroundAudioService.class,
					BackgroundExecutor.class,
					BitmapFactory.class,
					BitmapPool.class,
					BitmapUtils.class,
					ButtonOverlayView.class,
					SettingsService.class,
					ContentFactory.class,
					ContentLifecycleDelegateFactory.class,
					ContentViewModel.class,
					CoverGridView.class,
					CoverView.class,
                    CrossfadeOverlayView.class,
                    CrossfadeView.class,
					CustomVideoControls.class,
					CustomVideoView.class,
					DeviceApi.class,
					ConfigurationApi.class,
					DeviceUtils.class,
					DialogApi.class,
					DirectEntitlementParser.class,
					DirectEntitlementService.class,
					DistributionService.class,
					DpsAbstractWebView.class,
					DpsWebViewClient.class,
					DpsWebViewGestureListener.class,
					DpsWebViewJavascriptInterface.class,
					EntitlementBannerView.class,
					EntitlementService.class,
					EntitlementXmlParser.class,
					ExternalIntentHandler.class,
					FileUtils.class,
					Folio.class,
					FolioActivity.class,
					FolioArchive.class,
					FolioDescriptorUtils.class,
					FolioFactory.class,
					FolioDataApi.class,
					FolioDownload.class,
					FolioOpenController.class,
					FolioParse.class,
					FolioPreviewProvider.class,
					FolioPreviewProviderDependencyFactory.class,
					FolioPurchase.class,
					FolioUpdate.class,
					FolioViewController.class,
					FolioViewModel.class,
					FolioViewUtils.class,
					FolioXmlReader.class,
					GetFolioInfo.class,
					FullscreenCustomVideoControls.class,
					FullscreenVideoActivity.class,
					HtmlLibraryFragment.class,
					HtmlLibraryView.class,
                    HtmlAssetView.class,
					HttpUrlConnectionFactory.class,
					HttpUtils.class,
					ImageOverlayView.class,
					ImagePanOverlayView.class,
					ImageSequenceOverlayView.class,
					JavascriptEventToViewerGesture.class,
					JsApiMediator.class,
					JsonUtils.class,
					LibraryActivity.class,
					LibraryApi.class,
					LibraryApiMediator.class,
					LibraryModel.class,
					LibraryUpdate.class,
					LibraryViewModel.class,
					LoadPreview.class,
					LoggingService.class,
					MediaPlaybackManager.class,
					MediaUtils.class,
					MemoryManager.class,
					ModelObjectCache.class,
					MultiStateOverlayView.class,
					NativeLibraryFragment.class,
					NavigationController.class,
					NetworkUtils.class,
                    NotificationHelper.class,
					OmnitureTracker.class,
					OperationFactory.class,
					OperationManager.class,
					OtherFolioPart.class,
					OverlayActionTasks.OpenLinkActionTask.class,
					OverlayActionTasks.ParallelActionTask.class,
					OverlayBindingActionService.class,
					OverlayStartTracker.class,
					OverlayTracker.class,
					PartDownload.class,
					PdfManager.class,
					PersistenceManager.class,
					PersistenceUtils.class,
					PreviewCachingStrategyFactory.class,
					PreferencesService.class,
					PurchasingServiceFactory.class,
					ReadingApi.class,
					ReadingApiMediator.class,
					RegisterReceipt.class,
					RendererFactory.class,
					RenditionUtils.class,
					ScrollableFrameOverlayView.class,
					ScrollerFactory.class,
					ScrollView2D.class,
					SdcardBrowserActivity.class,
					ViewerSdkService.SdkBinder.class,
					Section.class,
					SectionDownload.class,
					SectionUpdate.class,
					SettingsActivity.class,
					SettingsApi.class,
					SettingsFragment.class,
					SharedPreferencesFactory.class,
					SignalFactory.class,
					SignIn.class,
					SignOut.class,
					StorageLocation.class,
					StorageLocationFactory.class,
					StorageSelectorFragment.class,
					StorageUtils.class,
					InAppBrowserFragment.class,
					SlideshowAnimator.class,
					StackDownloadManager.class,
					StreamFactory.class,
					Subscription.class,
					Subscribe.class,
					TransactionApi.class,
					ThreadUtils.class,
					TocListAdapter.class,
					TocListView.class,
					TocListItemView.class,
					TrackerService.class,
					TrackerServiceUtils.class,
					UpgradeHelper.class,
					VideoOverlayTracker.class,
					VideoOverlayView.class,
					VideoOverlayViewModel.class,
					ViewControllerFactory.class,
					ViewerSdkService.class,
					ViewFactory.class,
					ViewFolio.class,
                    WebOverlayView.class,
					WebViewActivity.class,
					WebViewUtils.class},
		library = true,
		staticInjections = {BitmapFactory.class,
							FolioViewUtils.class,
							BaseFolioDownload.class,
							BaseSectionDownload.class,
							FolioArchive.class,
							Article.class,
							Folio.class,
							MuPdfLibrary.class,
							OtherFolioPart.class,
							Section.class,
							SignalingHashMap.class,
							SignalingArrayList.class,
							Subscription.class,
							ARApp.class})
public class ApplicationModule {
	
	// The application that most provider methods return or read. It is set only by the
	// one-argument constructor.
	private MainApplication _app;
	
	// The constructor that fills _app. The providers that read _app depend on the module having
	// been built this way.
	public ApplicationModule(MainApplication app) {
		_app = app;
	}
    // Leaves _app null. Provider methods that return or dereference _app then yield null or throw
    // a NullPointerException.
    public ApplicationModule(){
    }
	
	// Returns the stored application as Application. The binding is not a singleton, but it
	// returns the same field every time.
	@Provides Application provideApplication() {
		return _app;
	}
	// Same instance as provideApplication, typed as MainApplication so callers can use its own
	// methods, such as getApplicationGraph.
	@Provides MainApplication provideMainApplication() { return _app; }
	
	// The application serves as the Context. Injected Context values are therefore
	// application-scoped, never an Activity.
	@Provides Context provideContext() {
		return _app;
	}
	
	// Looked up on every request, because the binding is not a singleton. Callers receive whatever
	// graph the application holds at that moment.
	@Provides ObjectGraph provideGraph() {
		return _app.getApplicationGraph();
	}

    // Read from the application each time. It is not cached by the graph.
    @Provides Resources provideResources() {
        return _app.getResources();
    }
	
	// Singleton: the graph calls this once and keeps the helper.
	@Provides @Singleton ApplicationOpenHelper providesApplicationOpenHelper(Context appContext) {
		// ORMLite's OpenHelperManager creates helpers by class. Registering ApplicationOpenHelper
		// before getHelper ensures the next call builds that class.
		OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
		// getHelper returns ORMLite's shared helper for this class, creating it on first use.
		ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
		// ORMLite builds the helper itself rather than the graph doing so, so its @Inject fields
		// are still empty here. Injecting through the application graph fills them before any
		// caller sees the helper. ApplicationOpenHelper is listed in injects for this reason.
		_app.getApplicationGraph().inject(helper);
		
		return helper;
	}
	
	// StackDownloadManager is bound as the DownloadManager implementation. It is built with the
	// application and shared as a singleton.
	@Provides @Singleton DownloadManager provideDownloadManager() {
		return new StackDownloadManager(_app);
	}
	
	// A plain new instance. The @Singleton annotation makes it shared across every injection
	// point.
	@Provides @Singleton AnimatorSetFactory provideAnimatorSetFactory() {
		return new AnimatorSetFactory();
	}
	
	// Fetched once and cached by the graph, because the binding is a singleton.
	@Provides @Singleton ConnectivityManager provideConnectivityManager() {
		// Uses the static application context, not _app, so this provider does not read the
		// module's field.
		return (ConnectivityManager)MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	// Selects one of two implementations by a settings flag. Both are fetched from the application
	// graph rather than built here, so each comes with its own injected dependencies.
	@Provides @Singleton AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService){
		// When the flag is true the graph returns a DistributionService, otherwise an
		// EntitlementService. Because this provider is a singleton, the flag is read only on the
		// first request. A later change to the setting does not switch the provider already handed
		// out.
		return settingsService.isAdobeContentViewer() 
					? _app.getApplicationGraph().get(DistributionService.class) 
					: _app.getApplicationGraph().get(EntitlementService.class);
	}
	
	// Configures the global ImageLoader instance once, then returns it. The singleton binding
	// keeps the configuration from being run on every injection.
	@Provides @Singleton ImageLoader provideImageLoader(){
		Context appContext = MainApplication.getAppContext();
		
		// Images are kept in the disc cache but not in the memory cache, which limits heap use at
		// the cost of reading each image from disc again.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();
		
        // Thread priority is Thread.NORM_PRIORITY - 2, which is 5 - 2 = 3, so loader threads yield
        // to normal work. The disc cache lives in the app's individual cache directory and has no
        // size limit. LIFO ordering runs the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.defaultDisplayImageOptions(options)
			.discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(appContext), new Md5FileNameGenerator(){
                // Overrides the MD5 name generator so the cache file name depends only on the part
                // of the image URI before the query string.
                @Override
                public String generate(String s) {
                    // cache file names ignore the query string
                    int queryStart = s.indexOf("?");
                    // For "img/a.jpg?v=2", indexOf gives 9 and the key becomes "img/a.jpg". That
                    // is the same key as for "img/a.jpg?v=3", so both map to one cache file. With
                    // no "?", indexOf returns -1 and the whole string is hashed.
                    return super.generate(queryStart < 0 ? s : s.substring(0, queryStart));
                }
            }))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
        
        // ImageLoader is a process-wide singleton. init applies the configuration to that shared
        // instance, so any other code using ImageLoader.getInstance() gets these settings.
        ImageLoader.getInstance().init(config);
        
		// Returns the same shared instance that was just initialised, not a new loader.
		return ImageLoader.getInstance();
	}
	
	// A singleton, so the whole graph shares one pool. Calling this method directly would create a
	// further pool each time.
	@Provides @Singleton ScheduledExecutorService provideScheduledExecutor(){
		// The pool keeps six core threads. Its thread factory comes from ThreadUtils with the name
		// "ScheduledExecutor".
		return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor"));
	}
}
