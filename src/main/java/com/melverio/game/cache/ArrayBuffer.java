/*
 * Fixed-capacity stack over an array supplied by the caller. push writes at count, pop takes from
 * the top, and popAll moves every element out in insertion order. Slots are nulled as they are
 * emptied. When the buffer is full, push logs the element and drops it.
 */
package com.melverio.game.cache;

import android.util.Log;

public class ArrayBuffer<E> {
    private E[] innerArray = null;

    private int count = 0;

    private int capacity = 0;

    public ArrayBuffer(E[] array) {
        innerArray = array;
        capacity = array.length;
    }

    public void push(E e) {
        // Nulls are ignored, so a null from pop always means the stack is empty.
        if (e == null) {
            return;
        }
        if (count >= capacity) {
            Log.d("ArrayBuffer", "memory leak" + e);
        } else {
            innerArray[count++] = e;
        }
    }

    public E pop() {
        E r = null;
        if (count == 0) {
            r = null;
        } else {
            r = innerArray[--count];
            innerArray[count] = null;
        }
        return r;
    }

    public int popAll(E[] snap) {
        // snap must hold at least count elements. Items are copied bottom to top, the reverse of
        // pop order.
        int c = count;
        for (int i = 0; i < count; i++) {
            snap[i] = innerArray[i];
            innerArray[i] = null;
        }
        count = 0;
        return c;
    }

    public int capacity() {
        return capacity;
    }

    public int length() {
        return count;
    }

    public E[] all() {
        // Returns the backing array itself. Only the first length() slots hold elements; the rest
        // are null.
        return innerArray;
    }
}
