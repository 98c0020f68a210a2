// Stand-in for Umeng's update SDK (com.umeng.update) UmengUpdateListener: status 0 = update, 1 = none, 3 = time-out.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
