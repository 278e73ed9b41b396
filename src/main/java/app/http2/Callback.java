/*
 * Receives the outcome of an enqueued Call, either a Response or an IOException.
 */
package app.http2;

import java.io.IOException;

public interface Callback {
  void onResponse(Call call, Response response);

  void onFailure(Call call, IOException error);
}
