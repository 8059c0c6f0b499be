package cn.talnodex.commodity.model;

/**
 * A commodity category with the id of its parent category.
 */
public class CommodityType {

    private long id;
    private String name;
    private long parentId;
    private int sortNum;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getSortNum() {
        return sortNum;
    }
}
