/*
 * Builds a DeviceAudioInfo that reads its values from Android's AudioManager. The manager and the
 * music stream's maximum volume are each looked up once, on first use, through lazy delegates. The
 * Context comes from the supplied dependencies. Ringer codes map onto the RingerMode enum, and
 * volume is reported as a rounded percentage of the maximum.
 */
package pellevan.saypromo.common;

import kotlin.math.MathKt;

import android.content.Context;
import android.media.AudioManager;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class DeviceAudioInfoKt {
    public static final DeviceAudioInfo DeviceAudioInfo(DeviceAudioInfo.Dependencies dependencies) {
        return new DeviceAudioInfoImpl(dependencies);
    }

    private static final class DeviceAudioInfoImpl implements DeviceAudioInfo, DeviceAudioInfo.Dependencies {
        private final Lazy audioManager$delegate;
        private final DeviceAudioInfo.Dependencies $$delegate_0;
        private final Lazy maxVolume$delegate;

        public DeviceAudioInfoImpl(DeviceAudioInfo.Dependencies dependencies) {
            this.$$delegate_0 = dependencies;
            // Each lambda captures this, so the context is read only when a value is first needed,
            // after the constructor has stored the dependencies.
            this.audioManager$delegate = LazyKt.lazy(() -> audioManager_delegate$lambda$0(this));
            this.maxVolume$delegate = LazyKt.lazy(() -> maxVolume_delegate$lambda$1(this));
        }

        private final AudioManager getAudioManager() {
            return (AudioManager) this.audioManager$delegate.getValue();
        }

        private static final AudioManager audioManager_delegate$lambda$0(DeviceAudioInfoImpl deviceAudioInfoImpl) {
            Object systemService = deviceAudioInfoImpl.getContext().getSystemService("audio");
            return (AudioManager) systemService;
        }

        private final int getMaxVolume() {
            return ((Number) this.maxVolume$delegate.getValue()).intValue();
        }

        private static final int maxVolume_delegate$lambda$1(DeviceAudioInfoImpl deviceAudioInfoImpl) {
            // Stream 3 is AudioManager.STREAM_MUSIC. The maximum is cached after the first read,
            // so any later change to it is not seen.
            return deviceAudioInfoImpl.getAudioManager().getStreamMaxVolume(3);
        }

        @Override
        public Context getContext() {
            return this.$$delegate_0.getContext();
        }

        @Override
        public DeviceAudioInfo.RingerMode getRingerMode() {
            int ringerMode = getAudioManager().getRingerMode();
            // Android's codes are 0 silent, 1 vibrate and 2 normal; any other code also reads as
            // Normal.
            if (ringerMode == 0) {
                return DeviceAudioInfo.RingerMode.Silent;
            }
            if (ringerMode == 1) {
                return DeviceAudioInfo.RingerMode.Vibrate;
            }
            if (ringerMode != 2) {
                return DeviceAudioInfo.RingerMode.Normal;
            }
            return DeviceAudioInfo.RingerMode.Normal;
        }

        @Override
        public int getVolume() {
            // Example: a music volume of 7 against a maximum of 15 gives 700 / 15 = 46.67, which
            // rounds to 47.
            return MathKt.roundToInt((((float) getAudioManager().getStreamVolume(3)) * 100.0f) / ((float) getMaxVolume()));
        }
    }
}
