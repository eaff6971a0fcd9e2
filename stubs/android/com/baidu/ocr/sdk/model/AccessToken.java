// Stand-in for Baidu OCR's AccessToken (cloud OCR, not rebuilt); none is ever issued.
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
