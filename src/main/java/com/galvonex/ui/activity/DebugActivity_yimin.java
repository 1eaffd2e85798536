/*
 * Debug screen that lists test entries in a RecyclerView and runs one when it is tapped, plus a
 * few public click handlers for database timing, image decoding and battery settings. Each list
 * entry is a Class object: its simple name is the row title, and a class that implements Titled
 * also supplies a subtitle. A tap runs the listener registered for that class; with no listener,
 * an Action class is created and run, and any other class is started as an Activity. onCreate
 * fills the list, shows the device's Build fields and builds a 20000-element JSON string.
 * createTestTable fills a million-row table in a lazily opened database that onDestroy closes, and
 * onClickTopButton2 times IN-list queries whose range shifts with clickCount.
 */
package com.galvonex.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.HBIS.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.FunctionWizardActivity;
import com.melvenix.android.ui.notification.NotifyChannelType;
import com.melvenix.android.ui.push.MessageChannelState;
import com.dornemex.eas.eclite.cache.Cache;
import com.tencent.mmkv.MMKV;
import com.tencent.wcdb.Cursor;
import com.galvonex.guide.GuideActivity;
import com.galvonex.im.group.CreateGroupSettingActivity;
import com.galvonex.im.group.invite.GroupInviteDetailActivity;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.ui.activity.app.SignaturePadActivity;
import com.galvonex.ui.dialog.CommonDialog;
import com.galvonex.utils.StatusBarHelper;

import common.ScreenUtils;
import thread.ThreadPool;

import db.AppDatabase;

import files.LightAppImageCopier;

import app.prefs.PrefsRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import messaging.SendMessageRequest;

import recentemoji.RecentEmojiRepository;

import log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every entry is registered in onCreate, and the order of the addItem calls there is the order of
 * the rows.
 */
public class DebugActivity_yimin extends SwipeBackActivity {
    /**
     * Inside the anonymous listeners `this` is the listener, so they use this field when they need
     * the activity, as for the Toast and the SubjectRepliesActivity intent.
     */
    AppCompatActivity activity = this;
    /**
     * Set in onCreate and set back to null in onDestroy, so the static field no longer refers to a
     * destroyed activity.
     */
    static Context appContext;
    TextView infoText;

    /**
     * Counts taps on onClickTopButton2; each tap moves the queried number range forward by 1000.
     */
    int clickCount = 0;
    /**
     * Opened on first use by createTestTable and reused by later taps; onDestroy closes it and
     * sets it to null.
     */
    SQLiteDatabase database;

    /**
     * The only caller checks SDK_INT >= O_MR1 before calling, which matches this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    private void createTestTable(){
        // The file test.db in the public Downloads folder is created if it is missing; it is
        // opened at most once per activity instance.
        if(database == null){
            database = SQLiteDatabase.openDatabase(
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test.db").getAbsolutePath(),
                    null, SQLiteDatabase.CREATE_IF_NECESSARY);
        }
        // A million inserts take a long time, so the work runs on the IO executor and the tap
        // returns at once.
        ThreadPool.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.i("tester", "start");
                // Dropping first means each run starts from an empty table with the schema below,
                // not appending to rows from an earlier run.
                database.execSQL("drop table if exists foo");
                // Twenty TEXT columns uuid0..uuid19 filled with random UUIDs, one TEXT column
                // numstr, and two INTEGER columns.
                database.execSQL("CREATE TABLE \"foo\" (\n" +
                        "\t\"uuid0\"\tTEXT,\n" +
                        "\t\"uuid1\"\tTEXT,\n" +
                        "\t\"uuid2\"\tTEXT,\n" +
                        "\t\"uuid3\"\tTEXT,\n" +
                        "\t\"uuid4\"\tTEXT,\n" +
                        "\t\"uuid5\"\tTEXT,\n" +
                        "\t\"uuid6\"\tTEXT,\n" +
                        "\t\"uuid7\"\tTEXT,\n" +
                        "\t\"uuid8\"\tTEXT,\n" +
                        "\t\"uuid9\"\tTEXT,\n" +
                        "\t\"uuid10\"\tTEXT,\n" +
                        "\t\"uuid11\"\tTEXT,\n" +
                        "\t\"uuid12\"\tTEXT,\n" +
                        "\t\"uuid13\"\tTEXT,\n" +
                        "\t\"uuid14\"\tTEXT,\n" +
                        "\t\"uuid15\"\tTEXT,\n" +
                        "\t\"uuid16\"\tTEXT,\n" +
                        "\t\"uuid17\"\tTEXT,\n" +
                        "\t\"uuid18\"\tTEXT,\n" +
                        "\t\"uuid19\"\tTEXT,\n" +
                        "\t\"numstr\"\tTEXT,\n" +
                        "\t\"num0\"\tINTEGER,\n" +
                        "\t\"num1\"\tINTEGER\n" +
                        ");");
                // The list holds 1000000 through 1999999, one entry per row to insert.
                final int maxRecords = 1000000;

                List<Integer> list = new ArrayList<>();
                for(int i=0; i < maxRecords; i++){
                    list.add(1000000 + i);
                }

                // 以随机顺序插入全部记录
                database.beginTransaction();
                // Inside the transaction started above, the loop's inserts are committed together;
                // an exception skips setTransactionSuccessful, so endTransaction in finally rolls
                // them all back.
                try{
                    while(list.size() > 0){
                        // Removing a random index each time takes every number exactly once in
                        // random order, so rows are inserted as a shuffled permutation.
                        int n = list.remove(new Random().nextInt(list.size()));
                        ContentValues values = new ContentValues();
                        // Text form such as "no:1000042"; onClickTopButton2 builds its IN list in
                        // the same "no:" form.
                        values.put("numstr", "no:" + n);
                        values.put("num0", n);
                        // Gives the insertion sequence: after the first removal the size is
                        // 999999, so the first row gets 1, and the last row gets 1000000.
                        values.put("num1", 1000000 - list.size());
                        for(int i=0; i < 20; i++){
                            // Twenty fresh random UUID strings per row make the rows wide.
                            values.put("uuid" + i, UUID.randomUUID().toString());
                        }
                        database.insert("foo", null, values);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                Log.i("tester", "end");
            }
        });

    }

    /**
     * Opens the chooser with a bottom-to-top enter animation while the current screen holds.
     */
    private void openCollectionChooser(View view){
        startActivity(new Intent(this, CollectionClassChooseActivity.class));
        activity.overridePendingTransition(R.anim.anim_bottom_top_in, R.anim.hold);
    }

    private void openFunctionWizard(View view){
        startActivity(new Intent(this, FunctionWizardActivity.class));
    }

    /**
     * When a row has no listener, its class is created with newInstance; if the object implements
     * this interface, run() is called instead of starting an activity.
     */
    interface Action{
        void run();
    }

    /**
     * InitAction, WriteAction and ReadAction each log a marker under the tag "tester" and call one
     * static helper method; the adapter creates them by reflection, so each needs a no-argument
     * constructor.
     */
    static class InitAction implements Action{
        @Override
        public void run() {
            Log.i("tester", "de");
            DeviceIdFileHelper.NotifySettingsHelper.init();
        }
    }

    static class WriteAction implements Action{
        public void run(){
            Log.i("tester", "wr");
            DeviceIdFileHelper.NotifySettingsHelper.writeDeviceIdFile();
        }
    }

    static class ReadAction implements Action{
        public void run(){
            Log.i("tester", "read");
            DeviceIdFileHelper.NotifySettingsHelper.logDeviceIdFile();
        }
    }

    /**
     * Holds the JSON array text built at the end of onCreate.
     */
    String jsonString;

    /**
     * Only logs a marker; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("tester", "111");

    }

    /**
     * Optional extra text for a row: the adapter shows getTitle() as the subtitle under the
     * class's simple name.
     */
    interface Titled {
        String getTitle();
    }
    /**
     * The empty marker classes below carry no behaviour: each serves only as a row key and title,
     * and its listener in onCreate does the work.
     */
    static class MmkvTestItem{}
    static class CreateTableItem{}
    static class ClearGroupCacheItem{}
    static class ClearEmojisItem implements Titled {
        @Override
        public String getTitle() {
            return "清空recent emojis";
        }
    }
    static class GroupMessageDevItem implements Titled {
        @Override
        public String getTitle() {
            return "【dev环境】向指定群组连续发消息";
        }
    }
    static class GroupMessageItem implements Titled {
        @Override
        public String getTitle() {
            return "向指定群组连续发消息";
        }
    }
    static class VivoChannelItem implements Titled {
        @Override
        public String getTitle() {
            return "VIVO OS 9.1特殊行为：通过vivo push sdk获取到regId后，应用通知总开关会自动打开，但应用声明的channel为关闭";
        }
    }
    static class WifiInfoItem{}
    static class ChannelSettingsItem{}
    static class NotificationSettingsItem{}
    static class BatteryOptimizationItem{}
    /**
     * Keeps rows as classes in insertion order, plus a map from class to click listener; adding
     * the same class twice gives two rows that share whichever listener was added last.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder>{
        List<Class<?>> items = new ArrayList<>();
        Map<Class<?>, View.OnClickListener> listeners = new HashMap<>();

        public ItemAdapter() {}

        public void addItem(Class<?> itemClass){
            // A null listener sends taps to the reflective fallback in ItemHolder.
            addItem(itemClass, null);
        }

        public void addItem(Class<?> itemClass, View.OnClickListener listener){
            items.add(itemClass);
            listeners.put(itemClass, listener);
        }

        @Override
        public int getItemCount() {
            // items is created with the field and never reassigned, so the count is its size.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // The subtitle is cleared before it is set again because recycled holders still carry
            // the text of the row they showed before.
            Class<?> itemClass = items.get(position);
            holder.titleView.setText(itemClass.getSimpleName());
            holder.subtitleView.setText(null);
            Object obj = null;
            try {
                // A new instance is made on every bind just to read the title; if construction
                // throws, obj stays null and the subtitle stays empty.
                obj = itemClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // instanceof is false for null, so rows whose class could not be created fall through
            // with no subtitle.
            boolean isTitled = obj instanceof Titled;
            if(isTitled){
                Titled t = (Titled)obj;
                String title = t.getTitle();
                holder.subtitleView.setText(title);
            }
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The platform two-line layout supplies the text1 and text2 views used by ItemHolder.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new ItemHolder(view);
        }

        class ItemHolder extends RecyclerView.ViewHolder{
            TextView titleView;
            TextView subtitleView;
            ItemHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(android.R.id.text1);
                subtitleView = itemView.findViewById(android.R.id.text2);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The class is looked up by the layout position at tap time, not captured
                        // at bind time, so a recycled holder always acts on the row it currently
                        // shows.
                        Class<?> itemClass = getOuter().items.get(getLayoutPosition());
                        View.OnClickListener listener = listeners.get(itemClass);
                        // Order of dispatch: a registered listener wins, then an Action instance
                        // is run, and any other class is used as the target of an explicit Intent.
                        if(listener != null){
                            listener.onClick(v);
                        }else{
                            Object obj = null;
                            try {
                                obj = itemClass.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            boolean isAction = obj instanceof Action;
                            if(isAction){
                                ((Action)obj).run();
                            }else{
                                Context context = v.getContext();
                                context.startActivity(new Intent(context, itemClass));
                            }
                        }
                    }
                });
            }

            /**
             * Returns the enclosing adapter, whose items list the click handler reads.
             */
            final ItemAdapter getOuter(){
                return ItemAdapter.this;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the tv, recycler_view and image views that this class looks up.
        setContentView(R.layout.activity_debug_yimin);

        appContext = this;
        StatusBarHelper sbh = new StatusBarHelper();
        sbh.setMiuiStatusBarMode(1);
        sbh.setStatusBarColor(0);
        sbh.setDarkIcon(true);
        sbh.apply(this);

        infoText = findViewById(R.id.tv);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Row height does not depend on content here, so the RecyclerView can skip re-measuring
        // itself when items change.
        recyclerView.setHasFixedSize(true);
        ItemAdapter adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addItem(ReadAction.class);
        adapter.addItem(WriteAction.class);
        adapter.addItem(InitAction.class);
        adapter.addItem(DesktopLoginStatusActivity.class);
        adapter.addItem(SearchLocationActivityV2.class);
        adapter.addItem(GroupInviteDetailActivity.class);
        // The listener passes a fixed list of member ids to newIntent, unlike a plain row that
        // would start the activity with an empty Intent.
        adapter.addItem(CreateGroupSettingActivity.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> memberOpenIds = new ArrayList<>();
                memberOpenIds.add("59e9cabce4b05342b8ddc8d6_ext");
                memberOpenIds.add("5b582fe1e4b0326c567c12e9");
                memberOpenIds.add("5aae410fe4b0260f71463c75_ext");
                memberOpenIds.add("57541b7fe4b09d533c3c30e1_ext");
                Intent intent = CreateGroupSettingActivity.newIntent(v.getContext(), memberOpenIds, null);
                startActivity(intent);
            }
        });
        adapter.addItem(GuideActivity.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideActivity.start(v.getContext(), false, true);
            }
        });
        adapter.addItem(SignaturePadActivity.class);
        // The app notification settings action and its package extra exist from Android O; on
        // older versions the tap does nothing.
        adapter.addItem(NotificationSettingsItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    startActivity(intent);
                }
            }
        });
        adapter.addItem(ChannelSettingsItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                    // Opens the system settings page for a single channel, the one whose id
                    // NotifyChannelType.COMMON returns.
                    intent.putExtra("android.provider.extra.CHANNEL_ID", NotifyChannelType.COMMON.getValue());
                    startActivity(intent);
                }
            }
        });
        adapter.addItem(BatteryOptimizationItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isIgnoringBatteryOptimizations needs API 23, so below M the tap does nothing.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    onClickRequestBattOpti(v);
                }
            }
        });
        adapter.addItem(VivoChannelItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the result of MessageChannelState.isChannelDisabled as a short toast.
                boolean disabled = MessageChannelState.isChannelDisabled(v.getContext());
                Toast.makeText(activity, "channel disabled = " + disabled, Toast.LENGTH_SHORT).show();
            }
        });
        adapter.addItem(WifiInfoItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = "";
                // The Class form of getSystemService needs API 23; a null WifiInfo adds one line
                // instead of the field list.
                WifiManager wm = (WifiManager) getSystemService(WifiManager.class);
                WifiInfo wi = wm.getConnectionInfo();
                if(wi == null){
                    Log.i("tester", "wi is null");
                    info += "wi is null";
                }else{
                    Log.i("tester", "bssid=" + wi.getBSSID());
                    Log.i("tester", "mac=" + wi.getMacAddress());
                    Log.i("tester", "ssid=" + wi.getSSID());
                    Log.i("tester", "ip=" + wi.getIpAddress());
                    Log.i("tester", "networkId=" + wi.getNetworkId());
                    Log.i("tester", "rssi=" + wi.getRssi());
                    Log.i("tester", "linkspeed=" + wi.getLinkSpeed());
                    Log.i("tester", "frequency=" + wi.getFrequency());

                    info += "bssid=" + wi.getBSSID() + "\n";
                    info += "mac=" + wi.getMacAddress() + "\n";
                    info += "ssid=" + wi.getSSID() + "\n";
                    // getIpAddress returns the address as a raw int, so it appears in decimal, not
                    // dotted form.
                    info += "ip=" + wi.getIpAddress() + "\n";
                    info += "networkId=" + wi.getNetworkId() + "\n";
                    info += "rssi=" + wi.getRssi() + "\n";
                    info += "linkspeed=" + wi.getLinkSpeed() + "\n";
                    info += "frequency=" + wi.getFrequency() + "\n";
                }

                // The same text that went to logcat is shown in a dialog, one field per line.
                CommonDialog.Builder builder = new CommonDialog.Builder(DebugActivity_yimin.this);
                builder.setMessage(info);
                builder.show();

            }
        });
        adapter.addItem(GroupMessageItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queues 62 tasks, each sending one message numbered j + 1 (1 through 62) and then
                // sleeping one second while holding its executor thread, so the spacing between
                // sends depends on how many threads the network executor has.
                for(int i=0; i < 62; i++){
                    // A per-iteration copy is needed because the anonymous Runnable may capture
                    // only effectively final locals.
                    int j = i;
                    ThreadPool
                            .getNetworkExecutor()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    YunMessage message = new YunMessage();
                                    message.content = "@张三 msg#" + (j + 1);
                                    message.msgType = 2;
                                    message.param = "{\"notifyType\":1,\"notifyTo\":[\"5aae142fe4b0093640689914_ext\"]}";
                                    SendMessageRequest request = new SendMessageRequest("5cd19145e4b0e368864620fb_ext",
                                            null, message, null);
                                    MarsServiceProxy.getInstance().sendMessage(request);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }

            }
        });
        // Same burst of 62 numbered messages as the previous row, with a different target, mention
        // text and notify list.
        adapter.addItem(GroupMessageDevItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0; i < 62; i++){
                    int j = i;
                    ThreadPool
                            .getNetworkExecutor()
                            .execute(new Runnable() {
                                @Override
                                public void run() {
                                    YunMessage message = new YunMessage();
                                    message.content = "@孙悟空 msg#" + (j + 1);
                                    message.msgType = 2;
                                    message.param = "{\"notifyType\":1,\"notifyTo\":[\"5ac4430be4b06957afcb4f0a\"]}";
                                    SendMessageRequest request = new SendMessageRequest("5f59cadbe4b04f33b200a7b8",
                                            null, message, null);
                                    MarsServiceProxy.getInstance().sendMessage(request);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }

            }
        });
        adapter.addItem(ClearEmojisItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The repository clear runs on the background executor, not on the UI thread.
                ThreadPool.getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        RecentEmojiRepository.getInstance().clearAll();
                        ScreenUtils.update(0);
                    }
                });
            }
        });
        adapter.addItem(ClearGroupCacheItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread: it deletes every row of GroupCacheItem, then calls
                // Cache.reset.
                AppDatabase.getDatabase().execSQL("delete from GroupCacheItem");
                Cache.reset();
            }
        });
        adapter.addItem(MmkvTestItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testMmkvReads();
            }
        });
        adapter.addItem(CreateTableItem.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The version check matches createTestTable's @RequiresApi(O_MR1).
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    createTestTable();
                }
            }
        });
        adapter.addItem(SubjectRepliesActivity.class, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SubjectRepliesActivity.class));
                // Zero animation resources make the activity switch without a transition.
                overridePendingTransition(0, 0);
            }
        });

        adapter.addItem(CollectionClassChooseActivity.class, v -> openCollectionChooser(v));
        adapter.addItem(FunctionWizardActivity.class, v -> openFunctionWizard(v));

        // The rows were added after setAdapter, so the adapter is told to rebind everything.
        adapter.notifyDataSetChanged();

        String manu = android.os.Build.MANUFACTURER; // 制造商
        String board = android.os.Build.BOARD;       // 主板
        String brand = android.os.Build.BRAND;       // 品牌
        String device = android.os.Build.DEVICE;      // 设备名
        String hardware = android.os.Build.HARDWARE; // 硬件
        String model = android.os.Build.MODEL;       // 型号
        String product = android.os.Build.PRODUCT;   // 产品

        // Locale.US keeps the formatting independent of the device locale; the text goes in the
        // top TextView.
        String info = String.format(Locale.US, "manu=%s, board=%s, brand=%s, device=%s, hardware=%s, model=%s, product=%s", manu, board, brand, device, hardware, model, product);
        infoText.setText(info);


        Log.i("tester", "construct json string start");

        // 构造一个包含20000项personId/expr/msgId的JSON数组字符串
        JSONArray details = new JSONArray();
        // Builds 20000 objects with three string fields each, suffixed 0 to 19999, on the UI
        // thread during onCreate.
        for (int i = 0; i < 20000; i++) {
            JSONObject subject = new JSONObject();
            try {
                subject.put("personId", "personId_" + i);
                subject.put("expr", "[haha]");
                subject.put("msgId", "msgId_" + i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            details.put(subject);
        }
        jsonString = details.toString();

        // The whole string is written to the log.
        Log.i("tester", "construct json string end, str=" + jsonString);
    }

    /**
     * Writes a long and a boolean through PrefsRegistry, opens the same MMKV store by its id, then
     * reads six keys with getFloat, getLong and getString in turn, logging what each typed getter
     * returns for stored, differently typed or absent keys.
     */
    private static void testMmkvReads(){
        PrefsRegistry.getUserPrefs().putLong("test_long", 1610450790000L);
        PrefsRegistry.getUserPrefs().putBoolean("test_boolean", false);

        MMKV prefs = MMKV.mmkvWithID(PrefsRegistry.getUserPrefs().getMmkvId());

        // The unusual default 0.012345f makes it visible in the log when getFloat returns its
        // default.
        Logger.debug("tester", "" + prefs.getFloat("test_int", 0.012345f));
        Logger.debug("tester", "" + prefs.getFloat("test_boolean", 0.012345f));
        Logger.debug("tester", "" + prefs.getFloat("test_float", 0.012345f));
        Logger.debug("tester", "" + prefs.getFloat("test_long", 0.012345f));
        Logger.debug("tester", "" + prefs.getFloat("test_string", 0.012345f));
        Logger.debug("tester", "" + prefs.getFloat("test_string_set", 0.012345f));

        Logger.debug("tester", "" + prefs.getLong("test_int", 0));
        Logger.debug("tester", "" + prefs.getLong("test_boolean", 0));
        Logger.debug("tester", "" + prefs.getLong("test_float", 0));
        Logger.debug("tester", "" + prefs.getLong("test_long", 0));
        Logger.debug("tester", "" + prefs.getLong("test_string", 0));
        Logger.debug("tester", "" + prefs.getLong("test_string_set", 0));

        Logger.debug("tester", "" + prefs.getString("test_int", null));
        Logger.debug("tester", "" + prefs.getString("test_boolean", null));
        Logger.debug("tester", "" + prefs.getString("test_float", null));
        Logger.debug("tester", "" + prefs.getString("test_long", null));
        Logger.debug("tester", "" + prefs.getString("test_string", null));
        Logger.debug("tester", "" + prefs.getString("test_string_set", null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext = null;
        // Closes the test.db handle opened by createTestTable, if any, so the next instance opens
        // it again.
        if(database != null){
            database.close();
            database = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClickRequestBattOpti(View view){
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
        String packageName = getPackageName();
        boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
        if(isIgnoring){
            Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(intent);
        }else{
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }
    }


    public void onClickX(View view){
        DeviceIdFileHelper.NotifySettingsHelper.attachContext(this);
    }

    public void onClickTopButton(View view){
        String imagePath = "/storage/emulated/0/Download/image_20211020_2.png";
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
        // setImageBitmap(null) then clears the ImageView.
        Bitmap bitmap = BitmapFactory.decodeFile(LightAppImageCopier.resolve(imagePath, 620));
        ImageView imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
    }

    public void onClickTopButton2(View view){
        clickCount++;
        Log.i("tester", "num=" + clickCount);
        // Opens test_100w_idx.db in Downloads through WCDB on every call; it is a different file
        // from test.db and is closed at the end of this method.
        com.tencent.wcdb.database.SQLiteDatabase database = com.tencent.wcdb.database.SQLiteDatabase.openDatabase(
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "test_100w_idx.db").getAbsolutePath(),
                null, com.tencent.wcdb.database.SQLiteDatabase.CREATE_IF_NECESSARY);

        // Example: on the first tap clickCount is 1, so base is 1000 * 1001 = 1001000 and the IN
        // list is 'no:1001000' through 'no:1001099'.
        final int base = 1000 * (clickCount + 1000);
        StringBuilder builder = new StringBuilder();
        for(int i=0; i < 100; i++){
            builder.append("'");
            builder.append("no:");
            builder.append(base+i);
            builder.append("'");
            // No separator is added after the 100th value, so the list ends cleanly before the
            // closing parenthesis.
            if(i != 99) builder.append(", ");
        }

        String query = "select * from foo where numstr in (" + builder.toString() + ")";
        // Both logged figures are measured from this start: the first covers rawQuery, and the
        // second also covers walking the cursor and reading its values.
        long start = System.currentTimeMillis();
        long end, delta;
        try{
            try(Cursor cursor = database.rawQuery(query, null)){
                end = System.currentTimeMillis();
                delta = end - start;
                Log.i("tester", "query cost: " + delta);

                builder = new StringBuilder();
                // On an empty result moveToFirst leaves the cursor after the last row, so the loop
                // body never runs and the result length is 0.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Reads the first 20 columns of each row as strings; appending "" + value
                    // writes a null column as "null".
                    for (int i = 0; i < 20; i++) {
                        builder.append("" + cursor.getString(i));
                    }
                    cursor.moveToNext();
                }

                end = System.currentTimeMillis();
                delta = end - start;
                Log.i("tester", "total cost: " + delta + ", result length: " + builder.length());
            }
        } catch (Exception e){
            e.printStackTrace();
            Log.i("tester", "exception: " + e.getMessage());
        }
        // Runs after the try whether the query succeeded or threw, since the exception is caught
        // and only logged.
        database.close();


    }
}
