package com.talmevo.app.fragments.base;

import android.util.SparseIntArray;

import com.talmevo.app.dataKit.DKDataArray;
import com.talmevo.app.dataKit.DKDataObject;
import com.talmevo.app.interfaceKit.IKRowConfig;

import java.util.ArrayList;

/**
 * Result of a list or collection DataLoader: the fetched data array with either one cell prototype
 * or several. With several, filteredData holds the rows that have an enabled prototype and
 * itemToViewType maps each row's position in filteredData to the index of that prototype.
 */
public class CellDTO {
	public DKDataArray dataArray;
	public IKRowConfig cellPrototype;
	public ArrayList<IKRowConfig> cellPrototypes;
	public ArrayList<DKDataObject> filteredData;
	/**
	 * Keys are positions in filteredData, not in dataArray; values index cellPrototypes.
	 */
	public SparseIntArray itemToViewType;
}
