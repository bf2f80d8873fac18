package com.zenvivel.rings.model;

/**
 * An item of the pay screen: ring time (amount in seconds) or gold (a count), with its title and
 * price as the server shows them.
 */
public class PayItem {
	private final int id;
	private final int amount;
	private final String title;
	private final String price;

	public PayItem(int id, int amount, String title, String price) {
		this.id = id;
		this.amount = amount;
		this.title = title;
		this.price = price;
	}

	public int getId() {
		return id;
	}

	public int getAmount() {
		return amount;
	}

	/** The row text of the pay lists. */
	@Override
	public String toString() {
		return title + "  " + price;
	}
}
