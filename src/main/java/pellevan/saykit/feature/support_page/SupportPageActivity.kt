package pellevan.saykit.feature.support_page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import kotlinx.coroutines.launch
import pellevan.saykit.R
import pellevan.saykit.core.AdsState
import pellevan.saykit.core.JwtParserPort
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.SupportCallbackNotifier
import pellevan.saykit.core.SupportDelegate
import pellevan.saykit.core.SupportNavigator
import pellevan.saykit.core.SupportPageLoader
import pellevan.saykit.core.SupportRouter
import pellevan.saykit.core.SupportViewModel
import pellevan.saykit.core.SupportWebViewClient

/**
 * The support page: a web view showing the support site's page for the request id in the intent
 * (ARG_REQUEST_ID), with a progress spinner and a reload button for a failed load. Opening it is
 * reported to the callback SayKit.openSupportPage captured.
 */
class SupportPageActivity : ComponentActivity() {
    lateinit var binding: Binding
    lateinit var viewModel: SupportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sk_support_page)
        binding = Binding(this)
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
                createViewModel(extras.createSavedStateHandle()) as T
        })[SupportViewModel::class.java]

        binding.supportWebView.settings.javaScriptEnabled = true
        binding.supportWebView.webViewClient = SupportWebViewClient(this)
        binding.reloadButton.setOnClickListener {
            lifecycleScope.launch { SupportPageLoader(this@SupportPageActivity).load() }
        }
        lifecycleScope.launch { SupportPageLoader(this@SupportPageActivity).load() }

        // Reported once per open, not again when the activity is recreated.
        if (savedInstanceState == null) {
            val opener = ServiceLocator.supportPageOpener.value as SupportDelegate
            lifecycleScope.launch { SupportCallbackNotifier(opener, true)() }
        }
    }

    private fun createViewModel(savedState: SavedStateHandle) = SupportViewModel(
        object : SupportNavigator {},
        object : JwtParserPort {},
        object : SupportRouter {},
        ServiceLocator.eventLogger.value,
        ServiceLocator.coroutineContexts.value,
        object : AdsState {},
        ServiceLocator.container.value.exceptionReporter,
        savedState,
    )

    /** The reload button shows only while the error view is up. */
    fun updateControls() {
        binding.reloadButton.isVisible = binding.errorView.isVisible
    }

    /** Links off the support site open in the app that handles them. */
    fun openExternally(request: WebResourceRequest) {
        startActivity(Intent(Intent.ACTION_VIEW, request.url))
    }

    fun closePage() {
        finish()
    }

    /** The views of sk_support_page. */
    class Binding(activity: Activity) {
        val contentView: View = activity.findViewById(R.id.sk_content)
        val supportWebView: WebView = activity.findViewById(R.id.sk_web_view)
        val progressBar: View = activity.findViewById(R.id.sk_progress)
        val progressView: View = progressBar
        val errorView: View = activity.findViewById(R.id.sk_error_group)
        val reloadButton: View = activity.findViewById(R.id.sk_reload_button)
    }
}
