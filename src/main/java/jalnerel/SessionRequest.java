/*
 * Builds a session request on top of BaseRequest, combining an AuctionRequest, a CreativeAd, a
 * Routing object, Targeting and paging values. Callers construct it with a name and value, then
 * attach the nested parts through setters, which store each argument unchanged.
 */
package jalnerel;

import request.BaseRequest;

import java.util.List;

public class SessionRequest extends BaseRequest {
    private AuctionRequest auction;
    private CreativeAd creative;
    private List extras;
    private Integer flags;
    private List impressions;
    private Integer limit;
    private Integer maxAds;
    private Integer offset;
    private Routing placement;
    private String sessionId;
    private Targeting targeting;

    /**
     * offset and flags start at 0 and maxAds at 2, while limit and every nested object stay null
     * until set; name and value are fields inherited from BaseRequest.
     */
    public SessionRequest(String name, String value) {
        this.offset = 0;
        this.maxAds = 2;
        this.flags = 0;
        this.name = name;
        this.value = value;
    }

    public void setAuction(AuctionRequest auctionRequest) {
        this.auction = auctionRequest;
    }

    public void setCreative(CreativeAd creativeAd) {
        this.creative = creativeAd;
    }

    public void setExtras(List list) {
        this.extras = list;
    }

    public void setFlags(Integer num) {
        this.flags = num;
    }

    public void setImpressions(List list) {
        this.impressions = list;
    }

    public void setLimit(Integer num) {
        this.limit = num;
    }

    public void setMaxAds(Integer num) {
        this.maxAds = num;
    }

    public void setOffset(Integer num) {
        this.offset = num;
    }

    public void setPlacement(Routing routing) {
        this.placement = routing;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setTargeting(Targeting targeting) {
        this.targeting = targeting;
    }
}
