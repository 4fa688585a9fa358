/*
 * Hosts a purchase page in a WebView and reports its outcome through SayPayPurchaseViewModel.
 * onCreate loads the view model's URL, or finishes when there is no view state.
 * SayPayWebViewClient then drives the progress, error and content views, and calls showContent
 * whenever a page finishes. The page reports back by calling onPurchaseResult through the
 * JavaScript bridge registered as "Android". Destroying the activity always posts CloseRequest.
 * The binding must be set in onCreate before the client or the inset listener reads it.
 */
package pellevan.saykit.feature.purchase.saypay.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pellevan.saykit.R
import pellevan.saykit.core.CloseRequest
import pellevan.saykit.core.PurchaseFinishCoroutine
import pellevan.saykit.core.PurchaseScreen
import pellevan.saykit.core.SayPayPurchaseViewModel
import pellevan.saykit.core.SayPayViewModelFactory
import pellevan.saykit.core.SdkViewHolder
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.ShowPurchaseActivityAction
import pellevan.saykit.core.log

internal class SayPayPurchaseActivity : AppCompatActivity(), PurchaseScreen {
    internal lateinit var binding: SdkViewHolder
        private set
    internal val viewModel by viewModels<SayPayPurchaseViewModel> {
        SayPayViewModelFactory()
    }
    /**
     * Set once the content has started to appear, so later page loads, reloads and layout
     * callbacks leave the content alone.
     */
    private var shown = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.logger.log("SayPayPurchaseActivity", "onCreate", null)

        setContentView(R.layout.sk_activity_say_pay_purchase)
        binding = SdkViewHolder(findViewById(R.id.root))

        applyWindowInsets()

        // A null view state finishes the activity, but onCreate still goes on to wire the buttons
        // and launch ShowPurchaseActivityAction.
        viewModel.viewState
            ?.also { viewState ->
                with(binding) {
                    // The content stays invisible while keeping its layout size, so it can be
                    // measured before showContent slides it in.
                    contentView.value.isInvisible = true
                    webView.value.also { view ->
                        view.webChromeClient = WebChromeClient()
                        view.settings.apply {
                            allowFileAccess = true
                            domStorageEnabled = true
                            javaScriptEnabled = true
                            loadsImagesAutomatically = true
                            savePassword = true
                        }
                        view.webViewClient = SayPayWebViewClient(this@SayPayPurchaseActivity)
                        // Exposes onPurchaseResult to page script under the name Android. It is
                        // added before loadUrl so that the first page already sees it.
                        view.addJavascriptInterface(this@SayPayPurchaseActivity, "Android")
                        view.loadUrl(viewState.url)
                    }
                }
            }
            ?: finish()

        binding.closeButton.value.setOnClickListener {
            finish()
        }
        binding.retryButton.value.setOnClickListener {
            // Reloading fires onPageStarted in SayPayWebViewClient, which hides the error group
            // again.
            binding.webView.value.reload()
        }

        lifecycleScope.launch {
            ShowPurchaseActivityAction(this@SayPayPurchaseActivity)()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ServiceLocator.logger.log("SayPayPurchaseActivity", "onDestroy", null)
        // The WebView is destroyed after super. CloseRequest is posted on every destroy, whether
        // or not the page reported a result first.
        binding.webView.value.destroy()
        viewModel.postPurchaseResult(CloseRequest)
    }

    /**
     * Page script calls this on a WebView bridge thread, not the main thread. Launching in
     * lifecycleScope moves the work onto the main thread and cancels it if the activity is
     * destroyed. The json may be null.
     */
    @JavascriptInterface
    fun onPurchaseResult(json: String?) {
        lifecycleScope.launch {
            PurchaseFinishCoroutine(this@SayPayPurchaseActivity, json)
        }
    }

    override fun onStart() {
        super.onStart()
        ServiceLocator.logger.log("SayPayPurchaseActivity", "onStart", null)
    }

    override fun onStop() {
        super.onStop()
        ServiceLocator.logger.log("SayPayPurchaseActivity", "onStop", null)
    }

    // Sizes the cutout spacer to the top display cutout inset.
    private fun applyWindowInsets() {
        // The spacer is resized only when the inset height has changed, which avoids a layout
        // request on every insets dispatch. The insets are returned unconsumed so that other views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val cutoutTop = insets.getInsets(WindowInsetsCompat.Type.displayCutout()).top
            if (binding.cutout.value.layoutParams.height != cutoutTop) {
                binding.cutout.value.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = cutoutTop
                }
            }
            insets
        }
    }

    // Shows the content once; waits for a layout pass unless forced, and slides it up when measured.
    internal fun showContent(immediately: Boolean) {
        if (shown) return

        // Before the first layout the measured height is 0, so the call is deferred to
        // ContentLayoutListener, which retries with immediately set.
        if (binding.contentView.value.measuredHeight == 0 && !immediately) {
            binding.contentView.value.addOnLayoutChangeListener(ContentLayoutListener())
            return
        }

        shown = true

        binding.contentView.value.isVisible = true

        // A forced call on a view still measured at 0 only makes it visible. Otherwise the view
        // starts one full height below its place and moves up to 0 over 250 ms; for example, a
        // height of 600 gives a starting translationY of 600.
        if (binding.contentView.value.measuredHeight != 0) {
            binding.contentView.value.apply {
                translationY = height.toFloat()
                animate()
                    .translationY(0f)
                    .setDuration(250)
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .start()
            }
        }
    }

    private inner class ContentLayoutListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // The listener removes itself first so that it runs only once. It then forces
            // showContent so the call is not deferred a second time.
            binding.contentView.value.removeOnLayoutChangeListener(this)
            showContent(true)
        }
    }

    companion object {
        const val DEFAULT_RESULT = 0
    }
}
