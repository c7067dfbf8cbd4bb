/*
 * Refreshes the account screen's membership countdown on each run by comparing a fixed deadline
 * with the wall clock. While time remains, it writes the remaining time as hours:minutes:seconds
 * and posts the fragment's myTask on the text view to run one second later. Once the deadline
 * passes, it switches the labels to the non-member texts and stops posting. A logged-out fragment
 * also ends the loop, since the early return skips the repost.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import app.ids.Strings;

public final class MembershipCountdownTask implements Runnable {
    public final FragmentCallback fragmentCallback;

    /**
     * Deadline in epoch milliseconds, since it is compared against System.currentTimeMillis().
     */
    public final long deadline;

    public MembershipCountdownTask(FragmentCallback fragmentCallback, long deadline) {
        this.fragmentCallback = fragmentCallback;
        this.deadline = deadline;
    }

    @Override
    public final void run() {
        // 获取关联的 AccountFragment
        AccountFragment fragment = (AccountFragment) fragmentCallback.target;
        // 如果用户未登录，则不执行倒计时逻辑
        if (!fragment.mIsLoginState) return;
        
        // 获取当前时间戳，用于计算剩余时间
        long now = System.currentTimeMillis();
        // 计算剩余的会员时间
        long remain = deadline - now;
        
        if (remain <= 0) {
            // 会员已过期，执行过期相关的UI更新
            fragment.validityPeriodText.setText(Strings.Become_member_enjoy_benefits_of_membership);
            fragment.VIPFlag.setVisibility(View.GONE);
            fragment.membership_state.setText(Strings.be_membership);

            // entCount 大于 0 时显示会员已过期
            if (fragment.currentEntId > 0) {
                // When currentEntId is positive, this replaces the be_membership text set just
                // above.
                fragment.membership_state.setText(Strings.membership_expired);
            }

            // 设置购买按钮文本
            fragment.purchaseMembershipBtn.setText(Strings.buy_membership);
            return;
        }
        
        // 将毫秒转换为时分秒格式
        long hours = remain / (60 * 60 * 1000);              // 计算小时
        long minutes = remain % (60 * 60 * 1000) / (60 * 1000); // 计算分钟
        long seconds = remain % (60 * 1000) / 1000;          // 计算秒数
        // 格式化时间字符串，保留两位数字显示
        String timeStr = String.format("剩余会员时长%02d:%02d:%02d", hours, minutes, seconds);
        
        // 更新UI显示剩余时间
        fragment.validityPeriodText.setText(timeStr);
        // 每秒更新一次倒计时
        fragment.validityPeriodText.postDelayed(fragment.myTask, 1000);
    }
}
