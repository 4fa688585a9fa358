/*
 * Holds size limits (max height, max and min width) and two float scale factors. Setters do no
 * range checks, so any pairing of minWidth and maxWidth is kept as given.
 */
package jalnerel;

import model.BaseModel;

public class Scale extends BaseModel {
    private Integer maxHeight;
    private Integer maxWidth;
    private Integer minWidth;
    private Float scaleX;
    private Float scaleY;

    public void setMaxHeight(Integer num) {
        this.maxHeight = num;
    }

    public void setMaxWidth(Integer num) {
        this.maxWidth = num;
    }

    public void setMinWidth(Integer num) {
        this.minWidth = num;
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }
}
