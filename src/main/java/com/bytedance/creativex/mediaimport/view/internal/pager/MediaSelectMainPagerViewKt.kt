/*
 * Splits an iterable into runs of adjacent equal keys, each paired with an accumulator from
 * initial; keys a,a,b,a yield three pairs.
 */
package com.bytedance.creativex.mediaimport.view.internal.pager

internal inline fun <T, K, R> Iterable<T>.partialUntilChanged(
        initial: () -> R,
        keySelector: (T) -> K,
        isSameKey: (K, K) -> Boolean = { k1, k2 -> k1 == k2 },
        operation: (acc: R, T) -> R
): List<Pair<K, R>> {
    val result = mutableListOf<Pair<K, R>>()
    for (element in this) {
        val key = keySelector(element)
        if (result.isEmpty()) {
            result.add(key to operation(initial(), element))
            continue
        }

        val (lastKey, lastAccumulator) = result.last()
        if (isSameKey(key, lastKey)) {
            // The result is dropped, so later elements of a run count only if operation mutates
            // the accumulator in place.
            operation(lastAccumulator, element)
        } else {
            result.add(key to operation(initial(), element))
        }
    }
    return result
}
