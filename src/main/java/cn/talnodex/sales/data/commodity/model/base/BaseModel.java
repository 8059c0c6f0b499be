package cn.talnodex.sales.data.commodity.model.base;

/**
 * Base of the stored commodity models: an entity that also records who created and last updated
 * it, when, and its status.
 */
public class BaseModel extends BaseEntity {

    private String createdBy;
    private long createdOn;
    private String lastUpdatedBy;
    private long lastUpdatedOn;
    private int status;

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public long getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public int getStatus() {
        return status;
    }
}
