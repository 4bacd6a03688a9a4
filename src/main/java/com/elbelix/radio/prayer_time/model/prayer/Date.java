/*
 * Holds a date as a readable string plus an Integer timestamp, both possibly null, with plain
 * accessors that do no validation.
 */
package com.elbelix.radio.prayer_time.model.prayer;

public class Date {

    private String readable;
    private Integer timestamp;


    public String getReadable() {
        return readable;
    }


    public void setReadable(String readable) {
        this.readable = readable;
    }


    public Integer getTimestamp() {
        return timestamp;
    }


    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

}
