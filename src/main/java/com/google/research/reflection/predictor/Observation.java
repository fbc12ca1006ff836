package com.google.research.reflection.predictor;

import java.util.Calendar;

/**
 * One usage event: which target was used, when, and where.
 */
public class Observation {

  private final Calendar calendar;
  private final String eventName;
  private final double latitude;
  private final double longitude;
  private final int towerId;
  private final int geoId;

  public Observation(Calendar calendar, String eventName, double latitude, double longitude,
      int towerId, int geoId) {
    // A copy: callers reuse one Calendar for a series of events.
    this.calendar = (Calendar) calendar.clone();
    this.eventName = eventName;
    this.latitude = latitude;
    this.longitude = longitude;
    this.towerId = towerId;
    this.geoId = geoId;
  }

  public String getEventName() {
    return eventName;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  /** The event time in milliseconds. */
  public long getTime() {
    return calendar.getTimeInMillis();
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public int getTowerId() {
    return towerId;
  }

  public int getGeoId() {
    return geoId;
  }
}
