/*
 * Classifies smart-message cards against an int filter split into two halves. Nonzero upper 16
 * bits (65536, 131072 = 2 << 16, 196608, 262144, 327680) require the card's sec flag to be "1",
 * and nonzero lower 16 bits (1 to 4) require its work flag to be "1". matchesFilter applies those
 * flag checks, then compares the card content type with the list typesOf builds for the same
 * filter. categoriesOf maps the same filter values to category names. isRouteAll and isKnownType
 * are separate lookups on the card's own type.
 */
package com.talnodex.im.smartmessage.card2;

import android.text.TextUtils;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card.BaseCard;
import com.talnodex.im.smartmessage.card3.ImCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmartMessageTypes {

    /**
     * Arithmetic shift: any filter of 65536 or more gives true, while negative filters stay
     * negative and give false. Example: 131072 >> 16 = 2.
     */
    public static boolean hasSecFlag(int filter) {
        return filter >> 16 > 0;
    }

    /**
     * Masks the lower 16 bits, so 65537 gives true (low bits 1) and 65536 gives false.
     */
    public static boolean hasWorkFlag(int filter) {
        return (filter & 0xFFFF) > 0;
    }

    public static boolean matchesFilter(BaseCard baseCard, int filter) {
        return matchesFilter(baseCard.getCard(), filter);
    }

    /**
     * Branches are tried in order and the first that applies decides. A filter with sec bits
     * rejects cards whose sec is not "1". Otherwise a filter with work bits rejects cards whose
     * work is not "1". Filter 65536 on a sec card and filter 1 on a work card pass without a type
     * check. Other filters use typesOf, which is empty for unlisted values, so those fail.
     * Example: filter 2 on a work card with content type 15 passes.
     */
    public static boolean matchesFilter(ImCard imCard, int filter) {
        boolean satisfy = true;

        if (hasSecFlag(filter) && !"1".equals(imCard.getSec())) {
            satisfy = false;
        } else if (hasWorkFlag(filter) && !"1".equals(imCard.getWork())) {
            satisfy = false;
        }
        // 安全消息且筛选为 65536 时直接满足
        else if ("1".equals(imCard.getSec()) && filter == 65536) {
            satisfy = true;
        }
        // 工作消息且筛选为 1 时直接满足
        else if ("1".equals(imCard.getWork()) && filter == 1) {
            satisfy = true;
        } else {
            // The type compared here is the content's type, not the card's own type that
            // isRouteAll reads.
            List<Integer> filteredTypes = typesOf(filter);
            // 安全消息在 262144 筛选下, 类型在列表中则不满足
            if ("1".equals(imCard.getSec()) && filter == 262144) {
                // Inverted check: a sec card with content type 13 fails, while type 7, absent from
                // the combined list, passes.
                satisfy = !filteredTypes.contains(imCard.getContent().getType());
            }
            // 检查是否在已配置的消息类型中
            else {
                satisfy = filteredTypes.contains(imCard.getContent().getType());
            }
        }

        return satisfy;
    }

    public static boolean isRouteAllEntity(MessageEntity messageEntity) {
        // Converts the stored entity through CardManager.toImCard and applies isRouteAll; the cast
        // expects that conversion to yield an ImCard.
        return isRouteAll((ImCard) CardManager.toImCard(messageEntity));
    }


    /**
     * Type 45 is always route-all. Types 18 and 23 count only when ext holds isAllRoute equal to
     * the string "1"; a missing ext or key gives false, as does every other type.
     */
    public static boolean isRouteAll(ImCard imCard) {
        int type = imCard.getType();
        if (45 == type) {
            return true;
        } else if ((18 == type
                || 23 == type)
                && imCard.getContent().getExt() != null && imCard.getContent().getExt().containsKey("isAllRoute")) {
            return TextUtils.equals((String) imCard.getContent().getExt().get("isAllRoute"), "1");
        }
        return false;
    }

    /**
     * Builds a fresh mutable list on each call. Filters outside the switch, including 1 and 65536,
     * give an empty list. 262144 recursively concatenates the lists for 131072, 196608 and 327680,
     * so its result is their union with repeats kept.
     */
    public static List<Integer> typesOf(int filter) {
        List<Integer> types = new ArrayList<>();
        switch (filter) {
            case 2:
                types.add(14);
                types.add(15);
                types.add(16);
                types.add(17);
                break;
            case 3:
                types.add(6);
                break;
            case 4:
                types.add(5);
                break;
            case 131072:
                types.add(1);
                types.add(2);
                types.add(3);
                types.add(4);
                types.add(49);
                types.add(14);
                types.add(15);
                types.add(16);
                types.add(17);
                types.add(9);
                types.add(49);
                types.add(18);
                types.add(20);
                types.add(23);
                types.add(45);
                types.add(46);
                break;
            case 196608:
                types.add(13);
                types.add(26);
                types.add(19);
                types.add(21);
                types.add(25);
                types.add(33);
                break;
            case 262144:
                // 汇总 131072、196608、327680 三类
                types.addAll(typesOf(131072));
                types.addAll(typesOf(196608));
                types.addAll(typesOf(327680));
                break;
            case 327680:
                types.add(90);
                types.add(91);
                types.add(92);
                types.add(93);
                types.add(94);
                types.add(95);
                types.add(96);
                types.add(97);
                types.add(98);
                types.add(99);
                types.add(100);
                types.add(111);
                types.add(112);
                types.add(117);
                types.add(118);
                types.add(119);
                break;
        }
        return types;
    }

    /**
     * Builds a new array on each call. Filter 2 falls through into case 4 and gives
     * ["schedule","notice"], and unlisted filters give an empty array. Unlike typesOf, 262144 maps
     * to a single name of its own instead of combining the other groups.
     */
    public static JSONArray categoriesOf(int filter) {
        JSONArray categories = new JSONArray();
        switch (filter) {
            case 2:
                categories.put("schedule");
                // 继续加入 notice
            case 4:
                categories.put("notice");
                break;
            case 3:
                categories.put("log");
                break;
            case 131072:
                categories.put("schedule");
                break;
            case 196608:
                categories.put("examine");
                break;
            case 327680:
                categories.put("psi");
                break;

            case 262144:
                categories.put("otherCardType");
                break;
        }

        return categories;
    }

    /**
     * Plain membership test over a fixed set of type codes, including -1 and codes in the 1000 and
     * 10000 ranges. Every comparison is an equality check, so their order does not change the
     * result.
     */
    public static boolean isKnownType(int type) {
        return -1 == type
                || 1 == type
                || 2 == type
                || 3 == type
                || 4 == type
                || 5 == type
                || 6 == type
                || 7 == type
                || 8 == type
                || 9 == type
                || 10 == type
                || 11 == type
                || 12 == type
                || 10001 == type
                || 10002 == type
                || 13 == type
                || 14 == type
                || 15 == type
                || 16 == type
                || 17 == type
                || 18 == type
                || 23 == type
                || 21 == type
                || 25 == type
                || 26 == type
                || 22 == type
                || 20 == type
                || 24 == type
                || 29 == type
                || 10006 == type
                || 10007 == type
                || 10003 == type
                || 10004 == type
                || 30 == type
                || 27 == type
                || 33 == type
                || 19 == type
                || 47 == type
                || 48 == type
                || 45 == type
                || 46 == type
                || 49 == type
                || 50 == type
                || 70 == type
                || 71 == type
                || 81 == type
                || 1001 == type
                || 1000 == type
                || 1002 == type
                || 1003 == type
                || 1004 == type
                || 90 == type
                || 91 == type
                || 92 == type
                || 93 == type
                || 94 == type
                || 95 == type
                || 96 == type
                || 97 == type
                || 98 == type
                || 99 == type
                || 100 == type
                || 111 == type
                || 112 == type
                || 117 == type
                || 118 == type
                || 119 == type
                || 120 == type
                || 121 == type;
    }
}
