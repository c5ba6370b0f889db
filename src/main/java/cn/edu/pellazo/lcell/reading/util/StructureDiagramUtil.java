package cn.edu.pellazo.lcell.reading.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.PointEntity;

/**
 * Rows of the branches ("分述") of a structure diagram. Editing rows post a PointEntity on the
 * EventBus: position -1 asks for a new branch, any other position asks to remove that branch.
 * style is the diagram's layout (0 head and ending, 1 head only, 2 ending only).
 */
public class StructureDiagramUtil {

    /**
     * An editable branch row (EditText et_content), or, for the point at position size, the
     * trailing row that adds a branch.
     */
    public static View initStructure(Context context, final PointEntity point, int size, int style) {
        if (point.getPosition() >= size) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_structure_add, null);
            TextView add = (TextView) view.findViewById(R.id.tv_structure_add);
            add.setText(point.getContent());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new PointEntity(-1, ""));
                }
            });
            return view;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_structure_branch, null);
        TextView position = (TextView) view.findViewById(R.id.tv_structure_position);
        EditText content = (EditText) view.findViewById(R.id.et_content);
        View delete = view.findViewById(R.id.iv_structure_delete);
        position.setText("分述" + (point.getPosition() + 1));
        content.setText(point.getContent());
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PointEntity(point.getPosition(), point.getContent()));
            }
        });
        return view;
    }

    /**
     * A read-only branch row.
     */
    public static View initShowStructure(Context context, PointEntity point, int size, int style) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_structure_show, null);
        TextView position = (TextView) view.findViewById(R.id.tv_structure_position);
        TextView content = (TextView) view.findViewById(R.id.tv_structure_content);
        position.setText("分述" + (point.getPosition() + 1));
        content.setText(point.getContent());
        return view;
    }

    /**
     * A read-only branch row for the full-screen diagram: as initShowStructure, in larger type.
     */
    public static View initShowStructure2(Context context, PointEntity point, int size, int style) {
        View view = initShowStructure(context, point, size, style);
        ((TextView) view.findViewById(R.id.tv_structure_position)).setTextSize(18);
        ((TextView) view.findViewById(R.id.tv_structure_content)).setTextSize(18);
        return view;
    }
}
