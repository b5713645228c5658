/*
 * Collects the measurements of one image blur check and decides from them whether the frame
 * passes. Callers fill the fields through the grouped setters setBoolResult, setDoubleResult,
 * setUsefulDoubleResult and setIntResult or the single setters, then call passedBlurredDetection,
 * which writes passedBlurDetect, failedCode and failedReason. Whether glare counts depends on
 * shouldCheckReflect, which compares the shared BcxApplication.batch with noReflectCheckBatch; the
 * sharpness limit also reads BcxApplication.codeType.
 */
package com.evrelix.open.beans;

import com.evrelix.myapplication.myapplication.BcxApplication;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 模糊检测结果
 */
public class CheckBlurResultBean implements Serializable {
    public double blurNess; //图像模糊度
    public double blurRatio; //图像模糊比
    public boolean isMotionBlur; //运动模糊检测
    public boolean isReflectBlur; //反光模糊检测
    public boolean areaReflect; //区域反光模糊检测
    public double imgAvgGray; //图像灰度均值
    public double blackAreaAvgGray; //黑色区域灰度均值
    public double contrast; //对比度
    public double dwt;
    public double eavBlur;

    @Override
    public String toString() {
        // passedBlurDetect, failedReason and failedCode are left out of this string.
        return "CheckBlurResultBean{" +
                "blurNess=" + blurNess +
                ", blurRatio=" + blurRatio +
                ", isMotionBlur=" + isMotionBlur +
                ", isReflectBlur=" + isReflectBlur +
                ", areaReflect=" + areaReflect +
                ", imgAvgGray=" + imgAvgGray +
                ", blackAreaAvgGray=" + blackAreaAvgGray +
                ", contrast=" + contrast +
                ", dwt=" + dwt +
                ", eavBlur=" + eavBlur +
                ", dRatioXY=" + dRatioXY +
                ", edgeBlur=" + edgeBlur +
                ", dbd=" + dbd +
                ", gradient=" + gradient +
                ", whiteReflectNum=" + whiteReflectNum +
                ", darkWhiteReflectNum=" + darkWhiteReflectNum +
                ", grayPercent=" + grayPercent +
                ", circleBlur=" + circleBlur +
                ", circleWhiteIndex=" + circleWhiteIndex +
                '}';
    }

    public double dRatioXY;
    public double edgeBlur;

    /**
     * Outcome fields written only by passedBlurredDetection; a pass sets passedBlurDetect to true
     * but leaves failedReason and failedCode at their last values.
     */
    public boolean passedBlurDetect = false;
    public String failedReason = "";
    /**
     * failedCode is 1 for a sharpness failure and 2 for a glare failure; 0 means no failure has
     * been recorded yet.
     */
    public int failedCode = 0;

    public double dbd;
    public double gradient; //图像梯度
    public double whiteReflectNum;//亮色点的数量
    public double darkWhiteReflectNum;
    public double grayPercent; //灰色占比
    public double circleBlur;

    public double getBlackAreaAvgGray() {
        return blackAreaAvgGray;
    }

    public double getBlurNess() {
        return blurNess;
    }

    public double getBlurRatio() {
        return blurRatio;
    }

    public double getCircleBlur() {
        return circleBlur;
    }

    public int getCircleWhiteIndex() {
        return circleWhiteIndex;
    }


    public double getContrast() {
        return contrast;
    }

    public double getDarkWhiteReflectNum() {
        return darkWhiteReflectNum;
    }

    public double getDbd() {
        return dbd;
    }

    public double getDwt() {
        return dwt;
    }

    public double getEavBlur() {
        return eavBlur;
    }

    public double getEdgeBlur() {
        return edgeBlur;
    }

    public double getGradient() {
        return gradient;
    }

    public double getGrayPercent() {
        return grayPercent;
    }

    public double getImgAvgGray() {
        return imgAvgGray;
    }

    /**
     * Shorter summary holding the fields passedBlurredDetection reads, plus areaReflect,
     * blackAreaAvgGray and dbd.
     */
    public String getUsefulArgs() {
        return "CheckBlurResultBean{" +
                "  isReflectBlur=" + isReflectBlur +
                ", areaReflect=" + areaReflect +
                ", eavBlur=" + eavBlur +
                ", blurRatio=" + blurRatio +
                ", circleBlur=" + circleBlur +
                ", whiteReflectNum=" + whiteReflectNum +
                ", blackAreaAvgGray=" + blackAreaAvgGray +
                ", dbd=" + dbd +
                '}';
    }

    public double getWhiteReflectNum() {
        return whiteReflectNum;
    }

    public double getdRatioXY() {
        return dRatioXY;
    }

    public boolean isAreaReflect() {
        return areaReflect;
    }

    public boolean isMotionBlur() {
        return isMotionBlur;
    }

    public boolean isReflectBlur() {
        return isReflectBlur;
    }

    /**
     * 模糊检测是否通过
     *
     * @param BlurStatus 模糊状态
     */
    public boolean passedBlurredDetection(int BlurStatus) {
        // Checks run in a fixed order and the first failure returns: the reflect flag, then
        // eavBlur and blurRatio, then the BlurStatus-dependent checks, so a frame that is both
        // reflect-blurred and blurry gets code 2, not 1.
        if (shouldCheckReflect() && isReflectBlur) {
            failedCode = 2;
            // The reason messages differ only in their count of trailing periods, so a reason
            // shows which branch set it.
            failedReason = "请注意调整拍摄角度，避免反光.";
            passedBlurDetect = false;
            return false;
        }


        // The limit on blurRatio / 50 is 20, or 22 when BcxApplication.codeType is 4. For example,
        // blurRatio 1050 gives 21, which fails at 20 but passes at 22.
        int eavblurcutr = 20;
        if (BcxApplication.codeType == 4) {
            eavblurcutr = 22;
        }
        // blurRatio / 50 is double division, so 1010 gives 20.2 and already fails at the limit of
        // 20; an eavBlur below 25, such as 24.9, fails on its own.
        if (eavBlur < 25 || blurRatio / 50 > eavblurcutr) {
            failedCode = 1;
            failedReason = "请调整手机，保持图像清晰.";
            passedBlurDetect = false;
            return false;
        }
        // BlurStatus 2 skips both remaining checks, so eavBlur and blurRatio alone decide the
        // result.
        if (BlurStatus != 2) {
            // BlurStatus 4 skips only this white-point check and still meets the circleBlur check;
            // whiteReflectNum 12 fails with code 2 at status 3 when glare checks apply, but not at
            // status 4.
            if (BlurStatus != 4 && shouldCheckReflect() && whiteReflectNum > 10) {
                failedCode = 2;
                failedReason = "请注意调整拍摄角度，避免反光..";
                passedBlurDetect = false;
                return false;
            }
            // circleBlur must reach 2.3; 2.29 fails with code 1.
            if (circleBlur < 2.3) {
                failedCode = 1;
                failedReason = "请调整手机，保持图像清晰..";
                passedBlurDetect = false;
                return false;
            }
        }
        getUsefulArgs();
        // Reached only when every applicable check has passed.
        passedBlurDetect = true;
        return true;
    }

    public void setAreaReflect(boolean areaReflect) {
        this.areaReflect = areaReflect;
    }

    public void setBlackAreaAvgGray(double blackAreaAvgGray) {
        this.blackAreaAvgGray = blackAreaAvgGray;
    }

    public void setBlurNess(double blurNess) {
        this.blurNess = blurNess;
    }

    public void setBlurRatio(double blurRatio) {
        this.blurRatio = blurRatio;
    }

    /**
     * Grouped setter for the three boolean flags; of these, only isReflectBlur is read by
     * passedBlurredDetection.
     */
    public void setBoolResult(boolean isMotionBlur, boolean isReflectBlur, boolean areaReflect) {
        this.isMotionBlur = isMotionBlur;
        this.isReflectBlur = isReflectBlur;
        this.areaReflect = areaReflect;
    }

    public void setCircleBlur(double circleBlur) {
        this.circleBlur = circleBlur;
    }

    public void setCircleWhiteIndex(int circleWhiteIndex) {
        this.circleWhiteIndex = circleWhiteIndex;
    }

    public void setContrast(double contrast) {
        this.contrast = contrast;
    }

    public void setDarkWhiteReflectNum(double darkWhiteReflectNum) {
        this.darkWhiteReflectNum = darkWhiteReflectNum;
    }

    public void setDbd(double dbd) {
        this.dbd = dbd;
    }

    /**
     * Sets twelve measurements at once; eavBlur, blurNess, whiteReflectNum and circleWhiteIndex
     * are not among them and come from setUsefulDoubleResult and setIntResult.
     */
    public void setDoubleResult(double blurRatio, double imgAvgGray, double blackAreaAvgGray, double contrast, double dwt, double dRatioXY, double edgeBlur, double dbd, double gradient, double darkWhiteReflectNum, double grayPercent, double circleBlur) {
        this.blurRatio = blurRatio;
        this.imgAvgGray = imgAvgGray;
        this.blackAreaAvgGray = blackAreaAvgGray;
        this.contrast = contrast;
        this.dwt = dwt;
        this.dRatioXY = dRatioXY;
        this.edgeBlur = edgeBlur;
        this.dbd = dbd;
        this.gradient = gradient;
        this.darkWhiteReflectNum = darkWhiteReflectNum;
        this.grayPercent = grayPercent;
        this.circleBlur = circleBlur;
    }

    public void setDwt(double dwt) {
        this.dwt = dwt;
    }

    public void setEavBlur(double eavBlur) {
        this.eavBlur = eavBlur;
    }

    public void setEdgeBlur(double edgeBlur) {
        this.edgeBlur = edgeBlur;
    }

    public void setGradient(double gradient) {
        this.gradient = gradient;
    }

    public void setGrayPercent(double grayPercent) {
        this.grayPercent = grayPercent;
    }

    public void setImgAvgGray(double imgAvgGray) {
        this.imgAvgGray = imgAvgGray;
    }

    /**
     * Same effect as setCircleWhiteIndex.
     */
    public void setIntResult(int circleWhiteIndex) {
        this.circleWhiteIndex = circleWhiteIndex;
    }

    public void setMotionBlur(boolean motionBlur) {
        isMotionBlur = motionBlur;
    }

    public void setReflectBlur(boolean reflectBlur) {
        isReflectBlur = reflectBlur;
    }

    /**
     * Sets eavBlur and whiteReflectNum, both read by passedBlurredDetection, so it must run before
     * that check.
     */
    public void setUsefulDoubleResult(double eavBlur, double blurNess, double whiteReflectNum) {
        this.eavBlur = eavBlur;
        this.blurNess = blurNess;
        this.whiteReflectNum = whiteReflectNum;
    }

    public void setWhiteReflectNum(double whiteReflectNum) {
        this.whiteReflectNum = whiteReflectNum;
    }

    public void setdRatioXY(double dRatioXY) {
        this.dRatioXY = dRatioXY;
    }

    public int circleWhiteIndex;

    /**
     * 过滤选中的不进行反光检测
     */
    public String[] noReflectCheckBatch = {"a0088"};

    /**
     * 是否需要检测反光
     */
    public boolean shouldCheckReflect() {
        // The shared static batch is read and the list rebuilt on each call, so a batch change
        // affects the next check; a null batch matches no entry and leaves glare checks on.
        String batch = BcxApplication.batch;
        List batchs = Arrays.asList(noReflectCheckBatch);
        return !batchs.contains(batch);
    }
}
