/*
 * A vertical list that turns a JSON evidence string into rows. It parses the string with Gson and
 * inflates one row per entry, showing the entry's text and its formatted time. Each initEvidence
 * call appends rows to any already present.
 */
package cn.edu.pellazo.lcell.reading.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainContentEntity;
import cn.edu.pellazo.lcell.reading.entity.EvidenceChainEntity;
import cn.edu.pellazo.lcell.reading.util.DateUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 点证View
 */
@Deprecated
public class EvidenceView extends LinearLayout {
    public EvidenceView(Context context) {
        this(context, null);
    }

    public EvidenceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvidenceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;
    }

    private Context mContext;

    /***
     * 处理点证，默认最多显示三条，可以设置
     * @param evidence  点证字符串
     * @param overflow  默认最多显示三条
     */
    public void initEvidence(String evidence, boolean overflow) {
        // Replaces a quoted page value of the form 第<digits>章 that directly follows "page": with
        // 0, so that field holds a number before Gson parses it; for example "page":"第12章" becomes
        // "page":0.
        Matcher m = Pattern.compile("(?<=\"page\":)\"第\\d+章\"").matcher(evidence);
        evidence = m.replaceAll("0");
        List<EvidenceChainEntity> list = new ArrayList<>();
        EvidenceChainContentEntity entity = new Gson().fromJson(evidence, EvidenceChainContentEntity.class);
        // With overflow set, only the first three entries are shown; with it unset, or with three
        // or fewer entries, all of them are shown.
        if (overflow && entity.getList().size() > 3) {
            list = entity.getList().subList(0, 3);
        } else {
            list = entity.getList();
        }
        for (EvidenceChainEntity item : list) {
            // Inflates against this layout for its layout params but attaches the row only through
            // addView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_evidence, this, false);
            TextView content = view.findViewById(R.id.item_evidence_content);
            TextView time = view.findViewById(R.id.item_evidence_time);
            content.setText(item.getEvidence());
            time.setText(DateUtils.getDateStr(Long.valueOf(item.getTime())));
            this.addView(view);
        }
    }

}
