/*
 * Links the thread that receives the OAuth callback with a thread waiting for the token. The
 * handle method runs the wrapped synchronous handler and settles a single shared future with its
 * token or its failure. The getToken method blocks on that future for up to a timeout. Because the
 * future settles only once, only the first callback's outcome is ever returned.
 */
package com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.async;

import com.bm.xchange.toolkit.net.auth.oauth.client.RemoteToken;
import com.bm.xchange.toolkit.net.auth.oauth.client.endpoint.redirect.CallbackHandler;
import com.bm.xchange.toolkit.net.http.server.HttpExchange;

import java.io.IOException;
import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The standard implementation of {@link AsyncCallbackHandler} wrapping a
 * synchronous {@link CallbackHandler} to perform the token retrieval
 * asynchronously.
 */
public class AsyncCallbackHandlerImpl implements AsyncCallbackHandler {
    
    final CallbackHandler synchronousHandler;
    /**
     * Completed at most once; later complete calls on a settled future have no effect, though the
     * wrapped handler still runs for each callback.
     */
    private final CompletableFuture<RemoteToken> result;
    
    /**
     * Constructs an instance retrieving the data using a given
     * synchronous token retriever.
     * 
     * @param synchronousHandler the handler retrieving the token
     *      synchronously, not null
     */
    public AsyncCallbackHandlerImpl(CallbackHandler synchronousHandler) {
        this.synchronousHandler = Objects.requireNonNull(synchronousHandler);
        this.result = new CompletableFuture<>();
    }

    @Override
    public void handle(HttpExchange callback) {
        try {
            RemoteToken token = this.synchronousHandler.getToken(callback);
            result.complete(token);
        } catch (Throwable e) {
            // Catching Throwable means any failure, including an Error, releases a waiting
            // getToken instead of leaving it to wait out its timeout.
            result.completeExceptionally(e);
        }
    }
    
    @Override
    public RemoteToken getToken(Duration timeout) throws TimeoutException, IOException, InterruptedException {
        try {
            // If nothing settles the future in time, the TimeoutException from get propagates to
            // the caller.
            return result.get(timeout.toNanos(), TimeUnit.NANOSECONDS);
        } catch (ExecutionException e) {
            try {
                // Rethrows the handler's failure. Error, runtime, I/O and interruption causes pass
                // through unchanged, while any other cause is wrapped in an Error.
                throw e.getCause();
            } catch (Error | RuntimeException | IOException | InterruptedException cause) {
                throw cause;
            } catch (Throwable cause) {
                throw new Error(cause);
            }
        }
    }
}
