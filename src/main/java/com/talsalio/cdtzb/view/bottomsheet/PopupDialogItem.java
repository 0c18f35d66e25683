/*
 * A row view for BottomPopupDialog that inflates its layout into itself and exposes a text label
 * and a divider line. bind stores the PopupItem and its index so click handlers can read them
 * back. Rows labelled through setLabel(String), such as the title, keep position -1 and no item.
 * Colors are passed as resource ids: text colors are resolved through ContextCompat, and the line
 * uses the id as its background resource.
 */
package com.talsalio.cdtzb.view.bottomsheet;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talsalio.cdtzb.R;

public class PopupDialogItem extends LinearLayout {

    private Context context;
    private TextView textView;
    private View lineView;
    /**
     * -1 marks a row that is not bound to an item.
     */
    private int position = -1;
    private BottomPopupDialog.PopupItem item;

    public PopupDialogItem(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void setLabel(final int position, String label) {
        textView.setText(label);
        this.position = position;
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views to this LinearLayout and
        // returns this, so the lookups search this row.
        View rootView = inflater.inflate(R.layout.item_bottom_popup_dialog, this);
        textView = rootView.findViewById(R.id.popup_dialog_item);
        lineView = rootView.findViewById(R.id.popup_dialog_line);
    }

    public void hideLine() {
        lineView.setVisibility(GONE);
    }

    public void bind(int position, BottomPopupDialog.PopupItem item) {
        this.item = item;
        this.setLabel(position, this.item.getTitle());
    }

    public void setLabel(String label) {
        setLabel(-1, label);
    }

    public BottomPopupDialog.PopupItem getItem() {
        return item;
    }


    public int getItemPosition() {
        return position;
    }

    public void setLineColor(int res) {
        lineView.setBackgroundResource(res);
    }

    public void setTextColor(int res) {
        textView.setTextColor(ContextCompat.getColor(context, res));
    }

    public void setTextSize(float size) {
        // The size is in sp, so 12 follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
