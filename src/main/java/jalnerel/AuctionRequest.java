package jalnerel;

import model.BaseModel;

import java.util.List;

/**
 * Setters store the caller's list references, so later edits to those lists show up here.
 */
public class AuctionRequest extends BaseModel {
    private List ads;
    private List bids;
    private String nonce;
    private List rules;
    private String token;

    public void setAds(List ads) {
        this.ads = ads;
    }

    public void setBids(List bids) {
        this.bids = bids;
    }

    public void setNonce(String str) {
        this.nonce = str;
    }

    public void setRules(List list) {
        this.rules = list;
    }

    public void setToken(String str) {
        this.token = str;
    }
}
