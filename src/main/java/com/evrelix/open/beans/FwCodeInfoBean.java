/*
 * Serializable record for a code string and its abnormal-handling fields: a disposal string, an
 * alert flag and an alert message, all listed by toString.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class FwCodeInfoBean implements Serializable{
    public String code;
    public String abnormalDisposal;
    public boolean abnormalIsAlert;
    public String abnormalAlertInfo;

    public FwCodeInfoBean() {
    }

    @Override
    public String toString() {
        return  "FwCodeInfoBean{" +
                "code='" + code+ '\'' +
                ", abnormalDisposal='" + abnormalDisposal + '\'' +
                ", abnormalIsAlert=" + abnormalIsAlert +
                ", abnormalAlertInfo='" + abnormalAlertInfo + '\'' +
                '}';
    }
}
