package jalnerel;

import model.BaseModel;

import java.util.List;

public class BidResponse extends BaseModel {
    /**
     * bidFloor starts at 0.0f and currency at "USD"; no setter in this class changes either.
     */
    private Float bidFloor = Float.valueOf(0.0f);
    private String currency = "USD";
    private List errors;
    private String message;
    /**
     * retries starts at 0, while statusCode and timeout stay null until set.
     */
    private Integer retries = 0;
    private AuctionResult result;
    private String requestId;
    private SdkSettings settings;
    private Integer statusCode;
    private String status;
    private Integer timeout;

    public void setErrors(List list) {
        this.errors = list;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setRequestId(String str) {
        this.requestId = str;
    }

    public void setResult(AuctionResult auctionResult) {
        this.result = auctionResult;
    }

    public void setRetries(Integer num) {
        this.retries = num;
    }

    public void setSettings(SdkSettings sdkSettings) {
        this.settings = sdkSettings;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setStatusCode(Integer num) {
        this.statusCode = num;
    }

    public void setTimeout(Integer num) {
        this.timeout = num;
    }
}
