/*
 * Static helpers that fill one cart row's views from a CartCalculator and a CartItem.
 * applyPromoMinPrice and bindPriceTexts both read the item's first promotion and may overwrite the
 * item's minimum unit price, and bindPriceTexts then shows a price derived from that write. The
 * two picker binders convert stock, minimum and maximum order quantities from minimum units into
 * the row's current unit. They record which limits exist and which are broken as bit flags. From
 * those flags they choose which of the picker, the out-of-stock view and the minimum-order view is
 * visible, and set the item's error state. bindStockPicker applies all three limits, while
 * bindOrderPicker applies only stock and first hides the picker for models the cart marks
 * unavailable on order pages.
 */
package com.talnodex.purchase_sale_stock.cartview;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.talnodex.commodity.model.UnitCount;
import cn.talnodex.promotion.PromoRule;
import cn.talnodex.promotion.PromotionInfo;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;
import com.talnodex.purchase_sale_stock.cache.PurchaseSaleCache;
import com.talnodex.purchase_sale_stock.order.cart.calculate.CartCalculator;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartItem;
import com.talnodex.purchase_sale_stock.order.cart.calculate.entity.CartQuantityLimit;
import com.talnodex.purchase_sale_stock.order.display.OrderDisplayUtils;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FormatUtils;
import com.talnodex.util.TextJoinUtil;
import com.talnodex.widget.NumberPicker;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All methods are static and change the passed CartItem (minimum unit price or error state) as
 * well as the passed views.
 */
public class CartItemViewHelper {
	
	/**
	 * 判断促销是否存在,是否为可变促销价．并且设置"最低价格"为规则中所描述的最低价格
	 */
	public static void applyPromoMinPrice(CartCalculator cart, CartItem ci, boolean isModifyPriceCase){
		// Runs only on buy pages with a non-empty promotion list, and only in price-edit mode or
		// when the row has no positive quantity yet; only the first promotion id is looked up.
		if(cart.getPageCart().isBuy() && (isModifyPriceCase || ci.getNum().compareTo(BigDecimal.ZERO)<=0) && !CollectionUtils.isEmpty(ci.getPromoIdList())){//改价状态或者购物车新加的条目
			PromotionInfo pinfo = cart.getPromotion2(ci.getPromoIdList().get(0));
			// Rule 11 counts as variable only when its first detail has a null or zero condition
			// value; only then does the rule's minimum price become the item's minimum unit price.
			if(pinfo.getPromotionRule() == 11){
				if(!CollectionUtils.isEmpty(pinfo.getPromotionDetail())){
					PromoRule pr = pinfo.getPromotionDetail().get(0);
					//判断是否为可变促销
					if(pr.getConditionValue() == null || pr.getConditionValue().compareTo(BigDecimal.ZERO) == 0){
						//设置"最低价格"为规则中所描述的最低价格
						ci.setMinUnitPrice(pr.getMinPrice());
					}
				}
			}
			
			// A separate if rather than else; the two rule values exclude each other, so at most
			// one branch writes the minimum unit price.
			if(pinfo.getPromotionRule() == 12){
				PromoRule pr = pinfo.getPromotionDetail().get(0);
				// The discount is a percentage: a discount of 80 gives 0.8, so a minimum original
				// price of 10 becomes a minimum unit price of 8.
				BigDecimal discount = new BigDecimal(pr.getDiscount()).divide(new BigDecimal(100));
				//设置"最低价格"为打折后最低价
				ci.setMinUnitPrice(ci.getMinOriginalPrice().multiply(discount));
			}
		}
	}
	
	
	/**
	 * 拆零商品显示：￥88/电视(5台)</br>
	 * 箱按照原针显示
	 */
	public static void bindPriceText(CartCalculator cart, CartItem ci, TextView mainPrice, TextView secondPrice, int maxDisplayLines){
		// Delegates with isModifyPriceCase false, so the price is bound as in normal, non-editing
		// mode.
		bindPriceTexts(cart, ci, mainPrice, secondPrice, maxDisplayLines, false);
	}
	
	/**
     * 购物车各单位价格计算,及View呈现细节处理
     * @param mainPrice 用于呈现"主价格"的view
     * @param secondPrice 用于呈现"原价格"的view
     * @param maxDisplayLines 显示行数限制
     */
    public static void bindPriceTexts(CartCalculator cart, CartItem ci, TextView mainPrice, TextView secondPrice, int maxDisplayLines, boolean isModifyPriceCase){
    	
    	// Suffix for the unit name, set only when the current unit holds more than one minimum
    	// unit: a rate of 5 with minimum unit 台 gives (5台), as in ￥88/电视(5台); a rate of 1 leaves
    	// it empty.
    	String unitExPlusValue = "";
		BigDecimal exp = ci.getUnitByID(ci.getUnitId()).getExchangeRate();//当前单位的系数
		if(exp.compareTo(BigDecimal.ONE) > 0){
			unitExPlusValue = "(" + exp + ci.getMinUnitName()+")";
		}
		
		// Starting main price for the current unit; the promotion branch below may replace it.
		// secondPrice is only written on buy pages; on other pages it keeps whatever text it had.
		BigDecimal mainPriceBD = cart.getItemPrice(ci, true);//此商品当前单位的最终价格
        /*************原价格处理***************/
        if(cart.getPageCart().isBuy()){
            //处理原价格,判断原价格与最终价格是否相同.如果相同就不显示
            if((!isModifyPriceCase)&& ci.getNum().compareTo(BigDecimal.ZERO)>0){//非改价状态且已有数量
            	// With a positive quantity outside price editing, the original price is shown only
            	// when it differs from the unit price; otherwise the text is cleared.
            	if(ci.getUnitPrice().compareTo(ci.getOriginalPrice()) != 0 ){//展示原价格
            		secondPrice.setText(FormatUtils.formatGroupedNumber(ci.getOriginalPrice(),true,true));
                }else{//不显示
                	secondPrice.setText("");
                }
            }else{//无数量的复杂状态,需要处理促销
				// With no quantity or while editing the price, the price comes from the first
				// promotion, repeating applyPromoMinPrice's rules but also scaling the
				// per-minimum-unit price to the current unit by the exchange rate.
				if(!CollectionUtils.isEmpty(ci.getPromoIdList())){
					PromotionInfo pinfo = cart.getPromotion2(ci.getPromoIdList().get(0));
					if(pinfo.getPromotionRule() == 11){
						if(!CollectionUtils.isEmpty(pinfo.getPromotionDetail())){
							PromoRule pr = pinfo.getPromotionDetail().get(0);
							//判断是否为可变促销
							if(pr.getConditionValue() == null || pr.getConditionValue().compareTo(BigDecimal.ZERO) == 0){
								//设置"最低价格"为规则中所描述的最低价格
								ci.setMinUnitPrice(pr.getMinPrice());
								// Example: a rule minimum price of 8 with exchange rate 5 gives a
								// main price of 40 for the current unit.
								mainPriceBD = pr.getMinPrice().multiply(exp);//将最低价格转换为当前单位价格，用于主价格计算
							}
						}
					}
					
					if(pinfo.getPromotionRule() == 12){
						PromoRule pr = pinfo.getPromotionDetail().get(0);
						BigDecimal discount = new BigDecimal(pr.getDiscount()).divide(new BigDecimal(100));
						//设置"最低价格"为打折后最低价
						ci.setMinUnitPrice(ci.getMinOriginalPrice().multiply(discount));
						// Example: minimum original price 10, discount 80 and rate 5 give a
						// minimum unit price of 8 and a main price of 40.
						mainPriceBD = ci.getMinUnitPrice().multiply(exp);//将最低价格转换为当前单位价格
					}
					
					// Compared per minimum unit but shown per current unit, so the secondary price
					// is scaled by the same rate as the main price.
					if(ci.getMinOriginalPrice().compareTo(ci.getMinUnitPrice()) != 0 ){//展示原价格
						secondPrice.setText(FormatUtils.formatGroupedNumber(ci.getMinOriginalPrice().multiply(exp),true,true));
	                }else{//不显示
	                	secondPrice.setText("");
	                }
				}else{
					// Without a promotion there is nothing to compare against, so the secondary
					// price is cleared.
					secondPrice.setText("");
				}
            }
        }
        /**************单位价格显示处理**************/
        mainPrice.setText(
                OrderDisplayUtils.applyUnitSizeSpan(
                maxDisplayLines, 
                FormatUtils.formatGroupedNumber(mainPriceBD, true,true)+"/"+ci.getUnitName() + unitExPlusValue))
        		;
        // A down-arrow drawable on the right marks rows whose page permits more than one unit;
        // otherwise all compound drawables are cleared so an earlier arrow does not remain.
        if(ci.getPermitUnitCount(cart.getPageCart())>1){
            mainPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceHelper.getDrawableById(R.drawable.arrow_down_red), null);
        }else{
            mainPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    
    
    /**
	 * 编辑状态下允许编辑。需要判断各种限制及状态
	 */
    public static void bindStockPicker(final CartCalculator cart, final CartItem ci, final int decimal, final UnitCount unitCount, 
    		TextView modifyDescView, boolean hideIfEmpty, String splitter, NumberPicker nPicker, 
    		TextView outOfStorageView, TextView qidingliangOverView, View.OnClickListener editCommodityJumpOper){
    	
    	// The limit object supplies the picker bounds and toast formats further down; its minimum
    	// is overwritten right after, with a null minimum read as zero.
    	final CartQuantityLimit limit = cart.buildQuantityLimit(
				ci.getModelAvailableInventoryQuantity(),
				ci.getMaxOrderQuantity(), 
				ci.getMinUnitName());
    	limit.minOrderQuantity = ci.getMinOrderQuantity()==null
                ? BigDecimal.ZERO
                : ci.getMinOrderQuantity();
		
    	// Formats quantities in the default locale with at most decimal fraction digits, the same
    	// scale as the divisions below.
    	NumberFormat formater = NumberFormat.getNumberInstance();
		formater.setMaximumFractionDigits(decimal);
		
		limit.onMinLimitToastDescFormat = ResourceHelper.getString2(R.string.qidingliang_desc);
    	// Stock is converted from minimum units to the current unit rounding down: 17 minimum
    	// units at rate 5 with decimal 0 gives 3.
    	BigDecimal availableInventoryQuantity = ci.getModelAvailableInventoryQuantity()==null
    			?null
    			:ci.getModelAvailableInventoryQuantity().divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_DOWN);
    	// A null maximum, or one whose int value is -1, means there is no maximum here.
    	BigDecimal maxOrderQuantity = ci.getMaxOrderQuantity()==null || ci.getMaxOrderQuantity().intValue()==-1
    			?null
    			:ci.getMaxOrderQuantity().divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_DOWN);
		// The minimum applies only when the commodity config enables it and it is positive; it
		// rounds up, so 12 minimum units at rate 5 with decimal 0 become 3.
		BigDecimal minOrderQuantity = PurchaseSaleCache.getCommodityConfig().isEnableCommodityMinOrderAmount() && ci.getMinOrderQuantity()!=null && ci.getMinOrderQuantity().compareTo(BigDecimal.ZERO)>0
				?ci.getMinOrderQuantity().divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_UP)
        		:null;
				
    	String availableInventoryQuantityDesc = availableInventoryQuantity==null
    			?null
    			:String.format(ResourceHelper.getString2(R.string.keyongkucun_desc_ii), formater.format(availableInventoryQuantity), ci.getUnitName());
    	
    			// limitState and flag share one bit layout: 0x1000 stock, 0x100 minimum, 0x10
    			// maximum, written in decimal as 4096, 256 and 16; bit 1 in limitState means the
    			// current count breaks a limit.
    			int limitState = 0;//0x1000:库存不足;0x100:小于起订量;0x10:超过限购量;1:当前数量不可用
    			int storageState = 0;//0x1000:库存小于等于0
    	// Empty stock sets storageState only when the warehouse forbids ordering at zero or
    	// negative stock; a null stock never counts as empty.
    	if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null 
    	           && availableInventoryQuantity.compareTo(BigDecimal.ZERO) <= 0){//库存不足
    	        storageState = 4096;
    	    }
    	// Stock below the minimum order sets both the stock and minimum bits (4352 = 0x1100) but
    	// not bit 1, since no count at all can satisfy both.
    	if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null && minOrderQuantity!=null
				&& availableInventoryQuantity.compareTo(minOrderQuantity) < 0){//控制订货量时优先判断库存不足
			limitState |= 4352;	//4096+256
		}
		// A positive count above the stock sets the stock bit plus bit 1 and error state 1.
		if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null 
				&& unitCount.getCount().compareTo(BigDecimal.ZERO) > 0
				&& availableInventoryQuantity.compareTo(unitCount.getCount()) < 0){//控制订货量时优先判断库存不足
			limitState |= 4096+1;
			ci.setErroState(1);
		}
		
		// flag records which limits exist and so which descriptions are shown; limitState records
		// which are broken and so which descriptions turn red.
		int flag = 0;// 0：都未显示，0x1000：库存,0x100：最小订货量,0x10：最大订货量
		if(availableInventoryQuantity!=null) {
			flag |= 4096;
		}
    	if(minOrderQuantity!=null) {
    		flag |= 256;
    		// Error states 1, 2 and 3 are set by the stock, minimum and maximum checks; later
    		// checks overwrite earlier ones, so a count breaking both stock and maximum ends at 3
    		// unless the blocked case below resets it to 1.
    		if(unitCount.getCount().compareTo(BigDecimal.ZERO)>0 && minOrderQuantity.compareTo(unitCount.getCount()) > 0){//提示最小订货量
				limitState |= 257;	// 256|1
				ci.setErroState(2);
			}
    	}
    	if(maxOrderQuantity!=null){
    		flag |= 16;
    		// Unlike the minimum check, a zero count is not excluded here; zero only breaks the
    		// limit when the maximum is negative.
    		if(maxOrderQuantity.compareTo(unitCount.getCount()) < 0){//提示最大订货量
				limitState |= 17;	// 16|1
				ci.setErroState(3);
			}
    	}
    	
    	List<SpannableString> contents = new ArrayList<SpannableString>();
		/** 如果包含库存 */
		if((flag & 0x1000) > 0) {
			SpannableString span =  new SpannableString(availableInventoryQuantityDesc);
			contents.add(span);
			/** 库存不足 */ 
			if((limitState & 4096) > 0) {
				span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red)), 0, availableInventoryQuantityDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		/** 如果包含起订量 */
		if ((flag&0x0100) > 0) {
			String minOrderQuantityDesc = String.format(ResourceHelper.getString2(R.string.qidingliang_desc_ii), formater.format(minOrderQuantity), ci.getUnitName());
			SpannableString span = new SpannableString(minOrderQuantityDesc);
			contents.add(span);
			/** 小于起订量 */
			if((limitState & 0x0100) > 0) {
				span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		if ((flag & 0x0010) > 0) {
			String maxOrderQuantityDesc = String.format(ResourceHelper.getString2(R.string.xiangouliang_desc_ii), formater.format(maxOrderQuantity), ci.getUnitName());
			SpannableString span = new SpannableString(maxOrderQuantityDesc);
			contents.add(span);
			/** 大于限购量 */
			if ((limitState & 0x0010) > 0) {
				span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red)), 0, maxOrderQuantityDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// With hideIfEmpty false the view stays visible even when its text is empty.
		modifyDescView.setVisibility(contents.size()>0 || !hideIfEmpty ? View.VISIBLE : View.GONE);
		if (contents.size()>0) {
			modifyDescView.setText(TextJoinUtil.join(contents, splitter));
		} else {
			modifyDescView.setText("");
		}
		// Bit 1 is read before the visibility branch and is passed to the picker together with the
		// count at the end.
		final boolean isQuantityNE0 = (limitState&1)>0;
		// Ordering is blocked when both the stock and minimum bits are set, which also happens
		// when the stock-exceeded and below-minimum checks both fire, or when stock is at or below
		// zero. A positive count then shows the minimum-order view and a zero count shows the
		// out-of-stock view.
		if((limitState & 0x1100) == 4352
				|| (storageState&0x1000)==4096){
			ci.setErroState(1);
			if(unitCount.getCount().compareTo(BigDecimal.ZERO) > 0) {
				nPicker.setVisibility(View.GONE);
				outOfStorageView.setVisibility(View.GONE);
				qidingliangOverView.setVisibility(View.VISIBLE);
			} else {
				nPicker.setVisibility(View.GONE);
				outOfStorageView.setVisibility(View.VISIBLE);
				qidingliangOverView.setVisibility(View.GONE);
			}
		}else{
			nPicker.setVisibility(View.VISIBLE);
			outOfStorageView.setVisibility(View.GONE);
			qidingliangOverView.setVisibility(View.GONE);
		}
		// -1 is written only when nothing was flagged; otherwise the error state set above stands.
		if(limitState == 0 && storageState == 0){//没有任何限制
			ci.setErroState(-1);
		}
		// The minimum-order view opens the commodity editor through the passed listener whenever
		// it is visible.
		qidingliangOverView.setOnClickListener(editCommodityJumpOper);
		if(limit != null ){
			// Picker bounds come from the limit object rather than the values above, converted to
			// the current unit: the minimum rounds up, the maximum rounds down, an int value of -1
			// means no upper bound, and a negative maximum is clamped to 0.
			BigDecimal sNpickerMin = limit.minOrderQuantity.divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_UP).setScale(decimal, BigDecimal.ROUND_UP);
			BigDecimal sNpickerMax = limit.maxOrderQuantity.intValue()==-1?null:limit.maxOrderQuantity.divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_DOWN).setScale(decimal, BigDecimal.ROUND_DOWN);
			if(sNpickerMax!=null && sNpickerMax.compareTo(BigDecimal.ZERO)<0) {
			    sNpickerMax = BigDecimal.ZERO;
			}
			// The picker is disabled only when the maximum is exactly 0 and the count is 0; with a
			// positive count it stays enabled so the count can still be lowered.
			if(sNpickerMax==null || sNpickerMax.compareTo(BigDecimal.ZERO) > 0 
			        || unitCount.getCount().compareTo(BigDecimal.ZERO) > 0){
			    nPicker.setEnabled(true);
				nPicker.setMinValue(sNpickerMin, true);
				nPicker.setMaxValue(sNpickerMax);
			}else{//最大可定量为0
			    nPicker.setEnabled(false);
				nPicker.setMinValue(sNpickerMin, true);
				nPicker.setMaxValue(sNpickerMax);
			}
			
			// Copied to a final local so the anonymous listener captures the clamped bound; both
			// toasts show their bound in the current unit with the same formatter.
			final BigDecimal finalNridlerMax = sNpickerMax;
			nPicker.setOnLimitListener(new NumberPicker.OnLimitListener(){
				@Override
				public void onMaxLimit() {
					ToastUtils.showToast(SOSApplication.getAppContext(), 
							String.format(limit.onMaxLimitToastDescFormat, formater.format(finalNridlerMax), ci.getUnitName()));
				}

				@Override
				public void onMinLimit() {
					ToastUtils.showToast(SOSApplication.getAppContext(), 
							String.format(limit.onMinLimitToastDescFormat, formater.format(sNpickerMin), ci.getUnitName()));
				}
			});	
			
		}
		// The count is applied last, together with whether it was flagged as breaking a limit.
		nPicker.setValue(unitCount.getCount(), isQuantityNE0);
	}


    /**
	 * 普通状态处理,直接显示数量(加减按钮覆盖在上面)
	 */
    public static void bindOrderPicker(final CartCalculator cart, final CartItem ci, final int decimal, final UnitCount unitCount, 
    		TextView modifyDescView, boolean hideIfEmpty, String splitter, final NumberPicker nPicker, 
    		TextView outOfStorageView, TextView qidingliangOverView, TextView jdy_GridItemTextView_Inventory, View.OnClickListener editCommodityJumpOper){
    	// On order pages a model the cart lists as unavailable shows only the inventory text view.
    	// The method returns before limits, listeners or error state are set, and
    	// qidingliangOverView is left untouched.
    	if(cart.getPageCart().isOrder() && cart.getUnavailableModelIds().contains(ci.getModelId())) {
    		jdy_GridItemTextView_Inventory.setVisibility(View.VISIBLE);
    		nPicker.setVisibility(View.GONE);
    		outOfStorageView.setVisibility(View.GONE);
    		modifyDescView.setText("");
    		return;
    	} else {
    		jdy_GridItemTextView_Inventory.setVisibility(View.GONE);
    		nPicker.setVisibility(View.VISIBLE);
    	}
    	// The count is set here without the limit flag and set again at the end with it.
    	nPicker.setValue(unitCount.getCount(), false);
    	
    	// No maximum is passed and the minimum is forced to zero, so only the stock bounds this
    	// picker.
    	final CartQuantityLimit limit = cart.buildQuantityLimit(
				ci.getModelAvailableInventoryQuantity(), 
				null, 
				ci.getMinUnitName());
    	limit.minOrderQuantity = BigDecimal.ZERO;
		
    	NumberFormat formater = NumberFormat.getNumberInstance();
		formater.setMaximumFractionDigits(decimal);
		
		limit.onMinLimitToastDescFormat = ResourceHelper.getString2(R.string.qidingliang_desc);
    	BigDecimal availableInventoryQuantity = ci.getModelAvailableInventoryQuantity()==null
    			?null
    			:ci.getModelAvailableInventoryQuantity().divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_DOWN);
        BigDecimal minOrderQuantity = null;
				
    	String availableInventoryQuantityDesc = availableInventoryQuantity==null
    			?null
    			:String.format(ResourceHelper.getString2(R.string.keyongkucun_desc_ii), formater.format(availableInventoryQuantity), ci.getUnitName());
    	
    			// Only stock is checked here: 0x1000 marks stock exceeded or too low, and bit 1
    			// marks the current count as unusable.
    			int limitState = 0;//0x1000:库存不足;1:当前数量不可用
    			int storageState = 0;//0x1000:库存小于等于0
    	if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null 
    	           && availableInventoryQuantity.compareTo(BigDecimal.ZERO) <= 0){//库存不足
    	        storageState = 4096;
    	    }
    	if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null && minOrderQuantity!=null
				&& availableInventoryQuantity.compareTo(minOrderQuantity) < 0){//控制订货量时优先判断库存不足
			limitState |= 4352;	//4096+256
		}
		if(cart.getWarehouse().isNotAllowOrderWhileStorageLEZero() && availableInventoryQuantity!=null 
				&& unitCount.getCount().compareTo(BigDecimal.ZERO) > 0
				&& availableInventoryQuantity.compareTo(unitCount.getCount()) < 0){//控制订货量时优先判断库存不足
			limitState |= 4096+1;
			ci.setErroState(1);
		}
		
		// Only the stock description can be shown, so flag holds at most the 0x1000 bit.
		int flag = 0;// 0：都未显示，0x1000：库存
		if(availableInventoryQuantity!=null) {
			flag |= 4096;
		}
    	
    	List<SpannableString> contents = new ArrayList<SpannableString>();
		/** 如果包含库存 */
		if((flag & 0x1000) > 0) {
			SpannableString span =  new SpannableString(availableInventoryQuantityDesc);
			contents.add(span);
			/** 库存不足 */ 
			if((limitState & 4096) > 0) {
				span.setSpan(new ForegroundColorSpan(ResourceHelper.getColorValue(R.color.light_red)), 0, availableInventoryQuantityDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		modifyDescView.setVisibility(contents.size()>0 || !hideIfEmpty ? View.VISIBLE : View.GONE);
		if (contents.size()>0) {
			modifyDescView.setText(TextJoinUtil.join(contents, splitter));
		} else {
			modifyDescView.setText("");
		}
		final boolean isQuantityNE0 = (limitState&1)>0;
		// Same blocking rule as bindStockPicker: a blocked row hides the picker and, depending on
		// whether the count is positive, shows the minimum-order view or the out-of-stock view.
		if((limitState & 0x1100) == 4352
				|| (storageState&0x1000)==4096){
			ci.setErroState(1);
			if(unitCount.getCount().compareTo(BigDecimal.ZERO) > 0) {
				nPicker.setVisibility(View.GONE);
				outOfStorageView.setVisibility(View.GONE);
				qidingliangOverView.setVisibility(View.VISIBLE);
			} else {
				nPicker.setVisibility(View.GONE);
				outOfStorageView.setVisibility(View.VISIBLE);
				qidingliangOverView.setVisibility(View.GONE);
			}
		}else{
			nPicker.setVisibility(View.VISIBLE);
			outOfStorageView.setVisibility(View.GONE);
			qidingliangOverView.setVisibility(View.GONE);
		}
		if(limitState == 0 && storageState == 0){//没有任何限制
			ci.setErroState(-1);
		}
		qidingliangOverView.setOnClickListener(editCommodityJumpOper);
		if(limit != null ){
			// The bounds and toasts work as in bindStockPicker; since the minimum was forced to
			// zero, the lower bound here is 0.
			BigDecimal sNpickerMin = limit.minOrderQuantity.divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_UP).setScale(decimal, BigDecimal.ROUND_UP);
			BigDecimal sNpickerMax = limit.maxOrderQuantity.intValue()==-1?null:limit.maxOrderQuantity.divide(unitCount.getUnit().getExchangeRate(), decimal, BigDecimal.ROUND_DOWN).setScale(decimal, BigDecimal.ROUND_DOWN);
			if(sNpickerMax!=null && sNpickerMax.compareTo(BigDecimal.ZERO)<0) {
			    sNpickerMax = BigDecimal.ZERO;
			}
			if(sNpickerMax==null || sNpickerMax.compareTo(BigDecimal.ZERO) > 0 
			        || unitCount.getCount().compareTo(BigDecimal.ZERO) > 0){
			    nPicker.setEnabled(true);
				nPicker.setMinValue(sNpickerMin, true);
				nPicker.setMaxValue(sNpickerMax);
			}else{//最大可定量为0
			    nPicker.setEnabled(false);
				nPicker.setMinValue(sNpickerMin, true);
				nPicker.setMaxValue(sNpickerMax);
			}
			
			final BigDecimal finalNridlerMax = sNpickerMax;
			nPicker.setOnLimitListener(new NumberPicker.OnLimitListener(){
				@Override
				public void onMaxLimit() {
					ToastUtils.showToast(SOSApplication.getAppContext(), 
							String.format(limit.onMaxLimitToastDescFormat, formater.format(finalNridlerMax), ci.getUnitName()));
				}

				@Override
				public void onMinLimit() {
					ToastUtils.showToast(SOSApplication.getAppContext(), 
							String.format(limit.onMinLimitToastDescFormat, formater.format(sNpickerMin), ci.getUnitName()));
				}
			});	
			
		}
		// The count is reapplied together with whether the stock check flagged it.
		nPicker.setValue(unitCount.getCount(), isQuantityNE0);
	}
    
}
