package com.briverix.eagview.list;

import com.briverix.eagview.model.DailyReport;

/**
 * The daily report's row as the report screen builds and reads it: the model's row, under the
 * screen's shorter location getters.
 */
public class DailyReportList extends DailyReport {

	/**
	 * The driver name is taken but not kept: nothing reads it.
	 */
	public DailyReportList(String vehicleName, String driverName, String distance,
			String maxSpeed, String stoppageTime, String overStoppages,
			String overSpeedings, String startLoc, String stopLoc) {
		super(vehicleName, distance, maxSpeed, stoppageTime, overStoppages, overSpeedings, startLoc, stopLoc);
	}
	public String getStartLoc() {
		return getStartLocation();
	}
	public String getStopLoc() {
		return getStopLocation();
	}
}
