/*
 * Pages through a list of Rhetoric items, one page each. A page shows the title, the explanation
 * and a mastery tag, plus a "look" control that opens RhetoricDetailsActivity with the item passed
 * as the "list" extra. Status decides from the current user's roles whether the tag is visible,
 * and it acts on the shared iv_grasp field. That is why instantiateItem assigns iv_grasp before
 * calling Status.
 */
package cn.edu.pellazo.lcell.reading.ui.rhetoric;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.pellazo.lcell.reading.R;
import cn.edu.pellazo.lcell.reading.entity.bean.MasterBean;
import cn.edu.pellazo.lcell.reading.util.ApplicationUtil;
import cn.edu.pellazo.lcell.reading.util.ConstUtil;

import java.util.List;

public class MyXCAdapter extends PagerAdapter {

    private Context mContext;
    private List<MasterBean.Rhetoric> rhetoricList;
    /**
     * Refers to the tag of the most recently instantiated page only; Status and teacher change
     * this view, not the tag of any other page.
     */
    private ImageView iv_grasp;
    public MyXCAdapter(Context mContext, List<MasterBean.Rhetoric> rhetoricList,boolean b) {
        this.mContext = mContext;
        this.rhetoricList = rhetoricList;
    }

    @Override
    public int getCount() {
        return rhetoricList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item, null);
        MasterBean.Rhetoric rhetoric = rhetoricList.get(position);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(rhetoric.getTitle());
        iv_grasp = view.findViewById(R.id.iv_grasp);
        Status();
        // getMaster 0 selects tag_unreason, 1 selects tag_consolidate, and any other value selects
        // tag_mastered.
        if (rhetoric.getMaster() == 0) {
            iv_grasp.setImageDrawable(iv_grasp.getResources().getDrawable(R.drawable.tag_unreason));
        } else if (rhetoric.getMaster() == 1) {
            iv_grasp.setImageDrawable(iv_grasp.getResources().getDrawable(R.drawable.tag_consolidate));
        } else {
            iv_grasp.setImageDrawable(iv_grasp.getResources().getDrawable(R.drawable.tag_mastered));
        }
        TextView tv_context = view.findViewById(R.id.tv_context);
        tv_context.setText(rhetoric.getExplain());
        TextView tv_look = view.findViewById(R.id.tv_look);
        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rhetoric != null) {
                    Intent intent = new Intent(mContext, RhetoricDetailsActivity.class);
                    // The Rhetoric object goes into the Intent as an extra, so it must be
                    // Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("list", rhetoric);
                    mContext.startActivity(intent);
                }
            }
        });
        // The inflated view itself is the page key: isViewFromObject compares by identity, and
        // destroyItem removes that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void Status() {
        int status = 1;//1:学生, 2:老师, 3:管理员
        // An admin role sets 3, and a teacher role raises the status only to 2, so a later role
        // never lowers it. For example, roles [TEACHER, ADMIN] give 3, and so do [ADMIN, TEACHER].
        for (String role : ApplicationUtil.getInstance().getUser_2().getRoles()) {
            if (role.equals(ConstUtil.ADMIN) || role.equals(ConstUtil.ADMIN_TENANT)) {
                status = 3;
            } else if (role.equals(ConstUtil.TEACHER) && status < 2) {
                status = 2;
            }
        }
        // Status 3 and status 2 both hide the tag; only a user with neither role sees it.
        if (status == 3) {
            teacher();
        } else if (status == 2) {
            teacher();
        } else {
            iv_grasp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the mastery tag on the page currently held in iv_grasp.
     */
    public void teacher() {
        iv_grasp.setVisibility(View.GONE);
    }
}
