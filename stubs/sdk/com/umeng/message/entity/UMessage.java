// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage): the app reads the
// custom action text.
package com.umeng.message.entity;

public class UMessage {

	public String custom;
}
