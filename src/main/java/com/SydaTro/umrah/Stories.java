package com.SydaTro.umrah;

/**
 * One row of the story lists: holds the story's title.
 */
public class Stories {

	private String orderName;

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}
}
