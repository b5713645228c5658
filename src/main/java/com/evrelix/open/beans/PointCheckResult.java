/*
 * Holds the result of checking an image for points: whether points were found, three points plus a
 * center, length and angle measurements, a blur score, a timing value and several widths. Most
 * fields have getters and setters, while blurScore, mills, imageWidth, rectWidth and
 * blurResultBean have none and are read and written directly as public fields.
 */
package com.evrelix.open.beans;

import android.graphics.Point;

import java.io.Serializable;

public class PointCheckResult implements Serializable {
  public boolean findPoints;
  public Point point0;
  public Point point1;
  public Point point2;
  public Point centerPoint;
  public int maxLength;
  public int minLength;
  public int lengthDistance;
  public int angle;
  public double blurScore;
  public long mills;
  public int imageWidth, rectWidth,cutAfterWidth;
  public int smallPointsNum;

  public CheckBlurResultBean blurResultBean;

  public PointCheckResult() {
  }

  /**
   * The field is an int, so the value is widened to double here; setAngle also takes an int, so
   * any fraction is dropped before it is stored.
   */
  public double getAngle() {
    return angle;
  }

  public Point getCenterPoint() {
    return centerPoint;
  }

  public int getCutAfterWidth() {
    return cutAfterWidth;
  }

  /**
   * lengthDistance is set on its own and is not computed here from maxLength and minLength, so it
   * stays 0 until a caller sets it.
   */
  public int getLengthDistance() {
    return lengthDistance;
  }

  public int getMaxLength() {
    return maxLength;
  }

  public int getMinLength() {
    return minLength;
  }

  public Point getPoint0() {
    return point0;
  }

  public Point getPoint1() {
    return point1;
  }

  public Point getPoint2() {
    return point2;
  }

  /**
   * smallPointsNum defaults to 0, so an unset count cannot be told apart from a real zero.
   */
  public int getSmallPointsNum() {
    return smallPointsNum;
  }

  public boolean isFindPoints() {
    return findPoints;
  }

  public void setAngle(int angle) {
    this.angle = angle;
  }

  public void setCenterPoint(Point centerPoint) {
    this.centerPoint = centerPoint;
  }

  public void setCutAfterWidth(int cutAfterWidth) {
    this.cutAfterWidth = cutAfterWidth;
  }

  public void setFindPoints(boolean findPoints) {
    this.findPoints = findPoints;
  }

  public void setLengthDistance(int lengthDistance) {
    this.lengthDistance = lengthDistance;
  }

  public void setMaxLength(int maxLength) {
    this.maxLength = maxLength;
  }

  public void setMinLength(int minLength) {
    this.minLength = minLength;
  }

  public void setPoint0(Point point0) {
    this.point0 = point0;
  }

  public void setPoint1(Point point1) {
    this.point1 = point1;
  }

  public void setPoint2(Point point2) {
    this.point2 = point2;
  }

  public void setSmallPointsNum(int smallPointsNum) {
    this.smallPointsNum = smallPointsNum;
  }

  /**
   * Lists every field, including those without accessors; a Point prints through its own toString,
   * and an unset Point prints as null.
   */
  @Override
  public String toString() {
    return "PointCheckResult{" +
            "findPoints=" + findPoints +
            ", point0=" + point0 +
            ", point1=" + point1 +
            ", point2=" + point2 +
            ", centerPoint=" + centerPoint +
            ", maxLength=" + maxLength +
            ", minLength=" + minLength +
            ", lengthDistance=" + lengthDistance +
            ", angle=" + angle +
            ", smallPointsNum=" + smallPointsNum +
            ", blurScore=" + blurScore +
            ", mills=" + mills +
            ", imageWidth=" + imageWidth +
            ", rectWidth=" + rectWidth +
            ", cutAfterWidth=" + cutAfterWidth +
            ", blurResultBean=" + blurResultBean +
            '}';
  }
}
