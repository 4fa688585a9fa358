package jalnerel;

import model.BaseModel;

import media.Media;

public class CreativeAd extends BaseModel {
    private String adType;
    private Integer bitrate;
    private String body;
    private String clickTracker;
    private Integer duration;
    private Media media;
    private Integer score;
    private String trackingUrl;
    private String impressionUrl;
    private String landingUrl;
    /**
     * placement holds an AdMarkup kept by reference, so later changes to that object show through
     * this creative.
     */
    private AdMarkup placement;
    private String imageUrl;
    private String iconUrl;
    private String videoUrl;
    private String ctaText;
    private String subtitle;
    /**
     * ratio is stored as given; nothing here relates it to width and height or computes it from
     * them.
     */
    private Float ratio;
    private Integer rank;
    private Integer maxDuration;
    private Integer ttl;
    private Scale dimensions;
    /**
     * price and priceText are both plain Strings, so no numeric parsing or currency check happens
     * when they are set.
     */
    private String price;
    private String priceText;
    private String title;
    /**
     * width and height are independent of dimensions; setting either does not touch the Scale.
     */
    private Integer width;
    private Integer height;
    private String label;

    public void setAdType(String str) {
        this.adType = str;
    }

    public void setBitrate(Integer num) {
        this.bitrate = num;
    }

    public void setBody(String str) {
        this.body = str;
    }

    public void setClickTracker(String str) {
        this.clickTracker = str;
    }

    public void setCtaText(String str) {
        this.ctaText = str;
    }

    public void setDimensions(Scale scale) {
        this.dimensions = scale;
    }

    public void setDuration(Integer num) {
        this.duration = num;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public void setImpressionUrl(String str) {
        this.impressionUrl = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public void setLandingUrl(String str) {
        this.landingUrl = str;
    }

    public void setMaxDuration(Integer num) {
        this.maxDuration = num;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setPlacement(AdMarkup adMarkup) {
        this.placement = adMarkup;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    public void setPriceText(String str) {
        this.priceText = str;
    }

    public void setRank(Integer num) {
        this.rank = num;
    }

    public void setRatio(Float ratio) {
        this.ratio = ratio;
    }

    public void setScore(Integer num) {
        this.score = num;
    }

    public void setSubtitle(String str) {
        this.subtitle = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTrackingUrl(String str) {
        this.trackingUrl = str;
    }

    public void setTtl(Integer num) {
        this.ttl = num;
    }

    public void setVideoUrl(String str) {
        this.videoUrl = str;
    }

    public void setWidth(Integer num) {
        this.width = num;
    }

    public void setHeight(Integer num) {
        this.height = num;
    }
}
