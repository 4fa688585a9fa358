/*
 * Records hard and soft currency income and spending. Each track call logs a debug line and
 * computes the new balance from the caller's previous total and the amount. It writes that balance
 * to two analytics settings stores, a nullable long and an int copy, then sends an analytics
 * event. Logger, analytics and settings come from the wrapped dependencies object, which the three
 * getters forward to. The casts to AndroidLogger and AnalyticsSettings require the supplied
 * dependencies to return those concrete types; otherwise a ClassCastException is thrown.
 */
package pellevan.saykit.core;

import kotlin.reflect.KProperty;

public final class CurrencyTrackerImpl implements AmountsTrackerApi, AmountsTrackerDependencies {
    /**
     * The dependency source that getLogger, getAnalytics and getAnalyticsSettings forward to; it
     * is set once in the constructor.
     */
    public final AmountsTrackerDependencies $$delegate_0;

    public CurrencyTrackerImpl(AmountsTrackerDependencies serviceLocator) {
        this.$$delegate_0 = serviceLocator;
    }

    @Override
    public final Logger getLogger() {
        return this.$$delegate_0.getLogger();
    }

    @Override
    public final EventLogger getAnalytics() {
        return this.$$delegate_0.getAnalytics();
    }

    @Override
    public final SettingsStorage getAnalyticsSettings() {
        return this.$$delegate_0.getAnalyticsSettings();
    }

    /**
     * Here total is the balance before this income, and the stored balance becomes total + value;
     * for example, total 100 with value 25 stores 125.
     */
    public final void trackHardIncome(long value, long total, String place, String validationPayload) {
        Logger logger = getLogger();
        StringBuilder sb = new StringBuilder("[AmountsTracker][trackHardIncome] amount=");
        sb.append(value);
        sb.append(", total=");
        sb.append(total);
        sb.append(", place=");
        sb.append(place);
        sb.append(", extra=");
        sb.append(validationPayload);
        ((AndroidLogger) logger).logDebug(sb.toString());
        SettingsStorage settingsStorage = getAnalyticsSettings();
        long newTotal = total + value;
        AnalyticsSettings settings = (AnalyticsSettings) settingsStorage;
        Long boxedTotal = newTotal;
        // The long store receives the exact new balance, while the int store below receives a copy
        // clamped to the int range.
        PreferenceNullableLongStore hardCurrency = settings.getCurrencyHardNewStore();
        hardCurrency.set(boxedTotal);
        // the int copy of the total is clamped to the int range
        int clampedTotal = newTotal > 2147483647L ? Integer.MAX_VALUE : newTotal < -2147483648L ? Integer.MIN_VALUE : (int) newTotal;
        // For example, a new balance of 3000000000 is written here as 2147483647, while the long
        // store keeps the full value.
        PreferenceIntStore hardCurrencyInt = settings.getCurrencyHardOldStore();
        hardCurrencyInt.set(clampedTotal);
        // The event reports the amount and the previous total passed in, not the new balance that
        // was just stored.
        EventLogger.logEvent(getAnalytics(), "hard_income", null, false, null, null, null, value, total, 0L, place, validationPayload, null, 6462);
    }

    /**
     * Mirrors trackHardIncome for spending: the stored balance becomes total - value, so total 100
     * with value 30 stores 70.
     */
    public final void trackHardOutcome(long value, long total, String place, String validationPayload) {
        Logger logger = getLogger();
        StringBuilder sb = new StringBuilder("[AmountsTracker][trackHardOutcome] amount=");
        sb.append(value);
        sb.append(", total=");
        sb.append(total);
        sb.append(", place=");
        sb.append(place);
        sb.append(", extra=");
        sb.append(validationPayload);
        ((AndroidLogger) logger).logDebug(sb.toString());
        SettingsStorage settingsStorage = getAnalyticsSettings();
        long newTotal = total - value;
        AnalyticsSettings settings = (AnalyticsSettings) settingsStorage;
        Long boxedTotal = newTotal;
        PreferenceNullableLongStore hardCurrency = settings.getCurrencyHardNewStore();
        hardCurrency.set(boxedTotal);
        // the int copy of the total is clamped to the int range
        int clampedTotal = newTotal > 2147483647L ? Integer.MAX_VALUE : newTotal < -2147483648L ? Integer.MIN_VALUE : (int) newTotal;
        PreferenceIntStore hardCurrencyInt = settings.getCurrencyHardOldStore();
        hardCurrencyInt.set(clampedTotal);
        // As with income, the event carries the pre-spend total rather than the stored result.
        EventLogger.logEvent(getAnalytics(), "hard_outcome", null, false, null, null, null, value, total, 0L, place, validationPayload, null, 6462);
    }

    /**
     * Follows the same steps as trackHardIncome but writes the soft currency stores and logs
     * soft_income.
     */
    public final void trackSoftIncome(long value, long total, String place, String validationPayload) {
        Logger logger = getLogger();
        StringBuilder sb = new StringBuilder("[AmountsTracker][trackSoftIncome] amount=");
        sb.append(value);
        sb.append(", total=");
        sb.append(total);
        sb.append(", place=");
        sb.append(place);
        sb.append(", extra=");
        sb.append(validationPayload);
        ((AndroidLogger) logger).logDebug(sb.toString());
        SettingsStorage settingsStorage = getAnalyticsSettings();
        long newTotal = total + value;
        AnalyticsSettings settings = (AnalyticsSettings) settingsStorage;
        Long boxedTotal = newTotal;
        PreferenceNullableLongStore softCurrency = settings.getCurrencySoftNewStore();
        softCurrency.set(boxedTotal);
        // the int copy of the total is clamped to the int range
        int clampedTotal = newTotal > 2147483647L ? Integer.MAX_VALUE : newTotal < -2147483648L ? Integer.MIN_VALUE : (int) newTotal;
        PreferenceIntStore softCurrencyInt = settings.getCurrencySoftOldStore();
        softCurrencyInt.set(clampedTotal);
        EventLogger.logEvent(getAnalytics(), "soft_income", null, false, null, null, null, value, total, 0L, place, validationPayload, null, 6462);
    }

    /**
     * Handles soft currency spending: it stores total - value in both soft stores and logs
     * soft_outcome with the previous total.
     */
    public final void trackSoftOutcome(long value, long total, String place, String validationPayload) {
        Logger logger = getLogger();
        StringBuilder sb = new StringBuilder("[AmountsTracker][trackSoftOutcome] amount=");
        sb.append(value);
        sb.append(", total=");
        sb.append(total);
        sb.append(", place=");
        sb.append(place);
        sb.append(", extra=");
        sb.append(validationPayload);
        ((AndroidLogger) logger).logDebug(sb.toString());
        SettingsStorage settingsStorage = getAnalyticsSettings();
        long newTotal = total - value;
        AnalyticsSettings settings = (AnalyticsSettings) settingsStorage;
        Long boxedTotal = newTotal;
        PreferenceNullableLongStore softCurrency = settings.getCurrencySoftNewStore();
        softCurrency.set(boxedTotal);
        // the int copy of the total is clamped to the int range
        int clampedTotal = newTotal > 2147483647L ? Integer.MAX_VALUE : newTotal < -2147483648L ? Integer.MIN_VALUE : (int) newTotal;
        // The soft int store gets the same clamped copy as the hard one, so both stores stay in
        // step.
        PreferenceIntStore softCurrencyInt = settings.getCurrencySoftOldStore();
        softCurrencyInt.set(clampedTotal);
        EventLogger.logEvent(getAnalytics(), "soft_outcome", null, false, null, null, null, value, total, 0L, place, validationPayload, null, 6462);
    }
}
