/*
 * Maps a message type number to the BaseCard subclass that handles it, using two parallel chains:
 * one builds from a stored MessageEntity and one from an ImCard. Both chains check the route-all
 * test before looking at the type. Both return null for a type they do not list, which lets the
 * registry try an earlier-registered factory. isSupported does not consult these chains and asks
 * SmartMessageTypes.isKnownType instead.
 */
package com.talnodex.im.smartmessage.card;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.action.ApproveCard;
import com.talnodex.im.smartmessage.action.ApproveCommentCard;
import com.talnodex.im.smartmessage.action.ApproveDetailAction;
import com.talnodex.im.smartmessage.action.ApproveDetailCard;
import com.talnodex.im.smartmessage.action.ApproveResultAction;
import com.talnodex.im.smartmessage.action.AttendanceCard;
import com.talnodex.im.smartmessage.action.BaseSmartAction;
import com.talnodex.im.smartmessage.action.BirthdayWishCard;
import com.talnodex.im.smartmessage.action.CommodityDetailAction;
import com.talnodex.im.smartmessage.action.CustomerDetailAction;
import com.talnodex.im.smartmessage.action.DailyCommentCard;
import com.talnodex.im.smartmessage.action.DailyDetailAction;
import com.talnodex.im.smartmessage.action.EmptyAction;
import com.talnodex.im.smartmessage.action.GroupTitleAction;
import com.talnodex.im.smartmessage.action.LocationAlertAction;
import com.talnodex.im.smartmessage.action.LocationNoTraceAction;
import com.talnodex.im.smartmessage.action.LocationReportAction;
import com.talnodex.im.smartmessage.card.action.LocationShareAction;
import com.talnodex.im.smartmessage.action.LocationTraceAction;
import com.talnodex.im.smartmessage.action.NoticeDetailAction;
import com.talnodex.im.smartmessage.action.PlainCardAction;
import com.talnodex.im.smartmessage.action.PortableLocationAction;
import com.talnodex.im.smartmessage.action.ProjectCommentCard;
import com.talnodex.im.smartmessage.action.ReturnOrderDetailAction;
import com.talnodex.im.smartmessage.action.UrlAction;
import com.talnodex.im.smartmessage.action.VisitCommentAction;
import com.talnodex.im.smartmessage.action.VisitCommentCard;
import com.talnodex.im.smartmessage.action.VisitDetailAction;
import com.talnodex.im.smartmessage.action.VisitRouteAction;
import com.talnodex.im.smartmessage.action.VisitScheduleRefuseAction;
import com.talnodex.im.smartmessage.attendance.AttendanceDetailItem;
import com.talnodex.im.smartmessage.attendance.AttendanceItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode0BItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode0CItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode0Item;
import com.talnodex.im.smartmessage.order.OrderDetailMode1BItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode1Item;
import com.talnodex.im.smartmessage.order.OrderDetailMode2BItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode2CItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode2DItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode2EItem;
import com.talnodex.im.smartmessage.order.OrderDetailMode2Item;
import com.talnodex.im.smartmessage.order.OrderNoopItem;
import com.talnodex.im.smartmessage.order.OrderPlainItem;
import com.talnodex.im.smartmessage.order.ReturnOrderDetailBItem;
import com.talnodex.im.smartmessage.order.ReturnOrderDetailItem;
import com.talnodex.im.smartmessage.card2.SmartMessageTypes;
import com.talnodex.im.smartmessage.card3.ImCard;

/**
 * 根据MessageEntity或ImCard的消息类型创建对应的BaseCard子类。
 */
public class DefaultCardFactory implements CardFactory {

    @Override
    public BaseCard createCard(MessageEntity entity) {
        BaseCard card = null;
        // The type is read once and compared against every branch in order, and the first match
        // wins.
        int type = entity.getType();
        // This test comes first, so any entity it accepts becomes an ApproveResultAction whatever
        // its type. For example, a route-all entity of type 5 never reaches NoticeDetailAction.
        if (SmartMessageTypes.isRouteAllEntity(entity)) {
            card = new ApproveResultAction(entity);
        } else if (5 == type) {
            card = new NoticeDetailAction(entity);
        } else if (6 == type) {
            card = new DailyDetailAction(entity);
        } else if (22 == type) {
            card = new DailyCommentCard(entity);
        } else if (13 == type || 33 == type || 19 == type) {
            card = new ApproveCard(entity);
        } else if (21 == type) {
            card = new ApproveCommentCard(entity);
        } else if (25 == type) {
            card = new ApproveDetailAction(entity);
        } else if (26 == type) {
            card = new ApproveDetailCard(entity);
        } else if (1 == type || 2 == type || 3 == type || 4 == type || 9 == type || 18 == type || 23 == type) {
            card = new VisitScheduleRefuseAction(entity);
        } else if (14 == type || 15 == type || 16 == type || 17 == type) {
            card = new VisitCommentAction(entity);
        } else if (20 == type) {
            card = new VisitCommentCard(entity);
        } else if (10001 == type) {
            card = new AttendanceCard(entity);
        } else if (11 == type) {
            card = new PortableLocationAction(entity);
        } else if (12 == type) {
            card = new UrlAction(entity);
        } else if (24 == type) {
            card = new CustomerDetailAction(entity);
        } else if (10003 == type || 27 == type) {
            card = new LocationTraceAction(entity);
        } else if (10006 == type) {
            card = new LocationAlertAction(entity);
        } else if (10007 == type) {
            card = new LocationNoTraceAction(entity);
        } else if (10004 == type) {
            card = new LocationReportAction(entity);
        } else if (30 == type) {
            card = new LocationShareAction(entity);
        } else if (29 == type) {
            card = new ProjectCommentCard(entity);
        } else if (47 == type || 48 == type) {
            card = new VisitRouteAction(entity);
        } else if (46 == type) {
            card = new PlainCardAction(entity);
        } else if (49 == type) {
            card = new VisitDetailAction(entity);
        } else if (50 == type) {
            card = new GroupTitleAction(entity);
        } else if (70 == type) {
            card = new BirthdayWishCard(entity);
        } else if (71 == type) {
            card = new BaseSmartAction(entity);
        } else if (81 == type) {
            card = new EmptyAction(entity);
        } else if (1002 == type) {
            card = new OrderDetailMode0Item(entity);
        } else if (1003 == type) {
            card = new ReturnOrderDetailAction(entity);
        } else if (1004 == type) {
            card = new CommodityDetailAction(entity);
        } else if (90 == type) {
            card = new OrderDetailMode0BItem(entity);
        } else if (91 == type) {
            card = new OrderDetailMode0CItem(entity);
        } else if (92 == type) {
            card = new OrderDetailMode1Item(entity);
        } else if (93 == type) {
            card = new OrderDetailMode1BItem(entity);
        } else if (94 == type) {
            card = new ReturnOrderDetailItem(entity);
        } else if (95 == type) {
            card = new ReturnOrderDetailBItem(entity);
        } else if (96 == type) {
            card = new OrderDetailMode2CItem(entity);
        } else if (97 == type) {
            card = new OrderDetailMode2DItem(entity);
        } else if (98 == type) {
            card = new OrderDetailMode2EItem(entity);
        } else if (99 == type) {
            card = new OrderPlainItem(entity);
        } else if (100 == type) {
            card = new OrderNoopItem(entity);
        } else if (111 == type) {
            card = new OrderDetailMode2Item(entity);
        } else if (112 == type) {
            card = new OrderDetailMode2BItem(entity);
        } else if( 117 == type){
            card = new OrderDetailMode2BItem(entity);
        } else if( 118 == type){
            card = new OrderDetailMode2BItem(entity);
        } else if( 119 == type){
            card = new OrderDetailMode2BItem(entity);
        } else if( 120 == type){
            card = new AttendanceDetailItem(entity);
        } else if( 121 == type){
            card = new AttendanceItem(entity);
        }
        // Null for any type not listed above, which tells the registry to try the next factory.
        return card;
    }

    /**
     * Mirrors the entity chain but reads the type from the ImCard. The registry calls whichever
     * overload matches its input, so a new type must be added to both chains for both paths to
     * build the same card.
     */
    @Override
    public BaseCard createCard(ImCard imCard) {
        BaseCard card = null;
        int type = imCard.getType();
        // isRouteAll on the ImCard takes precedence over the type, as isRouteAllEntity does in the
        // entity chain.
        if (SmartMessageTypes.isRouteAll(imCard)) {
            card = new ApproveResultAction(imCard);
        } else if (5 == type) {
            card = new NoticeDetailAction(imCard);
        } else if (6 == type) {
            card = new DailyDetailAction(imCard);
        } else if (22 == type) {
            card = new DailyCommentCard(imCard);
        } else if (13 == type || 33 == type ||  19 == type) {
            card = new ApproveCard(imCard);
        } else if (21 == type) {
            card = new ApproveCommentCard(imCard);
        } else if (1 == type || 2 == type || 3 == type || 4 == type || 9 == type || 18 == type || 23 == type) {
            card = new VisitScheduleRefuseAction(imCard);
        } else if (14 == type || 15 == type || 16 == type || 17 == type) {
            card = new VisitCommentAction(imCard);
        } else if (20 == type) {
            card = new VisitCommentCard(imCard);
        } else if (25 == type) {
            card = new ApproveDetailAction(imCard);
        } else if (26 == type) {
            card = new ApproveDetailCard(imCard);
        } else if (10001 == type) {
            card = new AttendanceCard(imCard);
        } else if (11 == type) {
            card = new PortableLocationAction(imCard);
        } else if (12 == type) {
            card = new UrlAction(imCard);
        } else if (24 == type) {
            card = new CustomerDetailAction(imCard);
        } else if (10003 == type || 27 == type) {
            card = new LocationTraceAction(imCard);
        } else if (10006 == type) {
            card = new LocationAlertAction(imCard);
        } else if (10007 == type) {
            card = new LocationNoTraceAction(imCard);
        } else if (10004 == type) {
            card = new LocationReportAction(imCard);
        } else if (30 == type) {
            card = new LocationShareAction(imCard);
        } else if (29 == type) {
            card = new ProjectCommentCard(imCard);
        } else if (47 == type || 48 == type) {
            card = new VisitRouteAction(imCard);
        } else if (46 == type) {
            card = new PlainCardAction(imCard);
        } else if (49 == type) {
            card = new VisitDetailAction(imCard);
        } else if (50 == type) {
            card = new GroupTitleAction(imCard);
        } else if (70 == type) {
            card = new BirthdayWishCard(imCard);
        } else if (71 == type) {
            card = new BaseSmartAction(imCard);
        } else if (81 == type) {
            card = new EmptyAction(imCard);
        } else if (1002 == type) {
            card = new OrderDetailMode0Item(imCard);
        } else if (1003 == type) {
            card = new ReturnOrderDetailAction(imCard);
        } else if (1004 == type) {
            card = new CommodityDetailAction(imCard);
        } else if (90 == type) {
            card = new OrderDetailMode0BItem(imCard);
        } else if (91 == type) {
            card = new OrderDetailMode0CItem(imCard);
        } else if (92 == type) {
            card = new OrderDetailMode1Item(imCard);
        } else if (93 == type) {
            card = new OrderDetailMode1BItem(imCard);
        } else if (94 == type) {
            card = new ReturnOrderDetailItem(imCard);
        } else if (95 == type) {
            card = new ReturnOrderDetailBItem(imCard);
        } else if (96 == type) {
            card = new OrderDetailMode2CItem(imCard);
        } else if (97 == type) {
            card = new OrderDetailMode2DItem(imCard);
        } else if (98 == type) {
            card = new OrderDetailMode2EItem(imCard);
        } else if (99 == type) {
            card = new OrderPlainItem(imCard);
        } else if (100 == type) {
            card = new OrderNoopItem(imCard);
        } else if (111 == type) {
            card = new OrderDetailMode2Item(imCard);
        } else if (112 == type) {
            card = new OrderDetailMode2BItem(imCard);
        } else if( 117 == type){
            card = new OrderDetailMode2BItem(imCard);
        } else if( 118 == type){
            card = new OrderDetailMode2BItem(imCard);
        } else if( 119 == type){
            card = new OrderDetailMode2BItem(imCard);
        } else if( 120 == type){
            card = new AttendanceDetailItem(imCard);
        } else if( 121 == type){
            card = new AttendanceItem(imCard);
        }
        // Null for any unlisted type, the same as in the entity chain.
        return card;
    }

    @Override
    public boolean isSupported(int type) {
        // Support is decided by SmartMessageTypes, not by the chains above. If isKnownType accepts
        // a type that is not listed here, isSupported returns true while createCard still returns
        // null for it.
        return SmartMessageTypes.isKnownType(type);
    }
}
