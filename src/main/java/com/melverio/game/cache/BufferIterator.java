package com.melverio.game.cache;

import java.util.Iterator;

/**
 * A reusable iterator over an IBuffer; reset starts it again without allocating.
 */
public class BufferIterator<E> implements Iterator<E> {

	private IBuffer<E> buffer = null;

	private int index = 0;

	public BufferIterator(IBuffer<E> buffer) {
		this.buffer = buffer;
	}

	public void reset() {
		index = 0;
	}

	public void reset(int begin) {
		index = begin;
	}

	@Override
	public boolean hasNext() {
		return index < buffer.size();
	}

	@Override
	public E next() {
		return buffer.get(index++);
	}

	/**
	 * Drops the element next() returned last; the following next() gives the one after it.
	 */
	@Override
	public void remove() {
		buffer.remove(--index);
	}

}
