/*
 * Wraps a single name string, set through setName as passed.
 */
package jalnerel;

import model.BaseModel;

public class LabelName extends BaseModel {
    private String name;

    public void setName(String str) {
        this.name = str;
    }
}
