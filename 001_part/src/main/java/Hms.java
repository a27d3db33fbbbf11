import java.util.Date;

/*****************************************************
Name: class H:ms
*****************************************************/

class Hms extends Date{
	
/****************************************************
Name: Hms:Hms(double hours_gmt)
Desc: creates a date holding the current time at the given offset from GMT
Parms: hours_gmt-offset from greenwich mean time in hours
*****************************************************/
	public Hms(double hours_gmt) {
		// The offset is in minutes; converted to ms and added, it turns local time into GMT.
		long val = getTimezoneOffset()*60*1000;
		// 3.6e6 ms per hour; hours_gmt = -5 shifts by -18,000,000 ms.
		setTime(getTime()+val+(long)(hours_gmt*3.6e6));	
	}
	
/****************************************************
Name: Hms::Hms()
Desc: empty H:ms constructor
*****************************************************/
	public Hms() {
	}

/****************************************************
Name: Hms::get_hours()
Desc: returns hours (0-23) & minutes as a decimal number
*****************************************************/
	public double get_hours() {
		// 14:30 returns 14.5.
		return super.getHours() + getMinutes()/60.0;
	}	
}
