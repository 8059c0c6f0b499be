/*
 * Raw Event subclass that adds no members, only a distinct type.
 */
package com.talnodex.customer.data.event;

import com.talnodex.base.Event;

public class GenericItem extends Event {
}
