/*
 * Holds the presents whose texts PromotionItem.getPresentText joins.
 */
package cn.talnodex.promotion;

import java.io.Serializable;
import java.util.List;

class PromotionDetailVo implements Serializable{

	public List<PromotionPresent> presents;
}
