/*
 * Gathers the device's hardware identity, OS description and form factor for both the shared
 * SystemInfo and the saykit DeviceInfo interface. Build fields and the device type are read once
 * in the constructor and kept in final fields. Locale, time zone, time and headphone state are
 * read again on every call, so they follow changes made while the app runs.
 */
package pellevan.shared.platform;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.TimeZone;

import pellevan.shared.catalogue.DeviceType;
import pellevan.shared.util.StringKt;

public final class DeviceInfo2 implements SystemInfo.Device, pellevan.saykit.core.DeviceInfo {

    public final SystemInfoImpl systemInfo;

    public final String board;
    public final String brand;
    public final String manufacturer;
    public final String model;
    public final String os;
    /** The manufacturer and the model, e.g. "Google Pixel 7". */
    public final String manufacturerModel;
    /** "Android " and the release, e.g. "Android 13". */
    public final String osName;
    public final DeviceType type;

    public DeviceInfo2(SystemInfoImpl systemInfo) {
        this.systemInfo = systemInfo;

        this.board = StringKt.trimOrEmpty(Build.BOARD);
        this.brand = StringKt.trimOrEmpty(Build.BRAND);
        this.manufacturer = StringKt.trimOrEmpty(Build.MANUFACTURER);
        this.model = StringKt.trimOrEmpty(Build.MODEL);
        // Joins the release, API level, build ID and incremental build into one line of the form
        // "Android OS <release> / API-<level> (<id>/<incremental>)". Unlike the Build fields
        // above, these parts are not trimmed.
        this.os = "Android OS "+Build.VERSION.RELEASE+" / API-"+Build.VERSION.SDK_INT+" ("+Build.ID+"/"+Build.VERSION.INCREMENTAL+")";
        this.manufacturerModel = this.manufacturer + " " + this.model;
        this.osName = "Android " + Build.VERSION.RELEASE;

        // Only the normal UI mode is split by screen size: a large or extra-large screen layout
        // gives Tablet and anything smaller gives Phone. Every other mode, such as TV, car or
        // watch, gives Other.
        UiModeManager uiModeManager = (UiModeManager) systemInfo.getContext().getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_NORMAL) {
            if ((systemInfo.getContext().getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                type = DeviceType.Tablet;
            } else {
                type = DeviceType.Phone;
            }
        } else {
            type = DeviceType.Other;
        }
    }

    @Override
    public @NonNull
    String getBoard() {
        return board;
    }

    @Override
    public @NonNull
    String getBrand() {
        return brand;
    }

    @Override
    public @NonNull
    String getManufacturer() {
        return manufacturer;
    }

    @Override
    public @NonNull
    String getModel() {
        return model;
    }

    @Override
    public @NonNull
    String getOs() {
        return os;
    }

    @Override
    public @NonNull
    String getLocale() {
        Locale locale = Locale.getDefault();
        String lang = StringKt.trimOrNullIfBlank(locale.getLanguage());
        if (lang == null) { lang = StringKt.emptyString(); }
        String country = StringKt.trimOrNullIfBlank(locale.getCountry());
        if (country == null) { country = StringKt.emptyString(); }
        // Blank parts become empty, so language "en" with country "US" gives "en_us", and a locale
        // with no country gives "en_". The underscore is always present.
        return (lang+"_"+country).toLowerCase(Locale.ROOT);
    }

    @Override
    public @NonNull
    String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public @NonNull
    String getTime() {
        // The time text comes from the CurrentDateTime supplied by SystemInfoImpl's dependencies,
        // not from the system clock directly.
        return systemInfo.getCurrentDateTime().getValue();
    }

    @Override
    public boolean getHeadphonesPlugged() {
        AudioManager audioManager = (AudioManager) systemInfo.getContext().getSystemService(Context.AUDIO_SERVICE);
        // True when either a wired headset or Bluetooth A2DP audio is reported on, so wireless
        // headphones also count.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    @Override
    public @NonNull DeviceType getType() {
        return type;
    }

    /**
     * The device as the remote config request describes it: brand, manufacturer, model, OS and
     * type, as a JSON object's text.
     */
    public @NonNull String getDeviceInfoJson() {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("brand", brand);
        json.addProperty("manufacturer", manufacturer);
        json.addProperty("model", model);
        json.addProperty("os", os);
        // The type is written as its enum constant name, e.g. "Tablet". The board and the combined
        // name fields are left out.
        json.addProperty("type", type.name());
        return json.toString();
    }
}
