/*
 * Derives a signature string from the input in two StringHasher rounds. The first hash is
 * lowercased and folded into a numeric sum. The text "gcsbb" plus that sum is then hashed again,
 * and each character of the second hash is mapped to one of 36 letters or digits, so the output
 * has as many characters as the second hash.
 */
package com.evmeria.android.ilisten;

import android.annotation.SuppressLint;

public final class SignatureUtils
{

	@SuppressLint("DefaultLocale")
	public static String buildSign(String str)
	{
		String hashed = StringHasher.hash(str).toLowerCase();
		int length = hashed.length();
		long sum = 0L;
		for (int i = 0; i < length; i++)
		{
			// For 'a' (code 97), the binary string is 1100001; read as the decimal number 1100001,
			// the shift doubles it to 2200002, which is then multiplied by 4321.
			sum += (Integer.parseInt(Integer.toBinaryString(hashed.charAt(i))) << 1) * 4321L;
		}
		String salted = StringHasher.hash("gcsbb" + sum);
		int saltedLength = salted.length();
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < saltedLength; i++)
		{
			// the binary digits of each character, read as a decimal number, select the output character
			long index = (Integer.parseInt(Integer.toBinaryString(salted.charAt(i))) << i % 7) % 36L;
			// Example: '0' (code 48) at i = 0 reads as 110000, and 110000 % 36 = 20, which is
			// even, so the digits-first alphabet yields 'k'.
			boolean odd = index % 2L == 1L;
			int position = (int) index;
			stringbuffer.append(odd ? "abcdefghijklmnopqrstuvwxyz0123456789".charAt(position)
					: "0123456789abcdefghijklmnopqrstuvwxyz".charAt(position));
		}
	    return stringbuffer.toString();
	}
}
