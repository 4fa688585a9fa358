/*
 * Pairs a code string with a raw list of values, both stored unchanged by their setters.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class Segment extends BaseModel {
    private String code;
    private List values;

    public void setCode(String str) {
        this.code = str;
    }

    public void setValues(List list) {
        this.values = list;
    }
}
