// Stand-in for the Umeng push SDK's tag manager (com.umeng.message.TagManager): accepts the tags.
package com.umeng.message;

public class TagManager {

	public void add(String... tags) throws Exception {
	}
}
