/*
 * Pairs a Long amount with a currency string, both set by the constructor into public fields.
 */
package jalnerel;

import model.BaseModel;

public class Money extends BaseModel {
    public Long amount;
    public String currency;

    public Money(Long amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }
}
