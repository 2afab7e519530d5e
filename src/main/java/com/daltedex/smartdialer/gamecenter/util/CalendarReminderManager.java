/*
 * Shows a dialog offering a daily sign-in reminder and, if the user accepts, opens the calendar
 * app's insert screen with a repeating event already filled in, so the app itself writes nothing
 * to the calendar. showCalendarDialog builds the dialog and records a show event. Its positive
 * button calls addReminder, which records an add event only after the calendar screen has started.
 * Both events go through record under one stat path, tagged with the caller's source, and the
 * single shared instance holds no state.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Offers a daily sign-in reminder and hands it to the calendar app, which needs no permission.
 */
public class CalendarReminderManager {
    private static final CalendarReminderManager sInstance = new CalendarReminderManager();

    public static CalendarReminderManager getInstance() {
        return sInstance;
    }

    /**
     * amount is the cash text in yuan named in the offer; source goes into the stat events.
     */
    public void showCalendarDialog(final Activity activity, String amount, final String source) {
        // A null or finishing activity returns here, before any dialog is built or any show event
        // is recorded.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("签到提醒")
                .setMessage(String.format("明天签到还能领%s元，添加每日签到提醒到日历，不错过奖励～", amount))
                .setPositiveButton("添加提醒", (dialog, which) -> addReminder(activity, source))
                .setNegativeButton("取消", null)
                .show();
        record("calendar_reminder_dialog_show", source);
    }

    private void addReminder(Activity activity, String source) {
        // First reminder tomorrow at 09:00, then every day.
        Calendar begin = Calendar.getInstance();
        // The day is added before the time is set, so the first event always falls tomorrow even
        // when it is already past 09:00: at 23:30 on the 5th, begin becomes 09:00 on the 6th.
        begin.add(Calendar.DAY_OF_YEAR, 1);
        begin.set(Calendar.HOUR_OF_DAY, 9);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        // The event lasts ten minutes: the end time is 10 * 60 * 1000 = 600000 ms after the begin
        // time.
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, "每日签到领现金")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, begin.getTimeInMillis() + 10 * 60 * 1000L)
                .putExtra(CalendarContract.Events.RRULE, "FREQ=DAILY");
        // With no app to handle the insert intent, ActivityNotFoundException is thrown, so the
        // user gets a toast and no add event is recorded.
        try {
            activity.startActivity(intent);
            record("calendar_reminder_add", source);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showMessageInCenter(activity, "未找到日历应用");
        }
    }

    private void record(String event, String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("event", event);
        map.put("source", source);
        StatRecorder.record("path_calendar_reminder", map);
    }
}
