/*
 * Declares callbacks for connection errors, sensor status changes, single readings, batches of
 * readings and removed readings.
 */
package com.peldavel.sensor;

import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;

import java.util.List;

public abstract interface SensorDataListener
{
  public abstract void onConnectionChanged(ConnectionError connectionError);
  
  public abstract void onSensorStatusChanged(ConnectionStatus connectionStatus);
  
  public abstract void onSensorDataReceived(SensorData sensorData);
  
  public abstract void onSensorDataListReceived(List<SensorData> sensorDataList);
  
  public abstract void onSensorDataRemoved(SensorData sensorData);
}
