package com.google.android.apps.gesturesearch;

/**
 * Turns bytes into hexadecimal text, two lower-case digits a byte.
 */
public class HexEncoder {
  private static final byte[] DIGITS = "0123456789abcdef".getBytes();

  private HexEncoder() {
  }

  /** The hexadecimal text of the data, as ASCII bytes. */
  public static byte[] encode(byte[] data) {
    byte[] out = new byte[data.length * 2];
    for (int i = 0; i < data.length; i++) {
      out[i * 2] = DIGITS[(data[i] >> 4) & 0xF];
      out[i * 2 + 1] = DIGITS[data[i] & 0xF];
    }
    return out;
  }
}
