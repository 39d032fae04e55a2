/*
 * A value object for a weekly time window. equals compares the three nullable strings one by one,
 * and hashCode combines the same three fields, so equal windows always hash alike and can be used
 * as map keys or set members.
 */
package com.telvinor.android.deprecateddata;

import java.io.Serializable;

/**
 * A weekly time window, weekday in Calendar.DAY_OF_WEEK numbering and times as "HH:mm".
 */
public class DeliveryWindow implements Serializable {
    private static final long serialVersionUID = 1L;
    private String weekday, startTime, endTime;

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DeliveryWindow.
        if (o == null || getClass() != o.getClass()) return false;

        DeliveryWindow window = (DeliveryWindow) o;

        // Two nulls count as equal; times are compared as text, so "9:00" and "09:00" are
        // different.
        if (weekday != null ? !weekday.equals(window.weekday) : window.weekday != null) return false;
        if (startTime != null ? !startTime.equals(window.startTime) : window.startTime != null) return false;
        return endTime != null ? endTime.equals(window.endTime) : window.endTime == null;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 and adds each field's hash; a null field adds 0, so a window with all
        // three fields null hashes to 0.
        int result = weekday != null ? weekday.hashCode() : 0;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        return result;
    }
}
