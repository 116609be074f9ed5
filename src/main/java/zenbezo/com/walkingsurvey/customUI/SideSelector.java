/*
 * Divides its height into 26 equal bands and draws one letter centred in each. It turns a touch's
 * y into a band index and hands that index to the attached list's SectionIndexer to pick the row
 * to show. setListView must be called before the first touch.
 */
package zenbezo.com.walkingsurvey.customUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A strip of the letters A to Z beside a list. Touching or dragging on a letter moves the list to
 * the position that the list's SectionIndexer adapter gives for that letter.
 */
public class SideSelector extends View {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private ListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#26A69A"));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: a height of 520 and a y of 261 give 261/520*26 = 13.05, truncated to
            // section 13 (N); the clamp keeps drags above or below the strip on A or Z.
            int section = (int) (event.getY() / getHeight() * ALPHABET.length);
            section = Math.max(0, Math.min(ALPHABET.length - 1, section));
            SectionIndexer indexer = (SectionIndexer) listView.getAdapter();
            listView.setSelection(indexer.getPositionForSection(section));
        }
        // Claiming every event keeps the MOVE events of a drag coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float letterHeight = getHeight() / (float) ALPHABET.length;
        paint.setTextSize(Math.min(letterHeight, getWidth()) * 0.8f);
        for (int i = 0; i < ALPHABET.length; i++) {
            canvas.drawText(String.valueOf(ALPHABET[i]), getWidth() / 2f, letterHeight * (i + 0.8f), paint);
        }
    }
}
