// Stand-in for Umeng's update SDK (com.umeng.update) UpdateResponse: what an update check found (here always nothing).
package com.umeng.update;

public class UpdateResponse {

	UpdateResponse() {
	}
}
