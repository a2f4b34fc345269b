// Stand-in for the unserved library com.github.javiersantos:MaterialStyledDialogs:
// only what this app calls, written from its callers.
package com.github.javiersantos.materialstyleddialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * A dialog with a coloured header holding an icon, then an optional title,
 * a description and one positive button. Views are built in code.
 */
public class MaterialStyledDialog extends Dialog {

    private final Builder builder;
    private ImageView iconView;

    private MaterialStyledDialog(Builder builder) {
        // The alert theme of the app's AlertDialogs gives the window their width; a plain Dialog wraps its content.
        super(builder.context, android.R.style.Theme_Material_Light_Dialog_Alert);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        FrameLayout header = new FrameLayout(context);
        if (builder.headerColorRes != 0) {
            header.setBackgroundColor(ContextCompat.getColor(context, builder.headerColorRes));
        }
        iconView = new ImageView(context);
        if (builder.iconRes != 0) {
            iconView.setImageResource(builder.iconRes);
        }
        header.addView(iconView, new FrameLayout.LayoutParams(dp(64), dp(64), Gravity.CENTER));
        root.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        if (builder.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(builder.title);
            titleView.setTextSize(18);
            titleView.setTextColor(0xDE000000);
            titleView.setPadding(dp(24), dp(20), dp(24), 0);
            root.addView(titleView);
        }

        TextView descriptionView = new TextView(context);
        descriptionView.setText(builder.description);
        descriptionView.setTextSize(15);
        descriptionView.setTextColor(0x8A000000);
        descriptionView.setPadding(dp(24), dp(16), dp(24), dp(8));
        root.addView(descriptionView);

        if (builder.positiveText != null) {
            Button positive = new Button(context);
            positive.setText(builder.positiveText);
            positive.setBackgroundColor(0x00000000);
            if (builder.headerColorRes != 0) {
                positive.setTextColor(ContextCompat.getColor(context, builder.headerColorRes));
            }
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The real MaterialStyledDialog builds on a MaterialDialog and passes that
                    // dialog to the callback; this stub passes null in its place.
                    if (builder.positiveCallback != null) {
                        // The callers never use the MaterialDialog argument.
                        builder.positiveCallback.onClick(null, DialogAction.POSITIVE);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            lp.setMargins(dp(8), 0, dp(8), dp(8));
            root.addView(positive, lp);
        }
        return root;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (builder.animate && iconView != null) {
            iconView.setScaleX(0f);
            iconView.setScaleY(0f);
            iconView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    public static class Builder {
        private final Context context;
        private int iconRes;
        private int headerColorRes;
        private boolean animate;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private MaterialDialog.SingleButtonCallback positiveCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Drawable resource shown in the header. */
        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** Colour resource (not a colour value) of the header. */
        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        /** Whether the header icon scales in when the dialog is shown. */
        public Builder withDialogAnimation(boolean animate) {
            this.animate = animate;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /** Called with (null, DialogAction.POSITIVE) when the positive button is clicked; the dialog then closes. */
        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public MaterialStyledDialog show() {
            MaterialStyledDialog dialog = new MaterialStyledDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
