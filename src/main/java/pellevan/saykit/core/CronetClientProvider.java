/*
 * Builds OkHttp clients with 40-second timeouts, no retry on connection failure and certificate
 * pins on two backend hosts, optionally routed through a Cronet engine. The engine is created
 * lazily, once, from the provider field and is reused by every client that asks for it. The flag
 * passed to createHttpClient chooses the path. True keeps OkHttp's own stack with the injected DNS
 * resolver, and false adds the Cronet interceptor when an engine exists. The remaining getters
 * only forward to the dependency container.
 */
package pellevan.saykit.core;

import com.google.net.cronet.okhttptransport.CronetInterceptor;
import java.util.Arrays;
import java.util.Date;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

import pellevan.shared.ok_http.CronetProviders;
import pellevan.shared.util.OkHttpClientBuilderKt;

public final class CronetClientProvider implements HttpClientProvider, NetworkDependencies {
    /**
     * Must be assigned before the first createHttpClient(false) call. The lazy engine is computed
     * only once, so a null provider at that moment leaves the engine null for this object's
     * lifetime.
     */
    public CronetProvider provider;
    public final NetworkDependencies dependencies;
    public final Lazy engine$delegate;

    public CronetClientProvider(DependencyContainer dependencyContainer) {
        this.dependencies = dependencyContainer;
        this.engine$delegate = LazyKt.lazy(() -> createEngine(this));
    }

    // QUIC-enabled engine with public key pins that expire after one year; null when unavailable or on failure
    public static final CronetEngine createEngine(CronetClientProvider cronetClientProvider) {
        CronetProvider cronetProvider = cronetClientProvider.provider;
        if (cronetProvider == null) {
            return null;
        }
        Object result;
        try {
            // 31,536,000,000 ms is 365 days, counted from the moment the engine is built rather
            // than from a fixed date.
            Date expiration = new Date(System.currentTimeMillis() + 31536000000L);
            result = CertificatePins.addPins(cronetProvider.createBuilder().addQuicHint("app.backend.example", 443, 443)
                    .addQuicHint("live.backend.example", 443, 443).addQuicHint("track.backend.example", 443, 443)
                    .enableHttpCache(0, 0L).enableQuic(true),
                    CollectionsKt.listOf(new String[]{"track.backend.example", "live.backend.example"}), CertificatePins.PINS, expiration).build();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Any throwable from building is turned into a failure value and then into null, so
        // callers fall back to plain OkHttp instead of crashing.
        return (CronetEngine) (!(result instanceof Result.Failure) ? result : null);
    }

    public final OkHttpClient createHttpClient(boolean z) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient.Builder timedBuilder = OkHttpClientBuilderKt.timeouts(builder, DurationKt.toDuration(40, DurationUnit.SECONDS)).retryOnConnectionFailure(false);
        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
        String[] pins = CertificatePins.PINS;
        // The first six entries of PINS are pinned here for the same two hosts that get pins in
        // the Cronet engine.
        OkHttpClient.Builder pinnedBuilder = timedBuilder.certificatePinner(pinnerBuilder.add("track.backend.example", Arrays.copyOf(pins, 6)).add("live.backend.example", Arrays.copyOf(pins, 6))
                .build());
        if (z) {
            pinnedBuilder.dns(this.dependencies.getDnsResolver());
        } else {
            // The first access here triggers createEngine. Later clients reuse the same engine, or
            // the same null.
            CronetEngine cronetEngine = (CronetEngine) this.engine$delegate.getValue();
            if (cronetEngine != null) {
                pinnedBuilder.addInterceptor((Interceptor) CronetInterceptor.newBuilder(cronetEngine).build());
            }
        }
        return pinnedBuilder.build();
    }

    @Override
    public final CronetProviders getCronetProviders() {
        return this.dependencies.getCronetProviders();
    }

    @Override
    public final CoroutineContexts2 getCoroutineContexts() {
        return this.dependencies.getCoroutineContexts();
    }

    @Override
    public final DnsResolver getDnsResolver() {
        return this.dependencies.getDnsResolver();
    }
}
