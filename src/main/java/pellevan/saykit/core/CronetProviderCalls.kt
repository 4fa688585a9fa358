package pellevan.saykit.core

import org.chromium.net.CronetProvider
import pellevan.shared.ok_http.CronetProviders

/**
 * The Cronet client provider's members under the names its lazy provider lookup (lazyInit) uses.
 */

/** The Cronet provider the engine is built from; null until it is looked up. */
internal var CronetClientProvider.productDialogStorage: CronetProvider?
    get() = provider
    set(value) {
        provider = value
    }

/** The network's services the provider reads. */
internal val CronetClientProvider.services: NetworkDependencies get() = dependencies

/** The lookup of the device's Cronet providers (installs Play's when missing). */
internal fun NetworkDependencies.cronetProvider(): CronetProviders = getCronetProviders()
