/*
 * Holds one city name in a public mutable field, set by the constructor.
 */
package com.beldavik.module.destination.event;

public class DestinationChangeEvent {
  public String mCityName;

  public DestinationChangeEvent(String cityName) {
    mCityName = cityName;
  }
}
