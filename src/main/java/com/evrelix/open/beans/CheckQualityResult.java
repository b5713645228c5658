/*
 * Serializable set of quality-check values held as strings, with getQualityResult packing eight of
 * them into an array.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class CheckQualityResult implements Serializable {
    public String avgAllDel;
    public String grayPercent; //灰色占比
    public String maxGrayPercent;
    public String WhiteCirleAvg;
    public String WhiteCirleDel;
    public String isRedCenter;
    public String fuzzy;
    public String dbd;
    public String level;

    /**
     * 获取质量检测结果
     */
    public String[] getQualityResult() {
        // The order is fixed and differs from the declarations: isRedCenter comes last, after
        // fuzzy and dbd, level is not included, and null fields stay null in the array.
        return new String[]{avgAllDel, grayPercent, maxGrayPercent, WhiteCirleAvg, WhiteCirleDel, fuzzy, dbd, isRedCenter};
    }

    @Override
    public String toString() {
        return "CheckQualityResult{" +
                "avgAllDel='" + avgAllDel + '\'' +
                ", grayPercent='" + grayPercent + '\'' +
                ", maxGrayPercent='" + maxGrayPercent + '\'' +
                ", WhiteCirleAvg='" + WhiteCirleAvg + '\'' +
                ", WhiteCirleDel='" + WhiteCirleDel + '\'' +
                ", isRedCenter='" + isRedCenter + '\'' +
                ", fuzzy='" + fuzzy + '\'' +
                ", dbd='" + dbd + '\'' +
                ", level='" + level + '\'' +
                '}';
    }
}
