/*
 * Wraps one Segment, stored by reference through setSegment.
 */
package jalnerel;

import model.BaseModel;

public class Targeting extends BaseModel {
    private Segment segment;

    public void setSegment(Segment segment) {
        this.segment = segment;
    }
}
