/*
 * Builds AlertDialogs for the app's prompts and hands each user choice to a listener supplied by
 * the caller. The builders create the dialog but do not show it, so callers pass the result to
 * showDialog, which skips a null dialog or a finishing activity. Four builders are static;
 * userRegisterTipDialog and userInterestDialog are instance methods, reached through the lazily
 * created getInstence singleton. The listener interfaces at the end define the callbacks each
 * dialog makes.
 */
package com.js.theatre.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.js.theatre.activities.RedPacketDetailActivity;
import com.js.theatre.model.CarParkItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 对话框工具：各对话框由静态方法创建，showDialog 显示
 */
public class DialogUtil {

    private static DialogUtil instance;

    /**
     * Synchronized so concurrent first calls share one instance; it is needed only for the two
     * non-static builders.
     */
    public static synchronized DialogUtil getInstence() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    /**
     * Shows the dialog unless the activity it belongs to is already finishing.
     */
    public static void showDialog(Dialog dialog, Context context) {
        // Showing a window for an activity that is finishing can make Android throw a window-token
        // error. A context that is not an activity is shown without that check.
        if (dialog == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        dialog.show();
    }

    /**
     * 更换头像：拍照 / 从相册选择
     */
    public static Dialog GetTakeImageDialog(Context context, final TakeImageDialogClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("更换头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0 is taking a photo; any other index, here only 1, means
                        // picking from the album.
                        if (which == 0) {
                            listener.takephotoBtnClicked();
                        } else {
                            listener.imageboxClicked();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Red packet notice: name and subtitle of the packet; "查看" opens the red packet detail of that
     * scene type.
     */
    public static Dialog redPacketDialog(final Context context, String title, String content, final String sceneType) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No FLAG_ACTIVITY_NEW_TASK is added, so this launch relies on context
                        // being an activity, unlike CommonUtils.makeCall.
                        Intent intent = new Intent(context, RedPacketDetailActivity.class);
                        // The scene type reaches the detail screen under the RED_PACKET_TYPE extra
                        // key that the activity defines.
                        intent.putExtra(RedPacketDetailActivity.RED_PACKET_TYPE, sceneType);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    /**
     * 拨打电话确认；确认后把号码交给 listener
     */
    public static Dialog makeCallDialog(Context context, final String phone, final MakeCallDiaLogListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(phone)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog places no call itself; the listener receives the number and
                        // acts on it.
                        listener.makeCall(phone);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * Car choice: tapping a car calls planRoute for it; "寻车" hands the chosen car (null when none
     * was chosen) to onClick and leaves closing the dialog to the listener; "取消" calls
     * cancelRoute and closes.
     */
    public static Dialog showChooseCar(Context context, final List<CarParkItem> cars, final FindCarListener listener) {
        // A null car list gives an empty picker rather than an exception. Plates keep the list
        // order, so a tapped index maps back to the same car.
        String[] plates = new String[cars == null ? 0 : cars.size()];
        for (int i = 0; i < plates.length; i++) {
            plates[i] = cars.get(i).getNumPlate();
        }
        // A one-element array lets the anonymous listeners, which can only capture final locals,
        // share and update the current choice.
        final CarParkItem[] chosen = new CarParkItem[1];
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("选择车辆")
                .setSingleChoiceItems(plates, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chosen[0] = cars.get(which);
                        // Every tap, including a change of choice, asks the listener to plan a
                        // route for that car.
                        listener.planRoute(chosen[0]);
                    }
                })
                .setPositiveButton("寻车", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancelRoute();
                    }
                })
                .create();
        // Set after showing so that the button does not close the dialog by itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // getButton returns null before the dialog is shown, which is why the lookup
                // happens inside onShow.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is passed along so the listener can dismiss it when done, or
                        // keep it open when chosen[0] is null.
                        listener.onClick(dialog, chosen[0]);
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * 注册成功后提示完善个人资料
     */
    public Dialog userRegisterTipDialog(Context context, final ConfirmBtnListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("注册成功")
                .setMessage("请完善您的个人资料")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.confirm();
                    }
                })
                .create();
    }

    /**
     * Interest choice: every interest of every group as one multi-choice list, those in current
     * pre-checked. Confirm passes the checked ones, each followed by a comma (e.g. "话剧,音乐会,"; ""
     * when none).
     */
    public Dialog userInterestDialog(Context context, final UserInterestDialogListener listener,
                                     String[][] interestTypes, String[] current) {
        // Items are collected in group order, trimmed, with duplicates dropped and null or blank
        // entries skipped. Example: {{" 话剧","音乐会"},{"话剧",null}} gives [话剧, 音乐会].
        final List<String> items = new ArrayList<String>();
        if (interestTypes != null) {
            for (String[] group : interestTypes) {
                if (group == null) continue;
                for (String interest : group) {
                    if (interest != null && interest.trim().length() > 0 && !items.contains(interest.trim())) {
                        items.add(interest.trim());
                    }
                }
            }
        }
        // Entries of current are compared untrimmed, so " 话剧" in current would not pre-check 话剧.
        List<String> currentList = current == null ? new ArrayList<String>() : Arrays.asList(current);
        // This one array is both the dialog's initial state and the live record of toggles that
        // the confirm handler reads.
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = currentList.contains(items.get(i));
        }
        return new AlertDialog.Builder(context)
                .setTitle("兴趣爱好")
                .setMultiChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Records each toggle so that the confirm handler sees the latest state.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result is built in list order, not click order: with items [话剧, 音乐会,
                        // 舞蹈] and the first and third checked, it is "话剧,舞蹈,".
                        StringBuilder result = new StringBuilder();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                result.append(items.get(i)).append(',');
                            }
                        }
                        listener.confirm(result.toString());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the 取消 button reaches cancel; closing by back press or an outside
                        // touch calls neither callback.
                        listener.cancel();
                    }
                })
                .create();
    }

    /**
     * Callbacks for the avatar dialog, one per item.
     */
    public interface TakeImageDialogClickListener {
        void takephotoBtnClicked();

        void imageboxClicked();
    }

    public interface MakeCallDiaLogListener {
        void makeCall(String phone);
    }

    public interface ConfirmBtnListener {
        void confirm();
    }

    /**
     * confirm receives the comma-terminated text built from the checked items, which is empty when
     * none are checked.
     */
    public interface UserInterestDialogListener {
        void confirm(String result);

        void cancel();
    }

    /**
     * Implementers must dismiss the dialog themselves in onClick, since 寻车 does not close it.
     */
    public interface FindCarListener {
        void onClick(Dialog dialog, CarParkItem carParkItem);

        void planRoute(CarParkItem carParkItem);

        void cancelRoute();
    }
}
