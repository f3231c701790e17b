/*
 * Declares start and stop, which take no arguments and return nothing.
 */
package com.peldavel.sensor;

public abstract interface SensorLifecycle
{
  public abstract void start();
  
  public abstract void stop();
}
