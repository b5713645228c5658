/*
 * Gathers the results of a scan and image check: the scan count, scan locations and times, a list
 * of scores, counts of false and true results, the code read, a per-scan id, a result code and
 * description, the path of a cut image and a score. The static strings are result labels, and
 * nothing in this class reads them. All instance fields are private and reached only through
 * getters and setters, and nothing here ties the counts to each other.
 */
package com.evrelix.open.beans;

import java.util.List;

public class UploadImgBean {
  public static String FAKE = "fake";
  public static String REFLECT = "reflect";
  public static String BLURRED = "blurred";
  public static String SMALL = "small";
  public static String FAILED = "failed";
  public static String GENUINE = "genuine";
  public static String NOTPASS = "notPass";
  public static String PASS = "pass";
  private int scantimes;//扫码次数
  private List<String> scanlocals; //扫描到的位置
  private List<String> scantimelist;//所有扫码时间
  /**
   * Scores are kept here as strings, separate from the single double in score, and nothing here
   * keeps the two in step.
   */
  private List<String> scoreList;
  /**
   * falseNum and trueNum are set independently, so for example scantimes 3 with trueNum 1 and
   * falseNum 1 is accepted as is.
   */
  private int falseNum;
  private int trueNum;
  private String code;
  private String scanId; //单次扫码id
  private String resultCode;
  private String resultDescrip;
  private String cutImagePath;
  private double score;

  public String getCode() {
    return code;
  }

  public String getCutImagePath() {
    return cutImagePath;
  }

  public int getFalseNum() {
    return falseNum;
  }

  public String getResultCode() {
    return resultCode;
  }

  public String getResultDescrip() {
    return resultDescrip;
  }

  public String getScanId() {
    return scanId;
  }

  public List<String> getScanlocals() {
    return scanlocals;
  }

  public List<String> getScantimelist() {
    return scantimelist;
  }

  public int getScantimes() {
    return scantimes;
  }

  public double getScore() {
    return score;
  }

  public List<String> getScoreList() {
    return scoreList;
  }

  public int getTrueNum() {
    return trueNum;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setCutImagePath(String cutImagePath) {
    this.cutImagePath = cutImagePath;
  }

  public void setFalseNum(int falseNum) {
    this.falseNum = falseNum;
  }

  public void setResultCode(String resultCode) {
    this.resultCode = resultCode;
  }

  public void setResultDescrip(String resultDescrip) {
    this.resultDescrip = resultDescrip;
  }

  public void setScanId(String scanId) {
    this.scanId = scanId;
  }

  /**
   * Stores the caller's list reference, so later changes the caller makes to that list show
   * through this bean; the same holds for the other list setters.
   */
  public void setScanlocals(List<String> scanlocals) {
    this.scanlocals = scanlocals;
  }

  public void setScantimelist(List<String> scantimelist) {
    this.scantimelist = scantimelist;
  }

  public void setScantimes(int scantimes) {
    this.scantimes = scantimes;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public void setScoreList(List<String> scoreList) {
    this.scoreList = scoreList;
  }

  public void setTrueNum(int trueNum) {
    this.trueNum = trueNum;
  }
  /**
   * Prints the numbers first, then the lists unquoted, then the string fields in quotes, so an
   * unset list prints as null and an unset string as 'null'.
   */
  @Override
  public String toString() {
    return "UploadImgBean{" +
            "falseNum=" + falseNum +
            ", score=" + score +
            ", trueNum=" + trueNum +
            ", scantimes=" + scantimes +
            ", scoreList=" + scoreList +
            ", scantimelist=" + scantimelist +
            ", scanlocals=" + scanlocals +
            ", code='" + code + '\'' +
            ", scanId='" + scanId + '\'' +
            ", resultCode='" + resultCode + '\'' +
            ", resultDescrip='" + resultDescrip + '\'' +
            ", cutImagePath='" + cutImagePath + '\'' +
            '}';
  }
}
