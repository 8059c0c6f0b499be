package cn.talnodex.sales.data.commodity.model.base;

/**
 * Base of the stored commodity models, which are entities with a row id.
 */
public class BaseModel extends BaseEntity {
}
