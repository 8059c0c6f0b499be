/*
 * One present; its text becomes one line in PromotionItem.getPresentText.
 */
package cn.talnodex.promotion;

import java.io.Serializable;

class PromotionPresent implements Serializable{

	public String text;	//描述文字
}
