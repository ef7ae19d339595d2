/*
 * Carries a bill summary as twenty-one public string fields that can be built directly or rebuilt
 * from an Android Parcel. writeToParcel flattens the fields in a fixed sequence, and
 * readFromParcel, called by the Parcel constructor, reads them back in that same sequence. Parcel
 * strings carry no field names, so the two lists must stay identical in order and length or values
 * land in the wrong fields.
 */
package com.briverix.eagview.list;

import android.os.Parcel;

import com.briverix.eagview.util.ItemBase;

public class MyCurrentList extends ItemBase {

	/**
	 * Fields are public and unguarded, so any code may change them between construction and
	 * parceling; Standardbillplan and Standradbill are both plain strings, not booleans.
	 */
	public String Name, BillPlan, Standardbillplan, BillPeriod, BillName,
			PreviousBal, ActualAmount, BoxCount, Voicechargs, Adjustment,
			ServiceCharge, SmsChargs, Reactivation, Othercharges,
			NetPaybleAmount, Paymentrecieved, Discount, FromDate, BillNo,
			Balance,Standradbill;

	/**
	 * Restores an item from a Parcel; the superclass constructor runs first, then every field is
	 * filled starting at the parcel's current read position.
	 */
	public MyCurrentList(Parcel in) {

		readFromParcel(in);

	}

	/**
	 * Argument order matches field order, with standradbill last; every value is stored unchecked.
	 */
	public MyCurrentList(String name, String billPlan, String standardbillplan,
			String billPeriod, String billName, String previousBal,
			String actualAmount, String boxCount, String voicechargs,
			String adjustment, String serviceCharge, String smsChargs,
			String reactivation, String othercharges, String netPaybleAmount,
			String paymentrecieved, String discount, String fromDate,
			String billNo, String balance,String standradbill) {
		super();
		Name = name;
		BillPlan = billPlan;
		Standardbillplan = standardbillplan;
		BillPeriod = billPeriod;
		BillName = billName;
		PreviousBal = previousBal;
		ActualAmount = actualAmount;
		BoxCount = boxCount;
		Voicechargs = voicechargs;
		Adjustment = adjustment;
		ServiceCharge = serviceCharge;
		SmsChargs = smsChargs;
		Reactivation = reactivation;
		Othercharges = othercharges;
		NetPaybleAmount = netPaybleAmount;
		Paymentrecieved = paymentrecieved;
		Discount = discount;
		FromDate = fromDate;
		BillNo = billNo;
		Balance = balance;
		Standradbill=standradbill;
	}

	/**
	 * Reads in exactly the order writeToParcel writes; a new field must go in at the same position
	 * in both methods. A null written by writeString comes back as null.
	 */
	@Override
	protected void readFromParcel(Parcel in) {

		Name = in.readString();
		BillPlan = in.readString();
		Standardbillplan = in.readString();
		BillPeriod = in.readString();
		BillName = in.readString();
		PreviousBal = in.readString();
		ActualAmount = in.readString();
		BoxCount = in.readString();
		Voicechargs = in.readString();
		Adjustment = in.readString();
		ServiceCharge = in.readString();
		SmsChargs = in.readString();
		Reactivation = in.readString();
		Othercharges = in.readString();
		NetPaybleAmount = in.readString();
		Paymentrecieved = in.readString();
		Discount = in.readString();
		FromDate = in.readString();
		BillNo = in.readString();
		Balance = in.readString();
		Standradbill=in.readString();


	}

	/**
	 * The flags argument is not used; each field is written as a string, so a null field survives
	 * the round trip as null rather than becoming empty.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(Name);
		dest.writeString(BillPlan);
		dest.writeString(Standardbillplan);
		dest.writeString(BillPeriod);
		dest.writeString(BillName);
		dest.writeString(PreviousBal);
		dest.writeString(ActualAmount);
		dest.writeString(BoxCount);
		dest.writeString(Voicechargs);
		dest.writeString(Adjustment);
		dest.writeString(ServiceCharge);
		dest.writeString(SmsChargs);
		dest.writeString(Reactivation);
		dest.writeString(Othercharges);
		dest.writeString(NetPaybleAmount);
		dest.writeString(Paymentrecieved);
		dest.writeString(Discount);
		dest.writeString(FromDate);
		dest.writeString(BillNo);
		dest.writeString(Balance);
		dest.writeString(Standradbill);

	}

}
