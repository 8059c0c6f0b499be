/*
 * Extends PromotionInfo with stored display texts: getPromotionRule returns tagCode rather than
 * the parent's promotionRule, and the reach and next texts come from this class's fields.
 */
package cn.talnodex.promotion;

public class PromotionItem extends PromotionInfo {

	private int tagCode;
	private String reachText;
	private String nextText;
	private PromotionDetailVo promotionDetailVo;

	@Override
	public int getPromotionRule() {
		return tagCode;
	}

	@Override
	public String getReachText() {
		return reachText;
	}

	@Override
	public String getNextText() {
		return nextText;
	}

	@Override
	public String getPresentText() {
		// Stays empty unless presents exist; entries are joined with newlines and no trailing one,
		// e.g. texts "A" and "B" give "A\nB".
		String txt = "";
		if(promotionDetailVo != null && promotionDetailVo.presents != null && promotionDetailVo.presents.size() >0) {
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < promotionDetailVo.presents.size(); i++) {
				if(i != promotionDetailVo.presents.size() -1){
					stringBuilder.append(promotionDetailVo.presents.get(i).text +"\n");
				}else{
					stringBuilder.append(promotionDetailVo.presents.get(i).text);
				}
			}
			txt = stringBuilder.toString();
		}
		return txt;
	}
}
