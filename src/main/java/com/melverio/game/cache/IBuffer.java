/*
 * An indexed, list-like buffer with positional add and remove, walked by BufferIterator.
 */
package com.melverio.game.cache;

import java.util.Iterator;

public interface IBuffer<E> {

	public int size();

	public E get(int i);

	public void add(int index, E e);

	public void add(E e);

	public E remove(int index);

	public E removeLast();

	public Iterator<E> iterator();

}
