/*
 * Keeps a lazily created singleton list of CardFactory objects and asks them, newest registration
 * first, to build a BaseCard or to report a type as supported. DefaultCardFactory is registered in
 * the constructor, so it is consulted last and acts as the fallback.
 */
package com.talnodex.im.smartmessage.card;

import com.talnodex.db.entity.MessageEntity;
import com.talnodex.im.smartmessage.card3.ImCard;
import java.util.ArrayList;
import java.util.List;

/**
 * BaseCard的工厂注册表，按注册的倒序依次询问各CardFactory。
 *
 * Singleton
 *
 */
public class CardFactoryRegistry {

    public static CardFactoryRegistry getInstance() {
        // Double-checked locking: the volatile instance field keeps other threads from seeing a
        // partly built registry.
        if (instance == null) {
            synchronized (CardFactoryRegistry.class) {
                if (instance == null) {
                    instance = new CardFactoryRegistry();
                }
            }
        }

        return instance;
    }

    private CardFactoryRegistry() {
        register(new DefaultCardFactory());
    }

    public CardFactoryRegistry register(CardFactory factory) {
        // Duplicates, judged by equals, are ignored. Returning this lets register calls be
        // chained.
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
        return this;
    }

    public BaseCard createCard(MessageEntity entity) {
        BaseCard card = null;
        // Stops at the first non-null card and returns null when no factory handles the input.
        for(int i = factories.size() - 1; i >= 0; i--) {
            CardFactory factory = factories.get(i);
            if ((card = factory.createCard(entity)) != null) {
                break;
            }
        }

        return card;
    }

    public BaseCard createCard(ImCard imCard) {
        BaseCard card = null;
        for(int i = factories.size() - 1; i >= 0; i--) {
            CardFactory factory = factories.get(i);
            if ((card = factory.createCard(imCard)) != null) {
                break;
            }
        }

        return card;
    }

    public boolean isSupported(int type) {
        boolean unSupport = false;
        for(int i = factories.size() - 1; i >= 0; i--) {
            CardFactory factory = factories.get(i);
            // Returns true as soon as any factory supports the type.
            if ((unSupport = factory.isSupported(type))) {
                break;
            }
        }

        return unSupport;
    }

    /**
     * Field initializers run before the constructor body, so this list exists when the constructor
     * calls register.
     */
    private List<CardFactory> factories = new ArrayList<CardFactory>();
    private static volatile CardFactoryRegistry instance;

}
