/*
 * Wraps a Dialog inflated from v_dialog and lets callers fill in its title, message, buttons, list
 * items or custom content, each setter returning this for chaining. The setters edit the views of
 * that one layout in place, so their order matters: setView and setItems remove the message
 * TextView, so setMessage has to come before them. create() must come after setButton or
 * setButtons, because it drops the whole button row when no button was set. Each button or list
 * click dismisses the dialog before the listener runs.
 */
package com.VelteVia.DRAMeXchar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.R;

public class DialogBuilder
{
    /**
     * Passed as the which argument to DialogInterface.OnClickListener so one listener can tell the
     * two buttons apart.
     */
    public static final int BUTTON_LEFT = 0;
    public static final int BUTTON_RIGHT = 1;

    Context context;

    Dialog dialog;

    /**
     * Stays null until setButtons runs; create() reads it to decide whether the button row stays.
     */
    Button leftButton;

    public DialogBuilder(Context context)
    {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.v_dialog);
        float density = context.getResources().getDisplayMetrics().density;
        // Fixes the window at 280 dp converted to pixels, so a density of 2.0 gives 560 px.
        dialog.getWindow().getAttributes().width = (int) (280 * density);
    }

    /**
     * Accepts either a string resource id (Integer) or literal text (String); anything else,
     * including null, yields an empty string.
     */
    protected String resolveText(Object textResId)
    {
        if (textResId instanceof Integer)
            return context.getString((Integer) textResId);
        if (textResId instanceof String)
            return textResId.toString();
        return "";
    }

    public void cancel()
    {
        if (dialog != null)
            dialog.cancel();
    }

    public Dialog create()
    {
        if (leftButton == null)
        {
            // With no button set, the empty button container is removed from root so it takes no
            // space.
            LinearLayout btnsLayout = getView(R.id.btns_layout);
            LinearLayout root = getView(R.id.root);
            root.removeView(btnsLayout);
        }
        return dialog;
    }

    /**
     * The cast is unchecked, so the caller's target type picks T and a mismatch only fails as a
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int id)
    {
        if (dialog == null)
            return null;
        return (T) dialog.findViewById(id);
    }

    public boolean isShowing()
    {
        return dialog.isShowing();
    }

    /**
     * Shows only the left button; the right one is removed because its text is passed as null.
     */
    public DialogBuilder setButton(Object textResId, DialogInterface.OnClickListener listener)
    {
        return setButtons(textResId, null, listener);
    }

    public DialogBuilder setButtons(Object leftTextResId, Object rightTextResId, final DialogInterface.OnClickListener listener)
    {
        leftButton = getView(R.id.left);
        leftButton.setText(resolveText(leftTextResId));
        // The text size is in scaled pixels (sp), as setTextSize(float) uses.
        leftButton.setTextSize(15);
        leftButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(dialog, BUTTON_LEFT);
            }
        });
        Button rightButton = getView(R.id.right);
        // A null right text removes the right button's parent container from its own parent, so
        // the left button stands alone.
        if (rightTextResId == null)
        {
            ViewGroup vg = (ViewGroup) rightButton.getParent();
            ((ViewGroup) vg.getParent()).removeView(vg);
        }
        else
        {
            rightButton.setText(resolveText(rightTextResId));
            rightButton.setTextSize(15);
            rightButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    if (listener != null)
                        listener.onClick(dialog, BUTTON_RIGHT);
                }
            });
        }
        return this;
    }

    public void setCancelable(boolean flag)
    {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean cancel)
    {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public DialogBuilder setItems(int id, OnDialogItemClickListener listener)
    {
        // Loads a string array resource and passes it on to the String[] overload.
        return setItems(context.getResources().getStringArray(id), listener);
    }

    public DialogBuilder setItems(final String[] items, final OnDialogItemClickListener listener)
    {
        // Swaps the message area for v_list_view, which must hold a ListView with
        // android.R.id.list; each row uses v_text_view.
        setView(R.layout.v_list_view);
        ListView listView = getView(android.R.id.list);
        ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.v_text_view, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                dialog.dismiss();
                if (listener != null)
                    listener.onDialogItemClick(dialog, items[position], position);
            }
        });
        return this;
    }

    public DialogBuilder setMessage(String message)
    {
        TextView messageTV = getView(R.id.message);
        messageTV.setTextSize(16);
        messageTV.setText(message);
        // Selectable text lets users copy the message.
        messageTV.setTextIsSelectable(true);
        return this;
    }

    public DialogBuilder setNotTitle()
    {
        View titleBg = (View) getView(R.id.title).getParent();
        // GONE hides the title's parent background as well as the title, and frees its space.
        titleBg.setVisibility(View.GONE);
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        dialog.setOnDismissListener(onDismissListener);
    }

    public DialogBuilder setTitle(Object textResId)
    {
        TextView titleTV = getView(R.id.title);
        titleTV.setTextSize(23);
        titleTV.setText(resolveText(textResId));
        return this;
    }

    public DialogBuilder setView(int id)
    {
        ViewGroup messageLayout = getView(R.id.message_layout);
        TextView messageTV = getView(R.id.message);
        messageLayout.removeView(messageTV);
        // Inflating with messageLayout as root attaches the new views in place of the removed
        // message.
        LayoutInflater.from(context).inflate(id, messageLayout);
        return this;
    }

    public DialogBuilder setView(View view)
    {
        // hasSize is false, so the zero width and height are ignored and the view keeps its own
        // layout params.
        return setView(view, 0, 0, false);
    }

    public DialogBuilder setView(View view, int width, int height)
    {
        return setView(view, width, height, true);
    }

    public DialogBuilder setView(View view, int width, int height, boolean hasSize)
    {
        ViewGroup messageLayout = getView(R.id.message_layout);
        TextView messageTV = getView(R.id.message);
        messageLayout.removeView(messageTV);
        // hasSize picks between the given pixel width and height and the view's default layout
        // params.
        if (hasSize)
            messageLayout.addView(view, width, height);
        else
            messageLayout.addView(view);
        return this;
    }

    public static interface OnDialogItemClickListener
    {
        public void onDialogItemClick(Dialog dialog, String item, int position);
    }
}
