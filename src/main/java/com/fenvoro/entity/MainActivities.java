/*
 * A flag plus a list of Activities entries.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;

import java.util.List;

public class MainActivities extends AbsModel {
	public String flag;
	public List<Activities> advertList;
}
