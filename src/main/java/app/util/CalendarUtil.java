/*
 * Works with the Android system calendar. It computes suggested reminder times, queries the
 * calendar provider, inserts events and reminder rows directly, and launches the calendar's view
 * or insert screen. If launching an intent throws, a background lookup (getCalendarComponent,
 * cached in AppPrefs) finds a calendar component to launch instead, and a failure there clears the
 * cached package name. promptAddToCalendar and bindLatestEvent write the resulting event id onto
 * the MarkInfo, into TagRingCacheItem and through MarkDao.
 */
package app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;

import com.HBIS.yzj.R;
import com.melvenix.android.dao.MarkDao;
import com.melvenix.android.domain.CalendarEvent;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.galvonex.utils.dialog.DialogUtils;
import com.galvonex.utils.dialog.MyDialogBase;

import app.prefs.AppPrefs;
import async.AsyncRunner;
import log.Logger;

import java.util.Calendar;

/**
 * 日历事件工具
 *
 */
public class CalendarUtil {

    /**
     * Always returns true; the context is not consulted.
     */
    public static boolean isSupported(Context context) {
        return true;
    }

    /**
     * 判断系统日历中是否存在日历账户
     */
    public static boolean hasCalendarAccount(Context context) {
        // Returns true as soon as the calendars table has one row. A null cursor, an empty table
        // or any exception gives false.
        Cursor userCursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.android.calendar/calendars");
            userCursor = contentResolver.query(uri, null, null, null, null);
            if (userCursor == null) {
                return false;
            } else if (userCursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return false;
    }

    /**
     * 下一个较近的会议开始时间
     */
    public static long nextMeetingTime(Calendar base) {
        // base is changed in place. At 10:40 the result is 14:00; at 10:10 it is 13:30. Seconds
        // and milliseconds are kept.
        if (base == null) {
            return -1;
        }
        if (base.get(Calendar.MINUTE) >= 30) {// 取整点
            base.add(Calendar.HOUR_OF_DAY, 4);
            base.set(Calendar.MINUTE, 0);
        } else {// 取半点
            base.add(Calendar.HOUR_OF_DAY, 3);
            base.set(Calendar.MINUTE, 30);
        }
        long next = base.getTimeInMillis();
        return next;
    }

    public static long addOneHour(long time) {
        // Adds 3,600,000 ms.
        return time + (60 * 60 * 1000);
    }

    /**
     * 下一个星期一早上八点的时间
     */
    public static long nextMondayEightAm(Calendar base) {
        if (base == null) {
            return -1;
        }
        // Setting DAY_OF_WEEK moves within the current week as the Calendar defines it, and adding
        // 7 days moves to the following week. For example, a Wednesday becomes that week's Monday
        // and then next Monday. base is changed in place, and seconds are not cleared.
        base.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        base.add(Calendar.DAY_OF_MONTH, 7);
        base.set(Calendar.HOUR_OF_DAY, 8);
        base.set(Calendar.MINUTE, 0);

        long next = base.getTimeInMillis();
        return next;
    }

    /**
     * 明天早上八点的时间
     */
    public static long tomorrowEightAm(Calendar base) {
        if (base == null) {
            return -1;
        }
        // Calendar.add carries over month and year boundaries; base is changed in place.
        base.add(Calendar.DAY_OF_MONTH, 1);
        base.set(Calendar.HOUR_OF_DAY, 8);
        base.set(Calendar.MINUTE, 0);

        long next = base.getTimeInMillis();
        return next;
    }

    /**
     * 夜里(夜里20:30 之后)
     */
    public static boolean isNightTime(Calendar base) {
        if (base == null) {
            return false;
        }

        // Night starts at 20:30 and lasts until midnight. 20:29 gives false, 20:30 true and 21:05
        // true, while 00:15 gives false.
        int hour = base.get(Calendar.HOUR_OF_DAY);
        if (base.get(Calendar.MINUTE) >= 30) {
            return hour >= 20;
        } else {
            return hour >= 21;
        }
    }

    /**
     * 显示系统的日历界面
     */
    public static void openCalendarView(Context context) {
        // ACTION_VIEW on the calendar time URI with the current millis opens the calendar at the
        // present moment.
        try {
            Intent intent = new Intent();
            long time = System.currentTimeMillis();
            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
            builder.appendPath("time");
            ContentUris.appendId(builder, time);
            intent.setAction(Intent.ACTION_VIEW).setData(builder.build());
            context.startActivity(intent);
        } catch (Exception e) {
            // On any launch exception, a loading dialog is shown and the component is looked up by
            // AsyncRunner.
            LoadingDialogs.getInstance().show(context, ResourceUtils.getString(R.string.please_waiting));
            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                String[] components = null;

                @Override
                public void onSuccess(String str) {
                    LoadingDialogs.getInstance().dismiss();
                    Intent intent = new Intent();
                    if (components != null) { //组件不为空
                        try {
                            // Only the package from components[0] is used, with ".LaunchActivity"
                            // appended; components[1] is ignored here.
                            intent.setComponent(new ComponentName(components[0], components[0] + ".LaunchActivity"));
                            PackageManager packageManager = context.getPackageManager();
                            ResolveInfo resolve = packageManager.resolveActivity(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            // An unresolvable activity returns silently, with the dialog already
                            // dismissed.
                            if (resolve == null) {
                                return;
                            }
                            context.startActivity(intent);
                        } catch (Exception e2) {
                            // Clearing the cached package name makes the next getCalendarComponent
                            // call scan again.
                            AppPrefs.setSystemCalendarPkgName(null);
                        }
                    }
                }

                @Override
                public void onFail(String s, AbsException exception) {
                    LoadingDialogs.getInstance().dismiss();
                }

                @Override
                public void doInBackground(String s) throws AbsException {
                    components = getCalendarComponent(context);
                }
            });
        }
    }

    /**
     * 将部分事件真实存储到系统日历 真实的事件ID["content://com.android.calendar/events"] 提醒ID["content://com.android.calendar/reminders"]
     * 都为long型
     *
     * @return 返回event表中的唯一标识
     */
    public static String insertEvent(Context context, CalendarEvent eventItem) {
        // Returns null for a null event or when no writable calendar exists.
        if (eventItem == null) {
            return null;
        }
        ContentValues event = new ContentValues();
        // "dtstart" 以毫秒记的起始时间
        // "dtend" 以毫秒记的结束时间
        // "title" 事件标题
        // "description" 事件描述
        // "calendar_id" 事件日历唯一标识
        event.put("title", eventItem.title); // 当前事件标题
        event.put("description", eventItem.description); // 当前事件内容描述
        // Inserts into the first visible calendar that the user can write to.
        long calendarId = findWritableCalendarId(context);
        if (calendarId < 0) {
            return null;
        }
        event.put("calendar_id", calendarId);// 所要插入的Calendar的id
        event.put("eventLocation", eventItem.location); // 当前事件的地点
        event.put("dtstart", eventItem.startTime); // 事件开始时间
        event.put("dtend", eventItem.endTime); // 事件结束时间
        event.put("hasAlarm", eventItem.hasAlarm); // 事件是否有闹钟提醒，1为真
        event.put("allDay", eventItem.allDay);// 是否是全天的事件，1代表是
        // The time zone is a fixed string, whatever the device's zone is.
        event.put("eventTimezone", "GMT+8");

        Uri eventUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);
        // The new event id is parsed from the last path segment of the URI returned by the insert.
        long eventId = Long.parseLong(eventUri.getLastPathSegment());

        ContentValues reminders = new ContentValues();
        reminders.put("event_id", eventId);
        // A reminder row is always inserted; the minutes column is set only for a positive value.
        if (eventItem.reminderMinutes > 0) {
            reminders.put("minutes", eventItem.reminderMinutes); // 事件开始多少时间之前提醒
        }
        context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), reminders);

        // The same last segment is returned as a string and later stored as the calendarId of a
        // mark.
        String id = eventUri.getLastPathSegment();
        return id;
    }

    private static long findWritableCalendarId(Context context) {
        Cursor cursor = null;
        try {
            // The selection keeps visible calendars with contributor access or higher. Ascending
            // _ID order picks the lowest such id, and -1 means none was found or the query failed.
            cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.VISIBLE + " = 1 AND "
                            + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= "
                            + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
                    null, CalendarContract.Calendars._ID + " ASC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * 插入事件前欲跳转到系统日历页面
     *
     * @param event 待插入的事件
     */
    public static void addEventForResult(final Activity host, final CalendarEvent event, final int reqCode) {

        // The intent always sends calendar_id 1. The integer flags hasAlarm and allDay become
        // booleans (1 gives true), and start and end times are added only when positive.
        try {
            final String defTitle = event.title;
            final String defDesc = event.description;
            String defLoc = event.location;
            final int defCalendarId = 1;
            Intent intent = new Intent(Intent.ACTION_INSERT).putExtra("title", defTitle)
                    .putExtra("description", defDesc)
                    .putExtra("eventLocation", defLoc).putExtra("calendar_id", defCalendarId)
                    .putExtra("hasAlarm", event.hasAlarm == 1)
                    .putExtra("allDay", event.allDay == 1);

            final long defStartTime = event.startTime;
            if (defStartTime > 0L) {
                intent.putExtra("beginTime", defStartTime);
            }
            final long defEndTime = event.endTime;
            if (defEndTime > 0L) {
                intent.putExtra("endTime", defEndTime);
            }
            intent.setData(CalendarContract.Events.CONTENT_URI);
            // The calendar screen's result comes back to host under reqCode.
            host.startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            // The fallback mirrors openCalendarView: a loading dialog plus a background lookup of
            // the component.
            LoadingDialogs.getInstance().show(host, ResourceUtils.getString(R.string.please_waiting));
            AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
                String[] components = null;

                @Override
                public void onSuccess(String str) {
                    LoadingDialogs.getInstance().dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_INSERT);
                    if (components != null) { //组件不为空
                        try {
                            // Unlike openCalendarView, this uses both the package and class names
                            // returned by getCalendarComponent.
                            intent.setComponent(new ComponentName(components[0], components[1]));
                            final String defTitle = event.title;
                            final String defDesc = event.description;
                            String defLoc = event.location;
                            final int defCalendarId = 1;
                            intent.putExtra("title", defTitle).putExtra("description", defDesc).putExtra("calendar_id", defCalendarId).putExtra("eventLocation", defLoc);
                            final long defStartTime = event.startTime;
                            if (defStartTime > 0L) {
                                intent.putExtra("beginTime", defStartTime);
                            }
                            final long defEndTime = event.endTime;
                            if (defEndTime > 0L) {
                                intent.putExtra("endTime", defEndTime);
                            }
                            intent.putExtra("hasAlarm", event.hasAlarm == 1).putExtra("allDay", event.allDay == 1);
                            PackageManager packageManager = host.getPackageManager();
                            ResolveInfo resolve = packageManager.resolveActivity(intent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                            // With no resolvable activity, nothing is launched and the user gets
                            // no message.
                            if (resolve == null) {
                                return;
                            }
                            host.startActivityForResult(intent, reqCode);
                        } catch (Exception e2) {
                            AppPrefs.setSystemCalendarPkgName(null);
                        }
                    }
                }

                @Override
                public void onFail(String s, AbsException exception) {
                    LoadingDialogs.getInstance().dismiss();
                }

                @Override
                public void doInBackground(String s) throws AbsException {
                    components = getCalendarComponent(host);
                }
            });
        }
    }

    /**
     * 读取系统日历中最新事件的ID，并关联到 mark 消息
     *
     * @param mark 待关联的 mark消息
     */
    public static void bindLatestEvent(final Context context, final MarkInfo mark) {
        // Links the mark to the newest row in the events table, chosen by the highest _id.
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
            String calendarId = null;

            @Override
            public void doInBackground(String s) throws AbsException {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                            new String[]{"_id"}, null, null, "_id DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        calendarId = cursor.getString(0);
                        Logger.d("onChange: calendarId == " + calendarId);
                    }
                } catch (Exception e) {
                    // 查询失败时不做关联
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Only a found id updates the tag cache and the database; mark is changed in
                // place.
                if (calendarId != null) {
                    //更新缓存中对应的 tagRing 的 calendarId
                    TagRingCacheItem.update(mark.tagId, calendarId);
                    //更新数据库
                    MarkDao mDao = new MarkDao(context, "");
                    MarkInfo markInfo = mark;
                    markInfo.calendarId = calendarId;
                    mDao.update(markInfo);
                }
            }

            @Override
            public void onSuccess(String str) {
                if (calendarId != null) {
                    // The context is finished (when it is an Activity) only after an id was
                    // linked.
                    IntentLauncher.finishIfActivity(context);
                }
            }

            @Override
            public void onFail(String s, AbsException exception) {
            }
        });
    }

    /**
     * 向对应的日历中为 mark 消息添加一个提醒事件
     *
     * @param startTime 事件开始时间
     * @param endTime   事件结束时间
     * @param mark      待提醒的 mark消息
     */
    public static void promptAddToCalendar(final Activity host, final long startTime, final long endTime, final MarkInfo mark) {
        // A null mark does nothing.
        if (mark == null) {
            return;
        }
        AsyncRunner.execute(null, new AsyncRunner.AsyncCallback<String>() {
            private String calendarId = null;

            // The dialog is shown after the background insert whether or not insertEvent returned
            // an id. Cancel finishes host; the other button opens the calendar view and then
            // finishes host.
            @Override
            public void onSuccess(String str) {
                //提示转到日历页面
                DialogUtils.showConfirmDialog(host, host.getString(R.string.dialog_title_setcalendar),
                        host.getString(R.string.dialog_tips_gotocalendar), host.getString(R.string.btn_dialog_cancel),
                        new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentLauncher.finishIfActivity(host);
                            }
                        }, host.getString(R.string.btn_dialog_show),
                        new MyDialogBase.DialogClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCalendarView(host);
                                IntentLauncher.finishIfActivity(host);
                            }
                        });
            }

            @Override
            public void onFail(String s, AbsException exception) {
            }

            @Override
            public void doInBackground(String s) throws AbsException {
                // The event is built from the mark, and the caller's times override its start and
                // end.
                CalendarEvent newEvent = mark.changeToCalendarModel();
                newEvent.startTime = startTime;
                newEvent.endTime = endTime;
                calendarId = insertEvent(host, newEvent);
                if (calendarId != null) {
                    //更新缓存中对应的 tagRing 的 calendarId
                    TagRingCacheItem.update(mark.tagId, calendarId);
                    //更新数据库
                    MarkDao mDao = new MarkDao(host, "");
                    MarkInfo markInfo = mark;
                    markInfo.calendarId = calendarId;
                    mDao.update(markInfo);
                }
            }
        });
    }

    /**
     * 查找日历编辑页面的包名和类名
     */
    public static String[] getCalendarComponent(final Context context) {
        String[] components = null;
        //如果日历Pkgname 和 classname 已经存在 则不需要在查找
        String pkgName = AppPrefs.getSystemCalendarPkgName();
        String className = AppPrefs.getSystemCalendarCreateClassName();
        Logger.d("getCalendarPkgName==" + pkgName);
        // A cached package and class are reused only when both are non-empty.
        if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(className)) {
            components = new String[]{pkgName, className};
        } else {
            String partikeyword = ".calendar";
            String activitykeyword = "EditEvent";
            // Otherwise installed components are searched using these keywords. The pair is cached
            // only when exactly two names come back, but the array is returned as found, possibly
            // null.
            components = PackageUtils.findComponentByKeywords(context, partikeyword, activitykeyword);
            if (components != null && components.length == 2) {
                Logger.d("getPkgNameByParkStr pkgName==" + components[0]);
                Logger.d("getPkgNameByParkStr className==" + components[1]);
                AppPrefs.setSystemCalendarPkgName(components[0]);
                AppPrefs.setSystemCalendarCreateClassName(components[1]);
            }
        }
        return components;
    }

}
