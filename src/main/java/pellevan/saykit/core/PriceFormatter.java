package pellevan.saykit.core;

/**
 * Turns an amount and a currency code into the text shown to the player (CurrencyFormatter).
 */
public interface PriceFormatter {
    String formatCurrency(float amount, String currencyCode);
}
