/*
 * Contract for adapters over a list of T: positional add and remove, bulk add, size, and list
 * access or replacement.
 */
package com.galberia.library.interfaces;

import java.util.List;

/**
 * 适配器基本公共接口 
 *
 */
public interface AdapterInterface<T> {
	void add(int position, T object);

	void addAll(List<T> data);

	void remove(int position);

	int getSize();

	List<T> getList();

	void setList(List<T> data);

}
