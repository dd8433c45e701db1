/*
 * Builds and shows small dialogs. Each nested class's constructor calls show, which creates a
 * title-less Dialog from a layout, routes its cancel path to listener.cancel(), shows it and then
 * sizes the window: full width at the bottom, or five sixths of the screen width centred. Each
 * constructor then binds its buttons so that a confirming tap calls listener.sure with a view and
 * then dismisses. The listener is called without a null check on both paths, so it must be
 * non-null.
 */
package com.solvino.mf.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solvino.mf.R;

/**
 * Small app dialogs. Each constructor builds and shows its dialog; the dialog closes itself after
 * a choice (sure) and reports back key / outside tap / 取消 as cancel().
 */
public class DialogUtils {

    public interface OnDiaClickListener {
        void sure(View view);

        void cancel();
    }

    /**
     * Shared builder for every dialog here; bottom picks a full-width sheet at the bottom with the
     * keyboard shown, otherwise a centred narrower box.
     */
    private static Dialog show(Activity activity, int layoutId, boolean bottom, final OnDiaClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Tapping outside cancels the dialog, which reaches listener.cancel() through the
        // OnCancelListener below.
        dialog.setCanceledOnTouchOutside(true);
        // Only cancel() fires this; the dismiss() after a confirming tap does not, so a confirming
        // tap never also reports a cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.cancel();
            }
        });
        // The window attributes are changed after show(), and they are read from the window the
        // shown dialog uses.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen, a centred dialog gets 1080 * 5 / 6 = 900 px.
        params.width = bottom ? WindowManager.LayoutParams.MATCH_PARENT : screenWidth * 5 / 6;
        params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
        window.setAttributes(params);
        if (bottom) {
            // Asks for the soft keyboard at once, so the bottom input dialog opens ready for
            // typing.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    /** Comment input: an EditText and 发送; sure() receives the EditText. */
    public static class Comment {
        public Comment(Activity activity, final OnDiaClickListener listener) {
            // Bottom dialog, so it opens full width with the keyboard up.
            final Dialog dialog = show(activity, R.layout.dialog_comment, true, listener);
            final EditText edit = (EditText) dialog.findViewById(R.id.dialog_comment_edit);
            dialog.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sure runs before dismiss, so the listener can still read the EditText's
                    // text.
                    listener.sure(edit);
                    dialog.dismiss();
                }
            });
        }
    }

    /** Pay choice: sure() receives the tapped option view (R.id.image_wx or R.id.image_zfb). */
    public static class BaoMing {
        public BaoMing(Activity activity, String title, final OnDiaClickListener listener) {
            final Dialog dialog = show(activity, R.layout.dialog_baoming, false, listener);
            ((TextView) dialog.findViewById(R.id.dialog_baoming_title)).setText(title);
            View.OnClickListener pay = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.sure(v);
                    dialog.dismiss();
                }
            };
            // Both pay options share one handler; the listener tells them apart by the view's id.
            dialog.findViewById(R.id.image_wx).setOnClickListener(pay);
            dialog.findViewById(R.id.image_zfb).setOnClickListener(pay);
        }
    }

    /** New friend group: an EditText for the name and 确定; sure() receives the EditText. */
    public static class Group {
        public Group(Activity activity, final OnDiaClickListener listener) {
            // Centred dialog at five sixths of the screen width.
            final Dialog dialog = show(activity, R.layout.dialog_group, false, listener);
            final EditText edit = (EditText) dialog.findViewById(R.id.dialog_group_edit);
            dialog.findViewById(R.id.dialog_group_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the EditText itself and reads the group name from it.
                    listener.sure(edit);
                    dialog.dismiss();
                }
            });
        }
    }

    /** Confirm "是否添加好友？" with 确定 / 取消. */
    public static class AddFriends {
        public AddFriends(Activity activity, final OnDiaClickListener listener) {
            final Dialog dialog = show(activity, R.layout.dialog_add_friends, false, listener);
            dialog.findViewById(R.id.dialog_add_friends_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sure button is the view passed on, then the dialog closes without
                    // calling cancel().
                    listener.sure(v);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.dialog_add_friends_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() reaches the listener through the dialog's OnCancelListener
                    dialog.cancel();
                }
            });
        }
    }
}
