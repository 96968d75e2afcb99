/*
 * Reads the bundled keyword asset into a list, one entry per line, and hands that list to the
 * search activity.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.RealSearchActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class KeywordLoaderRunnable implements Runnable {
	final RealSearchActivity activity;
	
	public KeywordLoaderRunnable(RealSearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ArrayList<String> words = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(activity.getResources().getAssets().open("book_search_keywords.keywords")));
			String word;
			while ((word = br.readLine()) != null) {
				words.add(word);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This runs in finally, so the activity gets the list even when opening or reading
				// the asset fails. In that case the list holds only the lines read so far,
				// possibly none.
				RealSearchActivity.setKeywords(activity, words);
				if (br != null)
					br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
