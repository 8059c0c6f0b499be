package com.talnodex.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Null-safe helpers for lists, sets, maps and arrays. A null collection counts as empty; an index
 * out of range gives null instead of an exception. The callbacks get the item's position too.
 */
public class CollectionUtils {

    /** Turns an item into another; index is the item's position in the source. */
    public interface Converter<F, T> {
        T convert(int index, F from);
    }

    /** Decides whether an item is kept. */
    public interface CollectionFilter<T> {
        boolean isFit(int index, T item);
    }

    /** Tells whether an item is the one looked for. */
    public interface Predicate<T> {
        boolean test(int index, T item);
    }

    /** Does something with each item. */
    public interface ItemOperator<T> {
        void operate(T item, int index);
    }

    /** Gives the key that identifies an item. */
    public interface KeyExtractor<T, K> {
        K getKey(T item);
    }

    /** Tells whether an item matches a value. */
    public interface Matcher<T, V> {
        boolean matches(T item, V value);
    }

    /** A converter that copies each item. */
    public abstract static class Cloner<T> implements Converter<T, T> {
        public abstract T clone(T object);

        @Override
        public T convert(int index, T from) {
            return clone(from);
        }
    }

    // ---- emptiness and size

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    public static int count(Collection<?> collection) {
        return size(collection);
    }

    // ---- index access

    public static boolean isValidIndex(Collection<?> collection, int index) {
        return index >= 0 && index < size(collection);
    }

    public static boolean isIndexValid(Collection<?> collection, int index) {
        return isValidIndex(collection, index);
    }

    public static boolean hasIndex(Collection<?> collection, int index) {
        return isValidIndex(collection, index);
    }

    public static boolean isInRange(Collection<?> collection, int index) {
        return isValidIndex(collection, index);
    }

    /** The item at index, or null when the list is null or the index is out of range. */
    public static <T> T getItem(List<T> list, int index) {
        return isValidIndex(list, index) ? list.get(index) : null;
    }

    public static <T> T get(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T safeGet(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getAt(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getElement(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T getSafely(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T elementAt(List<T> list, int index) {
        return getItem(list, index);
    }

    public static <T> T elementAt(T[] array, int index) {
        return index >= 0 && index < size(array) ? array[index] : null;
    }

    public static <T> T getFirst(List<T> list, int index) {
        return getItem(list, index);
    }

    /** Sets the item at index; an index out of range changes nothing. */
    public static <T> void replace(List<T> list, int index, T value) {
        if (isValidIndex(list, index)) {
            list.set(index, value);
        }
    }

    /** Moves the item at from to position to, shifting the items between. */
    public static <T> void move(List<T> list, int from, int to) {
        if (isValidIndex(list, from) && isValidIndex(list, to) && from != to) {
            list.add(to, list.remove(from));
        }
    }

    public static <T> void moveItem(List<T> list, int from, int to) {
        move(list, from, to);
    }

    // ---- conversion

    public static <F, T> List<T> convert(Collection<? extends F> source, Converter<? super F, ? extends T> converter) {
        List<T> result = new ArrayList<>(size(source));
        if (source != null) {
            int index = 0;
            for (F item : source) {
                result.add(converter.convert(index++, item));
            }
        }
        return result;
    }

    public static <F, T> List<T> convertList(Collection<? extends F> source, Converter<? super F, ? extends T> converter) {
        return convert(source, converter);
    }

    public static <F, T> List<T> map(Collection<? extends F> source, Converter<? super F, ? extends T> converter) {
        return convert(source, converter);
    }

    public static <F, T> List<T> convertAll(Collection<? extends F> source, Converter<? super F, ? extends T> converter) {
        return convert(source, converter);
    }

    public static <F, T> List<T> convertAll(F[] source, Converter<? super F, ? extends T> converter) {
        return convertArray(source, converter);
    }

    public static <F, T> List<T> convertList(F[] source, Converter<? super F, ? extends T> converter) {
        return convertArray(source, converter);
    }

    public static <F, T> List<T> transform(Collection<? extends F> source, Converter<? super F, ? extends T> converter) {
        return convert(source, converter);
    }

    public static <F, T> List<T> convertArray(F[] source, Converter<? super F, ? extends T> converter) {
        return convert(source == null ? null : Arrays.asList(source), converter);
    }

    /** Converts source into target, position by position, and returns target. */
    public static <F, T> T[] convertArray(F[] source, T[] target, Converter<? super F, ? extends T> converter) {
        for (int i = 0; i < size(source) && i < size(target); i++) {
            target[i] = converter.convert(i, source[i]);
        }
        return target;
    }

    /** Converts the source items that the filter keeps. */
    public static <F, T> List<T> convertAndFilter(Collection<? extends F> source, Converter<? super F, ? extends T> converter,
                                                  CollectionFilter<? super F> filter) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            int index = 0;
            for (F item : source) {
                if (filter.isFit(index, item)) {
                    result.add(converter.convert(index, item));
                }
                index++;
            }
        }
        return result;
    }

    public static <F, T> List<T> convertFiltered(Collection<? extends F> source, Converter<? super F, ? extends T> converter,
                                                 CollectionFilter<? super F> filter) {
        return convertAndFilter(source, converter, filter);
    }

    // ---- filtering and search

    public static <T> List<T> filter(Collection<? extends T> source, CollectionFilter<? super T> filter) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            int index = 0;
            for (T item : source) {
                if (filter.isFit(index++, item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T> List<T> filter(T[] source, CollectionFilter<? super T> filter) {
        return filter(source == null ? null : Arrays.asList(source), filter);
    }

    public static <T> List<T> filterList(Collection<? extends T> source, CollectionFilter<? super T> filter) {
        return filter(source, filter);
    }

    /** Position of the first item the predicate accepts, or -1. */
    public static <T> int findIndex(Collection<? extends T> source, Predicate<? super T> predicate) {
        if (source != null) {
            int index = 0;
            for (T item : source) {
                if (predicate.test(index, item)) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public static <T> int indexOf(Collection<? extends T> source, Predicate<? super T> predicate) {
        return findIndex(source, predicate);
    }

    /** Position of the first element equal to item, or -1. */
    public static <T> int indexOf(T[] array, T item) {
        return array == null ? -1 : Arrays.asList(array).indexOf(item);
    }

    /** Position of the first item that matches value, or -1. */
    public static <T, V> int indexOf(Collection<? extends T> source, final V value, final Matcher<? super T, ? super V> matcher) {
        return findIndex(source, new Predicate<T>() {
            @Override
            public boolean test(int index, T item) {
                return matcher.matches(item, value);
            }
        });
    }

    /** Position of the first array element that matches value, or -1. */
    public static <T, V> int indexOf(T[] array, V value, Matcher<? super T, ? super V> matcher) {
        return array == null ? -1 : indexOf(Arrays.asList(array), value, matcher);
    }

    /** The first item the predicate accepts, or null. */
    public static <T> T find(Collection<? extends T> source, Predicate<? super T> predicate) {
        int index = findIndex(source, predicate);
        return index < 0 ? null : new ArrayList<T>(source).get(index);
    }

    public static <T> T find(T[] source, Predicate<? super T> predicate) {
        return find(source == null ? null : Arrays.asList(source), predicate);
    }

    public static <T> T findFirst(Collection<? extends T> source, Predicate<? super T> predicate) {
        return find(source, predicate);
    }

    // ---- iteration

    public static <T> void forEach(Collection<? extends T> source, ItemOperator<? super T> operator) {
        if (source != null) {
            int index = 0;
            for (T item : source) {
                operator.operate(item, index++);
            }
        }
    }

    public static <T> void forEachItem(Collection<? extends T> source, ItemOperator<? super T> operator) {
        forEach(source, operator);
    }

    public static <T> void operateAll(Collection<? extends T> source, ItemOperator<? super T> operator) {
        forEach(source, operator);
    }

    public static <T> void traverse(Collection<? extends T> source, ItemOperator<? super T> operator) {
        forEach(source, operator);
    }

    public static <T> void forEachIndexed(Collection<? extends T> source, ItemOperator<? super T> operator) {
        forEach(source, operator);
    }

    // ---- keys

    /** The keys of the items, in order, repeats included. */
    public static <T, K> List<K> extractKeys(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        List<K> keys = new ArrayList<>(size(source));
        if (source != null) {
            for (T item : source) {
                keys.add(extractor.getKey(item));
            }
        }
        return keys;
    }

    /** The distinct keys of the items, in first-seen order. */
    public static <T, K> Set<K> toKeySet(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        return new LinkedHashSet<K>(extractKeys(source, extractor));
    }

    public static <T, K> Set<K> toKeyedSet(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        return toKeySet(source, extractor);
    }

    public static <T, K> Set<K> buildKeySet(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        return toKeySet(source, extractor);
    }

    public static <T, K> Set<K> collectKeys(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        return toKeySet(source, extractor);
    }

    /** The items keyed by their keys; a later item with the same key replaces an earlier one. */
    public static <T, K> Map<K, T> toMap(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        Map<K, T> map = new LinkedHashMap<>();
        if (source != null) {
            for (T item : source) {
                map.put(extractor.getKey(item), item);
            }
        }
        return map;
    }

    /** The items whose key was not seen before, in order. */
    public static <T, K> List<T> distinctByKey(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        List<T> result = new ArrayList<>();
        Set<K> seen = new HashSet<>();
        if (source != null) {
            for (T item : source) {
                if (seen.add(extractor.getKey(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T, K> List<T> distinctBy(Collection<? extends T> source, KeyExtractor<? super T, ? extends K> extractor) {
        return distinctByKey(source, extractor);
    }

    /** Removes, in place, each item whose key an earlier item already has. */
    public static <T, K> void removeByKey(Collection<T> source, KeyExtractor<? super T, ? extends K> extractor) {
        if (source != null) {
            Set<K> seen = new HashSet<>();
            for (Iterator<T> it = source.iterator(); it.hasNext(); ) {
                if (!seen.add(extractor.getKey(it.next()))) {
                    it.remove();
                }
            }
        }
    }

    /** The items whose key is not in keys (its callers pass the keys to leave out). */
    public static <T, K> List<T> selectByKeys(Collection<? extends T> source, Collection<?> keys,
                                              KeyExtractor<? super T, ? extends K> extractor) {
        return pickByKeys(source, keys, extractor, false);
    }

    /** The items whose key is not in keys. */
    public static <T, K> List<T> excludeByKeys(Collection<? extends T> source, Collection<?> keys,
                                               KeyExtractor<? super T, ? extends K> extractor) {
        return pickByKeys(source, keys, extractor, false);
    }

    /** The items of source whose key no item of other has. */
    public static <T, K> List<T> difference(Collection<? extends T> source, Collection<? extends T> other,
                                            KeyExtractor<? super T, ? extends K> extractor) {
        return excludeByKeys(source, extractKeys(other, extractor), extractor);
    }

    private static <T, K> List<T> pickByKeys(Collection<? extends T> source, Collection<?> keys,
                                             KeyExtractor<? super T, ? extends K> extractor, boolean inKeys) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                boolean in = keys != null && keys.contains(extractor.getKey(item));
                if (in == inKeys) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    // ---- maps and arrays to lists

    public static <T> List<T> toList(T[] array) {
        return array == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> List<T> toList(Collection<? extends T> collection) {
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    public static <T> List<T> arrayToList(T[] array) {
        return toList(array);
    }

    public static <V> List<V> toList(Map<?, V> map) {
        return map == null ? new ArrayList<V>() : new ArrayList<>(map.values());
    }

    public static <V> List<V> toValueList(Map<?, V> map) {
        return toList(map);
    }

    public static <V> List<V> valuesToList(Map<?, V> map) {
        return toList(map);
    }

    public static <K> List<K> toKeyList(Map<K, ?> map) {
        return map == null ? new ArrayList<K>() : new ArrayList<>(map.keySet());
    }

    public static <K, V> List<Map.Entry<K, V>> entryList(Map<K, V> map) {
        return map == null ? new ArrayList<Map.Entry<K, V>>() : new ArrayList<>(map.entrySet());
    }

    public static <K, V> List<Map.Entry<K, V>> entries(Map<K, V> map) {
        return entryList(map);
    }

    // ---- combining and comparing

    /** The items of first followed by those of second, in a new list. */
    public static <T> List<T> merge(Collection<? extends T> first, Collection<? extends T> second) {
        List<T> result = new ArrayList<>(size(first) + size(second));
        addAll(result, first);
        addAll(result, second);
        return result;
    }

    /** The items of first that second holds too. */
    public static <T> List<T> intersect(Collection<? extends T> first, final Collection<?> second) {
        return filter(first, new CollectionFilter<T>() {
            @Override
            public boolean isFit(int index, T item) {
                return second != null && second.contains(item);
            }
        });
    }

    /** The arrays joined end to end, in a new array of first's type. */
    @SafeVarargs
    public static <T> T[] concat(T[] first, T[]... rest) {
        int length = first.length;
        for (T[] array : rest) {
            length += size(array);
        }
        T[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        for (T[] array : rest) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

    /** Adds source's items to target when both are there; true when target changed. */
    public static <T> boolean addAll(Collection<T> target, Collection<? extends T> source) {
        return target != null && source != null && target.addAll(source);
    }

    /** True when collection holds every item of items; a null or empty items is always held. */
    public static boolean containsAll(Collection<?> collection, Collection<?> items) {
        if (isEmpty(items)) {
            return true;
        }
        return collection != null && collection.containsAll(items);
    }

    /** True when both hold the same distinct items; null counts as empty. */
    public static boolean isEqual(Collection<?> first, Collection<?> second) {
        Set<?> a = first == null ? Collections.emptySet() : new HashSet<>(first);
        Set<?> b = second == null ? Collections.emptySet() : new HashSet<>(second);
        return a.equals(b);
    }

    public static boolean isSameSet(Collection<?> first, Collection<?> second) {
        return isEqual(first, second);
    }

    public static boolean equalSets(Collection<?> first, Collection<?> second) {
        return isEqual(first, second);
    }

    public static boolean isEqualSet(Collection<?> first, Collection<?> second) {
        return isEqual(first, second);
    }

    public static int compare(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /** A copy without the null items; never null. */
    public static <T> List<T> nonNullCopy(Collection<? extends T> source) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * The last item of the longest prefix that all the chains share, or null when they share
     * none. Null chains are skipped.
     */
    public static String commonPrefix(String[][] chains) {
        String common = null;
        for (int depth = 0; ; depth++) {
            String value = null;
            boolean any = false;
            for (String[] chain : chains) {
                if (chain == null) {
                    continue;
                }
                if (depth >= chain.length || (any && !value.equals(chain[depth]))) {
                    return common;
                }
                value = chain[depth];
                any = true;
                if (value == null) {
                    return common;
                }
            }
            if (!any) {
                return common;
            }
            common = value;
        }
    }
}
