/*
 * Records ad impressions in a JSON file and turns them into milestone event names, each sent once.
 * addImpression stores an impression with its CPM, saves the whole state and then calls
 * sendPingEvents. sendPingEvents gets names from buildEventNames and reports only those that
 * appear in the config's ping_events and are not yet in analyzedEvents. The shared data object is
 * the in-memory state, so load should run first to restore it or set a first-start time. save and
 * readData both wait for migration before they touch the file.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import kotlin.math.floor

internal object ImpressionLogManager {

    /**
     * Replaced by load; addImpression, sendPingEvents and buildEventNames change it in place.
     */
    var data = AnalyticsState()
    val impressionsFile: File = File(ServiceLocator.filesDir.value.directory.value, "impressions.json")

    suspend fun addImpression(impression: ImpressionData, cpm: Float) {
        try{
            if (cpm > 0f) {
                impression.CPM = cpm
                FacebookTracker.trackAdImpression(cpm)
                var p = Bundle()
                p!!.putString("extra", "ads_earnings")
                p!!.putFloat("ads_earnings", cpm)
                FacebookTracker.trackEventWithValue("Donate", cpm, p)
            }
            // Whole days since first start. For example, 604800 s gives 7.0, which floors to 7 and
            // returns, so from day seven on, impressions are neither stored nor pinged.
            val days = (ServiceLocator.currentDuration.value
                .inWholeSeconds.toInt() - data.firstStartTimestamp) / 3600f / 24f;
            val daysInt = floor(days).toInt()
            if (daysInt >= 7) {
                return
            }
            data!!.data.add(impression)
            save(data)
            sendPingEvents()
        }catch (e: Throwable){  ConsentState.log(e.message ?: "")}
    }

    suspend fun sendPingEvents() {
        try{
            val ping_events = ServiceLocator.configStore.ads_settings().ping_events
            if(ping_events.length > 0) {
                // Names are matched exactly against the comma-split parts, so a part that keeps a
                // space after a comma matches no built name.
                val events = ping_events.split(',');
                val event_names = buildEventNames()
                for (event_name in event_names) {
                    if (events.contains(event_name) && !data!!.analyzedEvents.contains(event_name)){
                        var p = Bundle()
                        p!!.putString("extra", "")
                        ServiceLocator.firebaseAnalytics.logEvent(event_name, p)
                        FacebookTracker.trackEvent(event_name)

                        AnalyticsTracker.instance.trackEvent(event_name)
                        // Stored and saved, so each name is sent at most once across restarts.
                        data!!.analyzedEvents.add(event_name)
                    }
                }
                save(data)
            }
            else {
                ConsentState.log("ImpressionLogManager. Server events not found")
            }
        }catch (e: Throwable){  ConsentState.log(e.message ?: "")}
    }

    /**
     * Counts an impression of type "r" as two and the others as one, and takes the day index as
     * the ceiling of the days from first start to the latest impression. Example: one "r" and one
     * other impression with CPMs 0.015 and 0.01, the latest 90000 s after first start, gives 1.04
     * days, index 2, names imp_d2_1 to imp_d2_3, then 0.025 times 100 is 2.5, giving ltv_d2_1 and
     * ltv_d2_2.
     */
    fun buildEventNames(): ArrayList<String> {
        var event_names = ArrayList<String>()
        var cnt = 0
        var cpmCount = 0f
        var firstDay = 0
        var lastDay = 0
        for (impression in data!!.data) {
            cnt += if (impression.type == "r") 2 else 1
            cpmCount += impression.CPM
            if(lastDay < impression.timestamp) {
                lastDay = impression.timestamp
            }
            if(firstDay > impression.timestamp || firstDay == 0) {
                firstDay = impression.timestamp
            }
        }
        if(data.firstStartTimestamp == 0){
            // Sets first start to one second before the earliest impression, so the day index
            // comes out as at least 1.
            data.firstStartTimestamp = firstDay - 1
        }
        val days = (lastDay - data!!.firstStartTimestamp) / 3600f / 24f;
        var daysInt = floor(days).toInt()
        if(days - daysInt > 0) {
            daysInt += 1
        }

        // With no impressions cnt is 0 and the range is empty.
        for (i in 1..cnt) {
            event_names.add("imp_d${daysInt}_${i}")
        }

        cpmCount *= 100f;
        // Floors cents, so total CPM below 0.01 adds no ltv names.
        val ltvCount = floor(cpmCount).toInt()
        for (i in 1..ltvCount){
            event_names.add("ltv_d${daysInt}_${i}")
        }
        return event_names
    }

    /**
     * If serialization fails, nothing is written and the old file stays.
     */
    suspend fun save(state: AnalyticsState) {
        ServiceLocator.migrationManager.waitMigration()
        //save file here
        val jsonData = serializeData(state) ?: return
        writeFile(jsonData);
    }

    suspend fun serializeData(state: AnalyticsState): String? {
        try {
            val type: Type = object : TypeToken<AnalyticsState?>() {}.type
            return ServiceLocator.gsonHolder.gson.toJson(state, type)
        }catch (e: Throwable){
            ServiceLocator.logger.logException("[ImpressionLogManager][serializeData]", e)
            ServiceLocator.eventLogger.trackEvent("sk_exception", extra = "[ImpressionLogManager][serializeData]", extra2 = e.message)
            ServiceLocator.exceptionReporter.reportException(e)
            return null
        }
    }

    suspend fun writeFile(jsonData: String) {
        try {
            impressionsFile.parentFile?.mkdirs()
            impressionsFile.writeText(jsonData, Charsets.UTF_8)
        }catch (e: Throwable){
            ServiceLocator.logger.logException("[ImpressionLogManager][writeFile]", e)
            ServiceLocator.eventLogger.trackEvent("sk_exception", extra = "[ImpressionLogManager][writeFile]", extra2 = e.message)
            ServiceLocator.exceptionReporter.reportException(e)
        }
    }

    suspend fun load() {
        data = readData()
    }

    /**
     * Without a file, the current time becomes first start. If the file is unreadable or its JSON
     * doesn't parse to a state, first start comes from settingsStorage. In these cases the state
     * is saved at once, so later loads read the file.
     */
    suspend fun readData(): AnalyticsState {
        ServiceLocator.migrationManager.waitMigration()
        //get local data or deserialize from file
        if(!impressionsFile.exists()) {
            data.firstStartTimestamp = ServiceLocator.currentDuration.value.inWholeSeconds.toInt()
            save(data)
            return data
        }

        var jsonData = readFile()
        if(jsonData == null) {
            data.firstStartTimestamp = (ServiceLocator.settingsStorage.firstStartTime).inWholeSeconds.toInt()
            save(data)
            return data
        }

        // Gson returns null for empty input, which also leads to the fallback.
        return deserializeData(jsonData) ?: kotlin.run {
            data.firstStartTimestamp = (ServiceLocator.settingsStorage.firstStartTime).inWholeSeconds.toInt()
            save(data)
            data
        }
    }

    suspend fun deserializeData(jsonData: String?): AnalyticsState? {
        try {
            val state = object : TypeToken<AnalyticsState?>() {}.type
            return ServiceLocator.gsonHolder.gson.fromJson(jsonData, state)
        }catch (e: Throwable){
            ServiceLocator.logger.logException("[ImpressionLogManager][deserializeData]", e)
            ServiceLocator.eventLogger.trackEvent("sk_exception", extra = "[ImpressionLogManager][deserializeData]", extra2 = e.message)
            ServiceLocator.exceptionReporter.reportException(e)
            return null
        }
    }

    suspend fun readFile(): String? {
        //read data from file
        try {
            // Returns null both for a missing file and for a failed read, after reporting the
            // failure.
            return if (impressionsFile.exists()) impressionsFile.readText(Charsets.UTF_8) else null
        }catch (e: Throwable){
            ServiceLocator.logger.logException("[ImpressionLogManager][readFile]", e)
            ServiceLocator.eventLogger.trackEvent("sk_exception", extra = "[ImpressionLogManager][readFile]", extra2 = e.message)
            ServiceLocator.exceptionReporter.reportException(e)
        }
        return null
    }
}
