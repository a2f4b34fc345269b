// Stand-in for the unserved library com.andrognito.pinlockview:
// only what this app calls, written from its callers.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A numeric keypad (1-9, 0 and a delete key) built in code. Typed digits fill
 * the attached {@link IndicatorDots}; the listener hears each change and the
 * complete PIN once {@link #setPinLength(int)} digits are in.
 */
public class PinLockView extends LinearLayout {

    private static final String DELETE = "DEL";

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        // This stub ignores the layout's custom attributes, unlike the real PinLockView, which
        // reads settings such as pinLength and keypadTextColor from them; here the PIN length
        // stays at 4 until setPinLength is called, and the keypad's look is fixed.
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        String[][] rows = {
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {null, "0", DELETE}
        };
        for (String[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (String key : keys) {
                row.addView(makeKey(context, key), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View makeKey(Context context, final String key) {
        if (key == null) {
            return new View(context);
        }
        Button button = new Button(context);
        button.setText(key);
        button.setTextSize(22);
        button.setBackgroundColor(0x00000000);
        if (DELETE.equals(key)) {
            button.setContentDescription("delete");
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDigit();
                }
            });
            button.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    clearPin();
                    return true;
                }
            });
        } else {
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDigit(key);
                }
            });
        }
        return button;
    }

    private void addDigit(String digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin.append(digit);
        updateDots();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin.toString());
            if (pin.length() == pinLength) {
                listener.onComplete(pin.toString());
            }
        }
    }

    private void deleteDigit() {
        if (pin.length() == 0) {
            return;
        }
        pin.deleteCharAt(pin.length() - 1);
        updateDots();
        if (listener != null) {
            listener.onPinChange(pin.length(), pin.toString());
            if (pin.length() == 0) {
                listener.onEmpty();
            }
        }
    }

    private void clearPin() {
        if (pin.length() == 0) {
            return;
        }
        pin.setLength(0);
        updateDots();
        if (listener != null) {
            listener.onPinChange(0, "");
            listener.onEmpty();
        }
    }

    private void updateDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
    }

    /** Number of digits that make a complete PIN; also sets the attached dots. */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (pin.length() > pinLength) {
            pin.setLength(pinLength);
        }
        if (indicatorDots != null) {
            indicatorDots.setPinLength(pinLength);
            indicatorDots.updateDot(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.indicatorDots = dots;
        if (dots != null) {
            dots.setPinLength(pinLength);
            dots.updateDot(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    /** Clears the typed PIN and the dots without telling the listener. */
    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }
}
