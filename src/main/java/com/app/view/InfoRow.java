/*
 * Builds a fixed-height row with a title, an optional content text or icon, an optional arrow and
 * a dot that showDot reveals, from the info_row layout inflated into this RelativeLayout. Each
 * constructor stores its values and calls initView. initView looks up the child views, sets the
 * height and applies the title, content and arrow state, and the icon constructor then shows the
 * icon. Later setters change single parts, and the color setters parse color strings with
 * Color.parseColor.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrovia.agent.R;
import com.pelrovia.agent.utils.TDevice;

public class InfoRow extends RelativeLayout {
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private RelativeLayout rowView;

    private String title;
    private String content;
    private int iconRes;

    private boolean showArrow = true;
    private AppCompatImageView arrowView;
    private TextView dotView;
    private ImageView iconView;

    public InfoRow(Context context, String title, String content, boolean showArrow) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.showArrow = showArrow;
        initView();
    }
    /**
     * Leaves content null, so initView hides the content text.
     */
    public InfoRow(Context context, String title, int iconRes, boolean showArrow) {
        super(context);
        this.context = context;
        this.title = title;
        this.iconRes = iconRes;
        this.showArrow = showArrow;
        initView();
        setIcon(iconRes);
    }


    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this row and returns this row, so the
        // cast holds and the lookups below search the inflated children.
        RelativeLayout rowLayout = (RelativeLayout) inflater.inflate(R.layout.info_row, this);

        rowView = (RelativeLayout) rowLayout.findViewById(R.id.rlayout_inforow_parent);
        // Most child views are found by tag rather than id, so the layout must keep these exact
        // tags.
        titleView = (TextView) rowLayout.findViewWithTag("title");
        contentView = (TextView) rowLayout.findViewWithTag("content");
        arrowView = (AppCompatImageView) rowLayout.findViewWithTag("arrow");
        dotView = (TextView) rowLayout.findViewWithTag("dot");
        iconView= (ImageView)rowLayout.findViewById(R.id.inforow_icon);

        // Height is fixed at 35dp, and the params type matches a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TDevice.dpToPx(this.getContext(), 35)));

        setTitle(title);
        setContent(content);

        if (showArrow) {
            showArrow();
        } else {
            hideArrow();
        }
    }


    public void showDot() {
        dotView.setVisibility(VISIBLE);
    }

    public void setTitle(String title) {
        // Null or empty hides the title instead of showing blank text.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else titleView.setVisibility(GONE);
    }

    public void setRowColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The arrow
        // is switched to its gray drawable at the same time.
        titleView.setTextColor(Color.parseColor(color));
        contentView.setTextColor(Color.parseColor(color));
        arrowView.setImageResource(R.drawable.ic_arrow_right_gray);
    }

    public void setContent(String content) {
        if (content != null && content.length() > 0) {
            contentView.setText(content);
            contentView.setVisibility(VISIBLE);
        } else contentView.setVisibility(GONE);
    }

    public void setIcon(int iconRes){
        // Only positive resource ids show the icon; 0 or less leaves it as the layout set it.
        if(iconRes>0){
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconRes);
        }
    }

    public void showArrow() {
        arrowView.setVisibility(VISIBLE);
    }

    public void hideArrow() {
        arrowView.setVisibility(GONE);
    }

    public void setTitleColor(String color) {
        // Null or empty strings leave the title color unchanged.
        if (!TextUtils.isEmpty(color))
            titleView.setTextColor(Color.parseColor(color));
    }
    /**
     * Values of 0 or less are ignored. Otherwise the left padding is set in dp, with a right
     * padding of 10dp and no top or bottom padding.
     */
    public void setPaddingLeft(int paddingLeft){
        if(paddingLeft>0)
        rowView.setPadding(TDevice.dpToPx(context,paddingLeft),0,TDevice.dpToPx(context,10),0);
    }
    public void setContentColor(String color){
        // Null or empty strings leave the content color unchanged.
        if(!TextUtils.isEmpty(color))
        contentView.setTextColor(Color.parseColor(color));
    }
}
