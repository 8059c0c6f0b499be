/*
 * Describes one promotion policy: its type code, timing, area, customer level and text lines, plus
 * the participating commodities for combination promotions. Equality and hashing use only
 * promotionId, so copies of the same policy collapse in sets and maps. The reach, next and present
 * text getters return empty strings here and are overridden by PromotionItem. buildSmartMessage
 * turns the policy into an ImCard chat card.
 */
package cn.talnodex.promotion;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;
import com.talnodex.im.smartmessage.card3.ImCard;
import com.talnodex.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 促销信息Bean
 */
public class PromotionInfo implements Serializable {

    private static final long serialVersionUID = 5850593751458757130L;
    private long promotionId;           //促销政策id（作为促销政策唯一id）
    private String type;                   //促销政策类型（0:商品促销;1:订单促销；2:组合促销）
    private String modelId;             //促销政策所属的商品型号

    private int isLadder;
    private String promotionTitle;      //促销标题
    private List<PromoRule> promotionDetail;  //促销政策详情

    private List<String> promotionText;       //促销信息文字描述

    private String tag;               //产品标签id


    private String commodityCode; //促销商品编码
    private String commodityName; //促销商品名称
    private String spec;        //商品的规格
    private String commodityPicture;
    private String commodityUnitName;
    private List<CommodityInfo> promotionCommoditys;    //组合促销时具体参与的商品

    /*促销规则统一属性*/
    private Long startTime;    //开始时间(时间毫秒数)
    private Long endTime;      //结束时间(时间毫秒数)
    private String status;        //状态code
    private String statusDesc;       //状态文字描述
    private int promotionRule;
    private int promotionMethod;
    private Long scrapOn;      //报废时间(可能为空)
    /*订单促销特有属性*/
    private int isAllLevels;    //是否全部级别

    private String promotionArea;  //促销区域
    private CustomerLevel customerLevel;  //客户类型

    /*商品促销特有属性*/
    private int commodityCount;          //买赠商品的数量

    private String province;
    private String city;
    private String county;
    private String country;
    private String customerCode;


    public PromotionInfo() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getPromotionText() {
        return this.promotionText;
    }

    public long getPromotionId() {
        return promotionId;
    }

    public String getPromotionTitle() {
        return promotionTitle;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Parses the type code, e.g. "2" gives 2; a null or non-numeric type makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getTypeNumber() {
        return Integer.parseInt(this.type);
    }

    public String getPromotionArea() {
        return promotionArea;
    }

    public int getIsLadder() {
        return isLadder;
    }

    public CustomerLevel getCustomerLevel() {
        return customerLevel;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getSpec() {
        return spec;
    }

    public List<CommodityInfo> getPromotionCommoditys() {
        return promotionCommoditys;
    }

    public List<PromoRule> getPromotionDetail() {
        return promotionDetail;
    }

    public int getPromotionRule() {
        return promotionRule;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        // Because of instanceof, a PromotionItem equals a plain PromotionInfo that carries the
        // same promotionId.
        if (o instanceof PromotionInfo) {
            PromotionInfo p = (PromotionInfo) o;
            if (this.promotionId == p.promotionId) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, as Long.hashCode does, so equal
        // ids give equal hashes; e.g. id 5 hashes to 5.
        return (int) (promotionId ^ (promotionId >>> 32));
    }

    /**
     * These base versions return empty text; PromotionItem supplies real values.
     */
    public String getReachText() {
        return "";
    }

    public String getNextText() {
        return "";
    }

    public String getPresentText() {
        return "";
    }

    public ImCard buildSmartMessage() {
        ImCard smartMessage1 = new ImCard();
        // The creation time and the signature date both come from the current clock in
        // milliseconds; the date is stored as a decimal string.
        smartMessage1.setCreateon(new Date().getTime());

        String uuid = UUID.randomUUID().toString();
        // The sender uid is the logged-in user's employee code, and the card code is a fresh
        // random UUID, so each call yields a distinct card.
        smartMessage1.setUid(UserInfo.getUserInfo().getEmpCode());
        smartMessage1.setCode(uuid);

        //内容
        smartMessage1.getContent().getBody().getSignature().setAuthor("");
        smartMessage1.getContent().getBody().getSignature().setDate(System.currentTimeMillis() + "");

        // Type 1000 is set on both the card and its content, and detailId carries the promotion id
        // as text.
        smartMessage1.setType(1000);
        smartMessage1.getContent().setType(1000);

        smartMessage1.getContent().setDetailId(getPromotionId() + "");

        String head = "促销";
        // The heading suffix follows the type code: "0" appends the commodity name, "1" the fixed
        // order-promotion label and "2" the promotion title; any other code leaves just "促销". The
        // same heading serves as the body title.
        if (TextUtils.equals("0", getType())) {
            head = head + "-" + getCommodityName();
        } else if (TextUtils.equals("1", getType())) {
            head = head + "-" + "订单促销";
        } else if (TextUtils.equals("2", getType())) {
            head = head + "-" + getPromotionTitle();
        }
        smartMessage1.getContent().setHead(head);
        smartMessage1.getContent().getBody().setTitle(head);
        Map<String, Object> ext1 = new HashMap<>();
        // ext passes the raw type string under the key promoteType.
        ext1.put("promoteType", getType());
        smartMessage1.getContent().setExt(ext1);

        List<ImCard.FormItem> formItems = new ArrayList<>();
        // Form rows are the promotion text lines joined by newlines, then the customer level name,
        // then the promotion area.
        formItems.add(new ImCard.FormItem("促销规则", StringUtils.join(getPromotionText(), "\n")));
        // customerLevel may be unset; an empty value is shown then.
        formItems.add(new ImCard.FormItem("客户类别", getCustomerLevel() == null ? "" : getCustomerLevel().getCustLevelName()));
        formItems.add(new ImCard.FormItem("促销区域", getPromotionArea()));


        smartMessage1.getContent().getBody().setForm(formItems);
        return smartMessage1;
    }


}
