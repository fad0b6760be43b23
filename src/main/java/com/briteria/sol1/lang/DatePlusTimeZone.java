package com.briteria.sol1.lang;

import com.briteria.sol1.util.CalendarUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date class that maintains time zone. It can thus return the local date with regard to the current time zone
 */
public class DatePlusTimeZone implements Serializable {

    /** timeZoneID of local time zone. */
    private String timeZoneID;
    /** time in GMT */
    private long timeGMT;
    /** local time zone */
    private transient TimeZone localTimeZone;

    /**
     * Constructor.
     */
    public DatePlusTimeZone() {
    }
    /**
     * Constructor.
     */
    public DatePlusTimeZone(long timeGMT, String timeZoneID) {
        // The instant is stored as a GMT epoch value and the zone only by its ID, so the pair
        // serializes without the transient TimeZone.
        setTimeGMT(timeGMT);
        setTimeZoneID(timeZoneID);
    }
    /**
     * Returns the timeZoneID.
     * @return String
     */
    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Sets the timeZoneID.
     * @param newTimeZoneID The timeZoneID to set
     */
    protected void setTimeZoneID(String newTimeZoneID) {
        timeZoneID = newTimeZoneID;
    }

    /**
     * Sets the timeGMT.
     * @param newTimeGMT The timeGMT to set
     */
    public void setTimeGMT(long newTimeGMT) {
        timeGMT = newTimeGMT;
    }

    /**
     * Returns the timeGMT.
     * @return long
     */
    public long getTimeGMT() {
        return timeGMT;
    }
    
    /**
     * Return the local time.
     */
    public long getLocalTime() {
        // getLocalTimeZone below builds the zone whenever the cached one is null, so the zone is
        // always set before the conversion.
        if (localTimeZone != null)
            initLocalTimeZone();
            
        return CalendarUtil.convert2LocalTime(getLocalTimeZone(), new Date(getTimeGMT()));
    }
    
    /**
     * Set the local time zone from the time zone id.
     */
    private void initLocalTimeZone() {
        // An ID that TimeZone does not recognize yields the GMT zone rather than an error.
        localTimeZone = TimeZone.getTimeZone(getTimeZoneID());
    }
    
    /**
     * Return the local time zone.
     */
    public TimeZone getLocalTimeZone() {
        // The zone is rebuilt lazily because the field is transient and is null after
        // deserialization.
        if (localTimeZone == null)
            initLocalTimeZone();
            
        return localTimeZone;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        boolean answer = false;
        if (o instanceof DatePlusTimeZone) {
            DatePlusTimeZone other = (DatePlusTimeZone) o;
            // Only the instant is compared; the same instant in two different zones counts as
            // equal, and hashCode follows the same rule.
            answer = getTimeGMT() == other.getTimeGMT();
        }
        return answer;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes only timeGMT so it stays consistent with equals.
        return new Long(getTimeGMT()).hashCode();
    }
}
