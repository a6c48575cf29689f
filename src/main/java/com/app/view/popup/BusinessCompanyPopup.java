/*
 * Full-screen bottom popup that lists agents by name, drawn by the inner CompanyAdapter. setAgents
 * stores a non-empty list on both the popup and the adapter; until then agents is null and no rows
 * appear. A row tap reports two indexes to OnPopupItemClickListener: the position of the first
 * agent flagged isSelect == 1, and the tapped position. The window is focusable and closes when
 * the blank area is tapped.
 */
package com.app.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.model.member.BusinessCompanyBean;

import java.util.List;

/**
 * @name 业务人员绑定的公司PopupWindow
 */
public class BusinessCompanyPopup extends PopupWindow {
    private Context context;
    /**
     * Null until setAgents receives a non-empty list; the adapter's own field points to the same
     * list.
     */
    private List<BusinessCompanyBean.Agents> agents;
    View contentView;
    private CompanyAdapter adapter;
    private OnPopupItemClickListener itemClickListener;

    public BusinessCompanyPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_businesscompany, null, false);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Semi-transparent dark backdrop color in ARGB form.
        setBackgroundDrawable(new ColorDrawable(0x70000000));
        setAnimationStyle(R.style.popupwindow_company_animation);

        // Tapping the blank area dismisses without any callback.
        LinearLayout llayout_blankcontent = (LinearLayout) contentView.findViewById(R.id.llayout_blankcontent);
        llayout_blankcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView lv_companypopup = (ListView) contentView.findViewById(R.id.lv_companypopup);
        adapter = new CompanyAdapter(context, agents);
        lv_companypopup.setAdapter(adapter);
        lv_companypopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // Counts the agents before the first one with isSelect == 1; for example,
                    // flags [0,1,0] give 1. If none is flagged, the count ends at the list size.
                    int selectIndex = 0;
                    for (BusinessCompanyBean.Agents agent : BusinessCompanyPopup.this.agents) {
                        if (agent.isSelect == 1) {
                            break;
                        }
                        selectIndex++;
                    }
                    // The first argument is the currently flagged index and the second is the
                    // tapped row; no flags are changed here.
                    itemClickListener.onItemClick(selectIndex, position);
                }
            }
        });
    }

    /**
     * @param agents
     * @name 设置popupwindow显示的数据
     */
    public void setAgents(List agents) {
        // Null or empty input is ignored, and the previous list stays shown.
        if (agents != null && agents.size() > 0) {
            this.agents = agents;
            adapter.updateAgents(this.agents);
        }
    }

    /**
     * @name 显示Popupwindow
     */
    public void show() {
        showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param itemClickListener
     * @name 点击popupWindow的item事件
     */
    public void setOnPopupItemClickListener(OnPopupItemClickListener itemClickListener) {
        // A null listener is ignored, so an existing listener cannot be cleared.
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface OnPopupItemClickListener {
        public void onItemClick(int firstIndex, int secondIndex);
    }

    /**
     * getCount and getItem read the popup's list, while getView reads the adapter's reference.
     * setAgents keeps both pointing at the same list.
     */
    class CompanyAdapter extends BaseAdapter {

        private Context context;
        private List<BusinessCompanyBean.Agents> agents;

        public CompanyAdapter(Context context, List<BusinessCompanyBean.Agents> agents) {
            this.context = context;
            this.agents = agents;
        }

        @Override
        public int getCount() {
            return BusinessCompanyPopup.this.agents == null ? 0 : BusinessCompanyPopup.this.agents.size();
        }

        @Override
        public Object getItem(int position) {
            return BusinessCompanyPopup.this.agents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; every id is 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Inflates a row only when no recycled view exists, and caches its child views in a
            // Holder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_company, parent, false);
                holder = new Holder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_company_company);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_item_company_select);
                holder.lineView = convertView.findViewById(R.id.v_item_company_line);
                holder.dotView = convertView.findViewById(R.id.v_item_company_dot);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            BusinessCompanyBean.Agents agent = agents.get(position);
            holder.nameView.setText(agents.get(position).name);
            // Selected rows get blue text plus the icon and line. Other rows hide these with
            // INVISIBLE, so the row height stays the same.
            if (agent.isSelect == 1) {
                holder.nameView.setTextColor(Color.parseColor("#4EA6FD"));
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(Color.parseColor("#606060"));
                holder.selectIcon.setVisibility(View.INVISIBLE);
                holder.lineView.setVisibility(View.INVISIBLE);
            }

            // isWarn == 1 shows the dot marker; any other value hides it.
            if (agent.isWarn == 1) {
                holder.dotView.setVisibility(View.VISIBLE);
            } else {
                holder.dotView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class Holder {
            public TextView nameView;
            public ImageView selectIcon;
            public View lineView;
            public View dotView;
        }

        /**
         * Applies the same non-empty rule as setAgents, then refreshes the list.
         */
        public void updateAgents(List agents) {
            if (agents != null && agents.size() > 0) {
                this.agents = agents;
                notifyDataSetChanged();
            }
        }
    }

}
