/*
 * Builds small read-only maps and sets. Each backing collection comes from zzh or zzg, which pick
 * a class by size, and is then wrapped with Collections.unmodifiable*. The boolean parameter of
 * both factories has no effect on which collection is built.
 */
package com.google.android.gms.common.util;

import a.b.a_2;
import a.b.b_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
    /**
     * Keys are put in argument order, so a repeated key keeps the later value; for example
     * zza(x,1,y,2,x,3) yields {x=3, y=2}, with two entries.
     */
    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3) {
        Map newMapOfSize = zzh(3, false);
        newMapOfSize.put(k, v);
        newMapOfSize.put(k2, v2);
        newMapOfSize.put(k3, v3);
        // The wrapper refuses modification, but it is a view over newMapOfSize, which this method
        // creates and does not return in any other way.
        return Collections.unmodifiableMap(newMapOfSize);
    }

    public static <K, V> Map<K, V> zza(K k, V v, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map newMapOfSize = zzh(6, false);
        newMapOfSize.put(k, v);
        newMapOfSize.put(k2, v2);
        newMapOfSize.put(k3, v3);
        newMapOfSize.put(k4, v4);
        newMapOfSize.put(k5, v5);
        newMapOfSize.put(k6, v6);
        return Collections.unmodifiableMap(newMapOfSize);
    }

    /**
     * Equal arguments collapse, so the set can end up with fewer than three elements.
     */
    public static <T> Set<T> zza(T t, T t2, T t3) {
        Set newSetOfSize = zzg(3, false);
        newSetOfSize.add(t);
        newSetOfSize.add(t2);
        newSetOfSize.add(t3);
        return Collections.unmodifiableSet(newSetOfSize);
    }

    /**
     * Picks a construction path by argument count. A null array throws on items.length; null
     * elements are passed through as they are.
     */
    public static <T> Set<T> zzb(T... items) {
        switch (items.length) {
            case 0:
                // Zero items give the shared immutable empty set, with no allocation.
                return Collections.emptySet();
            case 1:
                // One item gives an immutable singleton set, without calling zzg.
                return Collections.singleton(items[0]);
            case 2:
                T t = items[0];
                T t2 = items[1];
                Set newSetOfSize = zzg(2, false);
                newSetOfSize.add(t);
                newSetOfSize.add(t2);
                return Collections.unmodifiableSet(newSetOfSize);
            case 3:
                return zza(items[0], items[1], items[2]);
            case 4:
                T t3 = items[0];
                T t4 = items[1];
                T t5 = items[2];
                T t6 = items[3];
                Set newSetOfSize2 = zzg(4, false);
                newSetOfSize2.add(t3);
                newSetOfSize2.add(t4);
                newSetOfSize2.add(t5);
                newSetOfSize2.add(t6);
                return Collections.unmodifiableSet(newSetOfSize2);
            // Five or more items: for example, 300 items take zzg(300, false), which builds a
            // HashSet, and all items are then added in one call.
            default:
                Set newSetOfSize3 = zzg(items.length, false);
                Collections.addAll(newSetOfSize3, items);
                return Collections.unmodifiableSet(newSetOfSize3);
        }
    }

    private static <T> Set<T> zzg(int i, boolean z) {
        // Counts up to 256 use b_2 sized to the count; larger counts fall through to HashSet.
        if (i <= 256) {
            return new b_2(i);
        }
        // A load factor of 1.0 with an initial capacity of i lets the set hold i elements without
        // resizing; 300 items therefore need no rehash.
        return new HashSet(i, 1.0f);
    }

    private static <K, V> Map<K, V> zzh(int i, boolean z) {
        // Same size rule as zzg: 256 entries or fewer use a_2, and larger maps use HashMap with a
        // load factor of 1.0.
        return i <= 256 ? new a_2(i) : new HashMap(i, 1.0f);
    }
}
