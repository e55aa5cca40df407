/*
 * Read-only coordinate pair of a store, read from its gps key. Both values default to 0.0.
 */
package com.quatedor.customer.bean;

import java.io.Serializable;

/**
 * A store position: x is the longitude, y the latitude.
 */
public class Location implements Serializable {
	private double x;
	private double y;
	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
}
