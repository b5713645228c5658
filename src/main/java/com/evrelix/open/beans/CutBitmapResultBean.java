/*
 * Result of cutting a code out of an image: the cut Bitmap, string measurements of the code region
 * and the decoded strings, with getUploadParams exposing seven of the measurements as a map.
 */
package com.evrelix.open.beans;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CutBitmapResultBean implements Serializable {
    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null here.
     */
    public transient Bitmap resultBitmap;//切割后码的图片
    public String codeTypeCode; //码类型
    public String locatPointsSize;
    public String aeraRatio; //码占图像面积比例
    public String polySize;
    public String polyAngles;
    public String cutWeidth; //码外接矩形-宽
    public String cutHeight; //码外接矩形-高
    public ArrayList<String> qrResults; //解析出来的信息

    private Map<String, String> uploadParams;


    public Map<String, String> getUploadParams() {
        // The map is built on the first call and cached, so fields changed afterwards are not
        // reflected; null fields become null map values, and resultBitmap and qrResults are not
        // included.
        if (uploadParams == null) {
            uploadParams = new HashMap<>();
            uploadParams.put("codeTypeCode", codeTypeCode);
            uploadParams.put("locatPointsSize", locatPointsSize);
            uploadParams.put("aeraRatio", aeraRatio);
            uploadParams.put("polySize", polySize);
            uploadParams.put("polyAngles", polyAngles);
            uploadParams.put("cutWeidth", cutWeidth);
            uploadParams.put("cutHeight", cutHeight);
        }
        return uploadParams;
    }

    @Override
    public String toString() {
        // uploadParams prints as null until getUploadParams has run once.
        return "CutBitmapResultBean{" +
                "resultBitmap=" + resultBitmap +
                ", uploadParams=" + uploadParams +
                ", codeTypeCode='" + codeTypeCode + '\'' +
                ", locatPointsSize='" + locatPointsSize + '\'' +
                ", aeraRatio='" + aeraRatio + '\'' +
                ", polySize='" + polySize + '\'' +
                ", polyAngles='" + polyAngles + '\'' +
                ", cutWeidth='" + cutWeidth + '\'' +
                ", cutHeight='" + cutHeight + '\'' +
                ", qrResult=" + qrResults +
                '}';
    }
}
