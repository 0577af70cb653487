/*
 * Serializable holder for the saved cars; cars stays null until assigned.
 */
package com.melverio.car3d.replay;

import java.io.Serializable;

public class CarReplay implements Serializable {

	private static final long serialVersionUID = 3075301492667048447L;
	
	public Car[] cars = null;		
}
