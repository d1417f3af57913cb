// Stand-in for the publisher's SDK proxy: an order as it is reported.
package com.myapp.sdkproxy;

public class PayOrder {
	private final String id, desc;
	private final int amount;

	public PayOrder(String id, String name, int amount, String desc, String extra) {
		this.id = id;
		this.amount = amount;
		this.desc = desc;
	}

	public String getId() { return id; }
	public int getAmount() { return amount; }
	public String getDesc() { return desc; }
}
