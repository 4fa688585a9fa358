/*
 * Sets productDialogStorage from the Cronet provider only while it is null.
 */
package pellevan.saykit.core

internal suspend fun CronetClientProvider.lazyInit() {
    if (productDialogStorage == null) {
        productDialogStorage =
            services.cronetProvider().get()
    }
}
