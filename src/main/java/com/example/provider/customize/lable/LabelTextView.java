/*
 * Builds a text in which each label is covered by a ReplacementSpan that draws it smaller and
 * white on its drawable, with the plain text laid after the badges. setLabels assembles the spans,
 * and the span measures itself in getSize and paints in draw. Both use the same derived paint, so
 * the room reserved and the badge drawn agree.
 */
package com.example.provider.customize.lable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * 带标签的TextView: badges (单选, 新规题, 本地考题 …) drawn in line before the text.
 */
public class LabelTextView extends AppCompatTextView {

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * labels and icons go in pairs: labels.get(i) is written in white on the drawable icons.get(i).
     * The text follows the last badge.
     */
    public void setLabels(String text, List<String> labels, List<Integer> icons) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            int start = builder.length();
            builder.append(labels.get(i));
            // icons must hold at least labels.size() entries; exclusive-exclusive bounds keep the
            // text appended next outside this span.
            builder.setSpan(new LabelSpan(ContextCompat.getDrawable(getContext(), icons.get(i))),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(text);
        setText(builder);
    }

    /**
     * One badge: the label at 0.8 of the text size, padded, on its drawable, with a gap after it.
     */
    private class LabelSpan extends ReplacementSpan {
        private final Drawable background;
        /**
         * Padding in pixels from the view's density: 4dp is 8px at density 2.
         */
        private final float padding = 4 * getResources().getDisplayMetrics().density;

        LabelSpan(Drawable background) {
            this.background = background;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Two paddings inside the badge plus one gap after it: 40px of label text at padding 8
            // reserves 64px, of which draw fills 56.
            return (int) (labelPaint(paint).measureText(text, start, end) + 3 * padding);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint label = labelPaint(paint);
            float width = label.measureText(text, start, end) + 2 * padding;
            Paint.FontMetrics metrics = label.getFontMetrics();
            float textTop = y + paint.getFontMetrics().ascent;
            float textBottom = y + paint.getFontMetrics().descent;
            float labelHeight = metrics.descent - metrics.ascent;
            // Centres the badge between the line text's ascent and descent, using the smaller
            // label font's height.
            float labelTop = textTop + (textBottom - textTop - labelHeight) / 2;
            background.setBounds((int) x, (int) labelTop, (int) (x + width), (int) (labelTop + labelHeight));
            background.draw(canvas);
            // The baseline is labelTop minus the negative ascent, so the label text sits inside
            // the badge.
            canvas.drawText(text, start, end, x + padding, labelTop - metrics.ascent, label);
        }

        private Paint labelPaint(Paint paint) {
            // Works on a copy, so the TextView's own paint keeps its size and colour.
            Paint label = new Paint(paint);
            label.setTextSize(paint.getTextSize() * 0.8f);
            label.setColor(Color.WHITE);
            return label;
        }
    }
}
