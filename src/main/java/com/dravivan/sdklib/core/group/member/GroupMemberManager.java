package com.dravivan.sdklib.core.group.member;

public class GroupMemberManager {
}
