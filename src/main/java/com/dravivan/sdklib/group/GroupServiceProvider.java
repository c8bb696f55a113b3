/*
 * Hands out the package-private GroupService singleton as an IGroupService.
 */
package com.dravivan.sdklib.group;

import com.dravivan.sdklib.yueyunsdk.group.IGroupService;

public class GroupServiceProvider {
	public static IGroupService getGroupService() {
		return GroupService.getInstance();
	}
}
