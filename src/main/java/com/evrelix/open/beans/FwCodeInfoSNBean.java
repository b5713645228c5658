/*
 * Serializable record pairing a serial number with a code string, plus verification and login
 * flags and a limit tip; unassigned flags stay false, and toString lists every field.
 */
package com.evrelix.open.beans;

import java.io.Serializable;

public class FwCodeInfoSNBean implements Serializable{
    public String serialNum;
    public String code;
    public boolean forceLoginEnable;
    public boolean verifyLimitEnable;
    public boolean verifyContinue;
    public String verifyLimitTip;
    public boolean isNewReusltPage;

    @Override
    public String toString() {
        return "FwCodeInfoSNBean{" +
                "serialNum='" + serialNum + '\'' +
                ", code='" + code + '\'' +
                ", forceLoginEnable=" + forceLoginEnable +
                ", verifyLimitEnable=" + verifyLimitEnable +
                ", verifyContinue=" + verifyContinue +
                ", verifyLimitTip='" + verifyLimitTip + '\'' +
                ", isNewReusltPage=" + isNewReusltPage +
                '}';
    }
}
