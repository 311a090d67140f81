// Stand-in for the B4A runtime's Msgbox: a modal dialog whose wait keeps the main looper's messages running.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;

import java.lang.reflect.Method;

import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog waiting;
    private static Method next;

    /** Shows a dialog with the buttons that have a caption and waits for the answer: the button's
     *  DialogResponse, or CANCEL when the user backs out or the dialog is dismissed. */
    public static int showAndWait(BA ba, String title, String message, String positive, String cancel, String negative,
                                  View view) throws Exception {
        final int[] answer = {DialogResponse.CANCEL};
        final boolean[] done = {false};
        DialogInterface.OnClickListener click = (d, which) -> answer[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.context).setTitle(title).setView(view);
        if (message.length() > 0)
            builder.setMessage(message);
        if (positive.length() > 0)
            builder.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, click);
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> done[0] = true);
        AlertDialog outer = waiting;
        waiting = dialog;
        dialog.show();
        while (!done[0] && runNextMessage(true)) {
        }
        waiting = outer;
        return answer[0];
    }

    /** Ends the dialog that is waiting, if any. */
    public static void dismiss(boolean closeDialogs) {
        if (waiting != null) {
            isDismissing = true;
            waiting.dismiss();
        }
    }

    /** Runs the next message of this thread's looper; when block is false, only one that is already due.
     *  False when there was none. */
    public static boolean runNextMessage(boolean block) throws Exception {
        MessageQueue queue = Looper.myQueue();
        if (!block && queue.isIdle())
            return false;
        if (next == null) {
            next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
        }
        Message message = (Message) next.invoke(queue);
        if (message == null)
            return false;
        message.getTarget().dispatchMessage(message);
        return true;
    }
}
