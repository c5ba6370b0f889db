/*
 * Builds a CustomFlowLayout inside a Robolectric activity and gives it twenty tags through a
 * TagAdapter. Each tag has a fixed 150×40 px size. The test then measures and lays out the layout
 * twice at a width of exactly 600 px, with the height left unspecified. It checks the row cap from
 * four sides: the draw-complete listener fires exactly once, it reports the last shown position,
 * the measured height covers three rows, and the first tag past those rows is hidden. The two
 * fields carry the listener's results out of the anonymous class to the assertions.
 */
package cn.edu.pellazo.lcell.reading.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Search history keeps only the tags that fit: the layout shows three rows and reports the last
 * tag shown, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomFlowLayoutTest {
    /**
     * Starts at -1, a position no tag has, so a listener that never ran cannot pass the check that
     * expects 11.
     */
    private int reported = -1;
    private int reports;

    @Test
    public void showsThreeRowsAndReportsTheLastTagShown() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomFlowLayout layout = new CustomFlowLayout(activity, null);
        layout.setDrawCompleteListener(new CustomFlowLayout.OnDrawCompleteListener() {
            @Override
            public void onDrawComplete(int pos) {
                reported = pos;
                reports++;
            }
        });
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            tags.add("tag " + i);
        }
        layout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tag = new TextView(activity);
                tag.setText(s);
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(150, 40));
                return tag;
            }
        });
        // Runs measure and layout twice, so the later check that reports equals 1 also proves that
        // a second pass over the same tags does not report again.
        for (int pass = 0; pass < 2; pass++) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, 600, layout.getMeasuredHeight());
        }

        // Four 150px tags to a 600px row, three rows: tags 0..11 show.
        assertEquals(11, reported);
        assertEquals(1, reports);
        // Three rows of 40 px tags with no margins give 3 × 40 = 120 px; a fourth row would make
        // this 160.
        assertEquals(120, layout.getMeasuredHeight());
        // Child 12 would open a fourth row (3 rows × 4 tags = 12), so it must be GONE rather than
        // merely clipped.
        assertEquals(View.GONE, layout.getChildAt(12).getVisibility());
    }
}
