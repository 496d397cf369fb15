package com.synovel.aio.menu.work;

/**
 * 직원 정보 수정: the member form of MemberAddFragment, opened with the member's idx as argument.
 */
public class MemberEditFragment extends MemberAddFragment {
}
