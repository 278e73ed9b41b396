/*
 * Hook that is handed a Chain and must return a Response, normally by passing a request to
 * proceed. The chain also exposes its call, its connection and connect or read timeouts, which can
 * be changed through the with methods.
 */
package app.http2;

import java.util.concurrent.TimeUnit;

public interface Interceptor {
  Response intercept(Chain chain);

  public interface Chain {
    OnlineStatusSource getRequest();

    Response proceed(OnlineStatusSource request);

    Chain withConnectTimeout(int timeout, TimeUnit unit);

    Call call();

    RequestProvider getConnection();

    Chain withReadTimeout(int timeout, TimeUnit unit);

    int getConnectTimeoutMillis();

    int getReadTimeoutMillis();
  }
}
