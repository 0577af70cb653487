/*
 * Capacity-bounded list over an ArrayList. add drops elements past capacity with a log message
 * instead of growing the list. One BufferIterator is reset and returned on every iterator() call,
 * so all iterations of a buffer share that object. Static helpers move elements between buffers
 * and copy the contents into an array under a lock.
 */
package com.melverio.game.cache;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ListBuffer<E> implements IBuffer<E> {
	protected ArrayList<E> innerlist = null;
	protected int capacity = 0;
	protected BufferIterator<E> it = null;
	public ListBuffer(int capacity){
		this.capacity = capacity;
		this.innerlist = new ArrayList<E>(capacity);
		this.it = new BufferIterator<E>(this);
	}
	
	public static <T> void release(final ListBuffer<T> source, final ListBuffer<T> dest){
		// Each element is offered to dest, then removed through the iterator. dest drops elements
		// beyond its capacity.
		Iterator<T> eitor = source.iterator();
		while(eitor.hasNext()){
			dest.add(eitor.next());
			eitor.remove();
		}
	}
	
	public static <T> int takeSnap(final ListBuffer<T> buffer, T[] snap){
		return ListBuffer.takeSnap(buffer, snap, buffer);
	}
	
	/**
	 * Synchronizes on lock, which is the buffer itself by default.
	 */
	public static <T> int takeSnap(final ListBuffer<T> buffer, T[] snap, Object lock){		
		// size and the copy are taken under the same lock, so the count matches the copied
		// elements while writers hold that lock. snap must be at least size long, because
		// ArrayList.toArray returns a new array for a smaller one and that result is discarded
		// here.
		synchronized (lock) {
			final int size = buffer.size();
			if(size >0 ){			
				buffer.toArray(snap);
			}
			return size;
		}

	}
	
	

	@Override
	public int size() {
		return innerlist.size();
	}

	@Override
	public E get(int i) {
		return innerlist.get(i);
	}
	
	@Override
	public void add(int index, E e){
		// Only the index is checked, not the current size. An index above size throws from
		// ArrayList.
		if(index > capacity - 1){
			Log.d("ICacheableQueue.append", "memory leak[" + e + "]");
		}else{
			innerlist.add(index, e);
		}		
	}

	@Override
	public void add(E e) {
		// With capacity 3, the fourth add finds size 3 > 2, so it is logged and dropped.
		if(innerlist.size() > capacity - 1){
			Log.d("ICacheableQueue.append", "memory leak[" + e + "]");
		}else{
			innerlist.add(e);
		}
	}
	
	@Override
	public E remove(int index) {
		// An empty list returns null for any index. On a non-empty list, an out-of-range index
		// throws.
		return innerlist.size() == 0 ? null : innerlist.remove(index);
	}

	@Override
	public E removeLast() {
		return innerlist.size() == 0 ? null : innerlist.remove(innerlist.size() - 1); 
	}

	@Override
	public Iterator<E> iterator() {
		it.reset();
		return it;
	}
	
	public Iterator<E> iterator(int begin) {
		it.reset(begin);
		return it;
	}

	public void swap(int i, int j) {
		Collections.swap(innerlist, i, j);		
	}

	public void clear() {
		innerlist.clear();
	}

	public void toArray(E[] snap) {
		innerlist.toArray(snap);		
	}

	public void addAll(ListBuffer<E> source) {
		int s = source.size();
		for(int i = 0; i < s; i++){
			// Copies in order until full and ignores the rest; source is left unchanged.
			if(innerlist.size() >= capacity ){
				break;
			}
			innerlist.add(source.get(i));
		}
		
	}
}
