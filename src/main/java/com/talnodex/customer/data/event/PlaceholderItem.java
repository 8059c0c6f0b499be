/*
 * Empty class with no members and no declared supertype.
 */
package com.talnodex.customer.data.event;

public class PlaceholderItem {
}
