/*
 * Pairs a raw list of entries with a label string; both setters store their arguments unchanged.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class MetaBlock extends BaseModel {
    private List entries;
    private String label;

    public void setEntries(List list) {
        this.entries = list;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
