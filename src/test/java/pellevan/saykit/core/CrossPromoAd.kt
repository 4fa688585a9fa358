package pellevan.saykit.core

import android.content.Context
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import standin.backend.BackendServer

/**
 * Holds on the stand-in backend an ad of the cross-promo network for placement (its template and
 * creative package) and, for MAX's ad unit unit, a waterfall (on MAX's side) that holds the network
 * through its adapter, for the tests and the start (example/).
 */
fun holdCrossPromoAd(context: Context, unit: String, placement: String) {
    val creative = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("index.html")); it.write("x".toByteArray()) }
    }.toByteArray()
    BackendServer.put("saypromo/${context.packageName}/$placement/template.html", "<html></html>".toByteArray())
    BackendServer.put("saypromo/${context.packageName}/$placement/creative.zip", creative)
    BackendServer.put("max/$unit.json", """{"adapter":"com.applovin.mediation.adapters.SayGamesMediationAdapter","placement":"$placement"}""".toByteArray())
}
