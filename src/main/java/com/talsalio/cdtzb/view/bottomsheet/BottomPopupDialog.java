/*
 * A bottom action sheet configured through Builder. build and show wrap the builder in a dialog
 * fragment that keeps a reference to it. onCreate sets the theme. onCreateView fills the content
 * layout with an optional title row and one PopupDialogItem per item, then wires up cancelling.
 * onViewCreated applies the window background. Item clicks go to onItemClick, and root taps, the
 * cancel view and system cancels go to onCancelled. The builder exists only in memory, so an
 * instance recreated by the system dismisses itself.
 */
package com.talsalio.cdtzb.view.bottomsheet;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsalio.cdtzb.R;

import java.util.List;

public class BottomPopupDialog extends DialogFragment {

    /**
     * Any ACTION_DOWN reaching the root view reports onCancelled and calls dismiss(). Returning
     * false leaves the event unconsumed.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Children that consume a touch, such as the clickable rows, stop it before it reaches
            // this listener. So this fires for areas of the root that no consuming child covers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                builder.listener.onCancelled();
                dismiss();
            }
            return false;
        }
    };
    /**
     * Set only by create. It is null when the system recreates the fragment, which onCreate and
     * onCreateView both check.
     */
    private Builder builder;
    private LinearLayout contentLayout;
    private TextView cancelView;

    private static BottomPopupDialog create(Builder builder) {
        BottomPopupDialog dialog = new BottomPopupDialog();
        dialog.builder = builder;
        return dialog;
    }

    public interface PopupItem {
        String getTitle();
    }

    public static class Builder {
        /**
         * Maps an item index to a color resource id. Indices with no entry read as 0 and keep the
         * layout's color.
         */
        private SparseIntArray itemColors = new SparseIntArray();
        private String title;
        /**
         * Must be set before the dialog is shown, because touches, the cancel view and item clicks
         * all call it directly.
         */
        private OnPopupActionListener listener;
        /**
         * A value of 0 means unset for both titleColor and lineColor.
         */
        private int titleColor;
        private int lineColor;
        /**
         * Must be non-null, because populateItems reads its size even when only a title is shown.
         */
        private List<PopupItem> items;
        private boolean dismissOnClick = false;
        /**
         * Applied to the dialog window in onViewCreated. No setter exists, so it is always this
         * color.
         */
        private int backgroundResId = R.color.transparent_70;

        public Builder setTitleColor(int resId) {
            this.titleColor = resId;
            return this;
        }

        public Builder setLineColor(int resId) {
            this.lineColor = resId;
            return this;
        }

        public Builder setItemColor(int position, int resId) {
            this.itemColors.put(position, resId);
            return this;
        }

        public Builder setListener(OnPopupActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setItems(List<PopupItem> items) {
            this.items = items;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public BottomPopupDialog build() {
            return BottomPopupDialog.create(this);
        }

        /**
         * Builds a new dialog on every call, so calling show twice opens two dialogs.
         */
        public BottomPopupDialog show(FragmentManager fm, String tag) {
            BottomPopupDialog dialog = build();
            dialog.show(fm, tag);
            return dialog;
        }
    }

    private void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.pop_dialog_content_layout);
        cancelView = rootView.findViewById(R.id.cancel);
        populateItems();
    }

    private void setListeners(View rootView) {
        rootView.setOnTouchListener(touchListener);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.listener.onCancelled();
                BottomPopupDialog.this.dismiss();
            }
        });
    }

    private void populateItems() {
        // first, add the title row
        if (!TextUtils.isEmpty(builder.title)) {
            // The title row keeps position -1 and no item, and uses 12 sp text. Its divider is
            // hidden when there are no items, so a lone title has nothing below it.
            PopupDialogItem item = new PopupDialogItem(getContext());
            item.setLabel(builder.title);

            item.setTextSize(12);
            if (builder.titleColor != 0) {
                item.setTextColor(builder.titleColor);
            }
            if (builder.items.size() == 0) {
                item.hideLine();
            }
            if (builder.lineColor != 0) {
                item.setLineColor(builder.lineColor);
            }
            contentLayout.addView(item);
        }
        // For example, three items give rows at positions 0, 1 and 2, and only row 2 hides its
        // divider.
        for (int i = 0; i < builder.items.size(); i++) {
            PopupDialogItem item = new PopupDialogItem(getContext());
            item.bind(i, builder.items.get(i));
            if (i == builder.items.size() - 1) {
                item.hideLine();
            }
            if (builder.itemColors.size() != 0 && builder.itemColors.get(i) != 0) {
                item.setTextColor(builder.itemColors.get(i));
            }
            if (builder.lineColor != 0) {
                item.setLineColor(builder.lineColor);
            }
            contentLayout.addView(item);
            // The listener receives the row view itself, so the caller reads getItem or
            // getItemPosition to learn which entry was chosen.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.listener.onItemClick(item);
                    if (builder.dismissOnClick) {
                        BottomPopupDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (builder == null) {
            return null;
        }
        View rootView = inflater.inflate(R.layout.bottom_popup_dialog, container, false);
        initViews(rootView);
        setListeners(rootView);
        setCancelable(true);
        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from super.show are printed and swallowed. Builder.show then still returns the
        // dialog even if it was never shown.
        try{
            super.show(manager, tag);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(builder.backgroundResId); // bg color
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // and not later.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar);
        if (builder == null) {
            // Recreated by the system: the builder (items, listener) is not saved, so close it.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The system calls this for cancels such as the back key. The cancel view and root taps
        // call dismiss, which does not reach onCancel, so each path reports onCancelled once.
        if (builder.listener != null) builder.listener.onCancelled();
    }

    public interface OnPopupActionListener {
        void onCancelled();

        void onItemClick(PopupDialogItem item);
    }
}
