/*
 * Task that sends one book event record to the server when run. It combines the stored referer,
 * event, tag and object id with the device id, under the method name aps.eventLog.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.core.MyAppliction;

import java.util.HashMap;
import java.util.Map;

public final class EventLogTask implements Runnable {
	
	private final String referer;
	private final String event;
	private final String tag;
	private final String objId;
	
	public EventLogTask(String referer, String event, String tag, String objId) {
		this.referer = referer;
		this.event = event;
		this.tag = tag;
		this.objId = objId;
	}

	@Override
	public final void run() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("refer", referer);
		map.put("event", event);
		map.put("tag", tag);
		map.put("device_id", MyAppliction.getInstance().getAppDeviceId());
		// The object type is always book; only its id varies between events.
		map.put("obj_type", "book");
		map.put("obj_id", objId);
		// The request runs on whatever thread executes this task.
		MyAppliction.getInstance().getHttpTools().requestToParseConnShort("aps.eventLog", map);
	}
}
