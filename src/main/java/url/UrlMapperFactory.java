/*
 * Dependency-injection provider that builds a new UrlMapper on every get(), wrapping the
 * UrlMapper2 that the injected provider returns at that moment.
 */
package url;

import com.tencent.qqmusiclite.business.url.UrlMapper;

import javax.inject.Provider;

import app.repo.misc.UrlMapper2;

public final class UrlMapperFactory implements Provider<UrlMapper> {
  public final Provider<UrlMapper2> provider;

  public UrlMapperFactory(Provider<UrlMapper2> provider) {
    this.provider = provider;
  }

  @Override
  public UrlMapper get() {
    return createUrlMapper(provider.get());
  }

  public static UrlMapperFactory of(Provider<UrlMapper2> provider) {
    return new UrlMapperFactory(provider);
  }

  public static UrlMapper createUrlMapper(UrlMapper2 moduleUrlMapper) {
    return new UrlMapper(moduleUrlMapper);
  }
}
