/*
 * Gives read access to the device's ringer mode and volume; a Context is its only dependency.
 */
package pellevan.saypromo.common;

import android.content.Context;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public interface DeviceAudioInfo {

    public interface Dependencies {
        Context getContext();
    }

    public enum RingerMode {
        Normal("normal"),
        Silent("silent"),
        Vibrate("vibrate");

        private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
        /**
         * The lowercase label for each mode, such as "vibrate" for Vibrate, returned by getText.
         */
        private final String text;

        RingerMode(String text) {
            this.text = text;
        }

        public final String getText() {
            return this.text;
        }
    }

    RingerMode getRingerMode();

    int getVolume();
}
