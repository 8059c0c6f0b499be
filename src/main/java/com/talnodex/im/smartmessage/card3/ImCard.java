/*
 * Models a chat card message: a header copied from a stored MessageEntity or parsed from JSON,
 * plus an OaCard payload holding the card's body, amount, buttons and links. Every factory method
 * falls back to an empty ImCard or OaCard when parsing fails or yields null, so callers always get
 * a non-null object. The card type comes from the header, or from the OaCard payload when the
 * header type is 0. All type checks, the display name and the registry lookup go through that
 * resolved type. updateCardContent writes the payload back through CardManager, keyed by the card
 * code.
 */
package com.talnodex.im.smartmessage.card3;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.config.ApiUrls;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.MessageEntity;
import com.talnodex.employee.dao.EmployeeField;
import com.talnodex.employee.dao.EmployeeManager;
import com.talnodex.im.smartmessage.card2.CardManager;
import com.talnodex.im.smartmessage.card.CardFactoryRegistry;
import com.talnodex.log.Logs;
import com.talnodex.util.NoProguard;
import com.talnodex.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImCard extends SmartMessageInfo {

    /**
     * Starts as an empty OaCard, not null, so getType and callers that read the payload before
     * setContent do not meet null.
     */
    private OaCard content = new OaCard();

    public ImCard() {
    }

    /**
     * Copies the header fields one by one from the entity; the JSON columns ext and content are
     * parsed here rather than copied.
     */
    public ImCard(MessageEntity data) {
        setDetailId(data.getDetailId());
        setAction(data.getAction());
        setCode(data.getCode());
        setCreateon(data.getCreateon());
        {
            // An empty or null ext column becomes an empty map; otherwise Gson turns the JSON text
            // into a raw Map of its top-level keys.
            if (TextUtils.isEmpty(data.getExt())) {
                setExt(new HashMap());
            } else {
                setExt(new Gson().fromJson(data.getExt(), Map.class));
            }
        }
        setType(data.getType());
        setMsgtype(data.getMsgtype());
        setUid(data.getUid());
        // The sender avatar is resolved only when a uid is present, the employee is found locally
        // and has a non-empty image; in any other case senderHeadUrl stays unset.
        if (!TextUtils.isEmpty(data.getUid())) {
            Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.UID, data.getUid());
            if (employee != null && !TextUtils.isEmpty(employee.getImage())) {
                // Absolute URLs are used as they are; a relative path such as "/img/a.png" is
                // prefixed with the server host, giving host + "/img/a.png".
                if (employee.getImage().startsWith("http")) {
                    setSenderHeadUrl(employee.getImage());
                } else {
                    setSenderHeadUrl(ApiUrls.getServerHost() + employee.getImage());
                }
            }
        }
        setSec(data.getSec());
        setWork(data.getWork());
        setIsRead(data.getIsRead());
        setIsDetailRead(data.getIsDetailRead());
        setIsVisiable(data.getIsVisiable());
        setIsValidate(data.getIsValidate());
        Gson gson = new Gson();
        try {
            // Gson returns null for null or empty input, so both that case and a parse exception
            // fall back to an empty OaCard.
            OaCard oaCard = gson.fromJson(data.getContent(), OaCard.class);
            setContent(oaCard != null ? oaCard : new OaCard());
        } catch (Exception e) {
            e.printStackTrace();
            setContent(new OaCard());
        }
        setOperateAction(data.getOperateAction());
        setRevoke(data.getRevoke());
    }

    public OaCard getContent() {
        return content;
    }

    public void setContent(OaCard content) {
        this.content = content;
    }

    /**
     * Serializes the current payload with Gson and hands it to CardManager under this card's code,
     * so changes made through getContent() persist only after this call.
     */
    public void updateCardContent() {
        Gson gson = new Gson();
        CardManager.updateContent(getCode(), gson.toJson(getContent()));
    }

    @NoProguard
    public static class FormItem {
        private String key = "";
        /**
         * Declared as Object so that JSON numbers or booleans still deserialize; Gson reads a bare
         * number into an Object field as a Double.
         */
        private Object value = "";
        private TextStyle keyStyle;

        public FormItem() {
        }

        public FormItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Null becomes "", and non-strings go through toString, so a JSON value 3 comes back as
         * "3.0".
         */
        public String getValue() {
            return value == null ? "" : value.toString();
        }

        public void setValue(String value) {
            this.value = value;
        }

        public TextStyle getKeyStyle() {
            return keyStyle;
        }

        public void setKeyStyle(TextStyle keyStyle) {
            this.keyStyle = keyStyle;
        }

        @Override
        public String toString() {
            return "FormBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", keyStyle=" + keyStyle +
                    '}';
        }
    }

    @NoProguard
    public static class IconText {
        private String icon = "";
        private String text = "";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return "IconTextBean{" +
                    "icon='" + icon + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    @NoProguard
    public static class Signature {
        private String author = "";
        private String date = "";

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public String toString() {
            return "SignatureBean{" +
                    "author='" + author + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
    }

    @NoProguard
    public static class Body {
        private String title = "";
        private String image = "";
        private String content = "";
        private IconText icon_text;
        private Signature signature;
        private List<FormItem> form;
        private List<String> tags;

        /**
         * Gson uses this no-arg constructor, so fields missing from the JSON keep these non-null
         * defaults instead of becoming null.
         */
        public Body() {
            icon_text = new IconText();
            signature = new Signature();
            form = new ArrayList<>();
            tags = new ArrayList<>();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public IconText getIcon_text() {
            return icon_text;
        }

        public void setIcon_text(IconText icon_text) {
            this.icon_text = icon_text;
        }

        public Signature getSignature() {
            return signature;
        }

        public void setSignature(Signature signature) {
            this.signature = signature;
        }

        public List<FormItem> getForm() {
            return form;
        }

        public void setForm(List<FormItem> form) {
            this.form = form;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public String toString() {
            return "BodyBean{" +
                    "title='" + title + '\'' +
                    ", image='" + image + '\'' +
                    ", content='" + content + '\'' +
                    ", icon_text=" + icon_text +
                    ", signature=" + signature +
                    ", form=" + form +
                    ", tags=" + tags +
                    '}';
        }
    }

    @NoProguard
    public static class TextStyle {
        private int fontSize;
        private String color;
        private String align;

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAlign() {
            return align;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        @Override
        public String toString() {
            return "TextStyle{" +
                    "fontSize=" + fontSize +
                    ", color=" + color +
                    ", align='" + align + '\'' +
                    '}';
        }
    }

    @NoProguard
    public static class Amount {
        private String title;
        private String value;
        private TextStyle valueStyle;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public TextStyle getValueStyle() {
            return valueStyle;
        }

        public void setValueStyle(TextStyle valueStyle) {
            this.valueStyle = valueStyle;
        }

        @Override
        public String toString() {
            return "Amount{" +
                    "title='" + title + '\'' +
                    ", value='" + value + '\'' +
                    ", valueStyle=" + valueStyle +
                    '}';
        }
    }

    @NoProguard
    public static class Button2 {
        private String butName;
        private TextStyle butStyle;
        private String butUrl;
        private String icon;

        public String getButName() {
            return butName;
        }

        public void setButName(String butName) {
            this.butName = butName;
        }

        public TextStyle getButStyle() {
            return butStyle;
        }

        public void setButStyle(TextStyle butStyle) {
            this.butStyle = butStyle;
        }

        public String getButUrl() {
            return butUrl;
        }

        public void setButUrl(String butUrl) {
            this.butUrl = butUrl;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    @NoProguard
    public static class OaCard {
        /**
         * 显示
         */
        public static final String VISIABLE = "1";
        /**
         * 隐藏
         */
        public static final String GONE = "2";

        /**
         * Through the constructor below, body, detailId, amount, buttons, head and the two message
         * URLs start non-null; the other object and String fields start as null.
         */
        private Body body;
        private String detailId;
        private String detailUrl;
        private String pluginName;
        /**
         * A raw Map, so its values carry whatever types Gson chooses for untyped JSON.
         */
        private Map ext;
        private Amount amount;
        private List<Button2> buttons;
        private String head;
        private String message_url;
        private String pc_message_url;
        /**
         * Read by ImCard.getType only when the header type is 0.
         */
        private int type;

        /**
         * The button status and text fields have no defaults and stay null unless the JSON
         * supplies them.
         */
        private String btn1Status;
        private String btn2Status;
        private String btn1Text;
        private String btn2Text;
        private String btnResult;
        /**
         * A primitive that reads 0 when the JSON omits it.
         */
        private int showDetail;

        public OaCard() {
            body = new Body();
            detailId = "";
            amount = new Amount();
            buttons = new ArrayList<>();
            head = "";
            message_url = "";
            pc_message_url = "";
        }

        public Body getBody() {
            return body;
        }

        public void setBody(Body body) {
            this.body = body;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getPluginName() {
            return pluginName;
        }

        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }

        public Map getExt() {
            return ext;
        }

        public void setExt(Map ext) {
            this.ext = ext;
        }

        public Amount getAmount() {
            return amount;
        }

        public void setAmount(Amount amount) {
            this.amount = amount;
        }

        public List<Button2> getButtons() {
            return buttons;
        }

        public void setButtons(List<Button2> buttons) {
            this.buttons = buttons;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMessage_url() {
            return message_url;
        }

        public void setMessage_url(String message_url) {
            this.message_url = message_url;
        }

        public String getPc_message_url() {
            return pc_message_url;
        }

        public void setPc_message_url(String pc_message_url) {
            this.pc_message_url = pc_message_url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBtn1Status() {
            return btn1Status;
        }

        public void setBtn1Status(String btn1Status) {
            this.btn1Status = btn1Status;
        }

        public String getBtn2Status() {
            return btn2Status;
        }

        public void setBtn2Status(String btn2Status) {
            this.btn2Status = btn2Status;
        }

        public String getBtn1Text() {
            return btn1Text;
        }

        public void setBtn1Text(String btn1Text) {
            this.btn1Text = btn1Text;
        }

        public String getBtn2Text() {
            return btn2Text;
        }

        public void setBtn2Text(String btn2Text) {
            this.btn2Text = btn2Text;
        }

        public String getBtnResult() {
            return btnResult;
        }

        public void setBtnResult(String btnResult) {
            this.btnResult = btnResult;
        }

        public int getShowDetail() {
            return showDetail;
        }

        public void setShowDetail(int showDetail) {
            this.showDetail = showDetail;
        }

        @Override
        public String toString() {
            return "OaCard{" +
                    "body=" + body +
                    ", detailId='" + detailId + '\'' +
                    ", detailUrl='" + detailUrl + '\'' +
                    ", pluginName='" + pluginName + '\'' +
                    ", ext=" + ext +
                    ", amount=" + amount +
                    ", buttons=" + buttons +
                    ", head='" + head + '\'' +
                    ", message_url='" + message_url + '\'' +
                    ", pc_message_url='" + pc_message_url + '\'' +
                    ", type=" + type +
                    ", btn1Status='" + btn1Status + '\'' +
                    ", btn2Status='" + btn2Status + '\'' +
                    ", btn1Text='" + btn1Text + '\'' +
                    ", btn2Text='" + btn2Text + '\'' +
                    ", btnResult='" + btnResult + '\'' +
                    ", showDetail=" + showDetail +
                    '}';
        }
    }

    /**
     * 从json解析卡片实体，失败时返回空卡片
     */
    public static ImCard createFromJson(String json) {
        // JsonUtils may throw or return null; both paths end in the null check below, so this
        // method never returns null.
        ImCard tmp = null;
        try {
            tmp = JsonUtils.fromJson(json, ImCard.class);
        } catch (Exception e) {
            Logs.error("imcardentity", Log.getStackTraceString(e));
        }
        if (tmp == null) {
            tmp = new ImCard();
        }
        return tmp;
    }

    /**
     * Parses only the payload from a JSON string, falling back to an empty OaCard on failure or
     * null.
     */
    public static OaCard createFromOaCard(String json) {
        OaCard tmp = null;
        try {
            tmp = JsonUtils.fromJson(json, OaCard.class);
        } catch (Exception e) {
            Logs.error("imcard", Log.getStackTraceString(e));
        }
        if (tmp == null) {
            tmp = new OaCard();
        }
        return tmp;
    }

    /**
     * Same as the String overload but takes an already parsed JsonElement and calls Gson directly.
     */
    public static OaCard createFromOaCard(JsonElement json) {
        OaCard tmp = null;
        try {
            tmp = new Gson().fromJson(json, OaCard.class);
        } catch (Exception e) {
            Logs.error("imcard", Log.getStackTraceString(e));
        }
        if (tmp == null) {
            tmp = new OaCard();
        }
        return tmp;
    }

    /**
     * Builds a card whose header is all defaults and whose payload is parsed from the given JSON;
     * the type then resolves from the payload.
     */
    public static ImCard createFromOa(String json) {
        ImCard card = new ImCard();
        card.setContent(createFromOaCard(json));
        return card;
    }

    public static ImCard createFromOa(JsonElement json) {
        ImCard card = new ImCard();
        card.setContent(createFromOaCard(json));
        return card;
    }

    /**
     * 创建供客户使用的卡片，卡片内容取自json中的oa字段
     */
    public static ImCard createFromJsonForCustomer(String json) {
        // The header is parsed from the whole JSON, and the payload comes from the nested "oa"
        // object when that key is present.
        ImCard tmp = null;
        ImCard.OaCard oaCard = null;
        try {
            // The org.json parse is only used to test for the "oa" key; if the text is not a JSON
            // object it throws before tmp is set, and an empty card results.
            JSONObject json1 = new JSONObject(json);
            tmp = JsonUtils.fromJson(json, ImCard.class);
            if (json1.has("oa")) {
                // optString returns the nested object's JSON text, which is then parsed again as
                // an OaCard.
                oaCard = JsonUtils.fromJson(json1.optString("oa"), ImCard.OaCard.class);
            }
        } catch (Exception e) {
            Logs.error("imcardentity", Log.getStackTraceString(e));
        }
        // If the "oa" parse failed or the key was absent, tmp keeps whatever content the
        // whole-JSON parse gave it.
        if (tmp == null) {
            tmp = new ImCard();
        } else if (oaCard != null) {
            tmp.setContent(oaCard);
        }
        return tmp;
    }

    /**
     * Serializes the whole card, header and payload, through JsonUtils.
     */
    public static String toJson(ImCard card) {
        return JsonUtils.toJson(card);
    }

    /**
     * Returns the fixed unknown-card label unless the registry supports the resolved type;
     * otherwise it wraps a type label in "[分享了" and "]".
     */
    public String getCardName() {
        String cardName = "[新卡片消息,请升级后查看]";
        if (isKnownCard()) {
            int cardType = getType();
            StringBuilder builder = new StringBuilder("[分享了");
            switch (cardType) {
                case 5:
                    builder.append("公告");
                    break;
                case 6:
                    builder.append("日志");
                    break;
                case 13:
                    builder.append("审批");
                    break;
                case 1001:
                    builder.append("商品");
                    break;
                case 1002:
                    builder.append("订单");
                    break;
                case 1003:
                    builder.append("退单");
                    break;
                case 1004:
                    builder.append("逾期");
                    break;
                case 1000:
                    builder.append("促销");
                    break;
                case 10002:
                    builder.append("模板");
                    break;
                // Any supported type not listed above, including every schedule type and others
                // such as 7, gets this same label.
                default:
                    builder.append("日程");
                    break;
            }
            builder.append("]");
            // For example, type 13 builds "[分享了审批]".
            cardName = builder.toString();
        }
        return cardName;
    }

    /**
     * A header type of 0 means the type is unset, so the payload's type is used; for example,
     * header 0 and payload 6 give 6. A non-zero header type always wins.
     */
    @Override
    public int getType() {
        int type = super.getType();
        if (type == 0 && getContent() != null) {
            return getContent().getType();
        }
        return type;
    }

    /**
     * 是否本地生成的卡片
     */
    public boolean isLocalCard() {
        // Types above 10000 count as locally generated, so 10002, the template-share type, is
        // local.
        return getType() > 10000;
    }

    /**
     * 是否是已知卡片类型
     */
    public boolean isKnownCard() {
        // Support is decided by CardFactoryRegistry for the resolved type, so the result depends
        // on which factories are registered.
        return CardFactoryRegistry.getInstance().isSupported(getType());
    }

    /**
     * 是否是日程类型
     */
    public boolean isSchedule() {
        // The resolved type is compared against a fixed set of twelve type codes; any other code,
        // including 0, gives false.
        int cardType = getType();
        return 1 == cardType || 2 == cardType
                || 3 == cardType || 4 == cardType
                || 10 == cardType || 14 == cardType
                || 15 == cardType || 16 == cardType
                || 17 == cardType || 18 == cardType
                || 23 == cardType || 20 == cardType;
    }

    /**
     * 是否是公告卡片
     */
    public boolean isNotice() {
        // True only for type 5, which getCardName labels "公告".
        int cardType = getType();
        return 5 == cardType;
    }

    /**
     * 是否是日志卡片
     */
    public boolean isLog() {
        // True only for type 6, the same code getCardName labels "日志".
        int cardType = getType();
        return 6 == cardType;
    }

    /**
     * 是否是审批卡片
     */
    public boolean isExamine() {
        // True only for type 13.
        int cardType = getType();
        return 13 == cardType;
    }

    /**
     * True only for type 10002, which isLocalCard also treats as local.
     */
    public boolean isTemplateShare() {
        int cardType = getType();
        return 10002 == cardType;
    }

    /**
     * 跟进卡片
     */
    public boolean isFollowRecord() {
        // Type 7 has no case of its own in getCardName, so when the registry supports it, it falls
        // into the default branch.
        int cardType = getType();
        return 7 == cardType;
    }

    /**
     * 新客户卡片
     */
    public boolean isNewCustomer() {
        // Type 8 is likewise absent from getCardName's cases.
        int cardType = getType();
        return 8 == cardType;
    }

    /**
     * 促销卡片
     */
    public boolean isPsiPromotion() {
        // True only for type 1000.
        int cardType = getType();
        return 1000 == cardType;
    }

    /**
     * 商品类型卡片
     */
    public boolean isPsiCommodity() {
        // Types 1000 to 1004 each have their own label in getCardName.
        int cardType = getType();
        return 1001 == cardType;
    }

    /**
     * 订单类型卡片
     */
    public boolean isPsiOrder() {
        // True only for type 1002.
        int cardType = getType();
        return 1002 == cardType;
    }

    /**
     * 退单类型卡片
     */
    public boolean isPsiRefund() {
        // True only for type 1003.
        int cardType = getType();
        return 1003 == cardType;
    }

    /**
     * 逾期类型卡片
     */
    public boolean isPsiOverDue() {
        // True only for type 1004.
        int cardType = getType();
        return 1004 == cardType;
    }


}
