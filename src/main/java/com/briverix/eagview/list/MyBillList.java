/*
 * Holds one bill record as a plain mutable object: twenty-three text fields plus one boolean flag,
 * set together by the constructor and then read or replaced through paired getters and setters.
 * Monetary amounts, counts and dates are kept as strings exactly as given, so nothing here parses,
 * rounds, formats or checks them, and any text, including null or empty, is accepted. No method
 * depends on another or on call order; each accessor touches only its own field.
 */
package com.briverix.eagview.list;

public class MyBillList {

	/**
	 * Amounts and dates stay as the strings the caller supplied, so comparing or summing them
	 * needs a parse by the caller; for example "100" and "100.00" are different values here.
	 */
	private String name,billPlan, billPeriodDid, billPeriod, billName, previousBal,
			actualAmount, boxCount, voicechargs, adjustment, serviceCharge,
			smsChargs, reactivation, othercharges, netPaybleAmount,
			paymentrecieved, discount, fromDate, billNo, balance, status,dueDate,afterdate;
	/**
	 * The only non-text field, so its getter uses the is-prefix rather than get.
	 */
	private boolean standradbill;

	/**
	 * Parameters are positional and almost all strings, so a swapped argument compiles silently.
	 * The order differs from the field declaration: the boolean standradbill sits between balance
	 * and status, and dueDate and afterdate come last. Values are stored as given, with no null or
	 * format checks.
	 */
	public MyBillList(String name, String billPlan, String billPeriodDid,
			String billPeriod, String billName, String previousBal,
			String actualAmount, String boxCount, String voicechargs,
			String adjustment, String serviceCharge, String smsChargs,
			String reactivation, String othercharges, String netPaybleAmount,
			String paymentrecieved, String discount, String fromDate,
			String billNo, String balance, boolean standradbill, String status,String dueDate,String afterdate) {

		super();
		this.name = name;
		this.billPlan = billPlan;
		this.billPeriodDid = billPeriodDid;
		this.billPeriod = billPeriod;
		this.billName = billName;
		this.previousBal = previousBal;
		this.actualAmount = actualAmount;
		this.boxCount = boxCount;
		this.voicechargs = voicechargs;
		this.adjustment = adjustment;
		this.serviceCharge = serviceCharge;
		this.smsChargs = smsChargs;
		this.reactivation = reactivation;
		this.othercharges = othercharges;
		this.netPaybleAmount = netPaybleAmount;
		this.paymentrecieved = paymentrecieved;
		this.discount = discount;
		this.fromDate = fromDate;
		this.billNo = billNo;
		this.balance = balance;
		this.standradbill = standradbill;
		this.status = status;
		this.dueDate=dueDate;
		this.afterdate=afterdate;

	}

	/**
	 * Each accessor from here on reads or replaces a single field; setters do no validation, so a
	 * later setter call simply overwrites what the constructor stored.
	 */
	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	public String getAfterdate() {
		return afterdate;
	}

	public void setAfterdate(String afterdate) {
		this.afterdate = afterdate;
	}

	public boolean isStandradbill() {
		return standradbill;
	}

	public void setStandradbill(boolean standradbill) {
		this.standradbill = standradbill;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBillPlan() {
		return billPlan;
	}

	public void setBillPlan(String billPlan) {
		this.billPlan = billPlan;
	}

	public String getBillPeriodDid() {
		return billPeriodDid;
	}

	public void setBillPeriodDid(String billPeriodDid) {
		this.billPeriodDid = billPeriodDid;
	}

	public String getBillPeriod() {
		return billPeriod;
	}

	public void setBillPeriod(String billPeriod) {
		this.billPeriod = billPeriod;
	}

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	/**
	 * Returned as stored; nothing in this class relates it to balance or the other amount fields.
	 */
	public String getPreviousBal() {
		return previousBal;
	}

	public void setPreviousBal(String previousBal) {
		this.previousBal = previousBal;
	}

	public String getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getBoxCount() {
		return boxCount;
	}

	public void setBoxCount(String boxCount) {
		this.boxCount = boxCount;
	}

	public String getVoicechargs() {
		return voicechargs;
	}

	public void setVoicechargs(String voicechargs) {
		this.voicechargs = voicechargs;
	}

	public String getAdjustment() {
		return adjustment;
	}

	public void setAdjustment(String adjustment) {
		this.adjustment = adjustment;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getSmsChargs() {
		return smsChargs;
	}

	public void setSmsChargs(String smsChargs) {
		this.smsChargs = smsChargs;
	}

	public String getReactivation() {
		return reactivation;
	}

	public void setReactivation(String reactivation) {
		this.reactivation = reactivation;
	}

	public String getOthercharges() {
		return othercharges;
	}

	public void setOthercharges(String othercharges) {
		this.othercharges = othercharges;
	}

	/**
	 * Returned as stored; it is not computed from the charge, discount or payment fields, so it
	 * can disagree with them after a setter changes one of those.
	 */
	public String getNetPaybleAmount() {
		return netPaybleAmount;
	}

	public void setNetPaybleAmount(String netPaybleAmount) {
		this.netPaybleAmount = netPaybleAmount;
	}

	public String getPaymentrecieved() {
		return paymentrecieved;
	}

	public void setPaymentrecieved(String paymentrecieved) {
		this.paymentrecieved = paymentrecieved;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	/**
	 * Independent of previousBal and paymentrecieved; changing either of those leaves this value
	 * untouched.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
