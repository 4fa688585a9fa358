package jalnerel;

import model.BaseModel;

import java.util.List;

public class AuctionResult extends BaseModel {
    private String currency;
    private Integer depth;
    private List extras;
    private List groups;
    private Integer height;
    private List items;
    private Integer limit;
    private Integer priority;
    /**
     * sizes is a separate raw List from width and height; setting one never updates the others.
     */
    private List sizes;
    private List slots;
    private List tags;
    private Integer width;

    public void setCurrency(String str) {
        this.currency = str;
    }

    public void setDepth(Integer num) {
        this.depth = num;
    }

    public void setExtras(List list) {
        this.extras = list;
    }

    public void setGroups(List list) {
        this.groups = list;
    }

    public void setHeight(Integer num) {
        this.height = num;
    }

    public void setItems(List list) {
        this.items = list;
    }

    public void setLimit(Integer num) {
        this.limit = num;
    }

    public void setPriority(Integer num) {
        this.priority = num;
    }

    public void setSizes(List list) {
        this.sizes = list;
    }

    public void setSlots(List list) {
        this.slots = list;
    }

    public void setTags(List list) {
        this.tags = list;
    }

    public void setWidth(Integer num) {
        this.width = num;
    }
}
