/*
 * Holds one ad markup record: assets, click URL, a MetaBlock, markup text, tracking pixel, version
 * and weight. Each setter stores its argument as passed, with no checks, so null is accepted and a
 * passed list is kept by reference; weight alone starts at 0 instead of null.
 */
package jalnerel;

import model.BaseModel;

import java.util.List;

public class AdMarkup extends BaseModel {
    private List assets;
    private String clickUrl;
    private MetaBlock meta;
    private String markup;
    private String trackingPixel;
    private Integer version;
    private Integer weight = 0;

    public void setAssets(List list) {
        this.assets = list;
    }

    public void setClickUrl(String str) {
        this.clickUrl = str;
    }

    public void setMarkup(String str) {
        this.markup = str;
    }

    public void setMeta(MetaBlock metaBlock) {
        this.meta = metaBlock;
    }

    public void setTrackingPixel(String str) {
        this.trackingPixel = str;
    }

    public void setVersion(Integer num) {
        this.version = num;
    }

    public void setWeight(Integer num) {
        this.weight = num;
    }
}
