package pellevan.saykit.core;

import kotlin.random.Random;
import okhttp3.HttpUrl;
import pellevan.shared.util.AnyKt;

public final class ConfigUrlProvider implements ConfigUrlSource, ConfigUrlDependencies {
    public final ConfigUrlDependencies delegate;

    public ConfigUrlProvider(DependencyContainer delegate) {
        this.delegate = delegate;
    }

    /**
     * Builds an https URL whose path ends with the app key; the "_" query value is computed anew
     * on each call from the bounds 100_000_000 and 900_000_000.
     */
    public final HttpUrl buildConfigUrl() {
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme("https")
                .host("app.publisher.example")
                .addPathSegment("config")
                .addPathSegment(((AppKeyProviderImpl) delegate.getAppKeyProvider()).appKey);
        String technicalVal = AnyKt.getAsString(Random.Default.nextInt(100_000_000, 900_000_000));
        return builder.addQueryParameter("_", technicalVal).build();
    }

    @Override
    public final RandomProvider getRandomProvider() {
        return delegate.getRandomProvider();
    }

    @Override
    public final AppKeyProvider getAppKeyProvider() {
        return delegate.getAppKeyProvider();
    }
}
