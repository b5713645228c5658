/*
 * Result values a video analysis can report: success, failure, timeout, a code mismatch, or an
 * image problem.
 */
package com.evrelix.open.beans;

public enum VideoAnalysisResult {
    SUCCESS,
    FAIL,
    FIRST_SUCCESS,
    TIME_OUT,
    NOT_BCX_CODE,
    BLUR,
    OUT_RECT,
    SHAKING,
    TOO_SMALL,
    TOO_BIG,
    TOO_BIG_SLOPE,
    REFLECT
}
