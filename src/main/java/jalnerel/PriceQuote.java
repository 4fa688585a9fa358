/*
 * Pairs a Money value with a raw history list; setters keep both by reference.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class PriceQuote extends BaseModel {
    private List history;
    private Money money;

    public void setHistory(List list) {
        this.history = list;
    }

    public void setMoney(Money money) {
        this.money = money;
    }
}
