/*
 * Lets the user pick one of several apps to open or share a file, then either launch it once or
 * save it as the default for the file's extension. The config and app list travel in the fragment
 * arguments and are read in onViewCreated, which also fills and sizes the list. A row tap records
 * the choice in both the dialog and the adapter, and the two buttons read it back through
 * getSelectedItem. Open type 0 shows the open title and any other type the share title, while
 * saving and launching treat only type 1 as share.
 */
package com.galvonex.filemanager.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.KingdeeDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.galvonex.filemanager.bean.FEComponent;
import com.galvonex.filemanager.bean.FOperateCfg;
import com.galvonex.filemanager.bean.FileIntentMetaData;
import com.galvonex.filemanager.ui.adapter.FOpenChooserAdapter;
import com.galvonex.utils.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.FileOpenUtils;

import common.DensityUtils;
import app.util.ResourceUtils;

import app.strings.ColorRes2;
import app.strings.LayoutRes;
import app.strings.StringResources;
import app.strings.ViewIds;

/**
 * 选择打开文件方式 Dialog
 */
public class FileIntentChooserDialog extends KingdeeDialogFragment {
    public static final String TAG = FileIntentChooserDialog.class.getSimpleName();

    //文件操作配置
    private FOperateCfg operateCfg;
    //支持的打开应用列表
    private List<FileIntentMetaData> items;
    //选择的元素
    private FileIntentMetaData selectedItem;

    /**
     * Dismisses first, then does nothing more unless both a config and a selection exist.
     */
    private void onSetDefaultClick(View mView) {
        dismissAllowingStateLoss();
        if (operateCfg != null) {
            FileIntentMetaData selectItem = getSelectedItem();
            if (selectItem != null) {
                // Open type 0 saves the app as the default opener for the file extension and type
                // 1 as the default share target; any other type saves nothing but still launches.
                if (operateCfg.getOpenType() == 0) {
                    ComponentName componentName = new ComponentName(
                            selectItem.getPkgName(), selectItem.getClsName());
                    FEComponent component = new FEComponent(componentName, selectItem.getAppName());
                    FileOpenUtils.saveDefaultOpenApp(operateCfg.getFileExt(), component);
                } else if (operateCfg.getOpenType() == 1) {
                    ComponentName componentName = new ComponentName(
                            selectItem.getPkgName(), selectItem.getClsName());
                    FEComponent component = new FEComponent(componentName, selectItem.getAppName());
                    FileOpenUtils.saveDefaultShareApp(operateCfg.getFileExt(), component);
                }

                // The share flag is true only for open type 1.
                FileOpenUtils.launchMetaData(mView.getContext(),
                        selectItem, operateCfg.getOpenType() == 1);
            }
        }
    }

    /**
     * Launches the current selection without saving any default; with no config the launch is
     * treated as open, not share.
     */
    private void onOnlyOnceClick(View mView) {
        dismissAllowingStateLoss();
        FileOpenUtils.launchMetaData(mView.getContext(),
                getSelectedItem(), operateCfg != null
                        && operateCfg.getOpenType() == 1);
    }

    //创建
    public static FileIntentChooserDialog newInstance(FOperateCfg operateCfg, ArrayList<FileIntentMetaData> items) {
        // Both values go into the arguments as Parcelables so a recreated dialog gets them back;
        // the selection is not stored there.
        FileIntentChooserDialog result = new FileIntentChooserDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", items);
        args.putParcelable("cfg", operateCfg);
        result.setArguments(args);
        return result;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the window title bar before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager windowManager = window.getWindowManager();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (windowManager != null) {
                // Landscape (width above height) gets 47% of the screen width and portrait 84%; on
                // a 1080 px wide portrait screen that is (int)(1080 * 0.84) = 907 px.
                if (windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight()) {
                    layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.47);
                } else {
                    layoutParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.84);
                }
            }
            window.setAttributes(layoutParams);
            // Transparent so only the layout's own drawing shows.
            window.setBackgroundDrawableResource(ColorRes2.transparent);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the config and list stay null, giving the open title and the early
        // return below.
        if (bundle != null) {
            //创建intent打开的配置信息
            operateCfg = bundle.getParcelable("cfg");
            items = bundle.getParcelableArrayList("list");
        }
        //初始化title
        ((TextView) view.findViewById(ViewIds.tvTitle)).setText(
                (operateCfg != null && operateCfg.getOpenType() != 0)
                        ? StringResources.fm_share : StringResources.fm_choose_open);
        View tvSetDefault = view.findViewById(ViewIds.tvSetDefault);
        View tvOnlyOnce = view.findViewById(ViewIds.tvOnlyOnce);
        // Button listeners are attached before the empty check, so both buttons still dismiss the
        // dialog when the list is empty.
        ViewClickUtils.setClickListener(tvSetDefault, () -> {
            onSetDefaultClick(view);
        });
        ViewClickUtils.setClickListener(tvOnlyOnce, () -> {
            onOnlyOnceClick(view);
        });
        // A null or empty list leaves the RecyclerView without an adapter.
        if (ResourceUtils.isEmpty(items)) {
            return;
        }
        RecyclerView saMaxRecycleView = view.findViewById(ViewIds.saMaxRecycleView);
        final Context mContext = view.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter gets the same list, so a clicked position maps straight into items.
        FOpenChooserAdapter adapter = new FOpenChooserAdapter(mContext, operateCfg, items);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // A negative position, such as RecyclerView's NO_POSITION, is ignored.
                if (ResourceUtils.isEmpty(items) || position < 0) {
                    return;
                }
                FileIntentMetaData selFileBean = items.get(position);
                setSelectedItem(selFileBean);
                adapter.setSelectedData(selFileBean);
                // A full refresh moves the check mark from the old row to the new one.
                adapter.notifyDataSetChanged();
            }
        });
        saMaxRecycleView.setLayoutManager(linearLayoutManager);
        saMaxRecycleView.setAdapter(adapter);
        //根据内容设置高度
        ViewGroup.LayoutParams layoutParams = saMaxRecycleView.getLayoutParams();
        // Height is capped at 300 dp for more than 5 entries, otherwise 60 dp per entry: 3 entries
        // give 180 dp, while 6 or more give 300 dp, the height of 5 rows, so the rest scroll.
        if (items.size() > 5) {
            layoutParams.height = DensityUtils.dpToPx(mContext, 300);
        } else {
            layoutParams.height = DensityUtils.dpToPx(mContext, items.size() * 60);
        }
        saMaxRecycleView.setLayoutParams(layoutParams);
    }

    /**
     * Null until a row is tapped.
     */
    public FileIntentMetaData getSelectedItem() {
        return selectedItem;
    }

    /**
     * Returns this for chaining; the row click listener also calls it.
     */
    public FileIntentChooserDialog setSelectedItem(FileIntentMetaData selectedItem) {
        this.selectedItem = selectedItem;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the dialog fragment adds the view itself.
        View view = inflater.inflate(LayoutRes.layout_intent_chooser, container, false);
        return view;
    }
}
