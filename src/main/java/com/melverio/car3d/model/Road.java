/*
 * Tracks the cars on one lane and turns each car's position, measured against three sensors, into
 * lane events. Cars are kept in a list ordered by x, largest first. Each doSensor call handles one
 * car. It lights the enter and exit sensors as the car reaches them and locks the car once it
 * reaches the exit or reverse sensor. After the car passes that sensor's far edge, doSensor
 * reports it once to the RoadListener as on the right or wrong lane. The caller sets the sensor
 * edges, direction and index before using doSensor.
 */
package com.melverio.car3d.model;

import com.melverio.car3d.GLModels;
import com.melverio.car3d.GameConstant;
import com.melverio.car3d.drawable.CarDrawable;
import com.melverio.game.cache.ListBuffer;

import org.dyn4j.game2d.geometry.DetectUtils;

public class Road {

	/**
	 * Results of sensorDetect: the car has not reached the sensor, overlaps it, or lies wholly
	 * beyond it.
	 */
	private static final int UN_TOUCH = 0;
	private static final int ON_TOUCH = 1;
	private static final int EXCEED = 2;

	public int direction = 0;


	public ListBuffer<CarDrawable> cars = null;
	public float center = 0.0f;
	public float endline = 0.0f;
	public float endNumberOffset = 0.0f;
	/**
	 * Compared with each car's destRoad to decide whether the car left through the lane it was
	 * meant to.
	 */
	public int index = -1;
	public int number = 0;

	public Sensor entersensor = null;
	public Sensor exitsensor = null;
	public Sensor reversesensor = null;
	

	public RoadListener listener = null;
	public boolean blocking = false;
	
	/**
	 * max sets the capacity of the car list.
	 */
	public Road(int max) {
		cars = new ListBuffer<CarDrawable>(max);
		entersensor = new Sensor();
		exitsensor = new Sensor();
		reversesensor = new Sensor();
	}

	private void carShiftSuccess(CarDrawable car,int fromdirection) {
		if (listener != null) {
			listener.rightRoad(car,fromdirection);
		}
	}

	/**
	 * Tail pieces never report. For a truck, its tail is also marked as exited before the wrong
	 * lane is reported.
	 */
	private void carShiftFailed(CarDrawable car,int fromdirection) {

		if (car.carid != GLModels.MODEL_TRACK_TAIL) {
			if (car.carid == GLModels.MODEL_TRACK) {
				if (car.tail != null) {
					car.tail.setExitRoad(true);
				}
			}

			if (listener != null) {
				listener.wrongRoad(car,fromdirection);
			}
		}
	}

	public void reset() {
		cars.clear();
	}
	public void resetSensor() {
		entersensor.reset();
		exitsensor.reset();
		reversesensor.reset();
	}


	/**
	 * Inserts the car before the first car with a smaller x, after any with an equal x, keeping
	 * the list ordered largest first. Example: xs 5,3,1 plus 4 gives 5,4,3,1; plus 3 gives
	 * 5,3,3,1.
	 */
	public synchronized void insertCar(CarDrawable car) {
		if (cars.size() == 0) {
			cars.add(car);
		} else {
			int count = cars.size();
			for (int i = 0; i < count; i++) {
				CarDrawable current = cars.get(i);
				if (car.x > current.x) {
					cars.add(i, car);
					return;
				}
			}

			cars.add(car);
		}
	}



	/**
	 * Position 0 treats the greater side of the sensor as not yet reached, and any other position
	 * treats the smaller side that way. Example with a sensor at 10..12 and position 0: a car at
	 * 13..15 gives UN_TOUCH, 11..14 gives ON_TOUCH, 7..9 gives EXCEED.
	 */
	public static int sensorDetect(Sensor sensor, CarDrawable car) {
		boolean touch = DetectUtils.isOverlap(car.getProjectLeft(),
				car.getProjectRight(), sensor.left, sensor.right);
		if (touch) {
			return ON_TOUCH;
		} else {

			if (sensor.position == 0) {
				if (car.getProjectLeft() > sensor.right) {
					return UN_TOUCH;
				}
			} else {
				if (car.getProjectRight() < sensor.left) {
					return UN_TOUCH;
				}
			}

			return EXCEED;
		}
	}

	/**
	 * True once the car extends past the sensor's far edge, which can happen while it still
	 * overlaps the sensor.
	 */
	public static boolean exceedSensor(Sensor sensor, CarDrawable car) {
		if (sensor.position == 0) {
			return (car.getProjectLeft() < sensor.left);
		} else {
			return (car.getProjectRight() > sensor.right);
		}
	}




	/**
	 * Returns -1 when the car has reached none of the sensors it checks, otherwise 0.
	 * setExitRoad(true) keeps a car from being reported twice.
	 */
	public int doSensor(CarDrawable car) {
		int untouchedCount = 0;
		if (car.direction == direction) {

			// inside sensor
			int entered = sensorDetect(entersensor, car);

			if (entered != UN_TOUCH) {
				entersensor.enLight();

				// out Sensor
			} else {
				untouchedCount++;

				if(sensorDetect(exitsensor,car) != UN_TOUCH){
					// car moveout the screen
					// lock the car
					car.setMovable(false);
					if (car.destRoad == index) {
						exitsensor.enLight();
					}
					// remove this car
					if (!car.isExitRoad()) {
						if (exceedSensor(exitsensor, car)) {
							if (car.destRoad == index) {

								carShiftSuccess(car,direction);
							} else {
								carShiftFailed(car,direction);

							}
							car.setExitRoad(true);
						}

					}					
				}else{
					untouchedCount++;
				
				}	
				
			}

			// Both the enter and the exit sensor are still ahead of the car.
			if (untouchedCount == 2) {
				return -1;
			}
		} else {
			// A car moving against the lane checks only the reverse sensor and always counts as on
			// the wrong lane.
			if(sensorDetect(reversesensor,car) != UN_TOUCH){
				// car moveout the screen
				// lock the car
				car.setMovable(false);
				// remove this car
				if (!car.isExitRoad()) {

					if (exceedSensor(reversesensor, car)) {
						// Reported with the direction opposite to the lane's.
						carShiftFailed(car,reverseDirection());
						car.setExitRoad(true);
					}
				}

			
			}else{
				return -1;
			}
			
		}
		return 0;
	}

	/**
	 * Returns RIGHT only when the lane moves LEFT; any other value gives LEFT.
	 */
	public int reverseDirection(){
		return (direction == GameConstant.CAR_MOVING_LEFT)?GameConstant.CAR_MOVING_RIGHT:GameConstant.CAR_MOVING_LEFT;
	}
	
	public RoadListener getListener() {
		return listener;
	}

	public void setListener(RoadListener listener) {
		this.listener = listener;
	}

	public interface RoadListener {
		public void rightRoad(CarDrawable car,int direction);

		public void wrongRoad(CarDrawable car,int direction);
	}
}
