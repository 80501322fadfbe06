package de.ixreria.sonntag.and.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.ixreria.sonntag.and.library.preview.FolioPreviewProvider;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds the dependency specified by the {@code @Inject}\-annotated constructor, fields and methods
 * in {@link PreviewCachingStrategyFactory}. Note that this ignores any {@link dagger.Module} methods.
 *
 * @see PreviewCachingStrategyFactory
 * @generated
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreviewCachingStrategyFactory$$InjectAdapter extends Binding<PreviewCachingStrategyFactory> implements Provider<PreviewCachingStrategyFactory>, MembersInjector<PreviewCachingStrategyFactory> {
  private Binding<FolioPreviewProvider> _folioPreviewProvider;

  public PreviewCachingStrategyFactory$$InjectAdapter() {
    super("de.ixreria.sonntag.and.library.PreviewCachingStrategyFactory", "members/de.ixreria.sonntag.and.library.PreviewCachingStrategyFactory", true, PreviewCachingStrategyFactory.class);
  }
  
  @Override
  public void attach(Linker linker) {
    _folioPreviewProvider = (Binding<FolioPreviewProvider>) linker.requestBinding("de.ixreria.sonntag.and.library.preview.FolioPreviewProvider", PreviewCachingStrategyFactory.class);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_folioPreviewProvider);
  }
  
  @Override
  public PreviewCachingStrategyFactory get() {
    PreviewCachingStrategyFactory result = new PreviewCachingStrategyFactory();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(PreviewCachingStrategyFactory object) {
    object._folioPreviewProvider = _folioPreviewProvider.get();
  }

}
