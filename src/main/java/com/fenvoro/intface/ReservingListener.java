/*
 * A single callback that hands an AbsModel instance to the implementer.
 */
package com.fenvoro.intface;

import com.galberia.library.abs.AbsModel;

public interface ReservingListener
{
	public void onReserving(AbsModel model);
}
