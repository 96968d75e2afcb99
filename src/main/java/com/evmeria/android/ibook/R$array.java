/*
 * Maps array resource names to IDs of type byte 0x0b. Together they cover 0x7f0b0000 to 0x7f0b0015
 * with no gaps, but they are listed by name, so line order and ID order differ.
 */
package com.evmeria.android.ibook;

public final class R$array
{

  public static final int UMageList = 0x7f0b0006;
  public static final int UMgenderList = 0x7f0b0007;
  public static final int api_asyn_arr = 0x7f0b0004;
  public static final int api_httpget_arr = 0x7f0b0005;
  /**
   * This is the lowest ID of the type, entry 0, even though it is listed fifth.
   */
  public static final int getpic_mothod = 0x7f0b0000;
  /**
   * Each preference_entries_ ID is numerically followed by its preference_values_ partner, for
   * example 0x0a then 0x0b. The two poi_ arrays have only values IDs, 0x0c and 0x0d.
   */
  public static final int preference_entries_iat_engine = 0x7f0b000a;
  public static final int preference_entries_iat_rate = 0x7f0b000e;
  public static final int preference_entries_isr_engine = 0x7f0b0010;
  public static final int preference_entries_isr_rate = 0x7f0b0012;
  public static final int preference_entries_tts_role = 0x7f0b0008;
  public static final int preference_entries_und_rate = 0x7f0b0014;
  public static final int preference_values_iat_engine = 0x7f0b000b;
  public static final int preference_values_iat_rate = 0x7f0b000f;
  public static final int preference_values_isr_engine = 0x7f0b0011;
  public static final int preference_values_isr_rate = 0x7f0b0013;
  public static final int preference_values_poi_city = 0x7f0b000d;
  public static final int preference_values_poi_province = 0x7f0b000c;
  public static final int preference_values_tts_role = 0x7f0b0009;
  public static final int preference_values_und_rate = 0x7f0b0015;
  public static final int search_autocomplete = 0x7f0b0001;
  public static final int share_packagenames = 0x7f0b0003;
  public static final int version_history_arr = 0x7f0b0002;

  public R$array()
  {
  }
}
