/*
 * Builds a timing report: either command 87 filled with time, phone type and boot type, or a
 * caller-chosen command filled through the setters. Nothing in this class sends the record itself.
 */
package com.tencent.qqmusiccommon.statistics;

public class PerformanceTimeStatics extends StaticsXmlBuilder {
    private static final String TAG = "PerformanceTimeStatics";
    private static final String Key_Time = "time";
    private static final String Key_Phone_Type = "phonetype";
    private static final String Key_Boot_Type = "boottype";

    public PerformanceTimeStatics(int cmd) {
        super(cmd);
    }

    public PerformanceTimeStatics(long time, String phoneType,int bootType){
        super(87);
        addValue(Key_Time, time);
        addValue(Key_Phone_Type, phoneType);
        addValue(Key_Boot_Type,bootType);
    }

    /**
     * Writes the same "time" key as the constructor, so calling it afterwards replaces that value.
     */
    public void setBootTime(long time) {
        addValue(Key_Time, time);
    }

    public void setBootType(int bootType){
        addValue(Key_Boot_Type,bootType);
    }

    public void setPhoneType(String phoneType) {
        addValue(Key_Phone_Type, phoneType);
    }

}
